// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home endpoints: slides, ad, word comments, recommendations, the channel blocks and the
 * channel video pages of the home tab, likes, and the selection page's index. Data: seed "home" ->
 * classes (classid, classname), videos (flags recommend / word / isgood), slides, ads, second.
 */
final class HomeApi {
    private HomeApi() {
    }

    private static final String[] FIELDS = {"id", "classid", "bclassid", "classname", "ftitle", "title", "titleurl",
            "titlepic", "slidepic", "moviesay", "playnum", "time", "ismember", "diggtop", "company", "userid",
            "userpic", "size", "jump", "onlinepath"};

    private static List<Map<String, Object>> videos() {
        List<Map<String, Object>> all = new ArrayList<>(Store.table("home", "videos"));
        all.addAll(Store.table("video", "videos"));
        return all;
    }

    private static Map<String, Object> item(Map<String, Object> v) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : FIELDS) {
            Object val = v.get(f);
            if (val != null) out.put(f, val instanceof List ? val : Store.str(val));
        }
        out.put("commentnum", String.valueOf(Store.filter(Store.table("video", "comments"), "id", v.get("id")).size()));
        return out;
    }

    private static List<Map<String, Object>> items(List<Map<String, Object>> vs) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : vs) out.add(item(v));
        return out;
    }

    private static String className(String classid) {
        Map<String, Object> c = Store.find(Store.table("home", "classes"), "classid", classid);
        if (c == null) c = Store.find(Store.table("video", "videos"), "classid", classid);
        return c == null ? classid : Store.str(c.get("classname"));
    }

    /** Channel name -> first page (size) of its videos, for each classid of the comma list. */
    private static Map<String, Object> channels(String classids, int page0, int size) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String id : classids.split(",")) {
            if (id.trim().isEmpty()) continue;
            out.put(className(id.trim()), items(Store.page(Store.filter(videos(), "classid", id.trim()), page0, size)));
        }
        return out;
    }

    private static Map<String, Object> ad() {
        List<Map<String, Object>> ads = Store.table("home", "ads");
        return ads.isEmpty() ? new LinkedHashMap<>() : ads.get(0);
    }

    static void register(Router r) {
        r.add("home/slide", req -> Json.obj("code", "1", "info", "", "result", Store.table("home", "slides")));
        r.add("home/firstWordComment", req -> Json.obj("code", "1", "info", "", "result", items(Store.filter(videos(), "word", "1"))));
        r.add("home/firstComment", req -> Json.obj("code", "1", "info", "", "result", items(Store.filter(videos(), "recommend", "1"))));
        r.add("home/ads", req -> Json.obj("code", "1", "info", "", "result", Json.obj("content", ad())));
        // the four channel blocks of the recommend page: classid "10,11,14,28", pageSize, pageIndex (from 1)
        r.add("home/channels", req -> Json.obj("code", "1", "info", "", "result",
                channels(req.param("classid", ""), Math.max(1, req.intParam("pageIndex", 1)) - 1, Math.max(1, req.intParam("pageSize", 4)))));
        // one page of a channel's videos
        r.add("home/videos", req -> {
            List<Map<String, Object>> list = Store.filter(videos(), "classid", req.param("classid", ""));
            int index = Math.max(1, req.intParam("pageIndex", 1));
            int size = Math.max(1, req.intParam("pageSize", 20));
            int total = Math.max(1, (list.size() + size - 1) / size);
            return Json.obj("code", "1", "info", "", "pageIndex", String.valueOf(index), "pageSize", String.valueOf(size),
                    "pageTotal", String.valueOf(total), "result", items(Store.page(list, index - 1, size)));
        });
        // like of a video (DeneralFragmentAdapter, after user/checkLogin said the session is valid)
        r.add("attention/like", req -> {
            Map<String, Object> v = Store.find(videos(), "id", req.param("id", ""));
            if (v == null) v = Store.find(Store.table("video", "videos"), "id", req.param("id", ""));
            if (v == null) return Json.obj("code", "0", "info", "视频不存在");
            String n = Store.str(v.get("diggtop"));
            v.put("diggtop", String.valueOf((n.isEmpty() ? 0 : Long.parseLong(n)) + 1));
            return Json.obj("code", "1", "info", "点赞成功");
        });
        // the selection page in one answer
        r.add("index", req -> Json.obj("code", "1", "infor", "", "result", Json.obj(
                "advertisement", ad(),
                "slide", Store.table("home", "slides"),
                "second", Store.table("home", "second"),
                "isgood", items(Store.filter(videos(), "recommend", "1")),
                "word", items(Store.filter(videos(), "word", "1")),
                "channel", channels("10,11,14,28,33", 0, 4))));
    }
}
