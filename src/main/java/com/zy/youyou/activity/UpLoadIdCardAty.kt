/*
 * Lets the user attach one photo, from the camera or the gallery, and submit it together with the
 * name and id number passed in the launching intent. The photo is chosen in toSelectPic, and
 * onActivityResult stores its path in img_path and sets haveImg. haveImg then decides what the
 * image tap and the submit button do. On submit, IdentityAuthentication compresses the photo and
 * uploads it with the two text fields. On success it refreshes user info, posts event 107 and
 * closes the screen.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.util.Log
import android.view.View
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.zy.youyou.MyApp
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.custview.CommonDialog
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.GlideUtils
import com.zy.youyou.util.ImageUtils
import com.zy.youyou.util.ToastUtil
import kotlinx.android.synthetic.main.aty_upload_idcard.*
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class UpLoadIdCardAty  : BaseAty() {
    /**
     * Read from the "id" and "name" extras in initView and sent unchanged as the idCard and
     * realName form fields.
     */
    var idCard: String? = null
    var userName: String? = null
    /**
     * Path of the chosen photo: the cut path when the selection reports isCut, otherwise the
     * original path.
     */
    var img_path: String? = null
    /**
     * Becomes true only after a non-empty selection, and nothing here sets it back to false.
     */
    var haveImg = false
    override fun onEventComing(center: EventCenter<*>) {

    }

    override fun getContentId(): Int {
        return R.layout.aty_upload_idcard
    }

    override fun initView() {
        idCard = intent.getStringExtra("id")
        userName = intent.getStringExtra("name")
    }

    override fun initData() {
        toolbar_title.setVisibility(View.VISIBLE)
        toolbar_title.setText("上传证件照")
    }

    override fun logicStart() {
    }

    override fun setListener() {
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                finish()
            }

        })

        // Before a photo exists, the tap opens the picker dialog; after that, it opens
        // PhotoViewActivity with img_path instead, so the photo can no longer be replaced from
        // this view.
        img_idcard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (haveImg) {
                    val intent = Intent(this@UpLoadIdCardAty, PhotoViewActivity::class.java)
                    intent.putExtra("image_data", img_path)
                    intent.putExtra("self_message", true)
                    startActivity(intent)
                } else {
                    toSelectPic()
                }
            }

        })


        // Submitting without a photo only shows a toast and sends no request.
        tv_accept.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (haveImg) {
                    IdentityAuthentication()
                } else {
                    ToastUtil.show("请上传手持身份证照")
                }

            }

        })

    }

    /**
     * Builds a full-width bottom dialog from dialog_select_head: tv_cell only closes it,
     * tv_xiangji opens the camera and tv_xiangce opens the gallery. Each button dismisses the
     * dialog before launching the picker.
     */
    private fun toSelectPic() {
        val builder = CommonDialog.Builder(this).fullWidth().fromBottom()
                .setView(R.layout.dialog_select_head)
        builder.setOnClickListener(R.id.tv_cell, object : View.OnClickListener {
            override fun onClick(view: View?) {
                builder.dismiss()
            }
        })

        builder.setOnClickListener(R.id.tv_xiangji, object : View.OnClickListener {
            override fun onClick(view: View?) {
                builder.dismiss()
                // The request code must match the branch in onActivityResult, or the result is
                // ignored.
                PictureSelector.create(this@UpLoadIdCardAty)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .withAspectRatio(1, 1)
                        .enableCrop(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        })

        builder.setOnClickListener(R.id.tv_xiangce, object : View.OnClickListener {
            override fun onClick(view: View?) {
                builder.dismiss()
                // The gallery uses the same request code as the camera, so both share one
                // result branch.
                PictureSelector.create(this@UpLoadIdCardAty)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .withAspectRatio(1, 1)
                        .enableCrop(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        })
        builder.create().show()
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Camera and gallery results both arrive here, matched on the request code alone; an
            // empty selection leaves img_path and haveImg as they were.
            PictureConfig.CHOOSE_REQUEST ->{
                // 图片选择完成结果回调
                val selectlist = PictureSelector.obtainMultipleResult(data)
                if (selectlist.size > 0) {
                    img_path = if (selectlist[0].isCut) {
                        selectlist[0].cutPath
                    } else {
                        selectlist[0].path
                    }
                    haveImg = true
                    // Restyles the submit button to show it is now usable.
                    tv_accept.setBackgroundResource(R.drawable.login_circle_bg1)

                    // Shows the chosen file in img_idcard, with img_default_avatar as the fallback
                    // drawable.
                    GlideUtils.loadImageViewFile(img_path, img_idcard, R.mipmap.img_default_avatar)
                }
            }
        }
    }

    /**
     * Shows a loading indicator, then compresses the photo to a file named from the current
     * milliseconds plus ".png", so repeated attempts get distinct names. The compressed file is
     * sent as the only entry of the file list, alongside the realName and idCard fields.
     */
    fun IdentityAuthentication() {
        showLoading("图片上传中...")
        var files = ArrayList<File>()
        val file = ImageUtils.compressImage(img_path, "${System.currentTimeMillis()}.png")
        files.add(file)

        val map = HashMap<String, Any>()
        map["realName"] = userName!!
        map["idCard"] = idCard!!
        Log.e("zy", userName)
        ApiClient.requestNetHandleFiles(this, AppConfig.Verified, "", map, files, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                // Refreshes the app's cached user info before closing. Event 107 makes WallteAty
                // finish as well if it is listening.
                MyApp.getInstance().getUserInfo()
                dismissLoading()
                EventBus.getDefault().post(EventCenter<Any>(107))
                finish()
            }
            // On failure the screen stays open with the same photo, so the user can tap submit
            // again.
            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
                dismissLoading()
            }
        })
    }
}
