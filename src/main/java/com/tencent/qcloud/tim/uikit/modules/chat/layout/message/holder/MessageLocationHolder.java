/*
 * Binds a chat message that carries a location to its row. layoutVariableViews takes the message's
 * first element as a location element and parses its description as JSON into LocationInfo. It
 * then fills the name and address labels, picks the bubble background by sender, and forwards
 * clicks and long clicks on the location block to the adapter's listener. getImageParams and
 * base64ToPicture are map-image helpers: one scales dimensions to a fixed bound, and the other
 * turns Base64 text into a bitmap.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.gatherimage.ShadeImageView;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageLocationHolder extends MessageContentHolder {

    /**
     * Upper bound, in layout-param pixels, for the longer side of a scaled map image.
     */
    private static final int DEFAULT_MAX_SIZE = 360;
    private static final int DEFAULT_RADIUS = 5;
    private TextView tv_name;
    private TextView tv_address;
    private ShadeImageView img_map;
    private final List<String> downloadEles = new ArrayList<>();
    private LinearLayout llLocation;

    public MessageLocationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_location;
    }

    @Override
    public void initVariableViews() {
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_address = rootView.findViewById(R.id.tv_address);

        img_map = rootView.findViewById(R.id.img_map);
        llLocation = rootView.findViewById(R.id.ll_loaction);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {

        // Assumes element 0 is a TIMLocationElem; any other element type makes this cast throw
        // ClassCastException.
        TIMLocationElem elem = (TIMLocationElem) msg.getTIMMessage().getElement(0);
        Gson gson = new Gson();
        // Gson fills LocationInfo by matching the JSON keys address, detailAddress and mapImage to
        // the field names. A missing key leaves its field null.
        LocationInfo locationInfo = gson.fromJson(elem.getDesc(),LocationInfo.class);
        tv_name.setText(locationInfo.address);
        tv_address.setText(locationInfo.detailAddress);
        img_map.setRadius(10);
        if (msg.isSelf()) {
            msgContentFrame.setBackgroundResource(R.drawable.myself_bg);
        } else {
            msgContentFrame.setBackgroundResource(R.drawable.chat_other_bg);
        }
        // Returning true marks the long press as consumed, so the short-click listener does not
        // also fire for the same touch.
        llLocation.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, position, msg);
                }
                return true;
            }
        });
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(v, position, msg);
                }
            }
        });
    }



    /**
     * Keeps the aspect ratio and pins the longer side to DEFAULT_MAX_SIZE. For example, 720 by 360
     * becomes 360 by 360*360/720 = 180, and integer division drops any fraction. A zero width or
     * height returns params unchanged, which also avoids dividing by zero. The passed params
     * object is modified in place and returned.
     */
    private ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams params, MessageInfo message){
        if (message.getImgWidth() == 0 || message.getImgHeight() == 0){
            return params;
        }
        if (message.getImgWidth() > message.getImgHeight()){
            params.width = DEFAULT_MAX_SIZE ;
            params.height = DEFAULT_MAX_SIZE * message.getImgHeight() / message.getImgWidth();
        } else {
            params.width = DEFAULT_MAX_SIZE * message.getImgWidth() / message.getImgHeight();
            params.height =DEFAULT_MAX_SIZE;
        }
        return params;
    }
    /**
     * Decodes with Base64.DEFAULT and then BitmapFactory. Bytes that are not an image give a null
     * bitmap, and malformed Base64 makes decode throw IllegalArgumentException.
     */
    public  Bitmap  base64ToPicture(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    /**
     * Mirrors the keys of the location JSON description. The fields are private but still
     * reachable from the enclosing holder.
     */
    class LocationInfo implements Serializable {

        private String address;
        private String detailAddress;
        private String mapImage;

        public String getMapImage() {
            return mapImage;
        }

        public void setMapImage(String mapImage) {
            this.mapImage = mapImage;
        }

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
}
