/*
 * Registers a new account from a phone number, an SMS code and a password. Three flags track which
 * fields are non-empty; each text watcher updates its flag and repaints the submit button, and the
 * submit click goes on only when all three are set and the agreement box has been ticked.
 * logicStart builds the 60-second countdown, getCode starts it only after the server answers with
 * a body, and onDestroy cancels it. register sends the trimmed fields and closes the screen on
 * success.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.ToastUtil

class RegisterAty:BaseAty(){

    /**
     * Each flag is true while its field holds at least one character; whitespace alone counts,
     * even though values are trimmed when sent.
     */
    var havePhone=false
    var haveCode=false
    var havePwd=false
    var timer:CountDownTimer?=null
    /**
     * True while the password is masked; the eye icon flips it together with the input type and
     * the picture.
     */
    var isClose=true
    /**
     * Starts false and is flipped on every check change of the box, without reading isChecked.
     */
    var agreement=false
    override fun getContentId(): Int {
       return R.layout.aty_register
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_agreement).text=Html.fromHtml("注册代表你已同意<font color='#D63D1D'><middle>用户注册协议</middle></font>")
    }

    override fun initData() {
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s!=null&&(!TextUtils.isEmpty(s))){
                    havePhone=true
                }else{
                    havePhone=false
                }
                showButtonStatus(havePhone,haveCode,havePwd)
            }

        })
        findViewById<EditText>(R.id.et_code).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s!=null&&(!TextUtils.isEmpty(s))){
                    haveCode=true
                }else{
                    haveCode=false
                }
                showButtonStatus(havePhone,haveCode,havePwd)
            }

        })
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s!=null&&(!TextUtils.isEmpty(s))){
                    havePwd=true
                }else{
                    havePwd=false
                }
                showButtonStatus(havePhone,haveCode,havePwd)
            }

        })
        findViewById<ImageView>(R.id.img_pwd).setOnClickListener {
            if(isClose){
                // Showing the password uses the visible-password variation on its own, while
                // hiding restores the text class combined with the password variation.
                findViewById<EditText>(R.id.et_password).inputType=InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                Glide.with(this).load(R.mipmap.register_yanjing).into(findViewById<ImageView>(R.id.img_pwd))
                isClose=false
            }else{
                findViewById<EditText>(R.id.et_password).inputType=InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                Glide.with(this).load(R.mipmap.register_biyan).into(findViewById<ImageView>(R.id.img_pwd))
                isClose=true
            }
            // keep the cursor at the end after the input type changes
            var pwd=findViewById<EditText>(R.id.et_password).text
            Selection.setSelection(pwd,pwd.length)
        }
    }

    override fun logicStart() {
        countDown()
        findViewById<CheckBox>(R.id.chek).setOnCheckedChangeListener { buttonView, isChecked ->
            if(!agreement){
                agreement=true
            }else{
                agreement=false
            }
        }

        findViewById<TextView>(R.id.tv_agreement).setOnClickListener {
            startActivity(Intent(this,AgreementAty::class.java))
        }
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_tosubmit).setOnClickListener {
            // If any field is empty the click does nothing and shows no message; only a missing
            // agreement gets a toast.
            if(havePhone&&haveCode&&havePwd){
                if(agreement){
                    register()
                }else{
                    ToastUtil.show("请同意用户注册协议")
                }

            }
        }
        findViewById<TextView>(R.id.tv_code).setOnClickListener {
            var phone= findViewById<EditText>(R.id.et_phone).text.toString()
            // Only a blank number is rejected here; any other text is trimmed and sent as it is.
            if(TextUtils.isEmpty(phone.trim())){
                ToastUtil.toast("手机号不能为空")
                findViewById<EditText>(R.id.et_phone).requestFocus()
                return@setOnClickListener
            }
            getCode(phone.trim())
        }
    }

    override fun onEventComing(center: EventCenter<*>) {

    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the screen is gone.
        timer?.cancel()
        super.onDestroy()
    }

    fun getCode(phone:String){
        var map=HashMap<String,Any>()
        map.put("phone",phone)
        map.put("type","register")
        ApiClient.requestNetPost(this,AppConfig.getPhoneCodeUrl,"获取验证码...",map,object :ResultListener{
            override fun onSuccess(json: String?,msg:String) {
                // The countdown starts only when the success body is non-null, so a success
                // without a body leaves the code button enabled.
                if(json!=null){
                    ToastUtil.toast(msg)
                    timer?.start()
                }
            }
            override fun onFailure(msg: String) {
                ToastUtil.toast(msg)
            }
        })
    }

    fun register(){
        var map=HashMap<String,Any>()
        var password= findViewById<EditText>(R.id.et_password).text.toString()
        // All three values are trimmed before sending, so a password with leading or trailing
        // spaces is registered without them.
        map.put("password",password.trim())
        var phone= findViewById<EditText>(R.id.et_phone).text.toString()
        map.put("phone",phone.trim())
        var code=findViewById<EditText>(R.id.et_code).text.toString()
        map.put("authCode",code.trim())
        ApiClient.requestNetPost(this,AppConfig.toRegister,"注册中...",map,object : ResultListener{
            override fun onSuccess(json: String?, msg: String?) {
                ToastUtil.show(msg)

                finish()
            }
            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
            }
        })
    }
    fun countDown(){
        // Sixty seconds with a tick each second; the label shows whole seconds left by integer
        // division, so 4,500 ms remaining reads as 4s.
        timer=object :CountDownTimer(60000,1000){
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_code).text="${millisUntilFinished/1000}s后重新获取"
                // The button stays disabled through the countdown and is enabled again only in
                // onFinish.
                findViewById<TextView>(R.id.tv_code).isEnabled=false
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tv_code).text="获取验证码"
                findViewById<TextView>(R.id.tv_code).isEnabled=true
            }
        }
    }
    /**
     * Only swaps the background between two drawables; the button stays clickable either way, and
     * the submit listener repeats the same three-flag check.
     */
    fun showButtonStatus(havePhone:Boolean,haveCode:Boolean,havePwd:Boolean){
        if(havePhone&&haveCode&&havePwd){
            findViewById<TextView>(R.id.tv_tosubmit).setBackgroundResource(R.drawable.login_circle_bg1)
        }else{
            findViewById<TextView>(R.id.tv_tosubmit).setBackgroundResource(R.drawable.login_circle_bg)
        }
    }
}
