package com.zy.youyou.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zy.youyou.eventbus.VisibleHeightEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches a view's layout and posts a VisibleHeightEvent on EventBus whenever the visible height
 * of its window changes (e.g. when the soft keyboard opens or closes).
 */
public class GlobalLayoutPresenter {
    private Context mContext;
    private View mView;
    private int mLastVisibleHeight = -1;
    private boolean mAdded;

    private final ViewTreeObserver.OnGlobalLayoutListener mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mView == null) {
                return;
            }
            Rect rect = new Rect();
            mView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.height();
            if (visibleHeight != mLastVisibleHeight) {
                mLastVisibleHeight = visibleHeight;
                EventBus.getDefault().post(new VisibleHeightEvent(visibleHeight));
            }
        }
    };

    // context: the screen (a GlobalLayoutChangedListener), view: the view to watch
    public GlobalLayoutPresenter(Context context, View view) {
        mContext = context;
        mView = view;
    }

    public void addLayoutListener() {
        if (mView == null || mAdded) {
            return;
        }
        mView.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
        mAdded = true;
    }

    public void removeLayoutListener() {
        if (mView == null || !mAdded) {
            return;
        }
        mView.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
        mAdded = false;
    }

    public void release() {
        removeLayoutListener();
        mView = null;
        mContext = null;
    }
}
