/*
 * Shows one user's paged feed of circle posts with that user's avatar, name and cover image, and
 * lets the owner replace the cover. initView reads the userId, userImg and userName extras.
 * initData fills the header either from the logged-in user's stored info or from those extras,
 * then binds an adapter to circleList. getCirlceDetail loads the page number held in page, and the
 * refresh, load-more and event handlers change page before calling it. The response either
 * replaces or extends circleList and toggles tv_endLine, which onResume reads to switch load-more
 * off or on. Tapping the cover as owner runs a dialog, then the picture picker, then
 * onActivityResult, then ImgBg, which uploads the file, saves the returned value and posts event
 * 108.
 */
package com.zy.youyou.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.activity.adapter.CircleListAdp
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.CircleListInfo
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.custview.CommonDialog
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.util.ImageUtils
import com.zy.youyou.util.ToastUtil

import kotlinx.android.synthetic.main.aty_circle.*

import org.greenrobot.eventbus.EventBus

class CircleListAty : BaseAty() {
    /**
     * The adapter is built on this same instance, so clear and addAll on it followed by
     * notifyDataSetChanged are what update the RecyclerView.
     */
    var circleList: ArrayList<CircleListInfo.ListBean>?=null
    var circleListAdp: CircleListAdp?=null
    /**
     * One-based page number sent as pageNum; refresh and event 888 reset it to 1, load-more raises
     * it.
     */
    var page = 1
    /**
     * Sent to the server and compared with the logged-in user's id only after the "-jiuyou" text
     * is removed, and both uses require it to be non-null.
     */
    var userId:String?=null
    var userImg:String?=null//传过来的参数
    var userName:String?=null
    override fun getContentId(): Int {
        return R.layout.aty_circle
    }

    override fun initView() {
        userId=intent.getStringExtra("userId")
        userImg= intent.getStringExtra("userImg")
        userName= intent.getStringExtra("userName")
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        circle_recy.layoutManager = linearLayoutManager
    }

    override fun initData() {
        val userInfo = MyApp.getInstance().userInfo
        // Compares the logged-in user's id with userId after "-jiuyou" is removed; the intent must
        // carry userId, since the !! throws otherwise.
        if (userInfo.userId.toString()==userId!!.replace("-jiuyou",""))//表示当前是本人数据
        {
            tv_name.text=userInfo.nickName//展示本人昵称
            // Only the owner sees the button that opens EditCircleAty.
            tv_right.visibility = View.VISIBLE
            // A value containing "http" is loaded as a full URL; any other value is treated as a
            // path and appended to AppConfig.ImageMainUrl, so "a/b.png" loads ImageMainUrl +
            // "a/b.png".
            if (userInfo.userImg.contains("http"))
            {
                Glide.with(this).load(userInfo.userImg).apply(RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(img_icon)

            }else
            {
                Glide.with(this).load(AppConfig.ImageMainUrl+userInfo.userImg).apply(RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(img_icon)
            }
            if (userInfo.bgImg.contains("http"))
            {
                Glide.with(this).load(userInfo.bgImg).into(img_circle_bg)
            }else
            {
                Glide.with(this).load(AppConfig.ImageMainUrl+userInfo.bgImg).into(img_circle_bg)
            }
        }else//表示是他人数据
        {
            tv_name.text=userName
            // With no userImg extra, no avatar load is started here; the server response later
            // sets the avatar anyway.
            if (userImg!=null)
            {
                if (userImg!!.contains("http")) {
                    Glide.with(this).load(userImg).apply(RequestOptions().placeholder(R.mipmap.img_default_avatar))
                        .into(img_icon)
                } else {
                    Glide.with(this).load(AppConfig.ImageMainUrl + userImg)
                        .apply(RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(img_icon)
                }
            }
        }

         circleList = ArrayList()
        circleListAdp= CircleListAdp(circleList)
        circle_recy.adapter = circleListAdp
        // Load-more starts enabled; onResume can turn it off once the end line is showing.
        spring_view.setEnableLoadMore(true)
        spring_view.setRefreshHeader(ClassicsHeader(this))
        spring_view.setRefreshFooter(ClassicsFooter(this))

    }

    override fun logicStart() {
        // First load, using page 1.
        getCirlceDetail();
    }

    override fun setListener() {
        img_back.setOnClickListener {
            finish()
        }
        tv_right.setOnClickListener {
            startActivity(Intent(this, EditCircleAty::class.java))
        }
        spring_view.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request is sent, and pageNum is sent from it; a
                // failed request steps it back.
                page++
                getCirlceDetail()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the success handler replace the list instead of appending.
                page =1
                getCirlceDetail()
            }

        })
        img_circle_bg.setOnClickListener {
            val userInfo = MyApp.getInstance().userInfo
            // Only the owner gets the option to change the cover; for other users the tap does
            // nothing.
            if (userInfo.userId.toString()==userId!!.replace("-jiuyou",""))//表示当前是本人点击的，可以更换背景
            {
                AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setItems(arrayOf("更换相机封面")
                    ) { dialog, which ->
                        toSelectPic()
                    }.show()
            }
        }
    }

