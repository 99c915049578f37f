/*
 * Signs a user in with a phone number and an SMS verification code. initView binds the views and
 * routes taps to onViewClicked, and initData turns the password field into a numeric code field.
 * logicStart builds the 60-second timer, which SendCode starts once the server accepts a code
 * request. Two text watchers keep phontTag and pwdTag in step with the field lengths and recolour
 * the login button. A login tap posts the phone, code and device id, stores the returned user
 * data, then logs into the Tencent IM SDK and opens MainActivity when that succeeds.
 */
package com.zy.youyou.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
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

public class LoginAty2 extends BaseAty {
    TextView tvCountry;
    TextView tvRegister;
    TextView tvLogin;
    TextView tvLoginCode;
    TextView tvForgetPassword;
    EditText etPhone;
    EditText etPassword;
    TextView tvBack;
    TextView tvSendCode;
    View line;
    /**
     * Built by countDown, started only from SendCode's success callback and cancelled in
     * onDestroy, so countDown must have run before either of those or the timer is null.
     */
    private CountDownTimer timer;

    /**
     * Each flag is true while its field is past its threshold.
     */
    private boolean phontTag = false, pwdTag = false;

    @Override
    protected void initView() {
        tvCountry = findViewById(R.id.tv_country);
        tvRegister = findViewById(R.id.tv_register);
        tvLogin = findViewById(R.id.tv_login);
        tvLoginCode = findViewById(R.id.tv_login_code);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        tvBack = findViewById(R.id.tv_back);
        tvSendCode = findViewById(R.id.tv_send_code);
        line = findViewById(R.id.line);
        // All five views share one click handler that dispatches on view id, and tvBack's listener
        // is replaced later in setListener.
        tvRegister.setOnClickListener(this::onViewClicked);
        tvLogin.setOnClickListener(this::onViewClicked);
        tvLoginCode.setOnClickListener(this::onViewClicked);
        tvForgetPassword.setOnClickListener(this::onViewClicked);
        tvBack.setOnClickListener(this::onViewClicked);
        tvForgetPassword.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        //更改为密码登录
        tvLoginCode.setText("密码登录");
        // On this screen the field named etPassword holds the SMS code, not a password.
        etPassword.setHint("请输入验证码");
        etPassword.setMaxEms(9);
        etPassword.setMaxLines(9);
        // A numeric input type brings up a number keyboard, and setLines(1) keeps the code on one
        // line.
        etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        etPassword.setLines(1);
        tvBack.setVisibility(View.GONE);
        tvRegister.setVisibility(View.INVISIBLE);
        line.setVisibility(View.VISIBLE);
        tvCountry.setVisibility(View.VISIBLE);
        tvSendCode.setVisibility(View.VISIBLE);
    }

    @Override
    protected void logicStart() {
        // This only constructs the timer; it does not start it, so the send-code label is
        // unchanged until a code request succeeds.
        countDown();
    }

