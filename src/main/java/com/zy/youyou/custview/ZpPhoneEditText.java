/*
 * Rebuilds the text after every edit from its digits alone, capped at 11, with spaces put back
 * after the third and seventh digit.
 */
package com.zy.youyou.custview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A mobile number field that shows the number as "xxx xxxx xxxx": 11 digits, 13 characters with the spaces.
 */
public class ZpPhoneEditText extends EditText {

    public ZpPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replaceAll("\\D", "");
                if (digits.length() > 11) {
                    digits = digits.substring(0, 11);
                }
                StringBuilder shown = new StringBuilder(digits);
                if (shown.length() > 7) {
                    // The space at 7 goes in first so the later insert at 3 does not shift it:
                    // "1381234567" becomes "1381234 567", then "138 1234 567".
                    shown.insert(7, ' ');
                }
                if (shown.length() > 3) {
                    shown.insert(3, ' ');
                }
                if (!shown.toString().equals(s.toString())) {
                    // replace fires afterTextChanged again; that pass builds the same string, so
                    // the equality check above ends the recursion.
                    s.replace(0, s.length(), shown);
                }
            }
        });
    }
}
