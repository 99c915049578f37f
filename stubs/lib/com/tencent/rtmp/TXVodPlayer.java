// Stand-in for the liteav SDK's TXVodPlayer (a renderer): no video is decoded here. startPlay takes the URL and
// counts as playing it, shown on its TXCloudVideoView; stopPlay ends it.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private TXCloudVideoView view;
    private String url;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
        view.show(url);
    }

    /** 0 when playing, -1 for an empty URL. */
    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        if (view != null) {
            view.show(url);
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        if (view != null) {
            view.show(null);
        }
        return 0;
    }
}
