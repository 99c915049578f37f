package com.zy.youyou.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.tencent.ugc.TXUGCBase;

/**
 * Short-video recording. Recording needs a valid UGC licence (set in MyApp); without one the screen shows
 * the licence state and records nothing.
 */
public class TCVideoRecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText("无法录制视频：" + TXUGCBase.getInstance().getLicenceInfo(this));
        setContentView(text);
    }
}
