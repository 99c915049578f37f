/*
 * Builds the personal center screen: a header with avatar, nickname and id, and a five-row menu
 * whose taps open wallet, recharge, scan, settings and about screens. The wallet row is gated by
 * isVerification, the stored pay-password status and the stored gesture. When the user is not
 * verified, the row asks the server for the verification status and routes from that answer.
 * onResume and the EventBus events 888 and 107 re-read the user info and reset isVerification and
 * the stored pay-password flag. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroyView, so the pair matches across view rebuilds.
 */
package com.zy.youyou.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.activity.AboutAppAty;
import com.zy.youyou.activity.CircleListAty;
import com.zy.youyou.activity.InformationAty;
import com.zy.youyou.activity.PrepaidRechargeAty;
import com.zy.youyou.activity.SetActivity;
import com.zy.youyou.activity.UnLockAty;
import com.zy.youyou.activity.UserInfoAty;
import com.zy.youyou.activity.WallteAty;
import com.zy.youyou.activity.adapter.MineItemAdp;
import com.zy.youyou.base.BaseFgm;
import com.zy.youyou.base.Storage;
import com.zy.youyou.base.UserInfo;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.bean.MineItemBean;
import com.zy.youyou.bean.VerifiedInfo;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.json.FastJsonUtil;
import com.zy.youyou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends BaseFgm {

    RecyclerView mineRecy;
    private View view;
    private UserInfo userInfo;
    private MineItemAdp mineItemAdp;
    RelativeLayout rlCircle;
    ShapeImageView imgHead;
    TextView tvNickname;
    TextView tvFollow;
    RelativeLayout rlFollow;
    TextView tvUuId;
    TextView tvFans;
    ImageView imgCircle;
    RelativeLayout rlUserInfo;

    /**
     * Decides whether the wallet row opens the wallet directly or first checks verification with
     * the server. It is true only when the latest user info has getVerified() == 1.
     */
    boolean isVerification = false;

    //  显示资源
    private int[] mine_imgIcon;
    /**
     * Index i pairs with mine_imgIcon[i] and with case i in the item click switch, so reordering
     * must change all three together. The build loop runs to mine_imgIcon.length, so a shorter
     * name array would throw.
     */
    private String[] mine_itemName = {"我的钱包", "充值中心", "扫一扫", "系统设置", "关于我们"};
    private List<MineItemBean> beanList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.fragment_personal_center, null);

        // Registered here and unregistered in onDestroyView(), as the view may be made again.
        EventBus.getDefault().register(this);

        initView();
        initData();
        return view;
    }

    private void initView() {
        mineRecy = view.findViewById(R.id.mine_recy);
        rlCircle = view.findViewById(R.id.rl_circle);
        imgHead = view.findViewById(R.id.img_head);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvFollow = view.findViewById(R.id.tv_follow);
        rlFollow = view.findViewById(R.id.rl_follow);
        tvUuId = view.findViewById(R.id.tv_uuId);
        tvFans = view.findViewById(R.id.tv_fans);
        imgCircle = view.findViewById(R.id.img_circle);
        rlUserInfo = view.findViewById(R.id.rl_userinfo);

    }
    /**
     * Runs on every view creation and fills the header, the menu list and the click handlers from
     * the current MyApp user info.
     */
    private void initData() {
        userInfo = MyApp.getInstance().getUserInfo();
        // Same rule as the payment screen: a value containing "http" is a full URL, otherwise it
        // is appended to AppConfig.ImageMainUrl. The default avatar shows while loading.
        if(userInfo.getUserImg().contains("http")){
            Glide.with(this).load(userInfo.getUserImg()).apply(new RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(imgHead);
        }else {
            Glide.with(this).load(AppConfig.ImageMainUrl + userInfo.getUserImg()).apply(new RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(imgHead);
        }

        tvNickname.setText(userInfo.getNickName());
        tvUuId.setText("优优号:" + userInfo.getUuid());
        mine_imgIcon = new int[]{R.mipmap.wodeqianbao, R.mipmap.chongzhi, R.mipmap.saoyisao, R.mipmap.shezi, R.mipmap.guanyuwom};

        // This starts from the cached value in Storage. onResume() and the 888/107 events later
        // overwrite isVerification from userInfo.
        isVerification = Storage.getVerified();

        // beanList is a field that outlives the view, so without this clear each rebuilt view
        // would append the five rows again, giving 10, then 15.
        beanList.clear();
        for (int i = 0; i < mine_imgIcon.length; i++) {
            beanList.add(new MineItemBean(mine_itemName[i], mine_imgIcon[i]));
        }

        mineItemAdp = new MineItemAdp(beanList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mineRecy.setLayoutManager(manager);
        mineRecy.setAdapter(mineItemAdp);

        // Set by hand so these two rows go through the same switch as the annotated handler.
        rlCircle.setOnClickListener(this::onViewClicked);
        rlUserInfo.setOnClickListener(this::onViewClicked);
        mineItemAdp.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = null;
                switch (position) {
                    case 0:
                        //我的钱包
                        if (!isVerification) { //未实名认证
                            // No intent is built on this path. GetVerifiedStatus() starts the next
                            // screen asynchronously, so intent stays null and nothing starts
                            // below.
                            GetVerifiedStatus();
                        } else {
                            if (!Storage.getPaypwdStatus()) {
                                // Verified but no payment password set (read from Storage at the
                                // tap): the wallet opens in "setPwd" mode.
                                intent = new Intent(getContext(), WallteAty.class);
                                intent.putExtra("type", "setPwd");
                            } else {
                                // Pay password set: no stored gesture opens the wallet with no
                                // "type" extra, and a stored gesture opens the unlock screen in
                                // "read" mode first.
                                if (Storage.getGesture() == null || TextUtils.isEmpty(Storage.getGesture())) {
                                    intent = new Intent(getContext(), WallteAty.class);
                                } else {
                                    intent = new Intent(getContext(), UnLockAty.class);
                                    intent.putExtra("type", "read");
                                }
                            }
                        }
                        break;
                    case 1:
                        intent = new Intent(getContext(), PrepaidRechargeAty.class);
                        break;

                    case 2:
                        Intent sao = new Intent(getContext(), CaptureActivity.class);
                        // 扫码界面配置：提示音、震动、扫描框颜色等
                        ZxingConfig config = new ZxingConfig();
                        config.setPlayBeep(true);
                        config.setShake(false);
                        config.setDecodeBarCode(false);
                        config.setReactColor(R.color.colorAccent);
                        config.setFrameLineColor(R.color.colorAccent);
                        config.setScanLineColor(R.color.colorAccent);
                        config.setFullScreenScan(false);
                        sao.putExtra("zxingConfig", config);
                        // Started through the host activity with request code 200, so the scan
                        // result arrives in the activity's onActivityResult, not this fragment's.
                        // intent stays null, which prevents a second start below.
                        getActivity().startActivityForResult(sao, 200);
                        break;
                    case 3://系统设置
                        intent = new Intent(getContext(), SetActivity.class);
                        break;
                    case 4://关于我们
                        intent = new Intent(getContext(), AboutAppAty.class);
                        break;
                    default:
                        break;
                }
                // Null when the row started its own screen (scan), went to the server (unverified
                // wallet), or the position is unknown.
                if (intent != null) {
                    startActivity(intent);
                }

            }
        });

    }


    /**
     * POSTING runs the handler on the poster's thread, so the setText and Glide calls here need
     * events 888 to be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refresh(EventCenter event) {
        // 888 refreshes the header and both flags. 107 refreshes only the flags. Any other code is
        // ignored.
        if (event.getEventCode() == 888) {
            userInfo = MyApp.getInstance().getUserInfo();
            if(userInfo.getUserImg().contains("http")){
                Glide.with(this).load(userInfo.getUserImg()).apply(new RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(imgHead);
            }else {
                Glide.with(this).load(AppConfig.ImageMainUrl + userInfo.getUserImg()).apply(new RequestOptions().placeholder(R.mipmap.img_default_avatar)).into(imgHead);
            }
            tvNickname.setText(userInfo.getNickName());
            tvUuId.setText("优优号:" + userInfo.getUuid());
            //是否实名
            if (userInfo.getVerified() == 1) {
                isVerification = true;
            } else {
                isVerification = false;
            }
            //是否设置支付密码
            if (userInfo.getIsPayPsd() == 0) {
                Storage.savePaypwdStatus(false);
            } else {
                Storage.savePaypwdStatus(true);
            }

        }else if(event.getEventCode()==107){
            userInfo = MyApp.getInstance().getUserInfo();
            //是否实名
            if (userInfo.getVerified() == 1) {
                isVerification = true;
            } else {
                isVerification = false;
            }
            //是否设置支付密码
            if (userInfo.getIsPayPsd() == 0) {
                Storage.savePaypwdStatus(false);
            } else {
                Storage.savePaypwdStatus(true);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks MyApp to update the user info, then reads getUserInfo() right away, so the flags
        // reflect whatever that call returns at this moment.
        MyApp.getInstance().UpUserInfo();
        userInfo = MyApp.getInstance().getUserInfo();
        //是否实名
        if (userInfo.getVerified() == 1) {
            isVerification = true;
        } else {
            isVerification = false;
        }
        //是否设置支付密码
        if (userInfo.getIsPayPsd() == 0) {
            Storage.savePaypwdStatus(false);
        } else {
            Storage.savePaypwdStatus(true);
        }
    }

    /**
     * Pairs with the register in onCreateView. Without it a rebuilt view would register twice, and
     * EventBus rejects a second registration of the same subscriber.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The fans and follow rows are matched but start nothing.
     */
    @OnClick({R.id.rl_fans, R.id.rl_follow, R.id.rl_circle, R.id.rl_userinfo})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_fans:
                break;
            case R.id.rl_follow:
                break;
            case R.id.rl_circle: //我的朋友圈
                intent = new Intent(getContext(), CircleListAty.class);
                // Strips the "-jiuyou" suffix from the stored id, e.g. "123-jiuyou" becomes "123".
                // Nickname and avatar come from the userInfo last read.
                intent.putExtra("userId",Storage.getUserId().replace("-jiuyou",""));
                intent.putExtra("userImg",userInfo.getUserImg());
                intent.putExtra("userName",userInfo.getNickName());
                break;
            case R.id.rl_userinfo:  //个人资料
                // Refreshes user info before the profile screen opens.
                MyApp.getInstance().UpUserInfo();
                intent = new Intent(getContext(), UserInfoAty.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Maps the server status to a screen: -1 opens the verification form, 0 shows an "under
     * review" dialog whose two buttons only dismiss it, 1 opens the wallet flow, and 400 shows a
     * toast and reopens the form. Any other status does nothing.
     */
    private void GetVerifiedStatus() {
        ApiClient.requestNetPost(getContext(), AppConfig.VerifiedStatus, "",null, new ResultListener() {
            @Override
            public void onSuccess(String result,String msg) {
                Log.e("zy", result);
                VerifiedInfo verifiedInfo = FastJsonUtil.getObject(result, VerifiedInfo.class);
                if (verifiedInfo.getStatus() == -1) {  //未认证
                    Intent intent = new Intent(getContext(), InformationAty.class);
                    intent.putExtra("type", "verification");
                    startActivity(intent);

                } else if (verifiedInfo.getStatus() == 0) {  //认证中

                    new AlertDialog.Builder(getContext())
                            .setMessage("身份已提交，正在审核中...")
                            .setCancelable(false)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();


                } else if (verifiedInfo.getStatus() == 1) { //认证成功（钱包请求）
                    // Persists the verified state for the next initData(). The isVerification
                    // field itself is left for onResume and the events to update.
                    Storage.saveVerified(true);
                    Intent intent;
                    // On this path the route depends only on the gesture. No gesture opens the
                    // wallet in "setPwd" mode, and a gesture opens the unlock screen in "read"
                    // mode.
                    if (Storage.getGesture() == null || TextUtils.isEmpty(Storage.getGesture())) {
                        intent = new Intent(getContext(), WallteAty.class);
                        intent.putExtra("type", "setPwd");
                    } else {
                        intent = new Intent(getContext(), UnLockAty.class);
                        intent.putExtra("type", "read");
                    }
                    startActivity(intent);

                } else if (verifiedInfo.getStatus() == 400) { //认证失败（重新提交）
                    ToastUtil.toast("审核失败，请重新上传认证");
                    Intent intent = new Intent(getContext(), InformationAty.class);
                    intent.putExtra("type", "verification");
                    startActivity(intent);
                }

            }

            // Failures are ignored, so a failed status request leaves the wallet tap with no
            // visible effect.
            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
