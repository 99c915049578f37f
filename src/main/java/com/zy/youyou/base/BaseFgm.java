/*
 * Base fragment with back-stack navigation and a loading dialog. forward either hides this
 * fragment and adds the next on top, or replaces it, and it always records a back-stack entry that
 * backward pops. The loading dialog uses the context stored in onAttach.
 */
package com.zy.youyou.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zy.youyou.custview.Loading_view;

public class BaseFgm extends Fragment {
    private static final String TAG = TCBaseActivity.class.getSimpleName();

    protected Context mContext;
    private ErrorDialogFragment mErrDlgFragment;
    private Loading_view dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mErrDlgFragment = new ErrorDialogFragment();

    }
    public void forward(Fragment fragment, boolean hide) {
        // getId() is this fragment's container view id, so the next fragment goes into the same
        // container, with no back-stack tag.
        forward(getId(), fragment, null, hide);
    }

    public void forward(int container, Fragment fragment, String tag, boolean hide) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (hide) {
            transaction.hide(this); // 隐藏当前的fragment，add下一个到Activity中
            transaction.add(container, fragment);
        } else {
            transaction.replace(container, fragment);
        }
        transaction.addToBackStack(tag);
        // This commits even after the host has saved its state; such a transaction can be lost if
        // the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    public void backward() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public void showLoading(String message) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // mContext is set only in onAttach, so this must run after the fragment is attached.
        dialog = new Loading_view(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    public int getStatusBarHeight(Context context) {
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the lookup fails it returns id 0, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        return context.getResources().getDimensionPixelSize(resourceId);
    }

}
