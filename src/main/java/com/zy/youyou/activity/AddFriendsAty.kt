/*
 * Runs the add-friend screen, whose rows each offer a different way to reach people: showing one's
 * own QR code, searching, scanning a code, inviting a phone contact by SMS, or sharing an
 * invitation link to WeChat. Results from the scanner and the contact picker both return through
 * onActivityResult, which routes them by request code. Scanned text is matched in a fixed order
 * against a user profile, a group join, a payment code object and a numeric collection code that
 * is checked with the server. The invitation page built in initData is kept in web and reused each
 * time the share row is tapped.
 */
package com.zy.youyou.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.CodeInfo
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.menu.Menu
import com.zy.youyou.menu.SearchFriendAty

import kotlinx.android.synthetic.main.aty_addfriend.*

import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class AddFriendsAty : BaseAty() {
    override fun getContentId() = R.layout.aty_addfriend

    override fun initView() {
        toolbar_title.visibility = View.VISIBLE
        toolbar_title.text = "添加好友"
    }

    override fun initData() {
        // Builds the invitation page once for the screen; the title, thumbnail and description set
        // here are what the WeChat row sends along with the link.
        web = UMWeb(AppConfig.SharedUrl)
        web.setTitle("邀请你使用优优")//标题
        web.setThumb(UMImage(this, R.mipmap.logo1))  //缩略图
        web.setDescription("我正在使用优优社交，一款为有共同兴趣爱好用户打造的聊天交友工具")//描述
    }

    override fun logicStart() {

    }

    override fun setListener() {
        ll_back.setOnClickListener {
            finish()
        }

        tv_myqr.setOnClickListener {
            startActivity(Intent(this@AddFriendsAty, ErWeiMaAty::class.java))
        }


        rl_search.setOnClickListener {//添加好友

            startActivity(Intent(this@AddFriendsAty, SearchFriendAty::class.java))
        }


        rl_sao.setOnClickListener {
            val intent = Intent(this@AddFriendsAty, CaptureActivity::class.java)
            val config = ZxingConfig()
            config.isPlayBeep = true//是否播放扫描声音
            config.isShake = false//是否震动
            config.isDecodeBarCode = false//是否扫描条形码
            config.reactColor = R.color.colorAccent//设置扫描框四个角的颜色
            config.frameLineColor = R.color.colorAccent//设置扫描框边框颜色
            config.scanLineColor = R.color.colorAccent//设置扫描线的颜色
            config.isFullScreenScan = false//是否全屏扫描
            intent.putExtra("zxingConfig", config)
            // Returns to onActivityResult with REQUEST_CODE_SCAN. The contacts permission request uses
            // the same 200, but that answer goes to onRequestPermissionsResult, so the two never meet.
            startActivityForResult(intent, Menu.REQUEST_CODE_SCAN)

        }


        rl_phone.setOnClickListener {
            // READ_CONTACTS is a runtime permission only from API 23, so older versions open the
            // picker directly. On 23+ without the grant, the picker opens later from
            // onRequestPermissionsResult once the user allows it.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_CONTACTS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_CONTACTS),
                        200
                    )
                } else {
                    intentToContact()
                }
            } else {
                intentToContact()
            }
        }




        rl_wx.setOnClickListener{

            // The outcome is reported only as a toast; onStart does nothing, and errors are also
            // logged under the tag zy.
            ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(object : UMShareListener {
                    override fun onStart(p0: SHARE_MEDIA?) {

                    }
                    override fun onResult(p0: SHARE_MEDIA?) {
                        ToastUtil.toastLongMessage("分享成功")
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        ToastUtil.toastLongMessage("分享取消")
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        Log.e("zy","$p1")
                        ToastUtil.toastLongMessage("分享失败")
                    }


                })
                .share()
        }

    }

    /**
     * Handles two results: scanned QR text, accepted only with RESULT_OK, and a picked contact
     * under request code 48, the code that intentToContact uses.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Menu.REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val content = data.getStringExtra("codedContent")

                // Branches are tried in order, so text holding a user path is never treated as a
                // group or payment code. The id is the text between the marker and the last slash:
                // for .../qrCode/user/123/ the substring is qrCode/user/123, and the replace
                // leaves 123, so the id must be followed by a slash.
                if (content.contains("qrCode/user/")) {
                    val endIndex = content.lastIndexOf("/")
                    val indexUserId = content.indexOf("qrCode/user/")
                    val userId = content.substring(indexUserId, endIndex).replace("qrCode/user/", "")
                    val chatInfo = ChatInfo()
                    chatInfo.setId(userId)
                    val intent = Intent(this@AddFriendsAty, FriendProfileActivity1::class.java)
                    intent.putExtra("content", chatInfo)
                    startActivity(intent)
                } else if (content.contains("qrCode/group/")) {
                    val endIndex = content.lastIndexOf("/")
                    val indexGroupId = content.indexOf("qrCode/group/")
                    val groupId = content.substring(indexGroupId, endIndex).replace("qrCode/group/", "")
                    try {
                        // The group id is URL-decoded before it is passed on, so JoinGroupAty
                        // receives the plain form of any percent-encoded characters.
                        val roomId = URLDecoder.decode(groupId, "utf-8")
                        val intent = Intent(this, JoinGroupAty::class.java)
                        intent.putExtra("groupId", roomId)
                        startActivity(intent)
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }

                } else if (content.contains("userId") && content.contains("headImg")) {//收付款二维码
                    // Payment codes are JSON, and the two keys are found only by a text check; a
                    // parse failure or a wrong shape falls to the catch and shows the
                    // unrecognized-code toast.
                    Log.e("zy", "收付款二维码:" + content)
                    try {
                        val codeInfo = FastJsonUtil.getObject(content, CodeInfo::class.java)
                        startActivity(Intent(this@AddFriendsAty, PaymentMoneyAty::class.java).putExtra("codeInfo", codeInfo as Serializable))

                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.toastShortMessage("无法识别该二维码")
                    }

                } else if( TextUtils.isDigitsOnly(content)){
                    // Text made only of digits is treated as a collection code and checked with
                    // the server before anything opens.
                    VerferiedCode(content)
                }else {
                    ToastUtil.toastShortMessage("无法识别该二维码")
                }

            }
        }
        else if (requestCode == 48){
            // Reads the picked contact row; if the cursor holds more than one row, the loop keeps
            // the number from the last one.
            if (data != null) {
                val uri = data.data
                var phoneNum:String?=null
                val cr = contentResolver
                var cursor: Cursor? = null
                if (uri != null) {
                    cursor =
                        cr.query(uri, arrayOf("display_name",ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)
                }
                while (cursor!!.moveToNext()) {
                    phoneNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                }
                cursor.close()
                //去掉分隔符和国家区号
                if (phoneNum != null) {
                    // Example: +86 138-1234-5678 becomes +86 138 1234 5678, then +8613812345678,
                    // then 13812345678. Only hyphens and spaces are stripped, and only the +86
                    // prefix is removed.
                    phoneNum = phoneNum.replace("-", " ")
                    phoneNum = phoneNum.replace(" ", "")
                    if (phoneNum.contains("+86")) {
                        phoneNum = phoneNum.replace("+86", "")
                    }
                }
                // The SMS text is the invitation sentence with the share link appended directly
                // after it.
                doSendSMSTo(phoneNum!!,
                    "我正在使用优优社交，一款为有共同兴趣爱好用户打造的聊天交友工具"+AppConfig.SharedUrl)
            }
        }
    }


//验证收款人的二维码是否有效
    private fun VerferiedCode(paymentCode:String) {
        // Sends the scanned digits as toUserPaymentCode. The reply body is not read, so any
        // success opens CollectionMoneyAty with the original code under number, and a failure
        // shows the server's message.
        val params = HashMap<String, Any>()
        params["toUserPaymentCode"] =paymentCode

        ApiClient.requestNetPost(this, AppConfig.VerferiedCode, "", params, object : ResultListener {
            override fun onSuccess(json: String, msg: String) {
                val intent=Intent(this@AddFriendsAty, CollectionMoneyAty::class.java)
                intent.putExtra("number",paymentCode)
                startActivity(intent)
            }

            override fun onFailure(msg: String) {
                ToastUtil.toastShortMessage(msg)
            }
        })
    }

    override fun onEventComing(center: EventCenter<*>) {

    }


    /**
     * Assigned in initData and read by the WeChat share row; because it is lateinit, a tap before
     * initData has run would throw.
     */
    lateinit var web: UMWeb


    //选择联系人信息
    fun intentToContact() {
        // Opens the system picker limited to phone-number entries, so the returned uri points at a
        // row that has a number column, which onActivityResult then reads under request code 48.
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        startActivityForResult(intent, 48)
    }



    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only answers to the contacts request (200) are handled here. A grant opens the picker,
        // while a denial or an empty result, as after a cancelled dialog, shows a toast.
        if (requestCode == 200) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentToContact()
            } else {
                com.zy.youyou.util.ToastUtil.show("授权被禁止")
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun doSendSMSTo(phoneNum: String, message: String) {
        // Numbers the platform does not accept as global phone numbers are dropped without any
        // message; otherwise the SMS app opens a draft to that number with the text prefilled
        // under sms_body.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNum)) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNum"))
            intent.putExtra("sms_body", message)
            startActivity(intent)
        }
    }

}
