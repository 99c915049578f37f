/*
 * Checks which screen the launch opens for each kind of stored state: nothing stored, a stored
 * phone, a remembered IM login, the app lock flag, and a refused auto-login. Each test seeds
 * Storage, the "userInfo" shared preferences or IMStore, then launches and inspects the first
 * activity. rememberImLogin is the shared seed for a returning signed-in user. The lock test also
 * fakes the running task list and drives an activity's lifecycle by hand.
 */
package com.zy.youyou;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import com.zy.youyou.activity.AboutAppAty;
import com.zy.youyou.activity.LoginAty;
import com.zy.youyou.activity.LoginAty1;
import com.zy.youyou.activity.MainActivity;
import com.zy.youyou.activity.SafetyLockAty;
import com.zy.youyou.activity.fragment.MainFragment;
import com.zy.youyou.base.Storage;
import com.zy.youyou.base.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the splash routes by what is stored. */
public class LaunchTest extends AppTestBase {

    @Test
    public void freshInstallOpensLogin() {
        assertEquals(LoginAty.class, launch().getClass());
    }

    @Test
    public void storedPhoneOpensReturningLogin() {
        Storage.setPhone("13800000001");
        Activity login = launch();
        assertEquals(LoginAty1.class, login.getClass());
        // The returning login screen shows the stored phone already filled in.
        assertEquals("13800000001", text(login, R.id.tv_phone));
    }

    @Test
    public void autoLoginOpensMainWithConversations() {
        rememberImLogin("13800000001");
        TIMMessage hello = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("你好");
        hello.addElement(text);
        // The message is stored before launch, so the conversation list has one row as soon as it
        // opens.
        IMStore.send("10002-jiuyou", TIMConversationType.C2C, "10001-jiuyou", hello);
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        Fragment home = ((MainActivity) main).getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof MainFragment);
        // The home fragment must be the first fragment and already resumed, not just attached.
        assertTrue(home.isResumed());
        ViewGroup rows = ((ConversationLayout) home.getView().findViewById(R.id.conversation_layout)).getConversationList();
        assertEquals(1, rows.getChildCount());
        // In a conversation row, the second child holds the last message text.
        assertEquals("你好", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void appLockOnOpensLockScreen() {
        rememberImLogin("13800000001");
        // The lock flag is stored per phone, so it must match the phone saved by rememberImLogin.
        Storage.setOpenSafetyPwd("13800000001", true);
        Activity lock = launch();
        assertEquals(SafetyLockAty.class, lock.getClass());
        // The "login" extra marks a lock screen opened at launch, as opposed to on return.
        assertTrue(lock.getIntent().getBooleanExtra("login", false));
    }

    /** The lock opens when the app comes back to the foreground, not when a screen is turned. */
    @Test
    public void appLockOpensOnReturnNotOnRotation() {
        rememberImLogin("13800000001");
        Storage.setOpenSafetyPwd("13800000001", true);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), AboutAppAty.class);
        // With AboutAppAty as both base and top activity, the app's own task looks like the
        // foreground task.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ActivityController<AboutAppAty> about = Robolectric.buildActivity(AboutAppAty.class).setup();
        Configuration turned = new Configuration(about.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A rotation recreates the activity; the assertion below shows it must not count as a
        // return.
        about.configurationChange(turned);
        assertNull(shadowOf(about.get()).getNextStartedActivity());
        // A full stop-restart cycle stands for leaving and coming back, and this one starts the
        // lock screen.
        about.pause().stop().restart().resume();
        assertEquals(SafetyLockAty.class.getName(), shadowOf(about.get()).getNextStartedActivity().getComponent().getClassName());
        about.pause().stop().destroy();
    }

    @Test
    public void autoLoginRefusedAsksToLogInAgain() {
        // Unlike rememberImLogin, no profile is saved and no IM login is cached, so the auto_login
        // flag alone cannot sign in.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_login", true).commit();
        Storage.setUserId("10001-jiuyou");
        // The refused auto-login falls back to the returning login screen and asks the user to log
        // in again.
        assertEquals(LoginAty1.class, launch().getClass());
        waitForToast("请重新登录");
    }

    /** A user who logged in on an earlier run: stored profile, auto-login flag and the IM's cached login. */
    private void rememberImLogin(String phone) {
        UserInfo user = new UserInfo();
        // The numeric id 10001 matches the IM id "10001-jiuyou" stored below.
        user.setUserId(10001);
        user.setPhone(phone);
        MyApp.getInstance().saveUserInfo(user);
        Storage.setUserId("10001-jiuyou");
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_login", true).commit();
        // Caches the IM login so that auto-login on launch can succeed without a password.
        imLogin("10001-jiuyou");
    }
}
