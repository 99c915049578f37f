/*
 * Shows one transfer from intent extras (type, time, name, money) and guards the "go to wallet"
 * button. logicStart caches the verification and pay-password flags from Storage, while the
 * gesture is read when the button is tapped. The tap opens the first screen that applies:
 * InformationAty for verification, InformationAty to set a pay password, UnLockAty to check a
 * gesture, or WallteAty.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.util.StringUtil
import kotlinx.android.synthetic.main.aty_transfer_detail.*

class TransferDetailAty : BaseAty() {
    var type: String? = null
    var time: Long? = null
    var name: String? = null
    var money: String? = null
    var isVerification = false
    var isPayPwd:Boolean = false
    override fun initView() {
        type = intent.getStringExtra("type")
        // A missing extra gives 0, so time is never null after this line and the time!! at 218
        // holds as long as initView runs first.
        time = intent.getLongExtra("time",0)
        name = intent.getStringExtra("name")
        money = intent.getStringExtra("money")
    }

    override fun initData() {
        // Only type "send" changes the name label; any other type keeps the layout text.
        if ("send" == type){
            tv_name.text = name + "已收款"
        }
        tv_time.text = "转账时间: " + StringUtil.formatDateSecond(time!!)
        // money comes straight from the extras and may be null when passed to getFormatValue2.
        tv_money.text = "￥" + StringUtil.getFormatValue2(money)
    }

    override fun getContentId(): Int {
        return R.layout.aty_transfer_detail
    }

    override fun logicStart() {
        isVerification = Storage.getVerified()
        isPayPwd = Storage.getPaypwdStatus()
    }

    override fun onEventComing(center: EventCenter<*>) {

    }

    override fun setListener() {
        ll_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        tv_go_wallet.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var intent : Intent
                // The checks run in order and the first one that fails decides: a verified user
                // with no pay password gets InformationAty with "forget", even if a gesture is
                // set.
                if (!isVerification){
                    intent = Intent(this@TransferDetailAty, InformationAty::class.java)
                    intent.putExtra("type","verification")
                }else if (!isPayPwd){
                    intent = Intent(this@TransferDetailAty, InformationAty::class.java)
                    intent.putExtra("type","forget")
                }else if(Storage.getGesture()!=null && !TextUtils.isEmpty(Storage.getGesture())){
                    intent = Intent(this@TransferDetailAty, UnLockAty::class.java)
                    intent.putExtra("type","read")
                }else{
                    intent = Intent(this@TransferDetailAty, WallteAty::class.java)
                }
                startActivity(intent)
            }
        })
    }
}
