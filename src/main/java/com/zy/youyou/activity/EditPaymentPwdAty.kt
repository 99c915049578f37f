/*
 * Asks for the current payment password on a custom numeric keyboard and checks it with the
 * server. Key presses go from CustomerKeyboard into PasswordEditText, and when the field reports
 * it is full, CheckOldPwd posts the entry. The success branch depends on the "type" extra:
 * "verified" opens BindAliAccountAty and closes this screen, while any other value opens
 * EditPaymentPwdAty1 and leaves this screen open until event 107 arrives.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.view.View

import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.custview.CustomerKeyboard
import com.zy.youyou.custview.PasswordEditText
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.ToastUtil

import kotlinx.android.synthetic.main.aty_editpayment.*

class EditPaymentPwdAty : BaseAty(){
    // Only the value "verified" changes behaviour; null and every other value take the same path.
    var type: String? = null
    override fun getContentId(): Int {
        return R.layout.aty_editpayment
    }

    override fun initData() {
        type = intent.getStringExtra("type")
        if (type != null) {
            // For example, type "verified" shows the verification title, while "edit" or a missing
            // extra both show the old-password title.
            if (type == "verified") {
                tv_title.text = "支付密码验证"
            } else {
                tv_title.text = "原密码"
            }
        } else {
            tv_title.text = "原密码"
        }
        tv_content.text = "请输入支付密码，确认本人操作"
    }

    override fun logicStart() {
        //返回
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initView() {
        tv_back.text = ""
    }

    override fun setListener() {
        //返回
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        //输入框监听
        password_edit_text.setOnPasswordFullListener(object : PasswordEditText.PasswordFullListener {
            override fun passwordFull(password: String?) {
                // The listener hands over a nullable value; !! throws if it is ever null.
                CheckOldPwd(password!!)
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

    override fun onEventComing(center: EventCenter<out Any>?) {
        // EditPaymentPwdAty2 posts 107 after the new password is saved, so this screen closes
        // together with the rest of the flow; a null center is ignored.
        if (center?.eventCode == 107) {
            finish()
        }
    }


    // Sends the entry as "payPassword" to AppConfig.CheckOldPwd; the next screen opens only from
    // onSuccess.
    fun CheckOldPwd(pws: String) {
        val map = HashMap<String, Any>()
        map.put("payPassword", pws)
        ApiClient.requestNetPost(this, AppConfig.CheckOldPwd, "", map
                , object : ResultListener {
            override fun onSuccess(data: String?, msg: String?) {
                // Only "verified" takes the early-return branch; otherwise the activity is not
                // finished here and is closed later by event 107.
                if (type != null) {
                    if (type == "verified") {
                        startActivity(Intent(this@EditPaymentPwdAty, BindAliAccountAty::class.java))
                        // Finishing after the start keeps Back from returning to this password
                        // screen in the verification flow.
                        finish()
                        return
                    }
                }
                //验证通过去设置新密码
                startActivity(Intent(this@EditPaymentPwdAty, EditPaymentPwdAty1::class.java))
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
                // Clears the rejected entry so the full-password callback can fire again on a
                // fresh attempt.
                password_edit_text.setText("")
            }

        })
    }
}
