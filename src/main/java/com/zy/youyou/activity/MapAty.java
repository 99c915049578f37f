/*
 * Fills two labels from the intent extras and closes on the back button.
 */
package com.zy.youyou.activity;

import android.view.View;
import android.widget.TextView;

import com.zy.youyou.R;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.bean.EventCenter;

/**
 * Shows a place: its name ("addressName") and its position ("LatAdLng", "lng,lat" despite the name).
 */
public class MapAty extends BaseAty {

    @Override
    protected int getContentId() {
        return R.layout.aty_map;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("addressName"));
        String lngLat = getIntent().getStringExtra("LatAdLng");
        // A missing extra, or one without a comma, leaves the position label as the layout has it.
        if (lngLat != null && lngLat.contains(",")) {
            // "116.40,39.90" splits into "116.40" and "39.90"; the first part is shown as
            // longitude, the second as latitude, and any further parts are ignored.
            String[] coordinates = lngLat.split(",");
            ((TextView) findViewById(R.id.tv_position)).setText("纬度 " + coordinates[1] + "，经度 " + coordinates[0]);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void logicStart() {
    }

    @Override
    protected void onEventComing(EventCenter center) {
    }
}
