/*
 * Password login screen. Two text watchers keep a flag per field that is true while the field has
 * more than 3 characters, and they switch the login button's background. A login tap proceeds only
 * when both flags are set. login() posts phone, password and Android ID to the login URL. On
 * success it saves the returned UserInfo to Storage and the app, then signs in to the Tencent IM
 * SDK. IM success opens MainActivity and closes this screen. The loading indicator shown before
 * the request is dismissed on request failure, IM failure or IM success.
 */
package com.zy.youyou.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.base.UserInfo;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.util.EaseCommonUtils;
import com.zy.youyou.util.SystemUtil;
import com.zy.youyou.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginAty extends BaseAty {

    TextView tvRegister;
    TextView tvLogin;
    TextView tvLoginCode;
    TextView tvForgetPassword;
    EditText etPhone;
    EditText etPassword;
    TextView tvBack;
    /**
     * Each flag is true while its field has more than 3 characters.
     */
    private boolean phontTag = false, pwdTag = false;


    @Override
    protected void initView() {
        tvRegister = findViewById(R.id.tv_register);
        tvLogin = findViewById(R.id.tv_login);
        tvLoginCode = findViewById(R.id.tv_login_code);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        tvBack = findViewById(R.id.tv_back);

        // Each of the five views sends its taps to onViewClicked through a method reference,
        // alongside the @OnClick binding.
        tvRegister.setOnClickListener(this::onViewClicked);
        tvLogin.setOnClickListener(this::onViewClicked);
        tvLoginCode.setOnClickListener(this::onViewClicked);
        tvForgetPassword.setOnClickListener(this::onViewClicked);
        tvBack.setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void initData() {
        // The back button is hidden on this screen.
        tvBack.setVisibility(View.GONE);
    }

    @Override
    protected void logicStart() {
        etPhone.setHint("请输入手机号/UU号");
    }

    @Override
    protected void setListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The flag needs at least 4 characters; for example, "1381" sets it and "138"
                // clears it.
                if (!TextUtils.isEmpty(editable) && editable.length() > 3) {
                    phontTag = true;
                    if (pwdTag) {
                        // The active background is used only when the other field's flag is also
                        // set.
                        tvLogin.setBackground(getResources().getDrawable(R.drawable.login_circle_bg1));
                    }
                } else {
                    phontTag = false;
                    // Any too-short field puts back the inactive background, whatever the other
                    // flag holds.
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.login_circle_bg));
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable) && editable.length() > 3) {
                    pwdTag = true;
                    if (phontTag) {
                        tvLogin.setBackground(getResources().getDrawable(R.drawable.login_circle_bg1));
                    }
                } else {
                    pwdTag = false;
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.login_circle_bg));
                }
            }
        });

    }

    @Override
    protected int getContentId() {
        return R.layout.aty_login;
    }

    @Override
    protected void onEventComing(EventCenter center) {
    }

    @OnClick({R.id.tv_back, R.id.tv_register, R.id.tv_login, R.id.tv_login_code, R.id.tv_forget_password})
    public void onViewClicked(View view) {
        // Only the register case sets intent, and it is launched after the switch; the other cases
        // start their screens directly.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_register:
                intent = new Intent(this, RegisterAty.class);
                break;
            case R.id.tv_login:
                // If either field has fewer than 4 characters, the tap does nothing.
                if (pwdTag && phontTag) {
                    login();
                }
                break;
            case R.id.tv_login_code://验证码登录
                // Code login replaces this screen. Forgotten password keeps it on the back stack.
                startActivity(new Intent(this, LoginAty2.class));
                finish();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, FindPwdAty.class));
                break;
            default:
        }
        if (intent != null) {
            startActivity(intent);
        }

    }

    private void login() {

        // With no network a toast is shown and the method returns before any loading indicator
        // appears.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        String passWord = etPassword.getText().toString().trim();
        showLoading(getString(R.string.Is_landing));

        Map<String, Object> params = new HashMap<>();
        // Both the phone and password values are trimmed before they are sent.
        params.put("phone", etPhone.getText().toString().trim());
        params.put("pwd", passWord);
        params.put("equipmentId", SystemUtil.getAndroidID());

        ApiClient.requestNetHandle(this, "", AppConfig.toLoginUrl, "", params, new ResultListener() {
            @Override
            public void onSuccess(String result, String _message) {
                if (result != null) {
                    UserInfo info = JSON.parseObject(result, UserInfo.class);
                    Storage.setPhone(info.getPhone());//用户手机号
                    Storage.setImgIcon(info.getUserImg());//用户头像
                    Storage.saveToken(info.getToken());//用户Token
                    // The id with "-jiuyou" appended is stored here, and the same string is used
                    // for the IM login below.
                    Storage.setUserId(info.getUserId() + "-jiuyou");
                    // Any verified value other than 0 counts as verified; isPayPsd is handled the
                    // same way.
                    if (info.getVerified() == 0) {
                        Storage.saveVerified(false);//没有实名认证
                    } else {
                        Storage.saveVerified(true);//实名
                    }
                    if (info.getIsPayPsd() == 0) {
                        Storage.savePaypwdStatus(false);//没有支付密码
                    } else {
                        Storage.savePaypwdStatus(true);//有支付密码
                    }
                    MyApp.getInstance().saveUserInfo(info);
                    // getSdkAppId must hold a decimal integer string, or Integer.parseInt throws
                    // NumberFormatException.
                    MyApp.getInstance().setConfig(Integer.parseInt(info.getTxConfig().getSdkAppId()));
                    TIMLogin(info.getUserId() + "-jiuyou", info.getTxConfig().getUserSig() + "");
                }
            }

            @Override
            public void onFailure(String _message) {
                dismissLoading();
                ToastUtil.toast(_message);
            }
        });

    }

    private void TIMLogin(String userIdNoPre, String userSig) {
        TIMManager.getInstance().login(
                userIdNoPre,
                userSig,
                new TIMCallBack() {
                    @Override
                    public void onError(final int code, String desc) {
                        // Failure handling runs on a new thread, not on the SDK callback's thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // For code 200 an IM logout is requested first and its result is
                                // ignored. Every failure then shows "登录失败" followed by the code.
                                if (code == 200) {
                                    TIMManager.getInstance().logout(new TIMCallBack() {
                                        @Override
                                        public void onError(int i, String s) {
                                        }

                                        @Override
                                        public void onSuccess() {
                                        }
                                    });
                                }
                                dismissLoading();
                                ToastUtil.toast("登录失败" + code);
                            }
                        }).start();
                    }

                    @Override
                    public void onSuccess() {
                        dismissLoading();
                        Intent intent = new Intent(LoginAty.this, MainActivity.class);
                        // MainActivity receives "isFrist" as true, and this login screen is
                        // closed.
                        intent.putExtra("isFrist", true);
                        startActivity(intent);
                        finish();
                    }
                });
    }
}
