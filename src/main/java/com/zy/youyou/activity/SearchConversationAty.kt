package com.zy.youyou.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import com.zy.youyou.R
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter

import kotlinx.android.synthetic.main.aty_search_conversation.*

import org.greenrobot.eventbus.EventBus

class SearchConversationAty: BaseAty() {

    /**
     * Titles that match the search. Each search, and the handler two seconds after it, empties it.
     */
    var matchedTitles: ArrayList<String>? = null

    override fun initData() {
        matchedTitles = ArrayList()
    }

    override fun initView() {
    }

    override fun getContentId(): Int {
        return R.layout.aty_search_conversation
    }

    override fun onEventComing(center: EventCenter<*>) {
    }

    override fun logicStart() {
        // The list stays hidden until a search has been run.
        conversation_layout.initDefault()
        conversation_layout.titleBar.visibility = View.GONE
        conversation_layout.conversationList.visibility = View.GONE
        conversation_layout.conversationList.setOnItemClickListener { view, position, messageInfo ->
            val chatInfo = ChatInfo()
            chatInfo.type = if (messageInfo.isGroup) TIMConversationType.Group else TIMConversationType.C2C
            chatInfo.id = messageInfo.id
            chatInfo.chatName = messageInfo.title
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra("chatInfo", chatInfo)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            // Code 1002 is posted on every exit path (item tap, back button and back key) before
            // finishing.
            EventBus.getDefault().post(EventCenter<Any>(1002))
            finish()
        }
    }

    override fun setListener() {
        ll_back.setOnClickListener {
            EventBus.getDefault().post(EventCenter<Any>(1002))
            finish()
        }
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search runs for the Enter key's event and for the soft keyboard's search
                // action, which comes without an event. Each run starts from an empty list, so a
                // second run (the Enter key the editor sends after the search action, or the next
                // search) adds no titles twice and keeps none from the last search.
                if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    matchedTitles!!.clear()
                    for (i in ConversationListLayout.titles.indices) {
                        if (ConversationListLayout.titles[i].title.toString().contains(et_search.text.toString().trim())) {
                            matchedTitles!!.add(ConversationListLayout.titles[i].getTitle())
                        }
                        conversation_layout.conversationList.visibility = View.VISIBLE
                        conversation_layout.getSearchResult(matchedTitles!!)
                        handler.sendEmptyMessageDelayed(1, 2000)
                    }
                }
            }
            // Returning false leaves the editor's default action handling in place.
            false
        }
    }

    // Clears the collected search titles once the delayed message arrives
    var handler = object : Handler() {
        // Message 1 empties the collected titles.
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 1) {
                matchedTitles!!.clear()
            }
        }
    }

    /**
     * After 1002 is posted and the activity finishes, the key still goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(EventCenter<Any>(1002))
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
