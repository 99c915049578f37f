package com.zy.youyou.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zy.youyou.R;
import com.zy.youyou.activity.adapter.FriendProfileAdp;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.json.FastJsonUtil;
import com.zy.youyou.util.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A user's profile. The user comes as extra "content" (a ChatInfo) or as "userId" with "userName" and
 * "userImg"; nickname and avatar are then read from the IM profile. Its moments row shows the user's last
 * photos and opens the user's moments; 发消息 opens the chat with the user.
 */
public class FriendProfileActivity1 extends BaseAty {

    private ImageView imgIcon;
    private TextView tvName;
    private TextView tvId;
    private RecyclerView recyCircle;
    private String id, name, img;

    @Override
    protected int getContentId() {
        return R.layout.aty_friend_profile;
    }

    @Override
    protected void initView() {
        imgIcon = findViewById(R.id.img_icon);
        tvName = findViewById(R.id.tv_name);
        tvId = findViewById(R.id.tv_id);
        recyCircle = findViewById(R.id.recy_circle);
        recyCircle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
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
        findViewById(R.id.ll_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendProfileActivity1.this, CircleListAty.class);
                intent.putExtra("userId", id);
                intent.putExtra("userImg", img);
                intent.putExtra("userName", name);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_send_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(id.endsWith("-jiuyou") ? id : id + "-jiuyou");
                chatInfo.setChatName(TextUtils.isEmpty(name) ? chatInfo.getId() : name);
                startActivity(new Intent(FriendProfileActivity1.this, ChatActivity.class).putExtra("chatInfo", chatInfo));
            }
        });
    }

    @Override
    protected void logicStart() {
        if (getIntent().getSerializableExtra("content") instanceof ChatInfo) {
            id = ((ChatInfo) getIntent().getSerializableExtra("content")).getId();
        } else {
            id = getIntent().getStringExtra("userId");
            show(getIntent().getStringExtra("userName"), getIntent().getStringExtra("userImg"));
        }
        tvId.setText(id);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", id.replace("-jiuyou", ""));
        ApiClient.requestNetPost(this, AppConfig.CircleFourPhoto, "", params, new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                recyCircle.setAdapter(new FriendProfileAdp(FastJsonUtil.getList(result, String.class)));
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(msg);
            }
        });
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
            this.name = name;
            tvName.setText(name);
        }
        if (!TextUtils.isEmpty(img)) {
            this.img = img;
            Glide.with(this).load(img).into(imgIcon);
        }
    }

    @Override
    protected void onEventComing(EventCenter center) {
    }
}
