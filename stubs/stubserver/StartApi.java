// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Start endpoints: the launch-screen ad, the latest version code, its update text and the apk.
 * Data: seed.json "start" (ads, version).
 */
final class StartApi {
    private StartApi() {
    }

    static void register(Router r) {
        r.add("ad/launch", req -> {
            List<Map<String, Object>> ads = Store.table("start", "ads");
            if (ads.isEmpty()) {
                return Json.obj("code", "0", "info", "暂无广告");
            }
            return Json.obj("code", "1", "result", Json.obj("content", ads.get(ads.size() - 1)));
        });
        r.add("app/version", req -> Store.str(Store.area("start").get("versionCode")));
        r.add("app/versionContent", req -> Json.obj("code", "success",
                "result", Json.obj("content", Json.obj("moviesay", Store.area("start").get("versionText")))));
        r.add("app/download", req -> new Router.Reply(200, "application/vnd.android.package-archive",
                ("apk " + Store.str(Store.area("start").get("versionCode"))).getBytes(StandardCharsets.UTF_8)));
    }
}
