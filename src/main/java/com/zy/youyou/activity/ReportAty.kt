/*
 * Lets the user describe a report about a chat partner or a group, attach images, and send both in
 * one upload. The target id and its kind come from the launching intent. The files list created in
 * initData is handed to the image grid and later to the upload. A text watcher keeps haveText and
 * the confirm button's look in step with the description field, and each picked image is
 * compressed into a new file, appended to that list, and the grid is refreshed.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.zy.youyou.R
import com.zy.youyou.activity.adapter.ReportImgAdp
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.util.ImageUtils
import com.zy.youyou.util.ToastUtil

import kotlinx.android.synthetic.main.aty_report.*

import java.io.File

class ReportAty : BaseAty(){

    /**
     * Set only by the text watcher, and it is the sole check before sending, so images alone are
     * not enough to send.
     */
    var haveText = false //是否填写举报描述
    var userId: String? = null
    /**
     * Expected to be "c2c" or "group"; any other value, or none, sends the report with only its
     * content and no reportFlag.
     */
    var type: String? = null
    /**
     * Null until initData runs; onActivityResult appends to it with !!, so a pick result must not
     * arrive before then.
     */
    var files: ArrayList<File>? = null
    var imgAdp: ReportImgAdp? = null
    var img_path:String? = null

    override fun getContentId(): Int {
        return R.layout.aty_report
    }

    override fun initView() {
        toolbar_title.visibility = View.VISIBLE
        tv_send.visibility = View.VISIBLE
        tv_send.text = "确认"
        toolbar_title.text = "举报内容"

        userId = intent.getStringExtra("userId")
        type = intent.getStringExtra("type")
    }

    override fun initData() {
        files = ArrayList()

        // Three columns filled top to bottom, so four images fill one row and start a second.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recy_img.layoutManager = layoutManager

        imgAdp = ReportImgAdp(this, files)
        recy_img.adapter = imgAdp
    }

    override fun logicStart() {
        et_text.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, so clearing the field turns the button gray again and blocks
                // sending.
                if(s!=null && !TextUtils.isEmpty(s)){
                    haveText = true
                    tv_send.background = resources.getDrawable(R.drawable.green_yuanjiao)
                    tv_send.setTextColor(resources.getColor(R.color.white))
                }else{
                    haveText = false
                    tv_send.background = resources.getDrawable(R.drawable.gray1_btn_bg)
                    tv_send.setTextColor(resources.getColor(R.color.gray2))
                }
            }
        })
    }

    override fun setListener() {
        ll_back.setOnClickListener {
            this.finish()
        }

        tv_send.setOnClickListener {
            if(haveText){
                UpDataForReport()
            }else{
                ToastUtil.show("请填写举报内容")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            if(selectList.size > 0){
                // Only the first selected item is used, even when the picker returns several.
                val media = selectList.get(0)
                if(media.isCut){
                    img_path = media.cutPath
                }else{
                    img_path = media.path
                }

                val bitmap = BitmapFactory.decodeFile(img_path)
                val compressed = ImageUtils.compressQuality(bitmap)
                // The name comes from the current time in milliseconds, such as 1234567890123.png,
                // so each pick gets its own file.
                val file = ImageUtils.bitmapToFile(compressed, System.currentTimeMillis().toString()+".png")
                files!!.add(file)
                imgAdp?.notifyDataSetChanged()

                // Re-applies the green style only when text is present; otherwise the button keeps
                // its current look.
                if(haveText){
                    tv_send.background = resources.getDrawable(R.drawable.green_yuanjiao)
                    tv_send.setTextColor(resources.getColor(R.color.white))
                }
            }
        }
    }

    fun UpDataForReport(){
        val param = HashMap<String, Any>()
        param["content"] = et_text.text.toString().trim()
        // Kotlin's equals on a null String returns false, so a missing type skips both branches.
        if (type.equals("c2c")) {
            // Every "-jiuyou" in the id is removed, so "42-jiuyou" is sent as "42"; userId must be
            // non-null in both branches.
            param["toUserId"] = userId!!.replace("-jiuyou", "")
            param["reportFlag"] = "1"
        } else if (type.equals("group")) {
            param["toObjId"] = userId!!
            param["reportFlag"] = "2"
        }

        // On success the server's message is shown and the screen closes; on failure only the
        // message is shown, so the user can edit and send again.
        ApiClient.requestNetHandleFiles(this, AppConfig.ReportContent, "", param, files, object : ResultListener{
            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
            }

            override fun onSuccess(json: String?, msg: String?) {
                ToastUtil.show(msg)
                this@ReportAty.finish()
            }
        })
    }

    override fun onEventComing(center: EventCenter<*>) {
    }

}
