/*
 * Runs the first step of changing the account phone number: it shows the signed-in user's current
 * number as read-only, requests an SMS code for it, and sends that number and the typed code to
 * the change endpoint. logicStart builds the resend countdown, and getAuthCode starts it only
 * after a successful send. A correct code opens ChangePhoneAty1. This screen stays open underneath
 * until event code 1 arrives.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.ToastUtil

import java.util.HashMap

import kotlinx.android.synthetic.main.aty_changephone.*

/**
 * Description:修改手机号第一步
 */
class ChangePhoneAty : BaseAty() {
    // Built by countDown from logicStart but not started. getAuthCode starts it only after a
    // successful send, and onDestroy cancels it so no later tick writes to the views.
    var timer: CountDownTimer? = null
    // Set by the code field's watcher. The next button does nothing while it is false; its
    // background only mirrors this flag.
    var haveCode: Boolean = false

    override fun getContentId(): Int {
        return R.layout.aty_changephone
    }

    override fun initView() {
        tv_back.text = "手机号验证"
        val userInfo = MyApp.getInstance().userInfo
        tv_phone.setText(userInfo.phone)
        tv_phone.setFocusable(false)
        tv_phone.setClickable(false)
    }

    override fun initData() {
        et_code.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any character makes the field count as a code, even a single space, because
                // TextUtils.isEmpty only checks the length. Clearing the field returns the button
                // to the inactive background and blocks submission.
                if (s == null || TextUtils.isEmpty(s)) {
                    haveCode = false
                    tv_next!!.setBackgroundResource(R.drawable.login_circle_bg)
                } else {
                    haveCode = true
                    tv_next!!.setBackgroundResource(R.drawable.login_circle_bg1)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun logicStart() {
        countDown()
    }

    override fun setListener() {
        ll_back.setOnClickListener {
            finish()
        }
        tv_code.setOnClickListener {
            getAuthCode()
        }
        tv_next.setOnClickListener {
            if (haveCode) {
                VerifiedPhone()
            }
        }
    }

    // ChangePhoneAty1 posts an EventCenter with code 1 on the default EventBus after a successful
    // change, so this first step closes as well.
    override fun onEventComing(center: EventCenter<*>) {
        when (center.eventCode) {
            1 -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        if (timer != null) {
            timer!!.cancel()
        }
        super.onDestroy()
    }

    fun countDown() {
        // Runs for 60 seconds with one tick per second. Each tick shows the whole seconds left by
        // integer division, so 59,400 ms shows 59. The button stays disabled until onFinish
        // restores the label.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_code!!.text = (millisUntilFinished / 1000).toString() + "s后重新获取"
                tv_code!!.isEnabled = false
            }

            override fun onFinish() {
                tv_code!!.text = "获取验证码"
                tv_code!!.isEnabled = true
            }
        }
    }

    fun getAuthCode() {
        val parameters = HashMap<String, Any>()
        parameters["type"] = "updatePhone_check"
        val phone = tv_phone.text.toString()
        parameters["phone"] = phone.trim()
        ApiClient.requestNetPost(this, AppConfig.getPhoneCodeUrl, "", parameters, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                // A null body counts as no result: there is no toast and the countdown does not
                // start, so the button stays clickable.
                if (json != null) {
                    ToastUtil.toast(msg)
                    if (timer != null) {
                        timer!!.start()
                    }
                }
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
            }
        })
    }

    fun VerifiedPhone() {
        val parameters = HashMap<String, Any>()
        val phone = tv_phone.text.toString()
        parameters["phone"] = phone.trim()
        val authCode = et_code.text.toString()
        parameters["authCode"] = authCode.trim()
        // Uses the same type value as getAuthCode, so both requests name the current-number check.
        parameters["type"] = "updatePhone_check"
        ApiClient.requestNetPost(this, AppConfig.ChangePhone, "", parameters, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                // Opens the second step without finishing this one; event code 1 closes it later.
                startActivity(Intent(this@ChangePhoneAty, ChangePhoneAty1::class.java))
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
            }
        })
    }
}
