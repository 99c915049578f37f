/*
 * Runs an Alipay payment on a fresh background thread, since payV2 blocks until the user finishes,
 * then returns to the activity's main thread to announce the answer. Instances come only from
 * ALiPayBuilder, which carries the optional listener into the private constructor.
 */
package com.zy.youyou.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zy.youyou.bean.EventCenter;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Pays an order string with Alipay off the main thread. A paid answer ("9000") posts EventCenter(2);
 * the listener, if any, hears each answer on the main thread.
 */
public class MyALipayUtils {
    public interface OnPayResultListener {
        void onPayResult(boolean paid, String memo);
    }

    private final OnPayResultListener listener;

    private MyALipayUtils(OnPayResultListener listener) {
        this.listener = listener;
    }

    public void toALiPay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Only resultStatus 9000 counts as paid; any other status, or none, is reported as
                // not paid.
                final boolean paid = "9000".equals(result.get("resultStatus"));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            // The EventCenter with code 2 is posted only for a paid answer, while
                            // the listener also hears failures together with the memo text.
                            EventBus.getDefault().post(new EventCenter<>(2));
                        }
                        if (listener != null) {
                            listener.onPayResult(paid, result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }

    public static class ALiPayBuilder {
        private OnPayResultListener listener;

        public ALiPayBuilder setOnPayResultListener(OnPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public MyALipayUtils build() {
            return new MyALipayUtils(listener);
        }
    }
}
