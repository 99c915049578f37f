/*
 * Wraps one VideoBean reference, set once in the constructor and returned by the getter.
 */
package com.zy.youyou.eventbus;

import com.zy.youyou.bean.VideoBean;

/**
 * 删除视频时发送的事件，携带被删除的视频
 */

public class VideoDeleteEvent {
    private VideoBean mVideoBean;

    public VideoDeleteEvent(VideoBean videoBean) {
        mVideoBean = videoBean;
    }

    public VideoBean getVideoBean() {
        return mVideoBean;
    }
}
