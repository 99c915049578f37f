/*
 * Declares the payment callbacks this module reports through, and holds the nullable listener that
 * PayAtyPresenter sets to itself.
 */
package com.zy.youyou.module

import com.example.mymvp.mvp.BaseModule
import com.zy.youyou.bean.WxBean

class PayAtyModule : BaseModule {
    interface getPayResult {
        fun showPayResult(msg: String)
        fun getAliPay(alibean: String)
        fun getWxOrderInfo(wxBean: WxBean.DataBean)
    }

    var listener: getPayResult? = null
}
