/*
 * Drives the moments screens under Robolectric against the backend's Store, which the tests seed
 * directly with posts, files and accounts and then read back to check posts, deletes and cover
 * changes. Each test starts signed in as one account and opens screens by explicit intents or by
 * clicks. It follows each started activity with next() and asserts on views. waitFor guards every
 * check whose data arrives after the call that asks for it, since the lists, uploads and place
 * search answer later.
 */
package com.zy.youyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zy.youyou.activity.CircleListAty;
import com.zy.youyou.activity.CircleTextAty;
import com.zy.youyou.activity.EditCircleAty;
import com.zy.youyou.activity.FriendProfileActivity1;
import com.zy.youyou.activity.LocationAddressAty;
import com.zy.youyou.activity.MapAty;
import com.zy.youyou.activity.PhotoviewAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.base.UserInfo;
import com.zy.youyou.server.Account;
import com.zy.youyou.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28-J31: a user's moments, posting one with images and a place, deleting one, the cover. */
public class MomentsTest extends AppTestBase {
    /**
     * Initialized when the test instance is built, after AppTestBase's constructor has run, so
     * backend must already be set by then.
     */
    private final Store store = backend.store();
    /**
     * The account signIn logs in; its userId owns the posts the own-timeline tests add, and the
     * cover test reads its bgImg after the upload.
     */
    private Account me;

    @Before
    public void signIn() {
        // The second argument is the starting balance, as WalletTest's balance check shows.
        me = login("13800000001", "0");
        // Set before each test so every screen started afterwards sees the same value.
        System.setProperty("youyou.location", "39.9087,116.3975");
    }

    /** J28: my moments, 20 a page, newest first; an image post opens the pager, a text post its page. */
    @Test
    public void browseMyMomentsPagedAndOpenPosts() throws IOException {
        // Twenty-one text posts plus the image post make 22: one more than a page of 20, so the
        // first load shows 20, the second 22, and a third finds nothing more.
        for (int i = 1; i <= 21; i++) {
            store.addCircle(me.userId, "第" + i + "条", "", "", Collections.<String>emptyList());
        }
        // Added last, so it is newest and lands at row 0; its two files give the pager its 1/2
        // title.
        store.addCircle(me.userId, "两张图", "", "", Arrays.asList(store.saveFile(image()), store.saveFile(image())));
        Activity list = myMoments();
        waitFor(() -> rows(list, R.id.circle_recy) == 20);
        ((SmartRefreshLayout) list.findViewById(R.id.spring_view)).autoLoadMore();
        waitFor(() -> rows(list, R.id.circle_recy) == 22);
        ((SmartRefreshLayout) list.findViewById(R.id.spring_view)).autoLoadMore();
        // The third load-more adds no rows and shows the end line instead, which the row count
        // below confirms.
        waitFor(() -> list.findViewById(R.id.tv_endLine).getVisibility() == View.VISIBLE);
        assertEquals(22, rows(list, R.id.circle_recy));

        // Newest first, so row 0 is the image post, which opens the pager, and row 1 is 第21条, the
        // newest text post, which opens the text page.
        row(list, R.id.circle_recy, 0).performClick();
        Activity photos = next(list);
        assertEquals(PhotoviewAty.class, photos.getClass());
        assertEquals("1/2", text(photos, R.id.toolbar_title));
        assertEquals("两张图", text(photos, R.id.tv_content));
        row(list, R.id.circle_recy, 1).performClick();
        Activity post = next(list);
        assertEquals(CircleTextAty.class, post.getClass());
        assertEquals("第21条", text(post, R.id.tv_circle_text));
    }

    /** J28 for another user, from their profile: their last photos, their posts, and no delete on either page. */
    @Test
    public void anotherUsersMomentsOfferNoDelete() throws IOException {
        Account other = store.createAccount("13800000002", "abc123");
        // The image post goes in first, so the text post added after it is newer and sits at row
        // 0.
        store.addCircle(other.userId, "风景", "", "", Collections.singletonList(store.saveFile(image())));
        store.addCircle(other.userId, "只有文字", "", "", Collections.<String>emptyList());
        Activity profile = start(new Intent(RuntimeEnvironment.getApplication(), FriendProfileActivity1.class)
                .putExtra("userId", String.valueOf(other.userId)).putExtra("userImg", "").putExtra("userName", other.nickName));
        // Only the image post has files, so the profile's photo strip holds one row.
        waitFor(() -> rows(profile, R.id.recy_circle) == 1);
        click(profile, R.id.ll_circle);
        Activity list = next(profile);
        waitFor(() -> rows(list, R.id.circle_recy) == 2);
        assertEquals(other.nickName, text(list, R.id.tv_name));
        // tv_right is the post button of the own timeline and stays hidden on another user's.
        assertEquals(View.GONE, list.findViewById(R.id.tv_right).getVisibility());

        row(list, R.id.circle_recy, 0).performClick();
        Activity post = next(list);
        assertEquals(View.GONE, post.findViewById(R.id.tv_circle_del).getVisibility());
        row(list, R.id.circle_recy, 1).performClick();
        Activity photos = next(list);
        click(photos, R.id.toolbar_subtitle);
        // The pager's subtitle opens a menu dialog; its delete item is hidden for someone else's
        // post.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteCirlc).getVisibility());
    }

