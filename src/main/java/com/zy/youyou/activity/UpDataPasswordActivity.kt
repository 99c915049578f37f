/*
 * Password-reset screen in the presenter pattern: createPresenter makes an
 * UpDataPasswordAtyPresenter and bindView gives the activity itself as its view. initView builds a
 * 60-second countdown for the get-code button, and tapping the button starts it. Each tick shows
 * the seconds left and disables the button, and onFinish restores the label and enables it again.
 * onDestroy cancels the timer.
 */
package com.zy.youyou.activity

import android.os.CountDownTimer
import android.view.View
import com.zy.youyou.R
import com.zy.youyou.base.BaseActivity
import com.zy.youyou.presenter.UpDataPasswordAtyPresenter
import com.zy.youyou.view.UpDataPasswordAtyView
import kotlinx.android.synthetic.main.activity_up_password.*
import java.util.Random

class UpDataPasswordActivity : BaseActivity<UpDataPasswordAtyView, UpDataPasswordAtyPresenter>(), UpDataPasswordAtyView{
    override fun createPresenter(): UpDataPasswordAtyPresenter {
        return UpDataPasswordAtyPresenter()
    }

    override fun bindView(): UpDataPasswordAtyView {
       return this
    }

    var timer:CountDownTimer? = null
    var flag:Int = 0
    override fun getContentId(): Int {
        return R.layout.activity_up_password
    }

    override fun initData() {

    }

    override fun initView() {
        setTitle("忘记密码")
        countDown()
    }

    override fun logicStart() {

    }

    override fun setListener() {
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        tv_code.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // timer is null only if countDown has not run yet, and then the tap does nothing.
                timer?.start()
            }
        })
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from writing to tv_code after the activity is destroyed.
        timer?.cancel()
    }

    private fun flushTy(){
        getRandom()
    }
    private fun getRandom(){
        // nextInt(99999) gives 0 to 99998; anything under 10000 is raised by 10000, so 4321
        // becomes 14321 and the result always has five digits.
        flag = Random().nextInt(99999)
        if (flag < 10000){
            flag += 10000
        }
    }
    private fun countDown(){
        timer = object : CountDownTimer(60 * 1000, 1000){
            override fun onTick(millisUntilFinished: Long) {
                // With 42000 ms left this shows "42s后重新获取"; the first tick comes right after
                // start, so the button is disabled almost at once.
                tv_code.text = "${millisUntilFinished/1000}"+"s后重新获取"
                tv_code.isEnabled = false
            }

            override fun onFinish() {
                tv_code.text = "获取验证码"
                tv_code.isEnabled = true
            }
        }
    }
}
