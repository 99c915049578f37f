package com.zy.youyou;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.zy.youyou.activity.LoginAty1;
import com.zy.youyou.activity.MainActivity;
import com.zy.youyou.base.Storage;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.server.Account;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J8: the home page beeps for new messages unless muted, counts them on the 消息 tab, and ends a session at login. */
public class HomeTest extends AppTestBase {
    private Account me;
    private String myId;
    private int beeps;

    @Before
    public void signIn() {
        me = login("13800000001", "0");
        myId = me.userId + "-jiuyou";
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps++);
        IMStore.addGroup("g1", "群聊", null, Arrays.asList(myId, "10002-jiuyou"));
    }

    @Test
    public void newMessagesBeepAndCountOnTheMessagesTab() {
        send(TIMConversationType.C2C, myId, "早");
        MainActivity main = home(me);
        waitFor(() -> messagesTab(main).equals("消息(1)"));
        send(TIMConversationType.C2C, myId, "你好");
        waitFor(() -> messagesTab(main).equals("消息(2)"));
        assertEquals(1, beeps);
        send(TIMConversationType.Group, "g1", "大家好");
        waitFor(() -> messagesTab(main).equals("消息(3)"));
        assertEquals(2, beeps);
    }

    @Test
    public void mutedConversationsAndSoundOffStayQuiet() {
        MainActivity main = home(me);
        Storage.setChatMsgRing(me.phone, "[\"10002-jiuyou\"]");
        Storage.setGroupMsgRing(me.phone, "[\"g1\"]");
        send(TIMConversationType.C2C, myId, "你好");
        waitForToast("单聊消息免打扰");
        send(TIMConversationType.Group, "g1", "大家好");
        waitForToast("群组消息免打扰");
        Storage.setMsgSound(false);
        ShadowToast.reset();
        IMStore.send("10003-jiuyou", TIMConversationType.C2C, myId, text("在吗"));
        waitFor(() -> messagesTab(main).equals("消息(3)"));
        assertEquals(0, beeps);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void loggedInElsewhereReturnsToLogin() {
        MainActivity main = home(me);
        IMStore.loginElsewhere(myId);
        waitForToast("已在其他手机终端登录");
        assertEquals(LoginAty1.class, next(main).getClass());
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredLoginReturnsToLogin() {
        MainActivity main = home(me);
        IMStore.expireSig(myId);
        waitForToast("登录过期，请重新登录");
        assertEquals(LoginAty1.class, next(main).getClass());
    }

    @Test
    public void loggedOutReturnsToLoginWithoutTheUser() {
        MainActivity main = home(me);
        settle();
        EventBus.getDefault().post(new EventCenter<String>(1));
        Activity login = next(main);
        assertEquals(LoginAty1.class, login.getClass());
        assertTrue(main.isFinishing());
        assertFalse(me.phone.equals(MyApp.getInstance().getUserInfo().getPhone()));
    }

    private void send(TIMConversationType type, String to, String words) {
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
        return ((TextView) ((ViewGroup) main.findViewById(R.id.ll_tabs)).getChildAt(0)).getText().toString();
    }
}
