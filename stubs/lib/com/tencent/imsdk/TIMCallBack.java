// Stand-in for the Tencent IM SDK's TIMCallBack: result of an in-process IM call, delivered on the main thread.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
