/*
 * Collects a real name and an ID number and sends them to the step chosen by the "type" extra,
 * which initView reads once. Both fields must be filled. The "forget" type checks them with the
 * backend first; any other type passes them to the next screen without a request.
 */
package com.zy.youyou.activity

import android.content.Intent
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.ToastUtil
import kotlinx.android.synthetic.main.aty_information.*

/**
 * Real name and ID number. With type "verification" they go on to UpLoadIdCardAty with the ID photo;
 * with "forget" they prove the identity to reset the payment password, which EditPaymentPwdAty1 then
 * sets. Closes on event 107, when either flow is done.
 */
class InformationAty : BaseAty() {
    var type: String? = null

    override fun getContentId(): Int {
        return R.layout.aty_information
    }

    override fun initView() {
        type = intent.getStringExtra("type")
        // Any type other than "forget", null included, gets the verification title.
        tv_back.text = if (type == "forget") "忘记支付密码" else "实名认证"
    }

    override fun initData() {}

    override fun setListener() {
        ll_back.setOnClickListener { finish() }
        tv_next.setOnClickListener { next() }
    }

    override fun logicStart() {}

    override fun onEventComing(center: EventCenter<*>?) {
        // A null event or any other code leaves the screen open.
        if (center?.eventCode == 107) finish()
    }

    fun next() {
        val name = et_name.text.toString().trim()
        val id = et_idcard.text.toString().trim()
        // The checks run in order and stop at the first empty field, so an empty name hides an
        // empty ID number.
        if (name.isEmpty()) {
            ToastUtil.show("请输入真实姓名")
        } else if (id.isEmpty()) {
            ToastUtil.show("请输入身份证号")
        } else if (type == "forget") {
            val map = HashMap<String, Any>()
            map["realName"] = name
            map["idCard"] = id
            ApiClient.requestNetPost(this, AppConfig.forgetPassword, "正在验证...", map, object : ResultListener {
                override fun onSuccess(data: String?, msg: String?) {
                    // On success the password screen opens with type "setPwd", and this screen
                    // stays open under it until event 107 arrives.
                    startActivity(Intent(this@InformationAty, EditPaymentPwdAty1::class.java).putExtra("type", "setPwd"))
                }

                override fun onFailure(msg: String?) {
                    ToastUtil.show(msg)
                }
            })
        } else {
            // Name and ID number travel on as the extras "name" and "id", already trimmed.
            startActivity(Intent(this, UpLoadIdCardAty::class.java).putExtra("name", name).putExtra("id", id))
        }
    }
}
