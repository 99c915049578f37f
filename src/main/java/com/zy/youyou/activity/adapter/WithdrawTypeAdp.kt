/*
 * Lists withdrawal method names, one per row, showing the name and, for the two recognised names,
 * a matching icon from the app's mipmap resources.
 */
package com.zy.youyou.activity.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zy.youyou.R

class WithdrawTypeAdp (data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adp_withdrawtype, data){
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val tvType = helper?.getView<TextView>(R.id.tv_type);
        val imageView = helper?.getView<ImageView>(R.id.img_avatar);
        // Only exact matches of the two names load an icon; a null item matches neither, because
        // String?.equals returns false for null.
        if (item.equals("支付宝")) {
            Glide.with(mContext).load(R.mipmap.ali).into(imageView!!);
        } else if (item.equals("微信")) {
            Glide.with(mContext).load(R.mipmap.wx).into(imageView!!);
        }

        tvType?.setText(item)

    }

}
