// Part of the stand-in for the app's own HTTP server, which can't be had (see README: stubs/stubserver).
package stubserver;

import com.brarovan.dxsp.costant.AppConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Art-exam teacher bookings. Data under seed.json "booking":
 * teachers (profile, "svrprice" [voice, video] in coins per minute, "hours" of a working day and the
 * "weekdays" 1 = Monday .. 7 = Sunday they work; teacherid may be an account user),
 * appointments (state "0" waiting for the teacher, "2" confirmed, "1" no longer valid, "3" ended;
 * paystate "0"/"1"; ispl "1" once reviewed; num = the order number), comments (star 1-5),
 * recharges (coin top-ups by WeChat/Alipay: "paid" "1" only when set so by code) and withdrawals.
 * Coin balances are account.users[].userMoney (LiveApi answers artexam/balance).
 */
final class BookingApi {
    /** Most coins one withdrawal may take. */
    private static final double WITHDRAW_LIMIT = 500;
    private static long orderSeq;

    private BookingApi() {
    }

    static void register(Router r) {
        r.add("artexam/teachers", BookingApi::teachers);
        r.add("artexam/recommendTeachers", BookingApi::teacher);
        r.add("artexam/searchTeacher", BookingApi::search);
        r.add("artexam/teacherTimes", BookingApi::times);
        r.add("artexam/teacherComments", BookingApi::comments);
        r.add("artexam/commentTeacher", BookingApi::comment);
        r.add("artexam/appointments", BookingApi::appointments);
        r.add("artexam/reserve", BookingApi::reserve);
        r.add("artexam/updateReservation", BookingApi::update);
        r.add("artexam/payByBalance", BookingApi::payByBalance);
        r.add("artexam/rechargeOrder", BookingApi::rechargeOrder);
        r.add("artexam/payByWechat", BookingApi::payByWechat);
        r.add("artexam/payByAlipay", BookingApi::payByAlipay);
        r.add("artexam/orderNumWechat", BookingApi::queryWechat);
        r.add("artexam/orderNumAlipay", BookingApi::queryAlipay);
        r.add("artexam/withdraw", BookingApi::withdraw);
    }

    static List<Map<String, Object>> teachers() {
        return Store.table("booking", "teachers");
    }

    static List<Map<String, Object>> appointments() {
        return Store.table("booking", "appointments");
    }

    static List<Map<String, Object>> comments() {
        return Store.table("booking", "comments");
    }

    static List<Map<String, Object>> recharges() {
        return Store.table("booking", "recharges");
    }

    private static String s(Map<String, Object> r, String field) {
        return Store.str(r.get(field));
    }

    private static boolean tokenOk(Req req) {
        return AppConstant.ENCRYPTED_BLOB.equals(req.param(AppConstant.ACCESS_TOKEN_KEY));
    }

    private static Map<String, Object> denied() {
        return Json.obj("errcode", 1, "errmsg", "access_token 无效");
    }

    private static double money(Map<String, Object> user) {
        String m = s(user, "userMoney");
        return m.isEmpty() ? 0 : Double.parseDouble(m);
    }

    private static Double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String newOrderNum(String prefix) {
        return prefix + System.currentTimeMillis() + (++orderSeq);
    }

    /** Average of the teacher's review stars, one decimal ("0" without reviews). */
    private static String star(String teacherid) {
        List<Map<String, Object>> list = Store.filter(comments(), "teacherid", teacherid);
        if (list.isEmpty()) return "0";
        double sum = 0;
        for (Map<String, Object> c : list) sum += number(s(c, "star"));
        return String.valueOf(Math.round(sum / list.size() * 10) / 10.0);
    }

    /** The teacher as the lists and the teacher page show it. */
    private static Map<String, Object> view(Map<String, Object> t) {
        Map<String, Object> v = Store.copy(t);
        v.remove("hours");
        v.remove("weekdays");
        v.put("star", star(s(t, "teacherid")));
        return v;
    }

