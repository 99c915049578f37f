/*
 * Collects the server endpoint addresses as static strings, each built by appending a path to the
 * base address from Constants, and offers a version check plus a lazily loaded user id. The
 * version check either hands off to the auto-update helper, which finishes the calling Activity
 * when it reports a forced exit, or posts the platform type to the version endpoint and compares
 * the returned version with the installed one, opening the update link from a dialog that cannot
 * be dismissed. Instances cache the uid and token read from shared preferences, filling them on
 * the first getUid call that finds no usable id.
 */
package com.zy.youyou.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zy.youyou.bean.VersionBean;
import com.zy.youyou.data.Constants;
import com.zy.youyou.interfaces.ForceExitCallBack;
import com.zy.youyou.json.FastJsonUtil;
import com.zy.youyou.util.CretinAutoUpdateUtils;
import com.zy.youyou.util.SharedPreferencesUtil;
import com.zy.youyou.util.SystemUtil;
import com.zy.youyou.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Every endpoint string is built once, when the class is initialized, by concatenating mainUrl
 * with a path; the only per-instance state is mUid and mToken.
 */
public class AppConfig {
    /**
     * Each address below is this prefix followed directly by a path with no separator inserted, so
     * mainUrl + "user/login" yields the base address with "user/login" on the end.
     */
    public static final String mainUrl = Constants.BASEURL;
    public static final String ImageMainUrl = mainUrl + "file/";
    public static final String SharedUrl = mainUrl + "share/download.html";
    /**
     * 上传视频的配置
     */
    public static final String UpLoadConfig = mainUrl + "tx/vod/applyUpload";
    public static final String UpLoadVod = mainUrl + "/tx/vod/commitUpload";
    /**
     * 获取自己的点播列表
     */
    public static final String VideoList = mainUrl + "/tx/vod/getUgcList";

    /**
     * Starts true whenever the class is loaded, that is once per app process, and being static and
     * non-final it is shared by every caller that changes it.
     */
    public static boolean isFirstLauch = true;
    //朋友圈相关
    public static final String CircleFourPhoto = mainUrl + "tx/friendCircle/getUserImg";
    public static final String CirlcleList = mainUrl + "tx/friendCircle/getFriendCircles";
    public static final String PushCircle = mainUrl + "tx/friendCircle/friendCircle";
    public static final String CircleDel = mainUrl + "tx/friendCircle/del";
    /**
     * 账单明细
     */
    public static final String BillDetail = mainUrl + "wallet/userMoneyDetails";
    /**
     * 认证申请
     */
    public static final String Verified = mainUrl + "verifiedApply/apply";
    public static final String VerifiedStatus = mainUrl + "verifiedApply/getApplyInfo";
    /**
     * 查询认证状态
     */
    public static final String CheckVerified = mainUrl + "user/checkVerified";
    /**
     * 上传身份证
     */
    public static final String UploadIdCard = mainUrl + "verifiedApply/apply";
    /**
     * 校验支付密码
     */

    public static final String CheckOldPwd = mainUrl + "wallet/checkPayPwd";
    /**
     * 设置NewPwd
     */
    public static final String NewPws = mainUrl + "wallet/update";

    /**
     * 修改用户信息
     */
    public static final String UpDataUser = mainUrl + "user/updateUser";
    public static final String ReportContent = mainUrl + "userReport/report";
    public static final String ChangePhone = mainUrl + "user/updatePhone";    //修改手机号
    /**
     * 上传用户UUID
     */
    public static final String UpDataUU = mainUrl + "user/updateUUID";
    /**
     * 获取用户认证信息
     */
    public static final String UserVerified = mainUrl + "user/getUserVerified";
    /**
     * 获取验证码。
     */
    public static String getPhoneCodeUrl = mainUrl + "common/getMsgCode";
    /**
     * 登录
     */
    public static String toLoginUrl = mainUrl + "user/login";
    public static String LoginThird = mainUrl + "api/frontBase/userThirdLogin/thirdLogin";
    public static String GetThirdUserInfo = mainUrl + "user/syncWeChatUserInfo";

    /**
     * 绑定手机号
     */
    public static String BindPhone = mainUrl + "user/bindPhone";
    /**
     * 注册
     */
    public static String toRegister = mainUrl + "user/register";
    //用户协议
    public static String Agreement = mainUrl + "pact.html";

    /*手机话费充值*/
    public static String PhoneInfo = mainUrl + "order/mobileGet";
    public static String PhoneRecharge = mainUrl + "order/phoneRecharge";
    public static String PrepaidRechargeList = mainUrl + "order/getExpensesRecord";

