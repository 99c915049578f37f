/*
 * Holds one shared WaitDialog in a static field. showDialog builds it lazily from the first
 * context and shows it, and hide keeps the instance for reuse. dissmiss closes it and clears the
 * field, so the next showDialog builds a fresh one.
 */
package com.zy.youyou.api;

import android.content.Context;

public class LoadingUtils {

    public static WaitDialog loadingDialog = null;

    private static WaitDialog getLoadingDialog(Context context) {
        // While a dialog exists, a different context passed here is ignored.
        if (loadingDialog == null) {
            loadingDialog = new WaitDialog(context);
        }
        return loadingDialog;
    }

    public static void showDialog(Context context) {
        getLoadingDialog(context);
        if(loadingDialog!=null){
            loadingDialog.show();
        }
    }

    public static void hide() {
        if(loadingDialog!=null){
            loadingDialog.hide();
        }
    }
    public static void dissmiss() {
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
