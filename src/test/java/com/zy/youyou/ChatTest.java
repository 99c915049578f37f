/*
 * Drives the chat screens end to end against the in-memory IM store and the test backend, checking
 * both what the UI shows and what the stores hold afterwards. Each test first seeds a conversation
 * through from(), because openChat() can only reach a chat by tapping its row on the home page's
 * conversation list. Money checks compare BigDecimal values with assertEquals, which uses
 * BigDecimal.equals and so also compares scale: a balance of 40 would not match the expected
 * 40.00. The signIn() setup leaves me logged in to both the app and IM, and leaves the friend with
 * a balance, a pay password and a backend token.
 */
package com.zy.youyou;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zy.youyou.activity.ChatActivity;
import com.zy.youyou.activity.FriendProfileActivity;
import com.zy.youyou.activity.LocationAddressAty;
import com.zy.youyou.activity.MapAty;
import com.zy.youyou.activity.RedPacketDetailActivity;
import com.zy.youyou.activity.SafetyLockAty;
import com.zy.youyou.activity.TransferDetailAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.group.ChatLayout;
import com.zy.youyou.server.Account;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.tencent.imsdk.TIMConversationType.C2C;
import static com.tencent.imsdk.TIMConversationType.Group;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11-J17, J12, J24: chats opened from the home page's conversation list, with red packets, transfers, places. */
public class ChatTest extends AppTestBase {
    /**
     * Id of the chat screen's message list, which row() and rows() read; each test counts its rows
     * to tell when a sent or received message has been drawn.
     */
    private static final int LIST = R.id.chat_message_layout;
    private Account me;
    private Account friend;

    @Before
    public void signIn() {
        // My account, signed in with 50 as the second argument; later assertions rely on a
        // starting balance of 50 (for example 50 − 10 = 40.00 after a red packet).
        me = login("13800000021", "50");
        // The friend is created straight in the backend store rather than through the UI, so every
        // field the tests depend on is set by hand below.
        friend = backend.store().createAccount("13800000022", "abc123");
        // The friend's balance of 20 is what transferToFriend checks against: 20 + 8 = 28.00.
        friend.money = new BigDecimal("20");
        // The friend gets a pay password, an isPayPsd value of 1 and a backend token so that
        // post(friend, ...) can create red packets that ask for payPassword=123456.
        friend.payPassword = "123456";
        friend.isPayPsd = 1;
        backend.store().newToken(friend);
        // Only my IM session is opened; messages "from" the friend are injected through
        // IMStore.send in from(), so the friend never needs to log in.
        imLogin(im(me));
    }

    /** J11: a friend's message opens the chat; my reply reaches the friend's side, and theirs reaches mine. */
    @Test
    public void chatWithFriend() {
        // Seeding a message creates the conversation row that openChat() looks for by the friend's
        // nickname.
        from(friend, C2C, im(me), MessageInfoUtil.buildTextMessage("在吗"));
        Activity chat = openChat(friend.nickName);
        assertEquals("在吗", text(row(chat, LIST, 0), R.id.msg_body_tv));
        type(chat, R.id.chat_message_input, "在的");
        click(chat, R.id.send_btn);
        // Two rows means the friend's message plus my reply; the wait is needed because sending
        // finishes asynchronously.
        waitFor(() -> rows(chat, LIST) == 2);
        // The reply is read back from the friend's own conversation with me, which proves it
        // crossed over to the other side and not only into my list.
        TIMMessage got = last(friend, C2C, im(me));
        assertEquals("在的", ((TIMTextElem) got.getElement(0)).getText());
        assertEquals(im(me), got.getSender());
        // A second incoming message must appear while the chat stays open, as the third row (index
        // 2).
        from(friend, C2C, im(me), MessageInfoUtil.buildTextMessage("好的"));
        waitFor(() -> rows(chat, LIST) == 3);
        assertEquals("好的", text(row(chat, LIST, 2), R.id.msg_body_tv));
    }

