/*
 * Dialog with the dialog_wait layout; init runs in the constructor and stops a tap outside the
 * window from closing it.
 */
package com.zy.youyou.api;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.zy.youyou.R;

public class WaitDialog extends Dialog {
    public WaitDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init(){
        setContentView(R.layout.dialog_wait);
        setCanceledOnTouchOutside(false);
    }
}
