/*
 * Shows the blocked contacts with the UI kit's ContactListView. onCreate sets the layout and init
 * configures the title bar with a back action and no right-side buttons, loads the BLACK_LIST
 * source, and opens FriendProfileActivity1 for a tapped row. onResume loads the same source again
 * each time the screen comes back to the foreground, for example after the profile screen closes.
 */
package com.zy.youyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseActivity1;

public class BlackListActivity extends BaseActivity1 {

    private TitleBarLayout mTitleBar;
    private ContactListView mListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_blacklist_activity);
        // init looks up views that exist only in the layout just set, so it must come after
        // setContentView.
        init();
    }

    private void init() {
        mTitleBar = findViewById(R.id.black_list_titlebar);
        mTitleBar.setTitle(getResources().getString(R.string.blacklist), ITitleBarLayout.POSITION.LEFT);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hiding the whole right group removes every right-side action from the title bar.
        mTitleBar.getRightGroup().setVisibility(View.GONE);
        mListView = findViewById(R.id.black_list);
        mListView.loadDataSource(ContactListView.DataSource.BLACK_LIST);
        mListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                Intent intent = new Intent(BlackListActivity.this, FriendProfileActivity1.class);
                // The tapped ContactItemBean goes under the "content" extra; putExtra accepts it
                // only because it is Serializable or Parcelable.
                intent.putExtra("content", contact);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first open the list is loaded twice, once
        // from init and once here.
        loadDataSource();
    }

    public void loadDataSource() {
        mListView.loadDataSource(ContactListView.DataSource.BLACK_LIST);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
