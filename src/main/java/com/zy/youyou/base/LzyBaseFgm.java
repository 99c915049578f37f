/*
 * Lazy-loading fragment base. Each time the visibility hint turns true it sets isVisble and calls
 * onVisble, which by default runs loadData. When the hint turns false it clears the flag and calls
 * the empty onInVisble hook.
 */
package com.zy.youyou.base;

import android.support.v4.app.Fragment;

public abstract class LzyBaseFgm extends Fragment {

    protected boolean isVisble;
    protected boolean isPrepared = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisble = true;
            onVisble();
        } else {
            isVisble = false;
            onInVisble();
        }
    }

    protected void onVisble() {
        loadData();
    }

    protected abstract void loadData();

    protected void onInVisble() {

    }
}
