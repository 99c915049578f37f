/*
 * Numeric keyboard built entirely in code: init fills a vertical layout with four rows of three
 * TextView keys taken from KEYS in row order. One shared click listener reads the key's tag and
 * passes it to the single registered listener, which is held in mListener. The gaps between keys
 * let the grey background show through as grid lines.
 */
package com.zy.youyou.custview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Numeric pay keyboard, 3 x 4 keys: "1".."9", then "返回", "0" and "删除". A click on "删除" calls
 * delete(); any other key calls click(label), so callers see "返回" and close their dialog. Each key's
 * tag and content description are its label.
 */
public class CustomerKeyboard extends LinearLayout {
    public static final String KEY_BACK = "返回";
    public static final String KEY_DELETE = "删除";
    /**
     * Row-major order: the key at row r and column c is KEYS[r * 3 + c], so row 3, column 1 gives
     * index 10, "0".
     */
    private static final String[] KEYS = {
            "1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            KEY_BACK, "0", KEY_DELETE};

    /**
     * Null until a listener is set; until then every click is ignored.
     */
    private CustomerKeyboardClickListener mListener;

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void delete();
    }

    public CustomerKeyboard(Context context) {
        super(context);
        init(context);
    }

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        mListener = listener;
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // This grey shows through the margins between keys and rows and draws the grid lines.
        setBackgroundColor(0xFFDDDDDD);
        // At least one pixel, since 0.5dp truncates to 0 on low-density screens: at density 1.5 it
        // is 0.75, which cast to int gives 0, so 1 is used.
        int line = Math.max(1, dp(0.5f));
        OnClickListener onKey = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                // The tag holds the key's label, set when the key is built, so the listener needs
                // no table of view ids.
                String label = (String) v.getTag();
                if (KEY_DELETE.equals(label)) {
                    mListener.delete();
                } else {
                    mListener.click(label);
                }
            }
        };
        for (int row = 0; row < 4; row++) {
            LinearLayout rowView = new LinearLayout(context);
            rowView.setOrientation(HORIZONTAL);
            // Rows are 52dp high; each row's top margin draws the line above it, the first row
            // included.
            LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(52));
            rowLp.topMargin = line;
            addView(rowView, rowLp);
            for (int col = 0; col < 3; col++) {
                String label = KEYS[row * 3 + col];
                // Only the digits have one character; "返回" and "删除" have two, so they get smaller
                // text and a grey face.
                boolean digit = label.length() == 1;
                TextView key = new TextView(context);
                key.setText(label);
                key.setTag(label);
                key.setContentDescription(label);
                key.setGravity(Gravity.CENTER);
                key.setTextColor(Color.BLACK);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, digit ? 22 : 16);
                // Each key gets its own drawable from keyBackground, since one drawable shared by
                // several views would share their pressed state.
                key.setBackgroundDrawable(keyBackground(digit ? Color.WHITE : 0xFFF2F2F2));
                key.setClickable(true);
                key.setOnClickListener(onKey);
                // Zero width with weight 1 splits each row into three equal columns.
                LayoutParams keyLp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                // Only keys after the first get a left margin, so lines appear between keys and
                // not at the row's edge.
                if (col > 0) {
                    keyLp.leftMargin = line;
                }
                rowView.addView(key, keyLp);
            }
        }
    }

    private static StateListDrawable keyBackground(int color) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must come first: a StateListDrawable uses the first matching entry,
        // and the empty state set matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFE0E0E0));
        drawable.addState(new int[]{}, new ColorDrawable(color));
        return drawable;
    }

    private int dp(float value) {
        // The cast truncates, so fractions of a pixel are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
