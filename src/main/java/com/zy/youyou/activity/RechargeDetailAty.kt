/*
 * Shows one recharge record that the previous screen passes as the serializable extra
 * "rechargeInfo". initView sets the header text and reads the record, then initData copies its
 * fields into the layout's text views. initData therefore depends on initView having run first.
 * The back button simply finishes the screen.
 */
package com.zy.youyou.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.bean.RechargeInfo
import com.zy.youyou.util.StringUtil

/**
 *交易详情
 */
class RechargeDetailAty : BaseAty(){

    var info: RechargeInfo.ListBean?=null

    override fun getContentId(): Int {
        return R.layout.aty_rechargedetail
    }

    override fun onEventComing(center: EventCenter<*>) {

    }

    override fun initView() {
        val tvBack = findViewById<TextView>(R.id.tv_back)
        // The tv_back view is reused here as the screen's title label.
        tvBack.text = "充值详情"

        // The `as` cast to a non-null type throws if the extra is missing or has a different type.
        info=intent.getSerializableExtra("rechargeInfo") as RechargeInfo.ListBean
        

    }

    override fun initData() {
        // info is assigned in initView; record!! throws if it is still null.
        val record = info
        val tvMoney = findViewById<TextView>(R.id.tv_money)
        // The amount is converted to text as is; orderMoney below gets a currency unit appended.
        tvMoney.text = record!!.paymentMoney.toString() + ""
        val tvStatus = findViewById<TextView>(R.id.tv_status)
        tvStatus.text = record.showOrderStatus
        val tvState = findViewById<TextView>(R.id.tv_state)
        tvState.text = record.description
        val tvPhone = findViewById<TextView>(R.id.tv_phone)
        tvPhone.text = record.attr1
        val tvCash = findViewById<TextView>(R.id.tv_cash)
        tvCash.text = record.orderMoney.toString() + "元"
        // Order types 1, 2 and 3 map to three fixed payment-method labels. Any other value leaves
        // tv_type with its layout text.
        if (record.orderType == 1) {
            val tvType = findViewById<TextView>(R.id.tv_type)
            tvType.text = "支付宝"
        } else if (record.orderType == 2) {
            val tvType = findViewById<TextView>(R.id.tv_type)
            tvType.text = "微信"
        } else if (record.orderType == 3) {
            val tvType = findViewById<TextView>(R.id.tv_type)
            tvType.text = "零钱"
        }
        val tvTime = findViewById<TextView>(R.id.tv_time)
        // The raw createTime value is turned into display text by StringUtil.formatDateSecond.
        tvTime.text = StringUtil.formatDateSecond(record.createTime)

        val tvOrdernum = findViewById<TextView>(R.id.tv_orderNum)
        tvOrdernum.setText(record.orderCode);
    }

    override fun logicStart() {

    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(  object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

}