    @Override
    protected void setListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The phone counts as ready at six or more characters: "12345" clears the flag and
                // resets the button to the inactive background, while "123456" sets it, and the
                // active background appears only if the code is ready too.
                if (!TextUtils.isEmpty(editable) && editable.length() > 5) {
                    phontTag = true;
                    if (pwdTag)
                        tvLogin.setBackground(getResources().getDrawable(R.drawable.login_circle_bg1));
                } else {
                    phontTag = false;
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.login_circle_bg));
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code counts as ready at four or more characters: "123" clears pwdTag, "1234"
                // sets it and lights the button when the phone is also ready.
                if (!TextUtils.isEmpty(editable) && editable.length() > 3) {
                    pwdTag = true;
                    if (phontTag)
                        tvLogin.setBackground(getResources().getDrawable(R.drawable.login_circle_bg1));
                } else {
                    pwdTag = false;
                    tvLogin.setBackground(getResources().getDrawable(R.drawable.login_circle_bg));
                }
            }
        });

        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendCode();
            }
        });
        // Overrides the listener set in initView; both paths end in finish().
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    @OnClick({R.id.tv_forget_password, R.id.tv_register, R.id.tv_login, R.id.tv_login_code, R.id.tv_back})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // Opens the password login screen and finishes this one, so the two login modes don't
            // stack on each other.
            case R.id.tv_login_code:
                startActivity(new Intent(this, LoginAty.class));
                finish();
                break;
            case R.id.tv_register:
                // Only this case fills intent; it is launched after the switch at the bottom of
                // the method.
                intent = new Intent(this, RegisterAty.class);
                break;
            case R.id.tv_login:
                // Taps on login while either field is below its threshold are silently ignored.
                if (pwdTag && phontTag) {
                    login();
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    private void login() {
        // The network check comes before showLoading, so going offline never leaves a spinner on
        // screen.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }

        final String authCode = etPassword.getText().toString().trim();


        showLoading(getString(R.string.Is_landing));

        Map<String, Object> map = new HashMap<>();
        map.put("phone", etPhone.getText().toString().trim());
        map.put("authCode", authCode);
        // "authCode" marks this request as a code login, as opposed to a password login.
        map.put("type", "authCode");
        map.put("equipmentId", SystemUtil.getAndroidID());

        // onSuccess does not dismiss the loading dialog; it stays up through the IM login and is
        // dismissed in TIMLogin's callbacks.
        ApiClient.requestNetHandle(this, "", AppConfig.toLoginUrl, "", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        if (data != null) {
                            UserInfo userInfo = JSON.parseObject(data, UserInfo.class);
                            Storage.setPhone(userInfo.getPhone());
                            //自定义id拼接
                            Storage.setUserId(userInfo.getUserId() + "-jiuyou");
                            Storage.setImgIcon(userInfo.getUserImg());
                            Storage.saveToken(userInfo.getToken());
                            //保存信息
                            MyApp.getInstance().saveUserInfo(userInfo);
                            // A verified value of 0 is stored as false, and any other value as
                            // true; the pay-password flag below follows the same rule.
                            if (userInfo.getVerified() == 0) {
                                Storage.saveVerified(false);
                            } else {
                                Storage.saveVerified(true);
                            }
                            if (userInfo.getIsPayPsd() == 0) {
                                Storage.savePaypwdStatus(false);
                            } else {
                                Storage.savePaypwdStatus(true);
                            }
                            //保存腾讯服务的配置
                            MyApp.getInstance().setConfig(Integer.parseInt(userInfo.getTxConfig().getSdkAppId()));
                            //腾讯登录
                            TIMLogin(userInfo.getUserId() + "-jiuyou", userInfo.getTxConfig().getUserSig() + "");
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissLoading();
                        ToastUtil.toast(message);
                    }
                });
    }

    private void TIMLogin(String userId, String userSig) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(final int code, final String msg) {
                // The failure work runs on a new thread. For code 200 it first logs out of the IM
                // SDK and ignores the result. In every case it dismisses the loading dialog and
                // shows the code, for example "登录失败6208".
                new Thread(new Runnable() {

                    @Override
                    public void run() {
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
                // On IM success the loading dialog is dismissed, MainActivity opens, and this
                // screen finishes so Back does not return to login.
                dismissLoading();
                //页面跳转
                Intent intent = new Intent(LoginAty2.this, MainActivity.class);
                // The key is spelled "isFrist" as it stands, and the receiving screen must read
                // the same key.
                intent.putExtra("isFrist", true);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * description: 发送验证码
     */
    private void SendCode() {
        Map<String, Object> map = new HashMap<>();
        // "login" asks for a code meant for sign-in; the phone is sent trimmed, without the length
        // check the login button uses.
        map.put("type", "login");
        map.put("phone", etPhone.getText().toString().trim());

        ApiClient.requestNetPost(this, AppConfig.getPhoneCodeUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                ToastUtil.show(msg);
                // The countdown starts only after a successful request, so after a failure the
                // button stays enabled for a retry.
                timer.start();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * description: 计时器
     */
    private void countDown() {
        // Counts 60000 ms in 1000 ms ticks. Each tick shows whole seconds left by integer division
        // (59980 ms shows "59s后重新获取") and keeps the button disabled. onFinish restores the label
        // and enables the button again.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
                tvSendCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvSendCode.setText("获取验证码");
                tvSendCode.setEnabled(true);
            }
        };
    }


    @Override
    protected void onEventComing(EventCenter center) {

    }

    @Override
    protected int getContentId() {
        return R.layout.aty_login;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching views after the activity is gone; it relies on
        // countDown having created the timer.
        timer.cancel();
        super.onDestroy();
    }
}
