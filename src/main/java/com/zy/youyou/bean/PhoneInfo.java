/*
 * Plain holder for a phone number's registration place and carrier, filled through its setters.
 */
package com.zy.youyou.bean;

/**
 * Where a phone number is registered and its carrier, from order/mobileGet.
 */
public class PhoneInfo {
    private String province;
    private String city;
    /**
     * The carrier's name as text.
     */
    private String company;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
