// Stand-in for the app's backend server: the red packets' endpoints. Sending takes the money from the sender's
// balance (pay password checked) and splits it into random shares of at least 0.01; each grab moves the next
// share to the grabber's balance. A packet expires a day after it is sent.
package com.zy.youyou.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static com.zy.youyou.server.Backend.Reply.ok;
import static com.zy.youyou.server.Backend.fail;

final class RedPacketHandlers {
    static final long LIFETIME = 24 * 60 * 60 * 1000L;

    private RedPacketHandlers() {
    }

    static void register(Map<String, Backend.Endpoint> t) {
        t.put("redPacket/createMineRedPacket", c -> {
            String group = c.p("huanXinGroupId").trim();
            if (group.isEmpty()) throw fail("群不存在");
            return ok("红包已发出", create(c, WalletHandlers.number(c.p("number"), 0), "groupId", group));
        });

        t.put("redPacket/createRedPacketToUser", c -> {
            Account to = WalletHandlers.byId(c.store, c.p("toUserId"));
            if (to == c.user()) throw fail("不能给自己发红包");
            return ok("红包已发出", create(c, 1, "toUserId", to.userId));
        });

        t.put("redPacket/getIsRedPacket", c -> ok("获取成功", state(packet(c), c.user())));

        t.put("redPacket/robRedPacket", c -> {
            Account me = c.user();
            synchronized (c.store) {
                JSONObject p = packet(c);
                switch (state(p, me)) {
                    case 10: throw fail("您已抢过该红包");
                    case 20: throw fail("这个红包不是给您的");
                    case 21: throw fail("手慢了，红包抢完了");
                    case -1: throw fail("红包已过期");
                    default:
                }
                BigDecimal share = (BigDecimal) p.getJSONArray("shares").remove(0);
                me.money = me.money.add(share);
                WalletHandlers.bill(me, "领取红包", share);
                JSONObject claim = new JSONObject(true);
                claim.put("userId", me.userId);
                claim.put("nickName", me.nickName);
                claim.put("headImg", me.userImg);
                claim.put("money", share);
                claim.put("rabTime", System.currentTimeMillis());
                p.getJSONArray("redPacketNumberList").add(claim);
                return ok("领取成功", share);
            }
        });

        t.put("redPacket/getRedPacketDetail", c -> {
            c.user();
            JSONObject p = packet(c);
            JSONObject o = new JSONObject(true);
            o.put("headImg", c.store.accountById(p.getIntValue("userId")).userImg);
            o.put("type", p.get("type"));
            o.put("money", p.get("money"));
            o.put("amount", p.get("amount"));
            o.put("thunderPoint", "");
            o.put("redPacketNumberList", p.get("redPacketNumberList"));
            return ok("获取成功", o);
        });
    }

    /**
     * 10 grabbed by the caller already, 20 not the caller's to grab (a packet to another user, or one's own to a
     * user), 21 none left, -1 expired, 11 the caller may grab.
     */
    private static int state(JSONObject p, Account me) {
        for (Object claim : p.getJSONArray("redPacketNumberList")) {
            if (((JSONObject) claim).getIntValue("userId") == me.userId) return 10;
        }
        if (p.containsKey("toUserId") && p.getIntValue("toUserId") != me.userId) return 20;
        if (p.getJSONArray("shares").isEmpty()) return 21;
        if (System.currentTimeMillis() - p.getLongValue("createTime") > LIFETIME) return -1;
        return 11;
    }

    private static JSONObject packet(Backend.Call c) {
        int id = WalletHandlers.number(c.p("redPacketId"), 0);
        synchronized (c.store) {
            if (id < 1 || id > c.store.redPackets().size()) throw fail("红包不存在");
            return c.store.redPackets().get(id - 1);
        }
    }

    /** Takes the money from the caller's balance and keeps the packet, split into number shares; answers {id}. */
    private static JSONObject create(Backend.Call c, int number, String to, Object who) {
        Account me = c.user();
        BigDecimal money = WalletHandlers.money(c.p("money"));
        if (number < 1) throw fail("请填写红包个数");
        if (money.compareTo(new BigDecimal(number).movePointLeft(2)) < 0) throw fail("单个红包金额不能少于0.01元");
        WalletHandlers.checkPayPassword(me, c.p("payPassword"));
        synchronized (c.store) {
            if (me.money.compareTo(money) < 0) throw fail("余额不足");
            me.money = me.money.subtract(money);
            WalletHandlers.bill(me, "发红包", money.negate());
            JSONObject p = new JSONObject(true);
            p.put("id", c.store.redPackets().size() + 1);
            p.put("userId", me.userId);
            p.put("type", 1);
            p.put("money", money);
            p.put("amount", number);
            p.put("remark", c.p("remark"));
            p.put("createTime", System.currentTimeMillis());
            p.put(to, who);
            p.put("shares", split(money, number));
            p.put("redPacketNumberList", new JSONArray());
            c.store.redPackets().add(p);
            JSONObject o = new JSONObject();
            o.put("id", p.get("id"));
            return o;
        }
    }

    /** number random shares of at least 0.01 that add up to money; each at most twice the average still left. */
    private static JSONArray split(BigDecimal money, int number) {
        JSONArray shares = new JSONArray();
        long left = money.movePointRight(2).longValue();
        for (int n = number; n > 1; n--) {
            long most = Math.max(1, Math.min(2 * left / n, left - (n - 1)));
            long cents = 1 + ThreadLocalRandom.current().nextLong(most);
            shares.add(BigDecimal.valueOf(cents, 2));
            left -= cents;
        }
        shares.add(BigDecimal.valueOf(left, 2));
        return shares;
    }
}
