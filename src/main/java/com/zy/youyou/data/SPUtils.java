/*
 * Stores the user's profile values (id, token, phone, chat token, icon, name, sex) on the device
 * with Android SharedPreferences and reads them back. Callers get one shared instance from
 * getInstance, then can chain setters because each returns that same object. Each accessor first
 * reopens a preferences file named after its own key, so every value lives in its own private
 * file. A setter and its getter must keep using the same file name and key, or stored values stop
 * being found.
 */
package com.zy.youyou.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Describe 本地保存信息
 */

public class SPUtils {

    /**
     * Taken from the call that first builds the instance; contexts passed to later getInstance
     * calls are ignored.
     */
    private Context context;
    /**
     * First holds the file opened by the constructor, then is replaced by every accessor with the
     * file for its key, so it only reflects the last file opened.
     */
    private SharedPreferences sharedPreferences;

    private static final String sp_configer = "user_info";
    private static final String ID = "id";
    private static final String TOKEN = "token";
    private static final String PHONE = "phone";
    private static final String RONGTOKEN = "rong_token";
    private static final String ICON = "icon";
    private static final String NAME = "name";
    private static final String SEX = "sex";

    private static final String BIRTHDAY = "birthday";
    private static final String BALANCE = "balance";
    private static final String SHOPNAME = "shop_name";
    private static final String SHOPICON = "shop_icon";
    private static final String SHOP_ID = "shopId";

    /**
     * Created on the first getInstance call and reused by every later one.
     */
    public static SPUtils sp;

    public SPUtils(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(sp_configer, Context.MODE_PRIVATE);
    }
    public static SPUtils getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (sp == null) {
            synchronized (SPUtils.class) {
                if (sp == null) {
                    sp = new SPUtils(context);
                }
            }
        }
        return sp;
    }

    //id
    public SPUtils setId(int spid) {
        sharedPreferences = context.getSharedPreferences(ID, Context.MODE_PRIVATE);
        // commit writes on the calling thread before returning, and its success flag is discarded.
        sharedPreferences.edit().putInt(ID, spid).commit();
        return this;
    }

    public int getId() {
        sharedPreferences = context.getSharedPreferences(ID, Context.MODE_PRIVATE);
        // Returns 0 when no id was stored, which looks the same as a stored id of 0.
        return sharedPreferences.getInt(ID, 0);
    }

    //  自己的token
    public SPUtils setToken(String token) {
        sharedPreferences = context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(TOKEN, token).commit();
        return this;
    }

    public String getToken() {
        sharedPreferences = context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE);
        // Returns an empty string when no token was stored.
        return sharedPreferences.getString(TOKEN, "");
    }

    //手机号
    public SPUtils setPhone(String phone) {
        sharedPreferences = context.getSharedPreferences(PHONE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(PHONE, phone).commit();
        return this;
    }

    public String getPhone() {
        sharedPreferences = context.getSharedPreferences(PHONE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PHONE, "");
    }

    // 融云token
    public SPUtils setRongToken(String rongToken) {
        sharedPreferences = context.getSharedPreferences(RONGTOKEN, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(RONGTOKEN, rongToken).commit();
        return this;
    }
    public String getRongtoken() {
        sharedPreferences = context.getSharedPreferences(RONGTOKEN, Context.MODE_PRIVATE);
        return sharedPreferences.getString(RONGTOKEN, "");
    }

    //头像
    public SPUtils setIcon(String icon) {
        sharedPreferences = context.getSharedPreferences(ICON, Context.MODE_PRIVATE);
        // The literal "icon" equals ICON, so getIcon reads the key written here.
        sharedPreferences.edit().putString("icon", icon).commit();
        return this;
    }
    public String getIcon() {
        sharedPreferences = context.getSharedPreferences(ICON, Context.MODE_PRIVATE);
        return sharedPreferences.getString(ICON, "");
    }

    //昵称
    public SPUtils setName(String name) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(NAME, name).commit();
        return this;
    }
    public String getName() {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(NAME, "");
    }

    //性别
    public SPUtils setSex(int sex) {
        sharedPreferences = context.getSharedPreferences(SEX, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(SEX, sex).commit();
        return this;
    }
    public int getSex() {
        sharedPreferences = context.getSharedPreferences(SEX, Context.MODE_PRIVATE);
        // Returns 0 when no value was stored, the same as a stored 0.
        return sharedPreferences.getInt(SEX, 0);
    }
}
