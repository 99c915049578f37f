/*
 * Collects a safety password entered twice through an on-screen keypad and saves it when both
 * entries match. The isFocusable flag of the two password fields marks which one is active. The
 * keypad listener sends digits and deletes to the active field, and tapping a field or filling the
 * first one moves the flag and swaps the label colours. Filling the second field compares it with
 * the first entry, then either saves it and finishes with result 999 or clears the second field
 * for another try.
 */
package com.zy.youyou.activity

import android.view.View

import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.custview.CustomerKeyboard
import com.zy.youyou.custview.PasswordEditText
import com.zy.youyou.util.ToastUtil

import kotlinx.android.synthetic.main.aty_safety_set.*

class SafetyPwdSettingsAty : BaseAty() {

    // First entry, set each time the first field fills. The second entry is compared against it.
    var pwd1: String? = null

    override fun initView() {
        toolbar_title.text = "设置安全密码"
        toolbar_title.visibility = View.VISIBLE
    }

    override fun getContentId(): Int {
        return R.layout.aty_safety_set
    }

    override fun initData() {
        password1.isFocusable = true
        password2.isFocusable = false
        tv_pwd1.setTextColor(resources.getColor(R.color.black))
        tv_pwd2.setTextColor(resources.getColor(R.color.grey))
    }

    override fun logicStart() {
        password1.setOnPasswordFullListener(object : PasswordEditText.PasswordFullListener {
            override fun passwordFull(password: String?) {
                // Hands input to the second field. The keypad routing in setListener reads only
                // password1's flag, so both flags must change together.
                pwd1 = password
                password2.isFocusable = true
                password1.isFocusable = false
                tv_pwd2.setTextColor(resources.getColor(R.color.black))
                tv_pwd1.setTextColor(resources.getColor(R.color.grey))
            }
        })
        password2.setOnPasswordFullListener(object : PasswordEditText.PasswordFullListener {
            override fun passwordFull(password: String?) {
                if (password.equals(pwd1)) {
                    Storage.saveSafetyPwd(password)
                    MyApp.getInstance().userInfo.let {
                        Storage.setOpenSafetyPwd(it.phone, true)
                    }
                    setResult(999)
                    finish()
                } else {
                    ToastUtil.show("两次密码不一致，请重新输入")
                    // Only the second field is cleared. pwd1 and the active field stay as they
                    // are, so the user retypes just the confirmation.
                    password2.setText("")
                }
            }
        })
    }

    override fun setListener() {
        ll_back.setOnClickListener {
            finish()
        }
        custom_key_board.setOnCustomerKeyboardClickListener(object : CustomerKeyboard.CustomerKeyboardClickListener {
            override fun delete() {
                // password1's flag alone picks the target. When it is false, input goes to
                // password2 whatever that field's own flag is.
                if (password1.isFocusable) {
                    password1.deleteLastPassword()
                } else {
                    password2.deleteLastPassword()
                }
            }

            override fun click(number: String?) {
                if (password1.isFocusable) {
                    password1.addPassword(number)
                } else {
                    password2.addPassword(number)
                }
            }

        })
        password1.setOnClickListener {
            password1.isFocusable = true
            password2.isFocusable = false
            tv_pwd1.setTextColor(resources.getColor(R.color.black))
            tv_pwd2.setTextColor(resources.getColor(R.color.grey))
        }
        password2.setOnClickListener {
            password1.isFocusable = false
            password2.isFocusable = true
            tv_pwd2.setTextColor(resources.getColor(R.color.black))
            tv_pwd1.setTextColor(resources.getColor(R.color.grey))
        }
    }

    override fun onEventComing(center: EventCenter<*>) {
    }
}
