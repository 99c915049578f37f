/*
 * Tops up the wallet through Alipay in two steps. order posts the amount to the backend, which
 * returns an order string; getAliInfo hands that string to MyALipayUtils to pay. Both steps report
 * their outcome through the presenter's showPayResult.
 */
package com.zy.youyou.activity

import com.zy.youyou.R
import com.zy.youyou.alipay.MyALipayUtils
import com.zy.youyou.base.BaseActivity
import com.zy.youyou.bean.WxBean
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.presenter.PayAtyPresenter
import com.zy.youyou.util.ToastUtil
import com.zy.youyou.view.PayAtyView
import kotlinx.android.synthetic.main.aty_recharge_center.*

/**
 * Wallet top-up with Alipay: alipay/pay turns the amount into an order string, which Alipay pays; the
 * answer is shown through the presenter.
 */
class RechargeCenterAty : BaseActivity<PayAtyView, PayAtyPresenter>(), PayAtyView {

    override fun getContentId(): Int {
        return R.layout.aty_recharge_center
    }

    override fun createPresenter(): PayAtyPresenter {
        return PayAtyPresenter()
    }

    // The activity is its own view for the presenter.
    override fun bindView(): PayAtyView {
        return this
    }

    override fun initView() {
        tv_back.text = "充值"
    }

    override fun initData() {}

    override fun setListener() {
        ll_back.setOnClickListener { finish() }
        tv_commit.setOnClickListener { order() }
    }

    override fun logicStart() {}

    fun order() {
        val money = et_money.text.toString().trim()
        // Only emptiness is checked here; the trimmed amount goes to the backend as typed, with no
        // format or range check.
        if (money.isEmpty()) {
            ToastUtil.show("请输入充值金额")
            return
        }
        val map = HashMap<String, Any>()
        map["money"] = money
        ApiClient.requestNetPost(this, AppConfig.aliPay, "正在下单...", map, object : ResultListener {
            override fun onSuccess(data: String?, msg: String?) {
                presenter.getAliPay(data!!)
            }

            override fun onFailure(msg: String?) {
                // A null failure message is reported as an empty one.
                presenter.showPayResult(msg ?: "")
            }
        })
    }

    // A successful payment reports a fixed text; any other outcome reports Alipay's memo as given.
    override fun getAliInfo(aliBean: String) {
        MyALipayUtils.ALiPayBuilder()
                .setOnPayResultListener { paid, memo -> presenter.showPayResult(if (paid) "充值成功" else memo) }
                .build().toALiPay(this, aliBean)
    }

    override fun showPayResult(msg: String) {
        ToastUtil.show(msg)
    }

    // Left empty because only Alipay is offered on this screen.
    override fun getWxOrderInfo(wxBean: WxBean.DataBean) {}
}
