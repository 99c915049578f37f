/*
 * Shows one circle post whose fields arrive as Intent extras and lets its author delete it.
 * initView copies the extras into the fields, and initData reads them to fill the views, so
 * initData relies on initView having run first. setListener wires three taps: back closes the
 * screen, delete calls DelCircle, and the address opens MapAty with the stored coordinates. The
 * delete button is shown only when the post's userId matches the logged-in user.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.forward.androids.views.ShapeImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.StringUtil
import com.zy.youyou.util.ToastUtil
import org.greenrobot.eventbus.EventBus

class CircleTextAty:BaseAty(){
    /**
     * Falls back to 0 when the extra is absent; DelCircle sends it as the "id" parameter.
     */
    var id: Int? = null
    var address: String? = null
    /**
     * Forwarded unchanged to MapAty under the same "LatAdLng" key.
     */
    var latAdLng: String? = null

    var userId:Int?=null
    var userImg: String?=null
    var userNick: String?=null
    var textContent: String?=null
    var time: Long?=null

    override fun getContentId(): Int {
        return R.layout.aty_circle_text
    }

    override fun initView() {
        var tvback=findViewById<TextView>(R.id.tv_back)
        tvback.text="详情"

        findViewById<View>(R.id.view_line).visibility = View.GONE

         userImg= intent.getStringExtra("userImg")
        userNick = intent.getStringExtra("userNick")
        textContent = intent.getStringExtra("content")
        // With a default of 0L this is never null afterwards, which the time!! in initData depends
        // on.
        time = intent.getLongExtra("time", 0L)
        id = intent.getIntExtra("id", 0)
        address = intent.getStringExtra("address")
        latAdLng = intent.getStringExtra("LatAdLng")
        userId = intent.getIntExtra("userId", 0)

    }

    override fun onEventComing(center: EventCenter<*>) {
    }

    override fun initData() {
        // The stored id has "-jiuyou" removed before the comparison, so a stored "12-jiuyou"
        // matches userId 12 and shows the button. A missing userId extra becomes 0.
        if (userId.toString() == Storage.getUserId().replace("-jiuyou", "")) {
            findViewById<TextView>(R.id.tv_circle_del).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_circle_del).visibility = View.GONE
        }

        // Values containing "http" are loaded as given; anything else is treated as a path
        // appended to AppConfig.ImageMainUrl. Both branches show the default avatar while loading
        // and on error.
        if (userImg!!.contains("http")) {
            Glide.with(this)
                    .load(userImg)
                    .apply(RequestOptions().placeholder(R.mipmap.img_default_avatar).error(R.mipmap.img_default_avatar))
                    .into(findViewById<ShapeImageView>(R.id.img_circle_icon))
        } else {
            Glide.with(this)
                    .load(AppConfig.ImageMainUrl+ userImg)
                    .apply(RequestOptions().placeholder(R.mipmap.img_default_avatar).error(R.mipmap.img_default_avatar))
                    .into(findViewById<ShapeImageView>(R.id.img_circle_icon))
        }

        val tvNick = findViewById<TextView>(R.id.tv_circle_nick)
        tvNick.text = userNick

        val tvText = findViewById<TextView>(R.id.tv_circle_text)
        tvText.text = textContent

        val tvTime = findViewById<TextView>(R.id.tv_circle_time)
        tvTime.text = StringUtil.formatDateMinute(time!!)

        // The address row is hidden when the address is null or empty, so its map click in
        // setListener cannot fire then.
        if (address == null || TextUtils.isEmpty(address)) {
            findViewById<TextView>(R.id.tv_circle_address).visibility = View.GONE
        } else {
                findViewById<TextView>(R.id.tv_circle_address).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_circle_address).text = address
        }
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_circle_del).setOnClickListener {
            DelCircle()
        }

        findViewById<TextView>(R.id.tv_circle_address).setOnClickListener {
            val intent1 = Intent(this, MapAty::class.java)
            intent1.putExtra("LatAdLng", latAdLng)
            intent1.putExtra("addressName", address)
            startActivity(intent1)
        }
    }

    override fun logicStart() {
    }

    /**
     * Shows the loading indicator and posts the id to AppConfig.CircleDel. On failure it toasts,
     * hides the indicator and keeps the screen open.
     */
    fun DelCircle(){
        showLoading()
        val params: MutableMap<String, Any> = HashMap()
        params["id"]=id!!

        ApiClient.requestNetPost(this, AppConfig.CircleDel, "", params, object : ResultListener {
            override fun onSuccess(json: String, msg: String) {
                ToastUtil.show(msg)
                dismissLoading()
                // Delivers event code 888 to any EventBus subscriber before the screen closes.
                EventBus.getDefault().post(EventCenter<Any>(888))
                finish()
            }

            override fun onFailure(msg: String) {
                ToastUtil.show(msg)
                dismissLoading()
            }
        })
    }
}