    /** J28 scrolled down and back up: a day's first post shows the day, an image post its images; a reload survives a scroll. */
    @Test
    public void scrolledTimelineKeepsDaysAndImagesAndSurvivesAReload() throws IOException {
        // Three days in milliseconds, 3 × 86,400,000 = 259,200,000, so the ten old posts fall on a
        // different day from the new one.
        long threeDaysAgo = System.currentTimeMillis() - 3 * 86400000L;
        for (int i = 1; i <= 10; i++) {
            List<String> files = i == 9 ? Collections.singletonList(store.saveFile(image())) : Collections.<String>emptyList();
            // addCircle returns the post's JSON, and overwriting its createTime back-dates it.
            store.addCircle(me.userId, "旧" + i, "", "", files).put("createTime", threeDaysAgo);
        }
        // Today's post heads the list, so row 1 is the first post of the older day and must show
        // the date; row 2 is expected to be 旧9, the one with an image.
        store.addCircle(me.userId, "文字", "", "", Collections.<String>emptyList());
        Activity list = myMoments();
        waitFor(() -> rows(list, R.id.circle_recy) == 11);
        // Lets pending layout and loading finish so the scroll works on all 11 rows.
        settle();
        RecyclerView recy = list.findViewById(R.id.circle_recy);
        // Scrolling far down and back recycles the top view holders, so the checks below test
        // rebound rows rather than their first binding.
        recy.scrollBy(0, 10000);
        recy.scrollBy(0, -10000);
        assertEquals(View.VISIBLE, recy.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.VISIBLE, recy.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_img).getVisibility());

        // Row 0 is today's text post, whose page has the delete button.
        recy.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity post = next(list);
        post.findViewById(R.id.tv_circle_del).performClick();
        // a task at a time until the delete's answer clears the list, then a scroll before the reload's answer
        for (long end = System.currentTimeMillis() + 10000; rows(list, R.id.circle_recy) == 11 && System.currentTimeMillis() < end; ) {
            // The 10-second bound ends the loop even if the list never leaves 11 rows; the scroll
            // that follows then acts while the reload is still pending.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        recy.scrollBy(0, 10000);
        // The reload leaves the ten old posts.
        waitFor(() -> rows(list, R.id.circle_recy) == 10);
    }

    /** J29: the own timeline's button, two images, a place found by keyword; the post then heads the timeline. */
    @Test
    public void postAMomentWithTwoImagesAndAPlace() throws IOException {
        Activity list = myMoments();
        // The own timeline starts empty, so waiting for the end line makes sure loading has
        // finished before the post button is used.
        waitFor(() -> list.findViewById(R.id.tv_endLine).getVisibility() == View.VISIBLE);
        click(list, R.id.tv_right);
        Activity edit = next(list);
        assertEquals(EditCircleAty.class, edit.getClass());
        type(edit, R.id.et_text, "今天天气不错");
        // Row 0 of the image grid is the add cell; after the album pick the add cell moves to row
        // 1, so the camera pick uses row 1, leaving two images plus the add cell, three rows.
        pickImage(edit, row(edit, R.id.recy_img, 0).findViewById(R.id.img_add), R.id.tv_form_abulm);
        pickImage(edit, row(edit, R.id.recy_img, 1).findViewById(R.id.img_add), R.id.tv_take_photo);
        assertEquals(3, rows(edit, R.id.recy_img));

        click(edit, R.id.rl_location);
        Activity where = next(edit);
        assertEquals(LocationAddressAty.class, where.getClass());
        // Seven places are listed before any keyword is typed.
        waitFor(() -> rows(where, R.id.listview) == 7);
        type(where, R.id.et_search, "故宫");
        waitFor(() -> rows(where, R.id.listview) == 1);
        row(where, R.id.listview, 0).performClick();
        // Picking a place finishes the picker and hands its name back to the edit screen.
        assertTrue(where.isFinishing());
        assertEquals("北京市故宫博物院", text(edit, R.id.tv_address));

        click(edit, R.id.tv_right);
        waitForToast("发表成功");
        assertTrue(edit.isFinishing());
        // The store held no posts before, so get(0) is the new one.
        JSONObject post = store.circles().get(0);
        assertEquals("今天天气不错", post.getString("content"));
        assertEquals("北京市故宫博物院", post.getString("addressName"));
        assertEquals("116.3972,39.9163", post.getString("addressInfo"));
        assertEquals(2, post.getJSONArray("files").size());
        // The timeline updates on its own once the editor closes.
        waitFor(() -> rows(list, R.id.circle_recy) == 1);
        assertEquals("今天天气不错", ((TextView) row(list, R.id.circle_recy, 0).findViewById(R.id.tv_contont)).getText().toString());
    }

