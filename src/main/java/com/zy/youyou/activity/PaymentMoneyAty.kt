/*
 * Sends money to one user in one of two modes, chosen by whether the launching intent carries a
 * "userId" extra. With the extra, it loads that user's IM profile and submits to
 * AppConfig.ZhuanZhang. Without it, it shows the payee from a CodeInfo extra and submits to
 * AppConfig.CollectionQR. Text in the amount field sets haveMoney, which gates the commit button,
 * and commit opens a bottom keyboard dialog only when Storage reports a payment password. A full
 * password goes to ZhuanZhang or PayMoney by the same id check, and success closes the screen.
 */
package com.zy.youyou.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.bumptech.glide.Glide
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.CodeInfo
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.custview.CommonDialog
import com.zy.youyou.custview.CustomerKeyboard
import com.zy.youyou.custview.PasswordEditText
import com.zy.youyou.eventbus.SendEvent
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.ToastUtil
import kotlinx.android.synthetic.main.aty_payment_moeny.*
import org.greenrobot.eventbus.EventBus

class PaymentMoneyAty : BaseAty(){
    /**
     * True when the amount field holds text or CodeInfo supplied a preset amount; the commit click
     * does nothing while false.
     */
    var haveMoney = false
    var codeInfo : CodeInfo? = null
    /**
     * Recipient id sent by ZhuanZhang, taken from CodeInfo or parsed from the IM identifier.
     */
    var userId : Int? = null
    /**
     * Raw "userId" intent extra; a non-null value selects transfer mode at every place it is
     * checked.
     */
    var id : String? = null
    override fun initView(){
        id = intent.getStringExtra("userId")
        // Must be read before initData, which dereferences codeInfo with !! whenever id is null.
        codeInfo = intent.getSerializableExtra("codeInfo") as CodeInfo?
    }

    override fun initData(){
        if (id != null){
            tv_back.text = "转账"
            tv_commit.text = "转账"
            getNickAdHead()
        }else{
            tv_back.text = "付款"
            // Paths containing "http" are loaded as they are; any other path is prefixed with
            // AppConfig.ImageMainUrl.
            if (codeInfo!!.headImg.contains("http")){
                Glide.with(this).load(codeInfo!!.headImg)
                        .into(img_icon)
            }else{
                Glide.with(this).load(AppConfig.ImageMainUrl + codeInfo!!.headImg)
                        .into(img_icon)
            }
            tv_name.text = codeInfo!!.nickname
            userId = codeInfo!!.userId
            // A preset amount locks the field by clearing focusability and sets haveMoney, so
            // commit works without typing.
            if (codeInfo!!.money != null){
                if (!TextUtils.isEmpty(codeInfo!!.money)){
                    et_money.setText(codeInfo!!.money)
                    et_money.isFocusable = false
                    haveMoney = true
                }
            }
        }
    }

    override fun logicStart(){
        et_money.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s : Editable?){
            }

            override fun beforeTextChanged(s : CharSequence?, start : Int, count : Int, after : Int){
            }

