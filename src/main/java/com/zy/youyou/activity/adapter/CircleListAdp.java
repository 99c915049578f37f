/*
 * Lists circle posts as a timeline, one adp_circle_list row per post, grouping rows by month-day
 * date so only the first post of each day shows the date and location. Each row shows the content,
 * a picture count and, when there are pictures, a nested grid backed by a new CircleImgAdp;
 * text-only posts get a gray content background instead. Tapping the row, the content or the
 * picture area opens PhotoviewAty with the pictures when there are any, or CircleTextAty with the
 * poster and location otherwise, both with the same time, content, id and user id extras.
 */
package com.zy.youyou.activity.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.youyou.R;
import com.zy.youyou.activity.CircleTextAty;
import com.zy.youyou.activity.PhotoviewAty;
import com.zy.youyou.bean.CircleListInfo;
import com.zy.youyou.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class CircleListAdp extends BaseQuickAdapter<CircleListInfo.ListBean, BaseViewHolder> {
    /**
     * Holds the formatted date of the row above the one being bound (null for the first row).
     */
    private String tempTime;
    /**
     * Rebuilt on each bind and handed to that row's picture RecyclerView, so it holds only the
     * last bound row's manager.
     */
    private GridLayoutManager manager;

    public CircleListAdp(@Nullable List<CircleListInfo.ListBean> data) {
        super(R.layout.adp_circle_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CircleListInfo.ListBean item) {
        TextView tv_date = helper.getView(R.id.tv_date);
        RecyclerView rv_img = helper.getView(R.id.rv_img);
        TextView tv_contont = helper.getView(R.id.tv_contont);
        TextView tv_img_count = helper.getView(R.id.tv_img_count);
        TextView tv_location = helper.getView(R.id.tv_location);
        // Divider view; it is GONE on rows that continue a day, so consecutive posts of the same
        // day sit together.
        View view = helper.getView(R.id.view);
        RelativeLayout rl_photo = helper.getView(R.id.rl_photo);
        RelativeLayout rl_item = helper.getView(R.id.rl_item);

        tv_date.setText(StringUtil.formatMonthDay(item.getCreateTime()));
        tv_location.setText(item.getAddressName());

        // A row dated the same as the row above it hides its date and location (INVISIBLE keeps
        // their space) and removes the divider. Position 0 always shows them.
        tempTime = helper.getAdapterPosition() > 0 ? StringUtil.formatMonthDay(getItem(helper.getAdapterPosition() - 1).getCreateTime()) : null;
        // Example: rows dated May 12, May 12, May 13 — the second matches the first and hides its
        // date and location, the third differs and shows them.
        if (StringUtil.formatMonthDay(item.getCreateTime()).equals(tempTime)) {
            if (helper.getAdapterPosition() == 0) {//第一个
                tv_date.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                tv_location.setVisibility(View.VISIBLE);
            } else {
                tv_date.setVisibility(View.INVISIBLE);
                tv_location.setVisibility(View.INVISIBLE);
                view.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            tv_location.setVisibility(View.VISIBLE);
        }
        tv_contont.setText(item.getContent());

        // Only a post with text and no pictures gets the gray background; the else branch clears
        // it because rows are recycled.
        if (item.getContent() != null && !TextUtils.isEmpty(item.getContent()) &&
                (item.getCircleFileList() == null || item.getCircleFileList().size() == 0)) {
            tv_contont.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        } else {
            tv_contont.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

        }

        // Shows the picture count between "共" and "张", e.g. 3 pictures gives "共3张"; a null list
        // counts as 0.
        tv_img_count.setText("共" + (item.getCircleFileList() == null ? 0 : item.getCircleFileList().size()) + "张");
        // Visibility is reset to VISIBLE first because a recycled row may have been hidden for a
        // text-only post; the else branch below hides it again when needed.
        rv_img.setVisibility(View.VISIBLE);
        rl_photo.setVisibility(View.VISIBLE);
        tv_img_count.setVisibility(View.VISIBLE);

        // One picture gets a one-column grid and two or more get two columns, so four pictures
        // form a 2x2 block; CircleImgAdp sizes the cells and shows at most four.
        if (item.getCircleFileList() != null && item.getCircleFileList().size() > 0) {
            if (item.getCircleFileList() != null && item.getCircleFileList().size() < 2) {
                manager = new GridLayoutManager(mContext, 1);
            } else if (item.getCircleFileList() != null && item.getCircleFileList().size() < 3) {
                manager = new GridLayoutManager(mContext, 2);
            } else {
                manager = new GridLayoutManager(mContext, 2);
            }
            manager.setOrientation(GridLayoutManager.VERTICAL);
            rv_img.setLayoutManager(manager);
            // A new adapter per bind ties the grid to this post's own list.
            CircleImgAdp imgAdp = new CircleImgAdp(item.getCircleFileList());
            rv_img.setAdapter(imgAdp);
        } else {
            rv_img.setVisibility(View.GONE);
            rl_photo.setVisibility(View.GONE);
            tv_img_count.setVisibility(View.GONE);
        }

        // With pictures, the viewer gets the list through a Serializable cast, which needs the
        // list's runtime type to be Serializable; without pictures, the text screen gets the head
        // image and nickname, plus address and coordinates only when the address name is
        // non-empty. The last four extras go to either screen.
        rl_item.setOnClickListener(new View.OnClickListener() {//跳转到页面
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (item.getCircleFileList() != null && item.getCircleFileList().size() > 0) {
                    intent = new Intent(mContext, PhotoviewAty.class);
                    intent.putExtra("imgs", (Serializable) item.getCircleFileList());
                } else {
                    intent = new Intent(mContext, CircleTextAty.class);
                    intent.putExtra("userImg", item.getHeadImg());
                    intent.putExtra("userNick", item.getNickName());
                    if (item.getAddressName() != null && !TextUtils.isEmpty(item.getAddressName())) {
                        intent.putExtra("address", item.getAddressName());
                        intent.putExtra("LatAdLng", item.getAddressInfo());
                    }
                }
                intent.putExtra("time", item.getCreateTime());
                intent.putExtra("content", item.getContent());
                intent.putExtra("id", item.getId());
                intent.putExtra("userId", item.getUserId());
                mContext.startActivity(intent);
            }
        });

        // Same target as the row click, so tapping the text also opens the viewer or text screen.
        tv_contont.setOnClickListener(new View.OnClickListener() {//跳转到页面
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (item.getCircleFileList() != null && item.getCircleFileList().size() > 0) {
                    intent = new Intent(mContext, PhotoviewAty.class);
                    intent.putExtra("imgs", (Serializable) item.getCircleFileList());
                } else {
                    intent = new Intent(mContext, CircleTextAty.class);
                    intent.putExtra("userImg", item.getHeadImg());
                    intent.putExtra("userNick", item.getNickName());
                    if (item.getAddressName() != null && !TextUtils.isEmpty(item.getAddressName())) {
                        intent.putExtra("address", item.getAddressName());
                        intent.putExtra("LatAdLng", item.getAddressInfo());
                    }
                }
                intent.putExtra("time", item.getCreateTime());
                intent.putExtra("content", item.getContent());
                intent.putExtra("id", item.getId());
                intent.putExtra("userId", item.getUserId());
                mContext.startActivity(intent);
            }
        });

        // Same target as the row click, for taps that land on the picture area.
        rl_photo.setOnClickListener(new View.OnClickListener() {//跳转到页面
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (item.getCircleFileList() != null && item.getCircleFileList().size() > 0) {
                    intent = new Intent(mContext, PhotoviewAty.class);
                    intent.putExtra("imgs", (Serializable) item.getCircleFileList());
                } else {
                    intent = new Intent(mContext, CircleTextAty.class);
                    intent.putExtra("userImg", item.getHeadImg());
                    intent.putExtra("userNick", item.getNickName());
                    if (item.getAddressName() != null && !TextUtils.isEmpty(item.getAddressName())) {
                        intent.putExtra("address", item.getAddressName());
                        intent.putExtra("LatAdLng", item.getAddressInfo());
                    }
                }
                intent.putExtra("time", item.getCreateTime());
                intent.putExtra("content", item.getContent());
                intent.putExtra("id", item.getId());
                intent.putExtra("userId", item.getUserId());
                mContext.startActivity(intent);
            }
        });
    }
}
