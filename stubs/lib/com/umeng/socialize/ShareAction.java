// Stand-in for Umeng's ShareAction. The share platforms (QQ, WeChat) can't be had: their receiver is the list
// `shared`, where a test reads what was shared to which platform. The share board takes the first platform it
// shows; the platform answers `answer`, which a test sets: null (the share succeeded), "cancel", or an error's
// message.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    /** {platform, media} of each share, in order. */
    public static final List<Object[]> shared = new ArrayList<>();
    public static String answer;

    private SHARE_MEDIA[] platforms;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        return setDisplayList(platform);
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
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
        if (answer == null) {
            listener.onResult(platform);
        } else if (answer.equals("cancel")) {
            listener.onCancel(platform);
        } else {
            listener.onError(platform, new Throwable(answer));
        }
    }

    public void share() {
        open(null);
    }
}