    /*房间*/
    public static String AddUserToGroup = mainUrl + "room/tx/addUserToGroup";
    /*房间详情*/
    public static String getRoomDetail = mainUrl + "room/get";

    /**
     * 获取广告轮播图
     */
    public static final String getBannerUrl = mainUrl + "common/listBanner";
    /**
     * Both prefixes end in a slash, so whatever is appended to them becomes the last path segment
     * of the address.
     */
    public static String addUser = mainUrl + "qrCode/user/";
    public static String joinGroup = mainUrl + "qrCode/group/";

    /**
     * 备注
     */
    public static String EditRemark = mainUrl + "user/friendUpdate";
    /**
     * 发红包
     */
    public static String sendCLRedEnvelope = mainUrl + "redPacket/createMineRedPacket";
    /**
     * 发红包
     */
    public static String sendC2CRedPacket = mainUrl + "redPacket/createRedPacketToUser";
    /**
     * 检查是否有红包
     */
    public static String getRedEnvelopeState = mainUrl + "redPacket/getIsRedPacket";
    /**
     * 抢红包
     */
    public static String grabRedEnvelope = mainUrl + "redPacket/robRedPacket";
    /**
     * 红包详情
     */
    public static String getRedPacket = mainUrl + "redPacket/getRedPacketDetail";
    /**
     * 获奖列表
     */
    public static String dlls = mainUrl + "award/listAward";
    /**
     * 获取首页轮播
     */
    public static String bannerUrl = mainUrl + "api/carouselFigure/list";
    /**
     * 当天和本月的奖励
     */
    public static final String monthMoney = mainUrl + "award/getTodayAndMonthAward";
    /**
     * 刷新token
     */
    public static String refreshToken = mainUrl + "api/frontBase/userThirdLogin/refreshLogin";
    /**
     * 通过手机账户查询完整的用户对象
     */
    public static String getUserByPhone = mainUrl + "api/frontBase/user/getUserByPhone";
    /**
     * 修改登录密码
     */
    public static String up_Password = mainUrl + "api/frontBase/user/updatePassword";
    /**
     * 忘记登录密码
     */
    public static String forgetpasswordUrl = mainUrl + "user/forgetPwd";
    /**
     * 用户信息
     */
    public static String UserInfo = mainUrl + "user/getUserInfo";
    /**
     * 收款明细（余额）
     */
    public static String BalancePayments = mainUrl + "walletRecord/listUserWalletIn";

    /**
     * 忘记支付密码
     */
    public static String forgetPassword = mainUrl + "wallet/forgetPwd";
    /**
     * 提现明细
     */
    public static final String tixianjil = mainUrl + "walletRecord/listUserWalletOut";
    /**
     * 修改昵称
     */
    public static String upDataNickName = mainUrl + "user/updateNickName";
    /**
     * 修改姓名
     */
    public static final String upDataRealName = mainUrl + "user/updateRealName";
    /**
     * 上传头像
     */
    public static String upHead = mainUrl + "user/uploadAvatar";

    /**
     * 更换手机号
     */
    public static String upPhone = mainUrl + "api/frontBase/user/updatePhone";

    /**
     * 修改登录密码
     */
    public static String upDataPassword = mainUrl + "user/updatePassword";
    /**
     * 下级
     */
    public static final String xiaji = mainUrl + "user/listUserInvite";

    /**
     * 获取敏感词
     */
    public static String getMGCH = mainUrl + "api/frontBase/wordInfo/list";

    /**
     * 绑定支付宝账号
     */
    public static String addAliPay = mainUrl + "api/frontBase/user/updateAlipay";

    /**
     * 更换、修改银行卡信息
     */
    public static String addBank = mainUrl + "wallet/updateAccount";
    /**
     * 银行卡信息
     */
    public static final String bankInfo = mainUrl + "wallet/getAccount";

    /**
     * 获取付款码
     */
    public static String PaymenQR = mainUrl + "wallet/getPaymentCode ";
    /**
     * 获取收款码
     */
    public static String CollectionQR = mainUrl + "wallet/receivePayment";
    /**
     * 验证付款码
     */
    public static String VerferiedCode = mainUrl + "wallet/checkPaymentCode";
    /**
     * 银行卡转账
     */
    public static String ZhuanZhang = mainUrl + "wallet/transfer";
    /**
     * 关于我们
     */
    public static String about = mainUrl + "api/frontBase/user/aboutOur";
    /**
     * 客户服务
     */
    public static String serviceUrl = mainUrl + "customerServe/list";
    /**
     * 代理审核
     */
    public static String review = mainUrl + "api/frontBase/userProxyDetail/audit";
    /**
     * 代理申请
     */
    public static String apply = mainUrl + "api/frontBase/userProxyDetail/apply";
    /**
     * 投诉与建议
     */
    public static String complaints = mainUrl + "api/frontBase/complaintProposal/save";
    /**
     * 搜索房间信息
     */
    public static String search = mainUrl + "api/redPacket/room/getByRoomId";
    /**
     * 搜索用户
     */
    public static String searchFriend = mainUrl + "user/findFriend";
    /**
     * 版本更新
     */
    public static String checkVersion = mainUrl + "common/versionUpdate";
    //=======================支付
    /**
     * 阿里支付
     */
    public static String aliPay = mainUrl + "alipay/pay";
    /**
     * 支付宝提现授权信息
     */
    public static String AliWithDrawMoney = mainUrl + "alipay/getAuthInfo";

