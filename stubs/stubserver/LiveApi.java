// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import com.brarovan.dxsp.costant.AppConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Live course endpoints. Data under seed.json "live": courses (a course is found by its id
 * or by its teachid), orders (order "0" unpaid or free sign-up, "1" paid, "2" refunded) and comments.
 * Coin balances are the "userMoney" field of the users in "account".users (shared with booking).
 */
final class LiveApi {
    private static long orderSeq;

    private LiveApi() {
    }

    static void register(Router r) {
        r.add("live/pay", req -> courseList("1"));
        r.add("live/free", req -> courseList("0"));
        r.add("live/details", LiveApi::details);
        r.add("live/order/isSigned", LiveApi::isSigned);
        r.add("live/order/put", LiveApi::putOrder);
        r.add("live/order/putFree", LiveApi::putFree);
        r.add("live/order/cancelFree", LiveApi::cancelFree);
        r.add("live/order/pay", LiveApi::pay);
        r.add("live/order/list", LiveApi::orderList);
        r.add("live/order/returnMoney", LiveApi::returnMoney);
        r.add("live/comments", LiveApi::comments);
        r.add("live/chatroomUserMark", LiveApi::userMark);
        r.add("live/userPhone", LiveApi::userPhone);
        r.add("artexam/balance", LiveApi::balance);
    }

    private static List<Map<String, Object>> courses() {
        return Store.table("live", "courses");
    }

    private static List<Map<String, Object>> orders() {
        return Store.table("live", "orders");
    }

    private static Map<String, Object> user(String userid) {
        return Store.find(Store.table("account", "users"), "id", userid);
    }

    private static double money(Map<String, Object> user) {
        String m = Store.str(user.get("userMoney"));
        return m.isEmpty() ? 0 : Double.parseDouble(m);
    }

    private static String s(Map<String, Object> r, String field) {
        return Store.str(r.get(field));
    }

    private static Map<String, Object> fail(String infor) {
        return Json.obj("code", "0", "status", "0", "infor", infor);
    }

    /** Signed-up users of a course: free sign-ups and paid orders. */
    private static int signedCount(Map<String, Object> course) {
        int n = 0;
        for (Map<String, Object> o : Store.filter(orders(), "id", s(course, "id"))) {
            if (signed(o)) n++;
        }
        return n;
    }

    private static boolean signed(Map<String, Object> order) {
        return "0".equals(s(order, "free")) ? "0".equals(s(order, "order")) : "1".equals(s(order, "order"));
    }

    /** The course as a list row or details: stored fields plus the sign-up count. */
    private static Map<String, Object> view(Map<String, Object> course) {
        Map<String, Object> v = Store.copy(course);
        v.remove("contents");
        v.put("re_num", String.valueOf(signedCount(course)));
        v.put("ispay", "-1".equals(s(course, "status")) ? "0" : "1");
        return v;
    }

