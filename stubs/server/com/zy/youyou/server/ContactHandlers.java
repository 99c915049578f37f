// Stand-in for the app's backend server: the contacts endpoints (find a user by phone, UU number or nickname;
// report a user or a group with images), doing the work on the Store.
package com.zy.youyou.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zy.youyou.server.Backend.Reply.ok;
import static com.zy.youyou.server.Backend.fail;

final class ContactHandlers {
    private ContactHandlers() {
    }

    static void register(Map<String, Backend.Endpoint> t) {
        t.put("user/findFriend", c -> {
            c.user();
            String q = c.p("content").trim();
            if (q.isEmpty()) throw fail("请输入搜索内容");
            JSONArray found = new JSONArray();
            for (Account a : c.store.accounts()) {
                if (a.phone.equals(q) || a.uuid.equals(q) || a.nickName.contains(q)) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", a.userId);
                    o.put("nickname", a.nickName);
                    o.put("avatarurl", a.userImg);
                    found.add(o);
                }
            }
            return ok("查询成功", found);
        });

        t.put("userReport/report", c -> {
            Account a = c.user();
            if (c.p("content").trim().isEmpty()) throw fail("请填写举报内容");
            String flag = c.p("reportFlag");
            String target = flag.equals("1") ? c.p("toUserId") : c.p("toObjId");
            boolean known = flag.equals("1") ? target.matches("\\d+") && c.store.accountById(Integer.parseInt(target)) != null
                    : flag.equals("2") && !target.isEmpty();
            if (!known) throw fail("举报对象不存在");
            if (c.files("file").size() > 9) throw fail("最多只能上传9张图片");
            List<String> paths = new ArrayList<>();
            for (byte[] image : c.files("file")) paths.add(c.store.saveFile(image));
            JSONObject r = new JSONObject(true);
            r.put("userId", a.userId);
            r.put("reportFlag", flag);
            r.put("target", target);
            r.put("content", c.p("content").trim());
            r.put("images", paths);
            c.store.reports().add(r);
            return ok("举报成功，我们会尽快处理", "");
        });
    }
}
