/*
 * Lets the user pick a nearby place, either by location alone or by keyword. logicStart asks the
 * AMap client for a fix every 2 seconds. The first successful fix stores lp and runs an
 * empty-keyword POI search within 1000 m of it. Typing, pull-to-refresh and load-more rerun
 * doDearchQueryByKeyWord, and they share searchText and currentPage. onPoiSearched copies each
 * page into mData, which backs the adapter. Tapping a row posts a SendEvent with its coordinates
 * and name and closes the screen; the "not show" row posts SendEvent(668) with no place and closes
 * it too.
 */
package com.zy.youyou.activity;

import android.app.ProgressDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zy.youyou.R;
import com.zy.youyou.activity.adapter.SearchAdapter;
import com.zy.youyou.base.BaseAty;
import com.zy.youyou.bean.EventCenter;
import com.zy.youyou.bean.SearchAddressInfo;
import com.zy.youyou.eventbus.SendEvent;
import com.zy.youyou.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance receives POI search results, location fixes, geocode results and list row taps.
 */
public class LocationAddressAty extends BaseAty implements  PoiSearch.OnPoiSearchListener,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener , BaseQuickAdapter.OnItemClickListener {
    private LinearLayout llBack;
    private TextView tvNotShow;
    private EditText etSearch;
    private RecyclerView listView;
    private SearchAdapter adapter;
    /**
     * Stays null until the first successful fix; doSearchQueryByKeyWord sends no request while it
     * is null.
     */
    private LatLonPoint lp;
    private String searchText, addressName, city, address;
    /**
     * Holds the most recent query so that onPoiSearched can discard any result built for an
     * earlier one.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private List<PoiItem> poiItems;// poi数据
    private PoiResult poiResult; // poi返回的结果
    private ProgressDialog progressDialog;
    private SpringView springView;
    /**
     * The list the adapter shows, changed in place: it is cleared for page 0 and appended to for
     * later pages.
     */
    private ArrayList<SearchAddressInfo> mData = new ArrayList<>();
    /**
     * Zero-based page number sent with each query; 0 replaces the rows shown, and a higher number
     * appends to them.
     */
    private int currentPage = 0;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private RelativeLayout rlNotShow;
    private ImageView check;

