/*
 * Drives the login, code login, registration, password reset, PIN lock and update-check screens
 * end to end through AppTestBase. Each test seeds accounts or versions in backend.store(),
 * launches the app, types into views, clicks, and follows each started activity with next.
 * Verification codes are read back from the store by phone and purpose. Results are checked
 * through toasts, the next screen, finishing state, locally stored token and user id, and the
 * server's account records.
 */
package com.zy.youyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.webkit.WebView;
import android.widget.EditText;

import com.zy.youyou.activity.AgreementAty;
import com.zy.youyou.activity.FindPwdAty;
import com.zy.youyou.activity.FindPwdAty1;
import com.zy.youyou.activity.LoginAty;
import com.zy.youyou.activity.LoginAty1;
import com.zy.youyou.activity.LoginAty2;
import com.zy.youyou.activity.MainActivity;
import com.zy.youyou.activity.RegisterAty;
import com.zy.youyou.activity.SafetyLockAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.custview.CustomerKeyboard;
import com.zy.youyou.server.Account;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2-J7, J9: the account screens against the stand-in backend. */
public class AccountTest extends AppTestBase {
    /**
     * One phone serves every test; resetBackend empties the store before each one, so
     * createAccount never finds it taken.
     */
    private static final String PHONE = "13800000001";

