/*
 * Lists the groups the user belongs to using the IM UI kit's contact list, and opens a group chat
 * from a row. The title bar's left button closes the screen.
 */
package com.zy.youyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseActivity1;

/**
 * The groups the user is in; a row opens the group chat.
 */
public class GroupListActivity extends BaseActivity1 {
    private ContactListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_group_list);
        TitleBarLayout titleBar = findViewById(R.id.group_list_titlebar);
        titleBar.setTitle("群聊", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = findViewById(R.id.group_list);
        // A row's contact id and nickname become the id and title of a group ChatInfo, which is
        // passed to ChatActivity as "chatInfo".
        list.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setId(contact.getId());
                chatInfo.setChatName(contact.getNickname());
                startActivity(new Intent(GroupListActivity.this, ChatActivity.class).putExtra("chatInfo", chatInfo));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, instead of once in onCreate, lets groups joined or left while
        // another screen was open show up on return. The first load also happens here, since
        // onResume follows onCreate.
        list.loadDataSource(ContactListView.DataSource.GROUP_LIST);
    }
}
