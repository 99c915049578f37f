/*
 * Tests the contact features end to end: the add menu and its QR scanner, friend search and
 * requests, QR cards, invites, the contacts list, the black list, group member grids,
 * friend-request settings, and reports. Screens are reached as a user would reach them, through
 * the home page's popup menu, title bars and list rows. Scanning is simulated by scanned(), which
 * draws a real QR image of the content, passes its file to the scanner the screen started, and
 * feeds the scanner's result back. State lives in the IM store, the backend store and the static
 * share stub, which is why the stub is reset after each test.
 */
package com.zy.youyou;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.zy.youyou.activity.AddFriendVerifyAty;
import com.zy.youyou.activity.BlackListActivity;
import com.zy.youyou.activity.ChatActivity;
import com.zy.youyou.activity.CollectionMoneyAty;
import com.zy.youyou.activity.ErWeiMaAty;
import com.zy.youyou.activity.FriendProfileActivity1;
import com.zy.youyou.activity.JoinGroupAty;
import com.zy.youyou.activity.MainActivity;
import com.zy.youyou.activity.PaymentMoneyAty;
import com.zy.youyou.activity.ReportAty;
import com.zy.youyou.group.ChatLayout;
import com.zy.youyou.group.GroupInfoActivity;
import com.zy.youyou.menu.AddMoreActivity;
import com.zy.youyou.server.Account;
import com.zy.youyou.util.ZxingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10, J18-J27: the add menu, friends and their requests, QR cards, invites, contacts, black list, groups, reports. */
public class ContactsTest extends AppTestBase {
    private Account me;
    private Account friend;

    @Before
    public void signIn() {
        me = login("13800000031", "0");
        friend = backend.store().createAccount("13800000032", "abc123");
        // Tests that act as another user call imLogin with that user's id, which switches the IM
        // side to them.
        imLogin(im(me));
    }

    @After
    public void shareSucceedsAgain() {
        // ShareAction.answer is static and decides how the next share ends, so a value left by
        // inviteBySmsAndWeChat would make later shares fail; null makes them succeed.
        ShareAction.answer = null;
    }

    /** J10 from the home page's menu, and J21: a group's card opens JoinGroupAty, where I join the group. */
    @Test
    public void menuScanJoinsGroup() throws IOException {
        // The group id contains '#' and non-ASCII characters, which is why the scanned link
        // encodes it as UTF-8.
        IMStore.addGroup("@TGS#2书友", "读书会", "", Collections.singletonList(im(friend)));
        Activity main = mainScreen();
        menu(main.findViewById(R.id.img_more), "扫一扫");
        scanned(main, backend.baseUrl() + "qrCode/group/" + URLEncoder.encode("@TGS#2书友", "utf-8") + "/1");
        Activity join = next(main);
        assertEquals(JoinGroupAty.class, join.getClass());
        // The join screen loads the group's details before it shows them; (1) is the friend as the
        // only member.
        waitFor(() -> text(join, R.id.tv_group_size).equals("(1)"));
        assertEquals("读书会", text(join, R.id.tv_group_name));
        click(join, R.id.tv_join);
        waitForToast("加群成功");
        // After joining, the group has 2 members, the friend and me.
        assertEquals(2, TIMGroupManager.getInstance().queryGroupInfo("@TGS#2书友").getMemberNum());
        // A second join must be refused, and the IM error text is shown as the toast.
        click(join, R.id.tv_join);
        waitForToast("already group member");
    }

