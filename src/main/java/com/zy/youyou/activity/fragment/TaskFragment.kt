/*
 * Tab that shows a server-fetched image banner above a vertical list driven by TaskAdp, with a
 * button that opens TRTCMainActivity. logicStart depends on initView having run first, because it
 * attaches taskAdp, which only initView creates; otherwise the list gets a null adapter. The
 * banner request fires at the start of logicStart and fills the banner later from its callback.
 * That callback checks the fragment's view before touching it.
 */
package com.zy.youyou.activity.fragment

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.mymvp.activity.adapter.TaskAdp
import com.example.mymvp.mvp.BaseFgm
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import com.zy.youyou.R
import com.zy.youyou.activity.TRTCMainActivity
import com.zy.youyou.bean.BannerInfo
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.presenter.TaskFgmPresenter
import com.zy.youyou.view.TaskFgmView

class TaskFragment : BaseFgm<TaskFgmView, TaskFgmPresenter>(), TaskFgmView {
    var manager: LinearLayoutManager? = null
    var taskAdp: TaskAdp? = null

    /**
     * Backing list for taskAdp, filled in initView with three identical entries, so the list shows
     * three rows.
     */
    var strings: ArrayList<String>? = null
    override fun createPresenter(): TaskFgmPresenter {
        return TaskFgmPresenter()
    }

    override fun bindView(): TaskFgmView {
        return this
    }

    override fun getContentId(): Int {
        return R.layout.fragment_video
    }

    override fun initView() {
        strings = ArrayList()
        strings!!.add("aaa")
        strings!!.add("aaa")
        strings!!.add("aaa")

        taskAdp = TaskAdp(strings)
    }

    override fun setListener() {
        rootView?.findViewById<TextView>(R.id.tv_enjoy)!!.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, TRTCMainActivity::class.java))
        })
    }

    override fun logicStart() {
        getBanner()
        // A new vertical LinearLayoutManager is created on each logicStart call and replaces any
        // earlier one on the RecyclerView.
        manager = LinearLayoutManager(context)
        manager?.setOrientation(LinearLayoutManager.VERTICAL)
        rootView.findViewById<RecyclerView>(R.id.recyview).layoutManager = manager
        rootView.findViewById<RecyclerView>(R.id.recyview).adapter = taskAdp

    }

    override fun doBeforInit() {

    }

    fun getBanner() {
        val params = HashMap<String, Any>()
        // The request carries an empty parameter map; the result comes back on the ResultListener
        // as a JSON string.
        ApiClient.requestNetHandle(activity, "", AppConfig.getBannerUrl, "", params, object : ResultListener {
            override fun onSuccess(json: String, msg: String) {
                // The JSON is parsed into BannerInfo beans, and only each imgUrl is kept, in the
                // order received, as the banner's image list; a null list from the parser throws
                // at the !! below.
                val beans = FastJsonUtil.getList(json, BannerInfo::class.java)
                val mImages = ArrayList<String>()
                for (bean in beans!!) {
                    mImages.add(bean.imgUrl)
                }
                // The user may have left before the response arrived: the fragment's view is
                // gone then, and there is no banner to fill.
                if (view == null) return
                view!!.findViewById<Banner>(R.id.bannerview).setImages(mImages)
                // Each page loads through Glide with the launcher icon as its error image, so a
                // URL that fails to load still shows a picture.
                view!!.findViewById<Banner>(R.id.bannerview).setImageLoader(object : ImageLoader() {
                    /**
                     * 自定义的图片加载器
                     */
                    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                        //Glide 加载图片简单用法
                        Glide.with(context).load(path).apply(RequestOptions().error(R.mipmap.ic_launcher)).into(imageView)
                    }
                })
                // start is called last, after the images and loader are set, because the banner
                // builds its pages from both when it starts.
                view!!.findViewById<Banner>(R.id.bannerview).start()


            }

            // Failures are ignored, leaving the banner with no images.
            override fun onFailure(msg: String) {
            }

        })
    }
}
