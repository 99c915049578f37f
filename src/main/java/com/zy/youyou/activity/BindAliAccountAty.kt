/*
 * Lets the user enter or correct an account to bind, pre-filled from the server, and submits it.
 * getBank fetches the stored details and writes their alipay value into et_kahao. The text watcher
 * on that field recolours tv_bangding and sets haveAccount, which the click listener checks before
 * calling apply. apply validates the name and account fields, posts the account with type "0", and
 * closes the screen on success.
 */
package com.zy.youyou.activity

import android.text.Editable
import android.text.TextWatcher

import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.BankDetailInfo
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.util.StringUtil
import com.zy.youyou.util.ToastUtil
import kotlinx.android.synthetic.main.aty_bindali_account.*

import java.util.HashMap

class BindAliAccountAty : BaseAty() {
    /**
     * Set to true by the text watcher once et_kahao holds any text; the watcher never sets it back
     * to false.
     */
    var haveAccount = false
    override fun initView() {
        tv_back.text = "绑定支付宝"
    }

    override fun onEventComing(center: EventCenter<*>) {

    }

    override fun getContentId(): Int {
        return R.layout.aty_bindali_account
    }

    override fun initData() {
        var userInfo = MyApp.getInstance().userInfo
        // The name shown here comes from the app-wide user info and is checked again by apply.
        tv_name.text = userInfo.realName
    }

    override fun logicStart() {
        getBank()
        et_kahao.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // setText in getBank also fires this watcher, so a non-empty stored account
                // enables binding the same way typing does.
                if (!s.isNullOrEmpty() ) {
                    haveAccount = true
                    tv_bangding.setBackgroundResource(R.drawable.login_circle_bg1)
                } else {
                    tv_bangding.setBackgroundResource(R.drawable.login_circle_bg)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
    }

    override fun setListener() {
        ll_back.setOnClickListener {
            finish()
        }
        tv_bangding.setOnClickListener {
            if (haveAccount) {
                apply()
            }
        }
    }

    /**
     * 获取银行卡
     */
    fun getBank() {
        // Sent with an empty parameter map; only the alipay field of the response is used.
        var map = HashMap<String, Any>()
        ApiClient.requestNetPost(this@BindAliAccountAty, AppConfig.bankInfo, "正在提交...", map,
                object : ResultListener {
                    override fun onSuccess(json: String, msg: String) {
                        val bean = FastJsonUtil.getObject(json, BankDetailInfo::class.java)
                        if (bean !=null) {
                            et_kahao.setText(bean.alipay)
                        }
                    }

                    public override fun onFailure(msg: String) {
                        ToastUtil.toast(msg)
                    }

                })
    }

    fun apply(){
        // Both checks read the views at click time, so an account cleared after haveAccount was
        // set is still rejected here with a toast.
        if (StringUtil.isEmpty(tv_name.text.toString())) {
            ToastUtil.toast("请绑定真实姓名")
            return
        }
        if (StringUtil.isEmpty(et_kahao.text.toString())) {
            ToastUtil.toast("请输入支付宝账号")
            return
        }

        var map: MutableMap<String, Any> = HashMap()
        map["alipay"]=et_kahao.text.toString()
        map["type"]="0"
        ApiClient.requestNetPost(this@BindAliAccountAty, AppConfig.addBank, "正在提交...", map,
                object : ResultListener {
                    override fun onSuccess(json: String, msg: String) {
                        ToastUtil.toast(msg)
                        finish()

                    }

                    public override fun onFailure(msg: String) {
                        ToastUtil.toast(msg)
                    }

                })
    }
}
