/*
 * Confirms a new payment password by comparing a second entry with the "pwd" extra and, on a
 * match, sends it to the server as newPayPassword. On success it marks the locally stored user as
 * having a payment password, posts event 107 so EditPaymentPwdAty and EditPaymentPwdAty1 close,
 * and finishes. The "type" extra only decides whether WallteAty opens first.
 */
package com.zy.youyou.activity

import android.content.Intent

import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.custview.CustomerKeyboard
import com.zy.youyou.custview.PasswordEditText
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.ToastUtil

import kotlinx.android.synthetic.main.aty_editpayment.*

import org.greenrobot.eventbus.EventBus

class EditPaymentPwdAty2 : BaseAty() {
    var type: String? = null
    /**
     * This is the first entry from EditPaymentPwdAty1, which the second entry must equal exactly.
     */
    var pwd: String? = null
    override fun getContentId(): Int {
        return R.layout.aty_editpayment
    }

    override fun initData() {
        tv_back.text = ""
        tv_title.text = "确认支付密码"
        tv_content.text = "请再次输入支付密码"
    }

    override fun logicStart() {}

    override fun initView() {
        type = intent.getStringExtra("type")
        pwd = intent.getStringExtra("pwd")
    }

    override fun setListener() {
        //返回
        ll_back.setOnClickListener { finish() }
        //输入框监听
        password_edit_text.setOnPasswordFullListener(object : PasswordEditText.PasswordFullListener {
            override fun passwordFull(password: String?) {
                // A mismatch only shows a toast and sends nothing to the server.
                if (password == pwd) {
                    NewPwd(password!!)
                } else {
                    ToastUtil.show("两次密码不一致")
                }

            }
        })
        //密码键盘监听
        custom_key_board.setOnCustomerKeyboardClickListener(object : CustomerKeyboard.CustomerKeyboardClickListener {
            override fun delete() {
                password_edit_text.deleteLastPassword()
            }

            override fun click(number: String?) {
                password_edit_text.addPassword(number)
            }

        })
    }

    /**
     * Left empty because this screen posts 107 itself and finishes on its own.
     */
    override fun onEventComing(center: EventCenter<out Any>?) {
    }


    /**
     * A failed request shows the server message and keeps the screen open for another try.
     */
    fun NewPwd(password: String) {
        val map = HashMap<String, Any>()
        map.put("newPayPassword", password)
        ApiClient.requestNetPost(this, AppConfig.NewPws, "", map
                , object : ResultListener {
            override fun onSuccess(data: String?, msg: String?) {
                //设置本地支付密码状态
                val userInfo = MyApp.getInstance().userInfo
                // The cached user object is updated, the flag is stored, and then the user is
                // saved, so later reads see isPayPsd = 1.
                userInfo.isPayPsd = 1
                Storage.savePaypwdStatus(true)
                MyApp.getInstance().saveUserInfo(userInfo)
                // "verification" (from a first-time "setPwd") opens WallteAty before closing;
                // "edit" only closes the flow.
                if (type == "verification") {
                    startActivity(Intent(this@EditPaymentPwdAty2, WallteAty::class.java))
                    // Event 107 finishes the earlier password screens that are still open beneath
                    // this one.
                    EventBus.getDefault().post(EventCenter<Any>(107))
                    finish()
                } else {
                    EventBus.getDefault().post(EventCenter<Any>(107))
                    finish()
                }
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)

            }

        })
    }
}
