// Stand-in for the app's backend server: the wallet's endpoints (real-name application, pay password,
// payment codes, payments and transfers between balances, payout account, withdrawals, the bill, top-up
// orders and Alipay's payment notices for them), doing the work on the Store.
package com.zy.youyou.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static com.zy.youyou.server.Backend.Reply.ok;
import static com.zy.youyou.server.Backend.fail;

final class WalletHandlers {
    private WalletHandlers() {
    }

    static void register(Map<String, Backend.Endpoint> t) {
        t.put("verifiedApply/getApplyInfo", c -> {
            JSONObject o = new JSONObject();
            o.put("status", c.user().applyStatus);
            return ok("获取成功", o);
        });

        t.put("verifiedApply/apply", c -> {
            Account a = c.user();
            if (c.p("realName").trim().isEmpty() || c.p("idCard").trim().isEmpty()) throw fail("请填写姓名和身份证号");
            if (c.files("file").isEmpty()) throw fail("请上传手持身份证照");
            a.applyName = c.p("realName").trim();
            a.applyIdCard = c.p("idCard").trim();
            a.applyPhoto = c.files("file").get(0);
            a.applyStatus = 0;
            return ok("提交成功，请等待审核", a.applyStatus);
        });

        t.put("wallet/checkPayPwd", c -> {
            Account a = c.user();
            checkPayPassword(a, c.p("payPassword"));
            a.payPwdChangeAllowed = true;
            return ok("验证成功", "");
        });

        t.put("wallet/forgetPwd", c -> {
            Account a = c.user();
            if (a.verified != 1) throw fail("请先完成实名认证");
            if (!a.realName.equals(c.p("realName").trim()) || !a.idCard.equalsIgnoreCase(c.p("idCard").trim())) {
                throw fail("身份信息不一致");
            }
            a.payPwdChangeAllowed = true;
            return ok("验证成功", "");
        });

        t.put("wallet/update", c -> {
            Account a = c.user();
            String password = c.p("newPayPassword");
            if (!password.matches("\\d{6}")) throw fail("支付密码须为6位数字");
            if (a.isPayPsd == 1 && !a.payPwdChangeAllowed) throw fail("请先验证原支付密码");
            a.payPassword = password;
            a.isPayPsd = 1;
            a.payPwdChangeAllowed = false;
            return ok("支付密码设置成功", "");
        });

        t.put("wallet/getPaymentCode", c -> {
            Account a = c.user();
            String code;
            do {
                code = "28" + (1000000000000000L + ThreadLocalRandom.current().nextLong(9000000000000000L));
            } while (byCode(c.store, code) != null);
            a.paymentCode = code;
            return ok("获取成功", code);
        });

        t.put("wallet/checkPaymentCode", c -> {
            payer(c);
            return ok("付款码有效", "");
        });

        t.put("wallet/receivePayment", c -> {
            Account me = c.user();
            BigDecimal money = money(c.p("money"));
            if (c.p("type").equals("1")) {
                Account payer = payer(c);
                move(payer, me, money, "付款", "对方余额不足");
                payer.paymentCode = null;
                return ok("收款成功", me.money);
            }
            Account payee = byId(c.store, c.p("toUserId"));
            if (payee == me) throw fail("不能向自己付款");
            checkPayPassword(me, c.p("payPassword"));
            move(me, payee, money, "付款", "余额不足");
            return ok("付款成功", me.money);
        });

        t.put("wallet/transfer", c -> {
            Account me = c.user();
            BigDecimal money = money(c.p("money"));
            Account payee = byId(c.store, c.p("toUserId"));
            if (payee == me) throw fail("不能向自己转账");
            checkPayPassword(me, c.p("payPwd"));
            move(me, payee, money, "转账", "余额不足");
            return ok("转账成功", me.money);
        });

        t.put("wallet/getAccount", c -> {
            JSONObject o = new JSONObject();
            o.put("alipay", c.user().alipay);
            return ok("获取成功", o);
        });

        t.put("wallet/updateAccount", c -> {
            Account a = c.user();
            if (c.p("alipay").trim().isEmpty()) throw fail("请输入支付宝账号");
            a.alipay = c.p("alipay").trim();
            return ok("绑定成功", a.alipay);
        });

        t.put("wallet/withdraw", c -> {
            Account a = c.user();
            BigDecimal money = money(c.p("money"));
            if (a.alipay.isEmpty()) throw fail("请添加提现账户");
            checkPayPassword(a, c.p("payPassword"));
            if (a.money.compareTo(money) < 0) throw fail("余额不足");
            a.money = a.money.subtract(money);
            bill(a, "提现到支付宝 " + a.alipay, money.negate());
            return ok("提现申请已提交", a.money);
        });

        t.put("wallet/userMoneyDetails", c -> {
            Account a = c.user();
            int page = Math.max(1, number(c.p("pageNum"), 1)), size = Math.max(1, number(c.p("pageSize"), 20));
            JSONArray list = new JSONArray();
            for (int i = a.bills.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
                list.add(a.bills.get(i));
            }
            JSONObject o = new JSONObject();
            o.put("list", list);
            return ok("获取成功", o);
        });

        t.put("alipay/pay", c -> {
            Account a = c.user();
            BigDecimal money = money(c.p("money"));
            String no = String.valueOf(System.currentTimeMillis()) + ThreadLocalRandom.current().nextInt(1000, 10000);
            a.topUps.put(no, money);
            return ok("下单成功", alipayOrder(c, no, "余额充值", money));
        });

        // Alipay's server tells of a paid order: a wallet top-up is credited, a phone top-up completed.
        t.put("alipay/notify", c -> {
            // Alipay signs its payment notices, and a receiver checks that sign before acting on
            // one; this stub reads only trade_status and out_trade_no and checks no sign.
            if (!c.p("trade_status").equals("TRADE_SUCCESS")) throw fail("交易未成功");
            String no = c.p("out_trade_no");
            for (Account a : c.store.accounts()) {
                BigDecimal money = a.topUps.remove(no);
                if (money != null) {
                    a.money = a.money.add(money);
                    bill(a, "余额充值", money);
                    return Backend.Reply.html("success");
                }
                for (JSONObject order : a.phoneOrders) {
                    if (order.getString("orderCode").equals(no) && order.getString("showOrderStatus").equals("待支付")) {
                        order.put("showOrderStatus", "充值成功");
                        return Backend.Reply.html("success");
                    }
                }
            }
            throw fail("订单不存在");
        });
    }

