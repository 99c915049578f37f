// Stand-in for ImmersionBar: the status-bar styling of the MVP screens; the window keeps the theme's bar.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public void init() {
    }
}
