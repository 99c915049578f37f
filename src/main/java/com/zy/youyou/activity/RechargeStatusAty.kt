/*
 * Shows a fixed recharge-success screen: initView hides the back row and reveals the toolbar title
 * and subtitle, and initData fills both with their texts. The subtitle gets a click listener whose
 * body is empty, and logicStart and onEventComing do nothing.
 */
package com.zy.youyou.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter

class RechargeStatusAty:BaseAty(){
    override fun getContentId(): Int {
        return R.layout.aty_recharge_status
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.ll_back).visibility=View.GONE
        findViewById<TextView>(R.id.toolbar_subtitle).visibility=View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).visibility=View.VISIBLE
    }

    override fun initData() {
        findViewById<TextView>(R.id.toolbar_subtitle).text="完成"
        findViewById<TextView>(R.id.toolbar_title).text="充值成功"
    }

    override fun logicStart() {

    }

    override fun setListener() {
        findViewById<TextView>(R.id.toolbar_subtitle).setOnClickListener {

        }
    }

    override fun onEventComing(center: EventCenter<*>) {

    }
}
