/*
 * Shows address search results as a title with an address line below it and hides each row's check
 * icon; setData swaps in a new list and redraws.
 */
package com.zy.youyou.activity.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.youyou.R;
import com.zy.youyou.bean.SearchAddressInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchAddressInfo,BaseViewHolder> {

    public SearchAdapter(@Nullable List<SearchAddressInfo> data) {
        super(R.layout.item_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchAddressInfo item) {
        TextView tv_address=helper.getView(R.id.address);
        TextView tv_des=helper.getView(R.id.des);
        TextView tv_distance=helper.getView(R.id.tv_distance);

        ImageView img_select=helper.getView(R.id.check);
        img_select.setVisibility(View.GONE);
        tv_address.setText(item.title);
        tv_des.setText(item.addressName);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }
    public void setData(ArrayList<SearchAddressInfo> list){
        // Keeps the passed list itself as the backing data, so later changes the caller makes to
        // it appear on the next refresh.
        mData=list;
        notifyDataSetChanged();
    }
}
