package com.zy.youyou.bean;

/**
 * A WeChat Pay order; the app offers no WeChat Pay, so it carries nothing.
 */
public class WxBean {
    public static class DataBean {
    }
}
