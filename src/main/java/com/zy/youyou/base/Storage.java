/*
 * Static accessors for app state. Small values go through Preference, keyed by fixed strings or by
 * a fixed prefix plus a caller-given id. The user info and platform configuration objects are
 * written with Java serialization to files in the app cache directory. Each preference getter
 * supplies a default for the unsaved case, and the object readers return null for a missing or
 * unreadable file and on I/O or class-lookup failures. muteList only edits a JSON id list and
 * stores nothing.
 */
package com.zy.youyou.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zy.youyou.MyApp;
import com.zy.youyou.util.Preference;
import com.zy.youyou.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class Storage {
    // token
    public static void saveToken(String token) {
        // Null or empty tokens are ignored, so a previously saved token stays in place and is not
        // blanked.
        if (token == null || "".equals(token)) {
            return;
        }
        Preference.saveStringPreferences(Utils.getContext(), "token", token);
    }

    public static String getToken() {
        // Returns an empty string when no token was ever saved.
        return Preference.getStringPreferences(Utils.getContext(), "token", "");
    }

    // 清除用户信息
    public static void ClearUserInfo() {
        File file = new File(MyApp.getInstance().getCacheDir().getPath()
                + "/liaoba_userinfo.bean");
        // The delete result is not checked; afterwards GetUserInfo finds no file and returns null.
        file.delete();
    }

    // 保存支付密码状态
    public static void savePaypwdStatus(boolean paypwd) {
        Preference.saveBoolPreferences(Utils.getContext(), "isPaypwd", paypwd);
    }

    // 得到支付密码状态
    public static boolean getPaypwdStatus() {
        return Preference.getBoolPreferences(Utils.getContext(), "isPaypwd", false);
    }

    // 保存认证状态
    public static void saveVerified(boolean verified) {
        Preference.saveBoolPreferences(Utils.getContext(), "verified", verified);
    }

    // 得到认证状态
    public static boolean getVerified() {
        return Preference.getBoolPreferences(Utils.getContext(), "verified", false);
    }

    // 用户信息
    // 保存用户信息
    public static void saveUsersInfo(UserInfo info) {
        // Each call overwrites the whole file with one serialized UserInfo; a write failure,
        // including NotSerializableException, is only printed.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(
                MyApp.getInstance().getCacheDir().getPath() + "/liaoba_userinfo.bean")))) {
            out.writeObject(info);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static UserInfo GetUserInfo() {
        File file = new File(MyApp.getInstance().getCacheDir().getPath()
                + "/liaoba_userinfo.bean");
        // A missing file, a directory or an unreadable file all mean no saved user; the system may
        // also clear the cache directory.
        if (!file.exists()) {
            return null;
        }
        if (file.isDirectory()) {
            return null;
        }
        if (!file.canRead()) {
            return null;
        }
        try (ObjectInputStream oiStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {

            // Only an object written by saveUsersInfo with a compatible class reads back; stream
            // and class-lookup errors fall through to return null.
            return (UserInfo) oiStream.readObject();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 保存平台配置
    public static void savePZ(PZInfo info) {
        // Same overwrite-and-print scheme as saveUsersInfo, but in its own file.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(
                MyApp.getInstance().getCacheDir().getPath() + "/liaoba_PZ.bean")))) {
            out.writeObject(info);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 平台配置
    public static PZInfo GetPZ() {
        // Same checks and null fallback as GetUserInfo.
        File file = new File(MyApp.getInstance().getCacheDir().getPath() + "/liaoba_PZ.bean");
        if (!file.exists()) {
            return null;
        }
        if (file.isDirectory()) {
            return null;
        }
        if (!file.canRead()) {
            return null;
        }
        try (ObjectInputStream oiStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {

            return (PZInfo) oiStream.readObject();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 保存广告位id
     */
    public static void saveGG(int id) {
        Preference.saveIntPreferences(Utils.getContext(), "ggid", id);
    }

    public static int getGGId() {
        // Returns 0 when no id was saved.
        return Preference.getIntPreferences(Utils.getContext(), "ggid", 0);
    }

    public static void setMsgStatus(String groupId, String msgstatus) {
        // Key per group: groupId "42" is stored under "listStr42", and a null groupId becomes
        // "listStrnull".
        Preference.saveStringPreferences(Utils.getContext(), "listStr" + groupId, msgstatus);
    }

    public static String getMsgStatus(String groupId) {
        return Preference.getStringPreferences(Utils.getContext(), "listStr" + groupId, "");
    }

    public static void setMsgSound(boolean sound) {
        Preference.saveBoolPreferences(Utils.getContext(), "msgSound", sound);
    }

    public static boolean getMsgSound() {
        // Sound counts as on when the setting was never saved.
        return Preference.getBoolPreferences(Utils.getContext(), "msgSound", true);
    }

    public static void setPhone(String phone) {
        Preference.saveStringPreferences(Utils.getContext(), "phone", phone);
    }

    public static String getPhone() {
        return Preference.getStringPreferences(Utils.getContext(), "phone", "");
    }

    public static void setImgIcon(String icon) {
        Preference.saveStringPreferences(Utils.getContext(), "img_icon", icon);
    }

    public static String getImgIcon() {
        return Preference.getStringPreferences(Utils.getContext(), "img_icon", "");
    }
    public static void setGesture(String gesture) {
        Preference.saveStringPreferences(Utils.getContext(), "gesture", gesture);
    }

    public static String getGesture() {
        return Preference.getStringPreferences(Utils.getContext(), "gesture", "");
    }

    public static void setUserId(String userId) {
        // As with saveToken, a null or empty id is ignored and the old id is kept.
        if (userId == null || "".equals(userId)) {
            return;
        }
        Preference.saveStringPreferences(Utils.getContext(), "userId", userId);
    }

    public static String getUserId() {
        return Preference.getStringPreferences(Utils.getContext(), "userId", "");
    }


    public static void setOpenSafetyPwd(String name, boolean openSafePwd) {
        // name is used as the preference key exactly as given, with no prefix, so it must not
        // equal another key used here, such as "token".
        Preference.saveBoolPreferences(Utils.getContext(), name, openSafePwd);
    }

    public static boolean getOpenSafetyPwd(String name) {
        return Preference.getBoolPreferences(Utils.getContext(), name, false);
    }

    public static void saveSafetyPwd(String safetyPwd) {
        Preference.saveStringPreferences(Utils.getContext(), "safe_pwd", safetyPwd);
    }

    public static String getSafetyPwd() {
        return Preference.getStringPreferences(Utils.getContext(), "safe_pwd", "");
    }

    public static void setOpenSafety(boolean openSafety) {
        Preference.saveBoolPreferences(Utils.getContext(), "open_safe", openSafety);
    }

    public static boolean getOpenSafety() {
        return Preference.getBoolPreferences(Utils.getContext(), "open_safe", false);
    }

    public static void setErrorNum(int errorNum) {
        Preference.saveIntPreferences(Utils.getContext(), "error_num", errorNum);
    }

    public static int getErrorNum() {
        // Returns 5 when no count was saved.
        return Preference.getIntPreferences(Utils.getContext(), "error_num", 5);
    }

    public static void setGroupMsgRing(String key, String value) {
        // The group_msg_ring and chat_msg_ring prefixes keep group and chat ring settings for the
        // same key apart.
        Preference.saveStringPreferences(Utils.getContext(), "group_msg_ring"+key, value);
    }

    public static String getGroupMsgRing(String key) {
        return Preference.getStringPreferences(Utils.getContext(), "group_msg_ring"+key, "");
    }

    public static void setChatMsgRing(String key, String value) {
        Preference.saveStringPreferences(Utils.getContext(), "chat_msg_ring"+key, value);
    }

    public static String getChatMsgRing(String key) {
        return Preference.getStringPreferences(Utils.getContext(), "chat_msg_ring"+key, "");
    }

    /** A muted-conversation list (the JSON array of conversation ids above) with id added or removed. */
    public static String muteList(String json, String id, boolean mute) {
        // Gson gives null for a null or empty json, which becomes an empty list; malformed json
        // throws JsonSyntaxException.
        List<String> ids = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (ids == null) {
            ids = new ArrayList<>();
        }
        // Removing first keeps one entry per call. With ["a","b"], id "a" and mute true, the
        // result is ["b","a"]; with mute false it is ["b"]. remove drops only the first match, so
        // a duplicated id keeps its other copies.
        ids.remove(id);
        if (mute) {
            ids.add(id);
        }
        return new Gson().toJson(ids);
    }
}
