/*
 * Hosts a ChatFragment for one conversation. onCreate reads a ChatInfo from the "chatInfo" extra,
 * sends the user to the splash screen when it is missing, starts a profile request for the user id
 * held in Storage, and places the fragment in the empty_view container with the same extras as its
 * arguments. onPause hides the soft keyboard on systems below Android 9.
 */
package com.zy.youyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zy.youyou.R;
import com.zy.youyou.activity.fragment.ChatFragment;
import com.zy.youyou.base.Storage;
import com.zy.youyou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends AppCompatActivity {

    private ChatInfo mChatInfo;
    private ChatFragment mChatFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.chat_activity);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            // When there are no extras at all, the screen shows only this toast and stays open
            // with an empty container.
            ToastUtil.show("网络异常，数据加载失败");
            return;
        } else {
            mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
            if (mChatInfo == null) {
                // Extras without a chatInfo close this screen and open the splash screen in its
                // place.
                startSplashActivity();
                return;
            }


            //获取用户的profile
            ArrayList<String> identifierList = new ArrayList<>();
            identifierList.add(Storage.getUserId());
            // Only a failure produces visible output, a toast with the SDK's error code and
            // description; the returned profiles are not used.
            TIMFriendshipManager.getInstance().getUsersProfile(identifierList, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int i, String s) {
                    ToastUtil.toast("Error code = " + i + ", desc = " + s);
                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                }
            });

            mChatFragment = new ChatFragment();
            // The fragment receives the activity's whole bundle, chatInfo included, as its
            // arguments.
            mChatFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.empty_view, mChatFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void startSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // VERSION_CODES.P is API 28, so the keyboard is hidden only on API 27 and lower, and only
        // while some view has focus.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
