/*
 * Settings screen that shows the cache size and app version, mirrors the stored message-sound
 * preference on a switch, and sends each row tap to a version check, another screen, cache
 * clearing or logout. Logout signs out of the Tencent IM SDK; on success it posts event 8080,
 * deletes every local conversation, hides the loading dialog, posts event code 1 and finishes. The
 * sound switch flips at once and voiceBtn confirms it with the server, storing the value only on
 * success.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.view.View
import butterknife.ButterKnife
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.CretinAutoUpdateUtils
import com.zy.youyou.util.DataCleanManager
import com.zy.youyou.util.StringUtil
import com.zy.youyou.util.SystemUtil
import com.zy.youyou.util.ToastUtil
import kotlinx.android.synthetic.main.activity_set.*
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class SetActivity : BaseAty() {
    override fun getContentId(): Int {
        ButterKnife.bind(this)
        return R.layout.activity_set
    }

    override fun initView() {

    }

    override fun initData() {
        try {
            // getTotalCacheSize is called twice; an empty result shows as an empty label, and if
            // it throws the label keeps its layout text.
            tv_m.text = if (StringUtil.isEmpty(DataCleanManager.getTotalCacheSize(this))) "" else DataCleanManager.getTotalCacheSize(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        tv_banben.text = "当前版本：v" + SystemUtil.getAppVersionName()
    }

    override fun logicStart() {
        // The switch starts from the locally stored preference, not from a server value.
        if (Storage.getMsgSound()) {
            switch_btn.openSwitch()
        } else {
            switch_btn.closeSwitch()
        }
    }

    override fun setListener() {
        ll_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        ll_banben.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                AppConfig.checkVersion(this@SetActivity, false, true)
            }

        })
        ll_anquan.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(this@SetActivity,AccountSecurityAty::class.java))
            }
        })
        logout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                logout()
            }

        })
        ll_clear.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // After clearing, the label is blanked rather than measured again, so it shows
                // nothing until initData runs again.
                DataCleanManager.clearAllCache(this@SetActivity)
                ToastUtil.show("清理完成")
                tv_m.text = ""
            }

        })
        ll_tianjia.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(this@SetActivity, AddFriendVerifyAty::class.java))
            }

        })
        switch_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The switch flips at once, before the server replies. Storage changes only in
                // voiceBtn's success callback; a failed request turns the switch back.
                if (switch_btn.isSwitchOpen){
                    switch_btn.closeSwitch()
                    voiceBtn(false)
                }else{
                    switch_btn.openSwitch()
                    voiceBtn(true)
                }
            }

        })
    }
    override fun onDestroy() {
        super.onDestroy()
        // Gets the CretinAutoUpdateUtils instance for this activity and destroys it as the screen
        // goes away.
        CretinAutoUpdateUtils.getInstance(this).destroy()
    }

    override fun onEventComing(center: EventCenter<*>) {

    }

    override fun onResume() {
        super.onResume()

    }

    /**
     *
     * 退出登录
     * */
    private fun logout() {
        // The dialog stays up until a callback dismisses it: onError does so directly, and on
        // success ClearConversationList does.
        showLoading(resources.getString(R.string.Are_logged_out))
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onError(code: Int, s: String?) {
                // runOnUiThread makes sure the dialog and toast are touched on the main thread.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        dismissLoading()
                        ToastUtil.show("退出失败")
                    }
                })
            }


            override fun onSuccess() {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // Event 8080 is posted before the conversations are deleted and before the
                        // closing event from ClearConversationList.
                        EventBus.getDefault().post(EventCenter<Any>(8080))
                        ClearConversationList()
                    }
                })

            }
        })
    }

    /**
     * Sends the requested sound state to the UpDataUser endpoint; on failure the switch is set
     * back to the opposite of the request, so a failed request for true ends with closeSwitch.
     */
    fun voiceBtn(openSound : Boolean){
        val params = HashMap<String, Any?>()
        params["openSound"]= openSound
        ApiClient.requestNetPost(this@SetActivity, AppConfig.UpDataUser, "", params, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                ToastUtil.show(msg)
                Storage.setMsgSound(openSound)
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
                if (openSound) switch_btn.closeSwitch() else switch_btn.openSwitch()
            }

        })
    }
    /**
     * 删除所有的会话
     */
    fun ClearConversationList() {
        // A null or empty list skips the loop, but the loading dialog is still dismissed and the
        // screen still finishes.
        val list = TIMManager.getInstance()
            .conversationList
        if (null != list && list.size > 0) {
            var i = 0
            // The size is read once, before the loop starts deleting.
            val len = list.size
            while (i < len) {
                // Each conversation is removed by its type and peer.
                TIMManager.getInstance().deleteConversation(
                        list[i].type,
                        list[i].peer
                    )
                i++
            }
        }
        dismissLoading()
        // Posts event code 1 with the string payload 关闭, after the deletions and just before this
        // screen finishes.
        EventBus.getDefault().post(EventCenter<Any>(1,"关闭"))
        finish()
    }
}
