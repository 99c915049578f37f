// Stand-in for GestureLockView: a 3x3 grid of points; a touch that passes over points joins them, and the
// pattern is their indices (0-8, row by row) as a string. showErrorStatus shows the pattern in red for a
// while, then clears it.
package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wangnan.library.listener.OnGestureLockListener;

public class GestureLockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder pattern = new StringBuilder();
    private OnGestureLockListener listener;
    private boolean error;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        this.listener = listener;
    }

    public void showErrorStatus(long millis) {
        error = true;
        invalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                error = false;
                pattern.setLength(0);
                invalidate();
            }
        }, millis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            error = false;
            pattern.setLength(0);
            if (listener != null) listener.onStarted();
        }
        int col = (int) (event.getX() * 3 / getWidth()), row = (int) (event.getY() * 3 / getHeight());
        if (col >= 0 && col < 3 && row >= 0 && row < 3 && pattern.indexOf(String.valueOf(row * 3 + col)) < 0) {
            pattern.append(row * 3 + col);
            if (listener != null) listener.onProgress(pattern.toString());
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) listener.onComplete(pattern.toString());
            if (!error) pattern.setLength(0);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f, h = getHeight() / 3f, r = Math.min(w, h) / 5;
        for (int i = 0; i < 9; i++) {
            boolean on = pattern.indexOf(String.valueOf(i)) >= 0;
            paint.setColor(on ? (error ? Color.RED : 0xFF1AAD19) : Color.LTGRAY);
            canvas.drawCircle((i % 3 + 0.5f) * w, (i / 3 + 0.5f) * h, on ? r * 1.3f : r, paint);
        }
        paint.setColor(error ? Color.RED : 0xFF1AAD19);
        for (int k = 1; k < pattern.length(); k++) {
            int a = pattern.charAt(k - 1) - '0', b = pattern.charAt(k) - '0';
            canvas.drawLine((a % 3 + 0.5f) * w, (a / 3 + 0.5f) * h, (b % 3 + 0.5f) * w, (b / 3 + 0.5f) * h, paint);
        }
    }
}
