/*
 * Keeps the app behind the stored safety password until it is typed correctly. Keys from the
 * custom keyboard fill the password view, and once it is full the listener compares it with the
 * stored password. count is loaded from the stored error count in initData and holds the attempts
 * left. A match resets that stored count to 5 and closes the screen, opening MainActivity first
 * when the login extra is set. A miss saves the lower count and clears the field after 500 ms; at
 * zero, loginout ends the IM session, first posting an EventCenter 8080 event when
 * Storage.getOpenSafety() is on.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.KeyEvent

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.ActivityStackManager
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.custview.CustomerKeyboard
import com.zy.youyou.util.ToastUtil

import kotlinx.android.synthetic.main.aty_safety_lock.*

import org.greenrobot.eventbus.EventBus

class SafetyLockAty : BaseAty(){

    var count = 0
    /**
     * Message 1 clears the entered digits; sending it with a 500 ms delay leaves the full field
     * visible briefly after a miss.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg!!.what) {
                1 -> password.clearPassword()
            }
        }
    }

    /**
     * Only decides whether MainActivity is started after unlocking; without it, finishing returns
     * to the screen underneath.
     */
    var isLogin = false
    override fun getContentId(): Int {
        return R.layout.aty_safety_lock
    }

    override fun initView() {
        isLogin = intent.getBooleanExtra("login", false)
    }

    override fun initData() {
        count = Storage.getErrorNum()
    }

    override fun setListener() {

    }

    override fun logicStart() {
        password.setOnPasswordFullListener { password -> if (Storage.getSafetyPwd().equals(password)) {
            if (isLogin) {//登录状态解锁回主页
                startActivity(Intent(this@SafetyLockAty, MainActivity::class.java))
            }

            finish()
            Storage.setErrorNum(5)
        } else {
            // Decremented before the checks, so a stored 5 shows "4" after the first miss.
            // Reaching 0 ends the session; the lock stays up until the logout succeeds.
            count--
            if (Storage.getOpenSafety()) {//密码错误次数用完后会清空聊天记录
                // The check is < 1, so a stored count of 1 reaches 0 on this miss and triggers
                // logout; a stored 0 or less does the same on the first miss.
                if (count < 1) {
                    Storage.setErrorNum(5)
                    // Posted before logout begins, so it goes out even when logout then fails.
                    EventBus.getDefault().post(EventCenter<Any>(8080))
                    loginout()
                    return@setOnPasswordFullListener
                } else {
                    // Stored in both modes, so leaving the lock screen does not restore attempts.
                    Storage.setErrorNum(count)
                    ToastUtil.show("密码错误，" + count + "次机会后将会清空所有聊天记录")
                    handler.sendEmptyMessageDelayed(1, 500)
                }
            } else {
                if (count < 1) {
                    loginout()//密码错误次数用完后强制重新登录
                    return@setOnPasswordFullListener
                } else {
                    Storage.setErrorNum(count)
                    ToastUtil.show("密码错误，" + count + "次机会后将会重新登录")
                    handler.sendEmptyMessageDelayed(1, 500)
                }
            }
        }
        }

        custom_key_board.setOnCustomerKeyboardClickListener(object : CustomerKeyboard.CustomerKeyboardClickListener{
            override fun click(number: String?) {
                password.addPassword(number)
            }

            override fun delete() {
                password.deleteLastPassword()
            }
        })
    }

    /**
     * Finishing here means the lock screen never stays in the back stack once another screen or
     * the home screen covers it.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed so the lock cannot be left that way; other keys keep their default
        // handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        }else{
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onEventComing(center: EventCenter<*>) {
    }

    fun loginout(){
        showLoading("正在注销登录...")
        TIMManager.getInstance().logout(object : TIMCallBack{
            override fun onSuccess() {
                runOnUiThread{
                    dismissLoading()
                    // Read before ClearUserInfo because the phone number is needed to switch the
                    // password off. The next lock starts again from 5 attempts.
                    val userInfo = MyApp.getInstance().getUserInfo()
                    Storage.setOpenSafetyPwd(userInfo.phone, false)
                    Storage.setErrorNum(5)
                    ActivityStackManager.getInstance().killAllActivity()
                    Storage.ClearUserInfo()

                    startActivity(Intent(this@SafetyLockAty, LoginAty1::class.java))
                    finish()
                }
            }

            // On failure the lock stays up, and count is still below 1, so the next wrong entry
            // calls loginout again.
            override fun onError(i: Int, s: String?) {
                runOnUiThread {
                    dismissLoading()
                    ToastUtil.show("注销失败")
                }
            }
        })
    }
}
