// Stand-in for the app's backend server: the moments endpoints (a user's posts, newest first, with their images and
// place; posting and deleting one; the cover and the avatar upload), doing the work on the Store.
package com.zy.youyou.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zy.youyou.server.Backend.Reply.ok;
import static com.zy.youyou.server.Backend.fail;

final class CircleHandlers {
    private CircleHandlers() {
    }

    static void register(Map<String, Backend.Endpoint> t) {
        t.put("tx/friendCircle/getFriendCircles", c -> {
            c.user();
            Account owner = owner(c);
            int size = number(c, "pageSize", 20), from = (number(c, "pageNum", 1) - 1) * size;
            List<JSONObject> posts = newestOf(c.store, owner.userId);
            JSONArray list = new JSONArray();
            for (int i = Math.max(0, from); i < posts.size() && i < from + size; i++) {
                JSONObject p = posts.get(i), o = new JSONObject(true);
                o.put("id", p.get("id"));
                o.put("userId", owner.userId);
                o.put("nickName", owner.nickName);
                o.put("headImg", owner.userImg);
                o.put("content", p.get("content"));
                o.put("createTime", p.get("createTime"));
                o.put("addressName", p.get("addressName"));
                o.put("addressInfo", p.get("addressInfo"));
                o.put("circleFileList", urls(c, p));
                list.add(o);
            }
            JSONObject page = new JSONObject(true);
            page.put("bgImg", owner.bgImg);
            page.put("headImg", owner.userImg);
            page.put("list", list);
            return ok("获取成功", page);
        });

        t.put("tx/friendCircle/friendCircle", c -> {
            Account a = c.user();
            List<byte[]> images = c.files("file");
            if (images.size() > 9) throw fail("最多只能发布9张图片");
            if (c.p("content").trim().isEmpty() && images.isEmpty()) throw fail("请输入内容或选择图片");
            List<String> paths = new ArrayList<>();
            for (byte[] image : images) paths.add(c.store.saveFile(image));
            JSONObject post = c.store.addCircle(a.userId, c.p("content"), c.p("addressName"), c.p("addressInfo"), paths);
            return ok("发表成功", post.get("id"));
        });

        t.put("tx/friendCircle/del", c -> {
            Account a = c.user();
            for (JSONObject p : c.store.circles()) {
                if (String.valueOf(p.get("id")).equals(c.p("id"))) {
                    if (p.getIntValue("userId") != a.userId) throw fail("只能删除自己的动态");
                    c.store.circles().remove(p);
                    return ok("删除成功", p.get("id"));
                }
            }
            throw fail("该动态不存在");
        });

        t.put("tx/friendCircle/getUserImg", c -> {
            c.user();
            JSONArray last = new JSONArray();
            for (JSONObject p : newestOf(c.store, owner(c).userId)) {
                for (Object url : urls(c, p)) if (last.size() < 4) last.add(url);
            }
            return ok("获取成功", last);
        });

        t.put("user/uploadAvatar", c -> {
            Account a = c.user();
            List<byte[]> file = c.files("file");
            if (file.isEmpty()) throw fail("请选择图片");
            String path = c.store.saveFile(file.get(0));
            if (c.p("type").equals("bgImg")) {
                a.bgImg = path;
            } else {
                a.userImg = path;
                a.toIM(c.base);
            }
            return ok("上传成功", path);
        });
    }

    private static Account owner(Backend.Call c) {
        Account owner = c.store.accountById(number(c, "userId", 0));
        if (owner == null) throw fail("用户不存在");
        return owner;
    }

    static int number(Backend.Call c, String name, int otherwise) {
        try {
            return Integer.parseInt(c.p(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<JSONObject> newestOf(Store store, int userId) {
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject p : store.circles()) if (p.getIntValue("userId") == userId) posts.add(0, p);
        return posts;
    }

    private static JSONArray urls(Backend.Call c, JSONObject post) {
        JSONArray urls = new JSONArray();
        for (Object path : post.getJSONArray("files")) urls.add(c.fileUrl((String) path));
        return urls;
    }
}
