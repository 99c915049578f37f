package com.zy.youyou.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import java.util.regex.Pattern

/**
 * Sets an amount. Without a payment code, the amount is returned over the bus. With one, a
 * collection request is sent.
 */
class CollectionMoneyAty : BaseAty(){
    var number:String?=null
    var haveMoney:Boolean=false

    override fun getContentId(): Int {
        return R.layout.aty_collection_money
    }

    override fun initView() {
        var tvback=findViewById<TextView>(R.id.tv_back)
        tvback.text="设置金额"

        // number stays null when the extra is absent, which selects the bus path on commit.
        if (intent.getStringExtra("number")!=null){
            number= intent.getStringExtra("number")
        }
    }

    override fun onEventComing(center: EventCenter<*>) {
    }

    override fun initData() {
        findViewById<EditText>(R.id.et_money).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // haveMoney follows whether the field is non-empty and gates the commit button, whose
            // background switches to match.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    haveMoney=true
                    findViewById<TextView>(R.id.tv_commit).setBackgroundResource(R.drawable.login_circle_bg1)
                }
                else{
                    haveMoney=false
                    findViewById<TextView>(R.id.tv_commit).setBackgroundResource(R.drawable.login_circle_bg)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // When the new text breaks the amount pattern, the characters from just before the
                // cursor to the selection end are removed, undoing the last keystroke. For
                // example, typing 5 after "12.34" yields "12.345", which is cut back to "12.34".
                // The edit re-enters this watcher, but the shortened text matches, so it stops
                // there. With the cursor at the start (the leading digit deleted) there is no
                // keystroke before it to undo, and the text is left as it is.
                if (s!=null && !TextUtils.isEmpty(s)){
                    val selectionStart = findViewById<EditText>(R.id.et_money).getSelectionStart()
                    val selectionEnd = findViewById<EditText>(R.id.et_money).getSelectionEnd()
                    if (selectionStart > 0 && !isOnlyPointNumber(findViewById<EditText>(R.id.et_money).text.toString())) {
                        s.delete(selectionStart - 1, selectionEnd)
                    }
                }
            }
        })
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            if (haveMoney){
                // With no payment code, posts event 1001 carrying the amount text and closes.
                if (number==null || TextUtils.isEmpty(number)){
                    EventBus.getDefault().post(EventCenter<Any>(1001,findViewById<EditText>(R.id.et_money).text.toString()))
                    finish()
                }
                else{
                    getPayCash()
                }
            }
        }
    }

    override fun logicStart() {
    }

    /**
     * 及支持两位小数的数字，包括整数
     * @param number
     * @return true则是
     */
    fun isOnlyPointNumber(number: String): Boolean {
        // Matches digits, an optional point and at most two decimals. "12", "12." and "12.50"
        // match; ".5" and "1.234" do not.
        val regex = "^\\d+\\.?\\d{0,2}$"
        return Pattern.compile(regex).matcher(number).matches()
    }

    fun getPayCash(){
        val params: MutableMap<String, Any> = HashMap()
        params["money"] = findViewById<EditText>(R.id.et_money).text.toString()
        params["toUserPaymentCode"] =number!!
        params["type"] =1

        ApiClient.requestNetPost(this, AppConfig.CollectionQR, "", params, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                ToastUtil.show(msg)
                finish()
            }

            // On failure the screen stays open so the amount can be retried.
            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
            }
        })
    }
}