    /** J3 on LoginAty, the first screen of a fresh install. */
    @Test
    public void passwordLoginOpensMain() {
        Account account = backend.store().createAccount(PHONE, "abc123");
        Activity login = launch();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.tv_login);
        // A successful login starts MainActivity and finishes the login screen, so back cannot
        // return to it.
        assertEquals(MainActivity.class, next(login).getClass());
        assertTrue(login.isFinishing());
        assertEquals(account.token, Storage.getToken());
        // The stored user id is the server id with "-jiuyou" appended, the same form that
        // AppTestBase.im builds.
        assertEquals(account.userId + "-jiuyou", Storage.getUserId());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        backend.store().createAccount(PHONE, "abc123");
        Activity login = launch();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.tv_login);
        waitForToast("账号或密码错误");
        // null means the failed login started no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** J3 on LoginAty1, the returning user's screen, switched to password mode. */
    @Test
    public void returningUserLogsInWithPassword() {
        backend.store().createAccount(PHONE, "abc123");
        // With a phone already saved, launch lands on the returning user's screen instead of
        // LoginAty.
        Storage.setPhone(PHONE);
        Activity login = launch();
        // The toggle is clicked until its label reads "使用验证码登录", the label this test expects in
        // password mode, so the test works whichever mode the screen opened in.
        while (!text(login, R.id.tv_password_login).equals("使用验证码登录")) {
            click(login, R.id.tv_password_login);
        }
        type(login, R.id.et_password, "abc123");
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class, next(login).getClass());
    }

    /** J4 on LoginAty2, opened from LoginAty's code link; a wrong code is refused first. */
    @Test
    public void codeLoginRefusesWrongCodeThenLogsIn() {
        backend.store().createAccount(PHONE, "abc123");
        Activity first = launch();
        click(first, R.id.tv_login_code);
        Activity login = next(first);
        assertEquals(LoginAty2.class, login.getClass());
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_send_code);
        waitForToast("验证码已发送");
        // The code is read back from the store under the "login" purpose; registration and
        // password reset use "register" and "updatePwd".
        String code = backend.store().lastCode(PHONE, "login");
        // Picks a code sure to differ from the real one: "111111" when the real code is "000000",
        // otherwise "000000".
        type(login, R.id.et_password, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.tv_login);
        waitForToast("验证码错误");
        type(login, R.id.et_password, code);
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class, next(login).getClass());
    }

    /** J4 on LoginAty1 in code mode; deleting a mistyped last digit leaves login enabled. */
    @Test
    public void returningUserLogsInWithCode() {
        backend.store().createAccount(PHONE, "abc123");
        Storage.setPhone(PHONE);
        Activity login = launch();
        while (!text(login, R.id.tv_password_login).equals("使用密码登录")) {
            click(login, R.id.tv_password_login);
        }
        click(login, R.id.tv_send_code);
        waitForToast("验证码已发送");
        // Types the real code plus an extra digit 7, then deletes that last character, so the
        // field ends up holding exactly the real code after an edit.
        type(login, R.id.et_code, backend.store().lastCode(PHONE, "login") + "7");
        Editable code = ((EditText) login.findViewById(R.id.et_code)).getText();
        code.delete(code.length() - 1, code.length());
        assertTrue(login.findViewById(R.id.tv_login).isClickable());
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class, next(login).getClass());
    }

    /** J5 and J6: register from the login screen, after reading the agreement. */
    @Test
    public void registerCreatesAccountOnceAgreementTicked() throws Exception {
        Activity first = launch();
        click(first, R.id.tv_register);
        Activity register = next(first);
        assertEquals(RegisterAty.class, register.getClass());

        click(register, R.id.tv_agreement);
        Activity agreement = next(register);
        assertEquals(AgreementAty.class, agreement.getClass());
        // The agreement screen's WebView must load pact.html from the backend's base URL.
        String url = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "pact.html", url);
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter reads the whole response as a single token, which must contain
            // the agreement's title.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("用户注册协议"));
        }

        type(register, R.id.et_phone, PHONE);
        click(register, R.id.tv_code);
        waitForToast("验证码已发送");
        type(register, R.id.et_code, backend.store().lastCode(PHONE, "register"));
        type(register, R.id.et_password, "pass99");
        click(register, R.id.tv_tosubmit);
        // Submitting without ticking the agreement box is refused with a toast, and no account is
        // created.
        waitForToast("请同意用户注册协议");
        assertNull(backend.store().account(PHONE));

        // Once the box is ticked, the same submit registers the account and closes the screen, and
        // the store holds the chosen password.
        click(register, R.id.chek);
        click(register, R.id.tv_tosubmit);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        assertEquals("pass99", backend.store().account(PHONE).password);
    }

    /** J7: reset the login password, then log in with the new one. */
    @Test
    public void forgottenPasswordIsReset() {
        backend.store().createAccount(PHONE, "abc123");
        Activity first = launch();
        click(first, R.id.tv_forget_password);
        Activity find = next(first);
        assertEquals(FindPwdAty.class, find.getClass());
        type(find, R.id.et_phone, PHONE);
        click(find, R.id.tv_code);
        waitForToast("验证码已发送");
        type(find, R.id.et_code, backend.store().lastCode(PHONE, "updatePwd"));
        click(find, R.id.tv_next);
        Activity reset = next(find);
        assertEquals(FindPwdAty1.class, reset.getClass());
        type(reset, R.id.et_password, "newpass1");
        click(reset, R.id.tv_submit);
        waitForToast("密码修改成功");
        assertTrue(reset.isFinishing());
        // Both reset screens finish, leaving the first login screen, which the test reuses to log
        // in with the new password.
        assertTrue(find.isFinishing());

        type(first, R.id.et_phone, PHONE);
        type(first, R.id.et_password, "newpass1");
        click(first, R.id.tv_login);
        assertEquals(MainActivity.class, next(first).getClass());
    }

    /** J2: the right PIN opens the main screen. */
    @Test
    public void rightPinUnlocks() {
        Activity lock = lockScreen();
        // Matches the PIN that lockScreen saved.
        enterPin(lock, "123456");
        assertEquals(MainActivity.class, next(lock).getClass());
        assertTrue(lock.isFinishing());
    }

    /** J2: each wrong PIN counts down; the fifth logs out to the returning user's login. */
    @Test
    public void wrongPinsCountDownThenLogOut() {
        Activity lock = lockScreen();
        // The first four wrong PINs each show a toast with the remaining chances, counting 4, 3,
        // 2, 1. Between tries, the main looper's clock moves forward 500 ms so that delayed work
        // runs.
        for (int left = 4; left >= 1; left--) {
            enterPin(lock, "654321");
            waitForToast("密码错误，" + left + "次机会后将会重新登录");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The fifth wrong PIN opens the returning user's login screen.
        enterPin(lock, "654321");
        assertEquals(LoginAty1.class, next(lock).getClass());
    }

    /** J9: the main screen's automatic check shows the update dialog only for a newer version. */
    @Test
    public void updateCheckShowsDialogOnlyForNewerVersion() {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Runs the main thread for 1.5 s of real time so the automatic check's answer can arrive;
        // with no version published, no dialog may appear.
        idle(1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Publishes version 1.0.4 with its notes and download link; the next MainActivity must
        // then show a dialog with those notes.
        backend.store().publishVersion("1.0.4", "修复了一些问题", "http://127.0.0.1/youyou.apk");
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
        // The dialog cannot be cancelled, so Back or a tap outside does not dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /**
     * Saves the PIN 123456 and logs the IM client in as user 10001 before opening SafetyLockAty
     * with the extra login=true.
     */
    private Activity lockScreen() {
        Storage.saveSafetyPwd("123456");
        imLogin("10001-jiuyou");
        Activity lock = start(new Intent(RuntimeEnvironment.getApplication(), SafetyLockAty.class).putExtra("login", true));
        return lock;
    }

    /**
     * Each digit is tapped on the key whose tag is that character; the main looper is then idled
     * so the taps' effects run before the caller checks anything.
     */
    private static void enterPin(Activity lock, String pin) {
        CustomerKeyboard keyboard = lock.findViewById(R.id.custom_key_board);
        for (char c : pin.toCharArray()) {
            keyboard.findViewWithTag(String.valueOf(c)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike idleFor, which only advances the looper's clock, this waits in real time and idles
     * the main thread every 10 ms through waitFor, so answers coming from other threads can be
     * handled.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
