/*
 * Wallet hub that opens payment settings, recharge, withdraw, bill details and payment-code
 * screens. It reacts to two events: code 107 closes it, and code 9 refreshes tv_money from the
 * cached user info's money, formatted by StringUtil.getFormatValue2. When started with type
 * "setPwd", it shows a GoSetPayPwdDialog whose commit opens EditPaymentPwdAty1 in set-password
 * mode. onResume asks MyApp to refresh user info on each return.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.view.View
import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.dialog.GoSetPayPwdDialog
import com.zy.youyou.util.StringUtil
import kotlinx.android.synthetic.main.aty_wallte.*

class WallteAty : BaseAty() {

    // Built in initData with setCancelable(false), so only the dissmiss and commit callbacks below
    // close it.
    var dialog: GoSetPayPwdDialog? = null
    var gosetPwd: String? = null

    override fun onEventComing(center: EventCenter<*>) {
        // Code 107 is posted by UpLoadIdCardAty after a successful upload, so this screen closes
        // too.
        if (center.eventCode==107)finish()
        else if (center.eventCode==9)
            tv_money.setText(StringUtil.getFormatValue2(MyApp.getInstance().userInfo.money))
    }

    override fun getContentId(): Int {
        return R.layout.aty_wallte
    }

    override fun initView() {
        tv_back.visibility=View.VISIBLE
        tv_title.visibility=View.GONE
    }

    override fun initData() {
        gosetPwd = intent.getStringExtra("type")
        dialog = GoSetPayPwdDialog()
        dialog!!.setCancelable(false)
    }

    override fun logicStart() {
        // Any other or missing "type" extra skips the prompt.
        if (gosetPwd == "setPwd"){
            dialog!!.show(supportFragmentManager,"")
        }
        // The callbacks are attached whether or not the dialog was shown.
        dialog?.setOnClick(object : GoSetPayPwdDialog.OnClick{
            override fun dissmiss() {
                dialog!!.dismiss()
            }
            override fun commit() {
                // Passes type "setPwd" on to EditPaymentPwdAty1 and then dismisses the dialog.
                val intent=Intent(this@WallteAty, EditPaymentPwdAty1::class.java)
                intent.putExtra("type","setPwd")
                startActivity(intent)
                dialog!!.dismiss()
            }
        })
    }

    override fun setListener() {
        tv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        ll_paySet.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val intent= Intent(this@WallteAty, PaymentMannagerAty::class.java)
                // Adds type "set" only while Storage reports no payment password, letting
                // PaymentMannagerAty tell the two cases apart.
                if (!Storage.getPaypwdStatus()){
                    intent.putExtra("type","set")
                }
                startActivity(intent)
            }
        })

        ll_recharge.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                startActivity(Intent(this@WallteAty, RechargeCenterAty::class.java))
            }
        })

        ll_withdraw.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                startActivity(Intent(this@WallteAty, WithdrawAty::class.java))
            }
        })
        ll_orderDetail.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(this@WallteAty, BillDetailAty::class.java))
            }
        })
        img_paycode.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The intent is built with the application instance, but it is still started from
                // this activity.
                startActivity(Intent(MyApp.getInstance(), PaymentCodeAty::class.java))

            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen.
        MyApp.getInstance().UpUserInfo()
    }
}
