/*
 * Shows a switch that reads and changes the signed-in user's friend-request policy through the
 * Tencent IM friendship manager. logicStart fetches the profile and maps its allow type to an
 * index into mJoinTypeIdList. It then sets the switch and reveals the row. Each toggle afterwards
 * sends the chosen allow type back through addMe. initData must build the list before any toggle
 * happens.
 */
package com.zy.youyou

import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import kotlinx.android.synthetic.main.aty_setting.*

class SettingAty : BaseAty() {


    // Index into mJoinTypeIdList; the switch only ever sets 0 or 2, while 1 comes only from a
    // fetched profile.
    var mJoinTypeIndex = 2
    var mJoinTypeIdList: ArrayList<String>? = null
    var TAG: String = "zy"

    // Reused for every update; its single key is overwritten each time.
    val hashMap = HashMap<String, Any>()

    override fun getContentId(): Int {
        return R.layout.aty_setting
    }

    override fun initView() {

    }

    override fun initData() {

        mJoinTypeIdList = ArrayList()
        mJoinTypeIdList!!.add("AllowType_Type_AllowAny")
        mJoinTypeIdList!!.add("AllowType_Type_DenyAny")
        mJoinTypeIdList!!.add("AllowType_Type_NeedConfirm")

    }

    override fun logicStart() {
        getSelfProfile()
    }

    override fun onEventComing(eventCenter: EventCenter<*>?) {
    }

    override fun setListener() {
        ll_back.setOnClickListener { finish() }
        // Checked: friend requests need confirmation; unchecked: anyone may add
        btnSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                mJoinTypeIndex = 2
                addMe()
            }else{
                mJoinTypeIndex = 0
                addMe()
            }
        }
    }

    fun getSelfProfile() {
        TIMFriendshipManager.getInstance().getSelfProfile(object : TIMValueCallBack<TIMUserProfile> {
            override fun onError(code: Int, desc: String) {
                Log.e(TAG, "initSelfProfile err code = $code, desc = $desc")
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                // The row is shown even on failure, leaving the switch at its layout default.
                rl_addme.visibility = View.VISIBLE
            }

            override fun onSuccess(timUserProfile: TIMUserProfile) {
                Log.e(TAG, "initSelfProfile success, timUserProfile = $timUserProfile")
                // Setting isChecked fires the change listener if it is already attached, which
                // writes the same value back through addMe. An allow type matching none of the
                // three strings changes nothing.
                if (TextUtils.equals("AllowType_Type_AllowAny", timUserProfile.allowType)) {
                    mJoinTypeIndex = 0
                    btnSwitch.isChecked = false
                } else if (TextUtils.equals("AllowType_Type_DenyAny", timUserProfile.allowType)) {
                    // No switch position matches deny-all, so the switch is left as it is.
                    mJoinTypeIndex = 1
                } else if (TextUtils.equals("AllowType_Type_NeedConfirm", timUserProfile.allowType)) {
                    mJoinTypeIndex = 2
                    btnSwitch.isChecked = true
                }

                rl_addme.visibility = View.VISIBLE
            }
        })
    }

    fun addMe() {
        // Example: switching off sets index 0, so "AllowType_Type_AllowAny" is sent.
        val strAllowType = mJoinTypeIdList!![mJoinTypeIndex]

        hashMap["Tag_Profile_IM_AllowType"] = strAllowType
        TIMFriendshipManager.getInstance().modifySelfProfile(hashMap, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                Log.e(TAG, "modifySelfProfile err code = $code, desc = $desc")
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
            }

            override fun onSuccess() {
                Log.e(TAG, "modifySelfProfile success")
            }
        })

    }
}
