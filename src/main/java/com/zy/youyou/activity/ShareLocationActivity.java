/*
 * Finds the device's position with the AMap location client, names it through a nearby-place
 * search, and lets the user send it into a chat over EventBus. logicStart starts the client. Each
 * fix updates point and the detail label and starts a search, whose first result fills both
 * labels. Send reads point and the two labels as they are at that moment.
 */
package com.zy.youyou.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zy.youyou.R;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.eventbus.SendEvent;
import com.zy.youyou.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Shares where the user is: the location fix, named by the nearest place within 1000 m. Sending posts
 * SendEvent(lat, lng, desc, 667) to the chat, desc being the JSON {address, detailAddress} that its location rows
 * read, and closes the screen.
 */
public class ShareLocationActivity extends BaseAty implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
    private TextView tvAddress;
    private TextView tvDetail;
    /**
     * Null until the first successful fix; the send button refuses to post while it is null.
     */
    private LatLonPoint point;
    private AMapLocationClient client;

    @Override
    protected int getContentId() {
        return R.layout.aty_share_location;
    }

    @Override
    protected void initView() {
        tvAddress = findViewById(R.id.tv_address);
        tvDetail = findViewById(R.id.tv_detail);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a fix there are no coordinates to post, so a tap only asks the user to
                // wait.
                if (point == null) {
                    ToastUtil.show("正在定位，请稍候");
                    return;
                }
                // The labels' current text goes out even if the place search has not answered yet,
                // so the detail can still be the raw coordinates.
                JSONObject desc = new JSONObject();
                desc.put("address", tvAddress.getText().toString());
                desc.put("detailAddress", tvDetail.getText().toString());
                EventBus.getDefault().post(new SendEvent(point.getLatitude(), point.getLongitude(), desc.toJSONString(), 667));
                finish();
            }
        });
    }

    @Override
    protected void logicStart() {
        // The loading view is dismissed by the first fix, whether it succeeds or fails.
        showLoading("定位中...");
        client = new AMapLocationClient(this);
        client.setLocationListener(this);
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        dismissLoading();
        // A failed fix keeps any earlier point, so a previous position can still be sent.
        if (location.getErrorCode() != 0) {
            ToastUtil.show("定位失败：" + location.getErrorInfo());
            return;
        }
        point = new LatLonPoint(location.getLatitude(), location.getLongitude());
        // Raw coordinates fill the detail label until a place is found. If the search finds
        // nothing, they stay there and the address label keeps its layout text.
        tvDetail.setText(point.getLatitude() + "," + point.getLongitude());
        PoiSearch search = new PoiSearch(this, new PoiSearch.Query("", "", ""));
        // The bound is a 1000 m circle around the fix, sorted by distance, so the first place in
        // the result is the nearest.
        search.setBound(new PoiSearch.SearchBound(point, 1000, true));
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A failed search, a null result or no places in range leave both labels unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && !result.getPois().isEmpty()) {
            PoiItem nearest = result.getPois().get(0);
            tvAddress.setText(nearest.getTitle());
            tvDetail.setText(nearest.getSnippet());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    @Override
    protected void onEventComing(EventCenter center) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client stops its fixes and lets go of this screen.
        client.stopLocation();
        client.onDestroy();
    }
}
