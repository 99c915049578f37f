/*
 * Binds each circle post to an adp_circle row, filling nickname, content, relative time, an
 * optional location, the head image and the post's picture layout. A tap on the head image opens
 * the poster's profile and a tap on the location opens the map. A tap on the action label passes
 * the post id and the row's current position to the delCircle callback of the listener set through
 * setOnClick. Whether that label reads as a delete action depends on comparing the stored user id
 * with the post's owner.
 */
package com.zy.youyou.activity.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.youyou.R;
import com.zy.youyou.activity.FriendProfileActivity1;
import com.zy.youyou.activity.MapAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.bean.CircleListInfo;
import com.zy.youyou.custview.FriendsCircleImageLayout;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleAdp extends BaseQuickAdapter<CircleListInfo.ListBean, BaseViewHolder> {
    /**
     * Null until setOnClick is called; while null, taps on the action label do nothing.
     */
    public OnClickListener onClick;

    public void setOnClick(OnClickListener onClick) {
        this.onClick = onClick;
    }

    public CircleAdp(@Nullable List<CircleListInfo.ListBean> data) {
        super(R.layout.adp_circle, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CircleListInfo.ListBean item) {

        ShapeImageView img_head = helper.getView(R.id.img_head);
        TextView tv_nick = helper.getView(R.id.tv_nick);
        TextView tv_location = helper.getView(R.id.tv_location);
        TextView tv_contont = helper.getView(R.id.tv_contont);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_line = helper.getView(R.id.tv_line);
        FriendsCircleImageLayout img_friend = helper.getView(R.id.img_friend);
        // Stored user ids carry a "-jiuyou" suffix, so the post's user id gets it appended before
        // comparing. A match marks the post as the viewer's own and labels the action "删除";
        // another user's post clears the label a recycled row may still show.
        if (Storage.getUserId().equals(item.getUserId() + "-jiuyou")) {
            tv_line.setText("删除");
        } else {
            tv_line.setText("");
        }
        tv_nick.setText(item.getNickName());
        tv_contont.setText(item.getContent());
        tv_time.setText(StringUtil.getTimeFormatText(item.getCreateTime()));

        // The location shows only when both the place name and the coordinate string are
        // non-empty, since its click hands both to the map screen; the else branch restores
        // visibility on a recycled row.
        if (item.getAddressName() == null || TextUtils.isEmpty(item.getAddressName())
                || item.getAddressInfo() == null || TextUtils.isEmpty(item.getAddressInfo())) {
            tv_location.setVisibility(View.GONE);
        } else {
            tv_location.setVisibility(View.VISIBLE);
            tv_location.setText(item.getAddressName());
        }

        // A head image value containing "http" is used as a full URL; any other value is taken as
        // a path on the image server, so "a/1.png" loads AppConfig.ImageMainUrl + "a/1.png".
        if (item.getHeadImg().contains("http")) {
            Glide.with(mContext).load(item.getHeadImg()).into(img_head);
        } else {
            Glide.with(mContext).load(AppConfig.ImageMainUrl + item.getHeadImg()).into(img_head);
        }

        // A fresh list goes to the image layout, so it gets an empty list rather than null when
        // the post has no files.
        List<String> urlList = new ArrayList<>();
        if (item.getCircleFileList() != null && item.getCircleFileList().size() > 0) {
            urlList.addAll(item.getCircleFileList());
        }
        img_friend.setImageUrls(urlList, mContext);
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendProfileActivity1.class);
                intent.putExtra("userId", String.valueOf(item.getUserId()));
                intent.putExtra("userImg", item.getHeadImg());
                intent.putExtra("userName", item.getNickName());
                mContext.startActivity(intent);
            }
        });
        tv_location.setOnClickListener(new View.OnClickListener() {//跳转到地图定位
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MapAty.class);
                intent.putExtra("LatAdLng", item.getAddressInfo());
                intent.putExtra("addressName", item.getAddressName());
                mContext.startActivity(intent);
            }
        });
        tv_line.setOnClickListener(new View.OnClickListener() {//移除

            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    // The position is read at tap time, not bind time, so it reflects rows removed
                    // since binding; RecyclerView gives NO_POSITION (-1) if the row is no longer
                    // in the adapter.
                    onClick.delCircle(item.getId(), helper.getAdapterPosition());
                }
            }
        });
    }

    public void setData() {

    }

    public interface OnClickListener {
        void delCircle(int circleId, int position);
    }
}
