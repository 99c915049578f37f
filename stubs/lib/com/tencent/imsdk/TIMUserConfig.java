// Stand-in for the Tencent IM SDK's TIMUserConfig: holds the status listener; storage and receipts need no setting.
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMUserStatusListener statusListener;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        statusListener = listener;
        return this;
    }

    public TIMUserStatusListener getUserStatusListener() {
        return statusListener;
    }

    public TIMUserConfig disableStorage() {
        return this;
    }

    public TIMUserConfig enableReadReceipt(boolean enable) {
        return this;
    }
}
