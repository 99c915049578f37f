/*
 * Collects a bank card number, phone number and verification code for a holder whose name and ID
 * number arrive as intent extras. Three text watchers each keep one flag and share tv_commit's
 * background: any empty field turns it gray, and only when all three flags are true does it turn
 * green. The send-code button starts a 60-second countdown timer built in initData, and onDestroy
 * cancels it. Once all fields are filled, the commit button only closes the screen.
 */
package com.zy.youyou.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import kotlinx.android.synthetic.main.aty_bindbank.*

class BindBankCardAty : BaseAty() {
    // Read from intent extras in initView and shown in initData; null when the extra is absent.
    var name: String? = null
    var cardNum: String? = null
    var haveCardNum = false
    var havePhone = false
    var haveCode = false
    // Built by countDown and restarted by each press of tv_send_code; null until countDown has
    // run.
    var timer: CountDownTimer? = null
    override fun initView() {
        name = intent.getStringExtra("name")
        cardNum = intent.getStringExtra("cardNum")
    }

    override fun onEventComing(center: EventCenter<*>?) {
    }


    override fun getContentId(): Int {
        return R.layout.aty_bindbank
    }

    override fun initData() {
        tv_name.text = name
        tv_idcardNum.text = cardNum
        countDown()
    }

    override fun logicStart() {
        et_cardNum.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    haveCardNum = true
                } else {
                    haveCardNum = false
                    tv_commit.setBackgroundResource(R.drawable.gray1_btn_bg)
                }
                // The green check runs after the flag update, so filling the last missing field
                // turns the button green, e.g. entering the card number while phone and code are
                // already filled.
                if (havePhone && haveCardNum && haveCode) {
                    tv_commit.setBackgroundResource(R.drawable.green_yuanjiao)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })

        tv_phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    havePhone = true
                } else {
                    havePhone = false
                    tv_commit.setBackgroundResource(R.drawable.gray1_btn_bg)
                }
                if (havePhone && haveCardNum && haveCode) {
                    tv_commit.setBackgroundResource(R.drawable.green_yuanjiao)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    haveCode = true
                } else {
                    haveCode = false
                    tv_commit.setBackgroundResource(R.drawable.gray1_btn_bg)
                }
                if (havePhone && haveCardNum && haveCode) {
                    tv_commit.setBackgroundResource(R.drawable.green_yuanjiao)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
    }

    override fun setListener() {
        ll_back.setOnClickListener {
            finish()
        }
        tv_send_code.setOnClickListener {
            timer?.start()
        }
        tv_commit.setOnClickListener {
            if (havePhone && haveCardNum && haveCode) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Cancelled before destruction so pending ticks do not write to the views of a finished
        // activity.
        timer?.cancel()
        super.onDestroy()
    }

    private fun countDown() {
        timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                tv_send_code.text = "获取验证码"
                tv_send_code.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, e.g. 59000 ms gives 59; the button stays disabled
                // until onFinish re-enables it.
                tv_send_code.text = (millisUntilFinished / 1000).toString() + "s后重新获取"
                tv_send_code.isEnabled = false
            }
        }
    }
}
