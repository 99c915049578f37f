/*
 * Joins a TRTC video-call room and shows the outcome on a bare TextView, which is the whole
 * layout. onCreate fills TRTCParams, sets a listener and then enters the room. The user signature
 * is made locally by GenerateTestUserSig, and the room number is the stored user's id. onDestroy
 * drops the listener before exitRoom.
 */
package com.zy.youyou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.zy.youyou.MyApp;
import com.zy.youyou.base.Storage;
import com.zy.youyou.signature.GenerateTestUserSig;

/**
 * The video call: enters the signed-in user's own call room on TRTC and shows whether it got in; leaving the
 * screen leaves the room.
 */
public class TRTCMainActivity extends AppCompatActivity {
    private TRTCCloud trtcCloud;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView state = new TextView(this);
        state.setPadding(40, 40, 40, 40);
        state.setText("正在进入视频通话...");
        setContentView(state);
        final TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = GenerateTestUserSig.SDKAPPID;
        params.userId = Storage.getUserId();
        params.userSig = GenerateTestUserSig.genTestUserSig(params.userId);
        params.roomId = MyApp.getInstance().getUserInfo().getUserId();
        trtcCloud = TRTCCloud.sharedInstance(this);
        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                // A positive result counts as entered and shows the room number; zero or a
                // negative value is shown as the failure code.
                state.setText(result > 0 ? "已进入视频通话房间 " + params.roomId : "进入视频通话失败：" + result);
            }
        });
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener first keeps a late callback from writing into this destroyed
        // screen's TextView.
        trtcCloud.setListener(null);
        trtcCloud.exitRoom();
        super.onDestroy();
    }
}
