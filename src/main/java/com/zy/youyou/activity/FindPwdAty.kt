/*
 * First step of password recovery: the user enters a phone number, requests a verification code
 * from the server, and then passes both values to FindPwdAty1 through intent extras. Two text
 * watchers keep havePhone and haveCode in step with the fields and restyle the next button each
 * time either field changes. logicStart builds the countdown timer, but it only starts after a
 * code request succeeds, and it locks the code button for 60 seconds. The screen finishes itself
 * when an event with code 109 arrives, which FindPwdAty1 posts after a successful reset.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.ToastUtil

import kotlinx.android.synthetic.main.aty_findpwd.*

class FindPwdAty : BaseAty() {

    // Set by the phone watcher; true while the field holds any character. Spaces count, although
    // the value sent later is trimmed.
    var havePhone = false
    var haveCode = false
    // Stays null until countDown runs; while it is null, getCode's timer?.start() does nothing.
    var timer: CountDownTimer? = null

    override fun getContentId(): Int {
        return R.layout.aty_findpwd
    }

    override fun onDestroy() {
        // Cancelled before the activity is torn down so that no pending tick or finish callback
        // writes to tv_code afterwards.
        timer?.cancel()
        super.onDestroy()
    }

    override fun initView() {
        tv_back.visibility = View.GONE
        toolbar_title.text = "找回密码"
        toolbar_title.visibility = View.VISIBLE

    }

    override fun initData() {
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    havePhone = true
                } else {
                    havePhone = false
                }
                // Both flags are passed every time, so the button style always reflects both
                // fields, not just the one that changed.
                showButtonStatus(havePhone, haveCode)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        et_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    haveCode = true
                } else {
                    haveCode = false
                }
                showButtonStatus(havePhone, haveCode)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun logicStart() {
        countDown()
    }

    override fun setListener() {
        ll_back.setOnClickListener { finish() }
        // The trimmed phone is sent as it is, with no length or format check here.
        tv_code.setOnClickListener { getCode(et_phone.text.toString().trim()) }
        tv_next.setOnClickListener {
            // The button is only restyled, never disabled, so this guard is what ignores a click
            // while either field is empty.
            if (haveCode && havePhone) {
                var intent = Intent(this, FindPwdAty1::class.java)
                intent.putExtra("phone", et_phone.text.toString().trim())
                intent.putExtra("code", et_code.text.toString().trim())
                startActivity(intent)
            }
        }
    }

    override fun onEventComing(center: EventCenter<*>) {
        // FindPwdAty1 posts code 109 after a successful reset, so this screen closes along with
        // it.
        if (center.eventCode == 109) {
            finish()
        }
    }

    /**
     * 输入框按钮状态
     */
    fun showButtonStatus(phone: Boolean, code: Boolean) {
        if (phone && code) {
            tv_next.setBackgroundResource(R.drawable.login_circle_bg1)
        } else {
            tv_next.setBackgroundResource(R.drawable.login_circle_bg)
        }
    }

    /**
     * 验证码倒计时
     */
    fun countDown() {
        // Runs 60000 ms with 1000 ms ticks. Integer division truncates, so 59400 ms remaining
        // shows as 59.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                tv_code.text = "获取验证码"
                // Re-enables the code button that onTick disabled.
                tv_code.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_code.text = (millisUntilFinished / 1000).toString() + "s后重新获取"
                tv_code.isEnabled = false
            }

        }
    }

    /**
     * 获取验证码
     */
    fun getCode(phone: String) {
        var map = HashMap<String, Any>()
        map.put("phone", phone)
        // The type value sets this request apart from other uses of the same code endpoint.
        map.put("type", "updatePwd")
        ApiClient.requestNetPost(this, AppConfig.getPhoneCodeUrl,
                "获取验证码...", map, object : ResultListener {
            override fun onSuccess(json: String?, msg: String) {
                // A success callback with null json shows no toast and does not start the timer.
                if (json != null) {
                    ToastUtil.toast(msg)
                    timer?.start()
                }
            }

            override fun onFailure(msg: String) {
                // The timer is not started on failure, so the code button stays enabled for a
                // retry.
                ToastUtil.toast(msg)
            }

        })
    }
}
