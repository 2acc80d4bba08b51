// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Attention tab, publishers, subscriptions, search and system notices. Follows are the records of
 * video.subscriptions {careid (followed publisher), userid (follower), username} that VideoApi's
 * subscribe endpoints keep; videos come from VideoApi.videos(); users from account.users; notices
 * from social.notices. (attention/like is HomeApi's.)
 */
final class SocialApi {
    private static final String[] VIDEO = {"id", "classid", "bclassid", "classname", "title", "ftitle", "time",
            "titleurl", "titlepic", "slidepic", "moviesay", "playnum", "userid", "userpic", "company", "diggtop",
            "ismember", "size", "onlinepath"};

    static void register(Router r) {
        // newest videos of the publishers the user follows
        r.add("attention/dynamic", req -> {
            List<String> followed = new ArrayList<>();
            for (Map<String, Object> f : Store.filter(follows(), "userid", req.param("userid", ""))) {
                followed.add(Store.str(f.get("careid")));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> v : VideoApi.videos()) {
                if (followed.contains(Store.str(v.get("userid")))) list.add(v);
            }
            sortBy(list, "time");
            return paged("1", videoItems(list), req);
        });
        // the publishers' videos for users who follow nobody (and 添加关注): most played first, or
        // newest first with order=new
        r.add("attention/hot", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> v : VideoApi.videos()) {
                if (!Store.str(v.get("userid")).isEmpty()) list.add(v);
            }
            sortBy(list, "new".equals(req.param("order", "")) ? "time" : "playnum");
            return paged("1", videoItems(list), req);
        });
        r.add("attention/isAttention", req -> {
            boolean follows = !followsOf(req).isEmpty();
            return Json.obj("code", follows ? "1" : "0", "info", follows ? "已关注" : "未关注");
        });
        r.add("attention/add", req -> {
            if (VideoApi.user(req.param("userid", "")) == null || VideoApi.user(req.param("careid", "")) == null)
                return Json.obj("code", "0", "info", "用户不存在");
            if (!followsOf(req).isEmpty()) return Json.obj("code", "0", "info", "已关注");
            follows().add(Json.obj("careid", req.param("careid"), "userid", req.param("userid"),
                    "username", Store.str(VideoApi.user(req.param("userid")).get("nickname"))));
            return Json.obj("code", "1", "info", "关注成功");
        });
        r.add("attention/cancel", req -> {
            List<Map<String, Object>> found = followsOf(req);
            if (found.isEmpty()) return Json.obj("code", "0", "info", "未关注");
            follows().removeAll(found);
            return Json.obj("code", "1", "info", "取消关注成功");
        });
        // the publishers the user follows (the attention tab's header answers code "1", the
        // subscription lists "success")
        r.add("attention/myList", req -> paged("1", followed(req.param("userid", "")), req));
        r.add("attention/userSubscribeDetails", req -> paged("success", followed(req.param("userid", "")), req));

        r.add("search/hot", req -> {
            List<Map<String, Object>> list = new ArrayList<>(VideoApi.videos());
            sortBy(list, "playnum");
            return Json.obj("code", "1", "info", "", "result", videoItems(Store.page(list, 0, 10)));
        });
        // videos whose fields named by "show" (title,moviesay) hold the keyword
        r.add("search/videos", req -> {
            String key = req.param("keyboard", "");
            String[] show = req.param("show", "title").split(",");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> v : VideoApi.videos()) {
                for (String f : show) {
                    if (!key.isEmpty() && Store.str(v.get(f.trim())).contains(key)) {
                        found.add(v);
                        break;
                    }
                }
            }
            return Json.obj("code", found.isEmpty() ? "0" : "1", "info", found.isEmpty() ? "没有找到相关视频" : "",
                    "data", videoItems(found));
        });
        r.add("search/users", req -> {
            String key = req.param("keyboard", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> u : Store.table("account", "users")) {
                if (!key.isEmpty() && (Store.str(u.get("nickname")).contains(key) || Store.str(u.get("company")).contains(key))) {
                    found.add(Json.obj("userid", Store.str(u.get("id")), "nickname", Store.str(u.get("nickname")),
                            "saytext", Store.str(u.get("saytext")), "userpic", Store.str(u.get("userPic"))));
                }
            }
            return Json.obj("code", found.isEmpty() ? "0" : "1", "info", found.isEmpty() ? "没有找到相关用户" : "", "data", found);
        });
        // the newest system notice; its num changes with every new notice
        r.add("notice/system", req -> {
            List<Map<String, Object>> notices = Store.table("social", "notices");
            if (notices.isEmpty()) return Json.obj("code", "error", "info", "暂无通知");
            Map<String, Object> newest = notices.get(notices.size() - 1);
            Map<String, Object> content = new LinkedHashMap<>();
            for (String f : new String[]{"id", "classid", "classname", "title", "moviesay", "time", "titleurl", "titlepic", "num"}) {
                content.put(f, Store.str(newest.get(f)));
            }
            return Json.obj("code", "success", "info", "", "result", Json.obj("content", content));
        });
    }

    private static List<Map<String, Object>> follows() {
        return Store.table("video", "subscriptions");
    }

    private static List<Map<String, Object>> followsOf(Req req) {
        return Store.filter(Store.filter(follows(), "careid", req.param("careid", "")), "userid", req.param("userid", ""));
    }

    /** The publishers userid follows: company, moviesay (their introduction), userid, userpic. */
    private static List<Map<String, Object>> followed(String userid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : Store.filter(follows(), "userid", userid)) {
            Map<String, Object> u = VideoApi.user(Store.str(f.get("careid")));
            if (u == null) continue;
            out.add(Json.obj("company", Store.str(u.get("company")), "moviesay", Store.str(u.get("saytext")),
                    "userid", Store.str(u.get("id")), "userpic", Store.str(u.get("userPic"))));
        }
        return out;
    }

    private static List<Map<String, Object>> videoItems(List<Map<String, Object>> videos) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : videos) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String f : VIDEO) {
                Object val = v.get(f);
                item.put(f, val == null ? "" : val instanceof List ? val : Store.str(val));
            }
            if (!(item.get("onlinepath") instanceof List)) item.put("onlinepath", new ArrayList<>());
            item.put("commentnum", String.valueOf(Store.filter(Store.table("video", "comments"), "id", v.get("id")).size()));
            out.add(item);
        }
        return out;
    }

    /** Largest first: numbers for playnum, text (yyyy-MM-dd HH:mm:ss) for time. */
    private static void sortBy(List<Map<String, Object>> list, String field) {
        if (field.equals("time")) {
            list.sort((a, b) -> Store.str(b.get("time")).compareTo(Store.str(a.get("time"))));
        } else {
            list.sort((a, b) -> Long.compare(number(b.get(field)), number(a.get(field))));
        }
    }

    private static long number(Object v) {
        try {
            return Long.parseLong(Store.str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page (pageIndex from 1) with the paging keys the screens read. */
    private static Map<String, Object> paged(String code, List<Map<String, Object>> list, Req req) {
        int index = Math.max(1, req.intParam("pageIndex", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        int total = Math.max(1, (list.size() + size - 1) / size);
        return Json.obj("code", code, "info", "", "pageIndex", String.valueOf(index), "pageSize", String.valueOf(size),
                "pageTotal", String.valueOf(total), "total", String.valueOf(list.size()),
                "result", Store.page(list, index - 1, size));
    }
}
