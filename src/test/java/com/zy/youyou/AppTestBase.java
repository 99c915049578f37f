package com.zy.youyou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.lzy.okgo.OkGo;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.zy.youyou.activity.MainActivity;
import com.zy.youyou.base.Storage;
import com.zy.youyou.base.UserInfo;
import com.zy.youyou.custview.CustomerKeyboard;
import com.zy.youyou.server.Account;
import com.zy.youyou.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android does, against the stand-in backend on this machine: the launcher intent from
 * the manifest, then each screen the app starts, with typing and clicks on its views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final Backend backend = startBackend();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private static Backend startBackend() {
        Backend b = Backend.start();
        System.setProperty("youyou.baseurl", b.baseUrl());
        return b;
    }

    @Before
    public void resetBackend() {
        backend.store().reset();
        IMStore.reset();
    }

    /** Destroys the screens a test started, as Android would, so that none still hears the next test's events or answers. */
    @After
    public void destroyScreens() {
        // answers still on their way reach the screens that asked, not the next test's
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> screen : started) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself may refuse a step it has passed
            }
        }
        started.clear();
    }

    /** Starts the manifest's launcher activity and lets the splash run its course; returns the next screen. */
    protected Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo info = found.get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = start(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return next(splash);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
            started.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (running the main thread) until the activity has started another one, and starts it. */
    protected Activity next(final Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null && started[0].getComponent() != null;
            }
        });
        return start(started[0]);
    }

    /** Runs the main thread until the condition holds (answers from the backend arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a toast with this text is shown. */
    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Logs the IM stand-in in as this user, as an earlier login of the app did. */
    protected static void imLogin(String id) {
        final boolean[] done = new boolean[1];
        TIMManager.getInstance().login(id, "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** A user logged in on this device, with this balance on the server. */
    protected static Account login(String phone, String money) {
        Account a = backend.store().createAccount(phone, "abc123");
        a.money = new BigDecimal(money);
        backend.store().newToken(a);
        Storage.saveToken(a.token);
        Storage.setUserId(a.userId + "-jiuyou");
        MyApp.getInstance().saveUserInfo(JSON.parseObject(a.toJson().toJSONString(), UserInfo.class));
        return a;
    }

    protected static void payPassword(Account a, String pin) {
        a.payPassword = pin;
        a.isPayPsd = 1;
        Storage.savePaypwdStatus(true);
    }

    /** The scanner's answer, as MainActivity receives it. */
    protected Activity scan(String content) {
        MainActivity main = (MainActivity) start(intent(MainActivity.class));
        main.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra("codedContent", content));
        return main;
    }

    protected static void keys(Activity screen, String digits) {
        keys(screen.findViewById(R.id.custom_key_board), digits);
    }

    protected static void keys(Dialog sheet, String digits) {
        keys(sheet.findViewById(R.id.keyboard), digits);
    }

    protected static void keys(CustomerKeyboard keyboard, String digits) {
        for (char c : digits.toCharArray()) {
            keyboard.findViewWithTag(String.valueOf(c)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the QR code or barcode that the image view shows (a whole generated code), or null. */
    protected static String decode(Activity screen, int id) {
        ImageView view = screen.findViewById(id);
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return null;
        }
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A request to the backend from another device of the user. */
    protected static void post(Account who, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", who.token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"code\":1000"));
    }
    /** Taps opener (when given), then the sheet's source; the picker takes a new image file and answers. */
    protected void pickImage(Activity screen, View opener, int source) throws IOException {
        if (opener != null) {
            opener.performClick();
        }
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(source).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + System.nanoTime() + ".png");
        Files.write(file.toPath(), image());
        ShadowActivity picker = shadowOf(start(asked.intent.putExtra("file", file.getPath())));
        shadowOf(screen).receiveResult(asked.intent, picker.getResultCode(), picker.getResultIntent());
    }

    protected static byte[] image() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Files.readAllBytes(file.toPath());
    }

    protected static int rows(Activity a, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The list's row at position, laid out as on the screen. */
    protected static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The app's start for a user who logged in before (IM login and auto-login kept): the home page. */
    protected MainActivity home(Account me) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_login", true).commit();
        imLogin(me.userId + "-jiuyou");
        return (MainActivity) launch();
    }

    /** Runs what the screen has queued, then waits until no request to the backend is under way and the answers have reached it. */
    protected static void settle() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's IM id. */
    protected static String im(Account a) {
        return a.userId + "-jiuyou";
    }

    /** MainActivity as the login screens open it, on its home page. */
    protected MainActivity mainScreen() {
        MainActivity main = (MainActivity) start(intent(MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the home page's bottom tab with this title. */
    protected static void tab(Activity main, String title) {
        ViewGroup tabs = main.findViewById(R.id.ll_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
                tabs.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Destroys a screen that has finished, as Android does once the next one shows. */
    protected void destroy(Activity screen) {
        for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
            if (c.get() == screen) {
                c.pause().stop().destroy();
                started.remove(c);
            }
        }
    }
}
