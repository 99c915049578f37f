/*
 * Application subclass that, when the process starts, sets up the share platforms, the OkGo HTTP
 * client, the instant-messaging SDK and UI kit with per-brand offline push, the video SDK licence
 * and crash reporting. It also acts as a process-wide singleton through getInstance, offering a
 * network check, user-info storage through Storage, a profile refresh request and a local
 * notification builder. As its own activity-lifecycle callback it counts started activities to
 * detect foreground and background changes, using the static isBackground and isClick flags, and
 * may open the safety lock screen when the app returns to the foreground. onCreate must run before
 * getInstance or cancel are used, since both read static fields it sets.
 */
package com.zy.youyou;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.example.mymvp.okrx.JsonConvert;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.ugc.TXUGCBase;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zy.youyou.activity.MainActivity;
import com.zy.youyou.activity.SafetyLockAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.base.UserInfo;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.json.FastJsonUtil;
import com.zy.youyou.signature.GenerateTestUserSig;
import com.zy.youyou.util.ImageLoader;
import com.zy.youyou.util.ToastUtil;
import com.zy.youyou.util.Utils;

import huawei.android.hms.agent.HMSAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class MyApp extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Assigned only in onCreate, after UMenSet, initOkGo and Utils.init have run; getInstance
     * returns null before that point.
     */
    private static MyApp instance;
    /**
     * Log tag used by the IM user status listener.
     */
    private String tag = "zy";
    String licenceUrl = "YOUR_UGC_LICENCE_URL"; // 获取到的 licence url
    String ugcKey = "YOUR_UGC_LICENCE_KEY"; // 获取到的 licence key
    /**
     * The single client built in initOkGo and handed to OkGo; cancel uses this same instance to
     * drop requests by tag.
     */
    private static OkHttpClient sOkHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, so every activity started in this process reaches
        // onActivityStarted and onActivityStopped and is counted.
        registerActivityLifecycleCallbacks(this);//注册监听
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");//初始化组件化基础库
        UMenSet();
        initOkGo();
        Utils.init(getApplicationContext());
        instance = this;

        // Sets 1000 as the response code JsonConvert treats as success.
        JsonConvert.Companion.setRIGHT_CODE(1000);

        //大图浏览
        ZoomMediaLoader.getInstance().init(new ImageLoader());

        // IM and vendor push setup runs only in the main process; any other process of this app
        // skips this whole block.
        if (SessionWrapper.isMainProcess(getApplicationContext())) {
            //设置 SDK 初始化配置
            TIMSdkConfig config = new TIMSdkConfig(GenerateTestUserSig.SDKAPPID)
                    .enableLogPrint(true)
                    .setLogLevel(3)
                    .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");
            //初始化 SDK
            TIMManager.getInstance().init(getApplicationContext(), config);

            // The kit gets its own TIMSdkConfig with the same app id, but without the log settings
            // applied to the SDK config above.
            TUIKitConfigs configs = TUIKit.getConfigs();
            configs.setSdkConfig(new TIMSdkConfig(GenerateTestUserSig.SDKAPPID));
            configs.setCustomFaceConfig(new CustomFaceConfig());
            configs.setGeneralConfig(new GeneralConfig());

            TUIKit.init(getApplicationContext(), GenerateTestUserSig.SDKAPPID, configs);
            // After the kit's init, so that this status listener is the one the IM keeps.
            TIMUserConfig();

            //小米推送
            if (IMFunc.isBrandXiaoMi()) {
                // 小米离线推送
                MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }
            //华为推送
            if (IMFunc.isBrandHuawei()) {
                //华为离线推送
                HMSAgent.init(this);
            }

            // Meizu is detected through MzSystemUtils with this context, while the other brands
            // are detected through IMFunc.
            if (MzSystemUtils.isBrandMeizu(this)) {
                PushManager.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
            }
            //vivo推送
            if (IMFunc.isBrandVivo()) {
                PushClient.getInstance(getApplicationContext()).initialize();
            }
            //oppo推送
            if (IMFunc.isBrandOppo()) {
                PushManager.register(this, "YOUR_OPPO_APP_ID", "YOUR_OPPO_APP_KEY");
            }
        }

        //设置License
        TXUGCBase.getInstance().setLicence(this, licenceUrl, ugcKey);

        Log.d("liteavsdk", "liteav sdk version is : " + TXLiveBase.getSDKVersionStr());
        TXLiveBase.setConsoleEnabled(true);
        TXLiveBase.setLogLevel(1);

        //bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppReportDelay(3000); //3s
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false/*建议在测试阶段建议设置成true，发布时设置为false*/, strategy);

    }

    /**
     * 初始化okGo
     */

    private void initOkGo() {
        // Builds one OkHttpClient with persistent cookies and body-level logging, stores it in
        // sOkHttpClient, then passes it to OkGo with caching turned off. It also registers a
        // TUIKit listener that raises a notification for each incoming message.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //cookie持久化，不会因为应用退出而消失
        PersistentCookieJar jar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(getApplicationContext()));

        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("okgo");        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);                    //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        // BODY level logs each request and response including bodies, under the tag "okgo".
        builder.addInterceptor(loggingInterceptor);

        //全局cookie使用persistentcookiejar；https使用系统默认的证书校验
        builder.cookieJar(jar);
        HttpHeaders headers = new HttpHeaders();
        headers.put("commonHeaderKey1", "commonHeaderValue1");    //header不支持中文，不允许有特殊字符
        headers.put("commonHeaderKey2", "commonHeaderValue2");
        HttpParams params = new HttpParams();
        params.put("commonParamsKey1", "commonParamsValue1");     //param支持中文,直接传,不要自己编码
        params.put("commonParamsKey2", "这里支持中文参数");

        // Built before OkGo.init so that OkGo and cancel both work on the same client instance.
        sOkHttpClient = builder.build();
        //必须调用初始化
        OkGo.getInstance().init(this)
                .setOkHttpClient(sOkHttpClient)
                //全局统一缓存模式，默认不使用缓存，可以不传
                .setCacheMode(CacheMode.NO_CACHE)
                //全局统一缓存时间，默认永不过期，可以不传
                .setCacheTime(-1);

        // Added here, inside initOkGo, which onCreate calls before TUIKit.init.
        TUIKit.addIMEventListener(new IMEventListener() {
            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                // One notification per message in the batch, each with the default user icon; an
                // empty list posts nothing.
                for (TIMMessage msg : msgs) {
                    TIMOfflinePushNotification notification = new TIMOfflinePushNotification(getApplicationContext(), msg);
                    notification.doNotify(getApplicationContext(), R.drawable.default_user_icon);
                }
            }
        });
    }

    /**
     * Builds a user config whose status listener shows a toast and posts EventCenter code 23 on a
     * forced logout or an expired signature. It also disables local storage and enables read
     * receipts, then installs the config on TIMManager.
     */
    public void TIMUserConfig() {
        //基本用户配置
        TIMUserConfig userConfig = new TIMUserConfig()
                //设置用户状态变更事件监听器
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override //被其他终端踢下线
                    public void onForceOffline() {
                        Log.i(tag, "onForceOffline");
                        ToastUtil.toast("已在其他手机终端登录");
                        // Both listener events post the same code 23, so subscribers handle a
                        // kick-out and an expired signature in the same way.
                        EventBus.getDefault().post(new EventCenter<String>(23));
                    }

                    @Override //用户签名过期了，需要刷新 userSig 重新登录 SDK
                    public void onUserSigExpired() {
                        Log.i(tag, "onUserSigExpired");
                        ToastUtil.toast("登录过期，请重新登录");
                        EventBus.getDefault().post(new EventCenter<String>(23));
                    }
                });
        userConfig.disableStorage(); //关闭 cache 功能
        //开启消息已读回执
        userConfig.enableReadReceipt(true);
        //将用户配置与通讯管理器进行绑定
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    /**
     * Returns the instance stored by onCreate.
     */
    public static MyApp getInstance() {
        return instance;
    }


    /**
     * True when an active network exists and is connected or connecting; false when there is no
     * active network.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when nothing is active, so the null check must come
        // before isConnectedOrConnecting.
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * A null user is ignored and the stored info is kept; otherwise the stored record is cleared
     * before the new one is saved.
     */
    public void saveUserInfo(UserInfo user) {
        if (user != null) {
            Storage.ClearUserInfo();
            Storage.saveUsersInfo(user);
        }
    }

    /**
     * Never returns null: when nothing is stored, a new blank UserInfo is returned instead. When a
     * record exists, Storage.GetUserInfo is called a second time to return it.
     */
    public UserInfo getUserInfo() {
        if (Storage.GetUserInfo() == null) {
            return new UserInfo();
        }
        return Storage.GetUserInfo();
    }


    /**
     * Repeats the IM and kit setup from onCreate with a caller-supplied app id, in the main
     * process only. Unlike onCreate, it neither installs the user config nor registers vendor
     * push.
     */
    public void setConfig(int app_id) {

        if (SessionWrapper.isMainProcess(getApplicationContext())) {
            //设置 SDK 初始化配置
            TIMSdkConfig config = new TIMSdkConfig(app_id)
                    .enableLogPrint(true)
                    .setLogLevel(3)
                    .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");
            //初始化 SDK
            TIMManager.getInstance().init(getApplicationContext(), config);

            TUIKitConfigs configs = TUIKit.getConfigs();
            configs.setSdkConfig(new TIMSdkConfig(app_id));
            configs.setCustomFaceConfig(new CustomFaceConfig());
            configs.setGeneralConfig(new GeneralConfig());

            TUIKit.init(getApplicationContext(), app_id, configs);
        }
    }


    /**
     * Logged in means the stored token is non-empty; TextUtils.isEmpty treats both null and an
     * empty string as logged out.
     */
    public boolean isLogin() {
        if (!TextUtils.isEmpty(Storage.getToken())) {
            return true;
        }
        return false;
    }

    /**
     * 取消okhttp 请求
     *
     * @param tag
     */
    public static void cancel(String tag) {
        // Cancels requests carrying this tag on the shared client; sOkHttpClient stays null until
        // onCreate has run initOkGo.
        OkGo.cancelTag(sOkHttpClient, tag);
    }


    /**
     * 友盟三方
     */
    public void UMenSet() {
        // Share-platform credentials are registered from onCreate, right after UMConfigure.init.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        /***新浪微博应用id和应用密钥还有传回调地址该模块是用来获取用户信息**/
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY",
                "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com");
        /***下面的是获取用户信息**/
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        /**支付宝appKey**/
        PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");
    }

    /**
     * 更新个人信息
     */
    public void UpUserInfo() {
        // Posts an empty parameter map to the user-info endpoint. On success it parses the result
        // into UserInfo, saves it through saveUserInfo and posts EventCenter code 9. Nothing is
        // saved or posted when the result or the parsed user is null, and failures are ignored.
        HashMap<String, Object> params = new HashMap<>();
        ApiClient.requestNetPost(this, AppConfig.UserInfo, "", params, new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                Log.e("zy", "---------------------" + result);
                if (result != null) {
                    UserInfo user = FastJsonUtil.getObject(result, UserInfo.class);
                    if (user != null) {
                        saveUserInfo(user);
                        EventBus.getDefault().post(new EventCenter<String>(9));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
    /**
     * 消息推送
     *
     * @param notification_id
     * @param msg
     * @param count
     */
    public void MsgPush(int notification_id, String msg, int count) {
        // Shows a local notification that opens MainActivity when tapped. The badge number is
        // count + 1, so a count of 0 shows 1.
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);


        // 实例化通知栏构造器NotificationCompat.Builder：
        //使用传统方式构建，需要提供兼容库
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext());

// 设置Notification点击的动作（通过PendingIntent发送一个指定的Intent，系统被点击时会自动执行Intent指向的内容）
        Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and finishes
        // the activities above it, instead of stacking a new copy.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
// Notification在延时Intent指向了一个Activity
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mIntent, 0);

        mBuilder
                // 下拉的Title
                .setContentTitle("UU消息")
                // Notification主要内容
                .setContentText(msg)
// 上面的点击效果为Notification的主要内容
                .setContentIntent(pendingIntent)
                .setNumber(count + 1)
// 设置接受到消息的时间
                .setWhen(System.currentTimeMillis())
// 在收到通知时，手机默认的铃声
                .setDefaults(android.app.Notification.DEFAULT_ALL)
                .setTicker("UU消息:" + msg)
// 状态栏中的小图片
                .setSmallIcon(R.mipmap.logo);

        Notification notify = mBuilder.build();
//         设置点击Notification后自动消失
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // A repeated notification_id replaces the earlier notification rather than adding a second
        // one.
        manager.notify(notification_id, notify);
    }




    /**
     * Activities started but not yet stopped; 0 means none is visible.
     */
    private int countActivity = 0;

    //程序是否在前台/后台运行
    public static boolean isBackground;//判断 应用进入前台后台 监听
    /**
     * Public so other screens can set it; while it is true, a return to the foreground neither
     * clears isBackground nor shows the lock.
     */
    public static boolean isClick = false;//当前页选择了相册

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: in the background the count is 0, and the first start makes it 1. If
        // isBackground is true and isClick is false, the app is marked foreground and the lock
        // opens when it is enabled.
        countActivity++;
        if (countActivity == 1 && isBackground && !isClick) {
            Log.e("zy", "onActivityStarted: 应用进入前台");
            isBackground = false;
            // The lock setting is keyed by the stored user's phone; getUserInfo never returns
            // null, so a logged-out user yields a blank UserInfo.
            if (Storage.getOpenSafetyPwd(MyApp.getInstance().getUserInfo().getPhone())) {
                Intent intent = new Intent(activity, SafetyLockAty.class);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Paired with onActivityStarted; when moving between two activities the new one starts
        // before the old one stops, so the count stays above zero.
        countActivity--;
        Log.e("zy", "onActivityStopped: " + isRun(activity));
        // Background is recorded only when the count drops to zero, the activity is not being
        // recreated for a configuration change (a rotation), and isRun still finds this package
        // among the running tasks.
        if (countActivity <= 0 && !isBackground && !activity.isChangingConfigurations() && isRun(activity)) {
            //监听到应用进入后台
            Log.e("zy", "onActivityStarted: 应用进入后台");
            isBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * @param context 判断后台是否有我们的app
     */
    public boolean isRun(Context context) {
        // Scans up to 100 running tasks and returns true at the first one whose top or base
        // activity belongs to this package; false if none matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100).iterator();
        boolean isAppRunning = false;
        while (taskList.hasNext()) {
            ActivityManager.RunningTaskInfo info = taskList.next();
            if (info.topActivity.getPackageName().equals("com.zy.youyou")
                    || info.baseActivity.getPackageName().equals("com.zy.youyou")) {
                isAppRunning = true;
                Log.i("ActivityService isRun()", info.topActivity.getPackageName()
                        + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
                break;
            }
        }
        Log.i("ActivityService isRun()", "com.ad 程序   ...isAppRunning......" + isAppRunning);

        return isAppRunning;
    }
}
