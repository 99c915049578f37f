/*
 * Callbacks that PayAtyPresenter calls to hand payment results and order data to the screen.
 */
package com.zy.youyou.view

import com.example.mymvp.mvp.BaseView
import com.zy.youyou.bean.WxBean

interface PayAtyView : BaseView {
    fun showPayResult(msg: String)
    fun getAliInfo(aliBean: String)
    fun getWxOrderInfo(wxBean: WxBean.DataBean)
}
