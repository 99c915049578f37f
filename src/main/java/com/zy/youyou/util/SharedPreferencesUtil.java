package com.zy.youyou.util;

/**
 * Reads the stored login (user id and token) from Preference.
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    // {uid, token}, "" where nothing is stored
    public String[] readUidAndToken() {
        String uid = Preference.getStringPreferences(Utils.getContext(), "userId", "");
        String token = Preference.getStringPreferences(Utils.getContext(), "token", "");
        return new String[]{uid, token};
    }
}
