/*
 * Runs the second step of changing the phone number, reusing the first step's layout with an
 * editable number field and a visible prompt. Watchers on the code and number fields keep two
 * flags. The submit button acts only when both fields hold text, and its background turns active
 * only then. getAuthCode sends a code to the typed number and starts the resend countdown. A
 * successful change saves the new number and posts event code 1 so the first step closes, then
 * finishes this screen.
 */
package com.zy.youyou.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.ToastUtil

import java.util.HashMap

import kotlinx.android.synthetic.main.aty_changephone.*

import org.greenrobot.eventbus.EventBus

class ChangePhoneAty1 : BaseAty() {
    /**
     * Created in logicStart and started only after a code is sent. It is cancelled in onDestroy so
     * ticks stop touching the views.
     */
    var timer: CountDownTimer? = null
    var haveCode: Boolean = false
    /**
     * True while the new-number field has any text. Submission needs both this flag and haveCode.
     */
    var havePhone: Boolean = false

    override fun getContentId(): Int {
        return R.layout.aty_changephone
    }

    override fun initView() {
        tv_back.text = "新手机号"
        tv_next.text = "修改"
        tv_prompt.visibility = View.VISIBLE
    }

    override fun initData() {
        et_code.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each watcher checks the other's flag. If a code is typed while the number field
                // is empty, the background stays inactive until a number is entered.
                if (s == null || TextUtils.isEmpty(s)) {
                    haveCode = false
                    tv_next!!.setBackgroundResource(R.drawable.login_circle_bg)
                } else {
                    haveCode = true
                    if (havePhone) {
                        tv_next!!.setBackgroundResource(R.drawable.login_circle_bg1)
                    } else {
                        tv_next!!.setBackgroundResource(R.drawable.login_circle_bg)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        tv_phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the number always resets the button to inactive, whatever the code
                // field holds.
                if (s == null || TextUtils.isEmpty(s)) {
                    havePhone = false
                    tv_next!!.setBackgroundResource(R.drawable.login_circle_bg)
                } else {
                    havePhone = true
                    if (haveCode) {
                        tv_next!!.setBackgroundResource(R.drawable.login_circle_bg1)
                    } else {
                        tv_next!!.setBackgroundResource(R.drawable.login_circle_bg)

                    }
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
            if (haveCode && havePhone) {
                VerifiedPhone()
            }
        }
    }

    /**
     * No events are handled here; this step is the one that posts code 1.
     */
    override fun onEventComing(center: EventCenter<*>) {

    }

    override fun onDestroy() {
        if (timer != null) {
            timer!!.cancel()
        }
        super.onDestroy()
    }

    fun countDown() {
        // Integer division means 1,800 ms left shows as 1 second. The button stays disabled until
        // onFinish re-enables it.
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
        // The code goes to whatever number is typed in tv_phone, using the new-number type, not to
        // the user's stored phone.
        parameters["type"] = "updatePhone_newPhone"
        val phone = tv_phone.text.toString()
        parameters["phone"] = phone.trim()
        ApiClient.requestNetPost(this, AppConfig.getPhoneCodeUrl, "", parameters, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                if (json != null) {
                    ToastUtil.toast(msg)
                    if (timer != null) {
                        timer!!.start()
                    }
                    // After a successful send, focus moves to the code field so the user can type
                    // the code straight away.
                    et_code.setFocusable(true)
                    et_code.requestFocus()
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
        // Uses the same type as this screen's getAuthCode, pairing the code with the new number.
        parameters["type"] = "updatePhone_newPhone"
        ApiClient.requestNetPost(this, AppConfig.ChangePhone, "", parameters, object : ResultListener {
            // The steps run in order: show the server message, save the field's number through
            // Storage, then post event code 1. The first step, still open beneath this one, closes
            // on that event, and this screen finishes last.
            override fun onSuccess(json: String?, msg: String?) {
                ToastUtil.show(msg)
                Storage.setPhone(tv_phone.text.toString())
                EventBus.getDefault().post(EventCenter<Int>(1))

                finish()
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
            }
        })
    }
}
