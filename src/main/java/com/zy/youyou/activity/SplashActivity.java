/*
 * Shows the splash layout, waits one second, then sends the user to the next screen. If the saved
 * "auto_login" flag is set, it asks the IM SDK to auto-login the stored user id. On success it
 * opens the safety lock screen or the main screen, depending on that phone's safety password
 * setting. On failure it shows a toast and opens LoginAty1. Without the flag, the screen depends
 * on whether a phone number is stored, and each of these paths finishes the splash so Back cannot
 * return to it.
 */
package com.zy.youyou.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.bean.VideoListInfo;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.json.FastJsonUtil;
import com.zy.youyou.signature.GenerateTestUserSig;
import com.zy.youyou.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseAty {

    /**
     * Delay in milliseconds before toApp runs its routing check.
     */
    private final static int sleepTime = 1000;
    /**
     * Filled by reloadLiveList and handed whole to the play intent, so the target screen gets
     * every fetched item plus the index of the selected one.
     */
    private ArrayList<VideoListInfo.ListBean> mVideoList = new ArrayList<>();

    /**
     * Ignores the message contents: any message opens LoginAty and closes the splash.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startActivity(new Intent(SplashActivity.this, LoginAty.class));
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void logicStart() {
        toApp();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }

    private void toApp() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                // A missing preference reads as false, so a fresh install falls through to
                // login().
                boolean auto_login = preferences.getBoolean("auto_login", false);//是否自动登录
                if (auto_login) {
                    //自动登录,判断是否设置安全密码
                    TIMManager.getInstance().autoLogin(Storage.getUserId(), new TIMCallBack() {
                        // Every error code is handled the same way, by sending the user back to a
                        // manual login screen.
                        @Override
                        public void onError(int code, String desc) {
                            ToastUtil.toast("请重新登录");
                            startActivity(new Intent(SplashActivity.this, LoginAty1.class));
                            finish();
                        }

                        @Override
                        public void onSuccess() {
                            //判断是否有设置安全密码
                            boolean openSafetyPwd = Storage.getOpenSafetyPwd(MyApp.getInstance().getUserInfo().getPhone());
                            // The flag is looked up by the current user's phone number, so each
                            // phone keeps its own setting; the extra tells SafetyLockAty it was
                            // reached from login.
                            if (openSafetyPwd) {
                                Intent intent = new Intent(SplashActivity.this, SafetyLockAty.class);
                                intent.putExtra("login", true);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            }
                            // Runs after either branch, so the splash is removed whichever screen
                            // was opened.
                            finish();
                        }
                    });
                } else {
                    login();
                }
            }
        }, sleepTime);

    }

    /**
     * The signature is generated for the same identifier that is passed to login, and the two must
     * match for the SDK to accept it.
     */
    private void TIMLogin() {
        String userSig = GenerateTestUserSig.genTestUserSig("1234");
        TIMManager.getInstance().login(
                "1234",
                userSig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        ToastUtil.toast("登录失败" + desc);
                        startActivity(new Intent(SplashActivity.this, LoginAty1.class));
                        finish();
                    }

                    @Override
                    public void onSuccess() {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                });
    }

    private void login() {
        // A missing or empty stored phone sends the user to LoginAty; a stored one sends them to
        // LoginAty1.
        boolean noPhone = Storage.getPhone() == null || TextUtils.isEmpty(Storage.getPhone());
        if (noPhone) {
            startActivity(new Intent(this, LoginAty.class));
        } else {
            startActivity(new Intent(this, LoginAty1.class));
        }
        finish();
    }

    private void startLivePlay(VideoListInfo.ListBean videoInfo, int mListItemPosition) {
        Intent rtmpPlayIntent = new Intent(this, MainActivity.class);
        rtmpPlayIntent.putExtra("play_url", videoInfo.getPlayUrl());
        rtmpPlayIntent.putExtra("pusher_id", videoInfo.getUserId());

        // Falls back to the user id when no name is set; the cast picks the Serializable overload
        // of putExtra because name is typed as Object.
        Object name = videoInfo.getUserName() == null ? videoInfo.getUserId() : videoInfo.getUserName();
        rtmpPlayIntent.putExtra("pusher_name", (Serializable) name);
        rtmpPlayIntent.putExtra("pusher_avatar", videoInfo.getUserHeadImg());
        rtmpPlayIntent.putExtra("cover_pic", videoInfo.getFrontcover());
        // A null file id is sent as an empty string, so the receiver always gets a non-null value.
        rtmpPlayIntent.putExtra("file_id", videoInfo.getFileId() != null ? videoInfo.getFileId() : "");
        rtmpPlayIntent.putExtra("txlive_info_list", mVideoList);
        rtmpPlayIntent.putExtra("timestamp", videoInfo.getCreateTime());
        // Position in txlive_info_list of the item being played, for example 0 when called from
        // reloadLiveList.
        rtmpPlayIntent.putExtra("txlive_info_position", mListItemPosition);
        startActivity(rtmpPlayIntent);
    }

    /**
     * Fetches page 1 with 20 items; on success it replaces mVideoList with the result and plays
     * the first entry. A failure does nothing.
     */
    private void reloadLiveList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", 1);
        map.put("pageSize", 20);
        ApiClient.requestNetHandle(this, "", AppConfig.VideoList, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result, String resultDesc) {
                Log.e("zy", "------------" + result);
                //解析数据
                VideoListInfo videoListInfo = FastJsonUtil.getObject(result, VideoListInfo.class);
                // Clearing first keeps a repeat fetch from adding duplicates to earlier results.
                mVideoList.clear();
                // With a null or empty list nothing is played and mVideoList stays empty.
                if (videoListInfo.getList() != null && videoListInfo.getList().size() > 0) {
                    mVideoList.addAll(videoListInfo.getList());
                    startLivePlay(mVideoList.get(0), 0);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