    /** J10 from AddFriendsAty's own scanner: each kind of code leads where it names. */
    @Test
    public void addFriendsScanDispatches() throws IOException {
        // The friend gets a payment code, so the scanner can be shown a collection code that
        // belongs to a real user.
        friend.paymentCode = "281234567890123456";
        Activity add = menu(mainScreen(), "添加朋友");
        // Each scan goes by content: a user link opens a profile, a group link opens the join
        // screen, JSON with a userId opens payment, and a payment code opens collection.
        assertEquals(FriendProfileActivity1.class, scanIn(add, backend.baseUrl() + "qrCode/user/" + im(friend) + "/1").getClass());
        assertEquals(JoinGroupAty.class, scanIn(add, backend.baseUrl() + "qrCode/group/g1/1").getClass());
        Activity pay = scanIn(add, "{\"headImg\":\"\",\"nickname\":\"\",\"userId\":" + friend.userId + "}");
        assertEquals(PaymentMoneyAty.class, pay.getClass());
        Activity collect = scanIn(add, friend.paymentCode);
        assertEquals(CollectionMoneyAty.class, collect.getClass());
        // The collection screen receives the scanned code unchanged as its number extra.
        assertEquals(friend.paymentCode, collect.getIntent().getStringExtra("number"));
        click(add, R.id.rl_sao);
        // Plain text matches none of the kinds, so the scanner must report it cannot read the
        // code.
        scanned(add, "你好");
        waitForToast("无法识别该二维码");
    }

    /** J18: nobody found, then a user found by phone is sent a request, which they accept; a second one they refuse. */
    @Test
    public void searchAndAddFriend() {
        Account third = backend.store().createAccount("13800000033", "abc123");
        Activity add = menu(mainScreen(), "添加朋友");
        click(add, R.id.rl_search);
        Activity search = next(add);
        search(search, "无此用户");
        // A search with no match shows the empty-state view rather than an empty list.
        waitFor(() -> search.findViewById(R.id.tv_no_friend).getVisibility() == View.VISIBLE);
        search(search, friend.phone);
        waitFor(() -> rows(search, R.id.recy_friend) == 1);
        View found = row(search, R.id.recy_friend, 0);
        assertEquals(friend.nickName, text(found, R.id.tv_nick));
        found.performClick();
        Activity more = next(search);
        // The add screen shows the found user's IM id.
        assertEquals(im(friend), text(more, R.id.tv_id));
        type(more, R.id.et_wording, "我是同事");
        click(more, R.id.tv_send);
        waitForToast("好友请求已发送，等待对方验证");
        // The third user then sends a second request, which is the one the friend refuses below.
        imLogin(im(third));
        Activity second = request(friend);
        // Each request screen finishes once its request has been sent.
        waitFor(second::isFinishing);

        imLogin(im(friend));
        Activity contacts = menu(mainScreen(), "通讯录");
        // The contacts list shows two rows here; its first row opens the new-friend requests.
        waitFor(() -> rows(contacts, R.id.contact_listview) == 2);
        row(contacts, R.id.contact_listview, 0).performClick();
        Activity requests = next(contacts);
        waitFor(() -> rows(requests, R.id.recy_new_friend) == 2);
        // Requests are listed with my request, and its wording, first.
        assertEquals("我是同事", text(row(requests, R.id.recy_new_friend, 0), R.id.tv_wording));
        row(requests, R.id.recy_new_friend, 0).findViewById(R.id.tv_agree).performClick();
        // Accepting removes the row, leaving only the third user's request, which is then refused.
        waitFor(() -> rows(requests, R.id.recy_new_friend) == 1);
        row(requests, R.id.recy_new_friend, 0).findViewById(R.id.tv_refuse).performClick();
        waitFor(() -> rows(requests, R.id.recy_new_friend) == 0);
        // Acceptance makes the friendship two-sided, while the refused third user ends with no
        // friends.
        assertEquals(Collections.singletonList(im(me)), IMStore.friends(im(friend)));
        assertEquals(Collections.singletonList(im(friend)), IMStore.friends(im(me)));
        assertTrue(IMStore.friends(im(third)).isEmpty());
    }

