/*
 * Exercises the 视频 and 任务 tabs, the video player, recording, the camera for the avatar and the web
 * page screen against the test backend. signIn runs before each test, logging one account in and
 * creating a second, so videos can belong to either. Tests seed the store with videos or banners,
 * open the home page, switch tabs and poll until the server's answer reaches the views; playing()
 * reads which URL the player's shown page reports. Camera tests write an image to a file and set
 * the youyou.camera property to its path before the camera opens.
 */
package com.zy.youyou;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.WebVeiwAty;
import com.youth.banner.Banner;
import com.zy.youyou.activity.CameraActivity;
import com.zy.youyou.activity.MainActivity;
import com.zy.youyou.activity.TRTCMainActivity;
import com.zy.youyou.activity.VideoPlayActivity;
import com.zy.youyou.eventbus.BitmapEvent;
import com.zy.youyou.server.Account;
import com.zy.youyou.server.Store;
import com.zy.youyou.video.TCVideoRecordActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J58-J62: the 视频 and 任务 tabs, the player, recording, the camera for the avatar, the web page. */
public class MediaTest extends AppTestBase {
    /**
     * The backend's store, used to seed accounts, videos and banners.
     */
    private final Store store = backend.store();
    private Account me;
    private Account other;

    @Before
    public void signIn() {
        // me is logged in; other exists only on the server, to own videos that are not me's.
        me = login("13800000001", "0");
        other = store.createAccount("13800000002", "abc123");
    }

    /** J58: the 视频 tab lists the server's videos, newest first; a tap plays it, paging plays the next. */
    @Test
    public void videoTabListsVideosAndTapPlays() throws IOException {
        // me's video is added first, yet other's shows at row 0, so the list is newest first;
        // paging to item 1 plays me's vod/1.
        store.addVideo(me.userId, backend.baseUrl() + "vod/1.mp4", store.saveFile(image()));
        store.addVideo(other.userId, backend.baseUrl() + "vod/2.mp4", store.saveFile(image()));
        MainActivity main = home(me);
        tab(main, "视频");
        waitFor(() -> rows(main, R.id.recy_video) == 2);
        assertEquals(View.GONE, main.findViewById(R.id.tv_listview_empty).getVisibility());
        assertEquals(other.nickName, text(row(main, R.id.recy_video, 0), R.id.tv_name));
        row(main, R.id.recy_video, 0).performClick();
        Activity player = next(main);
        assertEquals(VideoPlayActivity.class, player.getClass());
        assertEquals("▶ " + backend.baseUrl() + "vod/2.mp4", playing(player));
        ((ViewPager) player.findViewById(R.id.vp_video)).setCurrentItem(1);
        assertEquals("▶ " + backend.baseUrl() + "vod/1.mp4", playing(player));
    }

