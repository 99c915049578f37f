/*
 * Shows a friend's profile from the serializable content extra and, when the user taps to start a
 * conversation, opens a one-to-one chat with that contact.
 */
package com.zy.youyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;

public class FriendProfileActivity extends Activity {
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_friend_profile_activity);
        FriendProfileLayout layout = findViewById(R.id.friend_profile);
        layout.initData(getIntent().getSerializableExtra("content"));

        layout.setOnButtonClickListener(new FriendProfileLayout.OnButtonClickListener() {
            @Override
            public void onStartConversationClick(ContactItemBean contact) {
                ChatInfo chatInfo = new ChatInfo();
                // C2C marks a one-to-one conversation, and the contact's id doubles as the
                // conversation id.
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(contact.getId());
                String chatName = contact.getId();
                // The chat title prefers the remark, then the nickname, then the id: an empty
                // remark with nickname Lily gives Lily, and both empty gives the id.
                if (!TextUtils.isEmpty(contact.getRemark())) {
                    chatName = contact.getRemark();
                } else if (!TextUtils.isEmpty(contact.getNickname())) {
                    chatName = contact.getNickname();
                }
                chatInfo.setChatName(chatName);
                Intent intent = new Intent(MyApp.getInstance(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // The chat is launched from the application context rather than this activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(intent);
            }

            @Override
            public void onDeleteFriendClick(final String id) {
            }

        });
    }


}
