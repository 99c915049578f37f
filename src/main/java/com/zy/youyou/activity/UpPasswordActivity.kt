/*
 * Change-password form with three fields: old password, new password and a repeat of the new one
 * (et_password). Each field's TextWatcher keeps its own non-empty flag and restyles tv_tosubmit.
 * The button shows login_circle_bg1 only when all three flags are true, and login_circle_bg
 * otherwise. A tap calls upPassword only in that state, which checks that the repeat equals the
 * new password and then posts oldPwd and newPwd. On success it posts event 1 and closes.
 */
package com.zy.youyou.activity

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
import kotlinx.android.synthetic.main.aty_uppassword.*
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class UpPasswordActivity: BaseAty() {
    /**
     * Each flag is true while its field is non-empty; havePwd tracks et_password, the repeat field
     * compared against the new password.
     */
    var havePwd = false
    var haveNewPwd = false
    var haveOldPwd = false

    override fun onEventComing(center: EventCenter<*>) {

    }

    override fun getContentId(): Int {
        return R.layout.aty_uppassword
    }

    override fun initView() {
        tv_back.setText("修改登录密码")
    }

    override fun initData() {
        // The three watchers share one pattern: set their own flag, then pick the button style
        // from all three flags, so the style always reflects the field edited last.
        et_old_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // TextUtils.isEmpty also covers a null value, so clearing the field resets the
                // flag and greys the button.
                if (s == null || TextUtils.isEmpty(s)) {
                    haveOldPwd = false
                    tv_tosubmit.setBackgroundResource(R.drawable.login_circle_bg)
                } else {
                    haveOldPwd = true
                    if (haveNewPwd && havePwd) {
                        tv_tosubmit.setBackgroundResource(R.drawable.login_circle_bg1)
                    } else {
                        tv_tosubmit.setBackgroundResource(R.drawable.login_circle_bg)
                    }

                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })

        // Same rule for the new-password field, checking the other two flags.
        et_new_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || TextUtils.isEmpty(s)) {
                    haveNewPwd = false
                    tv_tosubmit.setBackgroundResource(R.drawable.login_circle_bg)
                } else {
                    haveNewPwd = true
                    if (haveOldPwd && havePwd) {
                        tv_tosubmit.setBackgroundResource(R.drawable.login_circle_bg1)
                    } else {
                        tv_tosubmit.setBackgroundResource(R.drawable.login_circle_bg)
                    }

                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })

        // Same rule for the repeat field.
        et_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || TextUtils.isEmpty(s)) {
                    havePwd = false
                    tv_tosubmit.setBackgroundResource(R.drawable.login_circle_bg)
                } else {
                    havePwd = true
                    if (haveOldPwd && haveNewPwd) {
                        tv_tosubmit.setBackgroundResource(R.drawable.login_circle_bg1)
                    } else {
                        tv_tosubmit.setBackgroundResource(R.drawable.login_circle_bg)
                    }

                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })


    }

    override fun logicStart() {
    }

    override fun setListener() {
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        tv_tosubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Taps while any field is empty are ignored silently, with no toast.
                if (haveOldPwd && havePwd && haveNewPwd ) {
                    upPassword()
                }

            }

        })

    }


    fun upPassword() {

        // The comparison uses the raw text, while the values sent below are trimmed. For example,
        // "abc " and "abc" fail here, but "abc " typed in both fields passes and "abc" is sent.
        if (et_password.text.toString()!=et_new_password.text.toString()){
            // Moves focus to the repeat field so the user can retype it.
            et_password.requestFocus()
            ToastUtil.toast("密码输入不一致")
            return
        }

        val map = HashMap<String, Any>()
        // Only the old and new passwords are sent; the repeat field is checked locally and never
        // leaves the device.
        map["oldPwd"] = et_old_password.text.toString().trim()

        map["newPwd"] = et_new_password.text.toString().trim()
        ApiClient.requestNetPost(this,AppConfig.upDataPassword,"正在更新...",map,object : ResultListener{
            override fun onSuccess(json: String, msg: String) {
                ToastUtil.show(msg)
                // Event 1 is posted before finish so that subscribers are told of the change.
                EventBus.getDefault().post(EventCenter<Any>(1))
                finish()
            }
            // On failure the form stays filled in for another attempt.
            override fun onFailure(msg: String) {
                ToastUtil.toast(msg)
            }

        })
    }
}
