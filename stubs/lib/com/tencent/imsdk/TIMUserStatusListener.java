// Stand-in for the Tencent IM SDK's TIMUserStatusListener (kept by TIMManager via TIMUserConfig).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
