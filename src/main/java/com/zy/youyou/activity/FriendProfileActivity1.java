/*
 * Shows one user's profile and acts on that user through the IM SDK and the app's backend.
 * logicStart takes the user's id from the intent and derives imId from it. It then starts three
 * independent requests, and their callbacks fill the screen: the friend list picks between the
 * delete and add buttons, the backend fills the moments row, and the IM profile refreshes the name
 * and avatar through show. The click handlers read the same fields, so they use whatever name and
 * avatar were last shown.
 */
package com.zy.youyou.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMDelFriendType;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.activity.adapter.FriendProfileAdp;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.json.FastJsonUtil;
import com.zy.youyou.menu.AddMoreActivity;
import com.zy.youyou.util.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A user's profile. The user comes as extra "content" (a ChatInfo or a ContactItemBean) or as "userId" with
 * "userName" and "userImg"; nickname and avatar are then read from the IM profile. Its moments row shows the
 * user's last photos and opens the user's moments; 发消息 opens the chat with the user. A friend can be
 * deleted, a stranger asked to be one (AddMoreActivity); anyone can be blacklisted, muted (the chat_msg_ring
 * list that MainActivity's alerts read) or reported.
 */
public class FriendProfileActivity1 extends BaseAty {

    private ImageView imgIcon;
    private TextView tvName;
    private TextView tvId;
    private RecyclerView recyCircle;
    /**
     * id is the user id as received, and imId is the same id with the "-jiuyou" suffix that the IM
     * calls use. name and img keep the last non-empty values passed to show, and stay null until
     * one arrives.
     */
    private String id, name, img, imId;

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
                // The moments list gets the raw id, not imId, with the name and avatar shown so
                // far.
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
                chatInfo.setId(imId);
                // Without a known name, the chat title falls back to the IM id.
                chatInfo.setChatName(TextUtils.isEmpty(name) ? chatInfo.getId() : name);
                startActivity(new Intent(FriendProfileActivity1.this, ChatActivity.class).putExtra("chatInfo", chatInfo));
            }
        });
        findViewById(R.id.tv_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactItemBean contact = new ContactItemBean();
                contact.setId(imId);
                contact.setNickname(name);
                contact.setAvatarurl(img);
                startActivity(new Intent(FriendProfileActivity1.this, AddMoreActivity.class)
                        .putExtra("mChatInfo", contact).putExtra("isGroup", false));
            }
        });
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the friendship for both users; on success, done shows its message and
                // closes this screen.
                TIMFriendshipManager.getInstance().deleteFriends(Collections.singletonList(imId), TIMDelFriendType.TIM_FRIEND_DEL_BOTH, done("已删除好友"));
            }
        });
        findViewById(R.id.tv_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TIMFriendshipManager.getInstance().addBlackList(Collections.singletonList(imId), done("已加入黑名单"));
            }
        });
        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendProfileActivity1.this, ReportAty.class).putExtra("userId", imId).putExtra("type", "c2c"));
            }
        });
        ((CompoundButton) findViewById(R.id.sw_mute)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The mute list is stored per signed-in user, keyed by that user's phone. muteList
                // takes the stored list, imId and the switch state, and its result is written back
                // under the same key.
                String phone = MyApp.getInstance().getUserInfo().getPhone();
                Storage.setChatMsgRing(phone, Storage.muteList(Storage.getChatMsgRing(phone), imId, checked));
            }
        });
    }

    /**
     * Builds the callback shared by delete and blacklist. An SDK failure shows its description and
     * leaves the screen open; success shows the given message and finishes.
     */
    private TIMValueCallBack<List<TIMFriendResult>> done(final String message) {
        return new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.show(desc);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> results) {
                ToastUtil.show(message);
                finish();
            }
        };
    }

    @Override
    protected void logicStart() {
        // The "content" extra is tested as a ChatInfo before a ContactItemBean. Only a contact
        // carries a nickname and avatar to show at once; a ChatInfo gives just the id.
        if (getIntent().getSerializableExtra("content") instanceof ChatInfo) {
            id = ((ChatInfo) getIntent().getSerializableExtra("content")).getId();
        } else if (getIntent().getSerializableExtra("content") instanceof ContactItemBean) {
            ContactItemBean contact = (ContactItemBean) getIntent().getSerializableExtra("content");
            id = contact.getId();
            show(contact.getNickname(), contact.getAvatarurl());
        } else {
            id = getIntent().getStringExtra("userId");
            show(getIntent().getStringExtra("userName"), getIntent().getStringExtra("userImg"));
        }
        tvId.setText(id);
        // Adds the suffix only when it is missing: "12345" becomes "12345-jiuyou", while
        // "12345-jiuyou" stays as it is. The mute switch then looks for imId wrapped in double
        // quotes, so "1-jiuyou" is not matched inside "11-jiuyou".
        imId = id.endsWith("-jiuyou") ? id : id + "-jiuyou";
        ((CompoundButton) findViewById(R.id.sw_mute)).setChecked(
                Storage.getChatMsgRing(MyApp.getInstance().getUserInfo().getPhone()).contains("\"" + imId + "\""));
        // If the friend list fails, both buttons keep the visibility the layout gives them.
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMFriend> friends) {
                boolean friend = false;
                for (TIMFriend f : friends) {
                    // The loop scans every friend; the flag turns true once any identifier equals
                    // imId and then stays true.
                    friend |= f.getIdentifier().equals(imId);
                }
                // Friends see delete and not add; anyone else sees add and not delete.
                findViewById(R.id.tv_delete).setVisibility(friend ? View.VISIBLE : View.GONE);
                findViewById(R.id.tv_add_friend).setVisibility(friend ? View.GONE : View.VISIBLE);
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        // The backend takes the id without the suffix, so "12345-jiuyou" is sent as "12345" and an
        // id without it is sent unchanged.
        params.put("userId", id.replace("-jiuyou", ""));
        ApiClient.requestNetPost(this, AppConfig.CircleFourPhoto, "", params, new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                // The answer is read as a list of strings and handed to FriendProfileAdp for the
                // row. A failure only shows the message and leaves the row empty.
                recyCircle.setAdapter(new FriendProfileAdp(FastJsonUtil.getList(result, String.class)));
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(msg);
            }
        });
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(imId), true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.show(desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                // An empty answer leaves the name and avatar from the extras in place.
                if (!profiles.isEmpty()) {
                    show(profiles.get(0).getNickName(), profiles.get(0).getFaceUrl());
                }
            }
        });
    }

    /**
     * Empty values are skipped, so a later call cannot wipe what an earlier one showed. For
     * example, a contact's nickname stays if the IM profile has no nickname, and the avatar loads
     * only when an address is given.
     */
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
