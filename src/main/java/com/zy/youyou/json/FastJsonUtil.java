package com.zy.youyou.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson helpers. Both return null when the text is null, empty or not valid for the class.
 */
public class FastJsonUtil {

    public static <T> T getObject(String json, Class<T> cls) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> getList(String json, Class<T> cls) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseArray(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
