package com.zy.youyou.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.util.ToastUtil;

import java.util.Collections;
import java.util.List;

/**
 * A user's profile. The user comes as extra "content" (a ChatInfo) or as "userId" with "userName" and
 * "userImg"; nickname and avatar are then read from the IM profile.
 */
public class FriendProfileActivity1 extends BaseAty {

    private ImageView imgIcon;
    private TextView tvName;
    private TextView tvId;

    @Override
    protected int getContentId() {
        return R.layout.aty_friend_profile;
    }

    @Override
    protected void initView() {
        imgIcon = findViewById(R.id.img_icon);
        tvName = findViewById(R.id.tv_name);
        tvId = findViewById(R.id.tv_id);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void logicStart() {
        String id;
        if (getIntent().getSerializableExtra("content") instanceof ChatInfo) {
            id = ((ChatInfo) getIntent().getSerializableExtra("content")).getId();
        } else {
            id = getIntent().getStringExtra("userId");
            show(getIntent().getStringExtra("userName"), getIntent().getStringExtra("userImg"));
        }
        tvId.setText(id);
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(id), true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.show(desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                if (!profiles.isEmpty()) {
                    show(profiles.get(0).getNickName(), profiles.get(0).getFaceUrl());
                }
            }
        });
    }

    private void show(String name, String img) {
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
        if (!TextUtils.isEmpty(img)) {
            Glide.with(this).load(img).into(imgIcon);
        }
    }

    @Override
    protected void onEventComing(EventCenter center) {
    }
}
