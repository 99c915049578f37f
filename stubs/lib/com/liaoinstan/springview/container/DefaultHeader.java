// Stand-in for SpringView's DefaultHeader (the pull-down text).
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.TextView;

public class DefaultHeader extends TextView {
    public DefaultHeader(Context context) {
        super(context);
        setText("下拉刷新");
    }
}
