// Stand-in for the app's backend server: its in-memory data (accounts, SMS codes, published version, uploaded
// files, moments, short videos and banners).
package com.zy.youyou.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private int nextUserId;
    private String[] version;
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JSONObject> circles = new ArrayList<>();
    private int nextCircleId;
    private final List<JSONObject> redPackets = new ArrayList<>();
    private final List<JSONObject> videos = new ArrayList<>();
    private final List<String> banners = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();

    public Store() {
        reset();
    }

    public synchronized void reset() {
        accounts.clear();
        codes.clear();
        nextUserId = 10001;
        version = new String[]{"1.0.3", "", ""};
        files.clear();
        circles.clear();
        nextCircleId = 1;
        redPackets.clear();
        videos.clear();
        banners.clear();
        reports.clear();
    }

    /** The code last issued for (phone, type) and not yet used, or null. */
    public synchronized String lastCode(String phone, String type) {
        return codes.get(phone + "|" + type);
    }

    public synchronized String issueCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, code);
        System.out.println("SMS code for " + phone + " (" + type + "): " + code);
        return code;
    }

    /** True, and the code is used up, when it is the one issued for (phone, type). */
    public synchronized boolean useCode(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code == null || code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    public synchronized Account account(String phone) {
        return accounts.get(phone);
    }

    /** By phone number or by uuid (优优号). */
    public synchronized Account accountByLogin(String id) {
        Account a = accounts.get(id);
        if (a != null) return a;
        for (Account b : accounts.values()) if (b.uuid.equals(id)) return b;
        return null;
    }

    public synchronized Account accountByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : accounts.values()) if (token.equals(a.token)) return a;
        return null;
    }

    public synchronized Account createAccount(String phone, String password) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.phone = phone;
        a.password = password;
        a.nickName = "优优" + phone.substring(Math.max(0, phone.length() - 4));
        do {
            a.uuid = String.valueOf(10000000 + random.nextInt(90000000));
        } while (accountByLogin(a.uuid) != null);
        accounts.put(phone, a);
        a.toIM("");
        return a;
    }

    public synchronized String newToken(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return a.token;
    }

    public synchronized void publishVersion(String verInformat, String updateLogs, String updateAddress) {
        version = new String[]{verInformat, updateLogs, updateAddress};
    }

    /** {verInformat, updateLogs, updateAddress} of the latest published version. */
    public synchronized String[] version() {
        return version.clone();
    }

    public synchronized Account accountById(int userId) {
        for (Account a : accounts.values()) if (a.userId == userId) return a;
        return null;
    }

    /** Keeps an uploaded file; returns the path it is served under (after file/). */
    public synchronized String saveFile(byte[] data) {
        String path = "img/" + UUID.randomUUID().toString().replace("-", "") + ".png";
        files.put(path, data);
        return path;
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** The moments, oldest first: {id, userId, content, createTime, addressName, addressInfo, files: [path]}. */
    public synchronized List<JSONObject> circles() {
        return circles;
    }

    public synchronized JSONObject addCircle(int userId, String content, String addressName, String addressInfo, List<String> paths) {
        JSONObject c = new JSONObject(true);
        c.put("id", nextCircleId++);
        c.put("userId", userId);
        c.put("content", content);
        c.put("createTime", System.currentTimeMillis());
        c.put("addressName", addressName);
        c.put("addressInfo", addressInfo);
        c.put("files", new ArrayList<>(paths));
        circles.add(c);
        return c;
    }

    public synchronized void changePhone(Account a, String phone) {
        accounts.remove(a.phone);
        a.phone = phone;
        accounts.put(phone, a);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /**
     * The red packets, by id from 1: {id, userId (the sender), type, money, amount (shares), remark, createTime,
     * toUserId (to a user) or groupId, shares (the money of each share still to grab), redPacketNumberList (claims)}.
     */
    public synchronized List<JSONObject> redPackets() {
        return redPackets;
    }

    /** The short videos, oldest first: {fileId, userId, playUrl, cover (a stored file's path), createTime}. */
    public synchronized List<JSONObject> videos() {
        return videos;
    }

    public synchronized JSONObject addVideo(int userId, String playUrl, String coverPath) {
        JSONObject v = new JSONObject(true);
        v.put("fileId", "v" + (videos.size() + 1));
        v.put("userId", userId);
        v.put("playUrl", playUrl);
        v.put("cover", coverPath);
        v.put("createTime", System.currentTimeMillis());
        videos.add(v);
        return v;
    }

    /** The task tab's banners: stored files' paths, in their order. */
    public synchronized List<String> banners() {
        return banners;
    }

    public synchronized void addBanner(String path) {
        banners.add(path);
    }

    /** The reports received: {userId (the reporter), reportFlag (1 a user, 2 a group), target, content, images}. */
    public synchronized List<JSONObject> reports() {
        return reports;
    }
}