    /** J58: an empty list says so; a pull reads the list again instead of adding to it. */
    @Test
    public void pullRefreshesTheVideoList() throws IOException {
        MainActivity main = home(me);
        tab(main, "视频");
        // settle lets the first load finish, so the visible empty label reflects an empty server
        // list.
        settle();
        SmartRefreshLayout smart = main.findViewById(R.id.smart);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_listview_empty).getVisibility());
        store.addVideo(other.userId, backend.baseUrl() + "vod/1.mp4", store.saveFile(image()));
        // waitFor calls autoRefresh again until it reports that a refresh started.
        waitFor(smart::autoRefresh);
        waitFor(() -> rows(main, R.id.recy_video) == 1);
        assertEquals(View.GONE, main.findViewById(R.id.tv_listview_empty).getVisibility());
        store.addVideo(me.userId, backend.baseUrl() + "vod/2.mp4", store.saveFile(image()));
        waitFor(smart::autoRefresh);
        // Two rows after the second pull, not three, so each pull reloads the list rather than
        // appending to it.
        waitFor(() -> rows(main, R.id.recy_video) == 2);
    }

    /** The user's page lists only the user's own videos; a tap plays one. */
    @Test
    public void userPageShowsMyVideos() throws IOException {
        store.addVideo(me.userId, backend.baseUrl() + "vod/1.mp4", store.saveFile(image()));
        store.addVideo(other.userId, backend.baseUrl() + "vod/2.mp4", store.saveFile(image()));
        // me owns vod/1 and vod/3; the page shows those 2 rows newest first, so row 1 plays vod/1.
        store.addVideo(me.userId, backend.baseUrl() + "vod/3.mp4", store.saveFile(image()));
        MainActivity main = home(me);
        tab(main, "视频");
        click(main, R.id.tv_my_videos);
        waitFor(() -> rows(main, R.id.rv_video) == 2);
        row(main, R.id.rv_video, 1).performClick();
        assertEquals("▶ " + backend.baseUrl() + "vod/1.mp4", playing(next(main)));
    }

    /** J59: with the permissions, recording opens and stops at the refused UGC licence. */
    @Test
    public void recordingStopsAtTheRefusedLicence() {
        MainActivity main = home(me);
        // All four permissions the recorder asks for are granted, so the screen opens and shows
        // the licence failure as its first content view's text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab(main, "视频");
        click(main, R.id.tv_record);
        Activity record = next(main);
        assertEquals(TCVideoRecordActivity.class, record.getClass());
        String shown = ((TextView) ((ViewGroup) record.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith("无法录制视频：licence invalid"));
    }

    /** J59: without the permissions nothing records; they are asked for. */
    @Test
    public void recordingWithoutPermissionsAsksForThem() {
        MainActivity main = home(me);
        tab(main, "视频");
        click(main, R.id.tv_record);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // 101 is the recorder's request code for its four permissions; the loop drains each
        // started activity and checks that none names a component, so no recording screen opened.
        assertEquals(101, asked.requestCode);
        assertEquals(4, asked.requestedPermissions.length);
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    /** J60: the 任务 tab shows the server's banners and the tasks; 视频通话 enters the call room. */
    @Test
    public void taskTabShowsTheServersBanners() throws IOException {
        // Two banners on the server; the task list has three rows whatever the banners.
        store.addBanner(store.saveFile(image()));
        store.addBanner(store.saveFile(image()));
        MainActivity main = home(me);
        tab(main, "任务");
        Banner banner = main.findViewById(R.id.bannerview);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        assertEquals(3, rows(main, R.id.recyview));
        click(main, R.id.tv_enjoy);
        Activity call = next(main);
        assertEquals(TRTCMainActivity.class, call.getClass());
        // The call screen's first content view reports the room, which is named after me's userId.
        TextView state = (TextView) ((ViewGroup) call.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> state.getText().toString().equals("已进入视频通话房间 " + me.userId));
    }

    /** J58, J60: the user leaves the home page before the 任务 and 视频 tabs' answers arrive; they reach no screen. */
    @Test
    public void leavingBeforeTheTabsAnswersArrive() {
        MainActivity main = home(me);
        settle();
        // No assertions: the test passes if answers arriving after the activity is destroyed raise
        // nothing during the final settle.
        synchronized (store) { // the server answers once the page is gone
            tab(main, "任务");
            tab(main, "视频");
            main.finish();
            destroy(main);
        }
        settle();
    }

    /** J61: a tap on the avatar takes a photo, which becomes the avatar, on the screen and on the server. */
    @Test
    public void photoTakenBecomesTheAvatar() throws IOException {
        // The image is written to a file whose path goes in the youyou.camera property before the
        // camera opens.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Files.write(shot.toPath(), image());
        System.setProperty("youyou.camera", shot.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = home(me);
        tab(main, "视频");
        click(main, R.id.tv_my_videos);
        click(main, R.id.img_icon);
        Activity camera = next(main);
        assertEquals("userImg", camera.getIntent().getStringExtra("types"));
        // Child 1 of the camera view is the capture button labelled 拍照; tapping it finishes the
        // camera and puts a 64-pixel-wide bitmap in the home page's avatar.
        TextView capture = (TextView) ((ViewGroup) camera.findViewById(R.id.jcameraview)).getChildAt(1);
        assertEquals("拍照", capture.getText().toString());
        capture.performClick();
        assertTrue(camera.isFinishing());
        assertEquals(64, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.img_icon)).getDrawable()).getBitmap().getWidth());
        // The upload updates the cached profile later, so getUserImg is polled until non-empty and
        // must then equal the server's path.
        waitFor(() -> !MyApp.getInstance().getUserInfo().getUserImg().isEmpty());
        assertEquals(me.userImg, MyApp.getInstance().getUserInfo().getUserImg());
    }

    /** J61: without the camera permission nothing is taken and the screen says so. */
    @Test
    public void cameraWithoutPermissionSaysSo() throws IOException {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Files.write(shot.toPath(), image());
        System.setProperty("youyou.camera", shot.getPath());
        Activity camera = start(intent(CameraActivity.class).putExtra("types", "userImg"));
        // Without CAMERA the screen asks with request code 1; a denial is fed back by hand, after
        // which capture does nothing and no BitmapEvent is posted.
        assertEquals(1, shadowOf(camera).getLastRequestedPermission().requestCode);
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("相机权限未打开");
        ((ViewGroup) camera.findViewById(R.id.jcameraview)).getChildAt(1).performClick();
        assertFalse(camera.isFinishing());
        assertNull(EventBus.getDefault().getStickyEvent(BitmapEvent.class));
    }

    /** J62: a link is loaded over https, a text is shown as it is; back closes. */
    @Test
    public void webPageLoadsALinkOrShowsAText() {
        Activity link = start(intent(WebVeiwAty.class).putExtra("content", "example.com").putExtra("type", "1"));
        assertEquals("https://www.example.com", shadowOf((WebView) link.findViewById(R.id.webview)).getLastLoadedUrl());
        Activity full = start(intent(WebVeiwAty.class).putExtra("content", "https://www.example.com/a").putExtra("type", "0"));
        assertEquals("https://www.example.com/a", shadowOf((WebView) full.findViewById(R.id.webview)).getLastLoadedUrl());
        // Type 0 text that is not a URL goes to tv_content, and the web view is hidden.
        Activity words = start(intent(WebVeiwAty.class).putExtra("content", "优优欢迎你").putExtra("type", "0"));
        assertEquals("优优欢迎你", text(words, R.id.tv_content));
        assertEquals(View.GONE, words.findViewById(R.id.webview).getVisibility());
        click(words, R.id.photo_view_back);
        assertTrue(words.isFinishing());
    }

    /** What the player's view of the page shown is playing. */
    private static String playing(Activity player) {
        // Returns the first non-empty video_view text among the pager's page views, which is the
        // playing page's; an empty string means no page has any.
        ViewPager pager = player.findViewById(R.id.vp_video);
        for (int i = 0; i < pager.getChildCount(); i++) {
            String shown = ((TextView) pager.getChildAt(i).findViewById(R.id.video_view)).getText().toString();
            if (!shown.isEmpty()) {
                return shown;
            }
        }
        return "";
    }
}
