/*
 * Loading dialog whose whole view is built in the constructor: a vertical dark rounded panel
 * holding a progress bar and a message line. The message stays hidden until setMessage gives it
 * non-empty text, so by default only the spinner shows.
 */
package com.zy.youyou.custview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinning progress bar over a message, on a dark rounded panel.
 */
public class Loading_view extends Dialog {
    private final TextView mMessage;

    public Loading_view(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot change once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        // Keeps the panel at least 120dp wide, so a short message does not squeeze it.
        panel.setMinimumWidth(dp(context, 120));
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is about 80% opaque, so the screen behind still shows faintly.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        panel.setBackgroundDrawable(bg);

        ProgressBar progressBar = new ProgressBar(context);
        panel.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessage.setGravity(Gravity.CENTER);
        // Hidden from the start, so an unused message line takes no space under the spinner.
        mMessage.setVisibility(TextView.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 12);
        panel.addView(mMessage, lp);

        setContentView(panel);
        if (getWindow() != null) {
            // The window's own background is made transparent, so only the rounded panel shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    // an empty message hides the text
    public void setMessage(String message) {
        mMessage.setText(message);
        // TextUtils.isEmpty counts null as empty, so null hides the text as well.
        mMessage.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }

    private static int dp(Context context, float value) {
        // The cast truncates, so 0.5dp at density 1 becomes 0 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