    /** An Alipay order string: Alipay's server posts its payment notice to notify_url, this backend's own address. */
    static String alipayOrder(Backend.Call c, String no, String subject, BigDecimal money) {
        // Alipay's app-pay order string carries app_id, method, charset, sign_type, timestamp,
        // version and a sign, with out_trade_no, subject and total_amount inside a biz_content
        // JSON; this stub sends them as flat, unsigned parameters, with a fixed app_id.
        return "app_id=youyou&method=alipay.trade.app.pay&notify_url=" + c.base + "alipay/notify&out_trade_no=" + no
                + "&subject=" + subject + "&total_amount=" + money.toPlainString();
    }

    static void checkPayPassword(Account a, String password) {
        if (a.isPayPsd != 1) throw fail("请先设置支付密码");
        if (!a.payPassword.equals(password)) throw fail("支付密码错误");
    }

    /** A positive amount with at most two decimals. */
    static BigDecimal money(String text) {
        try {
            BigDecimal m = new BigDecimal(text.trim());
            if (m.signum() > 0 && m.scale() <= 2) return m.setScale(2);
        } catch (NumberFormatException e) {
            // falls through to the refusal
        }
        throw fail("金额不正确");
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static Account byId(Store store, String userId) {
        for (Account a : store.accounts()) if (String.valueOf(a.userId).equals(userId.trim())) return a;
        throw fail("用户不存在");
    }

    private static Account byCode(Store store, String code) {
        for (Account a : store.accounts()) if (code.equals(a.paymentCode)) return a;
        return null;
    }

    /** The owner of the payment code that the caller scanned; not the caller. */
    private static Account payer(Backend.Call c) {
        Account payer = byCode(c.store, c.p("toUserPaymentCode").trim());
        if (payer == null) throw fail("付款码无效");
        if (payer == c.user()) throw fail("不能向自己收款");
        return payer;
    }

    /** Moves money between the balances, with a bill line each: "付款给B" and "收到A的付款" for what "付款". */
    private static void move(Account from, Account to, BigDecimal money, String what, String shortMessage) {
        if (from.money.compareTo(money) < 0) throw fail(shortMessage);
        from.money = from.money.subtract(money);
        to.money = to.money.add(money);
        bill(from, what + "给" + to.nickName, money.negate());
        bill(to, "收到" + from.nickName + "的" + what, money);
    }

    static void bill(Account a, String description, BigDecimal money) {
        JSONObject o = new JSONObject(true);
        o.put("description", description);
        o.put("money", money.toPlainString());
        o.put("createTime", System.currentTimeMillis());
        a.bills.add(o);
    }
}