    override fun onEventComing(center: EventCenter<*>) {
        // Event 888 reloads from the first page, and the list is cleared (and the adapter told)
        // before the request.
        if (center.eventCode==888)
        {
            page=1
            circleList!!.clear()
            circleListAdp?.notifyDataSetChanged()
            getCirlceDetail()
        }
    }

    override fun onResume() {
        super.onResume()
        // tv_endLine is made visible only when a response brings an empty or missing list, so
        // returning to the screen after reaching the end keeps load-more off.
        if (tv_endLine.visibility==View.VISIBLE)
        {
            spring_view.setEnableLoadMore(false)
        }else
        {
            spring_view.setEnableLoadMore(true)
        }
    }

    /*获取朋友圈详情*/
    fun getCirlceDetail() {
        // The loading indicator is dismissed in onSuccess and in onFailure.
        showLoading()
        val params = HashMap<String, Any>()
        // Same stripped id as the owner check; the page size is fixed at 20.
        params["userId"] = userId!!.replace("-jiuyou","")
        params["pageSize"] = 20
        params["pageNum"] = page
        ApiClient.requestNetPost(this, AppConfig.CirlcleList, "", params, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                Log.e("zy","-------------:"+json)
                val bean = FastJsonUtil.getObject(json, CircleListInfo::class.java)
                // bgImg and headImg are each checked for "http" on their own.
                if (bean.bgImg.contains("http")) {
                    Glide.with(this@CircleListAty).load(bean.bgImg).into(img_circle_bg)
                } else {
                    Glide.with(this@CircleListAty).load(AppConfig.ImageMainUrl + bean.bgImg).into(img_circle_bg)
                }
                if (bean.headImg.contains("http")) {
                    Glide.with(this@CircleListAty).load(bean.headImg).into(img_icon)
                } else {
                    Glide.with(this@CircleListAty).load(AppConfig.ImageMainUrl + bean.headImg).into(img_icon)
                }
                // With a non-empty list the avatar is loaded a second time from the first post's
                // headImg, so that image ends up in img_icon in place of bean.headImg.
                if (bean.list?.size != null && bean.list?.size!! > 0) {
                    if (bean.list!!.get(0).headImg.contains("http")) {
                        Glide.with(this@CircleListAty).load(bean.list!!.get(0).headImg).into(img_icon)
                    } else {
                        Glide.with(this@CircleListAty).load(AppConfig.ImageMainUrl + bean.list!!.get(0).headImg).into(img_icon)
                    }
                    // Page 1 replaces the contents and later pages append, so after pages 1 and 2
                    // with 20 posts each the list holds 40.
                    if (page == 1) {
                        circleList!!.clear()
                        circleList!!.addAll(bean.list!!)
                        tv_endLine.visibility = View.GONE
                    } else {
                        if (bean.list?.size != null && bean.list?.size!! > 0) {
                            circleList!!.addAll(bean.list!!)
                            tv_endLine.visibility = View.GONE
                        } else {
                            tv_endLine.visibility = View.VISIBLE
                            circleList!!.addAll(bean.list!!)
                        }
                    }
                }else
                {
                    tv_endLine.visibility = View.VISIBLE
                }
                // The adapter is notified even when nothing changed, which also covers the clear
                // done by event 888.
                if (circleListAdp != null)
                    circleListAdp!!.notifyDataSetChanged()
                dismissLoading()
            }

            // Ends both the refresh and the load-more indicators, whichever one started the
            // request.
            override fun onFinsh() {
                super.onFinsh()
                spring_view.finishLoadMore()
                spring_view.finishRefresh()
            }

            override fun onFailure(msg: String?) {
                // Undoes the load-more increment, and the page > 1 check keeps page at 1 or above;
                // a page 1 failure leaves page unchanged.
                if (page > 1) page--
                dismissLoading()
                ToastUtil.show(msg)
            }

        })
    }

    /**
     * Builds a full-width bottom dialog. tv_cell only dismisses it, while tv_xiangji opens the
     * camera and tv_xiangce opens the gallery. Both pick a single image with cropping off and
     * return it under CHOOSE_REQUEST to onActivityResult.
     */
    private fun toSelectPic() {
        val builder = CommonDialog.Builder(this)
            .fullWidth()
            .fromBottom()
            .setView(R.layout.dialog_select_head)
        builder.setOnClickListener(R.id.tv_cell, View.OnClickListener { builder.dismiss() })
        builder.setOnClickListener(R.id.tv_xiangji, View.OnClickListener {
            builder.dismiss()
            PictureSelector.create(this@CircleListAty)
                .openCamera(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .enableCrop(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        })
        builder.setOnClickListener(R.id.tv_xiangce, View.OnClickListener {
            builder.dismiss()
            PictureSelector.create(this@CircleListAty)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .enableCrop(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        })
        builder.create().show()
    }
    /**
     * Path of the last picked image, kept on the activity so the upload's success callback can
     * send it in event 108.
     */
    var img_path: String? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                val result: List<LocalMedia> =
                    PictureSelector.obtainMultipleResult(data)
                // Uses only the first result, taking cutPath when it was cropped and path
                // otherwise; an empty result starts no upload.
                if (result.size > 0) {
                    if (result.get(0).isCut) {
                        img_path = result.get(0).cutPath
                        ImgBg(img_path!!)
                    } else {
                        img_path = result.get(0).path
                        ImgBg(img_path!!)
                    }
                }
            }
        }
    }
    /**
     * Decodes the file, compresses it and writes it to a new file named with the current
     * milliseconds plus ".png", then uploads it to AppConfig.upHead with type "bgImg".
     */
    private fun ImgBg(filePath: String) {
        val headFile = ImageUtils.bitmapToFile(
            ImageUtils.compressQuality(BitmapFactory.decodeFile(filePath)),
            "${System.currentTimeMillis()}" + ".png"
        )
        var params = HashMap<String, Any>()
        params["type"] = "bgImg"
        ApiClient.requestNetHandleFile(
            this,
            AppConfig.upHead,
            "",
            headFile,
            params,
            object : ResultListener {
                // The returned json string is the new cover value. It is saved into the stored
                // user info so the owner branch of initData shows it next time, then loaded into
                // the header with the same "http" rule as elsewhere.
                override fun onSuccess(json: String, msg: String) {
                    ToastUtil.show(msg)
                    val userInfo = MyApp.getInstance().userInfo
                    userInfo.bgImg = json
                    MyApp.getInstance().saveUserInfo(userInfo)
                    if (userInfo.bgImg.contains("http")) {
                        Glide.with(this@CircleListAty).load(json).into(img_circle_bg)
                    } else {
                        Glide.with(this@CircleListAty).load(AppConfig.ImageMainUrl + json).into(img_circle_bg)
                    }
                    // Posts event 108 carrying the local picked path, not the server value.
                    EventBus.getDefault().post(EventCenter<String>(108, img_path))
                }

                override fun onFailure(msg: String) {
                    ToastUtil.show(msg)
                }
            })
    }
}
