/*
 * Keeps the password as the EditText's own text but draws it itself. onDraw never calls the
 * superclass, so the digits are never shown; there is only a row of six boxes and one dot per
 * character. Text changes come from addPassword, deleteLastPassword and clearPassword through
 * setText. Every change passes onTextChanged, which redraws and tells the listener when the text
 * grows to six characters.
 */
package com.zy.youyou.custview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Six-digit pay password field: six boxes with a dot per digit typed. Digits come from
 * addPassword (the pay keyboard); the listener hears the password once all six are in.
 */
public class PasswordEditText extends EditText {
    private static final int LENGTH = 6;

    private Paint mBoxPaint;
    private Paint mDotPaint;
    private PasswordFullListener mListener;

    public interface PasswordFullListener {
        void passwordFull(String password);
    }

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(dp(1));
        mBoxPaint.setColor(0xFFCCCCCC);
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.BLACK);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at six characters for any input path, not only
        // addPassword.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundDrawable(null);
        setMinHeight((int) dp(48));
        // digits come from the pay keyboard, not the system one
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
        }
    }

    public void setOnPasswordFullListener(PasswordFullListener listener) {
        mListener = listener;
    }

    // appends the digits of number; anything that is not a digit (e.g. a "返回" key) is ignored
    public void addPassword(String number) {
        if (number == null) {
            return;
        }
        StringBuilder password = new StringBuilder(getText().toString());
        // Stops at six characters: with "1234" already in and number "567", only 5 and 6 are
        // appended and 7 is dropped.
        for (int i = 0; i < number.length() && password.length() < LENGTH; i++) {
            char c = number.charAt(i);
            if (c < '0' || c > '9') {
                // Returning here skips setText, so a non-digit also discards the digits this call
                // has already appended: "12a" adds nothing.
                return;
            }
            password.append(c);
        }
        setText(password.toString());
    }

    public void deleteLastPassword() {
        String password = getText().toString();
        if (password.length() > 0) {
            setText(password.substring(0, password.length() - 1));
        }
    }

    public void clearPassword() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // lengthAfter > lengthBefore keeps deletions and same-length replacements from firing:
        // going from "12345" to "123456" fires, while deleteLastPassword's "123456" to "12345"
        // does not.
        if (mListener != null && text.length() == LENGTH && lengthAfter > lengthBefore) {
            mListener.passwordFull(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mBoxPaint.getStrokeWidth();
        // The stroke width is taken off the size and half of it is added to each start, so the
        // outer line is drawn fully inside the padding box and is not clipped at the edge.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - stroke;
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - stroke;
        float box = width / LENGTH;
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        canvas.drawRect(new RectF(left, top, left + width, top + height), mBoxPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(left + box * i, top, left + box * i, top + height, mBoxPaint);
        }
        int count = getText().length();
        // Dots scale with the smaller of a box's width and the height: boxes 50 px wide and 48 px
        // high give a radius of 6 px, centred at box * i + box / 2.
        float radius = Math.min(box, height) / 8;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + box * i + box / 2, top + height / 2, radius, mDotPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
