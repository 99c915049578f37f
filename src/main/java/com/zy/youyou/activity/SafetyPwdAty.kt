/*
 * Settings screen with two switches. switch_btn turns the safety password on or off for the
 * current user's phone number. switch_btn1 sets the flag read by Storage.getOpenSafety() and is
 * allowed only while the first is on. initData copies the stored state onto both switches. Turning
 * the first on goes through SafetyPwdSettingsAty and turning the second on goes through a
 * HintContentDialog built in logicStart, and each switch opens only when that step succeeds.
 */
package com.zy.youyou.activity

import android.content.Intent

import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.dialog.HintContentDialog
import com.zy.youyou.util.ToastUtil

import kotlinx.android.synthetic.main.aty_safety_pwd.*

class SafetyPwdAty : BaseAty(){

    var dialog: HintContentDialog? = null
    override fun getContentId(): Int {
        return R.layout.aty_safety_pwd
    }

    override fun initView() {
        toolbar_title.text = "安全密码"
    }

    override fun initData() {
        val userInfo = MyApp.getInstance().getUserInfo()
        val openSafetyPwd = Storage.getOpenSafetyPwd(userInfo.phone)
        // The second switch is shown on only when both stored flags are on.
        if(openSafetyPwd){
            switch_btn.openSwitch()
            if(Storage.getOpenSafety()){
                switch_btn1.openSwitch()
            }else{
                switch_btn1.closeSwitch()
            }
        }else{
            switch_btn.closeSwitch()
            switch_btn1.closeSwitch()
        }
    }

    override fun setListener() {
        ll_back.setOnClickListener { this.finish() }
        switch_btn.setOnClickListener {
            if(switch_btn.isSwitchOpen){
                switch_btn.closeSwitch()
                switch_btn1.closeSwitch()
                // Turning the password off also clears the second flag and stores an empty
                // password.
                Storage.setOpenSafety(false)
                val userInfo = MyApp.getInstance().getUserInfo()
                Storage.setOpenSafetyPwd(userInfo.phone, false)
                Storage.saveSafetyPwd("")
            }else{
                //设置安全密码
                val intent = Intent(this@SafetyPwdAty, SafetyPwdSettingsAty::class.java)
                // The switch stays off here; onActivityResult opens it only when the settings
                // screen returns 999.
                startActivityForResult(intent, 999)
            }
        }
        switch_btn1.setOnClickListener {
            if(switch_btn.isSwitchOpen){
                if(switch_btn1.isSwitchOpen){
                    switch_btn1.closeSwitch()
                    Storage.setOpenSafety(false)
                }else{
                    // Opening needs confirmation; dialog is created in logicStart and must exist
                    // before this click.
                    dialog!!.show(this@SafetyPwdAty.getSupportFragmentManager(), "")
                }
            }else{
                switch_btn1.closeSwitch()
                ToastUtil.show("请先开启安全密码")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==999 && resultCode==999){
            switch_btn.openSwitch()
        }
    }

    override fun logicStart() {
        dialog = HintContentDialog()
        dialog!!.setonClick(object : HintContentDialog.OnClick{
             override fun dissmiss() {//取消 关闭开关
                switch_btn1.closeSwitch()
                 Storage.setOpenSafety(false)
            }

            override fun commit() {//确认 打开开关
                switch_btn1.openSwitch()
                Storage.setOpenSafety(true)
                // Confirming also restores five attempts, so the mode starts from a full count.
                Storage.setErrorNum(5)
            }
        })
    }

    override fun onEventComing(center: EventCenter<*>) {
    }

}
