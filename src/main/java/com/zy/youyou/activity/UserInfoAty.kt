/*
 * Shows the signed-in user's profile and lets the user edit it: avatar, nickname, UU number, sex,
 * verification status and a WeChat link. initView binds the views. initData fills them from the
 * cached user info held by MyApp. setListener routes taps to onClick, which opens dialogs, pickers
 * or other screens. Results come back through onActivityResult or through an EventCenter event
 * with code 11, and each one starts a server call whose success callback updates the cached user
 * info. initView must run before initData and setListener, because both dereference the view
 * fields with !!.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.forward.androids.views.ShapeImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.base.Storage
import com.zy.youyou.base.UserInfo
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.bean.WXInfoBean
import com.zy.youyou.custview.CommonDialog
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.util.GlideUtils
import com.zy.youyou.util.ImageUtils
import com.zy.youyou.util.LoginHelper
import com.zy.youyou.util.ToastUtil

import org.greenrobot.eventbus.EventBus

class UserInfoAty : BaseAty(), View.OnClickListener {
    private var llBack: LinearLayout? = null
    private var llHead: LinearLayout? = null
    private var llNickName: LinearLayout? = null
    private var llEwm: LinearLayout? = null
    private var llSex: LinearLayout? = null
    private var headImg: ShapeImageView? = null
    private var nickName: TextView? = null
    private var tvUUId: TextView? = null
    private var tvBack: TextView? = null
    private var tvSex: TextView? = null
    private var tvPhone: TextView? = null
    /**
     * Local path of the image chosen in the picker; it holds the crop output when the picker
     * cropped the image, otherwise the original path.
     */
    private var img_path: String? = null
    /**
     * Set only by initData from getVerified() == 1. onClick reads it to decide which screen the
     * verification row opens.
     */
    private var isVerification: Boolean = false
    private var llVerification: LinearLayout? = null
    private var tvVerification: TextView? = null
    private var rlWxImgName: RelativeLayout? = null

    override fun getContentId(): Int {
        return R.layout.aty_user_info
    }

    /**
     * Each of these ids must exist in aty_user_info, otherwise the !! dereferences in initData and
     * setListener throw.
     */
    override fun initView() {
        llBack = findViewById<LinearLayout>(R.id.ll_back)
        llHead = findViewById<LinearLayout>(R.id.ll_head)
        llNickName = findViewById<LinearLayout>(R.id.ll_nickName)
        llEwm = findViewById<LinearLayout>(R.id.ll_ewm)
        llSex = findViewById<LinearLayout>(R.id.ll_sex)
        headImg = findViewById<ShapeImageView>(R.id.head_img)
        nickName = findViewById<TextView>(R.id.nickName)
        tvUUId = findViewById<TextView>(R.id.tv_uu_id)
        tvBack = findViewById<TextView>(R.id.tv_back)
        tvSex = findViewById<TextView>(R.id.tv_sex)
        tvPhone = findViewById<TextView>(R.id.phone)
        llVerification = findViewById<LinearLayout>(R.id.ll_verification)
        tvVerification = findViewById<TextView>(R.id.tv_verification)
        rlWxImgName = findViewById<RelativeLayout>(R.id.rl_wx_img_Name)
    }

    override fun initData() {
        val userInfo = MyApp.getInstance().userInfo
        val userImg = userInfo.getUserImg()
        // The check is contains, not startsWith, so a value with "http" anywhere in it is loaded
        // as it is. Any other value is treated as relative, so "a.png" becomes
        // AppConfig.ImageMainUrl + "a.png".
        if (userImg.contains("http")) {
            Glide.with(this).load(userInfo.getUserImg()).apply(RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(headImg!!)
        } else {
            Glide.with(this).load(AppConfig.ImageMainUrl + userInfo.getUserImg()).apply(RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(headImg!!)
        }

        nickName!!.text = userInfo.getNickName()
        tvUUId!!.text = userInfo.getUuid()
        tvBack!!.text = "个人信息"
        tvPhone!!.text = userInfo.getPhone()
        // Only 1 and 2 have labels. Any other sex value leaves tvSex with whatever text it already
        // had.
        if (userInfo.getSex() == 1) {
            tvSex!!.text = "男"
        } else if (userInfo.getSex() == 2) {
            tvSex!!.text = "女"
        }
        // Any verified value other than 1, including 0, counts as not verified.
        if (userInfo.getVerified() == 1) {
            tvVerification!!.text = "已认证"
            isVerification = true
        } else {
            tvVerification!!.text = "未认证"
            isVerification = false
        }
    }

    /**
     * @brief 逻辑方法 开始执行
     */
    override fun logicStart() {
        // Prepares the WeChat login that the WeChat row starts later through loginWx. The
        // authorization code then arrives as event 11 in onEventComing.
        LoginHelper.getInstance(this).initWechat()
    }

    override fun setListener() {
        llBack!!.setOnClickListener(this);
        llHead!!.setOnClickListener(this);
        llNickName!!.setOnClickListener(this);
        llEwm!!.setOnClickListener(this);
        llSex!!.setOnClickListener(this);
        llVerification!!.setOnClickListener(this);
        rlWxImgName!!.setOnClickListener(this);
        // The UU number row reuses NickNameAty with a "uuid" extra and the same request code 12 as
        // the nickname row. onActivityResult tells the two apart by result code, 101 for a
        // nickname and 103 for a UU number.
        findViewById<LinearLayout>(R.id.ll_uuNum).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivityForResult(Intent(this@UserInfoAty, NickNameAty::class.java).putExtra("uuid", if (tvUUId!!.text.toString() == null) "" else tvUUId!!.text.toString()), 12)
            }
        })
    }

    // 事件码 11 携带微信授权返回的 code
    override fun onEventComing(center: EventCenter<*>) {
        // Code 11 carries the WeChat authorization code, which is converted with toString and
        // passed to getWXInfo. All other event codes are ignored here.
        when (center.eventCode) {
            11 -> getWXInfo(center.data.toString())
            else -> {
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_head -> {
                toSelectPic()
            }
            R.id.ll_nickName -> {
                startActivityForResult(Intent(this, NickNameAty::class.java).putExtra("nickName", if (nickName!!.text.toString() == null) "" else nickName!!.text.toString()), 12)
            }
            R.id.ll_ewm -> {
                startActivity(Intent(this, ErWeiMaAty::class.java))
            }
            R.id.ll_sex -> {
                SelectedSex()
            }
            R.id.ll_back -> {
                // Posts event 888 before closing. onKeyDown posts the same event for the hardware
                // back key, so both ways of leaving send it.
                EventBus.getDefault().post(EventCenter<String>(888))
                finish()
            }
            // Unverified users go to InformationAty with type "verification". Verified users go to
            // IdCardManagerAty.
            R.id.ll_verification -> {
                if (!isVerification) {
                    startActivity(Intent(this, InformationAty::class.java).putExtra("type", "verification"));
                } else {
                    startActivity(Intent(this, IdCardManagerAty::class.java));
                }
            }
            R.id.rl_wx_img_Name -> {
                LoginHelper.getInstance(this).loginWx()
            }
        }
    }


    /**
     * Both options open the picker in single mode with a fixed 1:1 crop and the same request code,
     * CHOOSE_REQUEST. That is why onActivityResult handles camera and gallery results in one
     * branch.
     */
    private fun toSelectPic() {
        val builder = CommonDialog.Builder(this).fullWidth().fromBottom().setView(R.layout.dialog_select_head)
        builder.setOnClickListener(R.id.tv_cell, View.OnClickListener { builder.dismiss() })
        builder.setOnClickListener(R.id.tv_xiangji, View.OnClickListener {
            builder.dismiss()
            // 单独拍照
            PictureSelector.create(this@UserInfoAty).openCamera(PictureMimeType.ofImage()).selectionMode(PictureConfig.SINGLE)
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .enableCrop(true)// 是否裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        })
        builder.setOnClickListener(R.id.tv_xiangce, View.OnClickListener {
            builder.dismiss()
            PictureSelector.create(this@UserInfoAty).openGallery(PictureMimeType.ofImage()).selectionMode(PictureConfig.SINGLE)
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .enableCrop(true)// 是否裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        })
        builder.create().show()
    }

    /**
     * The label is not changed here. UpDataSex sets it only after the server accepts the new
     * value.
     */
    private fun SelectedSex() {
        val builder = CommonDialog.Builder(this).fullWidth().fromBottom().setView(R.layout.dialog_sex)
        builder.setOnClickListener(R.id.tv_cancel, View.OnClickListener { builder.dismiss() })
                .setOnClickListener(R.id.tv_man, View.OnClickListener {
                    UpDataSex(1)
                    builder.dismiss()
                })
                .setOnClickListener(R.id.tv_woman, View.OnClickListener {
                    UpDataSex(2)
                    builder.dismiss()
                })
        builder.create().show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)

            // Only the first selected item is used. An empty list, for example when the picker was
            // cancelled, changes nothing.
            if (selectList.size > 0) {
                img_path = if (selectList[0].isCut) selectList[0].cutPath else selectList[0].path
                // The local file is shown at once, before the upload finishes, so the header shows
                // the new image even if UpImgIcon later fails.
                GlideUtils.loadImageViewFile(img_path, headImg, R.mipmap.img_default_avatar)
                UpImgIcon(img_path)
            }
        } else if (requestCode == 12) {
            if (resultCode == 101) {
                // The TextView is set first because upNickName reads the new name from it. On
                // failure, upNickName restores the cached name.
                nickName!!.text = data!!.getStringExtra("nickName")
                upNickName()
            } else if (resultCode == 103) {
                // Looks up the same view that tvUUId already holds. upUUNum's failure callback
                // resets that view through tvUUId.
                val uuIdView = findViewById<TextView>(R.id.tv_uu_id)
                uuIdView.text = data!!.getStringExtra("uuid")
                upUUNum(uuIdView.text.toString())
            }
        }
    }

    //修改服务端头像
    private fun UpImgIcon(filePath: String?) {
        // Decodes the picked file, compresses it and writes it to a ".png" file named with the
        // current milliseconds before uploading. The json returned by the server is then stored as
        // the user image, and initData later treats it as a full URL or a relative path depending
        // on whether it contains "http".
        val src = BitmapFactory.decodeFile(filePath)
        val newBitmap = ImageUtils.compressQuality(src)
        val file = ImageUtils.bitmapToFile(newBitmap, System.currentTimeMillis().toString() + ".png")
        ApiClient.requestNetHandleFile(this, AppConfig.upHead, "", file, object : ResultListener {
            override fun onSuccess(json: String, msg: String) {
                val userInfo = MyApp.getInstance().getUserInfo()
                userInfo.setUserImg(json)
                MyApp.getInstance().saveUserInfo(userInfo)
                Storage.setImgIcon(json)
                ToastUtil.toast(msg)
            }

            override fun onFailure(msg: String) {
                ToastUtil.toast(msg)
            }
        })
    }

    /**
     * Takes the nickname from the TextView rather than from a parameter, so it must be called
     * after the view has been updated.
     */
    private fun upNickName() {
        val map = HashMap<String, Any>()
        map["nickName"] = nickName!!.text.toString()
        // On success the cache gets the name that is on screen, not a value returned by the
        // server.
        ApiClient.requestNetHandle(this, "", AppConfig.upDataNickName, "正在更新...", map, object : ResultListener {
            override fun onSuccess(json: String, msg: String) {
                val userInfo = MyApp.getInstance().getUserInfo()
                userInfo.setNickName(nickName!!.text.toString())
                MyApp.getInstance().saveUserInfo(userInfo)
                ToastUtil.toast(msg)
            }

            override fun onFailure(msg: String) {
                nickName!!.text = MyApp.getInstance().getUserInfo().getNickName()
                ToastUtil.toast(msg)
            }

        })
    }

    /**
     * On success it calls MyApp's UpUserInfo instead of editing the cached object directly, as the
     * other update methods do.
     */
    fun upUUNum(uuid: String) {
        val map = HashMap<String, Any>()
        map["uuid"] = uuid
        ApiClient.requestNetPost(this, AppConfig.UpDataUU, "正在更新...", map, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                MyApp.getInstance().UpUserInfo()
                ToastUtil.show(msg)
            }

            override fun onFailure(msg: String?) {
                // Puts the stored UU number back, as upNickName does for the nickname.
                tvUUId!!.text = MyApp.getInstance().getUserInfo().getUuid()
                ToastUtil.show(msg)
            }
        })
    }


    /***
     * 修改个人性别
     */
    private fun UpDataSex(sex: Int) {
        val map = HashMap<String, Any>()
        map["sex"] = sex
        // Sends the sex as an Int. The success branch updates the cache and the label only for 1
        // or 2, which are the only values SelectedSex passes.
        ApiClient.requestNetPost(this, AppConfig.UpDataUser, "", map, object : ResultListener {
            override fun onSuccess(json: String, msg: String) {
                if (sex == 1) {
                    val userInfo = MyApp.getInstance().getUserInfo()
                    userInfo.setSex(1)
                    MyApp.getInstance().saveUserInfo(userInfo)
                    tvSex!!.text = "男"
                } else if (sex == 2) {
                    val userInfo = MyApp.getInstance().getUserInfo()
                    userInfo.setSex(2)
                    MyApp.getInstance().saveUserInfo(userInfo)
                    tvSex!!.text = "女"
                }
                ToastUtil.show(msg)
            }

            override fun onFailure(msg: String) {
                ToastUtil.show(msg)
            }
        })
    }


    //获取微信用户信息
    fun getWXInfo(code: String) {
        // Every path closes the loading indicator, because both callbacks call dismissLoading.
        showLoading()
        val map = HashMap<String, Any>()
        map["code"] = code
        ApiClient.requestNetPost(this, AppConfig.GetThirdUserInfo, "", map, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                dismissLoading()
                // Copies image, sex and nickname from the parsed WXInfoBean into the cached user
                // info and saves it. initData then redraws every field from the cache, including
                // the avatar and sex label.
                val wxInfoBean = FastJsonUtil.getObject(json, WXInfoBean::class.java)
                val userInfo = MyApp.getInstance().getUserInfo()
                userInfo.setUserImg(wxInfoBean.userImg)
                userInfo.setSex(wxInfoBean.sex)
                userInfo.setNickName(wxInfoBean.nickName)
                MyApp.getInstance().saveUserInfo(userInfo)
                initData()
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
                dismissLoading()
            }
        })
    }

    /**
     * The back key only posts event 888 here. The method still returns super's result, so the key
     * also gets its default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(EventCenter<String>(888))
        }
        return super.onKeyDown(keyCode, event)
    }
}
