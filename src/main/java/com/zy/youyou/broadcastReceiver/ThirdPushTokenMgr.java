package com.zy.youyou.broadcastReceiver;

import android.text.TextUtils;
import android.util.Log;

/**
 * Keeps the push token a phone maker's push service gave, to hand it to the IM service; handing it
 * on only logs it.
 */
public class ThirdPushTokenMgr {
    private static final String TAG = "ThirdPushTokenMgr";
    private static ThirdPushTokenMgr instance;

    private String mThirdPushToken;

    public static synchronized ThirdPushTokenMgr getInstance() {
        if (instance == null) {
            instance = new ThirdPushTokenMgr();
        }
        return instance;
    }

    public void setThirdPushToken(String token) {
        mThirdPushToken = token;
    }

    public void setPushTokenToTIM() {
        if (TextUtils.isEmpty(mThirdPushToken)) {
            Log.i(TAG, "setPushTokenToTIM: no token");
            return;
        }
        Log.i(TAG, "setPushTokenToTIM: " + mThirdPushToken);
    }
}
