/*
 * Drives the app's 我的 tab and the screens it leads to, through Robolectric against the test
 * backend. Each test logs an account in, opens screens by tapping rows and views, and checks both
 * what the screens show and what the server-side Account holds. me() must run before menu() or
 * security(), because it stores the home activity in main and those helpers tap on it. reply()
 * passes a finished child screen's result back to the screen that started it, so screens that wait
 * for a result (nickname, UU number, PIN) only act once it has run. Some tests set global state
 * first, such as Storage values, system properties or IMStore.unreachable.
 */
package com.zy.youyou;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.zy.youyou.activity.AboutAppAty;
import com.zy.youyou.activity.CodeLoginAty;
import com.zy.youyou.activity.FriendProfileActivity1;
import com.zy.youyou.activity.IdCardManagerAty;
import com.zy.youyou.activity.InformationAty;
import com.zy.youyou.activity.LoginAty1;
import com.zy.youyou.activity.MainActivity;
import com.zy.youyou.activity.PwdLoginAty;
import com.zy.youyou.activity.SafetyLockAty;
import com.zy.youyou.activity.SafetyPwdSettingsAty;
import com.zy.youyou.activity.UpLoadIdCardAty;
import com.zy.youyou.activity.WallteAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.server.Account;
import com.zy.youyou.util.ZxingUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32-J43 and J3's PwdLoginAty: the 我的 tab, the profile, settings and security screens it opens. */
public class MeTest extends AppTestBase {
    /**
     * Account phone used by most tests; the lock tests also read Storage settings keyed by it.
     */
    private static final String PHONE = "13800000021";
    /**
     * Home activity set by me(); it stays null until me() has run, so menu() needs me() first.
     */
    private MainActivity main;

    /** The home page on its 我的 tab. */
    private void me() {
        main = mainScreen();
        tab(main, "我的");
    }

    /** Taps the 我的 menu's row (0 wallet, 1 top-up, 2 scan, 3 settings, 4 about); returns the screen it opens. */
    private Activity menu(int position) {
        // Clicks the row's view itself, then returns whatever main started next; callers check the
        // class because the row's target depends on the account's state, as
        // walletEntryFollowsVerification shows.
        row(main, R.id.mine_recy, position).performClick();
        return next(main);
    }

    private Activity open(Activity from, int id) {
        // Clicks the view with this id on from and returns the one activity that tap started.
        click(from, id);
        return next(from);
    }

