// Stand-in for Umeng share's ShareCallbackActivity: the screen that a share platform opens on its way back to the
// app. No platform can be reached here, so none ever comes back with an answer: it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ShareCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
