package com.zy.youyou.bean;

import com.amap.api.services.core.LatLonPoint;

/**
 * One place of the location picker's POI list: its address, position, name and city.
 */
public class SearchAddressInfo {
    public String addressName;
    public LatLonPoint latLonPoint;
    public String title;
    public String city;

    public SearchAddressInfo(String addressName, LatLonPoint latLonPoint, boolean isChoose, String title, String province,
                             String city, String district, String provinceCode, String cityCode, String adCode, String distance) {
        this.addressName = addressName;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.city = city;
    }
}
