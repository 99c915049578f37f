/*
 * A plain AppCompatActivity, not a BaseAty, that only inflates aty_video in onCreate.
 */
package com.zy.youyou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zy.youyou.R;

public class VideoAty extends AppCompatActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_video);
    }
}
