/*
 * Screen about the app, built by overriding the screen hooks. initView looks up the views,
 * initData fills in the title, the version line and the logo, and setListener wires the back row
 * and the phone row. initData writes into views that initView found, so initView has to run first.
 * Tapping the phone row goes through callPhone, which asks for the call permission before it
 * dials.
 */
package com.zy.youyou.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.util.SystemUtil;

public class AboutAppAty extends BaseAty {
    private TextView tv_back;
    private ShapeImageView img_icon;
    private LinearLayout ll_back;
    private TextView tvTel, tv_version;

    @Override
    protected void initView() {
        ll_back = findViewById(R.id.ll_back);
        tv_back = findViewById(R.id.tv_back);
        tv_version = findViewById(R.id.tv_version);
        img_icon = findViewById(R.id.img_icon);
        tvTel = findViewById(R.id.tv_tel);

    }

    @Override
    protected void initData() {
        tv_back.setText("关于我们");
        // The version name gets a "v" in front of it, so a version name of 1.2 shows as v1.2 after
        // the label.
        tv_version.setText("当前版本号：v" + SystemUtil.getAppVersionName());
        Glide.with(this).load(R.mipmap.logo).into(img_icon);

    }

    @Override
    protected void setListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CALL_PHONE is not yet granted, callPhone returns right after asking for it,
                // so this tap does not dial; dialing needs a tap made after the permission is
                // granted.
                callPhone("10000000000");

            }
        });
    }

    /**
     * This screen has no startup logic and handles no EventCenter events, so both hooks are left
     * empty.
     */
    @Override
    protected void logicStart() {

    }

    @Override
    protected void onEventComing(EventCenter center) {

    }

    @Override
    protected int getContentId() {
        return R.layout.aty_about_app;
    }

    /**
     * ACTION_CALL dials at once without a confirmation screen, so it needs the CALL_PHONE
     * permission: while it is not granted the tap asks for it instead. The number is appended as
     * is, e.g. "tel:123".
     */
    public void callPhone(String phone) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 identifies this permission request when its result comes back.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        Intent intent = new Intent(android.content.Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);

    }
}
