/*
 * Lists recharge options as strings; the row at selectorPosition gets red text and a red border,
 * and all other rows are gray. A tap only reports the position and text to the registered
 * getLisenter; the highlight moves only when the caller passes that position to changeState.
 */
package com.zy.youyou.activity.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.youyou.R;

import java.util.List;

public class RechargeCenterAdp extends BaseQuickAdapter<String, BaseViewHolder> {
    public getLisenter lisenter;

    /**
     * A value of -1 matches no row, so nothing is highlighted until changeState is called.
     */
    private int selectorPosition = -1;

    public RechargeCenterAdp(@Nullable List<String> data) {
        super(R.layout.adp_recharge_center, data);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        TextView tv_item_name = helper.getView(R.id.tv_rechargeItem);
        TextView tv_sale_money = helper.getView(R.id.tv_sale_money);

        LinearLayout ll_item_recharge = helper.getView(R.id.ll_item_recharge);


        tv_item_name.setText(item);

        if (selectorPosition == helper.getAdapterPosition()) {
            tv_item_name.setTextColor(mContext.getResources().getColor(R.color.holo_red_light));
            ll_item_recharge.setBackground(mContext.getResources().getDrawable(R.drawable.red_biankuang));

        } else {
            tv_item_name.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
            ll_item_recharge.setBackground(mContext.getResources().getDrawable(R.drawable.gray_biankuang));

        }

        ll_item_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time through getAdapterPosition, so it reflects
                // where the row is now; with no listener set, taps do nothing.
                if (lisenter != null) {
                    lisenter.getItem(helper.getAdapterPosition(), item);
                }
            }
        });

    }

    /**
     * Example: changeState(2) redraws every row, turning the third row red and any earlier red row
     * back to gray.
     */
    public void changeState(int position) {
        this.selectorPosition = position;
        notifyDataSetChanged();
    }


    public void setLisenter(getLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public interface getLisenter {
        void getItem(int position, String item);
    }
}
