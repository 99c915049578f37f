/*
 * Runs one chat screen for a conversation passed in as a ChatInfo argument, adding red-packet,
 * location and transfer actions to the input panel and drawing custom red-packet and transfer
 * rows. SendEvent posts with codes 666, 667 and 669 become outgoing messages through getEvent, and
 * code 1001 rebuilds the view. Tapping a red-packet row asks the server for the packet's state in
 * checkRedPacket, then opens either the detail screen or the dialog built by showRedPacket, whose
 * open button sends the grab request through rabRedPacket. Handled packets are kept as message ids
 * in a JSON list in Storage under the Storage.getPhone() value. Operate adds to that list and
 * rebuilds the view, so onDraw gives those rows their second background.
 */
package com.zy.youyou.activity.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zy.youyou.MyApp;
import com.zy.youyou.R;
import com.zy.youyou.activity.FriendProfileActivity1;
import com.zy.youyou.group.GroupInfoActivity;
import com.zy.youyou.activity.MapAty;
import com.zy.youyou.activity.PaymentMoneyAty;
import com.zy.youyou.activity.PhotoViewActivity;
import com.zy.youyou.activity.RedPacketDetailActivity;
import com.zy.youyou.activity.SendRedPaketAty;
import com.zy.youyou.activity.ShareLocationActivity;
import com.zy.youyou.activity.TransferDetailAty;
import com.zy.youyou.base.BaseFgm;
import com.zy.youyou.base.Storage;
import com.zy.youyou.custview.CommonDialog;
import com.zy.youyou.eventbus.SendEvent;
import com.zy.youyou.group.ChatLayout;
import com.zy.youyou.helper.ChatLayoutHelper;
import com.zy.youyou.http.ApiClient;
import com.zy.youyou.http.AppConfig;
import com.zy.youyou.http.ResultListener;
import com.zy.youyou.input.InputLayout;
import com.zy.youyou.json.FastJsonUtil;
import com.zy.youyou.log.XLog;
import com.zy.youyou.util.BeeAndVibrateManager;
import com.zy.youyou.util.GlideUtils;
import com.zy.youyou.util.MyAnimation;
import com.zy.youyou.util.ToastUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFgm {
    private View mBaseView;
    private ChatLayout mChatLayout;
    private ChatInfo mChatInfo;
    private TitleBarLayout mTitleBar;
    /**
     * Id of the packet being checked or grabbed. Event 666 and checkRedPacket both overwrite it,
     * and the dialog, the detail intents and the grab request read it later, so only one packet is
     * in hand at a time.
     */
    private int redPacketId;
    private boolean actionsAdded;
    /**
     * Fallback list that Operate fills and saves when Storage has no id list yet. It lives as long
     * as the fragment.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Sender profile set by checkRedPacket. The state callback, the dialog and the detail intents
     * read its avatar URL and nickname.
     */
    private TIMUserProfile profile = null;
    /**
     * Builder of the current red-packet dialog. The click handlers and rabRedPacket close the
     * dialog through it.
     */
    CommonDialog.Builder builder;
    protected MyAnimation operatingAnim;
    /**
     * Values parsed by the latest onDraw call, shared by all rows. Each row copies what its tap
     * needs into locals before the next draw replaces them.
     */
    String nickname = null;
    String remark = null;
    String imgUrl = null;
    String type = null;
    String money = null;
    /**
     * Views of the red-packet row drawn most recently. onDraw reassigns them for each such row.
     */
    RelativeLayout bubble;
    TextView message;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle saveInstanceState) {
        // Without a chatInfo argument the fragment shows no view and never registers on the
        // EventBus.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (mChatInfo == null) {
            return null;
        }
        EventBus.getDefault().register(this);
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        initView();
        return mBaseView;
    }

    private void initView() {
        // Created on every rebuild so openAnimation has an animation to start when a dialog's open
        // button is tapped.
        operatingAnim = new MyAnimation();
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        MessageLayout messageLayout = mChatLayout.getMessageLayout();
        // Custom elements in the list are drawn by CustomMessageDraw, which builds the red-packet
        // and transfer rows.
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw());
        InputLayout inputLayout = mChatLayout.getInputLayout();
        // New units are built on every call, but only the first set reaches the input panel. Its
        // listeners read mChatInfo when clicked.
        InputMoreActionUnit redPacket = new InputMoreActionUnit();
        InputMoreActionUnit location = new InputMoreActionUnit();
        InputMoreActionUnit zhuanzhang = new InputMoreActionUnit();
        redPacket.setIconResId(R.drawable.hongbao);
        location.setIconResId(R.drawable.weizhi);
        zhuanzhang.setIconResId(R.drawable.zhuanzhang);
        redPacket.setTitleId(R.string.redpackge);
        location.setTitleId(R.string.location);
        zhuanzhang.setTitleId(R.string.zhuanzhuang);
        redPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SendRedPaketAty.class);
                // The send screen gets the chat id, with isGroup true for any conversation type
                // other than C2C.
                intent.putExtra("id", mChatInfo.getId());
                if (mChatInfo.getType() == TIMConversationType.C2C) {
                    intent.putExtra("isGroup", false);
                } else {
                    intent.putExtra("isGroup", true);
                }
                startActivity(intent);
            }
        });
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShareLocationActivity.class);
                startActivity(intent);
            }
        });
        zhuanzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PaymentMoneyAty.class);
                // The transfer screen gets only the chat id, under the key userId.
                intent.putExtra("userId", mChatInfo.getId());
                startActivity(intent);
            }
        });
        // initView runs again on event 1001 and after every Operate call. This chat's own flag lets
        // the three actions be appended only once, so the input panel does not collect duplicates.
        if (!actionsAdded) {
            inputLayout.addAction(redPacket);
            inputLayout.addAction(location);
            inputLayout.addAction(zhuanzhang);
            actionsAdded = true;
        }
        mChatLayout.setChatInfo(mChatInfo);
        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        // The title bar's right button opens the partner's profile, or in a group chat the group's info.
        if (mChatInfo.getType() == TIMConversationType.C2C) {
           mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started from the application context, which Android allows only with
                    // FLAG_ACTIVITY_NEW_TASK. The whole ChatInfo is passed as content.
                    Intent intent = new Intent(MyApp.getInstance(), FriendProfileActivity1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("content", mChatInfo);
                    MyApp.getInstance().startActivity(intent);
                }
            });
        } else {
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), GroupInfoActivity.class).putExtra("groupId", mChatInfo.getId()));
                }
            });
        }
        messageLayout.setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The clicked position is passed minus one, so a long press at position 5 opens
                // the menu for index 4.
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // A row without an underlying TIMMessage has no sender to show, so the tap is
                // ignored.
                if (null == messageInfo || null == messageInfo.getTIMMessage()) {
                    return;
                }
                // A new ChatInfo with only the sender id set is passed to the profile screen.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(messageInfo.getTIMMessage().getSender());
                Intent intent = new Intent(MyApp.getInstance(), FriendProfileActivity1.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("content", chatInfo);
                MyApp.getInstance().startActivity(intent);
            }

            @Override
            public void onClickListener(View view, int position, MessageInfo messageInfo) {
                String[] map = {"百度地图", "高德地图", "腾讯地图"};

                if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_LOCATION) {

                    // The first element of a location message is read as its location element. Its
                    // description holds JSON that FastJsonUtil maps to LocationInfo to get the
                    // address.
                    TIMLocationElem elem = (TIMLocationElem) messageInfo.getTIMMessage().getElement(0);

                    LocationInfo res = FastJsonUtil.getObject(elem.getDesc(), LocationInfo.class);

                    // Longitude comes first: longitude 116.4 and latitude 39.9 give "116.4,39.9".
                    String LatAdLng = String.valueOf(elem.getLongitude()) + "," + String.valueOf(elem.getLatitude());


                    Intent intent = new Intent(getContext(), MapAty.class);
                    intent.putExtra("LatAdLng", LatAdLng);
                    intent.putExtra("addressName", res.getAddress());
                    startActivity(intent);

                // 32: image message
                } else if (messageInfo.getMsgType() == 32) {
                    Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                    // The viewer gets the image's data path and whether this user sent it.
                    intent.putExtra("image_data", messageInfo.getDataPath());
                    intent.putExtra("self_message", messageInfo.isSelf());
                    startActivity(intent);
                }

            }
        });
    }

    //创建自定义图层
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {

        /**
         * Called for each custom-element row. If the message's text form contains "type": "10",
         * the message's remove() is called, its result is logged and no content view is added.
         * Otherwise the custom element's bytes are parsed: type 5 draws a red-packet row, type 6
         * draws a transfer row, and any other type adds nothing.
         */
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {

            if (messageInfo != null && messageInfo.getTIMMessage().toString().contains("\"type\": \"10\"")) {

                TIMTextElem elem = (TIMTextElem) messageInfo.getTIMMessage().getElement(0);
                Log.e("zy", "本条消息已删除:" + messageInfo.getTIMMessage().remove());
            } else {
                TIMCustomElem elem = (TIMCustomElem) messageInfo.getTIMMessage().getElement(0);
                Log.e("zy", "本条消息:" + elem.toString());
                ChatLayoutHelper.CustomMessageData customMessageData = null;
                // A row whose data fails to parse or lacks a key gets no type, so it is not drawn
                // with the previous row's type and fields.
                type = null;
                try {
                    // Gson and JSONObject read the same bytes. The Gson result only decides
                    // whether taps on a red-packet row do anything.
                    customMessageData = new Gson().fromJson(new String(elem.getData()), ChatLayoutHelper.CustomMessageData.class);
                    JSONObject jsonObject = new JSONObject(new String(elem.getData(), "UTF-8"));
                    // Type 5 reads only text. Every other type must carry nickname and amount; for
                    // example {"type":"6","nickname":"n","amount":"5"} sets nickname n, money 5
                    // and type 6.
                    if (jsonObject.get("type").toString().equals("5")) {
                        remark = jsonObject.get("text").toString();
                    } else {
                        nickname = jsonObject.get("nickname").toString();
                        money = jsonObject.get("amount").toString();
                    }
                    type = jsonObject.get("type").toString();
                } catch (Exception e) {
                    Log.e("zy", "invalid json: " + new String(elem.getData()));
                }

                if (customMessageData == null) {
                    Log.e("zy", "No Custom Data: " + new String(elem.getData()));
                }

                if ("5".equals(type)) {

                    Gson gson = new Gson();
                    // Storage keeps a JSON array of handled message ids under the phone value.
                    // Operate appends to it.
                    String ids = Storage.getMsgStatus(Storage.getPhone());
                    Type objectType = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> idList = gson.fromJson(ids, objectType);

                    View rootView;
                    if (messageInfo.isSelf()) {
                        rootView = LayoutInflater.from(MyApp.getInstance()).inflate(R.layout.row_send_red_packet, null, false);
                    } else {
                        rootView = LayoutInflater.from(MyApp.getInstance()).inflate(R.layout.row_received_red_packet, null, false);

                    }
                    bubble = rootView.findViewById(R.id.bubble);
                    message = rootView.findViewById(R.id.message);
                    // The row is attached to the parent before its bubble and text are filled in.
                    parent.addMessageContentView(rootView);
                    // A row whose id is in the stored list gets the second packet background, one
                    // drawable for sent rows and another for received rows. The loop does not stop
                    // at a match, so repeated ids just set the same background again.
                    if (idList != null && idList.size() > 0) {
                        for (int i = 0; i < idList.size(); i++) {
                            if (idList.get(i).equals(messageInfo.getId())) {
                                if (messageInfo.isSelf()) {
                                    bubble.setBackground(getActivity().getResources().getDrawable(R.drawable.img_red_packet2));
                                } else {
                                    bubble.setBackground(getActivity().getResources().getDrawable(R.drawable.img_red_packet_right2));
                                }
                            }
                        }
                    }
                    // remark was set in this same call, because type 5 is assigned only after the
                    // text key has been read.
                    message.setText(remark);
                    rootView.setClickable(true);
                    // These copies are effectively final so the listener captures this row's own data
                    // and greeting. When the data did not parse, taps do nothing.
                    ChatLayoutHelper.CustomMessageData finalCustomMessageData = customMessageData;
                    String rowRemark = remark;
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (finalCustomMessageData == null) {
                                return;
                            }
                            // The dialog gets this row's greeting, which it shows for state 11 and
                            // passes on to the detail screen.
                            checkRedPacket(messageInfo, rowRemark);
                        }
                    });
                } else if ("6".equals(type)) {

                    View rootView;
                    if (messageInfo.isSelf()) {
                        rootView = LayoutInflater.from(MyApp.getInstance()).inflate(R.layout.send_zhuanzhang, null, false);
                    } else {
                        rootView = LayoutInflater.from(MyApp.getInstance()).inflate(R.layout.received_zhuanzhang, null, false);
                    }
                    parent.addMessageContentView(rootView);
                    TextView tv_money = rootView.findViewById(R.id.message);
                    TextView tv_name = rootView.findViewById(R.id.nickName);
                    String amountText = "";
                    if (money != null) {
                        try {
                            // Double.valueOf normalises the text, so "5" shows as ￥5.0元 and
                            // "12.50" as ￥12.5元. A non-number leaves the amount text empty.
                            amountText = "￥" + Double.valueOf(money) + "元";
                        } catch (NumberFormatException e) {
                            Log.e("zy", "invalid amount: " + money);
                        }
                    }
                    tv_money.setText(amountText);
                    if (messageInfo.isSelf()) {
                        // Sent rows name the chat partner from mChatInfo. Received rows say the
                        // transfer is to this user.
                        tv_name.setText("转账给" + mChatInfo.getChatName());
                    } else {
                        tv_name.setText("转账给你");
                    }

                    rootView.setClickable(true);
                    String rowMoney = money;
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both cases pass the message time, under type send or recive. Only
                            // sent rows also pass the chat name.
                            Intent intent = new Intent(getContext(), TransferDetailAty.class);
                            if (messageInfo.isSelf()) {
                                intent.putExtra("type", "send");
                                intent.putExtra("time", messageInfo.getMsgTime());
                                intent.putExtra("name", mChatInfo.getChatName());
                            } else {
                                intent.putExtra("type", "recive");
                                intent.putExtra("time", messageInfo.getMsgTime());
                            }

                            // The row's own amount is passed as the raw string from the message data,
                            // not the formatted text.
                            intent.putExtra("money", rowMoney);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * POSTING mode runs the handler on the posting thread. Branch 1001 rebuilds views, which
     * Android permits only on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getEvent(SendEvent event) {
        if (event.getEventCode() == 666) {
            // The packet id goes into the message as text and is also kept in redPacketId.
            MessageInfo info = MessageInfoUtil.bulidRedPacketMessage(event.getMoney(), event.getCount(), String.valueOf(event.getRedPacketId()), event.getDesc());
            mChatLayout.sendMessage(info, false);
            redPacketId = event.getRedPacketId();
        } else if (event.getEventCode() == 667) {
            // The location message takes latitude, longitude and description, in that order.
            MessageInfo info = MessageInfoUtil.buildLocaltionMessage(event.getLat(), event.getLng(), event.getDesc());
            mChatLayout.sendMessage(info, false);

        } else if (event.getEventCode() == 669) {
            // The transfer message is built from the event's amount and name.
            MessageInfo info = MessageInfoUtil.bulidZhuanZhangMessage(event.getMoney(), event.getName());
            mChatLayout.sendMessage(info, false);
        } else if (event.getEventCode() == 1001) {
            // Event 1001 rebuilds the chat view in place. Input actions are not added again.
            initView();
        }
    }

    /**
     * Target for the JSON in a location element's description. Only address is read, when a
     * location row is tapped.
     */
    static class LocationInfo implements Serializable {

        private String address;
        private String detailAddress;


        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }
        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chat is exited before the EventBus registration is dropped. Without a "chatInfo"
        // argument no chat was opened.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the sender's profile, reads redPacketId from the row's custom element and asks the
     * server for the packet's state. A numeric result of 20 or 10 opens the detail screen
     * directly. Any other number opens showRedPacket, so "11" becomes 11.0 and gives the dialog
     * with the open button. A non-numeric result does nothing, and a failed request shows the
     * returned message as a toast.
     */
    private void checkRedPacket(MessageInfo messageInfo, String msg) {
        // The profile is fetched before the request because both the detail intent and the dialog
        // read it.
        profile = TIMFriendshipManager.getInstance().queryUserProfile(messageInfo.getFromUser());
        TIMMessage timMessage = messageInfo.getTIMMessage();
        try {
            TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
            JSONObject jsonObject = new JSONObject(new String(elem.getData(), "UTF-8"));
            // If the data cannot be read, the field keeps the id it held before.
            redPacketId = Integer.parseInt(jsonObject.get("redPacketId").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Map<String, Object> data = new HashMap<>();
        // Sent here as an Integer. rabRedPacket sends the same id as a string.
        data.put("redPacketId", redPacketId);

        ApiClient.requestNetHandle(getActivity(), "", AppConfig.getRedEnvelopeState, "正在加载", data, new ResultListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onSuccess(String result, String response) {
                XLog.json(result);
                if (result != null) {
                    double flag = 0;
                    try {
                        flag = Double.valueOf(result);
                    } catch (Exception e) {
                        return;
                    }
                    if (flag == 20 || flag == 10) {
                        Intent intent = new Intent(getActivity(), RedPacketDetailActivity.class);
                        // The detail screen gets the id, the sender's avatar URL and nickname. No
                        // greeting is passed on this path, unlike the dialog's detail link and a
                        // successful grab.
                        intent.putExtra("rid", redPacketId).putExtra("head", profile.getFaceUrl()).putExtra("nickname", profile.getNickName());
                        if (mChatInfo.getType() == TIMConversationType.C2C) {
                            intent.putExtra("isGroup", false);
                        } else {
                            intent.putExtra("isGroup", true);
                        }
                        startActivity(intent);
                    } else {
                        showRedPacket(flag, messageInfo, msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.toast(msg);
            }
        });


    }

    /**
     * 拆红包
     */
    private void showRedPacket(double flag, MessageInfo messageInfo, String msg) {
        // Builds the centred dialog for the state code from checkRedPacket. State 11 shows the
        // greeting and the open button, 10 and 21 hide the button and show the detail link, and -1
        // shows expiry. States 10, 21 and -1 also record the message through Operate while the
        // dialog is set up. Each of the three buttons records it again when pressed.
        builder = new CommonDialog.Builder(getActivity())
                .center().loadAniamtion().setView(R.layout.dialog_red_packet);
        final CommonDialog dialog = builder.create();
        // The dialog is shown before its views are looked up, and shown again at the end once its
        // content is filled in.
        dialog.show();


        // Hidden by default; only states 10 and 21 make the detail link visible.
        builder.getView(R.id.tv_red_detail).setVisibility(View.GONE);

        if (builder != null) {
            builder.dismiss();
        }
        builder.setOnClickListener(R.id.ll_closes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                Operate(messageInfo);
            }
        });
        builder.setOnClickListener(R.id.img_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isRabShow refuses another tap while a grab request is still pending.
                if (isRabShow) {
                    ToastUtil.show("抢红包中，请勿重复提交！");
                    return;
                }
                // One tap starts the animation, sends the grab request and records the message
                // through Operate, all before the server answers.
                openAnimation(v);
                rabRedPacket(v, msg);
                Operate(messageInfo);
            }
        });
        builder.setOnClickListener(R.id.tv_red_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null) {
                    builder.dismiss();
                }
                Intent intent = new Intent(getActivity(), RedPacketDetailActivity.class);
                // This path passes the row's greeting as msg.
                intent.putExtra("rid", redPacketId).putExtra("head", profile.getFaceUrl()).putExtra("nickname", profile.getNickName()).putExtra("msg", msg);
                if (mChatInfo.getType() == TIMConversationType.C2C) {
                    intent.putExtra("isGroup", false);
                } else {
                    intent.putExtra("isGroup", true);
                }
                startActivity(intent);
                Operate(messageInfo);
            }
        });

        ShapeImageView imageView = builder.getView(R.id.img_head);
        // The nickname and imgUrl fields are applied first. Below, the avatar is always reloaded
        // from the profile or the default image, and the nickname is replaced when the profile has
        // one.
        builder.setText(R.id.tv_nick, nickname);
        GlideUtils.loadImageViewLodingByCircle(imgUrl, imageView, R.mipmap.img_default_avatar);
        if (flag == 11) {
            builder.setText(R.id.tv_message, msg);
            builder.getView(R.id.rel_open).setVisibility(View.VISIBLE);
            builder.getView(R.id.tv_red_detail).setVisibility(View.GONE);
        } else if (flag == 10) {
            builder.setText(R.id.tv_message, "您已抢过红包！不能重复参与");
            builder.getView(R.id.rel_open).setVisibility(View.INVISIBLE);
            builder.getView(R.id.tv_red_detail).setVisibility(View.VISIBLE);
            Operate(messageInfo);
        } else if (flag == 21) {
            builder.setText(R.id.tv_message, "手慢了，红包抢完了");
            builder.getView(R.id.rel_open).setVisibility(View.INVISIBLE);
            builder.getView(R.id.tv_red_detail).setVisibility(View.VISIBLE);
            Operate(messageInfo);
        } else if (flag == -1) {
            builder.setText(R.id.tv_message, "红包过期");
            builder.getView(R.id.rel_open).setVisibility(View.INVISIBLE);
            Operate(messageInfo);
        }
        // A missing or empty avatar URL falls back to the default avatar image.
        if (profile.getFaceUrl() != null && !TextUtils.isEmpty(profile.getFaceUrl())) {
            Glide.with(getActivity())
                    .load(profile.getFaceUrl())
                    .apply(
                            new RequestOptions()
                                    .placeholder(R.mipmap.img_default_avatar)
                    ).into(imageView);
        } else {
            Glide.with(getActivity())
                    .load(R.mipmap.img_default_avatar)
                    .into(imageView);

        }
        if (profile.getNickName() != null) {
            builder.setText(R.id.tv_nick, profile.getNickName());
        }
        dialog.show();

    }


    /**
     * True from the start of a grab request until its success or failure callback runs.
     */
    private boolean isRabShow = false;

    /**
     * Sends the grab request for the current redPacketId. On success it closes the dialog, plays
     * the open sound and opens the detail screen with the greeting. On failure it shows the
     * message and closes the dialog. Both paths stop the animation on the tapped view and clear
     * isRabShow.
     */
    private void rabRedPacket(View view, String msg) {
        isRabShow = true;
        Map<String, Object> data = new HashMap<>();
        // The id is sent as a string, so 42 becomes "42".
        data.put("redPacketId", redPacketId + "");
        ApiClient.requestNetHandle(this.getActivity(), "", AppConfig.grabRedEnvelope, "", data, new ResultListener() {
            @Override
            public void onSuccess(String result, String response) {
                isRabShow = false;
                closeAnimation(view);
                builder.dismiss();
                playSound();
                Intent intent = new Intent(getActivity(), RedPacketDetailActivity.class);
                intent.putExtra("rid", redPacketId).putExtra("head", profile.getFaceUrl()).putExtra("nickname", profile.getNickName()).putExtra("msg", msg);
                if (mChatInfo.getType() == TIMConversationType.C2C) {
                    intent.putExtra("isGroup", false);
                } else {
                    intent.putExtra("isGroup", true);
                }
                startActivity(intent);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.toast(msg);
                isRabShow = false;
                closeAnimation(view);
                builder.dismiss();
            }
        });
    }

    /**
     * 播放拆红包声音
     */
    protected void playSound() {
        // The completion callback does nothing; the sound just plays through.
        BeeAndVibrateManager.playSound(getActivity(), new BeeAndVibrateManager.PlayerCompleteListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }

    /**
     * 拆红包的动画
     *
     * @param v
     */
    protected void openAnimation(View v) {
        // operatingAnim is set in initView, so it is null only if this runs before the view is
        // built.
        if (operatingAnim != null) {
            v.startAnimation(operatingAnim);
        }
    }

    /**
     * 关闭拆红包的动画
     *
     * @param v
     */
    protected void closeAnimation(View v) {
        // Stops the animation that openAnimation started on the same view.
        v.clearAnimation();
    }

    /**
     * Marks a red-packet message as handled. It appends the id to the JSON list in Storage under
     * the phone value, then rebuilds the view so onDraw gives the row its second background. There
     * is no duplicate check, so stored ["a"] plus id b gives ["a","b"] and a second call with b
     * gives ["a","b","b"]. The draw loop only tests whether an id is in the list.
     */
    private void Operate(MessageInfo messageInfo) {
        Gson gson = new Gson();
        String ids = Storage.getMsgStatus(Storage.getPhone());
        Type objectType = new TypeToken<List<String>>() {
        }.getType();
        List<String> idList = gson.fromJson(ids, objectType);
        // With nothing stored yet, the fragment's own list is filled and saved, so ids added
        // earlier in this fragment's life stay in it.
        if (idList == null) {
            list.add(messageInfo.getId());
            String s = gson.toJson(list);
            Storage.setMsgStatus(Storage.getPhone(), s);
        } else {
            idList.add(messageInfo.getId());
            String s = gson.toJson(idList);
            Storage.setMsgStatus(Storage.getPhone(), s);
        }
        // The rebuild adds no second set of input actions, because actionsAdded is already set.
        initView();
    }

    @Override
    public void onDestroyView() {//销毁view
        super.onDestroyView();
        MyApp.isClick = false;
    }
}