    /** J13: a red packet to the friend: the balance falls and the friend's chat gets the packet's message. */
    @Test
    public void sendRedPacketToFriend() {
        // Sets my pay password first; without it the send screen stops at the pay-password toast,
        // as redPacketNeedsPayPasswordAndBalance shows.
        payPassword(me, "123456");
        from(friend, C2C, im(me), MessageInfoUtil.buildTextMessage("在吗"));
        Activity chat = openChat(friend.nickName);
        // No count is given, which is how sendRedPacket() leaves out the group-only count field
        // for a one-to-one chat.
        Activity send = sendRedPacket(chat, "10", null, "新年快乐");
        // The six digits are keyed into the newest dialog, the pay-password prompt opened by the
        // send button.
        keys(ShadowDialog.getLatestDialog(), "123456");
        waitFor(() -> rows(chat, LIST) == 2);
        // The send screen must close itself once the packet is sent.
        assertTrue(send.isFinishing());
        assertEquals("新年快乐", text(row(chat, LIST, 1), R.id.message));
        // 50 from the login minus the 10 sent gives 40.00, and the expected value carries two
        // decimals because BigDecimal.equals compares scale.
        assertEquals(new BigDecimal("40.00"), me.money);
        // The first stored packet is the one just sent; its backend id must match the redPacketId
        // carried in the IM message.
        JSONObject packet = backend.store().redPackets().get(0);
        assertEquals(friend.userId, packet.getIntValue("toUserId"));
        JSONObject got = custom(last(friend, C2C, im(me)));
        // The custom payload's type is "5" for a red packet here and "6" for a transfer in
        // transferToFriend.
        assertEquals("5", got.getString("type"));
        assertEquals(packet.getString("id"), got.getString("redPacketId"));
    }

    /** A group's red packet is split into the count's shares that add up to the amount. */
    @Test
    public void sendRedPacketToGroup() {
        payPassword(me, "123456");
        // The group's member list puts both of us in g1, so the group conversation shows up on my
        // home page under its title.
        IMStore.addGroup("g1", "家人群", "", Arrays.asList(im(me), im(friend)));
        from(friend, Group, "g1", MessageInfoUtil.buildTextMessage("大家好"));
        Activity chat = openChat("家人群");
        sendRedPacket(chat, "0.5", "3", "");
        keys(ShadowDialog.getLatestDialog(), "123456");
        waitFor(() -> rows(chat, LIST) == 2);
        JSONObject packet = backend.store().redPackets().get(0);
        assertEquals("g1", packet.getString("groupId"));
        BigDecimal sum = BigDecimal.ZERO;
        // Each share is cast straight to BigDecimal, so the backend has to store the shares as
        // BigDecimal values, not strings or doubles.
        for (Object share : packet.getJSONArray("shares")) {
            sum = sum.add((BigDecimal) share);
        }
        assertEquals(3, packet.getJSONArray("shares").size());
        // The shares must add up to exactly the amount with scale 2, for example 0.17 + 0.17 +
        // 0.16 = 0.50; a sum of 0.5 would fail equals.
        assertEquals(new BigDecimal("0.50"), sum);
        // 50 − 0.5 = 49.50.
        assertEquals(new BigDecimal("49.50"), me.money);
        // With an empty message the packet carries the default greeting text.
        assertEquals("恭喜发财，大吉大利", custom(last(friend, Group, "g1")).getString("text"));
    }

