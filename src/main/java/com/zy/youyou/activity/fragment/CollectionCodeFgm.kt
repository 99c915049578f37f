/*
 * Draws a receive-money QR code from the signed-in user's details and an optional amount.
 * onCreateView registers with EventBus and draws the code. An EventCenter with code 1001 stores
 * its data as money and redraws the code. onDestroyView unregisters, so events only arrive while
 * the view exists.
 */
package com.zy.youyou.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.activity.CollectionMoneyAty
import com.zy.youyou.bean.CodeInfo
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.util.ZxingUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The receive code: a QR of the user's CodeInfo JSON, which a payer scans. "设置金额" opens
 * CollectionMoneyAty, whose event 1001 brings back an amount that the QR then carries.
 */
class CollectionCodeFgm : Fragment() {
    /**
     * Null until an amount event arrives; while null, no amount is encoded and the amount label
     * stays empty.
     */
    var money: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fgm_collection, container, false)
        view.findViewById<View>(R.id.tv_set_money).setOnClickListener {
            startActivity(Intent(context, CollectionMoneyAty::class.java))
        }
        EventBus.getDefault().register(this)
        showCode(view)
        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(center: EventCenter<*>) {
        if (center.eventCode == 1001) {
            money = center.data.toString()
            // view!! relies on registration lasting only from onCreateView to onDestroyView.
            showCode(view!!)
        }
    }

    private fun showCode(view: View) {
        val user = MyApp.getInstance().userInfo
        val info = CodeInfo()
        info.userId = user.userId
        // A missing avatar is encoded as an empty string rather than left null.
        info.headImg = user.userImg ?: ""
        info.nickname = user.nickName
        info.money = money
        view.findViewById<ImageView>(R.id.img_shoukuan_erweima)
                .setImageBitmap(ZxingUtil.getInstance(context).createQRImage(JSON.toJSONString(info), 1200, 1200))
        // For example, money "50" shows as ￥50.
        view.findViewById<TextView>(R.id.tv_money).text = if (money == null) "" else "￥$money"
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