    @Override
    protected int getContentId() {
        return R.layout.aty_loactionaddress;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        tvNotShow = findViewById(R.id.tv_not_show);
        etSearch = findViewById(R.id.et_search);
        listView = findViewById(R.id.listview);
        springView = findViewById(R.id.spring_view);
        check = findViewById(R.id.check);
        rlNotShow = findViewById(R.id.rl_notshow);

        address = getIntent().getStringExtra("address");
        // When the caller passes a non-empty "address" extra, the "not show" label is recoloured
        // and its check mark is hidden.
        if (address != null && !TextUtils.isEmpty(address)) {
            tvNotShow.setTextColor(getResources().getColor(R.color.phantom_shaddow_color_press));
            check.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The adapter is built on mData itself, so later edits to mData reach it through
        // notifyDataSetChanged or setData.
        adapter = new SearchAdapter(mData);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("搜索中...");
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));

    }

    @Override
    protected void logicStart() {
        // This loading indicator is dismissed after the first fix, successful or not.
        showLoading("定位中...");
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Interval between location fixes, in milliseconds. The first successful fix starts the
        // nearby search; later ones move its centre. The fixes stop when the screen is destroyed.
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationAddressAty.this.finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text starts a search only if it carries no UnderlineSpan. Text that
                // has one is skipped until a later edit removes it.
                if (!TextUtils.isEmpty(editable)) {
                    Editable ediText = etSearch.getText();
                    boolean hasSpans = false;
                    Object[] spans = ediText.getSpans(0, editable.length(), Object.class);
                    if (spans != null) {
                        for (Object span : spans) {
                            if (span instanceof UnderlineSpan) {
                                hasSpans = true;
                                break;
                            }
                        }
                    }
                    if (!hasSpans) {
                        dealSearch();
                    }
                } else {
                    mData.clear();
                    adapter.setData(mData);
                }
            }
        });
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 0 with the last keyword; load-more asks for the next
                // page of that same keyword.
                currentPage = 0;
                doSearchQueryByKeyWord(searchText);
                // The pull animation ends at once and does not wait for the result, because the
                // search itself runs asynchronously.
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                currentPage++;
                doSearchQueryByKeyWord(searchText);
                springView.onFinishFreshAndLoad();
            }
        });
        rlNotShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the 668 event with no coordinates, so the receiver gets no chosen place.
                EventBus.getDefault().post(new SendEvent(668));
                LocationAddressAty.this.finish();
            }
        });

    }


    private void dealSearch() {
        // The keyword is trimmed, so whitespace-only input is treated as empty; for example, "
        // cafe " is searched as "cafe".
        searchText = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(searchText)) {
            ToastUtil.show("请输入搜索关键字");
        } else {
            // A new keyword starts again from its first page.
            currentPage = 0;
            progressDialog.show();
            doSearchQueryByKeyWord(searchText);
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQueryByKeyWord(String searchText) {
        // A new query replaces the field on every call, even when lp is null and nothing is sent.
        // Any result still in flight for the old query is then ignored.
        query = new PoiSearch.Query(searchText, "", city);// 第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        // Results are kept inside the city given as the query's area, on top of the 1000 m circle
        // set below.
        query.setCityLimit(true);
        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // 设置搜索区域为以lp点为圆心，其周围1000米范围
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The search dialog is dismissed before the result is checked, so it closes on every
        // outcome.
        progressDialog.dismiss();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result that belongs to an older query is dropped, and the rows stay as they
                // were.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得当前页的poiitem数据，页数从数字0开始
                    poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的建议城市
                    // An empty first page clears the rows shown. An empty later page (load-more
                    // past the end) keeps the rows loaded from earlier pages.
                    if (poiItems.size() == 0) {
                        ToastUtil.show("对不起，没有搜索到相关数据！");
                        if (currentPage == 0) {
                            mData.clear();
                            adapter.setData(mData);
                        }
                        return;
                    }

                    // Page 0 replaces the rows and later pages append. For example, page 0 with 20
                    // items gives 20 rows, and page 1 with 7 more gives 27.
                    if (currentPage == 0) {
                        mData.clear();
                    }
                    for (int i = 0; i < poiItems.size(); i++) {
                        PoiItem item = poiItems.get(i);
                        SearchAddressInfo info;

                        // i counts from the start of the current page, so the first row of every
                        // page, appended pages included, is built as selected.
                        if (i == 0) {
                            //默认选择第一个
                             info = new SearchAddressInfo(item.getSnippet(), item.getLatLonPoint(), true,
                                    item.getTitle(), item.getProvinceName(), item.getCityName(), item.getAdName(),
                                    item.getProvinceCode(), item.getCityCode(), item.getAdCode(), item.getDistance()+"");
                        } else {
                             info = new SearchAddressInfo(item.getSnippet(), item.getLatLonPoint(), false,
                                    item.getTitle(), item.getProvinceName(), item.getCityName(), item.getAdName(),
                                    item.getProvinceCode(), item.getCityCode(), item.getAdCode(), item.getDistance()+"");
                        }
                        mData.add(info);

                    }
                    // Rows are only added in place here, so notifying the adapter is enough.
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A successful code with no result or no query clears the list, the same as a
                // failed search.
                ToastUtil.show("对不起，没有搜索到相关数据！");
                mData.clear();
                adapter.setData(mData);
            }

        } else {
            ToastUtil.show("对不起，没有搜索到相关数据！");
            mData.clear();
            adapter.setData(mData);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 marks a successful fix. Any other code is logged and ends the loading
            // indicator, and lp and the list are left unchanged.
            if (aMapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.getLatitude();// 获取纬度
                aMapLocation.getLongitude();// 获取经度
                aMapLocation.getAccuracy();// 获取精度信息
                // lp is the centre of the 1000 m bound for every later search. Each successful fix
                // rewrites it; only the first then searches with an empty keyword, so a later fix
                // does not replace the user's keyword search or the pages loaded.
                boolean first = lp == null;
                lp = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);

                // 定位成功后搜索定位点周边
                if (first) {
                    doSearchQueryByKeyWord("");
                }
                // Each successful fix calls dismissLoading, not only the first.
                dismissLoading();

            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                dismissLoading();
            }
        }


    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();

            } else {
                ToastUtil.show("没有搜到");
            }
        } else {
            ToastUtil.show("error_code:" + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mData directly, which holds the rows the adapter shows.
        SearchAddressInfo info = mData.get(position);
        // The label is city and title joined with no separator; for example, city "A" and title
        // "B" post "AB", with the 668 code.
        EventBus.getDefault().post(new SendEvent(info.latLonPoint.getLatitude(), info.latLonPoint.getLongitude(), info.city+ info.title ,668));
        finish();

    }

    @Override
    protected void onEventComing(EventCenter center) {

    }

    @Override
    protected void onDestroy() {
        // The client created in logicStart is stopped and destroyed here, after the base class's
        // own teardown.
        super.onDestroy();
        // The location client stops its fixes and lets go of this screen.
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
    }
}
