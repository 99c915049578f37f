/*
 * First step of entering a new payment password. It collects digits through the custom keyboard
 * and, once the field is full, passes them to EditPaymentPwdAty2 for confirmation without calling
 * the server. The "type" extra picks the wording and the type sent onward, and the screen closes
 * on event 107.
 */
package com.zy.youyou.activity

import android.content.Intent

import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.custview.CustomerKeyboard
import com.zy.youyou.custview.PasswordEditText

import kotlinx.android.synthetic.main.aty_editpayment.*

class EditPaymentPwdAty1 : BaseAty() {
    // Only "setPwd" is distinguished; null or any other value is treated as a change of an
    // existing password.
    var type: String? = null

    override fun getContentId(): Int {
        return R.layout.aty_editpayment
    }

    // type is set in initView, so the "setPwd" texts appear only if initView runs before initData.
    override fun initData() {
        if (type == "setPwd") {
            tv_back.text = ""
            tv_title.text = "设置支付密码"
            tv_content.text = "请设置支付密码"
        } else {
            tv_back.text = ""
            tv_title.text = "修改支付密码"
            tv_content.text = "请输入新的支付密码"
        }
    }

    override fun logicStart() {}

    override fun initView() {
        type = intent.getStringExtra("type")
    }

    override fun setListener() {
        //返回
        ll_back.setOnClickListener { finish() }
        //输入框监听
        password_edit_text.setOnPasswordFullListener(object : PasswordEditText.PasswordFullListener {
            override fun passwordFull(password: String?) {
                val intent = Intent(this@EditPaymentPwdAty1, EditPaymentPwdAty2::class.java)
                // For example, "setPwd" maps to "verification" and anything else maps to "edit";
                // EditPaymentPwdAty2 uses this to decide whether to open WallteAty.
                intent.putExtra("type", if (type == "setPwd") {
                    "verification"
                } else {
                    "edit"
                })
                // The first entry travels as the "pwd" extra so the next screen can compare the
                // second entry with it; this screen stays open underneath.
                intent.putExtra("pwd", password)
                startActivity(intent)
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
        // Closes when EditPaymentPwdAty2 reports a successful save.
        if (center?.eventCode == 107) {
            finish()
        }
    }
}
