/*
 * Shows the wait layout from construction and cannot be dismissed by tapping outside it.
 */
package com.zy.youyou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.zy.youyou.R;

public class WaitDialog extends Dialog{

    public WaitDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init(){
        setContentView(R.layout.dialog_wait);
        // The back key can still cancel it.
        setCanceledOnTouchOutside(false);
    }
}
