/*
 * Collects a red packet amount, a share count for groups and a remark, then sends the packet after
 * a pay-password check. TextWatchers keep haveMoney and haveNum in step with the fields and switch
 * the send button's background. Before PayPwd opens the keyboard dialog, the send click needs an
 * amount, a set pay password and a balance no smaller than the amount, plus a count for groups. A
 * full password calls SendRedPacket for groups or SendC2CRedPacket otherwise, and on success a
 * SendEvent is posted on EventBus and the screen closes. The balance in money is read in initData
 * and again in every onResume.
 */
package com.zy.youyou.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.bean.SendRedPacketBean;
import com.zy.youyou.custview.CommonDialog;
import com.zy.youyou.custview.CustomerKeyboard;
import com.zy.youyou.custview.PasswordEditText;
import com.zy.youyou.eventbus.SendEvent;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SendRedPaketAty extends BaseAty {


  private EditText etCount, etMoney, etMessage;
  private TextView tvHb, tvMoney, tvSend;
  private LinearLayout llRedPacketCount, llBack;
  /**
   * For groups id is sent as the group id, and otherwise as the target user id. message is the
   * remark sent, which is never empty because clearing the field restores the default.
   */
  private String id, message;
  /**
   * The send check refuses only amounts above this value, so an amount equal to the balance
   * passes.
   */
  private double            money; //钱包余额
  private ImageView         imgPin;
  private boolean           haveMoney = false;  //是否输入钱数
  private boolean           haveNum   = false;  //是否输入红包个数
  private boolean isGroup;

  @Override
  protected int getContentId() {
    return R.layout.activity_send_redpacket;
  }
  @Override
  protected void setListener() {

    // Does nothing when no amount was typed or, for groups, no count. For example, with a balance
    // of 20 an amount of "25" only shows the balance toast, while "20" goes on to the password
    // dialog.
    tvSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (haveMoney) {

          if (!Storage.getPaypwdStatus()) {
            ToastUtil.show("请前往钱包界面中设置支付密码");
          } else {
            try {
              if (money < Double.valueOf(etMoney.getText()
                                                .toString()
                                                .trim())) {
                ToastUtil.show("钱包余额不足");
                return;
              }
            } catch (NumberFormatException e) {
              // An amount that is not a number yet, such as ".", is no amount.
              return;
            }
            if (isGroup) {

              if (haveNum) {
                PayPwd();
              }
            } else {
              PayPwd();
            }

          }
        }


      }
    });

    llBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Mirrors the amount through Double.toString, so typing "5" shows "￥5.0". An empty field, or one
    // that is not a number yet such as ".", shows "￥0.00".
    etMoney.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.toString() != null && !TextUtils.isEmpty(s.toString())) {
          try {
            tvMoney.setText("￥" + Double.valueOf(s.toString()));
          } catch (NumberFormatException e) {
            tvMoney.setText("￥0.00");
          }
        } else {
          tvMoney.setText("￥0.00");
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

  }

  @Override
  protected void initView() {
    tvSend = findViewById(R.id.tv_sendred);
    tvHb = findViewById(R.id.tv_fenwei);
    tvMoney = findViewById(R.id.tv_money);
    etCount = findViewById(R.id.et_count);
    etMoney = findViewById(R.id.et_money);
    llRedPacketCount = findViewById(R.id.ll_red_packet_count);
    llBack = findViewById(R.id.ll_back);

    imgPin = findViewById(R.id.img_pin);

    etMessage = findViewById(R.id.et_message);
  }

  @Override
  protected void initData() {

    // id stays null when the extra is missing.
    if (getIntent().getStringExtra("id") != null) {
      id = getIntent().getStringExtra("id");
    }
    isGroup = getIntent().getBooleanExtra("isGroup", false);

    money = MyApp.getInstance()
                 .getUserInfo()
                 .getMoney();
    message = "恭喜发财，大吉大利";

  }

  @Override
  protected void logicStart() {
    // The count row, imgPin and tvHb only show for groups, matching the count check in the send
    // click.
    if (isGroup) {
      llRedPacketCount.setVisibility(View.VISIBLE);
      imgPin.setVisibility(View.VISIBLE);
      tvHb.setVisibility(View.VISIBLE);
    } else {
      tvHb.setVisibility(View.GONE);
      imgPin.setVisibility(View.GONE);
      llRedPacketCount.setVisibility(View.GONE);
    }



    // Keeps message in step with the remark field, and clearing the field falls back to the
    // default blessing.
    etMessage.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && !TextUtils.isEmpty(s)) {
          message = s.toString();
        } else {
          message = "恭喜发财，大吉大利";
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // This is a second watcher on etMoney, beside the one in setListener. It sets haveMoney and
    // shows bor_login when the form can be sent (an amount, plus a count for groups) and
    // bor_login1 otherwise.
    etMoney.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && !TextUtils.isEmpty(s)) {
          haveMoney = true;
          if (isGroup) {
            if (haveNum) {
              tvSend.setBackground(getResources().getDrawable(R.drawable.bor_login));
            } else {
              tvSend.setBackground(getResources().getDrawable(R.drawable.bor_login1));
            }
          } else {
            tvSend.setBackground(getResources().getDrawable(R.drawable.bor_login));
          }
        } else {
          haveMoney = false;
          tvSend.setBackground(getResources().getDrawable(R.drawable.bor_login1));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // Mirrors the amount watcher for the count. Only group screens switch to bor_login here, and
    // clearing the count always resets to bor_login1.
    etCount.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && !TextUtils.isEmpty(s)) {
          haveNum = true;
          if (isGroup) {
            if (haveMoney) {
              tvSend.setBackground(getResources().getDrawable(R.drawable.bor_login));
            } else {
              tvSend.setBackground(getResources().getDrawable(R.drawable.bor_login1));
            }
          }
        } else {
          haveNum = false;
          tvSend.setBackground(getResources().getDrawable(R.drawable.bor_login1));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

  }
  @Override
  protected void onEventComing(EventCenter eventCenter) {
    eventCenter.getEventCode();
  }

  /**
   * Re-reads the balance each time the screen comes back, so the send check compares against the
   * value held after UpUserInfo.
   */
  @Override
  protected void onResume() {
    super.onResume();
    MyApp.getInstance()
         .UpUserInfo();
    money = MyApp.getInstance()
                 .getUserInfo()
                 .getMoney();
  }

  /**
   * Opens a full-width bottom dialog with the custom keyboard. Each key appends to the password
   * field, "返回" closes the dialog and delete removes the last digit; nothing is sent until the
   * field reports itself full.
   */
  private void PayPwd() {
    final CommonDialog.Builder builder = new CommonDialog.Builder(this).fullWidth()
                                                                                         .fromBottom()
                                                                                         .setView(R.layout.dialog_customer_keyboard);
    builder.setOnClickListener(R.id.delete_dialog, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        builder.dismiss();
      }
    });
    builder.create()
           .show();

    CustomerKeyboard customerKeyboard = builder.getView(R.id.keyboard);
    final PasswordEditText mPasswordEditText = builder.getView(R.id.et_pwd_editText);


    customerKeyboard.setOnCustomerKeyboardClickListener(new CustomerKeyboard.CustomerKeyboardClickListener() {
      @Override
      public void click(String number) {
        if ("返回".equals(number)) {
          builder.dismiss();
        } else {
          mPasswordEditText.addPassword(number);
        }
      }

      @Override
      public void delete() {
        mPasswordEditText.deleteLastPassword();
      }
    });

    //监听输入的密码
    mPasswordEditText.setOnPasswordFullListener(new PasswordEditText.PasswordFullListener() {
      @Override
      public void passwordFull(String password) {
        // The dialog closes as soon as the request starts, whatever its outcome. A failure only
        // shows a toast, so the user has to open the dialog again from the send button.
        if (isGroup) {
          SendRedPacket(password);
        } else {
          SendC2CRedPacket(password);
        }
        builder.dismiss();
      }
    });

  }

  /**
   * Sends the amount and count exactly as typed, with the group id and remark. On success the new
   * packet id and the typed values go into a SendEvent with code 666 for EventBus subscribers, and
   * the screen closes.
   */
  private void SendRedPacket(String psw) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("huanXinGroupId", id);
    params.put("money", etMoney.getText()
                               .toString());
    params.put("payPassword", psw);
    params.put("number", etCount.getText()
                                .toString());
    params.put("remark", message);

    ApiClient.requestNetHandle(this, "", AppConfig.sendCLRedEnvelope, "正在发红包...", params, new ResultListener() {
      @Override
      public void onSuccess(String result, String msg) {
        SendRedPacketBean redPacketBean = JSON.parseObject(result, SendRedPacketBean.class);
        SendEvent event = new SendEvent(etMoney.getText()
                                               .toString(), etCount.getText()
                                                                   .toString(),
                                        message, redPacketBean.getId(), 666);
        EventBus.getDefault()
                .post(event);
        ToastUtil.show(msg);
        finish();
      }

      @Override
      public void onFailure(String error) {
        ToastUtil.show(error);
      }
    });
  }
  private void SendC2CRedPacket(String psw) {
    HashMap<String, Object> params = new HashMap<>();

    // Removes every "-jiuyou" from the id before sending, e.g. "42-jiuyou" becomes "42". The field
    // itself is overwritten, so a later send finds nothing to strip.
    if(id.contains("-jiuyou")){
      id=id.replace("-jiuyou","");
    }

    params.put("toUserId", id);
    params.put("money", etMoney.getText()
                               .toString());
    params.put("payPassword", psw);
    params.put("remark", message);

    ApiClient.requestNetHandle(this, "", AppConfig.sendC2CRedPacket, "正在发红包...", params, new ResultListener() {
      @Override
      public void onSuccess(String result, String msg) {
        SendRedPacketBean redPacketBean = JSON.parseObject(result, SendRedPacketBean.class);
        // A one-to-one packet is reported as one share, so the count in the event is the fixed
        // "1".
        SendEvent event = new SendEvent(etMoney.getText()
                                               .toString(), "1",
                                        message, redPacketBean.getId(), 666);
        EventBus.getDefault()
                .post(event);
        ToastUtil.show(msg);
        finish();
      }

      @Override
      public void onFailure(String error) {
        ToastUtil.show(error);
      }
    });
  }
}