    /**
     * With a balance of 5 and no pay password, sending 10 first asks for a pay password, then
     * reports a short balance, and an amount of only "." shows ￥0.00; no packet is ever stored.
     */
    @Test
    public void redPacketNeedsPayPasswordAndBalance() {
        me.money = new BigDecimal("5");
        // The backend balance is changed behind the app's back, so the app's cached user info is
        // refreshed and awaited before the send screen reads it.
        MyApp.getInstance().UpUserInfo();
        waitFor(() -> MyApp.getInstance().getUserInfo().getMoney() == 5);
        from(friend, C2C, im(me), MessageInfoUtil.buildTextMessage("在吗"));
        Activity send = sendRedPacket(openChat(friend.nickName), "10", null, "");
        waitForToast("请前往钱包界面中设置支付密码");
        payPassword(me, "123456");
        // After the pay password exists, the same screen is sent again and now fails on the
        // balance check, since 10 is more than 5.
        click(send, R.id.tv_sendred);
        waitForToast("钱包余额不足");
        // A lone decimal point must be read as zero rather than crash the amount parsing; the
        // total shows ￥0.00.
        type(send, R.id.et_money, ".");
        click(send, R.id.tv_sendred);
        assertEquals("￥0.00", text(send, R.id.tv_money));
        assertTrue(backend.store().redPackets().isEmpty());
    }

    /** J14: the friend's packet, opened; the details list my claim; the row looks opened; opening it again goes to the details. */
    @Test
    public void grabRedPacket() throws Exception {
        // The backend creates the packet before the IM message is sent, so the message's packet id
        // 1 points at a real stored packet.
        post(friend, "redPacket/createRedPacketToUser", "toUserId=" + me.userId + "&money=5&payPassword=123456&remark=恭喜");
        // The third argument is the packet id, which has to match the backend's creation order
        // (first packet gets 1).
        from(friend, C2C, im(me), MessageInfoUtil.bulidRedPacketMessage("5", "1", "1", "恭喜"));
        me.money = BigDecimal.ZERO;
        Activity chat = openChat(friend.nickName);
        Dialog open = openPacket(chat, 0);
        assertEquals("恭喜", ((TextView) open.findViewById(R.id.tv_message)).getText().toString());
        open.findViewById(R.id.img_open).performClick();
        // Tapping open in the dialog leads straight to the details screen, not back to the chat.
        Activity detail = next(chat);
        assertEquals(RedPacketDetailActivity.class, detail.getClass());
        waitFor(() -> rows(detail, R.id.red_recy) == 1);
        assertEquals(me.nickName, text(row(detail, R.id.red_recy, 0), R.id.tv_name));
        // One packet worth 5.00 in total, shown with two decimals.
        assertEquals("1红包共5.00元", text(detail, R.id.tv_message_hb));
        assertEquals(new BigDecimal("5.00"), me.money);
        // Once the packet is opened its row is redrawn with a GradientDrawable background, the
        // opened look.
        assertTrue(packetRow(chat, 0).getBackground() instanceof GradientDrawable);
        // Tapping an opened packet skips the dialog and goes to the details; the unchanged 5.00
        // below shows it was not claimed a second time.
        packetRow(chat, 0).performClick();
        assertEquals(RedPacketDetailActivity.class, next(chat).getClass());
        assertEquals(new BigDecimal("5.00"), me.money);
    }

    /** J14: each of two packets shows its own greeting. */
    @Test
    public void redPacketsShowOwnGreetings() throws Exception {
        // Each pair is the packet id and its greeting; the backend ids 1 and 2 follow the order of
        // creation, matching the ids in the messages.
        for (String[] packet : new String[][]{{"1", "恭喜"}, {"2", "发财"}}) {
            post(friend, "redPacket/createRedPacketToUser", "toUserId=" + me.userId + "&money=1&payPassword=123456&remark=" + packet[1]);
            from(friend, C2C, im(me), MessageInfoUtil.bulidRedPacketMessage("1", "1", packet[0], packet[1]));
        }
        Activity chat = openChat(friend.nickName);
        // Each row must show the greeting of its own packet, so the dialog has to be filled from
        // that row's message and not from the last packet seen.
        assertEquals("恭喜", ((TextView) openPacket(chat, 0).findViewById(R.id.tv_message)).getText().toString());
        assertEquals("发财", ((TextView) openPacket(chat, 1).findViewById(R.id.tv_message)).getText().toString());
    }

