/*
 * Binds each bill entry to an adp_bill row: its description, its amount after a yuan sign and
 * formatted by StringUtil.getFormatValue2, and its creation time through
 * StringUtil.formatDateSecond, with the data list handed straight to BaseQuickAdapter.
 */
package com.zy.youyou.activity.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.youyou.R;
import com.zy.youyou.bean.BillInfoBean;
import com.zy.youyou.util.StringUtil;

import java.util.List;

public class BillAdp extends BaseQuickAdapter<BillInfoBean.ListBean, BaseViewHolder> {

    public BillAdp(@Nullable List<BillInfoBean.ListBean> data) {
        super(R.layout.adp_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillInfoBean.ListBean item) {
        helper.setText(R.id.tv_nick, item.getDescription());
        helper.setText(R.id.tv_money, "￥" + StringUtil.getFormatValue2(item.getMoney()));
        helper.setText(R.id.tv_time, StringUtil.formatDateSecond(item.getCreateTime()));
    }
}
