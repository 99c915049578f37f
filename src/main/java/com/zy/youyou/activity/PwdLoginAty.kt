/*
 * Runs the password login screen for a phone number passed in by the previous screen. The login
 * button first checks connectivity and a non-empty password, then posts phone, password and device
 * ID to the login endpoint. On success it stores the token, phone, verification and pay-password
 * flags, configures the app with the returned SDK app ID, and logs into Tencent IM with the
 * returned user signature. Only after IM login succeeds does it request the first page of videos,
 * close itself, and open MainActivity on the first video. One loading indicator spans the server
 * login and the IM login.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.base.UserInfo
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.bean.VideoListInfo
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.util.EaseCommonUtils
import com.zy.youyou.util.SystemUtil
import com.zy.youyou.util.ToastUtil

class PwdLoginAty : BaseAty() {

    var phoneNum: String? = null
    /**
     * Kept as a field and reused on every login attempt; each tap overwrites the same three keys,
     * so only the latest password is sent.
     */
    val map= HashMap<String, Any>()
    var mVideoList= ArrayList<VideoListInfo.ListBean>()

    override fun getContentId(): Int {
        return R.layout.aty_pwdlogin
    }

    override fun onEventComing(center: EventCenter<*>?) {

    }

    override fun initView() {
        val tvBack = findViewById<TextView>(R.id.tv_back)
        tvBack.visibility=View.INVISIBLE
    }

    override fun initData() {
        // Filled from the "phone" extra; login() later uses phoneNum!!, which throws if this extra
        // was absent.
        phoneNum=intent.getStringExtra("phone")
        Log.e("zy",phoneNum)
    }

    override fun logicStart() {

    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(  object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_codelogin).setOnClickListener(  object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent= Intent(this@PwdLoginAty, CodeLoginAty::class.java)
                startActivity(intent)
            }
        })

        findViewById<Button>(R.id.tvLogin).setOnClickListener(  object : View.OnClickListener {
            override fun onClick(v: View?) {
                login()
            }
        })
    }

    fun login(){
        // Connectivity is checked before anything else, so an offline tap never shows the loading
        // dialog.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }

        // The input is trimmed, so a password of only spaces is treated as empty and rejected.
        val mPassword = findViewById<EditText>(R.id.et_password).text.toString().trim()
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtil.toast(getString(R.string.Password_cannot_be_empty))
            Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show()
            return
        }

        // This loading dialog is dismissed by onFailure here, or later by either branch of the IM
        // login callback.
        showLoading(getString(R.string.Is_landing))
        map["phone"]= phoneNum!!
        map["pwd"]= mPassword
        map["equipmentId"]= SystemUtil.getAndroidID()
        ApiClient.requestNetHandle(this, "", AppConfig.toLoginUrl, "", map, object :
            ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                if(json!=null){
                    val info: UserInfo =JSON.parseObject(json, UserInfo::class.java)
                    Storage.setPhone(info.getPhone())
                    Storage.saveToken(info.getToken())
                    MyApp.getInstance().saveUserInfo(info)
                    // A verified value of 0 is stored as false and any other value as true; the
                    // pay-password flag below follows the same rule.
                    if (info.getVerified() ==0) {
                        Storage.saveVerified(false)
                    } else {
                        Storage.saveVerified(true)
                    }
                    if (info.getIsPayPsd() ==0) {
                        Storage.savePaypwdStatus(false)
                    } else {
                        Storage.savePaypwdStatus(true)
                    }
                    // The app is configured with the SDK app ID, parsed to Int, before the IM
                    // login call is made.
                    MyApp.getInstance().setConfig(info.getTxConfig().getSdkAppId().toInt())

                    // The IM identity is the numeric user ID with a fixed suffix, so user ID 42
                    // logs in as "42-jiuyou".
                    TIMLogin(info.getUserId().toString()+"-jiuyou",info.getTxConfig().getUserSig())

                }
            }

            override fun onFailure(msg: String?) {
                dismissLoading()
                ToastUtil.toast(msg)
            }
        })

    }

    private fun TIMLogin(userId: String, userSig: String) {
        TIMManager.getInstance().login(userId, userSig,
            object : TIMCallBack {
                override fun onError(code: Int, msg: String?) {
                    // IM callbacks may arrive off the main thread, so the dialog and toast work is
                    // posted to the UI thread. Error code 200 additionally triggers a logout whose
                    // result is ignored.
                    runOnUiThread(Runnable {
                        if (code == 200) {
                            TIMManager.getInstance().logout(object : TIMCallBack {
                                override fun onError(code: Int, msg: String?) {}
                                override fun onSuccess() {}
                            })
                        }
                        dismissLoading()
                        ToastUtil.toast("登录失败$msg")
                    })
                }

                // reloadLiveList() only starts an asynchronous request, so finish() runs before
                // the video list arrives; the later callback opens MainActivity.
                override fun onSuccess() {
                    //请求数据
                    reloadLiveList()
                    dismissLoading()
                    finish()
                }
            })
    }

    /**
     * Packs the chosen video and the whole mVideoList into the intent for MainActivity. A null
     * userName falls back to the user ID as text, and a null fileId falls back to "".
     */
    private fun startLivePlay(txLiveInfoBean: VideoListInfo.ListBean, position: Int) {
        val intent = Intent(this@PwdLoginAty, MainActivity::class.java)
        intent.putExtra("play_url", txLiveInfoBean.playUrl)
        intent.putExtra("pusher_id", txLiveInfoBean.userId)
        intent.putExtra("pusher_name", if (txLiveInfoBean.userName == null) txLiveInfoBean.userId.toString() + "" else txLiveInfoBean.userName)
        intent.putExtra("pusher_avatar", txLiveInfoBean.userHeadImg)
        intent.putExtra("cover_pic", txLiveInfoBean.frontcover)
        intent.putExtra("file_id", if (txLiveInfoBean.fileId == null) "" else txLiveInfoBean.fileId)
        intent.putExtra("txlive_info_list", mVideoList)
        intent.putExtra("timestamp", txLiveInfoBean.createTime)
        intent.putExtra("txlive_info_position", position)//0
        startActivity(intent)
    }

    fun reloadLiveList(){
        val map = HashMap<String, Any>()
        // Always requests the first page with up to 20 items.
        map["pageNum"] = 1
        map["pageSize"] = 20
        ApiClient.requestNetHandle(this@PwdLoginAty, "", AppConfig.VideoList, "", map,
            object : ResultListener {
                override fun onSuccess(json: String, msg: String) {
                    Log.e("zy", "------------" + json)

                    val videoListInfo = FastJsonUtil.getObject(
                        json,
                        VideoListInfo::class.java
                    )
                    // The list is cleared before it is refilled, so repeated loads replace entries
                    // rather than append them. The videoListInfo!! check throws if parsing
                    // returned null.
                    mVideoList.clear()
                    if (videoListInfo!!.getList() != null && videoListInfo.getList().size > 0) {
                        mVideoList.addAll(videoListInfo.getList())
                    }
                    // Playback starts only when the page had at least one video, and always at
                    // index 0.
                    if (mVideoList.size > 0) {
                        startLivePlay(mVideoList[0], 0)
                    }
                }

                override fun onFailure(msg: String) {

                }
            })
    }

}
