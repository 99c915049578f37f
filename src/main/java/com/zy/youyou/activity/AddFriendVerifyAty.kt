/*
 * Lets the user choose one of three friend-request policies with radio buttons and save it to
 * their Tencent IM profile. initView fills mJoinTypeIdList. initData fetches the profile and
 * checks the button that matches its allow type. The radio-button click handlers only update
 * mJoinTypeIndex and the buttons. Nothing is sent until the title bar's confirm text is tapped,
 * which writes the selected string and closes the screen on success.
 */
package com.zy.youyou.activity

import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import kotlinx.android.synthetic.main.aty_addfriendverify.*

/**
 * 添加好友验证
 */
class AddFriendVerifyAty : BaseAty(){


    // Index into mJoinTypeIdList, starting at 2: 0 is allow any, 1 is deny any and 2 is need
    // confirm, matching rb_ok, rb_no and rb_verify.
    var mJoinTypeIndex = 2
    var mJoinTypeIdList: ArrayList<String> = ArrayList()
    var hashMap = HashMap<String, Any>()

    override fun getContentId(): Int {
        return R.layout.aty_addfriendverify
    }

    override fun initView() {
        add_friend_titlebar.setTitle("加好友验证设置", ITitleBarLayout.POSITION.MIDDLE)
        add_friend_titlebar.rightGroup.visibility = View.VISIBLE
        add_friend_titlebar.rightIcon.visibility = View.GONE
        add_friend_titlebar.rightTitle.visibility = View.VISIBLE
        add_friend_titlebar.rightTitle.text = "确定"
        // The order here must match the indices used by the radio-button handlers and the profile
        // mapping.
        mJoinTypeIdList.add("AllowType_Type_AllowAny")
        mJoinTypeIdList.add("AllowType_Type_DenyAny")
        mJoinTypeIdList.add("AllowType_Type_NeedConfirm")
    }

    override fun initData() {
        TIMFriendshipManager.getInstance().getSelfProfile(object : TIMValueCallBack<TIMUserProfile> {
            override fun onError(code: Int, desc: String) {
                ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
            }

            override fun onSuccess(timUserProfile: TIMUserProfile) {
                // If the allow type matches none of the strings, no button is checked here and the
                // index stays 2, so confirming would save need-confirm.
                if (TextUtils.equals("AllowType_Type_AllowAny", timUserProfile.allowType)) {
                    mJoinTypeIndex = 0
                    rb_ok.isChecked = true
                    rb_no.isChecked = false
                    rb_verify.isChecked = false
                } else if (TextUtils.equals("AllowType_Type_DenyAny", timUserProfile.allowType)) {
                    mJoinTypeIndex = 1
                    rb_ok.isChecked = false
                    rb_no.isChecked = true
                    rb_verify.isChecked = false
                } else if (TextUtils.equals("AllowType_Type_NeedConfirm", timUserProfile.allowType)) {
                    mJoinTypeIndex = 2
                    rb_ok.isChecked = false
                    rb_no.isChecked = false
                    rb_verify.isChecked = true
                }
            }
        })
    }

    override fun onEventComing(eventCenter: EventCenter<*>?) {

    }

    override fun logicStart() {
        add_friend_titlebar.rightTitle.setOnClickListener(View.OnClickListener {
            // Example: after tapping rb_no the index is 1, so "AllowType_Type_DenyAny" is saved.
            val strAllowType = mJoinTypeIdList.get(mJoinTypeIndex)
            hashMap.put("Tag_Profile_IM_AllowType", strAllowType)
            TIMFriendshipManager.getInstance().modifySelfProfile(hashMap, object : TIMCallBack {
                override fun onError(code: Int, desc: String) {
                    // On failure the screen stays open, so the choice can be confirmed again.
                    ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                }

                override fun onSuccess() {
                    ToastUtil.toastLongMessage("成功")
                    finish()
                }
            })
        })
    }

    override fun setListener() {
        add_friend_titlebar.leftGroup.setOnClickListener { finish() }
        // Each handler checks its own button and unchecks the other two, keeping one checked
        // button in step with the index.
        rb_ok.setOnClickListener {
            mJoinTypeIndex = 0
            rb_ok.isChecked = true
            rb_no.isChecked = false
            rb_verify.isChecked = false
        }
        rb_no.setOnClickListener {
            mJoinTypeIndex = 1
            rb_ok.isChecked = false
            rb_no.isChecked = true
            rb_verify.isChecked = false
        }
        rb_verify.setOnClickListener {
            mJoinTypeIndex = 2
            rb_ok.isChecked = false
            rb_no.isChecked = false
            rb_verify.isChecked = true
        }
    }

}
