/*
 * Shows who claimed a red packet and how much. initData reads the packet id, sender avatar,
 * remark, nickname and group flag from the Intent and binds the empty mList to the RecyclerView.
 * logicStart hides what each chat type starts without, and getData then fetches the packet by id
 * and fills mList and the header views. The avatar is loaded in initData when the Intent carries
 * one; otherwise it comes from the server through the handler. The wallet link, shown only to a
 * claimant, leads to a gesture unlock screen or straight to the wallet once a pay password exists.
 */
package com.zy.youyou.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.activity.adapter.RedPacketAdapter;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.base.Storage;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.bean.RedPacketInfo;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.json.FastJsonUtil;
import com.zy.youyou.util.GlideUtils;
import com.zy.youyou.util.StringUtil;
import com.zy.youyou.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedPacketDetailActivity extends BaseAty {

  private RecyclerView  redRecy;
  private List<RedPacketInfo.RedPacketNumberListBean> mList;
  private RedPacketAdapter                            mAdapter;
  private LinearLayout                                ll_money, ll_back, ll_red_bg;
  private TextView tv_go_wallet, tv_money, tv_name;
  private TextView tv_message_hb;

  private TextView      tv_msg;
  /**
   * Default blessing, replaced in initData by the "msg" extra, which is null when that extra is
   * absent.
   */
  private String        remarke="恭喜发财，大吉大利";
  private ShapeImageView imgHead;
  private String        head;
  private String        nickname;
  /**
   * Red packet id from the "rid" extra, 0 when absent; getData sends it to the server as a string.
   */
  private int           rid;
  private boolean       isGroup;

  private LinearLayout ll_message_hb;
  private TextView     tvPin;

  @Override
  protected int getContentId() {
    return R.layout.aty_redpacket_detail;
  }

  @Override
  protected void onEventComing(EventCenter eventCenter) {

  }

  @Override
  protected void initView() {
    ll_back = findViewById(R.id.ll_back);
    redRecy = findViewById(R.id.red_recy);
    ll_message_hb = findViewById(R.id.ll_message_hb);
    tv_message_hb = findViewById(R.id.tv_message_hb);
    ll_red_bg = findViewById(R.id.ll_red_bg);
    tv_money = findViewById(R.id.tv_money);
    tv_name = findViewById(R.id.tv_name);
    imgHead = findViewById(R.id.img_head);
    tvPin = findViewById(R.id.tv_pin);
    ll_money = findViewById(R.id.ll_money);
    tv_go_wallet = findViewById(R.id.tv_go_wallet);
    tv_msg = findViewById(R.id.tv_msg);
  }

  /**
   * Needs initView to have run first, since tv_msg, redRecy, tv_name and imgHead are used here.
   */
  @Override
  protected void initData() {
    rid = getIntent().getIntExtra("rid", 0);
    head = getIntent().getStringExtra("head");
    remarke = getIntent().getStringExtra("msg");
    nickname = getIntent().getStringExtra("nickname");
    isGroup = getIntent().getBooleanExtra("isGroup", false);

    tv_msg.setText(remarke);
    mList = new ArrayList<>();
    mAdapter = new RedPacketAdapter(mList);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    redRecy.setLayoutManager(linearLayoutManager);
    redRecy.setAdapter(mAdapter);

    tv_name.setText(nickname + "的红包");

    // A head containing "http" is loaded as a full URL, and any other value as a path after
    // AppConfig.ImageMainUrl, e.g. "a/1.png" loads ImageMainUrl + "a/1.png". A null head loads
    // nothing here and is filled from the server in getData.
    if (head != null) {
      if (head.contains("http")) {
        Glide.with(this)
             .load(head)
             .apply(new RequestOptions().placeholder(R.mipmap.img_default_avatar))
             .into(imgHead);

      } else {
        Glide.with(this)
             .load(AppConfig.ImageMainUrl + head)
             .apply(new RequestOptions().placeholder(R.mipmap.img_default_avatar))
             .into(imgHead);
      }
    }
  }

  @Override
  protected void logicStart() {
    // Both branches show ll_message_hb and start with the wallet link hidden. One-to-one also
    // starts with the list and amount hidden, and getData may show them again.
    if (isGroup) {
      ll_message_hb.setVisibility(View.VISIBLE);
      tv_go_wallet.setVisibility(View.GONE);
    } else {
      ll_message_hb.setVisibility(View.VISIBLE);
      tvPin.setVisibility(View.GONE);
      redRecy.setVisibility(View.GONE);
      tv_go_wallet.setVisibility(View.GONE);
      ll_money.setVisibility(View.GONE);
    }

    getData();
  }

  @Override
  protected void setListener() {
    ll_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Without a pay password (getIsPayPsd() == 0) only a toast is shown. Otherwise a stored
    // non-empty gesture routes through UnLockAty with type "read", and no gesture opens WallteAty
    // directly.
    tv_go_wallet.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (MyApp.getInstance().getUserInfo().getIsPayPsd() == 0) {
          ToastUtil.show("请前往钱包界面中设置支付密码");
        } else {
          Intent i = null;
          if (Storage.getGesture() != null &&
              !TextUtils.isEmpty(Storage.getGesture())) {
            i = new Intent(RedPacketDetailActivity.this, UnLockAty.class);
            i.putExtra("type", "read");
          } else {
            i = new Intent(RedPacketDetailActivity.this, WallteAty.class);
          }
          startActivity(i);
        }
      }
    });
  }

  /**
   * On success this updates the header, visibilities and list. A null or empty claim list leaves
   * them as logicStart set them, apart from the avatar and the room type.
   */
  private void getData() {
    Map<String, Object> params = new HashMap<>();
    params.put("redPacketId", rid + "");

    ApiClient.requestNetHandle(this, "", AppConfig.getRedPacket, "正在加载...", params, new ResultListener() {
      @Override
      public void onSuccess(String result, String msg) {
        Log.e("zy", result);
        if (result != null) {
          RedPacketInfo redPacketInfo = FastJsonUtil.getObject(result, RedPacketInfo.class);
          if (redPacketInfo == null) {
            ToastUtil.toast("信息异常");
            return;
          }
          // This only runs when the Intent gave no avatar: it takes the server's head image and
          // lets the handler load it with the same http-or-prefix rule as initData.
          if (head == null) {
            head = redPacketInfo.getHeadImg();
            handler.sendEmptyMessage(1);
          }

          // Room type 2 also adds the thunder point to the group header below.
          mAdapter.setRoomType(redPacketInfo.getType());

          if (redPacketInfo.getRedPacketNumberList() != null &&
              redPacketInfo.getRedPacketNumberList()
                           .size() > 0) {
            mList.addAll(redPacketInfo.getRedPacketNumberList());

            List<Double> moneyList = new ArrayList<>();
            List<String> lastDigits = new ArrayList<>();
            for (RedPacketInfo.RedPacketNumberListBean bean : mList) {
              moneyList.add(Double.valueOf(bean.getMoney()));
              String formattedMoney = StringUtil.getFormatValue2(bean.getMoney());
              lastDigits.add(formattedMoney.substring(formattedMoney.length() - 1));
              // For group packets the background is 800 px and the amount and list are shown. The
              // wallet link appears once the current user is found among the claimants.
              if (isGroup) {
                ll_red_bg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500 + 300));

                ll_message_hb.setVisibility(View.VISIBLE);
                ll_money.setVisibility(View.VISIBLE);
                redRecy.setVisibility(View.VISIBLE);

                if (bean.getUserId() == MyApp.getInstance().getUserInfo().getUserId()) {
                  tv_go_wallet.setVisibility(View.VISIBLE);
                }
              } else {
                // For one-to-one, each bean resets the background height, so the last bean in
                // mList decides it. The user's own claim gives 800 px, plus the amount and wallet
                // link if its money is above 0, while a zero claim hides the message row. Anyone
                // else's claim gives 600 px with the amount hidden.
                redRecy.setVisibility(View.VISIBLE);
                if (bean.getUserId() == MyApp.getInstance().getUserInfo().getUserId()) {
                  ll_red_bg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500 + 300));

                  if (bean.getMoney() > 0) {
                    ll_money.setVisibility(View.VISIBLE);
                    tv_go_wallet.setVisibility(View.VISIBLE);
                  } else {
                    ll_message_hb.setVisibility(View.GONE);
                  }

                  if (tv_money != null) {
                    tv_money.setText(StringUtil.getFormatValue2(bean.getMoney()));
                  }

                } else {
                  ll_red_bg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
                  ll_money.setVisibility(View.GONE);
                }
              }
              // tv_money shows the current user's own claim, wherever it stands in mList.
              if (tv_money != null && bean.getUserId() == MyApp.getInstance().getUserInfo().getUserId()) {
                tv_money.setText(StringUtil.getFormatValue2(bean.getMoney()));
              }
            }


            int size = mList.size();
            int amount = redPacketInfo.getAmount();

            // Max and min are marked only once every share is claimed and there are at least two
            // claims, e.g. 3 of 3 claimed with 1.2, 0.5 and 3.3 gives max 3.3 and min 0.5.
            if (size == amount && moneyList.size() > 1) {
              double doubleMax = Collections.max(moneyList);
              double min = Collections.min(moneyList);
              mAdapter.setMaxMoney(doubleMax);
              mAdapter.setMinMoney(min);
            }

            if (isGroup) {
              ll_message_hb.setVisibility(View.VISIBLE);
              redRecy.setVisibility(View.VISIBLE);
              // For example, 2 of 5 claimed reads "已领取2/5，共" plus the formatted total, with "雷点："
              // and the thunder point added when the type is 2.
              tv_message_hb.setText("已领取" + size + "/" + amount + "，共" + StringUtil.getFormatValue2(redPacketInfo.getMoney()) + "    " + (redPacketInfo.getType() == 2 ? "雷点：" + redPacketInfo.getThunderPoint() : ""));
            } else {
              // For example, amount 1 reads "1红包共", then the formatted total and "元".
              tv_message_hb.setText(redPacketInfo.getAmount() + "红包共" + StringUtil.getFormatValue2(redPacketInfo.getMoney()) + "元");
            }
            if (size == amount) {
              mAdapter.setIsfirsh(true);
            } else {
              mAdapter.setIsfirsh(false);
            }
            // Redraws the list once mList and the adapter's settings are updated.
            mAdapter.notifyDataSetChanged();
          }
        }
      }

      @Override
      public void onFailure(String error) {
        // Shows the server's error text, and the screen keeps what logicStart set.
        ToastUtil.toast(error);
      }
    });
  }


  /**
   * Acts only on message 1, which getData sends when the avatar came from the server. It loads the
   * head as a circle through GlideUtils, passing the default avatar resource.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        if (head != null) {
          if (head.contains("http")) {
            GlideUtils.loadImageViewLodingByCircle(head, imgHead, R.mipmap.img_default_avatar);
          } else {
            GlideUtils.loadImageViewLodingByCircle(AppConfig.ImageMainUrl + head, imgHead, R.mipmap.img_default_avatar);
          }
        }
      }
    }
  };
}
