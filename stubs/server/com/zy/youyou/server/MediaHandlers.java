// Stand-in for the app's backend server: the short videos (newest first, all or one user's, paged) and the task
// tab's banners, from the Store.
package com.zy.youyou.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import static com.zy.youyou.server.Backend.Reply.ok;
import static com.zy.youyou.server.CircleHandlers.number;

final class MediaHandlers {
    private MediaHandlers() {
    }

    static void register(Map<String, Backend.Endpoint> t) {
        t.put("tx/vod/getUgcList", c -> {
            int size = number(c, "pageSize", 20), from = (number(c, "pageNum", 1) - 1) * size;
            List<JSONObject> videos = c.store.videos();
            JSONArray list = new JSONArray();
            String only = c.p("userId");
            int skip = Math.max(0, from);
            for (int i = videos.size() - 1; i >= 0 && list.size() < size; i--) {
                JSONObject v = videos.get(i);
                if (!only.isEmpty() && !only.equals(v.getString("userId"))) continue;
                if (skip-- > 0) continue;
                Account owner = c.store.accountById(v.getIntValue("userId"));
                JSONObject o = new JSONObject(true);
                o.put("playUrl", v.get("playUrl"));
                o.put("userId", v.get("userId"));
                o.put("userName", owner == null ? "" : owner.nickName);
                o.put("userHeadImg", owner == null || owner.userImg.isEmpty() ? "" : c.fileUrl(owner.userImg));
                o.put("frontcover", c.fileUrl(v.getString("cover")));
                o.put("fileId", v.get("fileId"));
                o.put("createTime", v.get("createTime"));
                list.add(o);
            }
            JSONObject page = new JSONObject(true);
            page.put("list", list);
            return ok("获取成功", page);
        });

        t.put("common/listBanner", c -> {
            JSONArray banners = new JSONArray();
            for (String path : c.store.banners()) {
                JSONObject b = new JSONObject(true);
                b.put("imgUrl", c.fileUrl(path));
                banners.add(b);
            }
            return ok("获取成功", banners);
        });
    }
}
