/*
 * Base activity for the MVP screens. onCreate sets up image loading and the image viewer, inflates
 * the subclass layout and applies the immersive status bar. It then drives the presenter through a
 * fixed start-up sequence, with the subclass supplying its layout through getContentId and its own
 * setup through initData. It also owns a single loading dialog and small helpers that show and
 * hide the soft keyboard.
 */
package com.zy.youyou.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.example.mymvp.mvp.BaseMvpAty;
import com.example.mymvp.mvp.BasePresenter;
import com.example.mymvp.mvp.BaseView;
import com.gyf.barlibrary.ImmersionBar;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zy.youyou.R;
import com.zy.youyou.custview.Loading_view;

import org.jetbrains.annotations.Nullable;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<?, V>> extends BaseMvpAty<V, P> {

    /**
     * Most recent loading dialog; it is replaced only once it is no longer showing, so these
     * methods show at most one at a time.
     */
    Loading_view dialog;

    protected InputMethodManager inputMethodManager;

    protected TransferConfig config;
    protected Transferee transferee;
    protected DisplayImageOptions options;
    /**
     * Layout resource passed to setContentView; it is set before any findViewById, including the
     * loDv lookup in onCreate.
     */
    protected abstract int getContentId();
    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Low-profile mode dims the system bar icons for this window.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // Shared image display options: a placeholder while loading, RGB_565 bitmaps (2 bytes per
        // pixel against 4 for ARGB_8888), memory and disk caching, and the target view cleared
        // before each load.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_empty_photo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        transferee = Transferee.getDefault(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        setContentView(getContentId());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // loDv is optional in a layout; when present it is shown only on API 21 (Lollipop) and
        // above, and hidden below that.
        View loDv = findViewById(R.id.loDv);
        if (loDv != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                loDv.setVisibility(View.VISIBLE);
            } else {
                loDv.setVisibility(View.GONE);
            }
        }
        ImmersionBar.with(this).init();
        // Start-up order is initView, createModule, the subclass initData, then setListener and
        // logicStart, so listeners and logic start only after the data setup.
        getPresenter().initView();
        getPresenter().createModule();
        initData();
        getPresenter().setListener();
        getPresenter().logicStart();
    }

    public void showLoading() {
        // A dialog already on screen is kept, so a second call neither stacks a dialog nor changes
        // the shown message.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Loading_view(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("请求网络中...");
        dialog.show();
    }

    public void showLoading(String message) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Loading_view(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismissLoading() {
        // The reference is kept after dismissal; the next showLoading sees isShowing false and
        // builds a new dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void showSoftInput(View view) {
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is closed explicitly.
        in.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    protected void hideSoftInput(View view) {
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void hideSoftKeyboard() {
        // The call is skipped when the soft input mode equals SOFT_INPUT_STATE_HIDDEN or when no
        // view has focus. HIDE_NOT_ALWAYS leaves open a keyboard that was forced open.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