    /**
     * Packet 1 is emptied by a third member and packet 2 is aged past its lifetime; opening each
     * shows its own state and my balance stays at 50.
     */
    @Test
    public void emptyAndExpiredRedPackets() throws Exception {
        Account third = backend.store().createAccount("13800000023", "abc123");
        backend.store().newToken(third);
        IMStore.addGroup("g1", "家人群", "", Arrays.asList(im(me), im(friend), im(third)));
        for (int id = 1; id <= 2; id++) {
            // Each group packet holds 1 share of 1, so a single claim empties it.
            post(friend, "redPacket/createMineRedPacket", "huanXinGroupId=g1&money=1&number=1&payPassword=123456&remark=红包");
            from(friend, Group, "g1", MessageInfoUtil.bulidRedPacketMessage("1", "1", String.valueOf(id), "红包"));
        }
        post(third, "redPacket/robRedPacket", "redPacketId=1");
        // The second packet's createTime is moved 25 hours into the past (25 × 3600 × 1000 ms) so
        // the app treats it as expired.
        backend.store().redPackets().get(1).put("createTime", System.currentTimeMillis() - 25 * 3600 * 1000L);
        Activity chat = openChat("家人群");
        Dialog empty = openPacket(chat, 0);
        assertEquals("手慢了，红包抢完了", ((TextView) empty.findViewById(R.id.tv_message)).getText().toString());
        // An empty packet still offers the link to its details.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_red_detail).getVisibility());
        Dialog expired = openPacket(chat, 1);
        assertEquals("红包过期", ((TextView) expired.findViewById(R.id.tv_message)).getText().toString());
        // An expired packet hides the open button, so it cannot be claimed.
        assertEquals(View.INVISIBLE, expired.findViewById(R.id.rel_open).getVisibility());
        // Neither dialog may claim anything: the balance is still the 50 from the login.
        assertEquals(new BigDecimal("50"), me.money);
    }