    /**
     * 提现
     */
    public static String withdraw = mainUrl + "wallet/withdraw";

    /**
     * Cached user id, where "-1" marks that no id has been loaded yet or none was stored.
     */
    private String mUid;
    /**
     * Token read together with the uid in getUid; it stays null until that read finds a stored
     * pair.
     */
    private String mToken;

    /**
     * Starts with the "-1" marker so the first getUid call goes to shared preferences.
     */
    public AppConfig() {
        super();
        mUid = "-1";
    }

    /**
     * 检查版本更新
     */
    public static void checkVersion(final Context context, boolean isAutomatically, boolean haveToast) {
        // With isAutomatically true the whole check is delegated to the update helper, and
        // haveToast is not used on this path.
        if (isAutomatically) {
            // The context is cast to Activity in exit, so callers taking this path must pass an
            // Activity context.
            CretinAutoUpdateUtils.getInstance(context).check(new ForceExitCallBack() {
                @Override
                public void exit() {
                    ((Activity) context).finish();
                }

                // Cancelling and the report of whether a version exists need no action here.
                @Override
                public void cancel() {

                }

                @Override
                public void isHaveVersion(boolean haveVersion) {

                }
            });
        } else {
            // The version endpoint receives only the platform type "Android".
            Map<String, Object> params = new HashMap<>();
            params.put("type", "Android");
            // Results come back through ResultListener: onSuccess with the response body and
            // message, onFailure with a message that is shown as a toast.
            ApiClient.requestNetPost(context, AppConfig.checkVersion, "", params, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    // Parses the body into a VersionBean; a null result is treated below as a
                    // failed request.
                    final VersionBean versionInfo = FastJsonUtil.getObject(result, VersionBean.class);
                    if (versionInfo != null) {
                        // Versions are compared as integers after removing the dots, so a server
                        // "1.2.4" becomes 124 and an installed "1.2.3" becomes 123, and since 124
                        // > 123 the update dialog is shown.
                        if (Integer.parseInt(versionInfo.getVerInformat().replace(".", "")) > Integer.parseInt(SystemUtil.getAppVersionName().replace(".", ""))) {
                            // setCancelable(false) blocks back-press and outside-touch dismissal,
                            // leaving the single update button as the only way out of the dialog.
                            new AlertDialog.Builder(context).setTitle("新版本").setMessage(versionInfo.getUpdateLogs()).setCancelable(false).setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The update address is opened with ACTION_VIEW, so the system
                                    // picks an app that can handle the link, such as a browser.
                                    Uri uri = Uri.parse(versionInfo.getUpdateAddress());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    context.startActivity(intent);
                                }
                            }).show();
                        } else {
                            // The up-to-date toast appears only when the caller asked for it, so
                            // background checks stay quiet when nothing is new.
                            if (haveToast)
                                ToastUtil.toast("当前已是最新版本");
                        }
                    } else {
                        // Shown whenever parsing returns null, regardless of haveToast.
                        ToastUtil.toast("请求数据失败");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // The failure message from the client is shown unchanged.
                    ToastUtil.toast(msg);
                }
            });
        }
    }

    /**
     * A caller that gets "-1" has no stored id yet, and each later call retries the preferences
     * read until a pair is found.
     */
    public String getUid() {
        // Preferences are read while mUid is null, empty or the constructor's "-1". Any other
        // value is returned unchanged.
        if (TextUtils.isEmpty(mUid) || "-1".equals(mUid)) {
            // The uid is taken from index 0 and the token from index 1; a null or shorter array
            // leaves the "-1" marker in place and the token untouched.
            String[] str = SharedPreferencesUtil.getInstance().readUidAndToken();
            if (str != null && str.length > 1) {
                this.mUid = str[0];
                this.mToken = str[1];
            } else mUid = "-1";
        }
        // The cached value is returned without another read once it holds anything other than
        // empty or "-1".
        return mUid;
    }
}
