package com.zy.youyou.http;

/**
 * 网络请求返回结果
 */

public abstract class ResultListener {
    public abstract void onSuccess(String result, String msg);

    public abstract void onFailure(String msg);

    /**
     * Empty by default, so subclasses override it only when they need it.
     */
    public void onFinsh() {
    }

}
