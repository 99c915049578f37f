/*
 * Binds one recharge record per list row, writing the amount, a payment-method label, the status
 * text and the formatted creation time into the row's four text views.
 */
package com.zy.youyou.activity.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zy.youyou.R
import com.zy.youyou.bean.RechargeInfo
import com.zy.youyou.util.StringUtil

class RechargeInfoAdp(data: MutableList<RechargeInfo.ListBean>?) : BaseQuickAdapter<RechargeInfo.ListBean, BaseViewHolder>(R.layout.adp_recharge_info, data) {
    override fun convert(helper: BaseViewHolder?, item: RechargeInfo.ListBean?) {
        // The holder and item are forced non-null with !! below, so a null holder or item throws
        // instead of leaving the row blank.
        val tvNum = helper?.getView<TextView>(R.id.tv_num);
        val tvMethod = helper?.getView<TextView>(R.id.tv_method);
        val tvState = helper?.getView<TextView>(R.id.tv_state);
        val tvDate = helper?.getView<TextView>(R.id.tv_date);

        tvNum!!.setText(item!!.paymentMoney.toString() + "");
        // Only payType 1 and 2 get their own labels; every other code, including 0 or unknown
        // values, falls through to the third label.
        if (item!!.payType == 1) {
            tvMethod!!.setText("支付宝");
        } else if (item!!.payType == 2) {
            tvMethod!!.setText("微信");
        } else {
            tvMethod!!.setText("零钱");
        }

        tvState!!.setText(item!!.showOrderStatus);
        tvDate!!.setText(StringUtil.formatDateSecond(item!!.createTime))

    }

}
