// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Account endpoints: SMS codes, register, log-in (phone and third party), session check, forgotten
 * and changed passwords, profile changes, phone binding, join requests with their ID picture, the
 * promotion plan, chat-account registration and user look-ups. Data: seed.json "account" (users,
 * codes, joins, easemobErrors, promotion). A user's "type" is the account kind ("0" student, "1"
 * teacher); "platform" is the third-party sign-in platform ("" for phone accounts).
 */
final class AccountApi {
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(Router r) {
        r.add("sms/registerCode", AccountApi::registerCode);
        r.add("sms/findPasswordCode", AccountApi::findPasswordCode);
        r.add("user/register", AccountApi::register);
        r.add("user/login", AccountApi::login);
        r.add("user/checkLogin", AccountApi::checkLogin);
        r.add("user/findPassword", AccountApi::findPassword);
        r.add("user/changeData", AccountApi::changeData);
        r.add("user/improvePhone", AccountApi::improvePhone);
        r.add("user/thirdPartyCheck", AccountApi::thirdPartyCheck);
        r.add("user/thirdPartyLogin", AccountApi::thirdPartyLogin);
        r.add("user/isThirdPartyLogin", AccountApi::isThirdPartyLogin);
        r.add("user/info", AccountApi::personInfo);
        r.add("join/check", AccountApi::joinCheck);
        r.add("join/person", req -> join(req, "person"));
        r.add("join/college", req -> join(req, "college"));
        r.add("join/uploadCard", AccountApi::uploadCard);
        r.add("promotion/share", AccountApi::promotionShare);
        r.add("promotion/setTrueName", AccountApi::setTrueName);
        r.add("easemob/register", AccountApi::easemobRegister);
        r.add("easemob/registerError", AccountApi::easemobRegisterError);
        r.add("easemob/chatUser", AccountApi::chatUser);
    }

    static List<Map<String, Object>> users() {
        return Store.table("account", "users");
    }

    /** The user with this id, or null. */
    static Map<String, Object> user(String userid) {
        return Store.find(users(), "id", userid);
    }

    /** The user with this id whose token matches, or null. */
    static Map<String, Object> session(Req req) {
        Map<String, Object> u = user(req.param("userid"));
        return u != null && req.has("token") && req.param("token").equals(Store.str(u.get("token"))) ? u : null;
    }

