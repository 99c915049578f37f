package com.zy.youyou.http;

/**
 * 网络请求返回结果
 */

public interface ResultListener {
    void onSuccess(String result, String msg);

    void onFailure(String msg);

    /**
     * Empty by default, so implementations override it only when they need it.
     */
    default void onFinsh() {
    }

}
