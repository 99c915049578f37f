// Stand-in for SpringView's DefaultFooter (the pull-up text).
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.TextView;

public class DefaultFooter extends TextView {
    public DefaultFooter(Context context) {
        super(context);
        setText("上拉加载");
    }
}
