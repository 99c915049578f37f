/*
 * Hosts one UserFragment inside the frame_user_video container of aty_user_video_detail, and
 * leaves the other BaseAty hooks empty.
 */
package com.zy.youyou.activity;

import android.widget.FrameLayout;

import com.zy.youyou.R;
import com.zy.youyou.activity.fragment.UserFragment;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.bean.EventCenter;

public class UserVideoDetailAty extends BaseAty {

    private FrameLayout frameUserVideo;
    private UserFragment userFragment;
    @Override
    protected void initView() {
        frameUserVideo = findViewById(R.id.frame_user_video);
    }

    @Override
    protected void initData() {
        // A new fragment is created each time, and replace swaps out whatever the container
        // already holds. commit schedules the transaction rather than running it at once.
        userFragment = new UserFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_user_video,userFragment)
                .commit();
    }

    @Override
    protected void onEventComing(EventCenter center) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getContentId() {
        return R.layout.aty_user_video_detail;
    }

    @Override
    protected void logicStart() {

    }
}
