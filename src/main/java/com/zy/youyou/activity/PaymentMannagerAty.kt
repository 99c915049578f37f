/*
 * Shows the payment management screen, whose rows depend on the "type" string extra read in
 * initData. The value "set" shows only the set-password row, and any other value or a missing
 * extra shows the edit and forget rows instead. Each row click opens another screen, passing a
 * "type" extra where that screen is given one. The screen finishes itself when an event with code
 * 107 arrives.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter

class PaymentMannagerAty : BaseAty(){
    /**
     * Stays null when the intent has no "type" extra; logicStart treats that like any value other
     * than "set".
     */
    var type:String?=null
    override fun getContentId(): Int {
        return R.layout.aty_payment
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.llayout_title_1).setBackgroundColor(resources.getColor(R.color.gray))
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_back).setText("支付管理")
        type=intent.getStringExtra("type")
    }

    override fun logicStart() {
        // This is an exact, case-sensitive match. For example, "set" shows one row, while null,
        // "edit" or "Set" fall to the else branch and show the other two.
        if(type!=null&&type.equals("set")){
            findViewById<RelativeLayout>(R.id.rl_set_pwd).visibility=View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_edit_pwd).visibility=View.GONE
            findViewById<RelativeLayout>(R.id.rl_forget_pwd).visibility=View.GONE
        }else{
            findViewById<RelativeLayout>(R.id.rl_set_pwd).visibility=View.GONE
            findViewById<RelativeLayout>(R.id.rl_edit_pwd).visibility=View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_forget_pwd).visibility=View.VISIBLE
        }
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
        // logicStart never changes this row's visibility, so its click handler is set up for every
        // type.
        findViewById<RelativeLayout>(R.id.rl_lock).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                var intent= Intent(this@PaymentMannagerAty,UnLockAty::class.java)
                intent.putExtra("type","edit")
                startActivity(intent)
            }

        })
        findViewById<RelativeLayout>(R.id.rl_set_pwd).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Setting a password opens EditPaymentPwdAty1 with type "setPwd". The edit row
                // below opens EditPaymentPwdAty with no extra.
                var intent= Intent(this@PaymentMannagerAty,EditPaymentPwdAty1::class.java)
                intent.putExtra("type","setPwd")
                startActivity(intent)
            }

        })
        findViewById<RelativeLayout>(R.id.rl_edit_pwd).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                var intent= Intent(this@PaymentMannagerAty,EditPaymentPwdAty::class.java)
                startActivity(intent)

            }

        })
        findViewById<RelativeLayout>(R.id.rl_forget_pwd).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                var intent= Intent(this@PaymentMannagerAty,InformationAty::class.java)
                intent.putExtra("type","forget")
                startActivity(intent)
            }

        })
    }

    override fun onEventComing(eventCenter: EventCenter<*>?) {
        // A null event or any code other than 107 is ignored.
        if(eventCenter!=null&&eventCenter.eventCode==107){
            finish()
        }
    }
}
