package com.zy.youyou;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.zy.youyou.activity.LoginAty;
import com.zy.youyou.activity.LoginAty1;
import com.zy.youyou.activity.MainActivity;
import com.zy.youyou.activity.SafetyLockAty;
import com.zy.youyou.activity.fragment.MainFragment;
import com.zy.youyou.base.Storage;
import com.zy.youyou.base.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals("13800000001", text(login, R.id.tv_phone));
    }

    @Test
    public void autoLoginOpensMainWithHome() {
        rememberImLogin("13800000001");
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        Fragment home = ((MainActivity) main).getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof MainFragment);
        assertTrue(home.isResumed());
    }

    @Test
    public void appLockOnOpensLockScreen() {
        rememberImLogin("13800000001");
        Storage.setOpenSafetyPwd("13800000001", true);
        Activity lock = launch();
        assertEquals(SafetyLockAty.class, lock.getClass());
        assertTrue(lock.getIntent().getBooleanExtra("login", false));
    }

    @Test
    public void autoLoginRefusedAsksToLogInAgain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_login", true).commit();
        Storage.setUserId("10001-jiuyou");
        assertEquals(LoginAty1.class, launch().getClass());
        waitForToast("请重新登录");
    }

    /** A user who logged in on an earlier run: stored profile, auto-login flag and the IM's cached login. */
    private void rememberImLogin(String phone) {
        UserInfo user = new UserInfo();
        user.setUserId(10001);
        user.setPhone(phone);
        MyApp.getInstance().saveUserInfo(user);
        Storage.setUserId("10001-jiuyou");
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_login", true).commit();
        imLogin("10001-jiuyou");
    }
}
