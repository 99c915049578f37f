/*
 * Screen for withdrawing the user's balance to a bound Alipay account. It shows the cached balance
 * and asks the server for the bound account, which sets the payout way. The user can also pick the
 * way on WithdrawTypeListAty, which is started with request code 100 and answers with 101. The
 * amount field allows at most two decimals unless the "all" button filled it. Commit opens a
 * bottom keypad dialog, and a full password triggers withdraw, which posts money, way and
 * password. A separate Alipay authorisation path runs AuthTask on a worker thread and sends the
 * result to mHandler.
 */
package com.zy.youyou.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alipay.sdk.app.AuthTask
import com.bumptech.glide.Glide
import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.alipay.AuthResult
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.BankDetailInfo
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.custview.CommonDialog
import com.zy.youyou.custview.CustomerKeyboard
import com.zy.youyou.custview.PasswordEditText
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.util.StringUtil
import com.zy.youyou.util.ToastUtil

import java.util.HashMap
import java.util.regex.Pattern

class WithdrawAty : BaseAty() {
    /**
     * Set true by the text watcher once the amount field has text; the commit button opens the
     * password dialog only while it is true.
     */
    var haveCash = false
    /**
     * True while the amount was filled by the "all" button, so the decimal filter leaves the
     * balance string as it is; emptying the field clears it.
     */
    var isAllMoney = false
    /**
     * Message.what that Authorisation sends and mHandler checks for.
     */
    var SDK_AUTH_FLAG = 201
    /**
     * -1 means no payout way yet, and withdraw refuses below 0; both the server lookup and the
     * list screen set it to 1, which is sent as "way".
     */
    var type = -1
    override fun onEventComing(eventCenter: EventCenter<*>?) {}
    override fun initView() {
        val tvBack = findViewById<TextView>(R.id.tv_back)
        tvBack.text = "余额提现"
    }

    override fun initData() {
        val tvShowCash = findViewById<TextView>(R.id.tv_show_cash)
        // Uses the balance held in MyApp's user info; this screen never refreshes it from the
        // server.
        tvShowCash.text = "可提现金额￥" + MyApp.getInstance().userInfo.money
        getWithDrawList()
    }

