// Stand-in for the Tencent IM SDK's TIMOfflinePushSettings: a plain holder of the push settings.
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {
    private boolean enabled;
    private Uri c2cSound;
    private Uri groupSound;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setC2cMsgRemindSound(Uri uri) {
        c2cSound = uri;
    }

    public void setGroupMsgRemindSound(Uri uri) {
        groupSound = uri;
    }
}
