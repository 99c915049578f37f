/*
 * Shows the user's verified real name and ID card number. They are fetched once in initData from
 * the UserVerified endpoint, which is called with no parameters. The JSON reply is parsed into
 * IdentityInfo and written to two text views. On failure, a toast shows the message and the views
 * keep their layout defaults.
 */
package com.zy.youyou.activity

import android.view.View

import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.bean.IdentityInfo
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.util.ToastUtil

import kotlinx.android.synthetic.main.aty_idcard_manager.*

class IdCardManagerAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.aty_idcard_manager
    }

    override fun initView() {
        toolbar_title.visibility = View.VISIBLE
        toolbar_title.text = "身份认证管理中心"

    }

    override fun initData() {
        getUserVerified()
    }

    override fun logicStart() {
    }

    override fun setListener() {
        //返回
        ll_back.setOnClickListener {
            finish()
        }
    }

    fun getUserVerified() {
        // Null parameters mean the request carries no body fields of its own.
        ApiClient.requestNetPost(this, AppConfig.UserVerified, "", null, object : ResultListener {

            override fun onSuccess(json: String?, msg: String?) {
                // The whole json string is parsed into IdentityInfo; the name and ID number are
                // then read from that object.
                var identityInfo = FastJsonUtil.getObject(json, IdentityInfo::class.java)
                tv_name.text = identityInfo.getRealName()
                tv_idcardNum.text = identityInfo.getIdCard()
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
            }

        })
    }

    // This screen handles no events.
    override fun onEventComing(center: EventCenter<*>) {

    }
}
