/*
 * Runs a phone top-up screen: it fills in the user's own number, offers six fixed amounts in a
 * three-column grid, and shows the carrier and region for the entered number. Payment is either
 * the wallet balance (payType 3, confirmed with a pay password typed on a bottom-sheet keypad) or
 * Alipay (payType 1, where the server's reply is handed to the Alipay SDK). The lifecycle hooks
 * depend on each other: initView must fill money before initData builds centerAdp from it, and
 * logicStart needs centerAdp to attach its item listener. A contacts picker can fill the number,
 * and an event with code 2 opens the recharge status screen.
 */
package com.zy.youyou.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.provider.ContactsContract
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.activity.adapter.RechargeCenterAdp
import com.zy.youyou.alipay.MyALipayUtils
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.bean.PhoneInfo
import com.zy.youyou.custview.CommonDialog
import com.zy.youyou.custview.CustomerKeyboard
import com.zy.youyou.custview.PasswordEditText
import com.zy.youyou.custview.ZpPhoneEditText
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.util.ToastUtil

class PrepaidRechargeAty : BaseAty() {

    /**
     * Amount labels carry the "元" suffix, which is stripped before the amount is parsed or sent.
     */
    var money: ArrayList<String>? = null
    var havePhone = false
    /**
     * Label of the chosen amount, such as "20元"; initData preselects the first entry, so it is
     * only empty if the adapter reports an empty label.
     */
    var haveMoney: String? = null
    var centerAdp: RechargeCenterAdp? = null
    /**
     * isYuePay and payType are always changed together: wallet means true and 3, Alipay means
     * false and 1.
     */
    var isYuePay = true      //是否余额支付
    /**
     * When false, tapping the wallet option only shows a toast and keeps Alipay selected.
     */
    var havePayPwd = true     //是否有支付密码
    var payType = 3


