/*
 * Relays payment results from PayAtyModule to PayAtyView. createModule registers this presenter as
 * the module's listener, and each callback passes its argument unchanged to the matching view
 * method.
 */
package com.zy.youyou.presenter

import com.example.mymvp.mvp.BasePresenter
import com.zy.youyou.bean.WxBean
import com.zy.youyou.module.PayAtyModule
import com.zy.youyou.view.PayAtyView

class PayAtyPresenter : BasePresenter<PayAtyModule, PayAtyView>(), PayAtyModule.getPayResult {
    /**
     * view is nullable, so if no view is attached the result is silently dropped.
     */
    override fun getWxOrderInfo(wxBean: WxBean.DataBean) {
        view?.getWxOrderInfo(wxBean)
    }

    override fun getAliPay(alibean: String) {
        view?.getAliInfo(alibean)
    }

    override fun showPayResult(msg: String) {
        view?.showPayResult(msg)
    }


    override fun createModule() {
        setModule(PayAtyModule())
        module.listener=this
    }


}
