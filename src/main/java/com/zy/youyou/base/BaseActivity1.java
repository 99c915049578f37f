package com.zy.youyou.base;

import android.support.v7.app.AppCompatActivity;

/**
 * The plain base of the screens built on the IM kit's views (black list, friend search, requests, groups).
 */
public class BaseActivity1 extends AppCompatActivity {
}
