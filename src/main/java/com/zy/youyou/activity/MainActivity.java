/*
 * Hosts the app's main screen as two pages in a pager that cannot be swiped: the home page and the
 * user page. The user page's back action returns to the home page. At start it asks for
 * permissions and registers three IM callbacks: new-message sound with per-conversation mute
 * lists, forced-offline handling and the unread counter. It also enables offline push with a
 * custom ring and registers the brand-specific push client. onDestroy removes the same three
 * listener instances. Scan results are routed by their text to a profile, group join, payment or
 * code check. A picked picture is compressed and uploaded as the user's background. Event codes 1
 * and 23 send the user back to login.
 */
package com.zy.youyou.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.log.QLog;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.activity.fragment.MainFragment;
import com.zy.youyou.activity.fragment.UserFragment;
import com.zy.youyou.base.ActivityStackManager;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.base.UserInfo;
import com.zy.youyou.bean.CodeInfo;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.bean.VideoListInfo;
import com.zy.youyou.broadcastReceiver.ThirdPushTokenMgr;
import com.zy.youyou.custview.MyViewPager;
import com.zy.youyou.eventbus.MessageEvent;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.interfaces.GlobalLayoutChangedListener;
import com.zy.youyou.interfaces.VideoChangeListener;
import com.zy.youyou.json.FastJsonUtil;
import com.zy.youyou.menu.Menu;
import com.zy.youyou.presenter.GlobalLayoutPresenter;
import com.zy.youyou.runtimepermissions.PermissionsManager;
import com.zy.youyou.runtimepermissions.PermissionsResultAction;
import com.zy.youyou.util.BeeAndVibrateManager;
import com.zy.youyou.util.ImageUtils;
import com.zy.youyou.util.VideoStorge;
import com.zy.youyou.video.TCVideoRecordActivity;

import huawei.android.hms.agent.HMSAgent;
import huawei.android.hms.agent.common.handler.ConnectHandler;
import huawei.android.hms.agent.push.handler.GetTokenHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the unread watcher, the pager's page listener, the layout-listener bridge to
 * GlobalLayoutPresenter and the video-change target, so the callbacks below are driven by those
 * sources rather than called locally.
 */
public class MainActivity extends BaseAty implements ConversationManagerKit.MessageUnreadWatcher, ViewPager.OnPageChangeListener, GlobalLayoutChangedListener, VideoChangeListener {


