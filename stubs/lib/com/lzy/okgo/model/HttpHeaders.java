// Stand-in for OkGo 3's HttpHeaders: an ordered map of header names to values.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }
}
