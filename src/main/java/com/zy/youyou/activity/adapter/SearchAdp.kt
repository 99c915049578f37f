/*
 * Shows user search results as rows with an avatar and nickname, and sends a row tap either to a
 * friend profile screen or to an add-contact screen. Each bind starts an asynchronous fetch of the
 * friend list from the IM SDK. That callback and the row's click listener share a local isFriend
 * flag, captured per row, which picks the screen. On a tap, a ContactItemBean is built with the
 * full avatar address and the IM identifier, stored in mContactInfo and passed to the add screen.
 */
package com.zy.youyou.activity.adapter

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.forward.androids.views.ShapeImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriend
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean
import com.zy.youyou.R
import com.zy.youyou.activity.FriendProfileActivity1
import com.zy.youyou.bean.SearchResultBean
import com.zy.youyou.http.AppConfig
import com.zy.youyou.menu.AddMoreActivity

class SearchAdp(data: MutableList<SearchResultBean>?) : BaseQuickAdapter<SearchResultBean, BaseViewHolder>(R.layout.adp_search_result, data) {
    /**
     * Holds the contact built by the latest tap on any row; it is shared by all rows and replaced
     * on every tap.
     */
    var mContactInfo: ContactItemBean? = null
    override fun convert(helper: BaseViewHolder?, item: SearchResultBean?) {
        var isFriend = false
        val imageView = helper?.getView<ShapeImageView>(R.id.img_avatar);
        val name = helper?.getView<TextView>(R.id.tv_nick);
        val llResult = helper?.getView<LinearLayout>(R.id.ll_result);
        // An http address loads as given, as the click below takes it.
        Glide.with(mContext).load(if (item?.avatarurl?.contains("http") == true) item?.avatarurl else AppConfig.ImageMainUrl + item?.avatarurl).into(imageView!!);
        name?.setText(item?.nickname)
        // The friend list is fetched again each time a row is bound. The answer arrives later and
        // sets this row's own isFriend when the row's user is a friend.
        TIMFriendshipManager.getInstance().getFriendList(object :
                TIMValueCallBack<List<TIMFriend>> {
            override fun onSuccess(timFriends: List<TIMFriend>) {

                for (i in timFriends.indices) {
                    Log.e("zy", "-----------Friends:" + timFriends.get(i).getIdentifier())
                    // Identifiers are compared as the result's id string plus the "-jiuyou"
                    // suffix, the same form given to mContactInfo.id below; for example, id 42
                    // matches the friend "42-jiuyou".
                    if (timFriends.get(i).getIdentifier() == item?.id.toString() + "-jiuyou") {
                        isFriend = true
                    }


                }
            }

            // Errors are ignored, so isFriend stays false and a tap on this row opens the add
            // screen.
            override fun onError(i: Int, s: String) {
            }
        })
        llResult?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mContactInfo = ContactItemBean()
                //判断是不是网络图片
                if (item?.avatarurl!!.contains("http")) {
                    mContactInfo?.avatarurl = item?.avatarurl
                } else {
                    mContactInfo?.avatarurl = AppConfig.ImageMainUrl + item?.avatarurl
                }
                mContactInfo?.id = item?.id!!.toString() + "-jiuyou"
                mContactInfo?.nickname = item?.nickname

                // Until the friend-list callback has set this row's isFriend, a click opens the add
                // screen rather than the profile.
                if (isFriend) {
                    // The profile screen receives the bare id without the suffix, and the avatar
                    // as stored on the item, without the ImageMainUrl prefix.
                    var intent = Intent(mContext, FriendProfileActivity1::class.java)
                    intent.putExtra("userId", item!!.id.toString())
                    intent.putExtra("userName", item!!.nickname)
                    intent.putExtra("userImg", item!!.avatarurl)
                    mContext.startActivity(intent)
                } else {
                    // The add screen gets the whole contact as the "mChatInfo" extra, which
                    // carries the prefixed avatar and the suffixed id.
                    var intent = Intent(mContext, AddMoreActivity::class.java)
                    intent.putExtra("mChatInfo", mContactInfo)
                    intent.putExtra("true", true)
                    intent.putExtra("isGroup", false)
                    mContext.startActivity(intent)
                }


            }


        })

    }

}
