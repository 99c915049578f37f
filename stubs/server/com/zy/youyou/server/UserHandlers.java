// Stand-in for the app's backend server: the "me" endpoints (nickname, UU number, sex and sound, the WeChat
// profile, the verified identity, the login password, the bound phone) and the phone top-ups (the number's
// place and carrier from a small table, top-up from the balance or as an Alipay order, the records), doing the
// work on the Store.
package com.zy.youyou.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static com.zy.youyou.server.Backend.Reply.ok;
import static com.zy.youyou.server.Backend.fail;

final class UserHandlers {
    /** Number segments (first 7 digits): province, city, carrier. */
    private static final String[][] SEGMENTS = {
            {"1380000", "北京", "北京", "中国移动"},
            {"1380210", "上海", "上海", "中国移动"},
            {"1330010", "北京", "北京", "中国电信"},
            {"1860755", "广东", "深圳", "中国联通"},
            {"1890571", "浙江", "杭州", "中国电信"},
    };
    private static final String[] AMOUNTS = {"10", "20", "30", "100", "200", "500"};

    private UserHandlers() {
    }

    static void register(Map<String, Backend.Endpoint> t) {
        t.put("user/updateNickName", c -> {
            Account a = c.user();
            if (c.p("nickName").trim().isEmpty()) throw fail("昵称不能为空");
            a.nickName = c.p("nickName").trim();
            a.toIM(c.base);
            return ok("昵称修改成功", a.nickName);
        });

        t.put("user/updateUUID", c -> {
            Account a = c.user();
            String uuid = c.p("uuid").trim();
            if (!uuid.matches("\\w{6,20}")) throw fail("优优号为6-20位字母、数字或下划线");
            Account other = c.store.accountByLogin(uuid);
            if (other != null && other != a) throw fail("该优优号已被使用");
            a.uuid = uuid;
            return ok("优优号修改成功", uuid);
        });

        t.put("user/updateUser", c -> {
            Account a = c.user();
            if (!c.p("sex").isEmpty()) {
                if (!c.p("sex").matches("[12]")) throw fail("性别不正确");
                a.sex = Integer.parseInt(c.p("sex"));
            }
            if (!c.p("openSound").isEmpty()) a.openSound = Boolean.parseBoolean(c.p("openSound"));
            return ok("修改成功", "");
        });

        t.put("user/syncWeChatUserInfo", c -> {
            Account a = c.user();
            String[] wx;
            try {
                wx = new String(Base64.getUrlDecoder().decode(c.p("code")), StandardCharsets.UTF_8).split(",");
            } catch (IllegalArgumentException e) {
                wx = new String[0];
            }
            if (wx.length != 2 || wx[0].trim().isEmpty() || !wx[1].trim().matches("[12]")) throw fail("微信授权失败");
            a.nickName = wx[0].trim();
            a.sex = Integer.parseInt(wx[1].trim());
            a.toIM(c.base);
            JSONObject o = new JSONObject(true);
            o.put("userImg", a.userImg);
            o.put("sex", a.sex);
            o.put("nickName", a.nickName);
            return ok("同步成功", o);
        });

        t.put("user/getUserVerified", c -> {
            Account a = c.user();
            if (a.verified != 1) throw fail("尚未实名认证");
            JSONObject o = new JSONObject(true);
            o.put("realName", a.realName);
            o.put("idCard", a.idCard);
            return ok("获取成功", o);
        });

        t.put("user/updatePassword", c -> {
            Account a = c.user();
            if (!a.password.equals(c.p("oldPwd"))) throw fail("原密码错误");
            if (c.p("newPwd").isEmpty()) throw fail("新密码不能为空");
            a.password = c.p("newPwd");
            return ok("密码修改成功，请重新登录", "");
        });

        t.put("user/updatePhone", c -> {
            Account a = c.user();
            String phone = c.p("phone").trim(), type = c.p("type");
            if (type.equals("updatePhone_check")) {
                if (!phone.equals(a.phone)) throw fail("请使用当前绑定的手机号");
                if (!c.store.useCode(phone, type, c.p("authCode").trim())) throw fail("验证码错误");
                a.phoneChecked = true;
                return ok("验证成功", phone);
            }
            if (!type.equals("updatePhone_newPhone")) throw fail("参数错误");
            if (!a.phoneChecked) throw fail("请先验证原手机号");
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            if (c.store.accountByLogin(phone) != null) throw fail("该手机号已被注册");
            if (!c.store.useCode(phone, type, c.p("authCode").trim())) throw fail("验证码错误");
            c.store.changePhone(a, phone);
            a.phoneChecked = false;
            return ok("手机号修改成功，请重新登录", phone);
        });

        t.put("order/mobileGet", c -> {
            c.user();
            String[] s = segment(c.p("phone"));
            JSONObject o = new JSONObject(true);
            o.put("province", s[1]);
            o.put("city", s[2]);
            o.put("company", s[3]);
            return ok("获取成功", o);
        });

        t.put("order/phoneRecharge", c -> {
            Account a = c.user();
            String phone = c.p("phone").trim();
            String[] s = segment(phone);
            if (!Arrays.asList(AMOUNTS).contains(c.p("money").trim())) throw fail("充值金额不正确");
            BigDecimal money = new BigDecimal(c.p("money").trim()).setScale(2);
            String code = "HF" + System.currentTimeMillis() + ThreadLocalRandom.current().nextInt(1000, 10000);
            JSONObject order = new JSONObject(true);
            order.put("paymentMoney", money.toPlainString());
            order.put("orderMoney", money.toPlainString());
            order.put("description", s[1] + s[3] + "话费充值");
            order.put("attr1", phone);
            order.put("createTime", System.currentTimeMillis());
            order.put("orderCode", code);
            if (c.p("payType").equals("3")) {
                WalletHandlers.checkPayPassword(a, c.p("payPassword"));
                if (a.money.compareTo(money) < 0) throw fail("余额不足");
                a.money = a.money.subtract(money);
                WalletHandlers.bill(a, "话费充值 " + phone, money.negate());
                addOrder(a, order, 3, "充值成功");
                return ok("充值成功", a.money);
            }
            if (!c.p("payType").equals("1")) throw fail("不支持的支付方式");
            addOrder(a, order, 1, "待支付");
            return ok("下单成功", WalletHandlers.alipayOrder(c, code, "话费充值", money));
        });

        t.put("order/getExpensesRecord", c -> {
            Account a = c.user();
            int size = Math.max(1, WalletHandlers.number(c.p("pageSize"), 20));
            int from = (Math.max(1, WalletHandlers.number(c.p("pageNum"), 1)) - 1) * size;
            JSONArray list = new JSONArray();
            for (int i = a.phoneOrders.size() - 1 - from; i >= 0 && list.size() < size; i--) list.add(a.phoneOrders.get(i));
            JSONObject o = new JSONObject();
            o.put("list", list);
            return ok("获取成功", o);
        });
    }

    private static String[] segment(String phone) {
        String digits = phone.trim();
        if (!digits.matches("1\\d{10}")) throw fail("手机号格式不正确");
        for (String[] s : SEGMENTS) if (digits.startsWith(s[0])) return s;
        throw fail("未知号码");
    }

    private static void addOrder(Account a, JSONObject order, int payType, String status) {
        order.put("payType", payType);
        order.put("orderType", payType);
        order.put("showOrderStatus", status);
        a.phoneOrders.add(order);
    }
}
