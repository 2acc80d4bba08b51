// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Media endpoints: video uploads (multipart "file" with title, userid, classid,
 * titlepic), the list of a user's uploads waiting for review, and deleting an uploaded video
 * (waiting, or already reviewed and published in video.videos). Data: seed "media" -> uploads.
 * Uploaded bytes are kept with Store.saveFile; a record's titleurl serves them.
 */
final class MediaApi {
    private MediaApi() {
    }

    private static final String[] FIELDS = {"id", "classid", "classname", "ftitle", "title", "titleurl", "titlepic",
            "slidepic", "moviesay", "playnum", "time", "userid"};

    static void register(Router r) {
        r.add("media/uploadVideo", MediaApi::upload);
        r.add("media/uploaded", MediaApi::uploaded);
        r.add("media/deleteUploaded", MediaApi::delete);
    }

    static List<Map<String, Object>> uploads() {
        return Store.table("media", "uploads");
    }

    private static Map<String, Object> answer(String code, String info) {
        return Json.obj("code", code, "info", info, "status", code);
    }

    /** The name of channel classid, as the videos of that channel carry it; "" if none has it. */
    private static String className(String classid) {
        Map<String, Object> v = Store.find(VideoApi.videos(), "classid", classid);
        return v == null ? "" : Store.str(v.get("classname"));
    }

    private static Object upload(Req req) {
        Req.Upload file = req.files.get("file");
        String title = req.param("title", "");
        String userid = req.param("userid", "");
        if (file == null || file.data.length == 0) {
            return answer("0", "请选择要上传的文件");
        }
        if (title.isEmpty()) {
            return answer("0", "请填写标题");
        }
        String classid = req.param("classid", "");
        String titlepic = req.param("titlepic", "");
        uploads().add(Json.obj("id", String.valueOf(Store.nextId(uploads())), "userid", userid,
                "classid", classid, "classname", className(classid), "title", title, "ftitle", title,
                "moviesay", "", "playnum", "0", "titlepic", titlepic, "slidepic", titlepic,
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "titleurl", Store.saveFile(file), "filename", file.fileName));
        return answer("1", "上传成功，等待审核");
    }

    /** userid, pageIndex (from 1), pageSize: the user's uploads waiting for review, newest first. */
    private static Object uploaded(Req req) {
        int index = Math.max(1, req.intParam("pageIndex", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        List<Map<String, Object>> mine = new ArrayList<>(Store.filter(uploads(), "userid", req.param("userid", "")));
        Collections.reverse(mine);
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> u : Store.page(mine, index - 1, size)) {
            Map<String, Object> item = Json.obj();
            for (String f : FIELDS) {
                item.put(f, Store.str(u.get(f)));
            }
            result.add(item);
        }
        return Json.obj("code", "success", "info", "获取成功", "pageIndex", String.valueOf(index),
                "pageSize", String.valueOf(size), "pageTotal", String.valueOf((mine.size() + size - 1) / size),
                "result", result);
    }

    /** id, classid: removes that uploaded video, waiting for review or published. */
    private static Object delete(Req req) {
        for (List<Map<String, Object>> table : new List[]{uploads(), Store.table("video", "videos")}) {
            for (Iterator<Map<String, Object>> it = table.iterator(); it.hasNext(); ) {
                Map<String, Object> v = it.next();
                if (Store.str(v.get("id")).equals(req.param("id", "-"))
                        && Store.str(v.get("classid")).equals(req.param("classid", "-"))) {
                    it.remove();
                    return Json.obj("code", "1", "info", "删除成功");
                }
            }
        }
        return Json.obj("code", "0", "info", "视频不存在");
    }
}