    /** The place search: a blank keyword asks for one, a keyword with no place near says so. */
    @Test
    public void placeSearchAsksForAKeywordAndSaysWhenNothingIsFound() {
        Activity where = start(new Intent(RuntimeEnvironment.getApplication(), LocationAddressAty.class));
        waitFor(() -> rows(where, R.id.listview) == 7);
        // Whitespace only counts as a blank keyword.
        type(where, R.id.et_search, "   ");
        waitForToast("请输入搜索关键字");
        type(where, R.id.et_search, "外滩");
        waitForToast("对不起，没有搜索到相关数据！");
        // A search with no match also empties the list, not only shows the toast.
        assertEquals(0, rows(where, R.id.listview));
    }

    /** An empty post is refused by the server; the screen stays for another try. */
    @Test
    public void emptyPostIsRefused() {
        // Opened directly with nothing typed and no image chosen.
        Activity edit = start(new Intent(RuntimeEnvironment.getApplication(), EditCircleAty.class));
        click(edit, R.id.tv_right);
        waitForToast("请输入内容或选择图片");
        // The editor stays open and the store stays empty, so the user can try again.
        assertFalse(edit.isFinishing());
        assertTrue(store.circles().isEmpty());
    }

    /** J30: delete my text post from its page (whose place opens the map) and my image post from the pager's menu. */
    @Test
    public void deleteMyMomentFromEachOfItsScreens() throws IOException {
        // Added first, so the image post added next is newer and this text post sits at row 1.
        store.addCircle(me.userId, "文字", "天安门广场", "116.3976,39.9055", Collections.<String>emptyList());
        store.addCircle(me.userId, "图片", "", "", Collections.singletonList(store.saveFile(image())));
        Activity list = myMoments();
        waitFor(() -> rows(list, R.id.circle_recy) == 2);

        row(list, R.id.circle_recy, 1).performClick();
        Activity post = next(list);
        // The place line opens the map; the post page stays underneath, which is why the delete
        // click still goes to post.
        click(post, R.id.tv_circle_address);
        Activity map = next(post);
        assertEquals(MapAty.class, map.getClass());
        assertEquals("天安门广场", text(map, R.id.tv_address));
        click(post, R.id.tv_circle_del);
        waitForToast("删除成功");
        assertTrue(post.isFinishing());
        // The list drops the deleted post by itself once the page closes.
        waitFor(() -> rows(list, R.id.circle_recy) == 1);

        row(list, R.id.circle_recy, 0).performClick();
        Activity photos = next(list);
        click(photos, R.id.toolbar_subtitle);
        // The pager's menu dialog offers delete for an own post.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteCirlc).performClick();
        // The pager finishes once the delete succeeds, and the list then empties.
        waitFor(photos::isFinishing);
        assertTrue(store.circles().isEmpty());
        waitFor(() -> rows(list, R.id.circle_recy) == 0);
    }

    /** J31: change my cover from the timeline; the server keeps it and the timeline shows it. */
    @Test
    public void changeMyCoverWhichTheTimelineThenShows() throws IOException {
        Activity list = myMoments();
        click(list, R.id.img_circle_bg);
        // The cover tap opens an alert list; item 0 leads to the image source picker that
        // pickImage answers through its album button, with no anchor view.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pickImage(list, null, R.id.tv_xiangce);
        waitForToast("上传成功");
        // me is the live Account, so the upload's new bgImg shows here and must name a stored file
        // matching the app's user info.
        assertNotNull(store.file(me.bgImg));
        assertEquals(me.bgImg, MyApp.getInstance().getUserInfo().getBgImg());

        Activity again = myMoments();
        // A fresh timeline loads the cover from the server, so a drawable appearing shows it was
        // kept.
        waitFor(() -> ((ImageView) again.findViewById(R.id.img_circle_bg)).getDrawable() != null);
    }

    /** CircleListAty as PersonalFragment's rl_circle opens it. */
    private Activity myMoments() {
        // Storage's user id carries a -jiuyou suffix that is stripped so the screen gets the bare
        // id matching me.userId.
        UserInfo user = MyApp.getInstance().getUserInfo();
        return start(new Intent(RuntimeEnvironment.getApplication(), CircleListAty.class)
                .putExtra("userId", Storage.getUserId().replace("-jiuyou", ""))
                .putExtra("userImg", user.getUserImg())
                .putExtra("userName", user.getNickName()));
    }

}
