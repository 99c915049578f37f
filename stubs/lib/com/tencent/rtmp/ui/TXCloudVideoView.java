// Stand-in for the liteav SDK's TXCloudVideoView (a renderer): instead of the picture it shows the URL that is
// playing on it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TXCloudVideoView extends TextView {

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    /** Called by the player: the URL playing here, or null when none. */
    public void show(String url) {
        setText(url == null ? "" : "▶ " + url);
    }
}