    /** J18: among the results, a friend's row opens their profile and a stranger's the add screen; an http avatar shows. */
    @Test
    public void searchResultsDecidePerRow() throws IOException {
        Account stranger = backend.store().createAccount("13800000033", "abc123");
        // The friend's avatar is a file served by the backend over http, so the test can check
        // that an http avatar gets loaded.
        friend.userImg = backend.baseUrl() + "file/" + backend.store().saveFile(image());
        // Both nicknames start with the searched text, so both users are returned, the friend
        // first.
        friend.nickName = "林小夏";
        stranger.nickName = "林小雨";
        // Only the friend is befriended, so the two rows must take different paths when tapped.
        IMStore.befriend(im(me), im(friend));
        Activity add = menu(mainScreen(), "添加朋友");
        click(add, R.id.rl_search);
        Activity search = next(add);
        search(search, "林小");
        waitFor(() -> rows(search, R.id.recy_friend) == 2);
        // The avatar loads asynchronously; the wait makes sure the image actually arrived.
        waitFor(() -> ((ImageView) row(search, R.id.recy_friend, 0).findViewById(R.id.img_avatar)).getDrawable() != null);
        row(search, R.id.recy_friend, 0).performClick();
        assertEquals(FriendProfileActivity1.class, next(search).getClass());
        assertEquals("林小雨", text(row(search, R.id.recy_friend, 1), R.id.tv_nick));
        row(search, R.id.recy_friend, 1).performClick();
        assertEquals(AddMoreActivity.class, next(search).getClass());
    }

