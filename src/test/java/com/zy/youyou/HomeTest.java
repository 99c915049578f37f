/*
 * Checks how the home page reacts to IM traffic and session events. Each test signs in, opens the
 * home screen, then pushes messages or session events through IMStore or EventBus. It then checks
 * the 消息 tab label, a beep counter, toasts, notifications and the next started activity. The beep
 * counter and the group "g1" are both set up before every test, so any test can send to this user
 * directly or through the group.
 */
package com.zy.youyou;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.zy.youyou.activity.LoginAty1;
import com.zy.youyou.activity.MainActivity;
import com.zy.youyou.base.Storage;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.server.Account;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the home page beeps for new messages unless muted, counts them on the 消息 tab, and ends a session at login. */
public class HomeTest extends AppTestBase {
    private Account me;
    private String myId;
    /**
     * Number of MediaPlayer objects created since setup; the tests treat each one as one alert
     * sound.
     */
    private int beeps;

    @Before
    public void signIn() {
        me = login("13800000001", "0");
        // The IM identity is the account's userId plus the "-jiuyou" suffix; C2C messages
        // addressed to it reach this user.
        myId = me.userId + "-jiuyou";
        // Counts creation, not playback, so any player the app builds adds one beep.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps++);
        // Both this user and "10002-jiuyou" are members, so the group sends below reach this user.
        IMStore.addGroup("g1", "群聊", null, Arrays.asList(myId, "10002-jiuyou"));
    }

    @Test
    public void newMessagesBeepAndCountOnTheMessagesTab() {
        // Sent before the home page exists, so the tab must still pick it up once loaded.
        send(TIMConversationType.C2C, myId, "早");
        MainActivity main = home(me);
        waitFor(() -> messagesTab(main).equals("消息(1)"));
        send(TIMConversationType.C2C, myId, "你好");
        waitFor(() -> messagesTab(main).equals("消息(2)"));
        // Two messages are counted but only one beep is heard: the message that arrived before the
        // home page opened is silent.
        assertEquals(1, beeps);
        send(TIMConversationType.Group, "g1", "大家好");
        waitFor(() -> messagesTab(main).equals("消息(3)"));
        // The group message adds the second beep, so group alerts are not muted by default.
        assertEquals(2, beeps);
    }

    @Test
    public void mutedConversationsAndSoundOffStayQuiet() {
        MainActivity main = home(me);
        // Mute lists are stored per phone as a JSON array of IM ids; this one mutes the C2C sender
        // "10002-jiuyou".
        Storage.setChatMsgRing(me.phone, "[\"10002-jiuyou\"]");
        Storage.setGroupMsgRing(me.phone, "[\"g1\"]");
        send(TIMConversationType.C2C, myId, "你好");
        // A muted conversation shows this toast in place of a sound.
        waitForToast("单聊消息免打扰");
        send(TIMConversationType.Group, "g1", "大家好");
        waitForToast("群组消息免打扰");
        // Turns sound off globally, then clears earlier toasts so the toast count below covers
        // only the next message.
        Storage.setMsgSound(false);
        ShadowToast.reset();
        // Sent from "10003-jiuyou", which is on no mute list, so only the global switch can keep
        // it quiet.
        IMStore.send("10003-jiuyou", TIMConversationType.C2C, myId, text("在吗"));
        // All three messages still count on the tab even though none of them beeped.
        waitFor(() -> messagesTab(main).equals("消息(3)"));
        assertEquals(0, beeps);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void loggedInElsewhereReturnsToLogin() {
        MainActivity main = home(me);
        // Simulates the same IM account signing in on another device.
        IMStore.loginElsewhere(myId);
        waitForToast("已在其他手机终端登录");
        assertEquals(LoginAty1.class, next(main).getClass());
        // The home page must finish so Back cannot return to it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredLoginReturnsToLogin() {
        MainActivity main = home(me);
        // Expires the user's login signature, which takes the same route back to login.
        IMStore.expireSig(myId);
        waitForToast("登录过期，请重新登录");
        assertEquals(LoginAty1.class, next(main).getClass());
    }

    @Test
    public void loggedOutReturnsToLoginWithoutTheUser() {
        MainActivity main = home(me);
        // Pending work settles before the event is posted.
        settle();
        // An EventCenter with code 1 is the logout event that the home page reacts to.
        EventBus.getDefault().post(new EventCenter<String>(1));
        Activity login = next(main);
        assertEquals(LoginAty1.class, login.getClass());
        assertTrue(main.isFinishing());
        // After logout, the stored user info must no longer hold this phone.
        assertFalse(me.phone.equals(MyApp.getInstance().getUserInfo().getPhone()));
    }

    @Test
    public void newMessageNotifies() {
        home(me);
        send(TIMConversationType.C2C, myId, "你好");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected; its EXTRA_TEXT carries the message body.
        waitFor(() -> shadowOf(nm).size() == 1);
        assertEquals("你好", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void openedConversationIsRead() {
        send(TIMConversationType.C2C, myId, "早");
        MainActivity main = home(me);
        waitFor(() -> messagesTab(main).equals("消息(1)"));
        ((ConversationLayout) main.findViewById(R.id.conversation_layout)).getConversationList().getChildAt(0).performClick();
        // Consumes the chat screen started by the click.
        next(main);
        // Once read, the tab drops the count and shows the bare label.
        waitFor(() -> messagesTab(main).equals("消息"));
    }

    /** After a forced logout and a new login in the same process, the old home page no longer alerts. */
    @Test
    public void loggedInAgainAlertsOnce() {
        // A stored phone makes the forced logout land on the returning login screen.
        Storage.setPhone(me.phone);
        MainActivity main = home(me);
        IMStore.loginElsewhere(myId);
        Activity login = next(main);
        // The old page is destroyed before the new login, so any alert from it would show up as an
        // extra beep.
        destroy(main);
        click(login, R.id.tv_password_login);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.tv_login);
        Activity again = next(login);
        send(TIMConversationType.C2C, myId, "你好");
        waitFor(() -> messagesTab(again).equals("消息(1)"));
        // One beep means only the new home page reacted; a listener left behind by the old page
        // would give two.
        assertEquals(1, beeps);
    }

    private void send(TIMConversationType type, String to, String words) {
        // The sender is fixed to "10002-jiuyou", and a non-zero result fails the test at once.
        assertEquals(0, IMStore.send("10002-jiuyou", type, to, text(words)));
    }

    private static TIMMessage text(String words) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(words);
        msg.addElement(elem);
        return msg;
    }

    private static String messagesTab(Activity main) {
        // The 消息 label is the first child of the tab strip.
        return ((TextView) ((ViewGroup) main.findViewById(R.id.ll_tabs)).getChildAt(0)).getText().toString();
    }
}
