// Stand-in for Umeng's ShareAction. The share platforms (QQ, WeChat) can't be had: their receiver is the list
// `shared`, where a test reads what was shared to which platform. The share board takes the first platform it
// shows, and the platform answers that the share succeeded.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    /** {platform, media} of each share, in order. */
    public static final List<Object[]> shared = new ArrayList<>();

    private SHARE_MEDIA[] platforms;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        SHARE_MEDIA platform = platforms[0];
        shared.add(new Object[]{platform, media});
        listener.onStart(platform);
        listener.onResult(platform);
    }
}
