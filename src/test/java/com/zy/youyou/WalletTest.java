/*
 * Exercises the wallet screens end to end under Robolectric: each test logs in an account with a
 * starting balance, drives screens by clicks, typed text, PIN keys, gesture touches and scanned
 * codes, and checks both the screens and the Account fields the backend changes. Accounts are live
 * objects, so tests set a pay password, Alipay account or balance before a screen opens and read
 * balances, codes and bills after. Native graphics mode lets views draw real pixels, which
 * decoding the payment and receive code images needs.
 */
package com.zy.youyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zy.youyou.activity.BindAliAccountAty;
import com.zy.youyou.activity.BindBankCardAty;
import com.zy.youyou.activity.CollectionMoneyAty;
import com.zy.youyou.activity.EditPaymentPwdAty;
import com.zy.youyou.activity.EditPaymentPwdAty1;
import com.zy.youyou.activity.EditPaymentPwdAty2;
import com.zy.youyou.activity.InformationAty;
import com.zy.youyou.activity.PaymentCodeAty;
import com.zy.youyou.activity.PaymentMannagerAty;
import com.zy.youyou.activity.PaymentMoneyAty;
import com.zy.youyou.activity.PrepaidRechargeAty;
import com.zy.youyou.activity.RechargeCenterAty;
import com.zy.youyou.activity.UnLockAty;
import com.zy.youyou.activity.WallteAty;
import com.zy.youyou.activity.WithdrawAty;
import com.zy.youyou.activity.WithdrawTypeListAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.server.Account;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32, J44-J55 (but J46's InformationAty only): the wallet screens against the stand-in backend. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest extends AppTestBase {
    /**
     * PHONE is the signed-in user; OTHER is the second party in payments, transfers and
     * collections.
     */
    private static final String PHONE = "13800000011";
    private static final String OTHER = "13800000012";

    /** J32: the balance from the server, and without a pay password the set-password prompt. */
    @Test
    public void walletShowsBalanceAndAsksForPayPassword() {
        // The starting balance, which the wallet shows back unchanged as 12.50.
        login(PHONE, "12.50");
        Activity wallet = start(intent(WallteAty.class).putExtra("type", "setPwd"));
        waitFor(() -> text(wallet, R.id.tv_money).equals("12.50"));
        // The prompt is a DialogFragment added under an empty tag; being not cancelable, it can
        // only be left through its OK button.
        DialogFragment prompt = (DialogFragment) ((AppCompatActivity) wallet).getSupportFragmentManager().findFragmentByTag("");
        assertTrue(prompt.isVisible());
        assertFalse(prompt.isCancelable());
        prompt.getView().findViewById(R.id.tv_ok).performClick();
        assertEquals(EditPaymentPwdAty1.class, next(wallet).getClass());
    }

    /** J44: from the wallet's prompt, the PIN twice; the server keeps it and the wallet opens again. */
    @Test
    public void setPayPassword() {
        Account a = login(PHONE, "0");
        Activity wallet = start(intent(WallteAty.class).putExtra("type", "setPwd"));
        DialogFragment prompt = (DialogFragment) ((AppCompatActivity) wallet).getSupportFragmentManager().findFragmentByTag("");
        prompt.getView().findViewById(R.id.tv_ok).performClick();
        Activity first = next(wallet);
        // Six equal digits on each PIN screen: the first opens the confirm screen, and a matching
        // second saves the PIN and reopens the wallet.
        keys(first, "246810");
        Activity second = next(first);
        keys(second, "246810");
        assertEquals(WallteAty.class, next(second).getClass());
        // a is the live Account, so the server's write is visible here directly.
        assertEquals("246810", a.payPassword);
        assertTrue(Storage.getPaypwdStatus());
        // The old wallet and the first PIN screen close so back doesn't return into the finished
        // flow.
        assertTrue(first.isFinishing() && wallet.isFinishing());
    }

    /** J32 after J44: a pay password set in this session counts at the next wallet tap on 我的. */
    @Test
    public void walletTapSeesPayPasswordSetInSession() {
        Account a = login(PHONE, "0");
        // The account is approved and the app's user info refreshed until it reports verified 1
        // before the main screen opens.
        a.approve();
        MyApp.getInstance().UpUserInfo();
        waitFor(() -> MyApp.getInstance().getUserInfo().getVerified() == 1);
        Activity main = mainScreen();
        tab(main, "我的");
        // Row 0 of the 我的 list opens the wallet, here with its set-password prompt.
        row(main, R.id.mine_recy, 0).performClick();
        Activity wallet = next(main);
        ((DialogFragment) ((AppCompatActivity) wallet).getSupportFragmentManager().findFragmentByTag("")).getView().findViewById(R.id.tv_ok).performClick();
        Activity first = next(wallet);
        keys(first, "246810");
        Activity second = next(first);
        keys(second, "246810");
        // Takes the wallet reopened after the second PIN, so the next() below sees what the second
        // tap started.
        next(second);
        row(main, R.id.mine_recy, 0).performClick();
        // No type extra on the second tap means the pay password set in this session is known,
        // though the user info was loaded before it.
        assertNull(next(main).getIntent().getStringExtra("type"));
    }

    @Test
    public void differentSecondPinIsRefused() {
        Account a = login(PHONE, "0");
        // The set type opens the manager in first-time mode, whose rl_set_pwd starts the two-entry
        // PIN flow.
        Activity manager = start(intent(PaymentMannagerAty.class).putExtra("type", "set"));
        click(manager, R.id.rl_set_pwd);
        Activity first = next(manager);
        keys(first, "246810");
        Activity second = next(first);
        keys(second, "246811");
        waitForToast("两次密码不一致");
        // A second entry differing in its last digit saves nothing: isPayPsd stays 0 and the
        // confirm screen stays for a retry.
        assertEquals(0, a.isPayPsd);
        assertFalse(second.isFinishing());
    }

    /** J45: a wrong old PIN is refused and cleared; the right one lets a new PIN be set. */
    @Test
    public void changePayPassword() {
        Account a = login(PHONE, "0");
        // Sets the PIN on the account before the screen opens.
        payPassword(a, "111111");
        Activity manager = start(intent(PaymentMannagerAty.class));
        click(manager, R.id.rl_edit_pwd);
        Activity old = next(manager);
        assertEquals(EditPaymentPwdAty.class, old.getClass());
        keys(old, "222222");
        waitForToast("支付密码错误");
        // The wrong old PIN is cleared from the field, so the next keys start from empty.
        assertEquals("", text(old, R.id.password_edit_text));
        keys(old, "111111");
        Activity first = next(old);
        keys(first, "333333");
        Activity second = next(first);
        assertEquals(EditPaymentPwdAty2.class, second.getClass());
        keys(second, "333333");
        // The change is saved asynchronously, so both the stored PIN and the closing of the three
        // earlier screens are waited for.
        waitFor(() -> a.payPassword.equals("333333"));
        waitFor(() -> old.isFinishing() && first.isFinishing() && manager.isFinishing());
    }

    /** J46: the real name and ID number, checked by the server, let a forgotten PIN be replaced. */
    @Test
    public void resetForgottenPayPassword() {
        Account a = login(PHONE, "0");
        payPassword(a, "111111");
        // The server compares the typed name and ID number with these fields; the first attempt
        // differs only in the last four digits.
        a.verified = 1;
        a.realName = "张三";
        a.idCard = "110101199003071234";
        Activity manager = start(intent(PaymentMannagerAty.class));
        click(manager, R.id.rl_forget_pwd);
        Activity info = next(manager);
        assertEquals(InformationAty.class, info.getClass());
        type(info, R.id.et_name, "张三");
        type(info, R.id.et_idcard, "110101199003070000");
        click(info, R.id.tv_next);
        waitForToast("身份信息不一致");
        type(info, R.id.et_idcard, "110101199003071234");
        click(info, R.id.tv_next);
        Activity first = next(info);
        keys(first, "555555");
        Activity second = next(first);
        keys(second, "555555");
        assertEquals(WallteAty.class, next(second).getClass());
        assertEquals("555555", a.payPassword);
        assertTrue(info.isFinishing());
    }

    /** J47: set the gesture, then a wrong pattern is refused and the right one opens the wallet. */
    @Test
    public void gestureLockOpensWallet() {
        login(PHONE, "0");
        Activity manager = start(intent(PaymentMannagerAty.class));
        click(manager, R.id.rl_lock);
        Activity set = next(manager);
        // Points 0, 1, 2, 5, 8 run along the top row then down the right column; Storage keeps
        // their digits joined, 01258.
        draw(set, 0, 1, 2, 5, 8);
        waitForToast("密码设置成功");
        assertEquals("01258", Storage.getGesture());
        assertTrue(set.isFinishing());

        // The read type makes the lock check a pattern instead of setting one.
        Activity read = start(intent(UnLockAty.class).putExtra("type", "read"));
        draw(read, 0, 3, 6);
        // A wrong pattern starts nothing and leaves the screen open.
        assertNull(shadowOf(read).getNextStartedActivity());
        assertFalse(read.isFinishing());
        draw(read, 0, 1, 2, 5, 8);
        assertEquals(WallteAty.class, next(read).getClass());
    }

    /** J48: the payment tab shows the server's code as QR and barcode; the receive tab a QR of the CodeInfo JSON. */
    @Test
    public void paymentAndReceiveCodes() {
        Account a = login(PHONE, "0");
        Activity wallet = start(intent(WallteAty.class));
        click(wallet, R.id.img_paycode);
        Activity codes = next(wallet);
        assertEquals(PaymentCodeAty.class, codes.getClass());
        // The payment code comes from the server, so the wait covers the account getting a code
        // and both images decoding to it.
        waitFor(() -> a.paymentCode != null && decode(codes, R.id.img_fukuan_erweima) != null
                && decode(codes, R.id.img_fukuan_tiaoxingma) != null);
        assertEquals(a.paymentCode, decode(codes, R.id.img_fukuan_erweima));
        assertEquals(a.paymentCode, decode(codes, R.id.img_fukuan_tiaoxingma));

        click(codes, R.id.tv_shoukuan);
        // The receive QR holds JSON with the user's id, nickname and picture, and no money key
        // until an amount is set.
        JSONObject info = JSON.parseObject(decode(codes, R.id.img_shoukuan_erweima));
        assertEquals(a.userId, info.getIntValue("userId"));
        assertEquals(a.nickName, info.getString("nickname"));
        assertTrue(info.containsKey("headImg"));
        assertFalse(info.containsKey("money"));

        click(codes, R.id.tv_set_money);
        Activity amount = next(codes);
        assertEquals(CollectionMoneyAty.class, amount.getClass());
        // Deleting the first digit leaves .5 in the field before the real amount replaces it.
        deleteFirst(amount, R.id.et_money, "1.5");
        type(amount, R.id.et_money, "8.8");
        click(amount, R.id.tv_commit);
        assertTrue(amount.isFinishing());
        // Committing returns the amount to the code screen, which shows it with the currency sign
        // and adds it to the QR JSON.
        assertEquals("￥8.8", text(codes, R.id.tv_money));
        assertEquals("8.8", JSON.parseObject(decode(codes, R.id.img_shoukuan_erweima)).getString("money"));

        // left while the server is still busy with the payment code (its store held)
        click(wallet, R.id.img_paycode);
        // While this thread holds the store's lock the screen is destroyed; settle then runs what
        // queued after the lock is released, so a late answer meets a screen that is gone.
        synchronized (backend.store()) {
            destroy(next(wallet));
        }
        settle();
    }

    /** J49: a payer's code, scanned: the amount moves from the payer's balance to the collector's. */
    @Test
    public void collectFromPaymentCode() {
        Account payer = backend.store().createAccount(OTHER, "abc123");
        payer.money = new BigDecimal("20.00");
        // The payer's code is set directly; scanning the same string opens the collect amount
        // screen.
        payer.paymentCode = "281234567890123456";
        Account me = login(PHONE, "0");
        Activity main = scan("281234567890123456");
        Activity amount = next(main);
        assertEquals(CollectionMoneyAty.class, amount.getClass());
        type(amount, R.id.et_money, "6.5");
        click(amount, R.id.tv_commit);
        waitForToast("收款成功");
        // 20.00 − 6.50 = 13.50, and the payer's code is cleared after its single use.
        assertEquals(new BigDecimal("13.50"), payer.money);
        assertEquals(new BigDecimal("6.50"), me.money);
        assertNull(payer.paymentCode);
    }

    @Test
    public void unknownPaymentCodeIsRefused() {
        login(PHONE, "0");
        Activity main = scan("289999999999999999");
        waitForToast("付款码无效");
        // Drains every intent the scan started; none may name a component, so no app screen was
        // opened.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    /** J50: a receive QR, scanned: pay its owner with the pay password. */
    @Test
    public void payThroughReceiveCode() {
        Account payee = backend.store().createAccount(OTHER, "abc123");
        Account me = login(PHONE, "30");
        payPassword(me, "123456");
        // The scanned text has the receive QR's JSON shape; the payee's userId routes the payment.
        Activity pay = next(scan("{\"headImg\":\"\",\"nickname\":\"" + payee.nickName + "\",\"userId\":" + payee.userId + "}"));
        assertEquals(PaymentMoneyAty.class, pay.getClass());
        assertEquals(payee.nickName, text(pay, R.id.tv_name));
        type(pay, R.id.et_money, "7.25");
        click(pay, R.id.tv_commit);
        // The PIN goes into the dialog that commit opens.
        keys(ShadowDialog.getLatestDialog(), "123456");
        waitForToast("付款成功");
        // 30 − 7.25 = 22.75 for the payer, and the payee gets exactly 7.25.
        assertEquals(new BigDecimal("22.75"), me.money);
        assertEquals(new BigDecimal("7.25"), payee.money);
    }

    /** J15's transfer screen when the payee's IM profile can't be read (no IM session): the chat's user still gets it. */
    @Test
    public void transferWithoutPayeeProfile() {
        Account payee = backend.store().createAccount(OTHER, "abc123");
        Account me = login(PHONE, "30");
        payPassword(me, "123456");
        // im(payee) gives the chat's user id for the payee, which is where the transfer goes even
        // without the profile.
        Activity pay = start(intent(PaymentMoneyAty.class).putExtra("userId", im(payee)));
        type(pay, R.id.et_money, "5");
        click(pay, R.id.tv_commit);
        keys(ShadowDialog.getLatestDialog(), "123456");
        waitForToast("转账成功");
        assertEquals(new BigDecimal("5.00"), payee.money);
    }

    @Test
    public void wrongPayPasswordMovesNothing() {
        Account payee = backend.store().createAccount(OTHER, "abc123");
        Account me = login(PHONE, "30");
        payPassword(me, "123456");
        Activity pay = next(scan("{\"headImg\":\"\",\"nickname\":\"\",\"userId\":" + payee.userId + "}"));
        type(pay, R.id.et_money, "7.25");
        click(pay, R.id.tv_commit);
        keys(ShadowDialog.getLatestDialog(), "654321");
        waitForToast("支付密码错误");
        // BigDecimal.equals compares scale, so the untouched balance must equal 30 exactly as
        // login set it; the payee's is checked only by sign.
        assertEquals(new BigDecimal("30"), me.money);
        assertEquals(0, payee.money.signum());
        assertFalse(pay.isFinishing());
    }

    /** J51: withdraw to the bound Alipay account; the balance falls and the bill has the line. */
    @Test
    public void withdrawToAlipay() {
        Account a = login(PHONE, "50");
        payPassword(a, "123456");
        a.alipay = "zs@example.com";
        Activity wallet = start(intent(WallteAty.class));
        click(wallet, R.id.ll_withdraw);
        Activity withdraw = next(wallet);
        // The available amount is shown from the balance as 50.0 with a currency prefix.
        assertEquals("可提现金额￥50.0", text(withdraw, R.id.tv_show_cash));
        // The bound account is read from the server after the screen opens, so it is waited for.
        waitFor(() -> text(withdraw, R.id.tv_accountType).equals("zs@example.com"));
        deleteFirst(withdraw, R.id.et_money, "2.5");
        type(withdraw, R.id.et_money, "20");
        click(withdraw, R.id.tv_commit);
        keys(ShadowDialog.getLatestDialog(), "123456");
        waitForToast("提现申请已提交");
        assertTrue(withdraw.isFinishing());
        // 50 − 20 = 30.00, and the first bill line is the withdrawal as a negative amount.
        assertEquals(new BigDecimal("30.00"), a.money);
        assertEquals("-20.00", a.bills.get(0).getString("money"));
    }

    /** J51: the account chosen through 提现方式 (bound after the screen opened) takes the withdrawal. */
    @Test
    public void withdrawToChosenAccount() {
        Account a = login(PHONE, "50");
        payPassword(a, "123456");
        Activity withdraw = start(intent(WithdrawAty.class));
        // Lets the screen's first account lookup finish while none is bound, so the account bound
        // next can only arrive through the chooser.
        settle();
        a.alipay = "zs@example.com";
        click(withdraw, R.id.rl_selected);
        Activity list = next(withdraw);
        waitFor(() -> list.findViewById(R.id.ll_alipay).getVisibility() == View.VISIBLE);
        click(list, R.id.ll_alipay);
        // The chooser's result code and intent are handed to the withdrawal screen through its
        // shadow, as onActivityResult would receive them.
        shadowOf(withdraw).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("zs@example.com", text(withdraw, R.id.tv_accountType));
        type(withdraw, R.id.et_money, "20");
        click(withdraw, R.id.tv_commit);
        keys(ShadowDialog.getLatestDialog(), "123456");
        waitForToast("提现申请已提交");
        assertEquals(new BigDecimal("30.00"), a.money);
    }

    @Test
    public void withdrawRefusesNoAccountEmptyAmountAndMoreThanBalance() {
        Account a = login(PHONE, "50");
        payPassword(a, "123456");
        Activity withdraw = start(intent(WithdrawAty.class));
        // With no account bound the PIN is taken but the request is refused.
        type(withdraw, R.id.et_money, "20");
        click(withdraw, R.id.tv_commit);
        keys(ShadowDialog.getLatestDialog(), "123456");
        waitForToast("请添加提现账户");

        a.alipay = "zs@example.com";
        Activity again = start(intent(WithdrawAty.class));
        waitFor(() -> text(again, R.id.tv_accountType).equals("zs@example.com"));
        type(again, R.id.et_money, "9");
        // Typing then clearing leaves the field empty after an edit, not just untouched.
        type(again, R.id.et_money, "");
        click(again, R.id.tv_commit);
        keys(ShadowDialog.getLatestDialog(), "123456");
        waitForToast("请输入提现金额");

        // One cent over the 50 balance.
        type(again, R.id.et_money, "50.01");
        click(again, R.id.tv_commit);
        keys(ShadowDialog.getLatestDialog(), "123456");
        waitForToast("余额不足");
        // Three refusals leave the balance at 50 as set and add no bill line.
        assertEquals(new BigDecimal("50"), a.money);
        assertTrue(a.bills.isEmpty());
    }

    /** J52: from the withdrawal's account list, prove the PIN, then bind the Alipay account. */
    @Test
    public void bindAlipayAccount() {
        Account a = login(PHONE, "0");
        a.realName = "张三";
        // The bind screen shows the real name from the app's user info, so that is refreshed and
        // waited for first.
        MyApp.getInstance().UpUserInfo();
        waitFor(() -> "张三".equals(MyApp.getInstance().getUserInfo().getRealName()));
        payPassword(a, "123456");
        Activity withdraw = start(intent(WithdrawAty.class));
        click(withdraw, R.id.rl_selected);
        Activity list = next(withdraw);
        assertEquals(WithdrawTypeListAty.class, list.getClass());
        // The add button appears once the account list has loaded.
        waitFor(() -> list.findViewById(R.id.img_right).getVisibility() == View.VISIBLE);
        click(list, R.id.img_right);
        Activity verify = next(list);
        // The PIN is proved on its own screen before the bind form opens.
        keys(verify, "123456");
        Activity bind = next(verify);
        assertEquals(BindAliAccountAty.class, bind.getClass());
        assertEquals("张三", text(bind, R.id.tv_name));
        type(bind, R.id.et_kahao, "zs@example.com");
        click(bind, R.id.tv_bangding);
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals("zs@example.com", a.alipay);
    }

    /** J53: each movement of money is a bill line, newest first. */
    @Test
    public void billListsEachMovement() throws Exception {
        Account a = login(PHONE, "100");
        payPassword(a, "123456");
        a.alipay = "zs@example.com";
        Account b = backend.store().createAccount(OTHER, "abc123");
        // A transfer of 10 then a withdrawal of 5, posted straight to the backend as the user;
        // newest first puts the withdrawal at row 0.
        post(a, "wallet/transfer", "toUserId=" + b.userId + "&payPwd=123456&money=10");
        post(a, "wallet/withdraw", "money=5&way=1&payPassword=123456");
        Activity wallet = start(intent(WallteAty.class));
        click(wallet, R.id.ll_orderDetail);
        Activity bill = next(wallet);
        RecyclerView rows = bill.findViewById(R.id.recyclerView);
        // A holder at position 1 means both rows are bound.
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView, second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("提现到支付宝 zs@example.com", text(first, R.id.tv_nick));
        assertEquals("￥-5.00", text(first, R.id.tv_money));
        assertEquals("转账给" + b.nickName, text(second, R.id.tv_nick));
        assertEquals("￥-10.00", text(second, R.id.tv_money));
    }

    @Test
    public void billLoadsTheNextPage() throws Exception {
        Account a = login(PHONE, "100");
        payPassword(a, "123456");
        a.alipay = "zs@example.com";
        // 25 withdrawals of 1: one page of 20, then 5 more.
        for (int i = 0; i < 25; i++) {
            post(a, "wallet/withdraw", "money=1&way=1&payPassword=123456");
        }
        Activity bill = start(intent(com.zy.youyou.activity.BillDetailAty.class));
        RecyclerView rows = bill.findViewById(R.id.recyclerView);
        settle();
        assertEquals(20, rows.getAdapter().getItemCount());
        SmartRefreshLayout refresh = bill.findViewById(R.id.refreshLayout);
        // An unknown token makes load-more fail with the expired-login toast; restoring the real
        // token lets a second load-more add the last 5.
        Storage.saveToken("expired");
        refresh.autoLoadMore();
        waitForToast("登录已过期，请重新登录");
        Storage.saveToken(a.token);
        refresh.autoLoadMore();
        waitFor(() -> rows.getAdapter().getItemCount() == 25);
    }

    /** J54: top up; the Alipay stand-in answers unpaid, which the screen shows, and the balance stays. */
    @Test
    public void topUpShowsUnpaidAnswer() {
        Account a = login(PHONE, "0");
        Activity wallet = start(intent(WallteAty.class));
        click(wallet, R.id.ll_recharge);
        Activity topUp = next(wallet);
        assertEquals(RechargeCenterAty.class, topUp.getClass());
        type(topUp, R.id.et_money, "30");
        click(topUp, R.id.tv_commit);
        // The unpaid answer shows as a cancel toast and credits nothing.
        waitForToast("用户中途取消");
        assertEquals(0, a.money.signum());
    }

    /** J54 and J56 paid: Alipay's notice reaches the backend, which credits the top-up and completes the phone order. */
    @Test
    public void topUpPaidAnswerReachesBackend() {
        Account a = login(PHONE, "0");
        // Makes the Alipay PayTask report payment; finally resets it so later tests get the unpaid
        // answer again.
        PayTask.answerPaid(true);
        try {
            Activity topUp = start(intent(RechargeCenterAty.class));
            type(topUp, R.id.et_money, "30");
            click(topUp, R.id.tv_commit);
            waitForToast("充值成功");
            assertEquals(new BigDecimal("30.00"), a.money);
            // A phone top-up started afterwards is paid the same way, and its order must show as
            // completed.
            click(start(intent(PrepaidRechargeAty.class)), R.id.tv_recharge);
            waitFor(() -> a.phoneOrders.size() == 1 && "充值成功".equals(a.phoneOrders.get(0).getString("showOrderStatus")));
        } finally {
            PayTask.answerPaid(false);
        }
    }

    /** J55: the bank-card form opens with the holder's name, counts down its code, and closes on commit. */
    @Test
    public void bankCardScreenOpensAndCloses() {
        Activity bank = start(intent(BindBankCardAty.class).putExtra("name", "张三").putExtra("cardNum", "110101199003071234"));
        assertEquals("张三", text(bank, R.id.tv_name));
        click(bank, R.id.tv_send_code);
        // Sending the code disables the button while it counts down.
        assertFalse(bank.findViewById(R.id.tv_send_code).isEnabled());
        type(bank, R.id.et_cardNum, "6222020000000000000");
        type(bank, R.id.tv_phone, PHONE);
        type(bank, R.id.et_code, "123456");
        click(bank, R.id.tv_commit);
        assertTrue(bank.isFinishing());
    }

    /** Types text into the field, then the delete key takes its first character (the cursor after it). */
    private static void deleteFirst(Activity screen, int id, String text) {
        // setSelection(1) puts the cursor after the first character; deleting 0–1 through the
        // Editable fires the field's watchers, so 1.5 becomes .5.
        EditText field = screen.findViewById(id);
        field.setText(text);
        field.setSelection(1);
        field.getText().delete(0, 1);
    }

    /** A finger drawn over the gesture grid's points (0-8, row by row). */
    private static void draw(Activity screen, int... points) {
        View grid = screen.findViewById(R.id.glv);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Point p maps to a cell centre, column p % 3 and row p / 3 plus half a cell; on a
            // 300×300 grid point 5 gives x = 2.5 × 100 = 250, y = 1.5 × 100 = 150.
            float x = (points[i] % 3 + 0.5f) * grid.getWidth() / 3, y = (points[i] / 3 + 0.5f) * grid.getHeight() / 3;
            // The first point presses and the rest move; an up at the last point ends the stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == points.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs what the touches queued, such as the pattern check and its toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
