/*
 * Lists the ways to withdraw, shown as a single Alipay row. Each time the screen resumes, it
 * reloads the bank info and shows the Alipay row or the add icon, whichever applies. Add and edit
 * both open EditPaymentPwdAty with type "verified". Tapping the Alipay row returns its text with
 * result code 101 and closes the screen. The RecyclerView gets a layout manager in initData and an
 * adapter over a new empty list in logicStart.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.zy.youyou.R
import com.zy.youyou.activity.adapter.WithdrawTypeAdp
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.BankDetailInfo
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.util.StringUtil
import com.zy.youyou.util.ToastUtil

import java.util.ArrayList

class WithdrawTypeListAty : BaseAty() {
    override fun onEventComing(eventCenter: EventCenter<*>?) {}
    override fun getContentId(): Int {
        return R.layout.aty_typelist
    }

    override fun initView() {
        val tvBack = findViewById<TextView>(R.id.tv_back)
        tvBack.text = "提现方式"
        Glide.with(this).load(R.mipmap.add).into(findViewById<ImageView>(R.id.img_right))
    }

    override fun initData() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyType = findViewById<RecyclerView>(R.id.recy_type)
        recyType.layoutManager = layoutManager
    }

    var typeList: ArrayList<String>? = null
    var typeAdp: WithdrawTypeAdp? = null
    override fun logicStart() {
        typeList = java.util.ArrayList()
        typeAdp = WithdrawTypeAdp(typeList)
        val recyType = findViewById<RecyclerView>(R.id.recy_type)
        recyType.adapter = typeAdp
    }

    override fun setListener() {
        findViewById<View>(R.id.ll_back).setOnClickListener { finish() }
        // The add icon and the edit icon start the same screen with the same extra.
        findViewById<View>(R.id.img_right).setOnClickListener {
            val intent = Intent(this@WithdrawTypeListAty, EditPaymentPwdAty::class.java)
            intent.putExtra("type", "verified")
            startActivity(intent)
        }
        findViewById<View>(R.id.img_edit).setOnClickListener {
            val intent = Intent(this@WithdrawTypeListAty, EditPaymentPwdAty::class.java)
            intent.putExtra("type", "verified")
            startActivity(intent)
        }
        findViewById<View>(R.id.ll_alipay).setOnClickListener {
            val intent = Intent()
            val alipay = findViewById<TextView>(R.id.tv_alipay)
            // The trimmed row text becomes the "type" extra, which WithdrawAty shows as the
            // account label.
            val type = alipay.text.toString().trim { it <= ' ' }
            intent.putExtra("type", type)
            // 101 is the result code WithdrawAty accepts for request 100; leaving through ll_back
            // returns no result, so the caller keeps its current way.
            setResult(101, intent)
            finish()
        }
    }

    /**
     * Reloading on every resume means an account bound in EditPaymentPwdAty appears as soon as the
     * user comes back.
     */
    override fun onResume() {
        super.onResume()
        getWithDrawList()
    }

    fun getWithDrawList() {
        ApiClient.requestNetPost(this, AppConfig.bankInfo, "", null, object : ResultListener {
            override fun onSuccess(data: String?, describe: String?) {
                val bankDetailInfo = FastJsonUtil.getObject(data, BankDetailInfo::class.java)
                // With an account, the row shows and the add icon hides; without one, the row
                // hides and the add icon shows.
                if (!StringUtil.isEmpty(bankDetailInfo.alipay)) {
                    findViewById<View>(R.id.ll_alipay).visibility = View.VISIBLE
                    val alipay = findViewById<TextView>(R.id.tv_alipay)
                    alipay.text = bankDetailInfo.alipay
                    val imgRight = findViewById<ImageView>(R.id.img_right)
                    imgRight.visibility = View.GONE
                } else {
                    findViewById<View>(R.id.ll_alipay).visibility = View.GONE
                    val imgRight = findViewById<ImageView>(R.id.img_right)
                    imgRight.visibility = View.VISIBLE
                }
            }

            override fun onFailure(describe: String?) {
                // On failure only a toast appears; the row and icon keep their previous
                // visibility, which is the layout default on the first load.
                ToastUtil.show(describe)
            }
        })
    }
}
