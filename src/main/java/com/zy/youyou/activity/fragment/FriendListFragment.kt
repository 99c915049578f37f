/*
 * Contacts tab built on the IM UI kit's ContactLayout. It hides the back button and the layout's
 * own title bar, sets the toolbar title, and opens a different screen depending on which contact
 * row is tapped. The list is reloaded through initDefault whenever the tab becomes visible.
 * onResume routes through onHiddenChanged, so both switching tabs and returning to the screen
 * trigger the reload.
 */
package com.zy.youyou.activity.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.example.mymvp.mvp.BaseFgm
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout
import com.zy.youyou.R
import com.zy.youyou.activity.FriendProfileActivity1
import com.zy.youyou.activity.GroupListActivity
import com.zy.youyou.activity.NewFriendActivity
import com.zy.youyou.presenter.FriendListFgmPresenter
import com.zy.youyou.view.FriendListFgmView

class FriendListFragment : BaseFgm<FriendListFgmView, FriendListFgmPresenter>(), FriendListFgmView {
    override fun createPresenter(): FriendListFgmPresenter {
        return FriendListFgmPresenter()
    }

    override fun bindView(): FriendListFgmView {
        return this
    }

    override fun getContentId(): Int {
        return R.layout.fragment_friend_list
    }

    override fun initView() {

        rootView.findViewById<LinearLayout>(R.id.ll_back)!!.setVisibility(View.GONE)
        var tvTitle = rootView.findViewById<TextView>(R.id.toolbar_subtitle);
        tvTitle.setText("通讯录");
        val contacts = rootView.findViewById<ContactLayout>(R.id.contact_layout)
        contacts.titleBar.visibility = View.GONE
        // Positions 0 and 1 are taken as fixed entries that open NewFriendActivity and
        // GroupListActivity. From position 2 on, the tapped contact goes to FriendProfileActivity1
        // as the "content" extra.
        contacts.contactListView.setOnItemClickListener { position, contact ->
            startActivity(when (position) {
                0 -> Intent(activity, NewFriendActivity::class.java)
                1 -> Intent(activity, GroupListActivity::class.java)
                else -> Intent(activity, FriendProfileActivity1::class.java).putExtra("content", contact)
            })
        }
    }

    /** The contact list is read again each time the tab shows. */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            rootView.findViewById<ContactLayout>(R.id.contact_layout).initDefault()
        }
    }

    override fun onResume() {
        super.onResume()
        // Passing isHidden means a fragment that resumes while hidden behind another tab does not
        // reload; only a visible one does.
        onHiddenChanged(isHidden)
    }

    override fun setListener() {

    }

    override fun logicStart() {

    }
    override fun doBeforInit() {

    }

}
