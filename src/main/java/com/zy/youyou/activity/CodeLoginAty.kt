/*
 * Code-login screen whose send-code button counts down before it can be used again. initData
 * builds a 60-second CountDownTimer through countDown but does not start it. A tap on the button
 * starts it, each tick relabels and disables the button, and onFinish restores the label and
 * re-enables it. onDestroy cancels the timer.
 */
package com.zy.youyou.activity

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zy.youyou.R
import com.zy.youyou.base.BaseActivity
import com.zy.youyou.presenter.CodeLoginAtyPresenter
import com.zy.youyou.view.CodeLoginAtyView

class CodeLoginAty:BaseActivity<CodeLoginAtyView, CodeLoginAtyPresenter>(), CodeLoginAtyView{
    /**
     * Null until countDown runs from initData; the ?. calls simply skip it while null.
     */
    var timer:CountDownTimer?=null

    override fun getContentId(): Int {
        return R.layout.aty_codelogin
    }

    override fun initView() {
    }

    override fun initData() {
        var tvback=findViewById<TextView>(R.id.tv_back)
        tvback.visibility= View.INVISIBLE

        countDown()
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_send_code).setOnClickListener {
            // onTick disables the button, so while a countdown is running this handler cannot be
            // reached again.
            timer?.start()
        }
    }

    override fun logicStart() {
    }

    override fun bindView(): CodeLoginAtyView {
        return this
    }

    override fun createPresenter(): CodeLoginAtyPresenter {
        return CodeLoginAtyPresenter()
    }

    override fun onDestroy() {
        // Cancelled before super so that pending ticks do not touch views of a destroyed activity.
        timer?.cancel()
        super.onDestroy()
    }

    private fun countDown(){
        timer=object :CountDownTimer(60000,1000){
            override fun onTick(millisUntilFinished: Long) {
                // Shows the whole seconds left, e.g. 59500 ms gives 59.
                findViewById<TextView>(R.id.tv_send_code).text=(millisUntilFinished/1000).toString() +"s后重新获取"
                findViewById<TextView>(R.id.tv_send_code).isEnabled=false
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tv_send_code).text="获取验证码"
                findViewById<TextView>(R.id.tv_send_code).isEnabled=true
            }
        }
    }
}
