package com.zy.youyou.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.custview.Loading_view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for the app's screens. onCreate sets getContentId() as the layout, then runs initView, initData,
 * setListener and logicStart in that order. The screen is on EventBus while it exists and receives each
 * EventCenter in onEventComing, and it is kept in ActivityStackManager so killAllActivity can close it.
 */
public abstract class BaseAty extends AppCompatActivity {

    Loading_view dialog;

    protected abstract int getContentId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract void logicStart();

    protected abstract void onEventComing(EventCenter center);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        setContentView(getContentId());
        initView();
        initData();
        setListener();
        logicStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCenter center) {
        onEventComing(center);
    }

    public void showLoading() {
        showLoading("请求网络中...");
    }

    /**
     * Does nothing while a dialog is already showing or the screen is finishing.
     */
    public void showLoading(String message) {
        if ((dialog != null && dialog.isShowing()) || isFinishing()) {
            return;
        }
        dialog = new Loading_view(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * May be called from any thread; the dialog is dismissed on the main thread.
     */
    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
