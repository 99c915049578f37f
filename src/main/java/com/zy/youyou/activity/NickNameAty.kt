package com.zy.youyou.activity

import android.content.Intent
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import kotlinx.android.synthetic.main.aty_nickname.*

/**
 * One field of the profile: the nickname (extra "nickName", answered with result 101 and "nickName") or, when
 * sent "uuid", the UU number (answered with 103 and "uuid").
 */
class NickNameAty : BaseAty() {
    private val key by lazy { if (intent.hasExtra("uuid")) "uuid" else "nickName" }

    override fun getContentId(): Int {
        return R.layout.aty_nickname
    }

    override fun initView() {
        tv_back.text = if (key == "uuid") "优优号" else "昵称"
        et_name.setText(intent.getStringExtra(key))
    }

    override fun initData() {}

    override fun setListener() {
        ll_back.setOnClickListener { finish() }
        tv_save.setOnClickListener {
            setResult(if (key == "uuid") 103 else 101, Intent().putExtra(key, et_name.text.toString().trim()))
            finish()
        }
    }

    override fun logicStart() {}

    override fun onEventComing(center: EventCenter<*>?) {}
}