    private static Object courseList(String free) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Store.filter(courses(), "free", free)) {
            out.add(view(c));
        }
        return Json.obj("code", "1", "infor", "获取成功", "result", out);
    }

    private static Object details(Req req) {
        Map<String, Object> c = Store.find(courses(), "id", req.param("id"));
        if (c == null) return fail("课程不存在");
        Map<String, Object> v = view(c);
        List<?> lessons = c.get("contents") instanceof List ? (List<?>) c.get("contents") : new ArrayList<>();
        int done = 0;
        for (Object l : lessons) {
            if ("1".equals(Store.str(((Map<?, ?>) l).get("is")))) done++;
        }
        v.put("contents", lessons);
        v.put("con_num", String.valueOf(lessons.size()));
        v.put("section", String.valueOf(done));
        return Json.obj("code", "1", "infor", "获取成功", "result", v);
    }

    /** The user's latest order of the course taught under teachid that is not refunded, or null. */
    private static Map<String, Object> openOrder(String userid, String teachid) {
        Map<String, Object> found = null;
        for (Map<String, Object> o : Store.filter(orders(), "userid", userid)) {
            if (s(o, "teachid").equals(teachid) && !"2".equals(s(o, "order"))) found = o;
        }
        return found;
    }

    /** code "1": signed up (free) or paid; "3": ordered, not paid; "0": neither. */
    private static Object isSigned(Req req) {
        Map<String, Object> o = openOrder(req.param("userid", ""), req.param("teachid", ""));
        if (o == null) return Json.obj("code", "0", "status", "0", "info", "未报名");
        if (signed(o)) return Json.obj("code", "1", "status", "1", "info", "已报名");
        return Json.obj("code", "3", "status", "0", "info", "未付款");
    }

    private static Map<String, Object> newOrder(Map<String, Object> course, String userid, String free, String money) {
        Map<String, Object> o = Json.obj("ordernum", "LV" + System.currentTimeMillis() + (++orderSeq),
                "userid", userid, "id", s(course, "id"), "teachid", s(course, "teachid"),
                "ordername", s(course, "title"), "ordemoney", money,
                "ordertime", String.valueOf(System.currentTimeMillis() / 1000), "free", free, "order", "0");
        orders().add(o);
        return o;
    }

    /** A paid course's order; code "2" hands back the unpaid order the user already has. */
    private static Object putOrder(Req req) {
        String userid = req.param("userid", "");
        Map<String, Object> c = Store.find(courses(), "teachid", req.param("teachid"));
        if (userid.isEmpty() || user(userid) == null) return fail("请先登录");
        if (c == null) return fail("课程不存在");
        if (!"1".equals(s(c, "free"))) return fail("该课程为免费课程");
        Map<String, Object> o = openOrder(userid, s(c, "teachid"));
        if (o != null && signed(o)) return fail("您已购买该课程");
        if (o != null) {
            return Json.obj("code", "2", "status", "0", "infor", "订单已存在", "ordernum", o.get("ordernum"));
        }
        o = newOrder(c, userid, "1", s(c, "price"));
        return Json.obj("code", "1", "status", "0", "infor", "下单成功", "ordernum", o.get("ordernum"));
    }

    private static Object putFree(Req req) {
        String userid = req.param("userid", "");
        Map<String, Object> c = Store.find(courses(), "teachid", req.param("teachid"));
        if (userid.isEmpty() || user(userid) == null) return fail("请先登录");
        if (c == null) return fail("课程不存在");
        if (!"0".equals(s(c, "free"))) return fail("该课程需要付费");
        if (openOrder(userid, s(c, "teachid")) != null) return fail("您已订阅该课程");
        Map<String, Object> o = newOrder(c, userid, "0", "0");
        return Json.obj("code", "1", "status", "1", "infor", "订阅成功", "ordernum", o.get("ordernum"));
    }

    private static Object cancelFree(Req req) {
        Map<String, Object> o = openOrder(req.param("userid", ""), req.param("teachid", ""));
        if (o == null || !"0".equals(s(o, "free"))) return fail("您未订阅该课程");
        orders().remove(o);
        return Json.obj("code", "1", "status", "0", "infor", "取消订阅成功", "ordernum", o.get("ordernum"));
    }

    /** Pays an unpaid order with the user's coins; without enough coins the order stays unpaid. */
    private static Object pay(Req req) {
        String userid = req.param("userid", "");
        Map<String, Object> o = Store.find(Store.filter(orders(), "userid", userid), "ordernum", req.param("ordernum"));
        Map<String, Object> u = user(userid);
        if (o == null || u == null) return fail("订单不存在");
        if (!"0".equals(s(o, "order")) || !"1".equals(s(o, "free"))) return fail("该订单无需支付");
        double balance = money(u);
        double price = Double.parseDouble(s(o, "ordemoney"));
        if (balance < price) return fail("余额不足");
        u.put("userMoney", Store.str(balance - price));
        o.put("order", "1");
        return Json.obj("code", "1", "status", "1", "infor", "支付成功", "money", u.get("userMoney"));
    }

    /** The user's orders; status "0" unpaid (and free sign-ups), "1" paid or refunded, none all. */
    private static Object orderList(Req req) {
        String status = req.param("status", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : Store.filter(orders(), "userid", req.param("userid", ""))) {
            boolean unpaid = "0".equals(s(o, "order"));
            if (status.equals("0") && !unpaid || status.equals("1") && unpaid) continue;
            Map<String, Object> c = Store.find(courses(), "id", s(o, "id"));
            Map<String, Object> row = Store.copy(o);
            row.put("titlepic", c == null ? "" : s(c, "titlepic"));
            row.put("status", c == null ? "-1" : s(c, "status"));
            row.put("chatid", c == null ? "" : s(c, "chatid"));
            row.put("newfree", c == null ? "" : s(c, "free"));
            row.put("ispay", c == null || "-1".equals(s(c, "status")) ? "0" : "1");
            row.put("is", refundable(o, c) ? "1" : "0");
            out.add(row);
        }
        return Json.obj("code", "1", "infor", "获取成功", "result", out);
    }

    /** A paid order can be refunded until its course has begun. */
    private static boolean refundable(Map<String, Object> order, Map<String, Object> course) {
        return "1".equals(s(order, "order")) && course != null && "0".equals(s(course, "status"));
    }

    private static Object returnMoney(Req req) {
        String userid = req.param("userid", "");
        Map<String, Object> o = Store.find(Store.filter(orders(), "userid", userid), "ordernum", req.param("ordernum"));
        Map<String, Object> u = user(userid);
        if (o == null || u == null || !refundable(o, Store.find(courses(), "id", s(o, "id")))) {
            return fail("该订单不能退款");
        }
        double balance = money(u);
        u.put("userMoney", Store.str(balance + Double.parseDouble(s(o, "ordemoney"))));
        o.put("order", "2");
        return Json.obj("code", "1", "status", "2", "infor", "退款成功", "money", u.get("userMoney"));
    }

    private static Object comments(Req req) {
        Map<String, Object> c = Store.find(courses(), "id", req.param("id"));
        if (c == null) return fail("课程不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : Store.filter(Store.table("live", "comments"), "id", s(c, "id"))) {
            Map<String, Object> u = user(s(m, "userid"));
            out.add(Json.obj("content", s(m, "content"), "time", s(m, "time"),
                    "username", u == null ? "" : s(u, "nickname"), "userpic", u == null ? "" : s(u, "userPic")));
        }
        return Json.obj("code", "1", "infor", "获取成功", "result", out);
    }

    /** The user's profile in a course's chat room; status "1" marks the course's teacher. */
    private static Object userMark(Req req) {
        Map<String, Object> u = user(req.param("userid", ""));
        Map<String, Object> c = Store.find(courses(), "id", req.param("id"));
        if (u == null || c == null) return fail("用户不存在");
        return Json.obj("code", "1", "nickname", s(u, "nickname"), "userid", s(u, "id"), "userpic", s(u, "userPic"),
                "status", s(u, "id").equals(s(c, "teachid")) ? "1" : "0");
    }

    private static Object userPhone(Req req) {
        Map<String, Object> u = user(req.param("userid", ""));
        if (u == null || s(u, "phone").isEmpty()) return Json.obj("code", "0", "info", "未绑定手机号");
        return Json.obj("code", "1", "info", "已绑定手机号");
    }

    /** The user's coin balance; errcode AppConstant.STATUS_OFF (0) on success. */
    private static Object balance(Req req) {
        if (!AppConstant.ENCRYPTED_BLOB.equals(req.param(AppConstant.ACCESS_TOKEN_KEY))) {
            return Json.obj("errcode", 1, "errmsg", "access_token 无效");
        }
        Map<String, Object> u = user(req.param(AppConstant.USER_ID_KEY, ""));
        if (u == null) return Json.obj("errcode", 2, "errmsg", "用户不存在");
        return Json.obj("errcode", AppConstant.STATUS_OFF, "money", Store.str(money(u)));
    }
}
