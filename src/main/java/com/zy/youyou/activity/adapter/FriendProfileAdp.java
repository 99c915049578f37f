/*
 * Binds picture paths from a friend's profile into adp_friendorifile cells, showing no more than
 * four of them.
 */
package com.zy.youyou.activity.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.youyou.R;
import com.zy.youyou.http.AppConfig;

import java.util.List;

public class FriendProfileAdp extends BaseQuickAdapter<String, BaseViewHolder> {
    public FriendProfileAdp(@Nullable List<String> data) {
        super(R.layout.adp_friendorifile, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img_picture = helper.getView(R.id.img_picture);
        // Values containing "http" load as full URLs; others are server paths prefixed with
        // AppConfig.ImageMainUrl.
        if (item.contains("http")) {
            Glide.with(mContext).load(item).into(img_picture);
        } else {
            Glide.with(mContext).load(AppConfig.ImageMainUrl + item).into(img_picture);
        }
    }

    /**
     * A list of six paths binds only the first four; an empty list binds none.
     */
    @Override
    public int getItemCount() {
        // At most four pictures.
        return Math.min(4, mData.size());
    }
}
