package com.zy.youyou.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An on/off switch that its screen turns with openSwitch and closeSwitch (a click does not turn it by itself):
 * green "开" when open, grey "关" when closed.
 */
public class SwitchView extends TextView {
    private boolean open;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        closeSwitch();
    }

    public void openSwitch() {
        show(true);
    }

    public void closeSwitch() {
        show(false);
    }

    public boolean isSwitchOpen() {
        return open;
    }

    private void show(boolean open) {
        this.open = open;
        setText(open ? "开" : "关");
        setBackgroundColor(open ? 0xFF1AAD19 : 0xFFB2B2B2);
    }
}