    override fun initView() {
        val userInfo = MyApp.getInstance().getUserInfo()
        findViewById<ZpPhoneEditText>(R.id.et_phone).setText(userInfo.phone)
        findViewById<TextView>(R.id.tv_back).setText("充值话费")
        findViewById<TextView>(R.id.toolbar_subtitle).setText("充值记录")
        findViewById<TextView>(R.id.toolbar_subtitle).setTextColor(resources.getColor(R.color.blue))
        // A user without a pay password starts on Alipay instead of the wallet default.
        if (userInfo.isPayPsd == 0) {
            showSelectedDot(findViewById<ImageView>(R.id.img_ali_selected), findViewById<ImageView>(R.id.img_wallet_selected))
            isYuePay = false
            havePayPwd = false
            payType = 1
        }
        // Three columns with six amounts give two rows.
        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recy_recharge).layoutManager = gridLayoutManager
        money = ArrayList()
        money!!.add("10元")
        money!!.add("20元")
        money!!.add("30元")
        money!!.add("100元")
        money!!.add("200元")
        money!!.add("500元")
    }

    override fun initData() {
        centerAdp = RechargeCenterAdp(money)
        findViewById<RecyclerView>(R.id.recy_recharge).adapter = centerAdp
        // Highlighting position 0 matches haveMoney being set to money[0] just below.
        centerAdp?.changeState(0)
        haveMoney = money!![0]
        // The recharge button's background reflects whether a number is present; havePhone is the
        // flag the click handler actually checks.
        if (findViewById<ZpPhoneEditText>(R.id.et_phone).text!!.length == 0) {
            havePhone = false
            findViewById<TextView>(R.id.tv_recharge).setBackgroundResource(R.drawable.login_circle_bg)
        } else {
            havePhone = true
            findViewById<TextView>(R.id.tv_recharge).setBackgroundResource(R.drawable.login_circle_bg1)
        }
        // Puts the cursor after the prefilled number so typing appends to it.
        Selection.setSelection(findViewById<ZpPhoneEditText>(R.id.et_phone).text, findViewById<ZpPhoneEditText>(R.id.et_phone).text!!.length)
    }

    override fun logicStart() {
        findViewById<ZpPhoneEditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field disables recharge; a non-empty one enables it, whatever its
                // length.
                if (s == null || TextUtils.isEmpty(s)) {
                    havePhone = false
                    findViewById<TextView>(R.id.tv_recharge).setBackgroundResource(R.drawable.login_circle_bg)
                } else {
                    havePhone = true
                    findViewById<TextView>(R.id.tv_recharge).setBackgroundResource(R.drawable.login_circle_bg1)
                    // Only text of exactly 13 characters triggers a lookup; getPhoneInfo strips
                    // spaces before sending, so this count includes any spaces the field holds.
                    if (s.length == 13) {
                        getPhoneInfo()
                    } else {
                        findViewById<TextView>(R.id.tv_address).setText("未知号码")
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Tapping an amount moves the highlight and records that item's label as the selected
        // amount.
        centerAdp?.setLisenter(object : RechargeCenterAdp.getLisenter {
            override fun getItem(position: Int, money: String?) {
                centerAdp?.changeState(position)
                haveMoney = money
            }
        })
        // Looks up the prefilled number once at start; this runs even when the field is empty.
        getPhoneInfo()
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_wallet).setOnClickListener {
            // Wallet payment needs a pay password, so without one the selection is refused.
            if (!havePayPwd) {
                ToastUtil.show("请前往我的钱包中绑定身份并设置支付密码")
                return@setOnClickListener
            }
            showSelectedDot(findViewById<ImageView>(R.id.img_wallet_selected), findViewById<ImageView>(R.id.img_ali_selected))
            isYuePay = true
            payType = 3
        }
        findViewById<RelativeLayout>(R.id.rl_aliPay).setOnClickListener {
            showSelectedDot(findViewById<ImageView>(R.id.img_ali_selected), findViewById<ImageView>(R.id.img_wallet_selected))
            isYuePay = false
            payType = 1
        }
        findViewById<TextView>(R.id.toolbar_subtitle).setOnClickListener { startActivity(Intent(this, RechargeInfoAty::class.java)) }
        // With no number entered, the tap is ignored without any message.
        findViewById<TextView>(R.id.tv_recharge).setOnClickListener {
            if (havePhone) {
                if (TextUtils.isEmpty(haveMoney)) {
                    ToastUtil.show("请选择充值金额")
                    return@setOnClickListener
                }
                if (isYuePay) {
                    // For example, "100元" becomes 100.0 and is compared with the cached wallet
                    // balance; Alipay skips this check.
                    val needMoney = haveMoney!!.replace("元", "").toDouble()
                    val userInfo = MyApp.getInstance().getUserInfo()
                    if (needMoney > userInfo.money) {
                        ToastUtil.show("钱包余额不足，无法完成充值")
                        return@setOnClickListener
                    }
                }
                // Wallet payment goes through the password keypad first; Alipay submits at once
                // with an empty password.
                if (payType == 3) {
                    PayPwd()
                } else {
                    PrepaidRecharge("")
                }
            }
        }
        // Request code 200 is matched in onRequestPermissionsResult, which opens the picker once
        // permission is granted.
        findViewById<ImageView>(R.id.img_tongxunlu).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this@PrepaidRechargeAty, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this@PrepaidRechargeAty, arrayOf(Manifest.permission.READ_CONTACTS), 200)
                } else {
                    intentToContact()
                }
            } else {
                intentToContact()
            }
        }

    }

    override fun onEventComing(center: EventCenter<*>) {
        // Event code 2 replaces this screen with the recharge status screen.
        if (center.eventCode == 2) {
            startActivity(Intent(this, RechargeStatusAty::class.java))
            finish()
        }
    }

    override fun getContentId(): Int {
        return R.layout.aty_recharge_phone
    }

    /**
     * Reads the cached user info to show the balance each time the screen returns to the front.
     */
    override fun onResume() {
        super.onResume()
        MyApp.getInstance().UpUserInfo()
        val userInfo = MyApp.getInstance().getUserInfo()
        findViewById<TextView>(R.id.tv_yue).setText("当前零钱余额:" + userInfo.money)
    }

    fun showSelectedDot(showImg: ImageView, dissMissImg: ImageView) {
        showImg.setBackgroundResource(R.mipmap.dot_selected)
        dissMissImg.setBackgroundResource(R.mipmap.dot_normal)
    }

    /**
     * Opens the system picker for phone entries; request code 0x30 is matched in onActivityResult.
     */
    fun intentToContact() {
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = "vnd.android.cursor.dir/phone_v2"// 相当于Phone.CONTENT_TYPE 常量
        startActivityForResult(intent, 0x30)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 200) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限请求成功
                intentToContact()
            } else {
                ToastUtil.show("授权被禁止")
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0x30 && data != null) {
            val contactData = data.data

            val resolver = contentResolver
            var cursor: Cursor? = null
            if (contactData != null) {
                // The projection asks for the display name and the number; the number column of
                // ContactsContract phone rows is named "data1".
                cursor = resolver.query(contactData, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)
            }

            var num: String? = null
            // If the cursor has several rows, the last row's number wins.
            while (cursor!!.moveToNext()) {
                num = cursor.getString(cursor.getColumnIndex("data1"))
            }
            cursor!!.close()
            if (num != null) {
                // Dashes become spaces, then every space is removed, then "+86" is dropped; for
                // example, "+86 123-4567-8901" becomes "12345678901".
                num = num.replace("-", " ").replace(" ", "")
                if (num.contains("+86")) {
                    num = num.replace("+86", "")
                }
            }
            // Setting the text fires the TextWatcher, which updates the button and runs a lookup
            // when the length is 13.
            findViewById<ZpPhoneEditText>(R.id.et_phone).setText(num)
            havePhone = true
        }
    }

    fun getPhoneInfo() {
        val mParams = HashMap<String, Any>()
        // Spaces are removed so the server receives digits only.
        mParams["phone"] = findViewById<ZpPhoneEditText>(R.id.et_phone).text.toString().replace(" ", "")
        ApiClient.requestNetPost(this, AppConfig.PhoneInfo, "", mParams, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                val phoneInfo = FastJsonUtil.getObject(json, PhoneInfo::class.java)
                // Shows province, city and carrier as one label, with the carrier in parentheses.
                findViewById<TextView>(R.id.tv_address).setText(phoneInfo.province + phoneInfo.city + "(" + phoneInfo.company + ")")
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
            }

        })
    }

    /**
     * Submits the top-up; money is sent as the bare number string, such as "30", and password is
     * empty for Alipay.
     */
    fun PrepaidRecharge(password: String) {
        val mParams = HashMap<String, Any>()
        mParams["phone"] = findViewById<ZpPhoneEditText>(R.id.et_phone).text.toString().replace(" ", "")
        mParams["money"] = haveMoney!!.replace("元", "")
        mParams["payType"] = payType
        mParams["payPassword"] = password
        ApiClient.requestNetPost(this, AppConfig.PhoneRecharge, "", mParams, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                // For the wallet, the server message is shown. For Alipay, the returned JSON is
                // passed as the order string to start the payment. In both cases the screen then
                // closes.
                if (payType == 3) {
                    ToastUtil.show(msg)
                } else if (payType == 1) {
                    appDoAlipayPayment(json!!)
                }
                finish()
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
            }

        })
    }

    /**
     * Builds a full-width dialog that slides in from the bottom and holds a custom keypad and a
     * password field.
     */
    fun PayPwd() {
        val builder = CommonDialog.Builder(this).fullWidth()
                .fromBottom()
                .setView(R.layout.dialog_customer_keyboard)

        builder.setOnClickListener(R.id.delete_dialog, View.OnClickListener { builder.dismiss() })
        builder.create().show()

        // The views are looked up only after create(), once the dialog's layout exists.
        val customerKeyboard = builder.getView<CustomerKeyboard>(R.id.keyboard)
        val passwordEditText = builder.getView<PasswordEditText>(R.id.et_pwd_editText)

        customerKeyboard.setOnCustomerKeyboardClickListener(object : CustomerKeyboard.CustomerKeyboardClickListener {

            override fun click(number: String) {
                // The "返回" key closes the dialog without paying; every other key appends its value
                // to the password.
                if ("返回" == number) {
                    builder.dismiss()
                } else {
                    passwordEditText.addPassword(number)
                }
            }

            override fun delete() {
                passwordEditText.deleteLastPassword()
            }
        })

        passwordEditText.setOnPasswordFullListener(object : PasswordEditText.PasswordFullListener {

            // Once the password field reports that it is full, the recharge is submitted with that
            // password and the dialog closes.
            override fun passwordFull(psw: String) {
                PrepaidRecharge(psw)
                builder.dismiss()
            }
        })
    }

    /**
     * Hands the server-provided order string to the Alipay helper, with this activity as the host.
     */
    fun appDoAlipayPayment(order: String) {
        MyALipayUtils.ALiPayBuilder()
                .build().toALiPay(this, order)
    }
}
