/*
 * Second step of password recovery: reads the phone and code extras sent by FindPwdAty, collects a
 * new password, and posts all three values to the forget-password endpoint. A watcher keeps
 * havePwd current and restyles the submit button. The eye icon switches the field between masked
 * and visible input. On success, the screen posts an EventCenter with code 109 and finishes, and
 * FindPwdAty finishes when it receives that event, so both screens close.
 */
package com.zy.youyou.activity

import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.bumptech.glide.Glide
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.ToastUtil

import kotlinx.android.synthetic.main.aty_findpwd1.*

import org.greenrobot.eventbus.EventBus

class FindPwdAty1 : BaseAty() {
    var havePwd = false
    /**
     * Filled from intent extras in initData. It is null if the extra is missing, in which case the
     * !! in findPwd throws.
     */
    var phone: String? = null
    var code: String? = null
    /**
     * True while the field is masked; each img_pwd click flips it and swaps the inputType and icon
     * together.
     */
    var isClose = true

    override fun getContentId(): Int {
        return R.layout.aty_findpwd1
    }

    override fun initView() {
        tv_back.visibility = View.GONE
        toolbar_title.text = "找回密码"
        toolbar_title.visibility = View.VISIBLE
    }

    override fun initData() {
        phone = intent.getStringExtra("phone")
        code = intent.getStringExtra("code")
    }

    override fun logicStart() {
        // The watcher is registered here in logicStart rather than in initData. Only a non-empty
        // field enables submission.
        et_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    havePwd = true
                } else {
                    havePwd = false
                }
                showButtonStatus(havePwd)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }
    override fun setListener() {
        //返回
        ll_back.setOnClickListener(View.OnClickListener {
            finish()
        })
        //密文
        img_pwd.setOnClickListener {
            if (isClose) {
                isClose = false
                // The visible-password variation shows the characters while keeping a text
                // keyboard.
                et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                Glide.with(this).load(R.mipmap.register_yanjing).into(img_pwd)
            } else {
                isClose = true
                et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                Glide.with(this).load(R.mipmap.register_biyan).into(img_pwd)
            }
            // Places the caret after the last character once the inputType has changed.
            Selection.setSelection(et_password.text, et_password.text.length)
        }
        //提交
        tv_submit.setOnClickListener { if (havePwd) findPwd() }
    }

    /**
     * 输入框按钮状态
     */
    fun showButtonStatus(pwd: Boolean) {
        if (pwd) {
            tv_submit.setBackgroundResource(R.drawable.login_circle_bg1)
        } else {
            tv_submit.setBackgroundResource(R.drawable.login_circle_bg)
        }
    }

    /**
     * 找回密码
     */
    fun findPwd() {
        var map = HashMap<String, Any?>()
        // The password is sent untrimmed, unlike the phone and code, which were trimmed on the
        // first screen.
        map.put("newPwd", et_password.text.toString())
        map.put("phone", phone!!)
        map.put("authCode", code!!)
        ApiClient.requestNetPost(this, AppConfig.forgetpasswordUrl,
                "", map, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                ToastUtil.show(msg)
                // Posted before finish so that FindPwdAty receives code 109 and leaves the back
                // stack too.
                EventBus.getDefault().post(EventCenter<Any>(109));
                finish()
            }

            override fun onFailure(msg: String?) {
                // On failure the screen stays open, so the user can edit the password and submit
                // again.
                ToastUtil.show(msg)
            }

        })
    }

    /**
     * This screen handles no events.
     */
    override fun onEventComing(center: EventCenter<*>) {

    }
}
