/*
 * Shows the images passed in the launching intent as a full-screen pager, along with the post's
 * text and formatted time, and lets the post's owner delete the post. initData reads the intent
 * extras into the fields. The pager adapter and the "n/total" title both read imgStrings, so it
 * must be filled before logicStart runs. The toolbar subtitle opens a bottom dialog whose delete
 * entry calls DelCircle. DelCircle posts the id to the server and, on success, broadcasts an
 * EventCenter with code 888 and closes the screen.
 */
package com.zy.youyou.activity

import android.text.TextUtils
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.zy.youyou.R
import com.zy.youyou.activity.adapter.PhotoViewPager
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.custview.CommonDialog
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.StringUtil
import com.zy.youyou.util.ToastUtil

import kotlinx.android.synthetic.main.aty_photoview.*

import org.greenrobot.eventbus.EventBus

class PhotoviewAty : BaseAty() {

    /**
     * Replaced in initData by the "imgs" extra; the cast expects the sender to have put an
     * ArrayList of strings.
     */
    var imgStrings: ArrayList<String> = ArrayList<String>()
    var id : Int? = null
    var content : String? = null
    var time : Long? = null
    var userId : Int? = null
    var builder : CommonDialog.Builder? = null

    override fun getContentId(): Int {
        return R.layout.aty_photoview;
    }

    override fun initView() {

        llayout_title_1.setBackgroundColor(resources.getColor(R.color.textblack))
        toolbar_subtitle.setVisibility(View.VISIBLE)
        view_line.setVisibility(View.GONE)
        toolbar_subtitle.setText("\u2026")
        toolbar_subtitle.setTextColor(resources.getColor(R.color.white))
        img_back.setImageDrawable(resources.getDrawable(R.mipmap.back))
        tv_back.setTextColor(resources.getColor(R.color.white))
        toolbar_title.setTextColor(resources.getColor(R.color.white))
        toolbar_title.setVisibility(View.VISIBLE)
    }

    override fun initData() {

        imgStrings = intent.getSerializableExtra("imgs") as ArrayList<String>

        content = intent.getStringExtra("content")
        // Missing int and long extras fall back to 0, so id, userId and time are non-null after
        // initData, which the later !! uses rely on.
        id = intent.getIntExtra("id", 0)
        userId = intent.getIntExtra("userId", 0)
        time = intent.getLongExtra("time", 0)

        // A null or empty content hides the text line entirely rather than showing a blank one.
        if (content == null || TextUtils.isEmpty(content)){

            tv_content.setVisibility(View.GONE)
        }else{
            tv_content.setVisibility(View.VISIBLE)
            tv_content.setText(content)
        }

        tv_back.setText(StringUtil.formatDateMinute(time!!))
        // The counter starts on the first page, e.g. three images give "1/3"; the page listener
        // updates it afterwards.
        toolbar_title.setText("1/" + imgStrings.size)

    }

    override fun logicStart() {
        val photoViewPager = PhotoViewPager(supportFragmentManager,imgStrings)
        viewpager.adapter = photoViewPager
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Position is zero-based, so the second of three pages shows "2/3"; this runs on
                // every scroll frame, not just once per selected page.
                toolbar_title.setText((position + 1).toString() + "/" + imgStrings.size)
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    override fun setListener() {
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        toolbar_subtitle.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Kept in a field so the item listeners, which run later, dismiss this same dialog
                // instance.
                builder = CommonDialog.Builder(this@PhotoviewAty)
                    .fromBottom()
                    .fullWidth()
                    .setView(R.layout.dialog_circle)
                    .setCancelable(false)
                    .setOnClickListener(R.id.tv_saveImg,object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            builder!!.dismiss()
                        }
                    })
                    .setOnClickListener(R.id.tv_cancel,object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            builder!!.dismiss()
                        }
                    })
                    .setOnClickListener(R.id.tv_deleteCirlc,object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The request is asynchronous, so the dialog closes at once while the
                            // result arrives through the listener in DelCircle.
                            DelCircle()
                            builder!!.dismiss()
                        }
                    })

                builder!!.create().show()

                // Compares as text against the stored user id with "-jiuyou" removed; e.g. userId
                // 42 matches a stored "42-jiuyou" and shows the delete entry, otherwise it is
                // hidden.
                if (userId.toString().equals(Storage.getUserId().replace("-jiuyou",""))){
                    builder!!.getView<TextView>(R.id.tv_deleteCirlc).visibility = View.VISIBLE
                }else{
                    builder!!.getView<TextView>(R.id.tv_deleteCirlc).visibility = View.GONE
                }
            }

        })
    }

    override fun onEventComing(center: EventCenter<*>) {

    }

    //删除朋友圈
    fun DelCircle(){
        showLoading()
        val param : MutableMap<String, Any> = HashMap()
        // The id sent is 0 if the intent carried no "id" extra.
        param["id"] = id!!
        ApiClient.requestNetPost(this,AppConfig.CircleDel,"", param,object : ResultListener{
            override fun onSuccess(json: String, msg: String) {
                ToastUtil.show(msg)
                dismissLoading()
                // Code 888 is posted before finish so that subscribers elsewhere can react to the
                // deletion.
                EventBus.getDefault().post(EventCenter<Any>(888))
                finish()
            }
            // On failure only the message is shown and the loading state cleared; the screen stays
            // open.
            override fun onFailure(msg: String) {
                ToastUtil.show(msg)
                dismissLoading()
            }
        })
    }
}
