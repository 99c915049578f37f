/*
 * Builds a vertical list of text items inside a focusable PopupWindow. Each item closes the popup
 * and starts its activity; a non-zero request code routes that activity's result back to the
 * owning activity's onActivityResult. The caller drives the popup with show, hide and isShowing.
 */
package com.zy.youyou.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yzq.zxinglibrary.android.CaptureActivity;
import com.zy.youyou.activity.AddFriendsAty;
import com.zy.youyou.activity.BlackListActivity;
import com.zy.youyou.activity.ContactAty;

/**
 * The title bar's add menu, a popup under its anchor: 添加朋友 and 扫一扫, then 通讯录 on the home page (type 0)
 * or 黑名单 on the contacts screen (type 1). The scanner answers the activity with REQUEST_CODE_SCAN, which
 * MainActivity handles.
 */
public class Menu {
    public static final int REQUEST_CODE_SCAN = 200;

    private final Activity activity;
    private final View anchor;
    private final PopupWindow window;
    private final LinearLayout items;

    public Menu(Activity activity, View anchor, int menuType) {
        this.activity = activity;
        this.anchor = anchor;
        items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.parseColor("#333333"));
        add("添加朋友", new Intent(activity, AddFriendsAty.class), 0);
        add("扫一扫", new Intent(activity, CaptureActivity.class), REQUEST_CODE_SCAN);
        // Any menuType other than 0 or 1 gets only the first two items.
        if (menuType == 0) {
            add("通讯录", new Intent(activity, ContactAty.class), 0);
        } else if (menuType == 1) {
            add("黑名单", new Intent(activity, BlackListActivity.class), 0);
        }
        // The last argument makes the popup focusable, so it receives key events such as back
        // while it is shown.
        window = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    private void add(String title, final Intent intent, final int requestCode) {
        TextView item = new TextView(activity);
        item.setText(title);
        item.setTextColor(Color.WHITE);
        item.setTextSize(16);
        // setPadding takes pixels, while setTextSize above takes sp.
        item.setPadding(48, 30, 96, 30);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the new activity starts, so it is not left open on
                // return.
                hide();
                // 0 marks an item that needs no result; 扫一扫 passes REQUEST_CODE_SCAN and so is
                // started for a result.
                if (requestCode == 0) {
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });
        items.addView(item);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void show() {
        window.showAsDropDown(anchor);
    }

    public void hide() {
        window.dismiss();
    }
}