    /**
     * Both fragments are created once in initData and stay the pager's only pages: index 0 is this
     * one and index 1 is mUserFragment.
     */
    private MainFragment mMainFragment;
    private UserFragment mUserFragment;
    private MyViewPager mViewPager;
    private GlobalLayoutPresenter mPresenter;
    /**
     * Kept as a field after it is filled in logicStart and handed to TIMManager.
     */
    private TIMOfflinePushSettings settings;
    /**
     * Read from the launch intent extra "isFrist"; false when the extra is absent.
     */
    private boolean isFrist;
    /**
     * Path of the last picture chosen in the picker, either the cropped or the original file; it
     * is posted with event 108 once the upload succeeds.
     */
    private String img_path;
    /**
     * Stored at registration so onDestroy can remove this exact instance; an anonymous listener
     * could not be removed otherwise.
     */
    private TIMMessageListener messageListener;
    /**
     * Same reason as messageListener: TUIKit.removeIMEventListener needs the instance that was
     * added.
     */
    private IMEventListener imEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求忽略电池优化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                // startActivity throws when no activity resolves this settings action. Catching it
                // lets the main screen start anyway, without the prompt.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(this);
        // Read here because logicStart checks it later; a missing extra counts as false.
        isFrist = getIntent().getBooleanExtra("isFrist", false);
    }

    @Override
    public void setListener() {
    }

    @Override
    protected void initData() {
        mMainFragment = new MainFragment();
        mUserFragment = new UserFragment();
        Bundle bundle = new Bundle();
        // The user page receives false for isMainUserCenter in its argument bundle.
        bundle.putBoolean("isMainUserCenter", false);
        mUserFragment.setArguments(bundle);
        // Pressing back on the user page scrolls to page 0 with animation. The null check covers a
        // callback that arrives after the pager is gone.
        mUserFragment.setOnBackClickListener(new UserFragment.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (null != mViewPager) {
                    mViewPager.setCurrentItem(0, true);
                }
            }
        });
        // The order of this list fixes the page indices that onPageSelected, showUserInfo and the
        // back handler rely on: 0 is the main page and 1 is the user page.
        final List<Fragment> list = new ArrayList<>();
        list.add(mMainFragment);
        list.add(mUserFragment);
        // With scrolling off, pages change only through setCurrentItem, or after
        // setCanScroll(true) turns swiping back on.
        mViewPager.setCanScroll(false);
        // getItem returns the prebuilt fragments instead of new ones, so the mMainFragment and
        // mUserFragment fields stay the instances that are shown.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }

        });

        // Needs mViewPager, so initView must have run before initData; the add and remove
        // layout-listener callbacks below forward to this presenter.
        mPresenter = new GlobalLayoutPresenter(this, mViewPager);
    }

    @Override
    public void logicStart() {
        // Asks for every permission in the manifest, then registers the forced-offline handler
        // before any IM traffic is handled.
        requestPermissions();
        setCustomConfig();

        // If the IM SDK already has a logged-in user, auto_login is saved as true. Otherwise the
        // app's stored avatar is written to the IM profile field Tag_Profile_IM_Image, and both
        // outcomes of that call are ignored.
        if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            handleLogin(true);
        } else {
            UserInfo userInfo = MyApp.getInstance().getUserInfo();
            HashMap<String, Object> param = new HashMap<>();
            param.put("Tag_Profile_IM_Image", userInfo.getUserImg());
            TIMFriendshipManager.getInstance().modifySelfProfile(param, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        // Only the first message of a batch and its first element are looked at. Profile and group
        // tips never ring. Other messages ring only when the global sound switch is on and the
        // conversation is not muted. Group and one-to-one chats each read their own JSON list of
        // muted conversation ids, keyed by the user's phone. A null or empty list rings for every
        // conversation. For example, with the list ["g1"], a message in g1 shows the mute toast
        // and a message in g2 plays the ring and vibration.
        TIMManager.getInstance().addMessageListener(messageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                Log.e("zy", "msg-------------" + msgs.get(0).toString());
                TIMElem elem = msgs.get(0).getElement(0);
                TIMElemType type = elem.getType();
                if (type != TIMElemType.ProfileTips && type != TIMElemType.GroupTips) {
                    if (Storage.getMsgSound()) {
                        if (msgs.get(0).getConversation().getType().equals(TIMConversationType.Group)) {
                            String mutedJson = Storage.getGroupMsgRing(MyApp.getInstance().getUserInfo().getPhone());
                            List<String> mutedIds = new Gson().fromJson(mutedJson, new TypeToken<List<String>>() {
                            }.getType());
                            if (mutedIds != null && mutedIds.size() > 0) {
                                if (mutedIds.contains(msgs.get(0).getMessageLocator().getConversationId())) {
                                    ToastUtil.toastShortMessage("群组消息免打扰");
                                } else {
                                    BeeAndVibrateManager.playBeeAndVibrate(MainActivity.this, 0, new BeeAndVibrateManager.PlayerCompleteListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {

                                        }
                                    });
                                }
                            } else {
                                BeeAndVibrateManager.playBeeAndVibrate(MainActivity.this, 0, new BeeAndVibrateManager.PlayerCompleteListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {

                                    }
                                });
                            }
                        } else if (msgs.get(0).getConversation().getType().equals(TIMConversationType.C2C)) {
                            String mutedJson = Storage.getChatMsgRing(MyApp.getInstance().getUserInfo().getPhone());
                            List<String> mutedIds = new Gson().fromJson(mutedJson, new TypeToken<List<String>>() {
                            }.getType());
                            if (mutedIds != null && mutedIds.size() > 0) {
                                if (mutedIds.contains(msgs.get(0).getMessageLocator().getConversationId())) {
                                    ToastUtil.toastShortMessage("单聊消息免打扰");
                                } else {
                                    BeeAndVibrateManager.playBeeAndVibrate(MainActivity.this, 0, new BeeAndVibrateManager.PlayerCompleteListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {

                                        }
                                    });
                                }
                            } else {
                                BeeAndVibrateManager.playBeeAndVibrate(MainActivity.this, 0, new BeeAndVibrateManager.PlayerCompleteListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {

                                    }
                                });
                            }

                        }
                    }
                }
                // Returning false leaves the messages available to the other listeners registered
                // with TIMManager.
                return false;
            }
        });

        MyApp.getInstance().UpUserInfo();

        // Copies the user's saved sound preference into Storage, which the message listener above
        // reads on each new message.
        Storage.setMsgSound(MyApp.getInstance().getUserInfo().isOpenSound());
        //添加未读消息计数监听
        ConversationManagerKit.getInstance().addUnreadWatcher(this);

        AppConfig.checkVersion(this, false, false);

        //推送
        OpenVivoPush();

        //离线推送
        settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);//需要开启离线推送

        settings.setC2cMsgRemindSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.call_message_ring));
        settings.setGroupMsgRemindSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.call_message_ring));

        TIMManager.getInstance().setOfflinePushSettings(settings);

        if (isFrist) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {
        // Code 1 closes every activity, clears the stored user info and opens LoginAty1. Code 23
        // first logs out of IM and navigates only if that succeeds; on error it just asks the user
        // to log in again and stays here. Any other code is ignored.
        if (eventCenter.getEventCode() == 1) {
            ActivityStackManager.getInstance().killAllActivity();
            Storage.ClearUserInfo();
            startActivity(new Intent(MainActivity.this, LoginAty1.class));
            finish();
        } else if (eventCenter.getEventCode() == 23) {
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    ToastUtil.toastShortMessage("请重新登录");
                }

                @Override
                public void onSuccess() {
                    ActivityStackManager.getInstance().killAllActivity();
                    startActivity(new Intent(MainActivity.this, LoginAty1.class));
                    finish();
                }
            });
        }
    }

    /**
     * 未读消息监听回调
     *
     * @param count 未读消息数
     */
    @Override
    public void updateUnread(int count) {
        // The unread count is forwarded over EventBus, so any subscriber can update its badge
        // without holding this activity. Sticky: the home page's view is made after the first total.
        EventBus.getDefault().postSticky(new MessageEvent(count));
    }

    /**
     * 保存自动登录标记并跳转到登录页
     *
     * @param needGuide 是否自动登录
     */
    public void login(boolean needGuide) {

        // Saves the auto_login flag before opening LoginAty with logout=true. This method does not
        // finish the activity; the forced-offline handler calls finish itself.
        handleLogin(needGuide);
        Intent intent = new Intent(this, LoginAty.class);
        intent.putExtra("logout", true);
        startActivity(intent);
    }

    /**
     * 保存自动登录标记
     *
     * @param needGuide 是否自动登录
     */
    private void handleLogin(boolean needGuide) {
        // Writes to the private "userInfo" preferences under the key auto_login. commit writes
        // synchronously on the calling thread before the method returns.
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("auto_login", needGuide);
        editor.commit();
    }

    private void setCustomConfig() {
        // On a forced logout the user sees a long toast, auto_login is saved as false, the login
        // screen opens and this activity finishes. Disconnects are ignored.
        TUIKit.addIMEventListener(imEventListener = new IMEventListener() {
            @Override
            public void onForceOffline() {
                ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
                login(false);
                finish();
            }

            @Override
            public void onDisconnected(int code, String desc) {

            }
        });
    }

    /**
     * Public so other screens can turn swiping back on; it is a no-op before initView has set the
     * pager.
     */
    public void setCanScroll(boolean isScroll) {
        if (mViewPager != null) {
            mViewPager.setCanScroll(isScroll);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 tells the main page it is visible again. Page 1 tells it that it is hidden and
        // reloads the user page's data each time that page is selected, including through
        // showUserInfo.
        if (position == 0) {
            if (mMainFragment != null) {
                mMainFragment.hiddenChanged(false);
            }
        } else if (position == 1) {
            if (mMainFragment != null) {
                mMainFragment.hiddenChanged(true);
            }
            if (mUserFragment != null) {
                mUserFragment.loadData();

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void addLayoutListener() {
        // The null check covers calls that come before initData has created the presenter, or
        // during teardown.
        if (null != mPresenter) {
            mPresenter.addLayoutListener();
        }
    }

    @Override
    public void removeLayoutListener() {
        if (null != mPresenter) {
            mPresenter.removeLayoutListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Teardown undoes the registrations above: pager listeners, the presenter's layout
        // listener and resources, cached video data, then the IM listeners. super.onDestroy runs
        // last.
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
        removeLayoutListener();
        if (null != mPresenter) {
            mPresenter.release();
        }
        VideoStorge.getInstance().clear();
        // titles is a static field on ConversationListLayout, so it outlives this activity unless
        // it is reset here.
        ConversationListLayout.titles = null;
        TIMManager.getInstance().removeMessageListener(messageListener);
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
        TUIKit.removeIMEventListener(imEventListener);
        super.onDestroy();
    }

    /**
     * Jumping to index 1 fires onPageSelected, which reloads the user page's data.
     */
    public void showUserInfo() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1, true);
        }
    }


    @Override
    public void changeVideo(VideoListInfo.ListBean listBean) {
        if (listBean != null) {

            if (mUserFragment != null) {
            }
        }
    }


    private void startVideoRecord() {
        Intent intent = new Intent(this, TCVideoRecordActivity.class);
        startActivity(intent);
    }

    public void checkVideoPermission() {
        // Below API 23 permissions are granted at install time, so recording starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startVideoRecord();
            return;
        }
        // Recording needs audio, camera and both storage permissions. If any one is missing, all
        // four are requested together under code 101.
        if (
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                                PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED) {
            startVideoRecord();
        } else {
            // The grant result arrives in onRequestPermissionsResult, which starts recording once
            // all four are granted.
            requestPermissions(new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every result is passed to PermissionsManager first, so its pending actions (such as the
        // one from requestPermissions) still hear about it. Only code 101 with a non-empty, fully
        // granted result starts recording; an empty result means the request was cancelled.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        if (requestCode == 101 && grantResults.length > 0 && isAllGranted(permissions, grantResults)) {
            startVideoRecord();
        }
    }

    /**
     * Stops at the first denied entry and shows a tip for that permission alone. For example,
     * results [granted, denied, denied] for [RECORD_AUDIO, CAMERA, READ_EXTERNAL_STORAGE] show
     * only the camera message and return false.
     */
    private boolean isAllGranted(String[] permissions, int[] grantResults) {
        boolean allGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                showTip(permissions[i]);

                break;
            }
        }
        return allGranted;
    }

    private void showTip(String permission) {
        // Reading and writing storage share one message. Any permission not listed here is denied
        // without a tip.
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                ToastUtil.toastShortMessage(getString(R.string.storage_permission_refused));
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                ToastUtil.toastShortMessage(getString(R.string.storage_permission_refused));
                break;
            case Manifest.permission.CAMERA:
                ToastUtil.toastShortMessage(getString(R.string.camera_permission_refused));
                break;
            case Manifest.permission.RECORD_AUDIO:
                ToastUtil.toastShortMessage(getString(R.string.record_audio_permission_refused));
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                ToastUtil.toastShortMessage(getString(R.string.location_permission_refused));
                break;
        }
    }

    /**
     * TargetApi only silences the API-level lint check. The grant and deny callbacks are empty, so
     * the result has no effect here beyond what PermissionsManager does itself.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {


            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned text is matched in order: user link, group link, payment JSON, digits-only
        // code, and anything else is rejected. In a link the id lies between the marker and the
        // last slash. For example, "…/qrCode/user/abc/x" cuts out "qrCode/user/abc", and removing
        // the marker leaves "abc".
        if (requestCode == Menu.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                if (content.contains("qrCode/user/")) {
                    String userPath = content.substring(content.indexOf("qrCode/user/"), content.lastIndexOf("/"));
                    String uid = userPath.replace("qrCode/user/", "");
                    ChatInfo info = new ChatInfo();
                    info.setId(uid);
                    Intent intentwit = new Intent(this, FriendProfileActivity1.class);
                    intentwit.putExtra("content", info);
                    startActivity(intentwit);

                } else if (content.contains("qrCode/group/")) {
                    // Group ids are URL-decoded after being cut out, so "a%20b" becomes "a b". An
                    // unsupported charset only logs and opens nothing.
                    String groupPath = content.substring(content.indexOf("qrCode/group/"), content.lastIndexOf("/"));
                    String uid = groupPath.replace("qrCode/group/", "");
                    try {
                        uid = URLDecoder.decode(uid, "utf-8");
                        Intent in = new Intent(this, JoinGroupAty.class);
                        in.putExtra("groupId", uid);
                        startActivity(in);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else if (content.contains("userId") && content.contains("headImg")) {
                    // Text containing both userId and headImg is taken as a payment code and
                    // parsed with FastJson. A null result, or any parse exception, opens no
                    // payment screen.
                    Log.e("zy", "收付款二维码:" + content);
                    try {
                        CodeInfo info = FastJsonUtil.getObject(content, CodeInfo.class);
                        if (info == null) {
                            ToastUtil.toastShortMessage("无法识别该二维码");
                            return;
                        }
                        Intent intent = new Intent(this, PaymentMoneyAty.class);
                        intent.putExtra("codeInfo", info);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.isDigitsOnly(content)) {
                    // A digits-only code is checked with the server first; the collection screen
                    // opens only after that check succeeds.
                    VerferiedCode(content);
                } else {
                    ToastUtil.toastShortMessage("无法识别该二维码");
                }
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used. A cropped file is preferred over the original.
            if (selectList.size() > 0) {
                if (selectList.get(0).isCut()) {
                    img_path = selectList.get(0).getCutPath();
                } else {
                    img_path = selectList.get(0).getPath();

                }
                ImgBg(img_path);
            }

        }
    }

    /**
     * Decodes the picked file, compresses it and writes it as "<current millis>.png". It is then
     * uploaded to the upHead endpoint with type=bgImg. On success the response body becomes the
     * saved user's bgImg, and event 108 carries the local path in img_path to subscribers.
     */
    private void ImgBg(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        bitmap = ImageUtils.compressQuality(bitmap);
        String imgname = System.currentTimeMillis() + ".png";
        File bgImg = ImageUtils.bitmapToFile(bitmap, imgname); // 保存路径

        Map<String, Object> params = new HashMap<>();
        params.put("type", "bgImg");
        // Both outcomes show the server's message through the app's own ToastUtil, not the one
        // from the UI kit.
        ApiClient.requestNetHandleFile(MainActivity.this, AppConfig.upHead, "", bgImg, params, new ResultListener() {
            @Override
            public void onSuccess(String responseBody, String msg) {
                com.zy.youyou.util.ToastUtil.show(msg);
              UserInfo info=  MyApp.getInstance().getUserInfo();
              info.setBgImg(responseBody);
                MyApp.getInstance().saveUserInfo(info);
                EventBus.getDefault().post(new EventCenter<>(108, img_path));
            }

            @Override
            public void onFailure(String msg) {
                com.zy.youyou.util.ToastUtil.show(msg);
            }
        });
    }

    /**
     * Each brand check is independent, and a device matches at most the branch for its brand. One
     * branch connects to the push agent and then requests a token. Another turns push on and, on
     * state 0, stores the registration id in ThirdPushTokenMgr and sends it on to the IM SDK.
     * Another registers with its push client.
     */
    private void OpenVivoPush() {
        //华为推送
        if (IMFunc.isBrandHuawei()) {
            HMSAgent.connect(MainActivity.this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    QLog.i("zy", "huawei push HMS connect end:" + rst);
                }
            });
            getHuaWeiPushToken();

        }
        //VIVO推送
        if (IMFunc.isBrandVivo()) {
            PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (state == 0) {
                        String regId = PushClient.getInstance(getApplicationContext()).getRegId();
                        QLog.i("zy", "vivopush open vivo push success regId = " + regId);
                        //返回0表示成功，然后获取regId
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(regId);
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    } else {
                        //VIVO 推送服务器连接失败
                        QLog.i("zy", "vivopush open vivo push fail state = " + state);
                    }
                }
            });
        }
        //Meizu
        if (IMFunc.isBrandMeizu()) {

        }
        //XiaoMi
        if (IMFunc.isBrandXiaoMi()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        if (IMFunc.isBrandOppo()) {


        }

    }

    private void getHuaWeiPushToken() {
        // Only the result code is logged here; the token itself is not read in this callback.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                Log.i("zy", "huawei push get token result code: " + rtnCode);
            }
        });
    }


    /**
     * Sends the scanned digits as toUserPaymentCode. On success the collection screen opens with
     * the same digits as the extra "number"; on failure the server's message is shown as a toast.
     */
    private void VerferiedCode(String content) {
        Map<String, Object> Param = new HashMap<>();
        Param.put("toUserPaymentCode", content);
        ApiClient.requestNetPost(MainActivity.this, AppConfig.VerferiedCode, "", Param, new ResultListener() {
            @Override
            public void onSuccess(String responseBody, String msg) {
                Intent intent = new Intent(MainActivity.this, CollectionMoneyAty.class);
                intent.putExtra("number", content);
                startActivity(intent);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.toastShortMessage(msg);
            }
        });
    }


}
