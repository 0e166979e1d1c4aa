/*
 * Stand-in for the SDK's game server (face./poster./bdlogs./adnotify. under BaseService's domain),
 * which is not rebuilt. A small in-process HTTP server on 127.0.0.1 that answers the actions the
 * SDK sends, by request path plus the "op"/"do" form parameter (or c/a, r on the api scripts),
 * with in-memory state: accounts made by reg/reg_phone/phone or third-party login, password
 * checks, sessions, SMS codes (printed on the console), real name, phone binding, gifts, coupons
 * and orders. No payment is made here, so orders stay unpaid until markPaid() (for tests).
 *
 * Start: SdkStubServer.start(0) (any free port) or `java ... com.zennolio.stubserver.SdkStubServer [port]`.
 * The client is pointed at it by rewriting scheme/host/port of its requests (see readme).
 */
package com.zennolio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SdkStubServer {

    /** Operator settings sent back by update, loginInitConfig, kf, forcedUpdate, lyZt, ali_switch... */
    public final Map<String, Object> config = new LinkedHashMap<String, Object>();
    /** One line per request received: "path action params". */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    private final Map<String, Sms> sms = new HashMap<String, Sms>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, Gift> gifts = new LinkedHashMap<String, Gift>();
    private int nextUid = 10001;
    private int nextSeq = 1;

    static class Account {
        int uid;
        String uname, pwdMd5, phone, trueName, idCard, third, wx;
        int adult;
        boolean named;
        List<String> devices = new ArrayList<String>();
        List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
        Map<String, String> giftCodes = new HashMap<String, String>();
    }

    static class Sms {
        String phone, code, purpose, uname;
        boolean verified;
    }

    static class Order {
        String oi, uid, uname, price, roleId, serverName, productName, productDesc, coupon;
        int ratio;
        boolean paid;
    }

    static class Gift {
        String hd, name, content, usage, eDate, img;
        int left;
        boolean needPhone, needRealName;
    }

    public SdkStubServer(int port) throws java.io.IOException {
        config.put("domain", "sdk-main.example");
        config.put("gamenotice", 0);
        Map<String, Object> dict = new LinkedHashMap<String, Object>();
        dict.put("gametitle", "用户协议");
        dict.put("gametext", "请阅读并同意用户协议与隐私政策");
        dict.put("gametextment", "《用户协议》");
        dict.put("gameage", "");
        dict.put("gamepriv", "");
        dict.put("gametextpriv", "《隐私政策》");
        config.put("gamedict", dict);
        config.put("mixed_sdk_url", "");
        config.put("agreement_checked", 1);
        config.put("agreement_url", "");
        config.put("use_heart", 0);
        config.put("heart_time", 60);
        config.put("platform", "1");
        config.put("pay_do", "alipay_aop");
        config.put("hb_pay_do", "0");
        config.put("alihb_switch", 0);
        config.put("fcm_phone", 0);
        config.put("bps", 0);
        config.put("kf_unread", 0);
        config.put("kf", new LinkedHashMap<String, Object>());
        Map<String, Object> loginData = new LinkedHashMap<String, Object>();
        loginData.put("float_window", 1);
        loginData.put("coupon_open", 1);
        loginData.put("couponHdState", false);
        loginData.put("couponHdUrl", "");
        Map<String, Object> event = new LinkedHashMap<String, Object>();
        event.put("status", false);
        event.put("address", "");
        event.put("icon", "");
        loginData.put("eventInfo", event);
        config.put("login_config", loginData);
        config.put("latest_version_code", 0);
        config.put("update_type", 2);
        config.put("update_text", "");
        config.put("update_url", "");
        config.put("down_type", 0);
        config.put("verify_login", 0);
        config.put("verify_register", 0);
        config.put("verify_string", "");
        config.put("news_url", "");
        config.put("sm_message", "");
        config.put("sm_buttons", new ArrayList<String>());
        config.put("notices", new ArrayList<String>());
        config.put("pop_image_url", "");
        config.put("pop_url", "");
        config.put("ad_mediaid", "");
        config.put("ad_siteid", "");

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SdkStubServer start(int port) throws java.io.IOException {
        return new SdkStubServer(port);
    }

    public static void main(String[] args) throws Exception {
        SdkStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + s.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- test hooks ----

    /** Marks an order paid (only tests may do this: no payment is made here). */
    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o != null) o.paid = true;
    }

    /** The last SMS code sent to this phone (also printed on the console). */
    public synchronized String sentCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Ends a session, so the next request with this token gets error -7. */
    public synchronized void expireSession(String token) {
        sessions.remove(token);
    }

    public synchronized void addGift(String hd, String name, String content, int count, boolean needPhone, boolean needRealName) {
        Gift g = new Gift();
        g.hd = hd;
        g.name = name;
        g.content = content;
        g.usage = "在游戏内兑换";
        g.img = "";
        g.left = count;
        g.needPhone = needPhone;
        g.needRealName = needRealName;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 30);
        g.eDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        gifts.put(hd, g);
    }

    public synchronized boolean addCoupon(String uname, String title, float money, float minOrder, int days) {
        Account a = accounts.get(uname);
        if (a == null) return false;
        a.coupons.add(coupon(title, money, minOrder, days));
        return true;
    }

    // ---- plumbing ----

    private void handle(HttpExchange ex) throws java.io.IOException {
        String reply;
        int status = 200;
        try {
            Map<String, String> p = new LinkedHashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            synchronized (this) {
                reply = dispatch(path, p, host);
            }
            if (reply == null) {
                status = 404;
                reply = "not found";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** The client joins k=v pairs with '&' and does not URL-encode, so values are kept raw. */
    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(pair.substring(0, i), pair.substring(i + 1));
        }
    }

    private String dispatch(String path, Map<String, String> p, String host) {
        String action = p.containsKey("op") ? p.get("op") : p.get("do");
        if ("/api/index.php".equals(path)) action = p.get("c") + "/" + p.get("a");
        if ("/mvc/web/index.php".equals(path)) action = p.get("r");
        log.add(path + " " + action + " " + p);
        switch (path) {
            case "/mpsw/index.php":
                return account(action, p);
            case "/mpsw/pm.php":
                return pay(action, p, host);
            case "/mpsw/lyZt.php":
                return ok("platform", config.get("platform"), "info", map("show", 0), "lists", new ArrayList<Object>());
            case "/mpsw/p_change.php":
                return ok("pay_do", config.get("pay_do"), "hb_pay_do", config.get("hb_pay_do"));
            case "/api/index.php":
                return api(action, p);
            case "/api/ysdk/query_new.php":
                return ysdk(p, false);
            case "/api/ysdk/callback.php":
                return ysdk(p, true);
            case "/mpsw/sdkErrorLog.php":
            case "/mpsw/payCloseLog.php":
            case "/mpsw/log.php":
            case "/mpsw/tou_tiao_activation.php":
            case "/face/andUserInfo.php":
            case "/face/tj.php":
            case "/sdk/up_log":
            case "/sdk/event_trace":
            case "/sdk/heart":
            case "/mvc/web/index.php":
                return ok();
        }
        if (path.startsWith("/pay/")) {
            Order o = orders.get(p.get("oi"));
            return "<html><body>" + (o == null ? "订单不存在" : "订单 " + o.oi + " 金额 " + o.price + " 元：" + (o.paid ? "已支付" : "未支付")) + "</body></html>";
        }
        return null;
    }

    private String account(String action, Map<String, String> p) {
        if (action == null) return err(0, "缺少参数 do");
        Account a;
        switch (action) {
            case "update": {
                return ok("domain_status", 1, "domain_list", Arrays.asList(config.get("domain")), "gamenotice", config.get("gamenotice"),
                        "gamedict", config.get("gamedict"), "mixed_sdk_url", config.get("mixed_sdk_url"),
                        "agreement_checked", config.get("agreement_checked"), "agreement_url", config.get("agreement_url"),
                        "use_heart", config.get("use_heart"), "heart_time", config.get("heart_time"),
                        "alihb_switch", config.get("alihb_switch"), "fcm_phone", config.get("fcm_phone"));
            }
            case "login": {
                a = accounts.get(p.get("uname"));
                if (a == null) return err(0, "账号不存在");
                if (!pwdMatches(a, p.get("pwd"), p.get("type"))) return err(0, "密码错误");
                return loginReply(a, p, 0);
            }
            case "reg": {
                String uname = p.get("uname"), pwd = p.get("pwd");
                if (empty(uname) || !uname.matches("[A-Za-z0-9_]{4,20}")) return err(0, "账号须为4-20位字母、数字或下划线");
                if (empty(pwd) || pwd.length() < 6) return err(0, "密码至少6位");
                if (accounts.containsKey(uname)) return err(-100, "账号已被注册");
                a = create(uname, pwd);
                a.named = true;
                return loginReply(a, p, 1);
            }
            case "get_reg_user": {
                String uname;
                do {
                    uname = "xx" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(uname));
                return ok("uname", uname, "pwd", randomText(8));
            }
            case "get_login_phone_code":
                return sendCode(p.get("phone"), "login", null);
            case "check_login_phone_code":
            case "reg_phone": {
                Sms s = sms.get(p.get("phpsessid"));
                if (s == null || !"login".equals(s.purpose)) return err(0, "请先获取验证码");
                if (!s.code.equals(p.get("code"))) return err(0, "验证码错误");
                a = byPhone(s.phone);
                if ("reg_phone".equals(action)) {
                    if (a != null || accounts.containsKey(s.phone)) return err(-100, "账号已被注册");
                    if (empty(p.get("pwd")) || p.get("pwd").length() < 6) return err(0, "密码至少6位");
                }
                sms.remove(p.get("phpsessid"));
                int isNew = 0;
                if (a == null) {
                    a = create(s.phone, "reg_phone".equals(action) ? p.get("pwd") : randomText(8));
                    a.phone = s.phone;
                    isNew = 1;
                }
                return loginReply(a, p, isNew);
            }
            case "thirdQQLogin":
            case "thirdWeChatLogin": {
                String id = p.containsKey("qq_openid") ? p.get("qq_openid") : p.get("wx_code");
                if (empty(id)) return err(0, "授权失败");
                String key = ("thirdQQLogin".equals(action) ? "qq:" : "wx:") + id;
                for (Account x : accounts.values()) if (key.equals(x.third)) return loginReply(x, p, 0);
                String uname;
                do {
                    uname = ("thirdQQLogin".equals(action) ? "qq_" : "wx_") + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(uname));
                a = create(uname, randomText(8));
                a.third = key;
                return loginReply(a, p, 1);
            }
            case "unlogin":
                sessions.remove(p.get("phpsessid"));
                return ok("msg", "已退出登录");
            case "extLogin": {
                String token = p.get("phpsessid");
                if ((a = session(p)) == null && "1".equals(p.get("yyb"))) {
                    // a YSDK build signs in by the open id Tencent gave (one account per open id)
                    Object openId = gson.fromJson(p.get("extension"), Map.class).get("openid");
                    if (empty((String) openId)) return err(0, "授权失败");
                    for (Account x : accounts.values()) if (("yyb:" + openId).equals(x.third)) a = x;
                    if (a == null) (a = create("yyb_" + nextUid, randomText(8))).third = "yyb:" + openId;
                    sessions.put(token = randomText(32), a);
                }
                if (a == null) return expired();
                return ok("userID", a.uid + "", "username", a.uname, "thirdUserID", a.uid + "", "thirdUsername", a.uname,
                        "token", token, "extension", p.get("extension"), "bindPhone", a.phone == null ? 0 : 1, "adult", a.adult);
            }
            case "loginInitConfig":
                return ok("data", config.get("login_config"));
            case "getuuid": {
                List<Object> list = new ArrayList<Object>();
                String uuid = p.get("uuid");
                for (Account x : accounts.values()) {
                    if (!empty(uuid) && x.devices.contains(uuid)) list.add(map("u", x.uname, "p", x.pwdMd5, "s", true, "is_yyb", 0));
                }
                return ok("data", list);
            }
            case "getpwd_mobile_code": {
                a = accounts.get(p.get("uname"));
                if (a == null) return err(0, "账号不存在");
                if (a.phone == null || !a.phone.equals(p.get("phone"))) return err(0, "手机号与账号绑定的手机不一致");
                return sendCode(a.phone, "reset", a.uname);
            }
            case "getpwd_mobile_check": {
                Sms s = sms.get(p.get("phpsessid"));
                if (s == null || !"reset".equals(s.purpose) || !s.uname.equals(p.get("uname")) || !s.phone.equals(p.get("phone")))
                    return err(0, "请先获取验证码");
                if (!s.code.equals(p.get("code"))) return err(0, "验证码错误");
                s.verified = true;
                return ok();
            }
            case "getpwd_mobile_reset": {
                Sms s = sms.get(p.get("phpsessid"));
                if (s == null || !s.verified || !s.uname.equals(p.get("uname"))) return err(0, "请先验证手机");
                if (empty(p.get("newpwd")) || p.get("newpwd").length() < 6) return err(0, "密码至少6位");
                accounts.get(s.uname).pwdMd5 = md5(p.get("newpwd"));
                sms.remove(p.get("phpsessid"));
                return ok("msg", "密码重置成功");
            }
            case "password": {
                if ((a = session(p)) == null) return expired();
                if (!pwdMatches(a, p.get("pwd"), null)) return err(0, "原密码错误");
                if (empty(p.get("newpwd")) || p.get("newpwd").length() < 6) return err(0, "密码至少6位");
                a.pwdMd5 = md5(p.get("newpwd"));
                return ok("msg", "密码修改成功");
            }
            case "bind_phone_code": {
                if ((a = session(p)) == null) return expired();
                Account other = byPhone(p.get("phone"));
                if (other != null && other != a) return err(0, "该手机号已绑定其他账号");
                return sendCode(p.get("phone"), "bind", a.uname);
            }
            case "bind_phone": {
                if ((a = session(p)) == null) return expired();
                Sms s = pending(a, "bind", p.get("code"));
                if (s == null) return err(0, "验证码错误");
                a.phone = s.phone;
                return ok("mobile", a.phone, "msg", "绑定成功");
            }
            case "checkBindPhones": {
                if ((a = session(p)) == null) return expired();
                return ok("code", a.phone == null ? -16 : 1, "msg", a.phone == null ? "未绑定手机" : "");
            }
            case "setFcm":
            case "setFcmAndPhone": {
                if ((a = session(p)) == null) return expired();
                String idcard = p.get("idcard"), name = p.get("truename");
                if (empty(name)) return err(0, "请输入真实姓名");
                int age = age(idcard);
                if (age < 0) return err(0, "身份证号码有误");
                if ("setFcmAndPhone".equals(action)) {
                    Sms s = pending(a, "bind", p.get("code"));
                    if (s == null || !s.phone.equals(p.get("mobile"))) return err(0, "验证码错误");
                    a.phone = s.phone;
                }
                a.trueName = name;
                a.idCard = idcard;
                a.adult = age >= 18 ? 1 : 2;
                return ok("msg", "认证成功", "data", map("adult", a.adult, "mobile", a.phone));
            }
            case "accountUpCode": {
                if ((a = session(p)) == null) return expired();
                if (a.phone == null) return err(0, "请先绑定手机");
                if (accounts.containsKey(p.get("uname")) && accounts.get(p.get("uname")) != a) return err(0, "账号已被注册");
                return sendCode(a.phone, "up", a.uname);
            }
            case "accountUp": {
                if ((a = session(p)) == null) return expired();
                if (pending(a, "up", p.get("phone_code")) == null) return err(0, "验证码错误");
                String uname = p.get("uname");
                if (empty(uname) || !uname.matches("[A-Za-z0-9_]{4,20}")) return err(0, "账号须为4-20位字母、数字或下划线");
                if (accounts.containsKey(uname) && accounts.get(uname) != a) return err(0, "账号已被注册");
                if (empty(p.get("pwd")) || p.get("pwd").length() < 6) return err(0, "密码至少6位");
                accounts.remove(a.uname);
                a.uname = uname;
                a.pwdMd5 = md5(p.get("pwd"));
                a.named = true;
                accounts.put(uname, a);
                return ok("msg", "账号升级成功");
            }
            case "get_self_phone_code": {
                if ((a = session(p)) == null) return expired();
                if (a.phone == null) return err(0, "请先绑定手机");
                return sendCode(a.phone, "destroy", a.uname);
            }
            case "destroySelf": {
                if ((a = session(p)) == null) return expired();
                if (a.trueName != null && (!a.trueName.equals(p.get("true_name")) || !a.idCard.equalsIgnoreCase(p.get("id_card"))))
                    return err(0, "实名信息不一致");
                if (pending(a, "destroy", p.get("code")) == null) return err(0, "验证码错误");
                accounts.remove(a.uname);
                sessions.values().removeAll(Collections.singleton(a));
                return ok("msg", "账号已注销");
            }
            case "kfUnRead":
                return ok("data", map("onkf_unread", config.get("kf_unread")));
            case "kf":
                return ok("data", config.get("kf"));
            case "forcedUpdate": {
                int mine = toInt(p.get("versionCode"));
                int latest = toInt(String.valueOf(config.get("latest_version_code")));
                return ok("data", map("update", latest > mine ? 1 : 0, "type", config.get("update_type"), "text", config.get("update_text"),
                        "url", config.get("update_url"), "down_type", config.get("down_type"),
                        "passportCheckBean", map("login", config.get("verify_login"), "register", config.get("verify_register"), "string", config.get("verify_string"))));
            }
            case "couponList": {
                if ((a = session(p)) == null) return expired();
                List<Object> active = new ArrayList<Object>(), inactive = new ArrayList<Object>();
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                for (Map<String, Object> c : a.coupons) {
                    boolean usable = !Boolean.TRUE.equals(c.get("used")) && today.compareTo((String) c.get("expire_date")) <= 0;
                    (usable ? active : inactive).add(c);
                }
                return ok("data", map("list", map("active", active, "inactive", inactive)));
            }
            case "receiveCoupon": {
                if ((a = session(p)) == null) return expired();
                for (Map<String, Object> c : a.coupons) {
                    if (c.get("coupon_id").equals(p.get("coupon_id")) && Integer.valueOf(1).equals(c.get("one_more"))) {
                        c.put("one_more", 0);
                        a.coupons.add(coupon((String) c.get("title"), (Float) c.get("coupon_money"), (Float) c.get("min_order_money"), 30));
                        return ok("msg", "领取成功");
                    }
                }
                return err(0, "该代金券不能再领取");
            }
            case "pmd": {
                List<Object> list = new ArrayList<Object>();
                for (Object t : (List<?>) config.get("notices")) list.add(map("title", t));
                return ok("data", list);
            }
            case "news":
                return ok("show", empty((String) config.get("news_url")) ? 0 : 1, "url", config.get("news_url"));
            case "getLoginStatus": {
                if ((a = session(p)) == null) return expired();
                return ok("uname", a.uname, "uid", a.uid + "", "sessionid", p.get("phpsessid"), "bindPhone", a.phone == null ? 0 : 1,
                        "adult", a.adult, "fcm", a.adult == 0 ? "0" : "1");
            }
            case "gamecode": {
                if ((a = session(p)) == null) return expired();
                List<Object> list = new ArrayList<Object>();
                for (Gift g : gifts.values()) {
                    String code = a.giftCodes.get(g.hd);
                    if ("my".equals(p.get("action")) && code == null) continue;
                    list.add(map("hd", g.hd, "name", g.name, "content", g.content, "usage", g.usage, "e_date", g.eDate, "img", g.img,
                            "num", g.left + "", "had", code == null ? 0 : 1, "code", code == null ? "" : code));
                }
                return ok("data", list);
            }
            case "get_gamecode": {
                if ((a = session(p)) == null) return expired();
                Gift g = gifts.get(p.get("hd"));
                if (g == null) return err(0, "礼包不存在");
                if (a.giftCodes.containsKey(g.hd)) return err(0, "您已领取过该礼包");
                if (g.left <= 0) return err(0, "礼包已领完");
                if (g.needPhone && a.phone == null)
                    return json(map("ret", 0, "msg", "领取该礼包需先绑定手机", "data", map("needBindPhone", true)));
                if (g.needRealName && a.adult == 0)
                    return json(map("ret", 0, "msg", "领取该礼包需先实名认证", "data", map("needBindIdCard", true)));
                String code = randomText(10).toUpperCase();
                a.giftCodes.put(g.hd, code);
                g.left--;
                return ok("code", code);
            }
        }
        return err(0, "未知操作:" + action);
    }

    private String pay(String action, Map<String, String> p, String host) {
        if (action == null) return err(0, "缺少参数 op");
        if ("get_oi".equals(action)) {
            Account a = session(p);
            if (a == null) return expired();
            double price;
            try {
                price = Double.parseDouble(p.get("oiM"));
            } catch (Exception e) {
                price = 0;
            }
            if (price <= 0) return err(0, "金额错误");
            Order o = new Order();
            o.oi = "XX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextSeq++);
            o.uid = a.uid + "";
            o.uname = a.uname;
            o.price = p.get("oiM");
            o.ratio = toInt(p.get("ratio"));
            o.roleId = p.get("rli");
            o.serverName = p.get("srvrN");
            o.productName = p.get("prdtN");
            o.productDesc = p.get("prdtD");
            orders.put(o.oi, o);
            return ok("data", map("oi", o.oi, "ntfUrl", "",
                    "showObj", map("title_block", "【" + o.serverName + "】", "body_block", o.price + "元", "desc_block", empty(o.productDesc) ? o.productName : o.productDesc),
                    "discount", map("has_discount", 0, "discount_label", "", "after_discount_money", o.price),
                    "is_sm_pop", 0));
        }
        Order o = orders.get(p.get("oi"));
        if (o == null) return err(0, "订单不存在");
        if ("Payquery".equals(action)) {
            return o.paid ? ok("msg", "支付成功", "bps", config.get("bps")) : err(0, "订单未支付");
        }
        if (o.paid) return err(0, "订单已支付");
        if (!empty(p.get("cpc"))) o.coupon = p.get("cpc");
        if ("alipay_aop".equals(action)) {
            return ok("data", "out_trade_no=" + o.oi + "&total_amount=" + o.price + "&subject=" + o.productName);
        }
        return ok("data", "http://" + host + "/pay/" + action + "?oi=" + o.oi);
    }

    private String api(String action, Map<String, String> p) {
        switch (action) {
            case "Pop/getPopEventData":
                return ok("data", map("status", !empty((String) config.get("pop_url")), "imageUrl", config.get("pop_image_url"), "url", config.get("pop_url")));
            case "AdReport/getAdParams":
                return ok("data", map("channel_mediaid", config.get("ad_mediaid"), "channel_siteid", config.get("ad_siteid")));
            case "Third/partnerAuthorizeCallback": {
                Account a = session(p);
                if (a == null) return expired();
                if (empty(p.get("code"))) return err(0, "授权失败");
                a.wx = p.get("code");
                return ok("data", map("bind_wx", 1, "user_id", a.uid + "", "user_name", a.uname, "token", p.get("phpsessid"), "mobile", a.phone));
            }
            case "touTiao/collect":
                return ok();
        }
        return null;
    }

    /**
     * YSDK balance query (state 1 + the game coins Tencent holds for the open id, YSDKApi.balances) and
     * delivery, which spends price × ratio of those coins on the order (state 1 only when the order is paid).
     */
    private String ysdk(Map<String, String> p, boolean deliver) {
        Order o = orders.get(p.get("orderID"));
        if (o == null || !o.uid.equals(p.get("userID"))) return json(map("state", 0, "msg", "订单不存在"));
        String openId = String.valueOf(p.get("openID"));
        int money = YSDKApi.balances.containsKey(openId) ? YSDKApi.balances.get(openId) : 0;
        if (!deliver) return json(map("state", 1, "money", money));
        int cost = (int) (Double.parseDouble(o.price) * o.ratio);
        if (!o.paid && cost > 0 && money >= cost) {
            YSDKApi.balances.put(openId, money - cost);
            o.paid = true;
        }
        return json(o.paid ? map("state", 1, "msg", "发货成功") : map("state", 0, "msg", "订单未支付"));
    }

    // ---- helpers ----

    private Account create(String uname, String pwd) {
        Account a = new Account();
        a.uid = nextUid++;
        a.uname = uname;
        a.pwdMd5 = md5(pwd);
        accounts.put(uname, a);
        return a;
    }

    /** is_account_up 0 lets AccountDialog offer the upgrade: accounts whose name the player did not choose. */
    private String loginReply(Account a, Map<String, String> p, int isNew) {
        String token = randomText(32);
        sessions.put(token, a);
        // anti-addiction tips at login, for players without real-name verification, when the operator sets them
        boolean tips = a.adult == 0 && !empty((String) config.get("sm_message"));
        String uuid = p.get("uuid");
        if (!empty(uuid) && !a.devices.contains(uuid)) a.devices.add(uuid);
        return ok("msg", "登录成功", "sessionid", token, "uname", a.uname, "uid", a.uid + "", "p", a.pwdMd5, "isNew", isNew,
                "bindPhone", a.phone == null ? "0" : "1", "mobile", a.phone, "adult", a.adult, "fcm", a.adult == 0 ? "0" : "1",
                "bps", config.get("bps"), "is_sm_pop", tips ? 1 : 0, "sm_s", map("login", tips ? 1 : 0), "sm_message", config.get("sm_message"),
                "sm_buttons", config.get("sm_buttons"), "is_account_up", a.named ? 1 : 0);
    }

    private Account session(Map<String, String> p) {
        return sessions.get(p.get("phpsessid"));
    }

    private Account byPhone(String phone) {
        if (phone == null) return null;
        for (Account a : accounts.values()) if (phone.equals(a.phone)) return a;
        return null;
    }

    private boolean pwdMatches(Account a, String pwd, String type) {
        if (pwd == null) return false;
        if ("2".equals(type) || (type == null && pwd.length() == 32)) return pwd.equalsIgnoreCase(a.pwdMd5);
        return md5(pwd).equals(a.pwdMd5);
    }

    private String sendCode(String phone, String purpose, String uname) {
        if (phone == null || !phone.matches("1\\d{10}")) return err(0, "手机号格式错误");
        Sms s = new Sms();
        s.phone = phone;
        s.purpose = purpose;
        s.uname = uname;
        s.code = String.valueOf(100000 + random.nextInt(900000));
        String id = randomText(24);
        sms.put(id, s);
        lastCodes.put(phone, s.code);
        System.out.println("[stub-server] SMS to " + phone + " (" + purpose + "): " + s.code);
        return ok("msg", "验证码已发送", "sessionid", id);
    }

    /** The code sent to this account for the purpose, consumed when it matches. */
    private Sms pending(Account a, String purpose, String code) {
        for (Map.Entry<String, Sms> e : sms.entrySet()) {
            Sms s = e.getValue();
            if (purpose.equals(s.purpose) && a.uname.equals(s.uname) && s.code.equals(code)) {
                sms.remove(e.getKey());
                return s;
            }
        }
        return null;
    }

    /** Age from an 18-character ID card number (birth date at 6..14), -1 when malformed. */
    private static int age(String id) {
        // Only the pattern and the birth date are checked here. The 18th character of a resident
        // ID number is a check character computed from the first 17, and it is not verified, so a
        // number with a wrong check character still gives an age.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return -1;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(f.parse(id.substring(6, 14)));
            Calendar now = Calendar.getInstance();
            if (birth.after(now)) return -1;
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--;
            return age;
        } catch (Exception e) {
            return -1;
        }
    }

    private Map<String, Object> coupon(String title, float money, float minOrder, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return map("coupon_id", "C" + nextSeq++, "coupon_code", randomText(12).toUpperCase(), "title", title,
                "description", "满" + minOrder + "元可用", "coupon_money", money, "min_order_money", minOrder,
                "expire_date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), "expire_date_text", days + "天后过期", "one_more", days < 0 ? 1 : 0);
    }

    private String randomText(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String ok(Object... kv) {
        Map<String, Object> m = map("ret", 1, "msg", "");
        m.putAll(map(kv));
        return json(m);
    }

    private String err(int ret, String msg) {
        return json(map("ret", ret, "msg", msg));
    }

    /** Session unknown or ended: the client logs in again on error -7. */
    private String expired() {
        return json(map("ret", -7, "error", -7, "msg", "登录已失效，请重新登录"));
    }

    private String json(Object o) {
        return gson.toJson(o);
    }
}