    private static Map<String, Object> pageInfo(int total, int page, int size) {
        int pages = size <= 0 ? 1 : (total + size - 1) / size;
        return Json.obj("total", total, "pagesize", size, "pagetotal", pages, "page", page);
    }

    /** All signed teachers (state "1"), the first showsize of them. */
    private static Object teachers(Req req) {
        if (!tokenOk(req)) return denied();
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> t : Store.filter(teachers(), "state", "1")) data.add(view(t));
        int size = req.intParam(AppConstant.SHOW_SIZE_KEY, 10);
        return Json.obj("errcode", 0, "errmsg", "", "page", pageInfo(data.size(), 1, size), "data", Store.page(data, 0, size));
    }

    /** One teacher's page, with errcode beside the teacher's fields. */
    private static Object teacher(Req req) {
        if (!tokenOk(req)) return denied();
        Map<String, Object> t = Store.find(teachers(), "teacherid", req.param(AppConstant.TEACHER_ID_KEY, ""));
        if (t == null) return Json.obj("errcode", 2, "errmsg", "老师不存在");
        Map<String, Object> v = view(t);
        v.put("errcode", 0);
        v.put("errmsg", "");
        return v;
    }

    /** Signed teachers whose name, school or tags contain the typed text. */
    private static Object search(Req req) {
        String key = req.param("keyboard", "").trim();
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> t : Store.filter(teachers(), "state", "1")) {
            if (!key.isEmpty() && (s(t, "teachername").contains(key) || s(t, "colleges").contains(key) || s(t, "keyboard").contains(key))) {
                data.add(view(t));
            }
        }
        if (data.isEmpty()) return Json.obj("code", "0", "info", "未查到相关信息");
        return Json.obj("code", "1", "info", "", "data", data);
    }

    /** Appointments that hold a period: waiting or confirmed. */
    private static boolean holds(Map<String, Object> a) {
        return "0".equals(s(a, "state")) || "2".equals(s(a, "state"));
    }

    private static boolean taken(String teacherid, String date, String period) {
        for (Map<String, Object> a : Store.filter(appointments(), "teacherid", teacherid)) {
            if (holds(a) && date.equals(s(a, "date")) && period.equals(s(a, "strtime"))) return true;
        }
        return false;
    }

    /** The teacher's periods on a day (yyyy.MM.dd): "hour" only on the teacher's working weekdays. */
    @SuppressWarnings("unchecked")
    private static Object times(Req req) {
        if (!tokenOk(req)) return denied();
        String teacherid = req.param(AppConstant.TEACHER_ID_KEY, "");
        String date = req.param(AppConstant.DATE_KEY, "");
        Map<String, Object> t = Store.find(teachers(), "teacherid", teacherid);
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy.MM.dd").parse(date));
        } catch (ParseException e) {
            return Json.obj("errcode", 3, "errmsg", "日期格式错误");
        }
        if (t == null) return Json.obj("errcode", 2, "errmsg", "老师不存在");
        int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        Map<String, Object> answer = Json.obj("errcode", 0, "errmsg", "", "date", date);
        if (!Store.str(t.get("weekdays")).contains(String.valueOf(weekday))) return answer;
        List<Object> hour = new ArrayList<>();
        for (Map<String, Object> h : (List<Map<String, Object>>) t.get("hours")) {
            String period = s(h, "timeperiod");
            hour.add(Json.obj("timeperiod", period, "min", s(h, "min"), "state", taken(teacherid, date, period) ? "0" : "1"));
        }
        answer.put("hour", hour);
        return answer;
    }

    /** A teacher's reviews, newest first, in pages. */
    private static Object comments(Req req) {
        if (!tokenOk(req)) return denied();
        List<Map<String, Object>> list = Store.filter(comments(), "teacherid", req.param(AppConstant.TEACHER_ID_KEY, ""));
        List<Object> data = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) data.add(list.get(i));
        int page = req.intParam(AppConstant.PAGE_KEY, 1);
        int size = req.intParam(AppConstant.PAGE_SIZE_KEY, 5);
        return Json.obj("errcode", 0, "errmsg", "", "page", pageInfo(data.size(), page, size), "data", Store.page(data, page - 1, size));
    }

    /** A student's review of a paid booking; the booking is then marked reviewed. */
    private static Object comment(Req req) {
        if (!tokenOk(req)) return denied();
        String studentid = req.param(AppConstant.STUDENT_ID_KEY, "");
        String teacherid = req.param(AppConstant.TEACHER_ID_KEY, "");
        String content = req.param(AppConstant.CONTENT_KEY, "").trim();
        Double star = number(req.param(AppConstant.STAR_KEY, ""));
        Map<String, Object> student = AccountApi.user(studentid);
        Map<String, Object> t = Store.find(teachers(), "teacherid", teacherid);
        if (student == null || t == null) return Json.obj("errcode", 2, "errmsg", "用户或老师不存在");
        if (content.isEmpty() || star == null || star < 1 || star > 5) return Json.obj("errcode", 3, "errmsg", "请输入评价内容和星级");
        Map<String, Object> booking = Store.find(Store.filter(appointments(), "studentid", studentid), "num", req.param(AppConstant.ORDER_NUM_KEY, ""));
        if (booking != null) booking.put("ispl", "1");
        comments().add(Json.obj("teacherid", teacherid, "studentid", studentid, "content", content, "star", Store.str(star),
                "state", "1", "ip", "127.0.0.1", "time", String.valueOf(System.currentTimeMillis() / 1000),
                "username", s(student, "nickname"), "userpic", s(student, "userPic"), "teachername", s(t, "teachername")));
        return Json.obj("errcode", 0, "errmsg", "");
    }

    /**
     * Paid bookings of a student (studentid) or a teacher (teacherid) in the listed states; a confirmed
     * one whose period is over (its date and the end of strtime have passed) has ended first.
     */
    private static Object appointments(Req req) {
        if (!tokenOk(req)) return denied();
        String field = req.has(AppConstant.STUDENT_ID_KEY) ? "studentid" : "teacherid";
        List<String> states = Arrays.asList(req.param(AppConstant.STATE_KEY, "").split(","));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> a : Store.filter(appointments(), field, req.param(field, ""))) {
            if ("2".equals(s(a, "state")) && over(a)) a.put("state", "3");
            if ("1".equals(s(a, "paystate")) && states.contains(s(a, "state"))) data.add(a);
        }
        int page = req.intParam("page", 1);
        int size = req.intParam("pagesize", 10);
        return Json.obj("errcode", 0, "errmsg", "", "page", pageInfo(data.size(), page, size), "data", Store.page(data, page - 1, size));
    }

    private static boolean over(Map<String, Object> a) {
        String period = s(a, "strtime");
        try {
            return new SimpleDateFormat("yyyy.MM.dd HH:mm").parse(s(a, "date") + " " + period.substring(period.indexOf('-') + 1))
                    .getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    /** Books a free period: a waiting, unpaid appointment with a new order number. */
    private static Object reserve(Req req) {
        if (!tokenOk(req)) return denied();
        String teacherid = req.param(AppConstant.TEACHER_ID_KEY, "");
        String studentid = req.param(AppConstant.STUDENT_ID_KEY, "");
        String date = req.param("date", "");
        String period = req.param("strtime", "");
        Map<String, Object> t = Store.find(teachers(), "teacherid", teacherid);
        Map<String, Object> student = AccountApi.user(studentid);
        Double price = number(req.param("ordemoney", ""));
        if (t == null || student == null) return Json.obj("errcode", 2, "errmsg", "用户或老师不存在");
        if (price == null || price <= 0 || period.indexOf('-') < 0) return Json.obj("errcode", 3, "errmsg", "预约信息不完整");
        if (taken(teacherid, date, period)) return Json.obj("errcode", 4, "errmsg", "该时间段已被预约");
        long start;
        try {
            start = new SimpleDateFormat("yyyy.MM.dd HH:mm").parse(date + " " + period.substring(0, period.indexOf('-'))).getTime() / 1000;
        } catch (ParseException e) {
            return Json.obj("errcode", 3, "errmsg", "预约信息不完整");
        }
        String num = newOrderNum("YY");
        appointments().add(Json.obj("id", String.valueOf(Store.nextId(appointments())), "teacherid", teacherid, "studentid", studentid,
                "num", num, "paystate", "0", "strtime", period, "state", req.param("state", "0"), "type", req.param("type", ""),
                "teacherpic", s(t, "teacherpic"), "userpic", s(student, "userPic"), "teachername", s(t, "teachername"),
                "username", s(student, "nickname"), "date", date, "ispl", "0", "startime", String.valueOf(start),
                "ordername", req.param("ordername", ""), "ordemoney", Store.str(price)));
        return Json.obj("errcode", 0, "errmsg", "", "ordernum", num);
    }

    /** The teacher's answer to a booking (state "2" confirms it). */
    private static Object update(Req req) {
        if (!tokenOk(req)) return denied();
        Map<String, Object> a = Store.find(appointments(), "id", req.param(AppConstant.ID_KEY, ""));
        String state = req.param(AppConstant.STATE_KEY, "");
        if (a == null) return Json.obj("errcode", 2, "errmsg", "预约不存在");
        if (!Arrays.asList("1", "2", "3").contains(state)) return Json.obj("errcode", 3, "errmsg", "状态错误");
        a.put("state", state);
        return Json.obj("errcode", 0, "errmsg", "");
    }

    /** Pays a booking with the student's coins; the teacher (an account user) receives them. */
    private static Object payByBalance(Req req) {
        if (!tokenOk(req)) return denied();
        String userid = req.param(AppConstant.USER_ID_KEY, "");
        Map<String, Object> u = AccountApi.user(userid);
        Map<String, Object> a = Store.find(Store.filter(appointments(), "studentid", userid), "num", req.param(AppConstant.ORDER_NUM_ALT_KEY, ""));
        if (u == null || a == null || !"0".equals(s(a, "paystate"))) return Json.obj("errcode", "-1", "errmsg", "订单不存在或已支付");
        double price = number(s(a, "ordemoney"));
        double balance = money(u);
        if (balance < price) return Json.obj("errcode", "-1", "errmsg", "余额不足", "money", s(u, "userMoney"));
        u.put("userMoney", Store.str(balance - price));
        a.put("paystate", "1");
        Map<String, Object> teacherUser = AccountApi.user(s(a, "teacherid"));
        if (teacherUser != null) teacherUser.put("userMoney", Store.str(money(teacherUser) + price));
        return Json.obj("errcode", "SUCCESS", "errmsg", "", "money", s(u, "userMoney"), "username", s(u, "nickname"), "userid", userid);
    }

    /** A coin top-up order (unpaid until its payment is set paid). */
    private static Object rechargeOrder(Req req) {
        if (!tokenOk(req)) return denied();
        Map<String, Object> u = AccountApi.user(req.param(AppConstant.USER_ID_KEY, ""));
        Double amount = number(req.param(AppConstant.CASHIN_NO_KEY, ""));
        if (u == null || amount == null || amount <= 0) return Json.obj("errcode", 2, "errmsg", "充值信息错误");
        String num = newOrderNum("CZ");
        recharges().add(Json.obj("ordernum", num, "userid", s(u, "id"), "cashin", Store.str(amount), "paid", "0", "credited", "0"));
        return Json.obj("errcode", 0, "errmsg", "", "ordernum", num);
    }

    private static Map<String, Object> recharge(Req req) {
        return Store.find(recharges(), "ordernum", req.param(AppConstant.ORDER_NUM_ALT_KEY, ""));
    }

    /** WeChat's pay request for a top-up: the fields the client hands to the WeChat app. */
    private static Object payByWechat(Req req) {
        if (!tokenOk(req)) return denied();
        Map<String, Object> o = recharge(req);
        if (o == null) return Json.obj("errcode", 2, "errmsg", "订单不存在");
        return Json.obj("errcode", 0, "errmsg", "", "pay", Json.obj("appid", AppConstant.WX_APP_ID, "partnerid", "1900000109",
                "prepayid", "wx" + s(o, "ordernum"), "noncestr", s(o, "ordernum"), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", Integer.toHexString(s(o, "ordernum").hashCode())));
    }

    /** Alipay's order string for a top-up, handed whole to the Alipay SDK. */
    private static Object payByAlipay(Req req) {
        if (!tokenOk(req)) return denied();
        Map<String, Object> o = recharge(req);
        if (o == null) return Json.obj("errcode", 2, "errmsg", "订单不存在");
        return Json.obj("errcode", 0, "errmsg", "", "pay", "out_trade_no=" + s(o, "ordernum") + "&total_amount=" + s(o, "cashin") + "&subject=橡币充值");
    }

    /** A paid top-up adds its coins to the balance once. */
    private static boolean settle(Map<String, Object> o) {
        if (!"1".equals(s(o, "paid"))) return false;
        if (!"1".equals(s(o, "credited"))) {
            Map<String, Object> u = AccountApi.user(s(o, "userid"));
            u.put("userMoney", Store.str(money(u) + number(s(o, "cashin"))));
            o.put("credited", "1");
        }
        return true;
    }

    private static Object queryWechat(Req req) {
        if (!tokenOk(req)) return denied();
        Map<String, Object> o = recharge(req);
        if (o == null) return Json.obj("errcode", 2, "errmsg", "订单不存在");
        boolean paid = settle(o);
        return Json.obj("errcode", 0, "errmsg", "", "response", Json.obj("return_code", paid ? "SUCCESS" : "NOTPAY",
                "cash_fee", paid ? String.valueOf(Math.round(number(s(o, "cashin")) * 100)) : "0"));
    }

    private static Object queryAlipay(Req req) {
        if (!tokenOk(req)) return denied();
        Map<String, Object> o = recharge(req);
        if (o == null) return Json.obj("errcode", 2, "errmsg", "订单不存在");
        boolean paid = settle(o);
        return Json.obj("errcode", 0, "errmsg", "", "response", Json.obj("trade_status", paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY",
                "total_amount", s(o, "cashin")));
    }

    /** Withdrawal to an Alipay account: taken from the balance and recorded. */
    private static Object withdraw(Req req) {
        if (!tokenOk(req)) return denied();
        String userid = req.has(AppConstant.USER_ID_KEY) ? req.param(AppConstant.USER_ID_KEY) : req.param(AppConstant.TEACHER_ID_KEY, "");
        Map<String, Object> u = AccountApi.user(userid);
        Double amount = number(req.param(AppConstant.CASHOUT_ON_KEY, ""));
        if (u == null) return Json.obj("errcode", "unm003", "errmsg", "用户不存在");
        if (amount == null || amount <= 0) return Json.obj("errcode", "unm001", "errmsg", "提现金额需大于0");
        if (amount > WITHDRAW_LIMIT) return Json.obj("errcode", "unm002", "errmsg", "提现金额大于限额");
        if (amount > money(u)) return Json.obj("errcode", "unm000", "errmsg", "余额不足");
        u.put("userMoney", Store.str(money(u) - amount));
        Store.table("booking", "withdrawals").add(Json.obj("userid", userid, "truename", req.param(AppConstant.TRUE_NAME_KEY, ""),
                "account", req.param(AppConstant.CASH_ACCOUNT_KEY, ""), "cashout", Store.str(amount)));
        return Json.obj("errcode", "0", "errmsg", "");
    }
}
