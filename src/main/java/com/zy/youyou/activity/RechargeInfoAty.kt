/*
 * Lists recharge records in pages of 20 inside a pull-to-refresh list and opens a detail screen
 * for a tapped record. initData builds one rechargeList and hands it to the adapter, and
 * getRechargeInfo fills that same list, so the list must exist before any request returns. The
 * page field is state shared by all three paths: a refresh resets it to 1, a load-more raises it
 * first, and getRechargeInfo reads it both to build the request and to decide whether to replace
 * or append.
 */
package com.zy.youyou.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zy.youyou.R
import com.zy.youyou.activity.adapter.RechargeInfoAdp
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.bean.RechargeInfo
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.util.ToastUtil

class RechargeInfoAty:BaseAty(){

    /**
     * Page number sent as pageNum; a value of 1 makes the next successful response replace the
     * list instead of extending it.
     */
    var page=1
    var listAdp:RechargeInfoAdp?=null
    var rechargeList:ArrayList<RechargeInfo.ListBean>?=null
    override fun getContentId(): Int {
       return R.layout.aty_recharge_info
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_back).text="充值记录"
    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(ClassicsHeader(this))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(ClassicsFooter(this))
        rechargeList= ArrayList()
        listAdp= RechargeInfoAdp(rechargeList)
        val layoutManager= LinearLayoutManager(this)
        layoutManager.orientation= OrientationHelper.VERTICAL
        findViewById<RecyclerView>(R.id.recy_list).layoutManager=layoutManager
        findViewById<RecyclerView>(R.id.recy_list).adapter=listAdp
    }

    override fun logicStart() {
        getRechargeInfo()
        // The position is used directly as an index into rechargeList, the list given to the
        // adapter in initData, and that record is passed to RechargeDetailAty under the key
        // rechargeInfo.
        listAdp?.setOnItemClickListener { adapter, view, postion ->

            val intent=Intent(this,RechargeDetailAty::class.java)
            intent.putExtra("rechargeInfo",rechargeList!![postion])
            startActivity(intent)
        }
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                 // Raised before the request is built, so with 20 rows per page the second pull
                 // asks for rows 21 to 40.
                 page++
                getRechargeInfo()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page=1
                getRechargeInfo()
            }
        })
    }

    override fun onEventComing(center: EventCenter<*>) {

    }
    fun getRechargeInfo(){
        var map=HashMap<String,Any>()
        map.put("pageSize",20)
        map.put("pageNum",page)
        ApiClient.requestNetPost(this,AppConfig.PrepaidRechargeList,"",map,object :ResultListener{
            override fun onSuccess(json: String?, msg: String?) {
                var rechargeInfo=FastJsonUtil.getObject(json,RechargeInfo::class.java)
                // An empty or missing list changes nothing, even on page 1, so a refresh that
                // returns no rows leaves the old rows on screen.
                if(rechargeInfo.list!=null&&rechargeInfo.list.size>0){
                   if(page==1){
                       rechargeList!!.clear()
                       rechargeList!!.addAll(rechargeInfo.list)
                   }else{
                       rechargeList!!.addAll(rechargeInfo.list)
                   }
                }
                listAdp?.notifyDataSetChanged()
            }

            override fun onFinsh() {
                super.onFinsh()
                // Both the load-more and the refresh indicators are stopped, since this one
                // callback serves both gestures.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
                // A failed load-more asks for the same page next time.
                if (page > 1) page--
            }
        })
    }

}
