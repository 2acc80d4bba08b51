// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Discover endpoints: specials (the specials and event-plan screens, the specials
 * fragment), the ranking of films, the university union's colleges and its chat contact. Data:
 * seed "discover" -> specials, colleges, chatUser; the ranking is made from the videos (VideoApi).
 */
final class DiscoverApi {
    private DiscoverApi() {
    }

    private static final String[] SPECIAL = {"id", "classid", "classname", "ftitle", "title", "titleurl", "titlepic",
            "slidepic", "moviesay", "playnum", "type", "time"};
    private static final String[] RANK = {"id", "classid", "classname", "ftitle", "title", "titleurl", "titlepic",
            "slidepic", "moviesay", "playnum", "time"};
    private static final String[] COLLEGE = {"id", "classid", "classname", "title", "titleurl", "titlepic", "moviesay",
            "ftitle"};
    /** Length of the ranking (the screens badge places 1 to 10). */
    private static final int RANKED = 10;

    static void register(Router r) {
        // all specials, newest first (no paging asked: one page holds them all)
        r.add("discover/specials", req -> {
            List<Map<String, Object>> list = newestFirst(Store.table("discover", "specials"));
            return paged(list, req, Math.max(1, list.size()));
        });
        // the specials of a class (classid), newest first, a page at a time
        r.add("discover/specialVideos", req -> {
            List<Map<String, Object>> list = Store.table("discover", "specials");
            if (req.has("classid")) list = Store.filter(list, "classid", req.param("classid"));
            return paged(newestFirst(list), req, 10);
        });
        // the most played films (class 1 or a class under it; a row opens the film's page)
        r.add("discover/rank", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> v : VideoApi.videos()) {
                if ("1".equals(Store.str(v.get("classid"))) || "1".equals(Store.str(v.get("bclassid")))) list.add(v);
            }
            list.sort((a, b) -> Long.compare(num(b.get("playnum")), num(a.get("playnum"))));
            return Json.obj("code", "1", "info", "", "result", fields(list.subList(0, Math.min(RANKED, list.size())), RANK));
        });
        r.add("discover/universityUnion", req ->
                Json.obj("code", "1", "info", "", "result", fields(Store.table("discover", "colleges"), COLLEGE)));
        // the union's chat contact: a bare user id ("" when there is none)
        r.add("discover/universityChatId", req -> Store.str(Store.area("discover").get("chatUser")));
    }

    private static Map<String, Object> paged(List<Map<String, Object>> list, Req req, int defSize) {
        int index = Math.max(1, req.intParam("pageIndex", 1));
        int size = Math.max(1, req.intParam("pageSize", defSize));
        int total = Math.max(1, (list.size() + size - 1) / size);
        return Json.obj("code", "success", "info", "", "pageIndex", String.valueOf(index), "pageSize", String.valueOf(size),
                "pageTotal", String.valueOf(total), "result", fields(Store.page(list, index - 1, size), SPECIAL));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        out.sort((a, b) -> Store.str(b.get("time")).compareTo(Store.str(a.get("time"))));
        return out;
    }

    private static long num(Object v) {
        try {
            return Long.parseLong(Store.str(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The records with just these fields, as text ("" when missing). */
    private static List<Map<String, Object>> fields(List<Map<String, Object>> list, String[] names) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : list) {
            Map<String, Object> m = Json.obj();
            for (String f : names) m.put(f, Store.str(rec.get(f)));
            out.add(m);
        }
        return out;
    }
}
