/*
 * Shows a two-column grid of videos loaded from the server, with pull-to-refresh, and opens a
 * player screen when an item is tapped. initView creates mVideoList. logicStart then builds the
 * adapter over that same list, attaches it to the RecyclerView and starts the first load, so
 * initView has to run first. reloadLiveList refills mVideoList in place, so the adapter, which
 * shares that list object, only needs notifyDataSetChanged to show new data.
 */
package com.zy.youyou.activity.fragment

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.mymvp.mvp.BaseFgm
import com.haoniu.huiyou.adapter.VideoListAdp
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zy.youyou.R
import com.zy.youyou.activity.VideoPlayActivity
import com.zy.youyou.bean.VideoListInfo
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.presenter.VideoFgmPresenter
import com.zy.youyou.util.RecyclerViewSpacesItemDecoration
import com.zy.youyou.util.ToastUtil
import com.zy.youyou.video.TCVodPlayerActivity
import com.zy.youyou.video.utils.TCVideoListMgr
import com.zy.youyou.view.VideoFgmView
import kotlinx.android.synthetic.main.fgm_videolist.view.*

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class VideoFragment:BaseFgm<VideoFgmView, VideoFgmPresenter>(),VideoFgmView {
    val TAG = "zy"
    var listStrings: ArrayList<String>? = null
    var manager:GridLayoutManager?=null
    var videolistadp: VideoListAdp? = null
    /**
     * Time in milliseconds of the last tap on a grid item, where 0 means no tap yet; it is used to
     * ignore taps that come less than a second apart.
     */
    var mLastClickTime:Long =0
    var mPullIndex = 0
    /**
     * The adapter holds this same object, so refreshes must change its contents rather than assign
     * a new list.
     */
    var mVideoList:ArrayList<VideoListInfo.ListBean>?=null //视频列表

    companion object {
        // 点直播第一个获取直播的的
        var START_LIVE_PLAY = 100
    }

    override fun bindView(): VideoFgmView = this

    override fun doBeforInit() {

    }

    override fun createPresenter() =VideoFgmPresenter()

    override fun initView() {
        rootView.img_back.visibility=View.GONE
        rootView.tv_title.text="视频"
        listStrings=ArrayList<String>()
        mVideoList= ArrayList()
        manager= GridLayoutManager(context,2)
        manager?.orientation= GridLayoutManager.VERTICAL
        rootView.recy_video.layoutManager=manager
        //计算项目间距
        val mSpacesItemDecoration=HashMap<String,Int>()
        // These keys and values are handed to RecyclerViewSpacesItemDecoration, so the key names
        // must match the ones that class reads.
        mSpacesItemDecoration.put("left_decoration", 10)
        mSpacesItemDecoration.put("bottom_decoration", 15)
        rootView.recy_video.addItemDecoration(RecyclerViewSpacesItemDecoration(mSpacesItemDecoration))
    }

    override fun logicStart() {
        videolistadp= VideoListAdp(mVideoList)
        initVideoListView()
        refreshListView()
    }

    override fun setListener() {
        rootView.smart.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Only page 1 is ever requested, so load-more just closes the footer without
                // fetching anything.
                rootView.smart.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshListView()
                rootView.smart.finishRefresh()
            }
        })
    }
    fun refreshListView() {
        // The header and footer are set again on every refresh, not just once.
        rootView.smart.setRefreshHeader(ClassicsHeader(context))
        rootView.smart.setRefreshFooter(ClassicsFooter(context))
        //创建一段刷新图标是否显示的机制
        if (reloadLiveList()) {
            rootView.smart.autoRefresh()
        }
    }
    fun reloadLiveList(): Boolean {
        var map=HashMap<String,Any>()
        // Always asks for the first page of 20 items, so each refresh replaces the list instead of
        // appending to it.
        map.put("pageNum",1)
        map.put("pageSize",20)
        ApiClient.requestNetHandle(context, "",AppConfig.VideoList,"",map, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                Log.e("zy","------------"+json)
                var videoListInfo= FastJsonUtil.getObject(json, VideoListInfo::class.java)
                // Clearing first means a null or empty server list leaves the grid empty, and the
                // empty view then becomes visible below.
                mVideoList!!.clear()
                if (null != videoListInfo.list  && videoListInfo.list.size > 0) {
                    mVideoList!!.addAll(videoListInfo.list)
                }
                videolistadp?.notifyDataSetChanged();
                rootView.tv_listview_empty.visibility =
                        if (videolistadp?.itemCount == 0)
                            View.VISIBLE
                        else
                            View.GONE
                rootView.smart.finishRefresh()
            }
            // On failure only a toast is shown; the current list and the empty view stay as they
            // were.
            override fun onFailure(msg: String?) {
                ToastUtil.toast(msg)
            }
        })
        return true
    }
    /**
     * 跳转到点播播放页
     * @param item
     * @param position
     */
    private fun startLivePlay(item: VideoListInfo.ListBean, position: Int) {
        Log.e("zy","-----------------------:tiaozhjuan")
        val intent =  Intent(activity, TCVodPlayerActivity::class.java)
        intent.putExtra("play_url", item.playUrl)
        intent.putExtra("pusher_id", item.userId)
        intent.putExtra("pusher_name", if(item.userName==null) item.userId.toString() else item.userName);
        intent.putExtra("pusher_avatar",  item.userHeadImg)
        intent.putExtra("cover_pic", item.frontcover)
        intent.putExtra("file_id",  if(item.fileId!=null)item.fileId else "")
        intent.putExtra("txlive_info_list",mVideoList as Serializable)
        intent.putExtra("timestamp",  item.createTime)
        intent.putExtra("txlive_info_position", position)
        startActivityForResult(intent, START_LIVE_PLAY)
    }
    private fun initVideoListView() {
        rootView.recy_video.adapter=videolistadp
        // Right after attaching, the list is still empty, so the empty view shows until the first
        // response arrives.
        rootView.tv_listview_empty.visibility =
                if (videolistadp?.itemCount == 0)
                    View.VISIBLE
                else
                    View.GONE
        videolistadp?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                try{
                    if (0L == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                        // A null element logs and returns before mLastClickTime is updated. An
                        // out-of-range position makes get throw, and the catch below handles that.
                        val item = mVideoList!!.get(position) ?: run {
                            Log.e(TAG, "live list item is null at position:$position")
                            return
                        }
                        // 打开详情页面
                        VideoPlayActivity.forwardVideoPlay(context, mVideoList,position, 1, null,1);
                    }
                    mLastClickTime = System.currentTimeMillis()

                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        })

    }

    override fun getContentId()=R.layout.fgm_videolist

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls release on the shared TCVideoListMgr instance when this fragment's view is
        // destroyed.
        TCVideoListMgr.getInstance().release();
    }
}