    /** J14: a group packet's details, my claim listed before another's, show my amount and the wallet link. */
    @Test
    public void groupRedPacketDetailsShowMyClaim() throws Exception {
        Account third = backend.store().createAccount("13800000023", "abc123");
        backend.store().newToken(third);
        IMStore.addGroup("g1", "家人群", "", Arrays.asList(im(me), im(friend), im(third)));
        // 0.03 split into 2 shares, so one share is 0.01 and the other 0.02, in some order.
        post(friend, "redPacket/createMineRedPacket", "huanXinGroupId=g1&money=0.03&number=2&payPassword=123456&remark=红包");
        from(friend, Group, "g1", MessageInfoUtil.bulidRedPacketMessage("0.03", "2", "1", "红包"));
        me.money = BigDecimal.ZERO;
        post(me, "redPacket/robRedPacket", "redPacketId=1");
        // The third member's claim comes after mine, which is the order the test name refers to;
        // two rows are then expected in the details.
        post(third, "redPacket/robRedPacket", "redPacketId=1");
        Activity chat = openChat("家人群");
        packetRow(chat, 0).performClick();
        Activity detail = next(chat);
        waitFor(() -> rows(detail, R.id.red_recy) == 2);
        assertEquals(me.money.toString(), text(detail, R.id.tv_money));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_go_wallet).getVisibility());
    }

    /** J15: a transfer to the chat partner moves the money, and the chat shows the transfer. */
    @Test
    public void transferToFriend() {
        payPassword(me, "123456");
        from(friend, C2C, im(me), MessageInfoUtil.buildTextMessage("借我点钱"));
        Activity chat = openChat(friend.nickName);
        // Opens the chat's "more" panel and picks the transfer action by its visible title.
        action(chat, "转账");
        Activity pay = next(chat);
        // The transfer screen fills in its title once it has loaded the chat partner's nickname,
        // so the test waits for it before typing.
        waitFor(() -> text(pay, R.id.tv_1).equals("转账给" + friend.nickName));
        type(pay, R.id.et_money, "8");
        click(pay, R.id.tv_commit);
        keys(ShadowDialog.getLatestDialog(), "123456");
        waitForToast("转账成功");
        waitFor(() -> rows(chat, LIST) == 2);
        // The row shows the amount as typed and parsed, "8" becoming "8.0", not formatted to two
        // decimals as in the details screen.
        assertEquals("￥8.0元", text(row(chat, LIST, 1), R.id.message));
        assertEquals("转账给" + friend.nickName, text(row(chat, LIST, 1), R.id.nickName));
        // Both sides are checked: 50 − 8 = 42.00 for me and 20 + 8 = 28.00 for the friend.
        assertEquals(new BigDecimal("42.00"), me.money);
        assertEquals(new BigDecimal("28.00"), friend.money);
        JSONObject got = custom(last(friend, C2C, im(me)));
        assertEquals("6", got.getString("type"));
        assertEquals(friend.nickName, got.getString("nickname"));
    }

    /** J16: a transfer's row opens its own details. */
    @Test
    public void transferDetails() {
        // Two transfers arrive from the friend, so each row has to open the details of its own
        // amount.
        from(friend, C2C, im(me), MessageInfoUtil.bulidZhuanZhangMessage("8", "我"));
        from(friend, C2C, im(me), MessageInfoUtil.bulidZhuanZhangMessage("5", "我"));
        Activity chat = openChat(friend.nickName);
        View row = row(chat, LIST, 0);
        // An incoming transfer's row is labelled as a transfer to me, unlike the outgoing label
        // checked in transferToFriend.
        assertEquals("转账给你", text(row, R.id.nickName));
        ((View) row.findViewById(R.id.message).getParent()).performClick();
        Activity detail = next(chat);
        assertEquals(TransferDetailAty.class, detail.getClass());
        assertEquals("￥8.00", text(detail, R.id.tv_money));
        // Only the label and the start of the year are checked, because the time shown is the
        // current time.
        assertTrue(text(detail, R.id.tv_time).startsWith("转账时间: 20"));
        ((View) row(chat, LIST, 1).findViewById(R.id.message).getParent()).performClick();
        assertEquals("￥5.00", text(next(chat), R.id.tv_money));
    }

    /** J17: my place, sent to the chat; its row opens the map screen. */
    @Test
    public void shareLocation() {
        // The youyou.location property holds the latitude and longitude used as my position;
        // placePickerKeepsWhatItShows clears it to make a fix fail.
        System.setProperty("youyou.location", "39.9055,116.3976");
        from(friend, C2C, im(me), MessageInfoUtil.buildTextMessage("你在哪"));
        Activity chat = openChat(friend.nickName);
        action(chat, "位置");
        Activity share = next(chat);
        // The share screen shows the name of the nearest place once the position has been
        // resolved.
        waitFor(() -> text(share, R.id.tv_address).equals("天安门广场"));
        click(share, R.id.tv_send);
        waitFor(() -> rows(chat, LIST) == 2);
        View row = row(chat, LIST, 1);
        // The chat row shows the street address, while the map screen below shows the place name
        // and the coordinates.
        assertEquals("北京市东城区东长安街", text(row, R.id.tv_address));
        row.findViewById(R.id.ll_loaction).performClick();
        Activity map = next(chat);
        assertEquals(MapAty.class, map.getClass());
        assertEquals("天安门广场", text(map, R.id.tv_address));
        // The coordinates are printed exactly as given in the property, latitude first.
        assertEquals("纬度 39.9055，经度 116.3976", text(map, R.id.tv_position));
    }

    /** J29's place picker: a failed fix ends the loading and the next fix lists the places near; loading past the
     * last page keeps them; a keyword then searches from its first page, and later fixes keep its result. */
    @Test
    public void placePickerKeepsWhatItShows() {
        // With no position set the first fix fails, and the loading dialog must be dismissed
        // rather than left showing.
        System.clearProperty("youyou.location");
        Activity where = start(intent(LocationAddressAty.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("youyou.location", "39.9087,116.3975");
        // Running the main looper 2 s ahead lets the picker ask for a fix again, now that the
        // property holds a position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(() -> rows(where, R.id.listview) == 7);
        row(where, R.id.listview, 0); // laid out: the list shows its end
        View list = where.findViewById(R.id.spring_view);
        // A drag from y=1500 up to y=500 on the spring view is a pull-up, which asks for the next
        // page of places.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 500, 0));
        waitForToast("对不起，没有搜索到相关数据！");
        // Loading past the last page shows the toast but must leave the 7 places already listed.
        assertEquals(7, rows(where, R.id.listview));
        type(where, R.id.et_search, "故宫");
        // A keyword search replaces the nearby list with its own result, starting again from its
        // first page.
        waitFor(() -> rows(where, R.id.listview) == 1);
        // Another 2 s of looper time lets more fixes arrive; they must not overwrite the keyword's
        // single result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, rows(where, R.id.listview));
    }

    /** J12: the search by title, run by the keyboard's search key from the home page, opens the conversation found. */
    @Test
    public void searchConversations() {
        IMStore.addGroup("g1", "家人群", "", Arrays.asList(im(me), im(friend)));
        from(friend, C2C, im(me), MessageInfoUtil.buildTextMessage("你好"));
        from(friend, Group, "g1", MessageInfoUtil.buildTextMessage("大家好"));
        Activity main = mainScreen();
        click(main, R.id.tv_search);
        Activity search = next(main);
        // The nickname search runs first and the group search second, so the list checked below
        // holds only the second search's result.
        type(search, R.id.et_search, friend.nickName);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        type(search, R.id.et_search, "家人");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewGroup found = ((ConversationLayout) search.findViewById(R.id.conversation_layout)).getConversationList();
        // Only the group matches, so the list holds exactly one row.
        assertEquals(1, found.getChildCount());
        found.getChildAt(0).performClick();
        Activity chat = next(search);
        // The chat opened is the group found, carried as the chatInfo extra.
        assertEquals("g1", ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId());
        // The search screen must finish itself after opening the chat.
        assertTrue(search.isFinishing());
    }

    /** J24: a scanned user's profile, and TUIKit's friend profile, start a chat with the user. */
    @Test
    public void friendProfileStartsChat() {
        // Scanning a user's QR link opens their profile; the trailing /1 is part of the link
        // format the app expects.
        Activity profile = next(scan(backend.baseUrl() + "qrCode/user/" + im(friend) + "/1"));
        click(profile, R.id.tv_send_msg);
        Activity chat = next(profile);
        assertEquals(ChatActivity.class, chat.getClass());
        ChatInfo info = (ChatInfo) chat.getIntent().getSerializableExtra("chatInfo");
        assertEquals(im(friend), info.getId());
        assertEquals(C2C, info.getType());
        // TUIKit's own profile screen gets the same ChatInfo under the "content" extra; its send
        // button is found by its text because no id is used.
        Activity kit = start(intent(FriendProfileActivity.class).putExtra("content", info));
        ArrayList<View> button = new ArrayList<>();
        kit.getWindow().getDecorView().findViewsWithText(button, "发送消息", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        assertEquals(im(friend), ((ChatInfo) next(kit).getIntent().getSerializableExtra("chatInfo")).getId());
    }

    /** J24: a chat's 资料 → 发消息, with the chat still open, gives a chat with its three actions. */
    @Test
    public void chatFromChatProfileHasActions() {
        from(friend, C2C, im(me), MessageInfoUtil.buildTextMessage("在吗"));
        Activity chat = openChat(friend.nickName);
        ((ChatLayout) chat.findViewById(R.id.chat_layout)).getTitleBar().getRightTitle().performClick();
        Activity profile = next(chat);
        click(profile, R.id.tv_send_msg);
        // The chat opened from the profile must still have its three "more" actions, the same red
        // packet, transfer and location set used by action().
        assertEquals(3, ((ViewGroup) next(profile).findViewById(R.id.more_groups)).getChildCount());
    }

    /** J13: my own red packet's row keeps its "优优红包" label on the screen. */
    @Test
    public void sentRedPacketRowShowsWhole() {
        // The packet is sent by me, so it is drawn as an outgoing row, where the label sits on the
        // right-hand side.
        from(me, C2C, im(friend), MessageInfoUtil.bulidRedPacketMessage("5", "1", "1", "恭喜"));
        int[] at = new int[2];
        row(openChat(friend.nickName), LIST, 0).findViewById(R.id.tv_hongbao).getLocationInWindow(at);
        // A negative x would mean the label is pushed past the window's left edge.
        assertTrue(at[0] >= 0);
    }

    /** The app lock's last wrong PIN wipes the chats (event 8080). */
    @Test
    public void appLockWipeDeletesConversations() {
        from(friend, C2C, im(me), MessageInfoUtil.buildTextMessage("你好"));
        Activity main = mainScreen();
        // The app lock is switched on with PIN 111111 and one attempt left, so a single wrong PIN
        // is the last one.
        Storage.setOpenSafety(true);
        Storage.saveSafetyPwd("111111");
        Storage.setErrorNum(1);
        keys(start(intent(SafetyLockAty.class)), "222222");
        // After the wipe my conversation with the friend has no last message.
        assertEquals(null, IMStore.conversation(im(me), C2C, im(friend)).getLastMsg());
        // The home page list, still open, must also have dropped the conversation.
        assertEquals(0, ((ConversationLayout) main.findViewById(R.id.conversation_layout)).getConversationList().getChildCount());
    }

    /**
     * Sends a message into the in-memory IM store as if the account had sent it, so it arrives on
     * the other side without any UI.
     */
    private static void from(Account who, TIMConversationType type, String to, MessageInfo msg) {
        IMStore.send(im(who), type, to, msg.getTIMMessage());
    }

    /**
     * Reads the newest message in the owner's conversation with the peer, which shows what
     * actually reached that side.
     */
    private static TIMMessage last(Account owner, TIMConversationType type, String peer) {
        return IMStore.conversation(im(owner), type, peer).getLastMsg();
    }

    /**
     * The first element of a custom message holds UTF-8 JSON bytes, which are decoded and parsed
     * into an object.
     */
    private static JSONObject custom(TIMMessage msg) {
        return JSON.parseObject(new String(((TIMCustomElem) msg.getElement(0)).getData(), StandardCharsets.UTF_8));
    }

    /** The home page's conversation row with this title, tapped. */
    private Activity openChat(String title) {
        // Opens the home page and finds the conversation row by its title; the match is the
        // title's text view, so the click goes to its parent row.
        Activity main = mainScreen();
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.conversation_layout).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        return next(main);
    }

    /** The chat input's "more" action with this title. */
    private static void action(Activity chat, String title) {
        // The "more" panel has to be open before its action views can be found by their text.
        click(chat, R.id.more_btn);
        ArrayList<View> found = new ArrayList<>();
        chat.findViewById(R.id.more_groups).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** 红包, the amount, the count (a group's), the message, and the send button. */
    private Activity sendRedPacket(Activity chat, String money, String count, String message) {
        action(chat, "红包");
        Activity send = next(chat);
        // The count field exists only for group chats, so it is filled only when a count is given.
        if (count != null) {
            type(send, R.id.et_count, count);
        }
        type(send, R.id.et_money, money);
        type(send, R.id.et_message, message);
        click(send, R.id.tv_sendred);
        return send;
    }

    /**
     * The bubble is the part of a packet row that takes clicks and whose background changes once
     * the packet is opened.
     */
    private static View packetRow(Activity chat, int position) {
        return row(chat, LIST, position).findViewById(R.id.bubble);
    }

    /** Taps the red packet row and waits for its dialog. */
    private static Dialog openPacket(Activity chat, int position) {
        // The newest dialog is remembered so the wait below can tell a newly opened dialog from
        // one left over.
        Dialog before = ShadowDialog.getLatestDialog();
        packetRow(chat, position).performClick();
        // The new dialog must also contain the open button, so that an unrelated dialog is not
        // taken for the packet dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.img_open) != null);
        return ShadowDialog.getLatestDialog();
    }
}
