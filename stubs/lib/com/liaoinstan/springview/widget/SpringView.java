// Stand-in for SpringView (com.liaoinstan.springview): a frame around a list. It takes the header, the footer and
// the refresh and load-more listener, but has none of the pull gestures that would show or call them.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(View header) {
    }

    public void setFooter(View footer) {
    }

    public void setListener(OnFreshListener listener) {
    }

    public void onFinishFreshAndLoad() {
    }
}
