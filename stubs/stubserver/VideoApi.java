// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Video endpoints: details, comments, danmaku, recommendations, the v-movie and v-impress
 * lists, the day-update list, play counts and follows of a publisher. Data: seed "video" ->
 * videos, comments, barrages, subscriptions.
 */
final class VideoApi {
    private VideoApi() {
    }

    private static final String[] CONTENT = {"id", "classid", "classname", "ftitle", "title", "titleurl", "titlepic",
            "slidepic", "moviesay", "playnum", "time", "keyboard", "director", "player", "playtime", "userid",
            "size", "ismember", "onlinepath"};
    private static final String[] LIST = {"id", "classid", "bclassid", "classname", "ftitle", "title", "titleurl",
            "titlepic", "slidepic", "moviesay", "playnum", "time", "ismember", "diggtop", "company", "userid",
            "userpic", "size", "jump", "onlinepath"};

    /** Every video: this area's and the home tab's (a home list item opens its details here). */
    static List<Map<String, Object>> videos() {
        List<Map<String, Object>> all = new ArrayList<>(Store.table("video", "videos"));
        all.addAll(Store.table("home", "videos"));
        return all;
    }

    /** A video as a list or details item: the named fields ("" when missing) and its comment count. */
    private static Map<String, Object> item(Map<String, Object> v, String[] fields) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : fields) {
            Object val = v.get(f);
            out.put(f, val == null ? "" : val instanceof List ? val : Store.str(val));
        }
        out.put("commentnum", String.valueOf(Store.filter(Store.table("video", "comments"), "id", v.get("id")).size()));
        return out;
    }

    private static List<Map<String, Object>> items(List<Map<String, Object>> vs, String[] fields) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : vs) out.add(item(v, fields));
        return out;
    }

    /** Videos whose classid or parent class (bclassid) is classid. */
    private static List<Map<String, Object>> inClass(String classid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : videos()) {
            if (classid.equals(Store.str(v.get("classid"))) || classid.equals(Store.str(v.get("bclassid")))) out.add(v);
        }
        return out;
    }

    /** This area's videos marked with field = value (the v-movie page's slides and recommendations). */
    private static List<Map<String, Object>> flagged(String field, String value) {
        return Store.filter(Store.table("video", "videos"), field, value);
    }

    /** One page of list, with the paging keys the list screens read (pageIndex from 1). */
    private static Map<String, Object> paged(Object code, List<Map<String, Object>> list, Req req, String[] fields) {
        int index = Math.max(1, req.intParam("pageIndex", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        int total = Math.max(1, (list.size() + size - 1) / size);
        return Json.obj("code", code, "info", "", "pageIndex", String.valueOf(index), "pageSize", String.valueOf(size),
                "pageTotal", String.valueOf(total), "result", items(Store.page(list, index - 1, size), fields));
    }

    /** The account of userid when token is its current token, else null. */
    static Map<String, Object> signedIn(String userid, String token) {
        Map<String, Object> u = user(userid);
        return u != null && !token.isEmpty() && token.equals(Store.str(u.get("token"))) ? u : null;
    }

    static Map<String, Object> user(String userid) {
        List<Map<String, Object>> users = Store.table("account", "users");
        Map<String, Object> u = Store.find(users, "id", userid);
        return u != null ? u : Store.find(users, "userid", userid);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void register(Router r) {
        // details of one video (FilmPlayDetailsActivity, ShortVideoPlayDetailsActivity)
        Router.Handler details = req -> {
            Map<String, Object> v = Store.find(videos(), "id", req.param("id", ""));
            if (v == null) return Json.obj("code", "0", "info", "视频不存在");
            return Json.obj("code", req.path.endsWith("newsContent") ? "success" : "1", "info", "",
                    "result", Json.obj("content", item(v, CONTENT)));
        };
        r.add("video/filmDetails", details);
        r.add("video/newsContent", details);

        r.add("video/comment/list", req -> {
            List<Map<String, Object>> list = new ArrayList<>(Store.filter(Store.table("video", "comments"), "id", req.param("id", "")));
            java.util.Collections.reverse(list); // newest first
            Map<String, Object> out = paged("success", list, req, new String[]{"plid", "userpic", "plusername", "saytext", "pltime", "ding", "plstep", "id", "classid"});
            out.remove("info");
            return out;
        });

        r.add("video/comment/submit", req -> {
            Map<String, Object> u = signedIn(req.param("userid", ""), req.param("token", ""));
            String text = req.param("saytext", "").trim();
            Map<String, Object> v = Store.find(videos(), "id", req.param("id", ""));
            if (u == null) return Json.obj("code", "0", "info", "error", "result", "请先登录");
            if (v == null) return Json.obj("code", "0", "info", "error", "result", "视频不存在");
            if (text.isEmpty()) return Json.obj("code", "0", "info", "error", "result", "评论内容不能为空");
            List<Map<String, Object>> comments = Store.table("video", "comments");
            long plid = 0;
            for (Map<String, Object> c : comments) plid = Math.max(plid, Long.parseLong(Store.str(c.get("plid"))));
            comments.add(Json.obj("plid", String.valueOf(plid + 1), "id", Store.str(v.get("id")), "classid", Store.str(v.get("classid")),
                    "userid", req.param("userid"), "plusername", Store.str(u.get("nickname")), "userpic", Store.str(u.get("userPic")),
                    "saytext", text, "pltime", now(), "ding", "0", "plstep", "0"));
            return Json.obj("code", "1", "info", "success", "result", "评论成功");
        });

        r.add("video/barrage/list", req -> {
            List<Map<String, Object>> list = Store.filter(Store.table("video", "barrages"), "id", req.param("id", ""));
            return Json.obj("code", "1", "info", "", "result", list);
        });

        r.add("video/barrage/submit", req -> {
            String text = req.param("text", "").trim();
            String userid = req.param("userid", "");
            if (user(userid) == null) return Json.obj("code", "0", "info", "请先登录");
            if (text.isEmpty()) return Json.obj("code", "0", "info", "弹幕内容不能为空");
            if (Store.find(videos(), "id", req.param("id", "")) == null) return Json.obj("code", "0", "info", "视频不存在");
            Store.table("video", "barrages").add(Json.obj("id", req.param("id"), "userid", userid, "text", text, "time", now()));
            return Json.obj("code", "1", "info", "发送成功");
        });

        r.add("video/playNum", req -> {
            Map<String, Object> v = Store.find(videos(), "id", req.param("id", ""));
            if (v == null || !"addnum".equals(req.param("playnum", ""))) return Json.obj("code", "0", "info", "error");
            long n = Store.str(v.get("playnum")).isEmpty() ? 0 : Long.parseLong(Store.str(v.get("playnum")));
            v.put("playnum", String.valueOf(n + 1));
            return Json.obj("code", "1", "info", "success");
        });

        // hot recommendations of a class (query=isgood: only videos marked with that isgood level)
        r.add("video/movieList", req -> {
            List<Map<String, Object>> list = inClass(req.param("classid", ""));
            if ("isgood".equals(req.param("query", ""))) list = Store.filter(list, "isgood", req.param("isgood", ""));
            if ("playnum".equals(req.param("orderby", ""))) // the ranking: most played first
                list.sort((a, b) -> Long.compare(Long.parseLong("0" + Store.str(b.get("playnum"))), Long.parseLong("0" + Store.str(a.get("playnum")))));
            Map<String, Object> out = paged("success", list, req, LIST);
            return out;
        });

        // v-impress grid (VImpressActivity): the 微印象 class unless a classid is given
        r.add("video/vimpress", req -> {
            String classid = req.param("classid", "");
            return paged("1", inClass(classid.isEmpty() ? "28" : classid), req, LIST);
        });

        // newest first: day-update list (classid 1 = all films) and a channel's "more" grid
        r.add("video/dayUpdate", req -> {
            List<Map<String, Object>> list = new ArrayList<>(inClass(req.param("classid", "")));
            list.sort((a, b) -> Store.str(b.get("time")).compareTo(Store.str(a.get("time"))));
            return paged("success", list, req, LIST);
        });

        r.add("video/slide", req -> Json.obj("code", "1", "info", "", "result", items(flagged("slide", "1"), LIST)));

        r.add("video/firstWordComment", req -> Json.obj("code", "1", "info", "", "result", items(flagged("recommend", "1"), LIST)));

        // follows of a publisher: careid is followed by userid
        r.add("video/isSubscribed", req -> {
            boolean follows = !followsOf(req).isEmpty();
            return Json.obj("code", follows ? "1" : "0", "info", follows ? "已关注" : "未关注");
        });
        r.add("video/subscribe", req -> {
            if (user(req.param("userid", "")) == null || user(req.param("careid", "")) == null)
                return Json.obj("code", "0", "info", "用户不存在");
            if (!followsOf(req).isEmpty()) return Json.obj("code", "0", "info", "已关注");
            Store.table("video", "subscriptions").add(Json.obj("careid", req.param("careid"), "userid", req.param("userid"),
                    "username", req.param("username", ""), "time", now()));
            return Json.obj("code", "1", "info", "关注成功");
        });
        r.add("video/unsubscribe", req -> {
            List<Map<String, Object>> found = followsOf(req);
            if (found.isEmpty()) return Json.obj("code", "0", "info", "未关注");
            Store.table("video", "subscriptions").removeAll(found);
            return Json.obj("code", "1", "info", "取消关注成功");
        });
    }

    private static List<Map<String, Object>> followsOf(Req req) {
        return Store.filter(Store.filter(Store.table("video", "subscriptions"), "careid", req.param("careid", "")),
                "userid", req.param("userid", ""));
    }
}
