package com.zy.youyou.base;

import android.app.Activity;

/**
 * Names BaseFgm's log tag.
 */
public class TCBaseActivity extends Activity {
}
