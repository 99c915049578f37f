// Stand-in for SpringView (com.liaoinstan.springview): a frame around a list. It takes the header and the footer but
// does not show them; its pull gestures call the listener: a drag down while the list is at its top refreshes, a drag
// up while the list is at its end loads more.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {
    private OnFreshListener listener;
    private float downY;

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
        this.listener = listener;
    }

    public void onFinishFreshAndLoad() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && getChildCount() > 0) {
            float pulled = event.getY() - downY;
            if (pulled > 0 && !getChildAt(0).canScrollVertically(-1)) {
                listener.onRefresh();
            } else if (pulled < 0 && !getChildAt(0).canScrollVertically(1)) {
                listener.onLoadmore();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
