/*
 * Shows a paged list of bill entries fetched from the server, with pull-to-refresh and load-more
 * both driving getBillDetail. The page field is shared by the refresh listeners, the request and
 * its callbacks: refresh resets it to 1, load-more increments it, and the success handler uses it
 * to decide whether to replace or append to billList. The adapter is built on the same billList
 * instance, so the list must exist before the adapter and is changed in place afterwards.
 */
package com.zy.youyou.activity

import android.support.v7.widget.LinearLayoutManager
import android.util.Log

import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.zy.youyou.R
import com.zy.youyou.activity.adapter.BillAdp
import com.zy.youyou.base.BaseAty
import com.zy.youyou.bean.BillInfoBean
import com.zy.youyou.bean.EventCenter
import com.zy.youyou.http.ApiClient
import com.zy.youyou.http.AppConfig
import com.zy.youyou.http.ResultListener
import com.zy.youyou.json.FastJsonUtil
import com.zy.youyou.util.ToastUtil
import kotlinx.android.synthetic.main.aty_bill.*

import java.util.ArrayList
import java.util.HashMap

class BillDetailAty : BaseAty() {
    /**
     * Created in initData and handed to BillAdp; it is cleared and refilled in place rather than
     * reassigned, so the adapter keeps seeing the same list.
     */
    var billList: ArrayList<BillInfoBean.ListBean>? = null
    var biiAdp: BillAdp? = null
    /**
     * Page number sent as pageNum; starts at 1 and only changes in the refresh and load-more
     * listeners and the failure handler.
     */
    var page = 1

    override fun initView() {
        tv_back.text = "账单"
    }

    override fun initData() {
        billList = ArrayList()
        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        refreshLayout.autoRefresh()
        refreshLayout.setEnableLoadMore(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        biiAdp = BillAdp(billList)
        recyclerView.adapter = biiAdp
    }

    override fun logicStart() {
        getBillDetail()
    }

    override fun onEventComing(center: EventCenter<*>?) {

    }

    override fun getContentId(): Int {
        return R.layout.aty_bill
    }

    override fun setListener() {
        ll_back.setOnClickListener {
            finish()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getBillDetail()
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request so getBillDetail asks for the next page, e.g. page 2
            // after the first 20 items.
            page++
            getBillDetail()
        }
    }


    fun getBillDetail() {
        var map: MutableMap<String, Any?> = HashMap()
        map["pageNum"] = page
        map["pageSize"] = 20
        ApiClient.requestNetPost(this, AppConfig.BillDetail, "", map, object : ResultListener {
            override fun onSuccess(json: String?, msg: String?) {
                Log.e("zy", json)
                var bean = FastJsonUtil.getObject(json, BillInfoBean::class.java)
                // Page 1 replaces the whole list and later pages append, so with pageSize 20 a
                // second page grows the list from 20 to up to 40 items.
                if (page == 1) {
                    billList?.clear();
                    billList!!.addAll(bean.list);
                } else {
                    billList!!.addAll(bean.list);
                }
                biiAdp?.notifyDataSetChanged();
            }

            // Ends both indicators, whichever of refresh or load-more started the request.
            override fun onFinsh() {
                super.onFinsh()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }

            override fun onFailure(msg: String?) {
                ToastUtil.show(msg)
                // A failed later page is asked for again at the next pull.
                if (page > 1) page--
            }

        })
    }
}