    override fun logicStart() {
        findViewById<EditText>(R.id.et_money).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A non-empty field switches commit to the highlighted background, and an empty
                // one restores the plain background.
                if (s != null && !TextUtils.isEmpty(s)) {
                    haveCash = true
                    findViewById<TextView>(R.id.tv_commit).setBackgroundResource(R.drawable.login_circle_bg1)
                } else {
                    findViewById<TextView>(R.id.tv_commit).setBackgroundResource(R.drawable.login_circle_bg)
                    isAllMoney = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    // Only typed input is filtered; afterTextChanged sees the edit already
                    // applied, and the delete below re-enters this watcher with the shorter text,
                    // which then passes.
                    if (isAllMoney == false) {
                        // 输入不合法时删除刚输入的字符
                        val start = findViewById<EditText>(R.id.et_money).selectionStart
                        val end = findViewById<EditText>(R.id.et_money).selectionEnd
                        if (start > 0 && !isOnlyPointNumber(findViewById<EditText>(R.id.et_money).getText().toString())) {
                            // Assumes a single character was just typed before the cursor. For
                            // example, "12.345" with the cursor at 6 deletes index 5 and leaves
                            // "12.34". With the cursor at the start nothing is before it to delete.
                            s.delete(start - 1, end)
                        }
                    }
                }
            }
        })
    }

    override fun setListener() {
        findViewById<View>(R.id.ll_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<View>(R.id.rl_selected).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@WithdrawAty, WithdrawTypeListAty::class.java)
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(intent, 100)
            }
        })

        //全部提现
        findViewById<View>(R.id.tv_all_cash).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The flag is set before setText so the watcher callbacks that setText fires
                // already skip the filter.
                isAllMoney = true
                findViewById<EditText>(R.id.et_money).setText(MyApp.getInstance().userInfo.money.toString())
            }
        })
        findViewById<View>(R.id.tv_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (haveCash) {
                    // When the stored status is false, only a toast appears, pointing the user to
                    // the wallet to bind identity and set a payment password.
                    if (Storage.getPaypwdStatus()) {
                        PayPassword()
                    } else {
                        ToastUtil.show("请前往我的钱包中绑定身份并设置支付密码")
                    }
                }
            }
        })
    }

    //判断金额是否合法
    fun isOnlyPointNumber(number: String): Boolean {
        // One or more digits, an optional dot, then up to two digits: "12", "12." and "12.34"
        // match, while ".5" and "12.345" do not.
        val regex = "^\\d+\\.?\\d{0,2}$"
        val p = Pattern.compile(regex)
        val m = p.matcher(number)
        return m.matches()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The chosen Alipay account is shown and becomes the payout way (the field type, 1).
        if (requestCode == 100 && resultCode == 101) {
            // The extra holds the account text from the list screen and shadows the field; the
            // field itself is set through this.type.
            val type = data?.getStringExtra("type")
            val accountType = findViewById<TextView>(R.id.tv_accountType)
            accountType.text = type
            this.type = 1
            Glide.with(this).load(R.mipmap.ali).into(findViewById<ImageView>(R.id.img_icon))
        }
    }

    /**
     * authV2 blocks, so it runs on a new thread, and its result map travels to mHandler as
     * msg.obj.
     */
    fun Authorisation(info: String) {
        val authRunnable = Runnable {
            // 构造AuthTask 对象
            val authTask = AuthTask(this@WithdrawAty)
            // 调用授权接口，获取授权结果
            val result = authTask.authV2(info, true)
            val msg = Message()
            msg.what = SDK_AUTH_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 在子线程中调用
        val authThread = Thread(authRunnable)
        authThread.start()
    }

    fun getAuthInfo() {
        ApiClient.requestNetPost(this, AppConfig.AliWithDrawMoney, "", null, object : ResultListener {
            override fun onSuccess(data: String?, describe: String?) {
                // data!! throws if the server reports success with null data.
                Authorisation(data!!)
            }

            override fun onFailure(describe: String?) {
                ToastUtil.show(describe)
            }
        })
    }

    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : Handler() {
        override fun sendMessageAtTime(msg: Message?, uptimeMillis: Long): Boolean {
            if (msg?.what == SDK_AUTH_FLAG) {
                // 检查结果为"9000"且result_code
                // 为"200"则代表授权成功，其他状态码为失败
                val authResult = AuthResult(msg?.obj as Map<String, String>, true)
                val resultStatus = authResult.resultStatus
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                }
            }
            return super.sendMessageAtTime(msg, uptimeMillis)
        }
    }

    override fun getContentId(): Int {
        return R.layout.aty_withdraw
    }

    /**
     * Posts to the same bank-info endpoint as the list screen. With no Alipay account, the label
     * and type stay unchanged, so withdraw later asks for an account.
     */
    fun getWithDrawList() {
        ApiClient.requestNetPost(this, AppConfig.bankInfo, "", null, object : ResultListener {
            override fun onSuccess(data: String?, describe: String?) {
                val bankDetailInfo = FastJsonUtil.getObject(data, BankDetailInfo::class.java)
                if (!StringUtil.isEmpty(bankDetailInfo.alipay)) {
                    val accountType = findViewById<TextView>(R.id.tv_accountType)
                    accountType.text = bankDetailInfo.alipay
                    type = 1
                }
            }

            override fun onFailure(describe: String?) {
                ToastUtil.show(describe)
            }
        })
    }

    private fun PayPassword() {
        // A full-width bottom dialog with a custom keypad; its views are looked up only after
        // create().show().
        val dialogBuilder = CommonDialog.Builder(this).fullWidth().fromBottom().setView(R.layout.dialog_customer_keyboard)
        dialogBuilder.setOnClickListener(R.id.delete_dialog) { dialogBuilder.dismiss() }
        dialogBuilder.create().show()
        val customerKeyboard = dialogBuilder.getView<CustomerKeyboard>(R.id.keyboard)
        val mPasswordEditText = dialogBuilder.getView<PasswordEditText>(R.id.et_pwd_editText)
        customerKeyboard.setOnCustomerKeyboardClickListener(object : CustomerKeyboard.CustomerKeyboardClickListener {
            override fun click(number: String) {
                // Keypad labels come through as strings: the back key closes the dialog, the
                // forgot-password key opens InformationAty with "forget" and leaves the dialog
                // open, and any other key is a digit.
                if ("返回" == number) {
                    dialogBuilder.dismiss()
                } else if ("忘记密码？" == number) {
                    val intent = Intent(this@WithdrawAty, InformationAty::class.java)
                    intent.putExtra("type", "forget")
                    startActivity(intent)
                } else {
                    mPasswordEditText.addPassword(number)
                }
            }

            override fun delete() {
                mPasswordEditText.deleteLastPassword()
            }
        })
        mPasswordEditText.setOnPasswordFullListener(object : PasswordEditText.PasswordFullListener {
            // Submits first and then closes; if withdraw rejects the input, the dialog still
            // closes and the password is lost.
            override fun passwordFull(password: String) {  //自动隐藏弹框与键盘
                withdraw(password)
                dialogBuilder.dismiss()
            }
        })
    }

    fun withdraw(password: String) {
        val map: MutableMap<String, Any> = HashMap()
        // Checks run in order: payout way first, then the trimmed amount; each failure shows a
        // toast and sends nothing.
        if (type < 0) {
            ToastUtil.toast("请添加提现账户")
            return
        }
        if (StringUtil.isEmpty(findViewById<EditText>(R.id.et_money).text.toString().trim { it <= ' ' })) {
            ToastUtil.toast("请输入提现金额")
            return
        }
        // Sends the raw field text, not the trimmed value used in the check.
        map["money"] = findViewById<EditText>(R.id.et_money).text.toString()
        map["way"] = type.toString()
        map["payPassword"] = password
        ApiClient.requestNetPost(this, AppConfig.withdraw, "正在提交", map, object : ResultListener {
            // Success shows the server message and closes the screen; failure only shows the
            // message and keeps the input.
            override fun onSuccess(data: String, describe: String) {
                ToastUtil.toast(describe)
                finish()
            }

            override fun onFailure(describe: String) {
                ToastUtil.toast(describe)
            }
        })
    }
}
