// Stand-in for TUIKit's TitleBarLayout: a bar with a back text on the left, the title, and a right button; the side
// buttons show once they have a click listener. The left text is in the left group, the right text (the right
// title) and an icon in the right group.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final TextView left;
    private final TextView middle;
    private final TextView right;
    private final LinearLayout leftGroup;
    private final LinearLayout rightGroup;
    private final ImageView rightIcon;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#1AAD19"));
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        left = text("返回");
        middle = text("");
        middle.setGravity(Gravity.CENTER);
        middle.setTextSize(18);
        right = text("资料");
        left.setVisibility(INVISIBLE);
        right.setVisibility(INVISIBLE);
        leftGroup = new LinearLayout(context);
        leftGroup.addView(left);
        rightGroup = new LinearLayout(context);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        rightGroup.addView(right);
        rightIcon = new ImageView(context);
        rightGroup.addView(rightIcon);
        addView(leftGroup);
        addView(middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightGroup);
    }

    public void setTitle(String title, POSITION position) {
        (position == POSITION.LEFT ? left : middle).setText(title);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
        left.setVisibility(VISIBLE);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        right.setOnClickListener(listener);
        right.setVisibility(VISIBLE);
    }

    public LinearLayout getLeftGroup() {
        return leftGroup;
    }

    public LinearLayout getRightGroup() {
        return rightGroup;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getRightTitle() {
        return right;
    }

    private TextView text(String s) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setTextSize(16);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }
}
