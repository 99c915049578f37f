// Stand-in for the Tencent liteav SDK's TXUGCBase: a UGC licence can't be verified here, so every
// licence is refused and recorded as invalid; getLicenceInfo says so.
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {

    private static final TXUGCBase INSTANCE = new TXUGCBase();

    private volatile String licenceUrl;

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    /** Records the licence; it is always invalid, whatever the key. */
    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
    }

    public String getLicenceInfo(Context context) {
        if (licenceUrl == null) {
            return "licence invalid: no UGC licence was set";
        }
        return "licence invalid: the UGC licence from " + licenceUrl + " can't be verified here";
    }
}
