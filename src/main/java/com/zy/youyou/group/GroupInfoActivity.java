package com.zy.youyou.group;

import android.os.Bundle;
import android.view.View;

import com.zy.youyou.base.BaseActivity1;

/**
 * Shows GroupInfoLayout1 for the group of the "groupId" extra; a group chat's title bar opens it.
 */
public class GroupInfoActivity extends BaseActivity1 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupInfoLayout1 layout = new GroupInfoLayout1(this, null);
        setContentView(layout);
        layout.getTitleBar().setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.setGroupId(getIntent().getStringExtra("groupId"));
    }
}
