package com.zy.youyou.util;

import com.zy.youyou.bean.VideoListInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory store of video lists, by key, for the life of the process.
 */
public class VideoStorge {
    private static VideoStorge instance;

    private final Map<String, List<VideoListInfo.ListBean>> mLists = new HashMap<>();

    public static synchronized VideoStorge getInstance() {
        if (instance == null) {
            instance = new VideoStorge();
        }
        return instance;
    }

    public synchronized void clear() {
        mLists.clear();
    }
}
