/*
 * Shows two tabs that switch one container between a PaymentFgm and a CollectionCodeFgm, with a
 * TextView per tab marking which is selected. initView creates the fragments, initData stores them
 * by tab index, and logicStart places the first one. A tab click sets index and calls selected,
 * which hides the old fragment, adds the new one on first use, and moves the highlight.
 */
package com.zy.youyou.activity

import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zy.youyou.R
import com.zy.youyou.activity.fragment.CollectionCodeFgm
import com.zy.youyou.activity.fragment.PaymentFgm
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter

class PaymentCodeAty : BaseAty(){
    /**
     * Slot 0 is the payment tab and slot 1 the collection tab; texts, index and currentTabIndex
     * use the same positions.
     */
    var fragments=arrayOfNulls<Fragment>(2)//存放Fragment的上限为2，
    var texts = arrayOfNulls<TextView>(2)
    var currentTabIndex: Int = 0
    var index: Int = 0
    var paymentFgm:PaymentFgm?=null
    var collectionCodeFgm:CollectionCodeFgm?=null
    override fun getContentId(): Int {
        return R.layout.aty_paycode
    }

    override fun initView() {
        paymentFgm= PaymentFgm();
        collectionCodeFgm= CollectionCodeFgm()
    }

    override fun initData() {
        // Needs initView to have run first, or these null assertions throw.
        fragments[0] = paymentFgm!!
        fragments[1]=collectionCodeFgm!!
        texts[0] =findViewById(R.id.tv_fukuan)
        texts[1]=findViewById(R.id.tv_shoukuan)
        texts[0]!!.isSelected=true
    }

    override fun logicStart() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Only the payment fragment goes into the container at start, so it is already added when
        // selected later hides it.
        fragmentTransaction.replace(R.id.framelayout, paymentFgm!!)
        fragmentTransaction.commitAllowingStateLoss()

    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.tv_fukuan).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                index = 0
                selected()
                findViewById<RelativeLayout>(R.id.rl_bg).setBackgroundResource(R.mipmap.paycode_bg)

            }

        })
        findViewById<TextView>(R.id.tv_shoukuan).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                index = 1
                selected()
                findViewById<RelativeLayout>(R.id.rl_bg).setBackgroundResource(R.mipmap.collection_bg)
            }

        })
    }

    override fun onEventComing(eventCenter: EventCenter<*>) {
    }
    fun selected() {
        // Clicking the tab already shown starts no transaction and only reapplies the highlight.
        if (currentTabIndex != index) {

            val trx = supportFragmentManager.beginTransaction()
            trx.hide(fragments[currentTabIndex]!!)
            // The collection fragment is added on its first selection only; later switches just
            // hide and show, so neither fragment is recreated.
            if (!fragments[index]!!.isAdded) {
                trx.add(R.id.framelayout, fragments[index]!!)
            }
            trx.show(fragments[index]!!).commit()
        }
        texts[currentTabIndex]!!.isSelected=false
        texts[index]!!.isSelected=true
        currentTabIndex = index
    }
}