    /** The user's fields as the log-in answer gives them (all strings). */
    static Map<String, Object> userFields(Map<String, Object> u) {
        Map<String, Object> m = Json.obj("userId", Store.str(u.get("id")));
        for (String k : new String[]{"address", "birthday", "email", "gender", "groupId", "groupName", "haveMsg",
                "token", "nickname", "phone", "userDate", "registerTime", "userFen", "userMoney", "userPic", "type"}) {
            m.put(k, Store.str(u.get(k)));
        }
        return m;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    private static String newCode(String phone, String purpose) {
        // The six-digit code is only stored in account.codes, replacing any earlier one for the
        // same phone and purpose. No message goes to the phone, although the callers answer that
        // the code was sent.
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        List<Map<String, Object>> codes = Store.table("account", "codes");
        codes.removeIf(c -> phone.equals(c.get("phone")) && purpose.equals(c.get("purpose")));
        codes.add(Json.obj("phone", phone, "purpose", purpose, "code", code));
        return code;
    }

    /** True when code is the last one issued to phone for purpose; that code is then used up. */
    private static boolean useCode(String phone, String purpose, String code) {
        List<Map<String, Object>> codes = Store.table("account", "codes");
        for (Map<String, Object> c : codes) {
            if (String.valueOf(phone).equals(c.get("phone")) && purpose.equals(c.get("purpose"))
                    && String.valueOf(code).equals(c.get("code"))) {
                codes.remove(c);
                return true;
            }
        }
        return false;
    }

    private static Object registerCode(Req req) {
        String phone = req.param("phone");
        if (!isPhone(phone)) return Json.obj("status", "0", "info", "请输入正确手机号码");
        if (Store.find(users(), "phone", phone) != null) return Json.obj("status", "0", "info", "该手机号已注册");
        newCode(phone, "register");
        return Json.obj("status", "1", "info", "验证码已发送");
    }

    private static Object findPasswordCode(Req req) {
        String phone = req.param("phone");
        if (!isPhone(phone)) return Json.obj("status", "0", "info", "请输入正确手机号码");
        if (Store.find(users(), "phone", phone) == null) return Json.obj("status", "0", "info", "该手机号未注册");
        newCode(phone, "findPassword");
        return Json.obj("status", "1", "info", "验证码已发送");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String newToken() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    private static Map<String, Object> newUser(String nickname) {
        Map<String, Object> u = Json.obj("id", Store.str(Store.nextId(users())), "phone", "", "password", "",
                "nickname", nickname, "gender", "", "address", "", "birthday", "", "email", "", "groupId", "1",
                "groupName", "普通用户", "haveMsg", "0", "token", newToken(), "userDate", "", "registerTime", now(),
                "userFen", "0", "userMoney", "0", "userPic", "", "type", "0", "platform", "", "openid", "", "company", "", "saytext", "",
                "truename", "", "level", "");
        users().add(u);
        return u;
    }

    private static boolean passwordOk(String p) {
        return p != null && p.length() >= 6 && p.length() <= 16;
    }

    private static Object register(Req req) {
        String phone = req.param("phone");
        String password = req.param("password");
        if (!isPhone(phone)) return Json.obj("code", "error", "info", "请输入正确手机号码");
        if (Store.find(users(), "phone", phone) != null) return Json.obj("code", "error", "info", "该手机号已注册");
        if (!passwordOk(password)) return Json.obj("code", "error", "info", "密码长度应为6到16个字符");
        if (!useCode(phone, "register", req.param("rzm"))) return Json.obj("code", "error", "info", "验证码错误");
        Map<String, Object> u = newUser("用户" + phone.substring(7));
        u.put("phone", phone);
        u.put("password", password);
        return Json.obj("code", "success", "info", "注册成功", "result", Json.obj("userid", u.get("id")));
    }

    private static Object login(Req req) {
        Map<String, Object> u = req.has("phone") ? Store.find(users(), "phone", req.param("phone")) : null;
        if (u == null) return Json.obj("code", "error", "info", "用户不存在");
        if (!String.valueOf(req.param("password")).equals(Store.str(u.get("password")))) {
            return Json.obj("code", "error", "info", "密码错误");
        }
        return Json.obj("code", "success", "info", "登录成功", "result", userFields(u));
    }

    private static Object checkLogin(Req req) {
        Map<String, Object> u = session(req);
        if (u == null) return Json.obj("code", "error", "info", "登录已失效，请重新登录");
        return Json.obj("code", "success", "info", "已登录", "result", userFields(u));
    }

    private static Object findPassword(Req req) {
        String phone = req.param("phone");
        Map<String, Object> u = phone == null ? null : Store.find(users(), "phone", phone);
        if (u == null) return Json.obj("code", "0", "info", "该手机号未注册");
        String p = req.param("newpassword");
        if (!passwordOk(p)) return Json.obj("code", "0", "info", "密码长度应为6到16个字符");
        if (!p.equals(req.param("renewpassword"))) return Json.obj("code", "0", "info", "两次输入的密码不一致");
        if (!useCode(phone, "findPassword", req.param("rzm"))) return Json.obj("code", "0", "info", "验证码错误");
        u.put("password", p);
        return Json.obj("code", "1", "info", "修改成功");
    }

    /** Empty values leave a field as it is. */
    private static Object changeData(Req req) {
        Map<String, Object> u = session(req);
        if (u == null) return Json.obj("code", "error", "info", "登录已失效，请重新登录");
        if (req.has("newpassword") || req.has("newpassword2")) {
            if (!String.valueOf(req.param("oldpassword")).equals(Store.str(u.get("password")))) {
                return Json.obj("code", "error", "info", "原密码错误");
            }
            if (!passwordOk(req.param("newpassword"))) return Json.obj("code", "error", "info", "密码长度应为6到16个字符");
            if (!req.param("newpassword").equals(req.param("newpassword2"))) {
                return Json.obj("code", "error", "info", "两次输入的密码不一致");
            }
            u.put("password", req.param("newpassword"));
        }
        String[][] fields = {{"nickname", "nickname"}, {"gender", "gender"}, {"userpic", "userPic"},
                {"birthday", "birthday"}, {"address", "address"}, {"userdate", "userDate"}};
        for (String[] f : fields) {
            if (req.has(f[0])) u.put(f[1], req.param(f[0]));
        }
        return Json.obj("code", "success", "info", "修改成功", "result", userFields(u));
    }

    private static Object improvePhone(Req req) {
        Map<String, Object> u = user(req.param("userid"));
        String phone = req.param("phone");
        if (u == null) return Json.obj("code", "0", "info", "用户不存在");
        if (!isPhone(phone)) return Json.obj("code", "0", "info", "请输入正确手机号码");
        Map<String, Object> other = Store.find(users(), "phone", phone);
        if (other != null && other != u) return Json.obj("code", "0", "info", "该手机号已被绑定");
        if (!useCode(phone, "register", req.param("rzm"))) return Json.obj("code", "0", "info", "验证码错误");
        u.put("phone", phone);
        return Json.obj("code", "1", "info", "绑定成功");
    }

    /** Finds or creates the account of a third-party sign-in (by platform type and openid). */
    private static Object thirdPartyCheck(Req req) {
        if (!req.has("openid") || !req.has("type")) return Json.obj("code", "error", "info", "缺少第三方账号信息");
        Map<String, Object> u = null;
        for (Map<String, Object> x : users()) {
            if (req.param("openid").equals(x.get("openid")) && req.param("type").equals(x.get("platform"))) u = x;
        }
        if (u == null) {
            String nick = req.param("nickname", "用户");
            String unique = nick;
            for (int n = 2; Store.find(users(), "nickname", unique) != null; n++) unique = nick + n;
            u = newUser(unique);
            u.put("openid", req.param("openid"));
            u.put("platform", req.param("type"));
            u.put("userPic", req.param("userpic", ""));
            u.put("gender", req.param("gender", ""));
        }
        return Json.obj("code", "success", "info", "验证成功", "result", Json.obj("nickname", u.get("nickname"),
                "userpic", u.get("userPic"), "userid", u.get("id"), "openid", u.get("openid"), "gender", u.get("gender"),
                "type", u.get("platform")));
    }

    /** Log-in of a third-party account by its nickname (the app's password for these is a fixed key). */
    private static Object thirdPartyLogin(Req req) {
        for (Map<String, Object> u : users()) {
            if (!Store.str(u.get("openid")).isEmpty() && String.valueOf(req.param("nickname")).equals(u.get("nickname"))
                    && req.has("password")) {
                return Json.obj("code", "success", "info", "登录成功", "result", userFields(u));
            }
        }
        return Json.obj("code", "error", "info", "用户不存在");
    }

    private static Object isThirdPartyLogin(Req req) {
        Map<String, Object> u = user(req.param("userid"));
        if (u == null) return Json.obj("code", "error", "info", "用户不存在", "result", Json.obj("type", ""));
        return Json.obj("code", "success", "info", "", "result", Json.obj("type", Store.str(u.get("platform"))));
    }

    /** A publisher's page: profile and their videos (video.videos and home.videos with this userid), newest first. */
    private static Object personInfo(Req req) {
        Map<String, Object> u = user(req.param("userid"));
        int index = Math.max(1, req.intParam("pageIndex", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        if (u == null) {
            return Json.obj("code", "error", "info", "用户不存在", "company", "", "saytext", "", "userpic", "",
                    "result", "", "total", "0", "pageIndex", String.valueOf(index), "pageSize", String.valueOf(size),
                    "pageTotal", "0");
        }
        List<Map<String, Object>> videos = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(Store.table("video", "videos"));
        all.addAll(Store.table("home", "videos"));
        for (Map<String, Object> v : Store.filter(all, "userid", u.get("id"))) {
            Map<String, Object> item = Store.copy(v);
            for (String k : new String[]{"id", "classid", "bclassid", "title", "time", "titleurl", "titlepic", "moviesay",
                    "classname", "ftitle", "playnum", "slidepic", "userid"}) {
                item.put(k, Store.str(v.get(k)));
            }
            videos.add(item);
        }
        videos.sort((a, b) -> Store.str(b.get("time")).compareTo(Store.str(a.get("time"))));
        int total = videos.size();
        return Json.obj("code", "success", "info", "获取成功", "company", Store.str(u.get("company")),
                "saytext", Store.str(u.get("saytext")), "userpic", Store.str(u.get("userPic")),
                "result", total == 0 ? "" : Store.page(videos, index - 1, size), "total", String.valueOf(total),
                "pageIndex", String.valueOf(index), "pageSize", String.valueOf(size),
                "pageTotal", String.valueOf((total + size - 1) / size));
    }

    /** check: "0" nothing asked, "1" under review, "2" refused (checktext says why); groupId "2" once admitted. */
    private static Object joinCheck(Req req) {
        Map<String, Object> u = user(req.param("userid"));
        if (u == null) {
            return Json.obj("code", "error", "info", "用户不存在", "result", Json.obj("check", "0", "groupId", "", "checktext", ""));
        }
        List<Map<String, Object>> mine = Store.filter(Store.table("account", "joins"), "userid", u.get("id"));
        Map<String, Object> last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        return Json.obj("code", "success", "info", "", "result", Json.obj(
                "check", last == null ? "0" : Store.str(last.get("check")),
                "groupId", Store.str(u.get("groupId")),
                "checktext", last == null ? "" : Store.str(last.get("checktext"))));
    }

    private static Object join(Req req, String kind) {
        Map<String, Object> u = user(req.param("userid"));
        if (u == null) return Json.obj("code", "0", "info", "用户不存在");
        if ("2".equals(Store.str(u.get("groupId")))) return Json.obj("code", "0", "info", "您已入驻");
        List<Map<String, Object>> joins = Store.table("account", "joins");
        for (Map<String, Object> j : Store.filter(joins, "userid", u.get("id"))) {
            if ("1".equals(Store.str(j.get("check")))) return Json.obj("code", "0", "info", "您的资料正在审核中");
        }
        for (String k : new String[]{"company", "truename", "phone"}) {
            if (!req.has(k)) return Json.obj("code", "0", "info", "请填写完整信息");
        }
        Map<String, Object> j = Json.obj("id", Store.str(Store.nextId(joins)), "userid", u.get("id"), "kind", kind,
                "company", req.param("company"), "saytext", req.param("saytext", ""), "truename", req.param("truename"),
                "idcard", req.param("idcard", ""), "phone", req.param("phone"), "otherpage", req.param("otherpage", ""),
                "check", "1", "checktext", "", "time", now());
        joins.add(j);
        return Json.obj("code", "1", "info", "提交成功，请等待审核");
    }

    private static Object uploadCard(Req req) {
        Req.Upload f = req.files.get("file");
        if (user(req.param("userid")) == null) return Json.obj("status", "0", "info", "用户不存在", "url", "");
        if (f == null || f.data.length == 0) return Json.obj("status", "0", "info", "请选择图片", "url", "");
        return Json.obj("status", "1", "info", "上传成功", "url", Store.saveFile(f));
    }

    private static Object promotionShare(Req req) {
        Map<String, Object> u = user(req.param("id"));
        if (u == null || !req.has("access_token")) return Json.obj("errcode", 1, "errmsg", "用户不存在");
        Map<String, Object> p = Store.area("account");
        Object cfg = p.get("promotion");
        Map<?, ?> c = cfg instanceof Map ? (Map<?, ?>) cfg : Json.obj();
        String level = Store.str(u.get("level"));
        return Json.obj("errcode", 0, "content1", Store.str(c.get("content1")), "content2", Store.str(c.get("content2")),
                "share", Store.str(c.get("share")) + u.get("id"), "smalltext", Store.str(c.get("smalltext")),
                "title", Store.str(c.get("title")), "titlepic", Store.str(c.get("titlepic")),
                "name", Store.str(u.get("truename")).isEmpty() ? 0 : 1,
                "level", level.isEmpty() ? Store.str(c.get("level")) : level);
    }

    private static Object setTrueName(Req req) {
        Map<String, Object> u = user(req.param("userid"));
        if (u == null || !req.has("access_token")) return Json.obj("errcode", 1, "errmsg", "用户不存在");
        if (!req.has("truename")) return Json.obj("errcode", 2, "errmsg", "请输入推广名称");
        u.put("truename", req.param("truename"));
        return Json.obj("errcode", 0, "errmsg", "设置成功");
    }

    private static Object easemobRegister(Req req) {
        Map<String, Object> u = user(req.param("userid"));
        if (u == null) return Json.obj("code", "error", "info", "用户不存在");
        u.put("easemob", "1");
        return Json.obj("code", "success", "info", "注册成功");
    }

    private static Object easemobRegisterError(Req req) {
        Store.table("account", "easemobErrors").add(Json.obj("userid", req.param("userid", ""), "msg", req.param("msg", ""),
                "time", now()));
        return Json.obj("code", "1", "info", "已记录");
    }

    private static Object chatUser(Req req) {
        Map<String, Object> u = user(req.param("userid"));
        if (u == null) return Json.obj("code", "0", "info", "用户不存在");
        return Json.obj("code", "1", "info", "", "nickname", Store.str(u.get("nickname")), "userid", Store.str(u.get("id")),
                "userpic", Store.str(u.get("userPic")));
    }
}
