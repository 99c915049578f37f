/*
 * Lets the user type a keyword and sends it to the friend search endpoint when the keyboard's
 * search action fires. The reply is parsed into SearchResultBean items and shown in a
 * RecyclerView, or the no-friend label is shown instead. onCreate calls initView before initData,
 * so the list has its layout manager before any search can run. The two networking callbacks are
 * the only places that change the list's adapter and the label.
 */
package com.zy.youyou.menu

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.youyou.R
import com.zy.youyou.activity.adapter.SearchAdp
import com.zy.youyou.base.BaseActivity1
import com.zy.youyou.bean.SearchResultBean
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener

import java.util.ArrayList
import java.util.HashMap

class SearchFriendAty : BaseActivity1() {
    /**
     * Replaced by the parsed list on each successful search.
     */
    var resultBean: List<SearchResultBean>?=null
    /**
     * A new adapter is built for every result, not refilled.
     */
    var searchAdp: SearchAdp?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact1_add_activity)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TitleBarLayout>(R.id.add_friend_titlebar).setTitle(
                "搜索好友", ITitleBarLayout.POSITION.MIDDLE)
        // Hides the title bar's right-hand group, so only the back action and the title remain.
        findViewById<TitleBarLayout>(R.id.add_friend_titlebar).rightGroup.visibility = View.GONE
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recy_friend).layoutManager=layoutManager
        // Starts as an empty list, which the first successful search replaces.
        resultBean= ArrayList<SearchResultBean>()

    }

    private fun initData() {
        findViewById<TitleBarLayout>(R.id.add_friend_titlebar).setOnLeftClickListener{
            finish()
        }
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, keyEvent ->
            if(actionId==EditorInfo.IME_ACTION_SEARCH){
                // Reads the field again instead of using textView, and sends the keyword even when
                // it is empty.
                searchFriend(findViewById<EditText>(R.id.et_search).text.toString())
            }
            // Returning false leaves the editor's own handling of the action in place.
            return@OnEditorActionListener false
        })
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field hides only the no-friend label, while any earlier results
                // stay on screen.
                if(s==null||TextUtils.isEmpty(s)){
                    findViewById<TextView>(R.id.tv_no_friend).visibility=View.GONE
                }
            }
        })
    }
    fun searchFriend(keyword: String){
        val map=HashMap<String,Any>()
        // The keyword goes to the server under the key "content".
        map.put("content",keyword)
        ApiClient.requestNetHandle(this,"",AppConfig.searchFriend,"",map,object :ResultListener{
            override fun onSuccess(json: String?, msg: String?) {
               // Replies of five characters or fewer, such as an empty JSON array "[]", count as
               // no result, and the previous results are taken off the list.
               if(json!=null&&json.length>5){
                   // A reply such as a JSON array of two objects becomes a two-item list here.
                   resultBean=JSON.parseArray(json,SearchResultBean::class.java)
                   // The cast needs the parsed list to be mutable, because SearchAdp takes a
                   // MutableList.
                   searchAdp= SearchAdp(resultBean as MutableList<SearchResultBean>?)

                   findViewById<RecyclerView>(R.id.recy_friend).adapter=searchAdp
                   findViewById<TextView>(R.id.tv_no_friend).visibility=View.GONE
               }else{
                   findViewById<RecyclerView>(R.id.recy_friend).adapter=null
                   findViewById<TextView>(R.id.tv_no_friend).visibility=View.VISIBLE
               }
            }

            // On failure the server message is toasted and the label is shown, but any earlier
            // results stay in the list.
            override fun onFailure(msg: String?) {
                ToastUtil.toastLongMessage(msg)
                findViewById<TextView>(R.id.tv_no_friend).visibility=View.VISIBLE

            }
        })
    }
}