    /** J19: my card decodes to my qrCode/user/ link and is shared; a group's card, from its info, to its qrCode/group/ link. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCards() throws IOException {
        // The NATIVE graphics mode gives bitmaps real pixels, so the QR image on screen can be
        // decoded.
        Activity add = menu(mainScreen(), "添加朋友");
        click(add, R.id.tv_myqr);
        Activity card = next(add);
        waitFor(() -> decode(card, R.id.img_ewm) != null);
        // Only the link's prefix is checked, up to my IM id and a slash.
        assertTrue(decode(card, R.id.img_ewm).startsWith(backend.baseUrl() + "qrCode/user/" + im(me) + "/"));
        click(card, R.id.img_right);
        // Sharing the card uses the share stub, which succeeds while its answer is null.
        waitForToast("分享成功");

        IMStore.addGroup("@TGS#1", "读书会", "", Collections.singletonList(im(me)));
        // The group card is reached from the group's info screen, which groupInfo() opens through
        // the chat's title bar.
        Activity info = groupInfo("@TGS#1");
        click(info, R.id.tv_group_qr);
        Activity group = next(info);
        assertEquals(ErWeiMaAty.class, group.getClass());
        assertEquals("读书会", text(group, R.id.tv_name));
        waitFor(() -> decode(group, R.id.img_ewm) != null);
        // The group id in the decoded link must be URL-encoded, as the scanner in
        // menuScanJoinsGroup expects.
        assertTrue(decode(group, R.id.img_ewm).startsWith(backend.baseUrl() + "qrCode/group/" + URLEncoder.encode("@TGS#1", "utf-8") + "/"));
    }

    /** J20: the contacts permission refused, then an SMS draft to a picked contact; the WeChat invite and its answers. */
    @Test
    public void inviteBySmsAndWeChat() {
        Activity add = menu(mainScreen(), "添加朋友");
        // Calls the permission callback with a denial for the app's request code 200, which must
        // show the refusal toast.
        add.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("授权被禁止");
        // Once the permission is granted, tapping the phone row starts the contact picker for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(add, R.id.rl_phone);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // The picker intent is started as a picker activity, with the chosen contact passed as
        // "name,number".
        Activity picker = start(new Intent(pick).setClassName(RuntimeEnvironment.getApplication(), "com.android.contacts.ContactPickerActivity")
                .putExtra("contact", "李四,+86 138-0000-0099"));
        // The picker's result is fed back to the add screen, which then starts the SMS intent.
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent sms = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The number loses its +86 prefix, spaces and dashes before it goes into the smsto: URI.
        assertEquals("smsto:13800000099", sms.getDataString());
        assertEquals("我正在使用优优社交，一款为有共同兴趣爱好用户打造的聊天交友工具" + backend.baseUrl() + "share/download.html",
                sms.getStringExtra("sms_body"));

        click(add, R.id.rl_wx);
        waitForToast("分享成功");
        // The last share recorded holds the target platform and the web page that was shared.
        Object[] shared = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared[0]);
        assertEquals(backend.baseUrl() + "share/download.html", ((UMWeb) shared[1]).url);
        // An answer of "cancel" makes the share report a cancel; any other answer is treated as an
        // error.
        ShareAction.answer = "cancel";
        click(add, R.id.rl_wx);
        waitForToast("分享取消");
        ShareAction.answer = "未安装微信";
        click(add, R.id.rl_wx);
        waitForToast("分享失败");
    }

    /** J22: the 通讯录 tab and the contacts screen list my friend; rows open the profile and my groups; 删除好友 ends it. */
    @Test
    public void contactsListOpensProfile() {
        // Me, friends with the friend and a member of one group, make three contact rows:
        // requests, groups, then the friend.
        IMStore.befriend(im(me), im(friend));
        IMStore.addGroup("g2", "家人", "", Arrays.asList(im(friend), im(me)));
        MainActivity main = mainScreen();
        // The same data is checked in two places: the home page's contacts tab and the contacts
        // screen opened from the add menu.
        tab(main, "通讯录");
        waitFor(() -> rows(main, R.id.contact_listview) == 3);
        assertEquals(friend.nickName, ((TextView) row(main, R.id.contact_listview, 2)).getText().toString());

        Activity contacts = menu(main, "通讯录");
        waitFor(() -> rows(contacts, R.id.contact_listview) == 3);
        row(contacts, R.id.contact_listview, 1).performClick();
        Activity groups = next(contacts);
        waitFor(() -> rows(groups, R.id.group_list) == 1);
        row(groups, R.id.group_list, 0).performClick();
        // Tapping the group opens its chat, carried as a group ChatInfo.
        ChatInfo chat = (ChatInfo) next(groups).getIntent().getSerializableExtra("chatInfo");
        assertEquals("g2", chat.getId());
        assertEquals(TIMConversationType.Group, chat.getType());

        row(contacts, R.id.contact_listview, 2).performClick();
        Activity profile = next(contacts);
        assertEquals(im(friend), text(profile, R.id.tv_id));
        // The delete action appears only once the profile has found out that we are friends.
        waitFor(() -> profile.findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
        click(profile, R.id.tv_delete);
        waitForToast("已删除好友");
        assertTrue(IMStore.friends(im(me)).isEmpty());
        // Deleting ends the friendship on both sides.
        assertTrue(IMStore.friends(im(friend)).isEmpty());
    }

    /** J23: a friend put on the black list from their profile is no friend any more and is listed on the black list. */
    @Test
    public void blackListFromProfile() {
        IMStore.befriend(im(me), im(friend));
        Activity contacts = menu(mainScreen(), "通讯录");
        // Three rows again: requests, groups and the friend in row 2.
        waitFor(() -> rows(contacts, R.id.contact_listview) == 3);
        row(contacts, R.id.contact_listview, 2).performClick();
        Activity profile = next(contacts);
        click(profile, R.id.tv_black);
        waitForToast("已加入黑名单");
        // Blocking the friend removes the friendship from their side as well.
        assertTrue(IMStore.friends(im(friend)).isEmpty());

        // The black list is reached through the contacts title bar's menu.
        menu(((ContactLayout) contacts.findViewById(R.id.contact_layout)).getTitleBar().getRightTitle(), "黑名单");
        Activity black = next(contacts);
        assertEquals(BlackListActivity.class, black.getClass());
        waitFor(() -> rows(black, R.id.black_list) == 1);
        row(black, R.id.black_list, 0).performClick();
        // Tapping a blocked user opens their profile, with their id carried as the content extra.
        assertEquals(im(friend), ((ContactItemBean) next(black).getIntent().getSerializableExtra("content")).getId());
    }

    /** J25: the owner's member grid adds a friend through its add cell and removes a member through its remove cell. */
    @Test
    public void groupMemberGrid() {
        Account third = backend.store().createAccount("13800000033", "abc123");
        IMStore.befriend(im(me), im(friend));
        IMStore.addGroup("g3", "同事", "", Arrays.asList(im(me), im(third)));
        GridView grid = groupInfo("g3").findViewById(R.id.group_members);
        waitFor(() -> grid.getCount() == 4);
        // Cell 2 is the add cell; choosing the friend raises the count to 5 (3 members plus 2
        // cells).
        cell(grid, 2).performClick();
        choose(friend.nickName);
        waitFor(() -> grid.getCount() == 5);
        // With 3 members the remove cell moves to position 4; removing the third member brings the
        // count back to 4.
        cell(grid, 4).performClick();
        choose(third.nickName);
        waitFor(() -> grid.getCount() == 4);
        // Me and the friend remain, in that order.
        assertEquals(im(me), ((GroupMemberInfo) grid.getItemAtPosition(0)).getAccount());
        assertEquals(im(friend), ((GroupMemberInfo) grid.getItemAtPosition(1)).getAccount());
    }

    @Test
    public void memberCannotRemoveMembers() {
        IMStore.addGroup("g4", "同事", "", Arrays.asList(im(friend), im(me)));
        GridView grid = groupInfo("g4").findViewById(R.id.group_members);
        waitFor(() -> grid.getCount() == 3);
        cell(grid, 2).performClick();
        waitForToast("没有可邀请的好友");
    }

    /** A Private group's grid has one add cell; an admin listed past the grid's cap still gets the remove cell. */
    @Test
    public void gridCellsByGroupTypeAndRole() {
        IMStore.addGroup("g6", "家人", "", Arrays.asList(im(friend), im(me)));
        // In a Private group the grid shows 2 members plus only the add cell: 3.
        IMStore.setGroupType("g6", "Private");
        GridView grid = groupInfo("g6").findViewById(R.id.group_members);
        waitFor(() -> grid.getCount() > 0);
        assertEquals(3, grid.getCount());

        List<String> members = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            members.add("u" + i);
        }
        members.add(im(me));
        IMStore.addGroup("g7", "同事", "", members);
        IMStore.setAdmin("g7", im(me));
        GridView big = groupInfo("g7").findViewById(R.id.group_members);
        waitFor(() -> big.getCount() > 0);
        // 14 cells are 12 shown members plus the add and remove cells; cell 13, the last, is the
        // remove cell.
        assertEquals(14, big.getCount());
        cell(big, 13).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The remove dialog lists the 12 other members.
        assertEquals(12, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    /** J26: 不允许任何人 makes a request fail; 允许任何人 makes the requester a friend at once. */
    @Test
    public void verifySettingDecidesRequests() {
        MainActivity main = mainScreen();
        tab(main, "我的");
        // The fourth row of the "mine" tab opens the settings screen, where ll_tianjia leads to
        // the friend-request setting.
        row(main, R.id.mine_recy, 3).performClick();
        Activity set = next(main);
        click(set, R.id.ll_tianjia);
        Activity verify = next(set);
        assertEquals(AddFriendVerifyAty.class, verify.getClass());
        // The confirm-first option is checked by default once the setting has loaded.
        waitFor(() -> ((CompoundButton) verify.findViewById(R.id.rb_verify)).isChecked());
        click(verify, R.id.rb_no);
        confirm(verify);
        waitForToast("成功");
        // The choice is saved to my IM profile as the deny-all type.
        assertEquals("AllowType_Type_DenyAny", TIMFriendshipManager.getInstance().queryUserProfile(im(me)).getAllowType());
        imLogin(im(friend));
        // The friend's request is refused at once with the deny-all toast.
        request(me);
        waitForToast("对方不允许任何人添加好友");

        imLogin(im(me));
        Activity again = start(intent(AddFriendVerifyAty.class));
        // The screen reloads the saved setting, so the deny option is now checked.
        waitFor(() -> ((CompoundButton) again.findViewById(R.id.rb_no)).isChecked());
        click(again, R.id.rb_ok);
        confirm(again);
        imLogin(im(friend));
        request(me);
        // With allow-any, the request makes us friends straight away, with no approval step.
        waitForToast("已添加为好友");
        assertEquals(Collections.singletonList(im(friend)), IMStore.friends(im(me)));
    }

    /** SettingAty, J26's switch (nothing opens it): off lets anyone add me, on asks me first. */
    @Test
    public void settingSwitch() {
        Activity setting = start(intent(SettingAty.class));
        // The switch's row appears only after the profile has loaded.
        waitFor(() -> setting.findViewById(R.id.rl_addme).getVisibility() == View.VISIBLE);
        CompoundButton button = setting.findViewById(R.id.btnSwitch);
        // Checked means confirmation is required; the first tap switches to allow-any and the
        // second back to need-confirm.
        assertTrue(button.isChecked());
        button.performClick();
        waitFor(() -> TIMFriendshipManager.getInstance().queryUserProfile(im(me)).getAllowType().equals("AllowType_Type_AllowAny"));
        button.performClick();
        waitFor(() -> TIMFriendshipManager.getInstance().queryUserProfile(im(me)).getAllowType().equals("AllowType_Type_NeedConfirm"));
    }

    /** J27: a report from a profile needs a text; it is sent with its image. */
    @Test
    public void reportUserWithImage() throws IOException {
        Activity profile = next(scan(backend.baseUrl() + "qrCode/user/" + im(friend) + "/1"));
        click(profile, R.id.tv_report);
        Activity report = next(profile);
        assertEquals(ReportAty.class, report.getClass());
        click(report, R.id.tv_send);
        // Sending with no text is refused with a toast before anything reaches the backend.
        waitForToast("请填写举报内容");
        type(report, R.id.et_text, "发广告");
        pickImage(report, row(report, R.id.recy_img, 0).findViewById(R.id.img_add), R.id.tv_form_abulm);
        // Two rows means one picked image plus the add cell.
        assertEquals(2, rows(report, R.id.recy_img));
        click(report, R.id.tv_send);
        waitForToast("举报成功，我们会尽快处理");
        JSONObject sent = backend.store().reports().get(0);
        // A user report has a reportFlag of 1 and the user id as its target; a group report, in
        // groupReportAndMute, has 2 and the group id.
        assertEquals(String.valueOf(friend.userId), sent.getString("target"));
        assertEquals("1", sent.getString("reportFlag"));
        // The picked image is uploaded with the report, giving one image entry.
        assertEquals(1, sent.getJSONArray("images").size());
    }

    /** A group's info reports the group; muting the group, and a friend from their profile, silences their alerts. */
    @Test
    public void groupReportAndMute() {
        IMStore.addGroup("g5", "同事", "", Arrays.asList(im(me), im(friend)));
        // The home page is opened first, presumably so its message handling is running when the
        // muted alerts are checked below.
        mainScreen();
        Activity info = groupInfo("g5");
        click(info, R.id.tv_group_report);
        Activity report = next(info);
        type(report, R.id.et_text, "诈骗");
        click(report, R.id.tv_send);
        waitForToast("举报成功，我们会尽快处理");
        assertEquals("2", backend.store().reports().get(0).getString("reportFlag"));
        assertEquals("g5", backend.store().reports().get(0).getString("target"));

        // After muting, a group message shows the group mute toast instead of a normal alert.
        click(info, R.id.sw_group_mute);
        IMStore.send(im(friend), TIMConversationType.Group, "g5", MessageInfoUtil.buildTextMessage("开会").getTIMMessage());
        waitForToast("群组消息免打扰");
        Activity profile = next(scan(backend.baseUrl() + "qrCode/user/" + im(friend) + "/1"));
        // The friend's profile has its own mute switch, which does the same for one-to-one
        // messages.
        click(profile, R.id.sw_mute);
        IMStore.send(im(friend), TIMConversationType.C2C, im(me), MessageInfoUtil.buildTextMessage("在吗").getTIMMessage());
        waitForToast("单聊消息免打扰");
    }

    /** The home page's add menu, item tapped; returns the screen it opens. */
    private Activity menu(Activity main, String item) {
        // The home page's add menu opens from img_more; the screen it starts is returned.
        menu(main.findViewById(R.id.img_more), item);
        return next(main);
    }

    /** Opens a title bar's add menu and taps the item. */
    private static void menu(View opener, String item) {
        // The menu is a popup window; the newest one is searched for the item's text.
        opener.performClick();
        ArrayList<View> found = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Runs the work the tap posted, so the started screen or dialog exists when the caller
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scanner the asker started reads a QR image of content and answers the asker. */
    private void scanned(Activity asker, String content) throws IOException {
        // Draws a real 400×400 QR image of the content and saves it as a PNG, so the scanner
        // decodes actual pixels.
        Bitmap qr = ZxingUtil.getInstance(asker).createQRImage(content, 400, 400);
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The asker's start-for-result gives the scanner intent, and the result is later matched
        // to that intent.
        ShadowActivity.IntentForResult asked = shadowOf(asker).getNextStartedActivityForResult();
        // Robolectric records the same start in its plain list of started activities too; popping
        // it there means next(asker) returns the screen opened after the scan, not the scanner.
        shadowOf(asker).getNextStartedActivity();
        // The scanner is given the image file through the file extra.
        Activity scanner = start(asked.intent.putExtra("file", file.getPath()));
        // The scanner's result code and intent are delivered back to the asker, as a finished scan
        // would.
        shadowOf(asker).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity scanIn(Activity add, String content) throws IOException {
        // Scans from the add-friends screen's own scanner row and returns the screen the code led
        // to.
        click(add, R.id.rl_sao);
        scanned(add, content);
        return next(add);
    }

    private static void search(Activity search, String text) {
        // The search runs only on the keyboard's search key, so onEditorAction follows the typing.
        type(search, R.id.et_search, text);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The IM-logged-in user sends a friend request to `to`, through the screen a search result opens. */
    private Activity request(Account to) {
        // Opens the add screen directly with the target user, as a search result would, and sends
        // the request.
        ContactItemBean user = new ContactItemBean();
        user.setId(im(to));
        // The extras are the ones the add screen reads: the contact under mChatInfo, a flag named
        // "true", and isGroup false for a user.
        Activity more = start(intent(AddMoreActivity.class).putExtra("mChatInfo", user).putExtra("true", true).putExtra("isGroup", false));
        click(more, R.id.tv_send);
        return more;
    }

    /** The group chat's title bar opens the group's info. */
    private Activity groupInfo(String groupId) {
        // Starts a group chat for the id, then uses its title bar to reach the group's info
        // screen.
        ChatInfo chat = new ChatInfo();
        chat.setType(TIMConversationType.Group);
        chat.setId(groupId);
        Activity room = start(intent(ChatActivity.class).putExtra("chatInfo", chat));
        ((ChatLayout) room.findViewById(R.id.chat_layout)).getTitleBar().getRightTitle().performClick();
        Activity info = next(room);
        // Checks that the title bar opened the group info screen and not some other screen.
        assertEquals(GroupInfoActivity.class, info.getClass());
        return info;
    }

    private static View cell(GridView grid, int position) {
        // getView with no view to reuse builds a fresh cell for the position, whose click handler
        // can be fired without the grid being laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void choose(String item) {
        // Idles first so the dialog opened by the tap exists, then clicks the item with that text.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        // An item missing from the dialog gives index −1.
        shadowOf(dialog).clickOnItem(items.indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(Activity verify) {
        ArrayList<View> found = new ArrayList<>();
        // The confirm button is found by its text.
        verify.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Waits for the screen to finish, since saving the choice completes asynchronously.
        waitFor(verify::isFinishing);
    }

    /** J22: the 消息 list shows a user by the nickname they have on the backend, also after they change it. */
    @Test
    public void messagesListShowsNickname() throws Exception {
        // The friend gets a token so the nickname change can be posted as the friend.
        backend.store().newToken(friend);
        post(friend, "user/updateNickName", "nickName=小明");
        // The message creates my conversation with the friend, so the home list has a row to show.
        IMStore.send(im(friend), TIMConversationType.C2C, im(me), MessageInfoUtil.buildTextMessage("你好").getTIMMessage());
        ArrayList<View> found = new ArrayList<>();
        mainScreen().findViewById(R.id.conversation_layout).findViewsWithText(found, "小明", View.FIND_VIEWS_WITH_TEXT);
        // The list must show the new nickname exactly once.
        assertEquals(1, found.size());
    }
}
