/*
 * Loading hook whose doBeforeHttp override shows the shared LoadingUtils dialog, which
 * BaseObser.onComplete later dismisses.
 */
package com.zy.youyou.api;

import android.content.Context;

import com.example.mymvp.okrx.LoadingConsum;

public class LoadingAction extends LoadingConsum {


    public LoadingAction(Context context) {
        super(context);
    }

    @Override
    public void doBeforeHttp(Context context) {
       LoadingUtils.showDialog(context);
    }
}
