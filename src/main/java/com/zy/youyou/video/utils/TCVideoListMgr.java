package com.zy.youyou.video.utils;

/**
 * Shared state of the short-video screens. The list lives in VideoFragment and each player screen keeps its
 * own player, so release finds nothing to free.
 */
public class TCVideoListMgr {
    private static final TCVideoListMgr instance = new TCVideoListMgr();

    public static TCVideoListMgr getInstance() {
        return instance;
    }

    public void release() {
    }
}
