package com.zy.youyou.interfaces;

import com.zy.youyou.bean.VideoListInfo;

/**
 * Told when the shown video changes.
 */
public interface VideoChangeListener {
    void changeVideo(VideoListInfo.ListBean listBean);
}
