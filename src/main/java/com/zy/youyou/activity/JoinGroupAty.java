/*
 * Shows a group's name, member count and avatar, fetched from the IM SDK using the groupId intent
 * extra, and lets the user apply to join it. initData stores the id. logicStart requests the
 * details asynchronously and fills the views in the success callback. The join button sends the
 * application with the same id.
 */
package com.zy.youyou.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupAty extends BaseAty {

    private LinearLayout ll_back;
    private ShapeImageView nine_grid;
    private TextView tv_group_name;
    private TextView tv_group_size;
    private TextView tv_join;

    private String groupId;

    @Override
    protected void initView() {
        ll_back = findViewById(R.id.ll_back);
        nine_grid = findViewById(R.id.nine_grid);
        tv_group_name = findViewById(R.id.tv_group_name);
        tv_group_size = findViewById(R.id.tv_group_size);
        tv_join = findViewById(R.id.tv_join);
    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected void logicStart() {
        // getGroupInfo takes a list, so the single id is wrapped; the success handler then reads
        // only the first result.
        List<String> ids = new ArrayList<>();
        ids.add(groupId);
        TIMGroupManager.getInstance().getGroupInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            // On failure the views are left as the layout defines them.
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                TIMGroupDetailInfoResult result = timGroupDetailInfoResults.get(0);
                tv_group_name.setText(result.getGroupName());
                // The count is shown in parentheses, so 12 members appear as (12).
                tv_group_size.setText("(" + result.getMemberNum() + ")");
                // A face URL containing http is used as is; any other value is treated as a path
                // under AppConfig.ImageMainUrl.
                if (result.getFaceUrl().contains("http")) {
                    Glide.with(JoinGroupAty.this).load(result.getFaceUrl()).into(nine_grid);
                } else {
                    Glide.with(JoinGroupAty.this).load(AppConfig.ImageMainUrl + result.getFaceUrl()).into(nine_grid);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join request is sent with an empty message; a failure shows the SDK's error
                // description and success shows a confirmation toast.
                TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.show(desc);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.show("加群成功");
                    }
                });
            }
        });
    }

    @Override
    protected int getContentId() {
        return R.layout.aty_join_group;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }
}
