// Stand-in for the app's backend server: its endpoints, one table entry each, doing the work on the Store.
package com.zy.youyou.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static com.zy.youyou.server.Backend.Reply.ok;
import static com.zy.youyou.server.Backend.fail;

final class Handlers {
    private Handlers() {
    }

    static void register(Map<String, Backend.Endpoint> t) {
        t.put("common/getMsgCode", c -> {
            String phone = c.p("phone").trim(), type = c.p("type");
            if (phone.isEmpty()) throw fail("手机号不能为空");
            boolean known = c.store.account(phone) != null;
            if (!known && (type.equals("login") || type.equals("updatePwd"))) throw fail("该手机号未注册");
            if (known && type.equals("register")) throw fail("该手机号已注册");
            c.store.issueCode(phone, type);
            return ok("验证码已发送", phone);
        });

        t.put("user/register", c -> {
            String phone = c.p("phone").trim();
            if (phone.isEmpty()) throw fail("手机号不能为空");
            if (c.store.account(phone) != null) throw fail("该手机号已注册");
            if (c.p("password").isEmpty()) throw fail("密码不能为空");
            if (!c.store.useCode(phone, "register", c.p("authCode").trim())) throw fail("验证码错误");
            Account a = c.store.createAccount(phone, c.p("password"));
            return ok("注册成功", a.uuid);
        });

        t.put("user/login", c -> {
            String phone = c.p("phone").trim();
            Account a = c.store.accountByLogin(phone);
            if (c.p("type").equals("authCode")) {
                if (a == null) throw fail("该手机号未注册");
                if (!c.store.useCode(a.phone, "login", c.p("authCode").trim())) throw fail("验证码错误");
            } else {
                if (phone.isEmpty()) throw fail("手机号不能为空");
                if (a == null) throw fail("该手机号未注册");
                if (!a.password.equals(c.p("pwd"))) throw fail("账号或密码错误");
            }
            c.store.newToken(a);
            return ok("登录成功", a.toJson());
        });

        t.put("user/getUserInfo", c -> ok("获取成功", c.user().toJson()));

        t.put("user/forgetPwd", c -> {
            String phone = c.p("phone").trim();
            Account a = c.store.account(phone);
            if (a == null) throw fail("该手机号未注册");
            if (c.p("newPwd").isEmpty()) throw fail("密码不能为空");
            if (!c.store.useCode(phone, "updatePwd", c.p("authCode").trim())) throw fail("验证码错误");
            a.password = c.p("newPwd");
            return ok("密码修改成功", phone);
        });

        t.put("common/versionUpdate", c -> {
            String[] v = c.store.version();
            JSONObject o = new JSONObject(true);
            o.put("verInformat", v[0]);
            o.put("updateLogs", v[1]);
            o.put("updateAddress", v[2]);
            return ok("获取成功", o);
        });

        t.put("pact.html", c -> Backend.Reply.html(PACT));
        CircleHandlers.register(t);
        WalletHandlers.register(t);
        RedPacketHandlers.register(t);
        UserHandlers.register(t);
        MediaHandlers.register(t);
        ContactHandlers.register(t);
    }

    private static final String PACT = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>用户注册协议</title></head><body>"
            + "<h2>用户注册协议</h2>"
            + "<p>一、欢迎使用优优。注册前请仔细阅读本协议，完成注册即表示您同意本协议的全部内容。</p>"
            + "<p>二、您应使用本人真实的手机号注册，并妥善保管账号和密码；因保管不善造成的损失由您自行承担。</p>"
            + "<p>三、您不得利用本服务发布违法、侵权或骚扰他人的内容，违者我们有权暂停或终止其账号。</p>"
            + "<p>四、我们依法保护您的个人信息，未经您同意不会向第三方提供，法律法规另有规定的除外。</p>"
            + "<p>五、我们可能适时修改本协议，修改后的协议在应用内公布后生效。</p>"
            + "</body></html>";
}
