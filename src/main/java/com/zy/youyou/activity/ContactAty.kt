/*
 * Hosts the IM UI kit's ContactLayout as a contact-list screen. initView initializes the layout,
 * attaches a Menu to its title bar and shows the back button. initData makes the right title
 * button toggle that menu, and setListener routes taps on list rows by position. onResume repeats
 * initDefault, so the list reloads each time the screen comes back to the foreground.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.view.View
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.menu.Menu

class ContactAty : BaseAty(){

    /**
     * Created in initView and assumed non-null by the right-click handler set in initData.
     */
    private var mMenu: Menu? = null

    override fun getContentId(): Int {
        return R.layout.aty_contact
    }

    override fun initView() {
        findViewById<ContactLayout>(R.id.contact_layout).initDefault()
        //通讯录标题栏更多按键回调
        mMenu= Menu(this, findViewById<ContactLayout>(R.id.contact_layout).titleBar,1)

        //标题栏左上角默认返回按钮
        findViewById<ContactLayout>(R.id.contact_layout).titleBar.leftGroup.visibility=View.VISIBLE
        findViewById<ContactLayout>(R.id.contact_layout).titleBar.leftGroup
                .setOnClickListener { finish() }
    }

    override fun onEventComing(center: EventCenter<*>?) {
    }

    override fun initData() {
        //通讯录标题栏更多按键回调
        findViewById<ContactLayout>(R.id.contact_layout).titleBar.setOnRightClickListener {
            // Each tap flips the menu between shown and hidden.
            if (mMenu!!.isShowing()) {
                mMenu!!.hide()
            } else {
                mMenu!!.show()
            }
        }
    }

    override fun setListener() {
        // 设置通讯录界面标题栏在返回按钮的点击事件, 这里选择结束掉当前activity
        findViewById<ContactLayout>(R.id.contact_layout).titleBar.setOnLeftClickListener{finish()}
        // 设置各部分见的点击事件
        findViewById<ContactLayout>(R.id.contact_layout).contactListView.setOnItemClickListener { position, contactItemBean ->
            if (position == 0) {
                // Position 0 opens new friends and position 1 opens the group list. Any other row
                // opens FriendProfileActivity1 with the clicked contactItemBean in the "content"
                // extra.
                val intent = Intent(this, NewFriendActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else if (position == 1) {
                val intent = Intent(this, GroupListActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                val intent = Intent(this, FriendProfileActivity1::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("content", contactItemBean)
                startActivity(intent)
            }
        }
    }

    override fun logicStart() {

    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * Repeats the initDefault call from initView, so the first resume after creation initializes
     * the layout a second time.
     */
    private fun refreshData() {
        findViewById<ContactLayout>(R.id.contact_layout).initDefault()
    }
}
