/*
 * Logs in a returning user whose phone number is already stored, using either an SMS code or a
 * password. The screen shows the stored phone number and avatar. It enables the login button while
 * the field being edited has text, and it requests codes, starting a 60-second resend countdown.
 * Which mode is active is held only in the label of tv_password_login; the toggle, the button
 * handler and login() all read that label. A successful server login stores the returned user
 * data, configures and logs into the Tencent IM SDK, and only then opens MainActivity.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cn.forward.androids.views.ShapeImageView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.base.UserInfo
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.custview.CommonDialog
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.EaseCommonUtils
import com.zy.youyou.util.SystemUtil
import com.zy.youyou.util.ToastUtil

class LoginAty1:BaseAty(){
    /**
     * Built by countDown() but started only after a code request succeeds; onDestroy cancels it so
     * no tick touches views after the activity is gone.
     */
    var timer: CountDownTimer? = null
    override fun initView() {
        findViewById<TextView>(R.id.tv_phone).setText(Storage.getPhone())
        // With no stored avatar nothing is loaded, so the image the layout declares stays in
        // place.
        if (Storage.getImgIcon() != null && !TextUtils.isEmpty(Storage.getImgIcon())) {
            // A value containing "http" is loaded as a full URL; anything else is treated as a
            // path on the image host, e.g. "a/1.png" loads AppConfig.ImageMainUrl + "a/1.png".
            if (Storage.getImgIcon().contains("http")) {
                Glide.with(this)
                    .load(Storage.getImgIcon())
                    .apply(RequestOptions().placeholder(R.mipmap.img_default_avatar))
                    .into(findViewById<ShapeImageView>(R.id.img_icon))
            } else {
                Glide.with(this)
                    .load(AppConfig.ImageMainUrl + Storage.getImgIcon())
                    .apply(RequestOptions().placeholder(R.mipmap.img_default_avatar))
                    .into(findViewById<ShapeImageView>(R.id.img_icon))
            }
        }
    }

    override fun initData() {
        // Only creates the timer; the countdown does not run until SendCode succeeds.
        countDown()
    }

    override fun logicStart() {
        // Both watchers set the same button, so its state follows whichever field changed last,
        // not the field currently shown.
        findViewById<EditText>(R.id.et_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // An empty field greys the button and makes it unclickable; any text switches to
                // the active background and allows taps.
                if (s.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_login).background =
                        resources.getDrawable(R.drawable.login_circle_bg)
                    findViewById<TextView>(R.id.tv_login).isClickable = false
                } else {
                    findViewById<TextView>(R.id.tv_login).background =
                        resources.getDrawable(R.drawable.login_circle_bg1)
                    findViewById<TextView>(R.id.tv_login).isClickable = true

                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (s.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_login).background =
                        resources.getDrawable(R.drawable.login_circle_bg)
                    findViewById<TextView>(R.id.tv_login).isClickable = false
                } else {
                    findViewById<TextView>(R.id.tv_login).background =
                        resources.getDrawable(R.drawable.login_circle_bg1)
                    findViewById<TextView>(R.id.tv_login).isClickable = true

                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_send_code).setOnClickListener { SendCode() }
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            // The label reads "使用密码登录" (which contains "密码") while code entry is shown, so in that
            // state the code field is read; otherwise the password field is read.
            val password = if (findViewById<TextView>(R.id.tv_password_login).text.contains("密码")) {//输入验证码
                findViewById<EditText>(R.id.et_code).getText().toString().trim()
            } else {
                findViewById<EditText>(R.id.et_password).getText().toString().trim()
            }
            // An empty credential is ignored silently, with no request and no message.
            if (TextUtils.isEmpty(password)) {
                return@setOnClickListener
            }
            login(password)
        }
        findViewById<TextView>(R.id.tv_password_login).setOnClickListener {
            // Each tap swaps which input is visible and relabels the toggle to offer the other
            // mode; the new label is what the login handler and login() check next.
            if (findViewById<TextView>(R.id.tv_password_login).text.contains("密码")) {
                findViewById<EditText>(R.id.et_password).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_code).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_password_login).setText("使用验证码登录")
            } else {
                findViewById<EditText>(R.id.et_password).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_code).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_password_login).setText("使用密码登录")

            }
        }
        findViewById<TextView>(R.id.tv_find_password).setOnClickListener {
            startActivity(Intent(this@LoginAty1,FindPwdAty::class.java))
        }
        // Opens the bottom sheet for switching account or registering.
        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            toMoreDialog()
        }
    }

    override fun onEventComing(eventCenter: EventCenter<*>?) {

    }

    override fun getContentId(): Int {
        return R.layout.aty_login1
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    private fun countDown() {
        // Runs for 60000 ms and ticks every 1000 ms.
        timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, e.g. 59400 ms left shows "59s后重新获取"; the button
                // stays disabled so a second request cannot be sent mid-countdown.
                findViewById<TextView>(R.id.tv_send_code).text =
                    (millisUntilFinished / 1000).toString() + "s后重新获取"
                findViewById<TextView>(R.id.tv_send_code).isEnabled = false

            }

            override fun onFinish() {
                // Restores the original label and lets the user request a new code.
                findViewById<TextView>(R.id.tv_send_code).text = "获取验证码"
                findViewById<TextView>(R.id.tv_send_code).isEnabled = true
            }
        }
    }

     /**
      * Shows a full-width dialog rising from the bottom.
      */
     fun toMoreDialog(){
        var builder = CommonDialog.Builder(this)
            .fullWidth().fromBottom()
            .setView(R.layout.dialog_select_more)

        builder.setOnClickListener(R.id.tv_check_account,object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@LoginAty1,LoginAty::class.java))
                // Switching account finishes this screen, so Back does not return to the
                // stored-phone login.
                finish()
                builder.dismiss()
            }
        })
        builder.setOnClickListener(R.id.tv_register,object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Registering leaves this activity on the back stack, so Back returns here.
                startActivity(Intent(this@LoginAty1,RegisterAty::class.java))
                builder.dismiss()
            }
        })
        builder.setOnClickListener(R.id.tv_dismiss,object :View.OnClickListener{
            override fun onClick(v: View?) {
                builder.dismiss()
            }
        })
        builder.create().show()
    }
    //登录
    private fun login(password: String) {

        // Checked before showLoading, so an offline attempt leaves no spinner on screen.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show()
            return
        }
        showLoading(getString(R.string.Is_landing))
        val map = HashMap<String, String>()

        // This is an exact match on the code-mode label. In that mode the request carries type
        // "authCode" and the code read straight from et_code. In the other mode it carries "pwd"
        // and no type.
        if (findViewById<TextView>(R.id.tv_password_login).text == "使用密码登录") {
            map["type"] = "authCode"
            map["authCode"] = findViewById<EditText>(R.id.et_code).getText().toString().trim()
        } else {
            map["pwd"] = password

        }
        map["phone"] = findViewById<TextView>(R.id.tv_phone).text.toString().trim()
        // The device's Android ID is sent along with the phone number on every login.
        map["equipmentId"] = SystemUtil.getAndroidID()
        ApiClient.requestNetHandle(
            this,
            "",
            AppConfig.toLoginUrl,
            "",
            map,
            object :
                ResultListener {
                override fun onSuccess(json: String?, msg: String) {
                    if (json != null) {
                        // The response body is parsed into UserInfo before any field is stored.
                        var userInfo = JSON.parseObject(json, UserInfo::class.java)
                        Storage.setPhone(userInfo.phone)
                        // The server id gets the suffix "-jiuyou", e.g. 42 becomes "42-jiuyou";
                        // the same string is passed to TIMLogin as the IM identifier.
                        Storage.setUserId(userInfo.userId.toString() + "-jiuyou")
                        Storage.saveToken(userInfo.token)
                        MyApp.getInstance().saveUserInfo(userInfo)
                        // A flag of 0 maps to false and any other number maps to true; isPayPsd
                        // below uses the same rule.
                        if (userInfo.verified == 0) {
                            Storage.saveVerified(false)
                        } else {
                            Storage.saveVerified(true)
                        }
                        if (userInfo.isPayPsd == 0) {
                            Storage.savePaypwdStatus(false)
                        } else {
                            Storage.savePaypwdStatus(true)
                        }
                        // The IM SDK is configured with the app id from the response before the IM
                        // login that needs it.
                        MyApp.getInstance().setConfig(userInfo.txConfig.sdkAppId.toInt())
                        // The loading dialog stays up here; it is dismissed only in the TIMLogin
                        // callbacks.
                        TIMLogin(userInfo.userId.toString() + "-jiuyou", userInfo.txConfig.userSig)
                    }
                }

                override fun onFailure(msg: String) {
                    // Server errors close the spinner and show the server's message unchanged.
                    dismissLoading()
                    ToastUtil.toast(msg)
                }
            })
    }

    private fun TIMLogin(userId: String, sign: String) {

        // The second step of login: the server has already accepted the credentials, so this
        // failure branch concerns only the IM service.
        TIMManager.getInstance()
            .login(userId, sign, object : TIMCallBack {
                override fun onError(code: Int, desc: String) {

                    dismissLoading()
                    // The SDK's description is appended directly to the "登录失败" prefix.
                    ToastUtil.toast("登录失败" + desc)
                }

                override fun onSuccess() {

                    dismissLoading()
                    startActivity(Intent(this@LoginAty1, MainActivity::class.java))
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return to it.
                    finish()
                }
            })

    }
    private fun SendCode() {
        // Asks the server for a login SMS code sent to the displayed phone number.
        val map = HashMap<String, Any>()
        map["type"] = "login"
        map["phone"] = findViewById<TextView>(R.id.tv_phone).text.toString().trim()
        ApiClient.requestNetPost(
            this,
            AppConfig.getPhoneCodeUrl,
            "",
            map,
            object : ResultListener {
                override fun onSuccess(json: String, msg: String) {
                    ToastUtil.show(msg)
                    // The null check covers a request finishing before initData has created the
                    // timer.
                    if (timer != null) {
                        timer!!.start()
                    }
                }

                override fun onFailure(msg: String) {
                    // On failure the server message is shown and the timer is not started, so the
                    // button stays enabled for a retry.
                    ToastUtil.show(msg);
                }
            })
    }
}