            // Runs on every edit, so emptying the field sets haveMoney back to false and restores
            // the default button background.
            override fun onTextChanged(s : CharSequence?, start : Int, before : Int, count : Int){
                if (s != null && !TextUtils.isEmpty(s)){
                    haveMoney = true
                    tv_commit.setBackgroundResource(R.drawable.login_circle_bg1)
                }else{
                    haveMoney = false
                    tv_commit.setBackgroundResource(R.drawable.login_circle_bg)
                }
            }
        })
    }

    override fun setListener(){
        ll_back.setOnClickListener { finish() }
        tv_commit.setOnClickListener {
            if (haveMoney){
                if (Storage.getPaypwdStatus()){
                    PayPwd()
                }else{
                    ToastUtil.show("请前往钱包界面中设置支付密码")
                }
            }
        }
    }

    /**
     * Posts the payment with type 2 and takes the payee from codeInfo, not from the userId field,
     * so it relies on the CodeInfo mode.
     */
    fun PayMoney(pwd : String){
        val map = HashMap<String, Any>()
        map["money"] = et_money.text.toString()
        map["toUserId"] = codeInfo!!.userId
        map["type"] = 2
        map["payPassword"] = pwd
        ApiClient.requestNetPost(this, AppConfig.CollectionQR, "", map, object : ResultListener{
            override fun onSuccess(json : String?, msg : String?){
                ToastUtil.show(msg)
                finish()
            }

            override fun onFailure(msg : String?){
                ToastUtil.show(msg)
            }
        })
    }

    /**
     * Requests exactly one profile; a result with any other size is ignored and leaves userId
     * unset.
     */
    fun getNickAdHead() {
        val list = ArrayList<String>()
        list.add(id!!)
        TIMFriendshipManager.getInstance().getUsersProfile(list, true,
                object : TIMValueCallBack<List<TIMUserProfile>> {

                    override fun onError(code: Int, desc: String?) {
                        // Without the profile the transfer still goes to the chat's user id.
                        userId = id!!.replace("-jiuyou","").trim().toInt()
                    }

                    override fun onSuccess(timUserProfiles: List<TIMUserProfile>?) {
                        if (timUserProfiles == null || timUserProfiles.size != 1)
                            return
                        val profile = timUserProfiles[0]
                        tv_1.text = "转账给" + profile.nickName
                        tv_name.text = profile.nickName
                        // The name stays set while hidden, because ZhuanZhang reads it back for
                        // the event it posts.
                        tv_name.visibility = View.GONE
                        // For an identifier such as "42-jiuyou" the next step yields userId 42.
                        val identifier =profile.identifier
                        // the IM identifier is the numeric user id with a "-jiuyou" suffix
                        userId = identifier.replace("-jiuyou","").trim().toInt()
                        Glide.with(this@PaymentMoneyAty).load(profile.faceUrl).into(img_icon)

                    }
                })
    }


    /**
     * On success it posts a SendEvent carrying the amount, the recipient name and the code 669 on
     * the default EventBus before closing, so subscribers learn of the completed transfer.
     */
    fun ZhuanZhang(pwd : String){
        var map = HashMap<String, Any>()
        map["toUserId"] = userId!!
        map["payPwd"] = pwd
        map["money"] = et_money.text.toString()
        ApiClient.requestNetPost(this@PaymentMoneyAty, AppConfig.ZhuanZhang, "", map, object : ResultListener{
            override fun onSuccess(json : String?, msg : String?){
                val money = et_money.text.toString()
                val name = tv_name.text.toString()
                val event = SendEvent(money, name, 669)
                EventBus.getDefault().post(event)
                ToastUtil.show(msg)
                finish()
            }

            override fun onFailure(msg : String?){
                ToastUtil.show(msg)
            }
        })
    }

    /**
     * Views are fetched only after create().show(), once the dialog built from the layout exists.
     */
    private fun PayPwd(){
        var builder = CommonDialog.Builder(this)
                .fullWidth()
                .fromBottom()
                .setView(R.layout.dialog_customer_keyboard)
        builder.setOnClickListener(R.id.delete_dialog, View.OnClickListener {
            builder.dismiss()
        })
        builder.create().show()
        val keyboard = builder.getView<CustomerKeyboard>(R.id.keyboard)
        val pwdEt = builder.getView<PasswordEditText>(R.id.et_pwd_editText)
        keyboard.setOnCustomerKeyboardClickListener(object : CustomerKeyboard.CustomerKeyboardClickListener{
            override fun click(number : String){
                // The keyboard reports this label for its back key, which dismisses the dialog
                // instead of adding a digit.
                if ("返回" == number){
                    builder.dismiss()
                }else{
                    pwdEt.addPassword(number)
                }
            }

            override fun delete(){
                pwdEt.deleteLastPassword()
            }
        })

        pwdEt.setOnPasswordFullListener(object : PasswordEditText.PasswordFullListener{
            // Receives the complete password; the dialog is dismissed right after the request is
            // started, without waiting for the network result.
            override fun passwordFull(s : String){
                if (id != null){
                    ZhuanZhang(s)
                }else{
                    PayMoney(s)
                }
                builder.dismiss()
            }
        })
    }


    /**
     * No events are handled here.
     */
    override fun onEventComing(center : EventCenter<*>){
    }
    override fun getContentId() : Int{
        return R.layout.aty_payment_moeny
    }
}
