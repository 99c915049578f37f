/*
 * Shows up to four pictures of one post in the grid built by CircleListAdp, sizing each cell by
 * how many pictures the post has and loading it with Glide, with a default image while loading and
 * on error.
 */
package com.zy.youyou.activity.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.youyou.R;

import java.util.List;

public class CircleImgAdp extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Same list given to the base adapter; both convert and getItemCount read its size.
     */
    private List<String> imgs;

    public CircleImgAdp(@Nullable List<String> data) {
        super(R.layout.adp_circle_img, data);
        this.imgs = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img = helper.getView(R.id.img);
        if (imgs != null && imgs.size() > 0) {
            // Sizes are in pixels: one picture fills 240x240, two share the row at 120 wide by 240
            // high, three or more get 120x120 cells.
            if (imgs != null && imgs.size() == 1) {
                img.setLayoutParams(new RelativeLayout.LayoutParams(240, 240));
            } else if (imgs != null && imgs.size() == 2) {
                img.setLayoutParams(new RelativeLayout.LayoutParams(120, 240));
            } else {
                img.setLayoutParams(new RelativeLayout.LayoutParams(120, 120));
            }
            Glide.with(mContext).load(item).apply(new RequestOptions().placeholder(R.mipmap.img_photo_default).error(R.mipmap.img_photo_default)).into(img);
        } else {
            img.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Caps the count at four, so a post with seven pictures shows only the first four; a null
        // list gives no cells.
        if (imgs != null) {
            if (imgs.size() > 0 && imgs.size() < 2) {
                return 1;
            } else if (imgs.size() >= 2 && imgs.size() < 3) {
                return 2;
            } else if (imgs.size() >= 3 && imgs.size() < 4) {
                return 3;
            } else return 4;
        }
        return 0;

    }
}