    /** Hands the answer of the screen that `asker` started for a result back to it. */
    private static void reply(Activity asker, Activity answerer) {
        // The answerer's own launch intent is passed as the request intent, and its result code
        // and data are those it set; idling the main looper then runs the asker's result handling
        // before the test goes on.
        shadowOf(asker).receiveResult(answerer.getIntent(), shadowOf(answerer).getResultCode(), shadowOf(answerer).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity security() {
        me();
        // Settings is menu row 3, and ll_anquan on it opens the security screen, which is
        // returned.
        return open(menu(3), R.id.ll_anquan);
    }

    /** LoginAty1, where a changed password or phone leads, logs in again with the password. */
    private void logInAgain(Activity login, String phone, String password) {
        // The login screen must already show the phone; switching to password mode and logging in
        // must land on MainActivity.
        assertEquals(phone, text(login, R.id.tv_phone));
        click(login, R.id.tv_password_login);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class, next(login).getClass());
    }

    /** J32: unverified opens the verification, under review shows its dialog, approved opens the wallet. */
    @Test
    public void walletEntryFollowsVerification() {
        // A new account is unverified, so wallet row 0 opens InformationAty with type verification
        // instead of the wallet.
        Account a = login(PHONE, "0");
        me();
        Activity info = menu(0);
        assertEquals(InformationAty.class, info.getClass());
        assertEquals("verification", info.getIntent().getStringExtra("type"));
        // applyStatus 0 marks a review in progress; the row is clicked directly rather than
        // through menu() because a dialog is expected, not a new screen.
        a.applyStatus = 0;
        row(main, R.id.mine_recy, 0).performClick();
        // The dialog follows a server round trip, so the test polls until one exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("身份已提交，正在审核中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Once approved, the wallet opens with type setPwd because no pay password is set yet, and
        // Storage records the verified state.
        a.approve();
        Activity wallet = menu(0);
        assertEquals(WallteAty.class, wallet.getClass());
        assertEquals("setPwd", wallet.getIntent().getStringExtra("type"));
        assertTrue(Storage.getVerified());
    }

    @Test
    public void verifiedUserWithPayPasswordGoesStraightToWallet() {
        // Approval plus a pay password, then a user-info refresh; the poll makes sure the cached
        // profile shows verified before the tap, so the wallet opens with no type extra.
        Account a = login(PHONE, "3");
        a.approve();
        payPassword(a, "123456");
        MyApp.getInstance().UpUserInfo();
        waitFor(() -> MyApp.getInstance().getUserInfo().getVerified() == 1);
        me();
        Activity wallet = menu(0);
        assertEquals(WallteAty.class, wallet.getClass());
        assertNull(wallet.getIntent().getStringExtra("type"));
    }

    /** J33: avatar, nickname, UU number and sex, each held by the server. */
    @Test
    public void editProfile() throws Exception {
        Account a = login(PHONE, "0");
        me();
        Activity profile = open(main, R.id.rl_userinfo);
        // pickImage chooses the album option (tv_xiangce) in the dialog the head row opens; the
        // server stores a path starting with img/ and the cached profile follows it.
        pickImage(profile, profile.findViewById(R.id.ll_head), R.id.tv_xiangce);
        waitForToast("上传成功");
        assertTrue(a.userImg.startsWith("img/"));
        assertEquals(a.userImg, MyApp.getInstance().getUserInfo().getUserImg());

        Activity name = open(profile, R.id.ll_nickName);
        assertEquals(a.nickName, text(name, R.id.et_name));
        type(name, R.id.et_name, "小明");
        click(name, R.id.tv_save);
        // The nickname screen's result must reach the profile screen before the change is sent and
        // the toast appears.
        reply(profile, name);
        waitForToast("昵称修改成功");
        assertEquals("小明", a.nickName);

        Activity uu = open(profile, R.id.ll_uuNum);
        type(uu, R.id.et_name, "xiaoming_01");
        click(uu, R.id.tv_save);
        reply(profile, uu);
        waitForToast("优优号修改成功");
        assertEquals("xiaoming_01", a.uuid);
        assertEquals("xiaoming_01", text(profile, R.id.tv_uu_id));
        // The cached user info updates asynchronously, so it is polled rather than asserted at
        // once.
        waitFor(() -> "xiaoming_01".equals(MyApp.getInstance().getUserInfo().getUuid()));

        click(profile, R.id.ll_sex);
        // tv_woman in the sex dialog gives sex 2 on the server and the label 女.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman).performClick();
        waitFor(() -> text(profile, R.id.tv_sex).equals("女"));
        assertEquals(2, a.sex);
        click(profile, R.id.ll_back);
        // Back returns to the 我的 tab, whose header now shows the new UU number after its prefix.
        assertEquals("优优号:xiaoming_01", text(main, R.id.tv_uuId));
    }

    @Test
    public void refusedNicknameAndTakenUuNumberAreNotKept() {
        Account a = login(PHONE, "0");
        // A second account already owns taken_01, so choosing that UU number must be refused.
        backend.store().createAccount("13800000022", "abc123").uuid = "taken_01";
        me();
        Activity profile = open(main, R.id.rl_userinfo);
        Activity name = open(profile, R.id.ll_nickName);
        // A single space counts as an empty nickname, and the profile keeps the old one.
        type(name, R.id.et_name, " ");
        click(name, R.id.tv_save);
        reply(profile, name);
        waitForToast("昵称不能为空");
        assertEquals(a.nickName, text(profile, R.id.nickName));

        Activity uu = open(profile, R.id.ll_uuNum);
        type(uu, R.id.et_name, "taken_01");
        click(uu, R.id.tv_save);
        reply(profile, uu);
        waitForToast("该优优号已被使用");
        assertFalse(a.uuid.equals("taken_01"));
        assertEquals(a.uuid, text(profile, R.id.tv_uu_id));
        click(profile, R.id.ll_sex);
        // Cancel closes the sex dialog without changing anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J34: the WeChat account's nickname and sex replace the profile's. */
    @Test
    public void syncFromWeChat() {
        Account a = login(PHONE, "0");
        me();
        Activity profile = open(main, R.id.rl_userinfo);
        // The property gives the WeChat answer as nickname,sex; it is removed in finally even if
        // the click throws, so later tests in the same JVM do not see it.
        System.setProperty("youyou.wechat", "微信小明,2");
        try {
            click(profile, R.id.rl_wx_img_Name);
        } finally {
            System.clearProperty("youyou.wechat");
        }
        // The update arrives asynchronously; sex 2 shows as 女, as in editProfile.
        waitFor(() -> text(profile, R.id.nickName).equals("微信小明"));
        assertEquals("女", text(profile, R.id.tv_sex));
        assertEquals("微信小明", a.nickName);
        assertEquals(2, a.sex);
    }

    /** J35: name, ID number and the photo holding the ID go to the review. */
    @Test
    public void verifyRealName() throws Exception {
        Account a = login(PHONE, "0");
        me();
        Activity profile = open(main, R.id.rl_userinfo);
        // A new account starts unverified, and the verification row then leads to InformationAty.
        assertEquals("未认证", text(profile, R.id.tv_verification));
        Activity info = open(profile, R.id.ll_verification);
        type(info, R.id.et_name, "张三");
        type(info, R.id.et_idcard, "110101199003071234");
        Activity upload = open(info, R.id.tv_next);
        assertEquals(UpLoadIdCardAty.class, upload.getClass());
        // Accepting before any photo is chosen is refused with a prompt for the hand-held ID
        // photo.
        click(upload, R.id.tv_accept);
        waitForToast("请上传手持身份证照");
        pickImage(upload, upload.findViewById(R.id.img_idcard), R.id.tv_xiangce);
        click(upload, R.id.tv_accept);
        // Submission sets applyStatus to 0, the pending value walletEntryFollowsVerification uses,
        // with name, ID number and photo stored; afterwards both verification screens close.
        waitFor(() -> a.applyStatus == 0);
        assertEquals("张三", a.applyName);
        assertEquals("110101199003071234", a.applyIdCard);
        assertNotNull(a.applyPhoto);
        waitFor(() -> upload.isFinishing() && info.isFinishing());
    }

    /** J36: the verified name and ID number. */
    @Test
    public void seeVerifiedIdentity() {
        Account a = login(PHONE, "0");
        // The stored name and number are what the identity screen shows once the account is
        // approved and the cached profile is refreshed to verified.
        a.applyName = "李四";
        a.applyIdCard = "110101199003075678";
        a.approve();
        MyApp.getInstance().UpUserInfo();
        waitFor(() -> MyApp.getInstance().getUserInfo().getVerified() == 1);
        me();
        Activity profile = open(main, R.id.rl_userinfo);
        assertEquals("已认证", text(profile, R.id.tv_verification));
        Activity identity = open(profile, R.id.ll_verification);
        assertEquals(IdCardManagerAty.class, identity.getClass());
        waitFor(() -> text(identity, R.id.tv_name).equals("李四"));
        assertEquals("110101199003075678", text(identity, R.id.tv_idcardNum));
    }

    /** J37: the switch turns the new-message sound off on the server and on the device. */
    @Test
    public void soundSwitch() {
        Account a = login(PHONE, "0");
        me();
        Activity settings = menu(3);
        // Sound starts on; waiting for Storage to report it makes sure the settings screen has
        // loaded before the switch is flipped.
        waitFor(Storage::getMsgSound);
        click(settings, R.id.switch_btn);
        waitForToast("修改成功");
        assertFalse(a.openSound);
        assertFalse(Storage.getMsgSound());
        // One tap turns the sound off on the server, in Storage and on the switch label.
        assertEquals("关", text(settings, R.id.switch_btn));
    }

    /** J38: the cache's size, then empty. */
    @Test
    public void clearCache() throws Exception {
        login(PHONE, "0");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        // 2048 bytes make the cache non-empty, so the size label ends in KB; after clearing it is
        // empty and the file is gone.
        Files.write(cached.toPath(), new byte[2048]);
        me();
        Activity settings = menu(3);
        assertTrue(text(settings, R.id.tv_m).endsWith("KB"));
        click(settings, R.id.ll_clear);
        waitForToast("清理完成");
        assertEquals("", text(settings, R.id.tv_m));
        assertFalse(cached.exists());
    }

    /** J39: logging out deletes the conversations and ends at LoginAty1; the next login finds none. */
    @Test
    public void logOutWithAConversation() {
        Account a = login(PHONE, "0");
        // The IM user id is the account's userId with the -jiuyou suffix, the form
        // pwdLoginAtyLogsIn also checks.
        imLogin(a.userId + "-jiuyou");
        TIMMessage hello = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("你好");
        hello.addElement(text);
        // A C2C message from 10009-jiuyou gives this user exactly one conversation before logout.
        IMStore.send("10009-jiuyou", TIMConversationType.C2C, a.userId + "-jiuyou", hello);
        assertEquals(1, TIMManager.getInstance().getConversationList().size());
        me();
        click(menu(3), R.id.logout);
        assertEquals(LoginAty1.class, next(main).getClass());
        // Logout leaves no IM user, and logging the same account in again finds the conversation
        // list empty.
        assertEquals("", TIMManager.getInstance().getLoginUser());
        imLogin(im(a));
        assertTrue(TIMManager.getInstance().getConversationList().isEmpty());
    }

    /** J40: a mismatched repeat is refused; the new password is then the one that logs in. */
    @Test
    public void changeLoginPassword() {
        Account a = login(PHONE, "0");
        // The security screen shows the phone from Storage, so it is set before the screen opens.
        Storage.setPhone(PHONE);
        Activity security = security();
        assertEquals(PHONE, text(security, R.id.tv_phone));
        Activity change = open(security, R.id.ll_up_password);
        type(change, R.id.et_old_password, "abc123");
        type(change, R.id.et_new_password, "n3wpass");
        // The repeat n3wpas lacks the last character of n3wpass, so submission is refused and the
        // password stays abc123.
        type(change, R.id.et_password, "n3wpas");
        click(change, R.id.tv_tosubmit);
        waitForToast("密码输入不一致");
        assertEquals("abc123", a.password);
        type(change, R.id.et_password, "n3wpass");
        click(change, R.id.tv_tosubmit);
        // A successful change ends at the login screen started from main, and the server holds the
        // new password.
        Activity login = next(main);
        assertEquals("n3wpass", a.password);
        logInAgain(login, PHONE, "n3wpass");
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        Account a = login(PHONE, "0");
        Activity change = open(security(), R.id.ll_up_password);
        // abc124 is not the account's abc123, so the server refuses, the password stays and the
        // change screen stays open.
        type(change, R.id.et_old_password, "abc124");
        type(change, R.id.et_new_password, "n3wpass");
        type(change, R.id.et_password, "n3wpass");
        click(change, R.id.tv_tosubmit);
        waitForToast("原密码错误");
        assertEquals("abc123", a.password);
        assertFalse(change.isFinishing());
    }

    /** J41: the bound phone's code, then the new phone's; the new phone then logs in. */
    @Test
    public void changePhone() {
        Account a = login(PHONE, "0");
        String phone = "13302100000";
        Activity check = open(security(), R.id.ll_phone);
        assertEquals(PHONE, text(check, R.id.tv_phone));
        // The code for the bound phone is stored under the purpose updatePhone_check, and the test
        // reads it from the store.
        click(check, R.id.tv_code);
        waitForToast("验证码已发送");
        type(check, R.id.et_code, backend.store().lastCode(PHONE, "updatePhone_check"));
        Activity bind = open(check, R.id.tv_next);
        type(bind, R.id.tv_phone, phone);
        click(bind, R.id.tv_code);
        // The new phone's code is polled for because it is sent asynchronously; success stores the
        // new phone, closes both screens and ends at login, where the old password still works.
        waitFor(() -> backend.store().lastCode(phone, "updatePhone_newPhone") != null);
        type(bind, R.id.et_code, backend.store().lastCode(phone, "updatePhone_newPhone"));
        click(bind, R.id.tv_next);
        Activity login = next(main);
        assertEquals(phone, a.phone);
        assertTrue(check.isFinishing() && bind.isFinishing());
        logInAgain(login, phone, "abc123");
    }

    @Test
    public void phoneChangeRefusesWrongCodeAndRegisteredNumber() {
        Account a = login(PHONE, "0");
        // 13800000022 is already registered, so binding it must fail even with its correct code.
        backend.store().createAccount("13800000022", "abc123");
        Activity check = open(security(), R.id.ll_phone);
        click(check, R.id.tv_code);
        waitForToast("验证码已发送");
        // A wrong code keeps the user on the check screen; the right one then opens the bind
        // screen.
        type(check, R.id.et_code, "wrong");
        click(check, R.id.tv_next);
        waitForToast("验证码错误");
        type(check, R.id.et_code, backend.store().lastCode(PHONE, "updatePhone_check"));
        Activity bind = open(check, R.id.tv_next);
        type(bind, R.id.tv_phone, "13800000022");
        click(bind, R.id.tv_code);
        waitFor(() -> backend.store().lastCode("13800000022", "updatePhone_newPhone") != null);
        type(bind, R.id.et_code, backend.store().lastCode("13800000022", "updatePhone_newPhone"));
        click(bind, R.id.tv_next);
        waitForToast("该手机号已被注册");
        assertEquals(PHONE, a.phone);
    }

    /** J42: the PIN twice (a mismatch refused), the wipe mode on and off; the lock then opens with the PIN. */
    @Test
    public void appLockSetup() {
        login(PHONE, "0");
        Activity lock = open(security(), R.id.ll_safety);
        // The wipe switch (switch_btn1) is refused until the safety PIN switch is on.
        click(lock, R.id.switch_btn1);
        waitForToast("请先开启安全密码");
        click(lock, R.id.switch_btn);
        Activity pin = next(lock);
        assertEquals(SafetyPwdSettingsAty.class, pin.getClass());
        // keys types six digits; the repeat 654321 does not match 123456 and is refused, and the
        // next 123456 completes the setup.
        keys(pin, "123456");
        keys(pin, "654321");
        waitForToast("两次密码不一致，请重新输入");
        keys(pin, "123456");
        // The PIN screen's result reaches the lock screen only through reply, which turns the
        // label to 开 and stores the flag under PHONE.
        reply(lock, pin);
        assertEquals("开", text(lock, R.id.switch_btn));
        assertTrue(Storage.getOpenSafetyPwd(PHONE));

        click(lock, R.id.switch_btn1);
        // The wipe-mode hint is a DialogFragment found by its empty tag; confirming it turns the
        // mode on with five allowed errors.
        DialogFragment hint = (DialogFragment) ((AppCompatActivity) lock).getSupportFragmentManager().findFragmentByTag("");
        hint.getView().findViewById(R.id.tv_ok).performClick();
        assertTrue(Storage.getOpenSafety());
        assertEquals(5, Storage.getErrorNum());
        // A second tap turns the mode off but keeps the PIN 123456 stored.
        click(lock, R.id.switch_btn1);
        assertFalse(Storage.getOpenSafety());
        assertEquals("123456", Storage.getSafetyPwd());

        // Started with login=true, the lock screen opens MainActivity once the correct PIN is
        // typed.
        Activity locked = start(intent(SafetyLockAty.class).putExtra("login", true));
        keys(locked, "123456");
        assertEquals(MainActivity.class, next(locked).getClass());
    }

    /** J2: a wrong PIN still counts on the next lock screen; the last one's logout failing keeps the lock up. */
    @Test
    public void lockKeepsCountAndStaysWhenLogoutFails() {
        // With PIN 123456 saved, the first wrong entry leaves 4 chances and a wrong entry on a
        // newly started lock screen leaves 3, so the count outlives each screen.
        Storage.saveSafetyPwd("123456");
        keys(start(intent(SafetyLockAty.class)), "654321");
        waitForToast("密码错误，4次机会后将会重新登录");
        keys(start(intent(SafetyLockAty.class)), "654321");
        waitForToast("密码错误，3次机会后将会重新登录");

        // With one chance left and the wipe mode on, the wrong PIN starts a logout; an unreachable
        // IMStore makes that logout fail, and the lock screen must then stay open.
        Storage.setOpenSafety(true);
        Storage.setErrorNum(1);
        IMStore.unreachable = true;
        Activity lock = start(intent(SafetyLockAty.class));
        keys(lock, "654321");
        waitForToast("注销失败");
        assertFalse(lock.isFinishing());
    }

    /** J43: the version; 客服电话 asks for CALL_PHONE while it is not granted, and dials once it is. */
    @Test
    public void aboutShowsVersion() {
        login(PHONE, "0");
        me();
        Activity about = menu(4);
        assertEquals(AboutAppAty.class, about.getClass());
        assertEquals("当前版本号：v1.0.3", text(about, R.id.tv_version));
        click(about, R.id.tv_tel);
        // Without CALL_PHONE the tap starts the permission request; once the requested permissions
        // are granted, the same tap starts an ACTION_CALL intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(about).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(about).getLastRequestedPermission().requestedPermissions);
        click(about, R.id.tv_tel);
        assertEquals(Intent.ACTION_CALL, shadowOf(about).getNextStartedActivity().getAction());
        assertEquals(PackageManager.PERMISSION_GRANTED, about.checkSelfPermission(Manifest.permission.CALL_PHONE));
    }

    /** J56 from the wallet: a contact's number and its carrier, a short balance refused, then paid with the PIN. */
    @Test
    public void topUpFromWallet() {
        // The account starts with 25 in the wallet and a pay password, refreshed into the cached
        // profile so the wallet payment is offered.
        Account a = login(PHONE, "25");
        payPassword(a, "123456");
        MyApp.getInstance().UpUserInfo();
        waitFor(() -> MyApp.getInstance().getUserInfo().getIsPayPsd() == 1);
        me();
        Activity topUp = menu(1);
        // The default number's region and carrier label comes from a server lookup, so it is
        // polled.
        waitFor(() -> text(topUp, R.id.tv_address).equals("北京北京(中国移动)"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(topUp, R.id.img_tongxunlu);
        // The contact pick is resolved to the activity that handles it, started with the contact
        // extra, and its result is delivered by hand to the top-up screen.
        Intent pick = shadowOf(topUp).getNextStartedActivityForResult().intent;
        ResolveInfo contacts = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pick, 0);
        Activity picker = start(new Intent(pick).setClassName(contacts.activityInfo.packageName, contacts.activityInfo.name)
                .putExtra("contact", "张三,138-0210-0000"));
        shadowOf(topUp).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked 138-0210-0000 shows as groups of 3, 4 and 4 digits split by spaces, the order
        // stores it as 13802100000 in attr1, and the carrier label changes to Shanghai.
        assertEquals("138 0210 0000", text(topUp, R.id.et_phone));
        waitFor(() -> text(topUp, R.id.tv_address).equals("上海上海(中国移动)"));

        // Tier 2 costs more than 25 and is refused; tier 1 is paid with the PIN in the dialog,
        // leaving 5.00, so tier 1 costs 25 - 5 = 20.
        row(topUp, R.id.recy_recharge, 2).findViewById(R.id.ll_item_recharge).performClick();
        click(topUp, R.id.tv_recharge);
        waitForToast("钱包余额不足，无法完成充值");
        row(topUp, R.id.recy_recharge, 1).findViewById(R.id.ll_item_recharge).performClick();
        click(topUp, R.id.tv_recharge);
        keys(ShadowDialog.getLatestDialog(), "123456");
        waitForToast("充值成功");
        assertEquals(new BigDecimal("5.00"), a.money);
        assertEquals("13802100000", a.phoneOrders.get(0).getString("attr1"));
        assertTrue(topUp.isFinishing());
    }

    /** J56 by Alipay: an unknown number, the wallet refused without a pay password, the order left unpaid. */
    @Test
    public void topUpByAlipayStaysUnpaid() {
        Account a = login(PHONE, "25");
        me();
        Activity topUp = menu(1);
        // 19912345678 is answered as an unknown number; PHONE then replaces it.
        type(topUp, R.id.et_phone, "19912345678");
        waitForToast("未知号码");
        type(topUp, R.id.et_phone, PHONE);
        // Without a pay password the wallet option is refused, so the order goes as payType 1 and
        // stays 待支付 with the balance still 25.
        click(topUp, R.id.rl_wallet);
        waitForToast("请前往我的钱包中绑定身份并设置支付密码");
        click(topUp, R.id.tv_recharge);
        waitFor(topUp::isFinishing);
        assertEquals("待支付", a.phoneOrders.get(0).getString("showOrderStatus"));
        assertEquals(1, a.phoneOrders.get(0).getIntValue("payType"));
        assertEquals(new BigDecimal("25"), a.money);
    }

    /** J57: the top-ups, newest first, and one's detail. */
    @Test
    public void topUpRecordsAndDetail() throws Exception {
        Account a = login(PHONE, "50");
        payPassword(a, "123456");
        // Two orders go straight to the API: 10 from the wallet (payType 3, with the PIN) and then
        // 20 as payType 1 with no PIN.
        post(a, "order/phoneRecharge", "phone=" + PHONE + "&money=10&payType=3&payPassword=123456");
        post(a, "order/phoneRecharge", "phone=18607550000&money=20&payType=1&payPassword=");
        me();
        // The records screen opens from the top-up screen's toolbar subtitle.
        Activity records = open(menu(1), R.id.toolbar_subtitle);
        waitFor(() -> rows(records, R.id.recy_list) == 2);
        // The 20.00 order was placed last and is listed first, shown as 支付宝 and 待支付.
        View newest = row(records, R.id.recy_list, 0);
        assertEquals("20.00", text(newest, R.id.tv_num));
        assertEquals("支付宝", text(newest, R.id.tv_method));
        assertEquals("待支付", text(newest, R.id.tv_state));
        // Row 1 is the older 10 yuan wallet order, shown as 零钱; phoneOrders holds it at index 0,
        // the reverse of the list's order.
        row(records, R.id.recy_list, 1).performClick();
        Activity detail = next(records);
        assertEquals(PHONE, text(detail, R.id.tv_phone));
        assertEquals("10.00元", text(detail, R.id.tv_cash));
        assertEquals("零钱", text(detail, R.id.tv_type));
        assertEquals(a.phoneOrders.get(0).getString("orderCode"), text(detail, R.id.tv_orderNum));
    }

    /** 扫一扫 on the 我的 tab: the scanner reads the image and MainActivity opens what the code names. */
    @Test
    public void scanFromMeTab() throws Exception {
        login(PHONE, "0");
        // The QR code holds a user-profile URL on the test backend and is saved as a PNG in the
        // cache for the scanner to read.
        Bitmap qr = ZxingUtil.getInstance(RuntimeEnvironment.getApplication()).createQRImage(backend.baseUrl() + "qrCode/user/10005-jiuyou/1", 400, 400);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        me();
        row(main, R.id.mine_recy, 2).performClick();
        // Row 2 starts the scanner for a result; the test starts it with the file extra, and the
        // result handed back to main opens the scanned user's profile.
        Activity scanner = start(shadowOf(main).getNextStartedActivityForResult().intent.putExtra("file", file.getPath()));
        reply(main, scanner);
        Activity profile = next(main);
        assertEquals(FriendProfileActivity1.class, profile.getClass());
    }

    /** J3 on PwdLoginAty, with the phone it is given (nothing opens it); its link opens CodeLoginAty. */
    @Test
    public void pwdLoginAtyLogsIn() {
        Account a = backend.store().createAccount(PHONE, "abc123");
        // PwdLoginAty is started directly with the phone extra; its tv_codelogin link opens
        // CodeLoginAty.
        Activity login = start(intent(PwdLoginAty.class).putExtra("phone", PHONE));
        assertEquals(CodeLoginAty.class, open(login, R.id.tv_codelogin).getClass());
        // An empty password is refused, abc124 is refused as wrong, and abc123 finishes the
        // screen, stores the account's token and logs into IM as userId-jiuyou.
        click(login, R.id.tvLogin);
        waitForToast("密码不能为空");
        type(login, R.id.et_password, "abc124");
        click(login, R.id.tvLogin);
        waitForToast("账号或密码错误");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.tvLogin);
        waitFor(login::isFinishing);
        assertEquals(a.token, Storage.getToken());
        assertEquals(a.userId + "-jiuyou", TIMManager.getInstance().getLoginUser());
    }
}
