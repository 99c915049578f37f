/*
 * Account-security screen that shows the stored phone number and opens the password, phone-number
 * and safety-password activities. It closes itself when an event with code 1 arrives.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.view.View
import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import kotlinx.android.synthetic.main.aty_account_security.*

/**
 *
 *账户安全
 */
class AccountSecurityAty : BaseAty() {


    override fun getContentId(): Int {
        return R.layout.aty_account_security
    }

    override fun initView() {
        toolbar_title.visibility = View.VISIBLE
        toolbar_title.text = "安全"
    }

    override fun initData() {
        // The phone number comes from the user info held by the MyApp singleton.
        val info = MyApp.getInstance().userInfo
        tv_phone.text = info.phone

    }

    override fun logicStart() {

    }

    override fun setListener() {
        ll_back.setOnClickListener { finish() }
        ll_up_password.setOnClickListener { startActivity(Intent(this, UpPasswordActivity::class.java)) }
        ll_phone.setOnClickListener { startActivity(Intent(this, ChangePhoneAty::class.java)) }
        ll_safety.setOnClickListener { startActivity(Intent(this, SafetyPwdAty::class.java)) }
    }

    override fun onEventComing(eventCenter: EventCenter<*>) {
        // Code 1 is the only event handled; any other code is ignored.
        if (eventCenter.eventCode == 1) {
            finish()
        }
    }
}
