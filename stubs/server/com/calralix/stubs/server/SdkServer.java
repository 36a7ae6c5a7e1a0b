/*
 * Stand-in for the Fendedex SDK server (the channel's sign-in and billing service, reached by cn.fendedex.sdk at
 * <fendedex.server>/m1/system.init and then at the hosts its answer lists). One small HTTP server on 127.0.0.1 with
 * an ephemeral port. Requests and answers are M1-framed JSON (cn.fendedex.sdk.crypto.M1Codec); every answer is
 * {"id","state":{"code","msg"},"data":{...}}, state.code 1 meaning success. Services are handlers in a map keyed by
 * service name; accounts, sessions, orders and coupons are kept in memory. Other paths (the aggregator's server)
 * are added with route(). Pay: pay.create stores an unpaid order ({"paid":false}) and answers a pay URL on this
 * server (/pay/ORDERID, the cashier page that reports the order's state to the SDK's JS bridge); only a caller
 * putting "paid":true on orders.get(id) marks it paid. /page/ID serves the pages server.url names, the message bar's
 * notice and the QQ sign-in page; /download/assistant.apk a stand-in file for the assistant app.
 */
package com.calralix.stubs.server;

import cn.fendedex.sdk.crypto.M1Codec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer {

    /**
     * One SDK service: gets the request's data object and the whole request, returns the answer's data object
     * (or a byte[] sent as it is, not M1-framed); throws Fault to answer an error state.
     */
    public interface Service {
        Object handle(JSONObject data, JSONObject request) throws Exception;
    }

    /** Thrown by a service to answer state.code = code with msg. */
    public static final class Fault extends Exception {
        public final int code;

        public Fault(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final Map<String, Service> services = new ConcurrentHashMap<>();
    public final Set<String> issuedSi = ConcurrentHashMap.newKeySet();
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> coupons = new ConcurrentHashMap<>();
    public final List<String> uploadedLogs = new CopyOnWriteArrayList<>();
    /** The aggregator's server, at /ganga. */
    public final GangaServer ganga = new GangaServer(this);
    /** Session lifetime in seconds, answered as user.login's timeout. */
    public volatile int sessionTimeout = 1800;
    /** Version of the SDK pages template this server offers; the app ships version 50. */
    public volatile int templateVersion = 51;
    /** otherconf.native_pay of system.init: 1 opens the SDK's native pay screens instead of pay2.html. */
    public volatile int nativePay = 0;
    /** otherconf.isDiscOpen of system.init: 1 shows the floating panel's recharge button. */
    public volatile int discOpen = 0;
    /** Folder of the SDK pages zipped for update.down. */
    private final File pagesDir = new File("src/main/html");

    private final HttpServer http;

    private SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/m1/", this::serveM1);
        http.createContext("/ganga", ganga);
        http.createContext("/download/assistant.apk", ex -> send(ex, 200,
                "stand-in for the assistant app's apk\n".getBytes(StandardCharsets.UTF_8)));
        userServices();
        on("system.init", (data, req) -> systemInit(req));
        on("si.apply", (data, req) -> {
            String si = UUID.randomUUID().toString().replace("-", "");
            issuedSi.add(si);
            return new JSONObject().put("si", si);
        });
        on("update.check", (data, req) -> {
            requireSi(req);
            return new JSONObject().put("filever", templateVersion)
                    .put("file", data.getInt("filever") < templateVersion ? templateFile() : "");
        });
        on("update.down", (data, req) -> {
            requireSi(req);
            if (!templateFile().equals(data.getString("file"))) throw new Fault(404, "no such file");
            return zipPages();
        });
        on("system.sdklog", (data, req) -> {
            requireSi(req);
            byte[] gz = Base64.getMimeDecoder().decode(data.getString("content"));
            uploadedLogs.add(new String(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes(),
                    StandardCharsets.UTF_8));
            return new JSONObject();
        });
        payServices();
    }

    /** Starts a server on 127.0.0.1 with an ephemeral port. */
    public static SdkServer start() throws IOException {
        SdkServer server = new SdkServer();
        server.http.start();
        return server;
    }

    /** Base URL, e.g. http://127.0.0.1:PORT; the SDK reads it from the system property fendedex.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds or replaces the handler of an SDK service. */
    public void on(String service, Service handler) {
        services.put(service, handler);
    }

    /** Serves another path (e.g. the aggregator's server) from the same port. */
    public void route(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** The si the request's client part carries, if this server issued it; else a fault. */
    public String requireSi(JSONObject request) throws Fault {
        String si = request.optJSONObject("client") == null ? "" : request.optJSONObject("client").optString("si");
        if (!issuedSi.contains(si)) throw new Fault(3, "invalid si");
        return si;
    }

    /**
     * Sign-in services. accounts: account -> {account, password, uid, unread}; sessions: sid -> {uid, account,
     * gameId, expires}. A session is live until user.logout, user.refreshLogin or sessionTimeout.
     */
    private void userServices() {
        on("user.qregister", (data, req) -> {
            requireSi(req);
            int n = accounts.size() + 1;
            String account = "fd" + (100000 + n);
            String password = UUID.randomUUID().toString().substring(0, 8);
            accounts.put(account, new JSONObject().put("account", account).put("password", password)
                    .put("uid", String.valueOf(10000 + n)).put("unread", 0));
            return new JSONObject().put("account", account).put("password", password);
        });
        on("user.login", (data, req) -> {
            requireSi(req);
            JSONObject account = accounts.get(data.getString("account"));
            if (account == null || !account.getString("password").equals(data.getString("password"))) {
                throw new Fault(2, "账号或密码错误");
            }
            int gameId = req.getJSONObject("game").getInt("gameId");
            return newSession(account, gameId).put("gameName", "游戏" + gameId);
        });
        on("user.qqLoginUrl", (data, req) -> new JSONObject().put("url", url() + "/page/qqlogin?si=" + requireSi(req)
                + "&gameId=" + req.getJSONObject("game").getInt("gameId")));
        on("user.checkLogin", (data, req) -> {
            session(data.getString("sid"));
            return new JSONObject();
        });
        on("user.refreshLogin", (data, req) -> {
            JSONObject session = session(data.getString("sid"));
            sessions.remove(data.getString("sid"));
            return newSession(accounts.get(session.getString("account")), session.getInt("gameId"));
        });
        on("user.logout", (data, req) -> {
            session(data.getString("sid"));
            sessions.remove(data.getString("sid"));
            return new JSONObject();
        });
        on("user.userInfo", (data, req) -> {
            JSONObject account = byUid(data.getString("uid"));
            return new JSONObject().put("uid", account.getString("uid")).put("account", account.getString("account"));
        });
        on("user.messageInfo", (data, req) ->
                new JSONObject().put("hasUnread", byUid(data.getString("uid")).getInt("unread") > 0));
        on("update.pwd", (data, req) -> {
            requireSi(req);
            JSONObject account = accounts.get(data.getString("account"));
            if (account == null || !account.getString("password").equals(data.getString("oldpwd"))) {
                throw new Fault(2, "原密码错误");
            }
            account.put("password", data.getString("newpwd"));
            return new JSONObject();
        });
        on("server.url", (data, req) -> {
            String sid = data.getString("sid");
            session(sid);
            return new JSONObject().put("url", url() + "/page/" + data.getString("serverUrlId") + "?sid=" + sid);
        });
    }

    /**
     * The QQ sign-in's answer for gameId: a new session of the server's QQ account (made on first use), as the
     * Base64 of the M1-framed {"state":{"code":1},"data":{uid,sid,timeout,gameName}} the SDK's syncQqLogin reads.
     */
    public String qqLogin(int gameId) throws JSONException {
        if (!accounts.containsKey("qq")) {
            accounts.put("qq", new JSONObject().put("account", "qq").put("password", UUID.randomUUID().toString())
                    .put("uid", String.valueOf(10000 + accounts.size() + 1)).put("unread", 0));
        }
        JSONObject answer = new JSONObject().put("state", new JSONObject().put("code", 1))
                .put("data", newSession(accounts.get("qq"), gameId).put("gameName", "游戏" + gameId));
        return Base64.getEncoder().encodeToString(M1Codec.encode(answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private JSONObject newSession(JSONObject account, int gameId) throws JSONException {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, new JSONObject().put("uid", account.getString("uid"))
                .put("account", account.getString("account")).put("gameId", gameId)
                .put("expires", System.currentTimeMillis() + sessionTimeout * 1000L));
        return new JSONObject().put("uid", account.getString("uid")).put("sid", sid).put("timeout", sessionTimeout);
    }

    /** The live session of sid; else a fault. */
    private JSONObject session(String sid) throws Fault, JSONException {
        JSONObject session = sessions.get(sid);
        if (session == null || session.getLong("expires") < System.currentTimeMillis()) {
            throw new Fault(4, "会话已过期");
        }
        return session;
    }

    private JSONObject byUid(String uid) throws Fault, JSONException {
        for (JSONObject account : accounts.values()) {
            if (account.getString("uid").equals(uid)) return account;
        }
        throw new Fault(2, "no such user");
    }

    private String templateFile() {
        return "sdk_resources_" + templateVersion + ".zip";
    }

    private JSONObject systemInit(JSONObject req) throws Exception {
        JSONArray host = new JSONArray();
        for (String scope : new String[] {"system", "si", "server", "user", "pay", "resource", "update", "log",
                "coupon", "forgetpwd", "updatepwd", "updatemobi"}) {
            host.put(new JSONObject().put("scope", scope).put("url", url()
                    + (scope.equals("forgetpwd") ? "/page/" : "/m1/") + scope));
        }
        JSONArray payconf = new JSONArray()
                .put(new JSONObject().put("payname", "支付宝").put("payid", 1).put("sequence", 1))
                .put(new JSONObject().put("payname", "充值卡").put("payid", 21).put("sequence", 2))
                .put(new JSONObject().put("payname", "代金券").put("payid", 99).put("sequence", 3));
        JSONArray clientconf = new JSONArray();
        for (String name : new String[] {"updatepwd", "updatemobi", "forgetpwd", "qqlogin"}) {
            clientconf.put(new JSONObject().put("name", name).put("value", "1"));
        }
        int gameId = req.optJSONObject("game") == null ? 0 : req.getJSONObject("game").optInt("gameId");
        return new JSONObject().put("host", host).put("payconf", payconf)
                .put("log", new JSONObject().put("size", 64).put("level", 1).put("upload", 1))
                .put("clientconf", clientconf)
                .put("sdkmsgconf", new JSONObject().put("show_text", "游戏" + gameId + "欢迎你")
                        .put("url", url() + "/page/notice?gameId=" + gameId).put("delay", 1).put("duration", 10)
                        .put("open_type", 0).put("view_type", 0))
                .put("otherconf", new JSONObject().put("app_download_url", url() + "/download/assistant.apk")
                        .put("native_pay", nativePay).put("isDiscOpen", discOpen).put("discountDesc", ""));
    }

    /** Pay and coupons: pay.create, user.couponList, user.couponCount; the pay URL (/pay/) and server.url (/page/) pages. */
    private void payServices() {
        on("pay.create", (data, req) -> {
            JSONObject session = session(data.getString("sid"));
            String id = UUID.randomUUID().toString().replace("-", "");
            orders.put(id, new JSONObject(data.toString()).put("orderId", id).put("uid", session.optString("uid"))
                    .put("paid", false));
            return new JSONObject().put("orderId", id).put("payUrl", url() + "/pay/" + id);
        });
        on("user.couponList", (data, req) -> {
            List<JSONObject> list = couponsOf(session(data.getString("sid")), data.getInt("status"));
            int from = Math.min(data.getInt("startNum"), list.size());
            return new JSONObject().put("total", list.size()).put("couponList",
                    new JSONArray(list.subList(from, Math.min(from + data.getInt("limit"), list.size()))));
        });
        on("user.couponCount", (data, req) ->
                new JSONObject().put("count", couponsOf(session(data.getString("sid")), data.getInt("status")).size()));
        route("/pay/", this::servePay);
        route("/page/", this::servePage);
    }

    /** The session's user's coupons of a status (status < 0: all), in couponId order. */
    private List<JSONObject> couponsOf(JSONObject session, int status) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : new TreeMap<>(coupons).values()) {
            if (c.optString("uid").equals(session.optString("uid")) && (status < 0 || c.optInt("status") == status)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The cashier page of an order: its state, and a button reporting that state through the SDK's JS bridge. */
    private void servePay(HttpExchange ex) throws IOException {
        JSONObject order = orders.get(ex.getRequestURI().getPath().substring("/pay/".length()));
        try {
            if (order == null) throw new JSONException("no such order");
            String payway = "";
            JSONArray payconf = systemInit(new JSONObject()).getJSONArray("payconf");
            for (int i = 0; i < payconf.length(); i++) {
                if (payconf.getJSONObject(i).getInt("payid") == order.getInt("payWay")) {
                    payway = payconf.getJSONObject(i).getString("payname");
                }
            }
            boolean paid = order.getBoolean("paid");
            JSONObject result = new JSONObject().put("orderId", order.getString("orderId"))
                    .put("paywayId", order.getInt("payWay")).put("paywayName", payway)
                    .put("amount", order.getDouble("payAmount")).put("result", paid ? 1 : 0);
            sendPage(ex, "收银台", "<p>" + payway + " " + order.getDouble("payAmount") + " 元："
                    + (paid ? "已支付" : "未支付") + "</p><button onclick=\"done()\">完成</button>"
                    + callsScript(bridgeCall("notifyPayResult", result)));
        } catch (Exception e) {
            send(ex, 404, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The script of a page's done(): the bridge call, then exitUI (closing the SDK screens). */
    private static String callsScript(JSONObject call) throws JSONException {
        return "\n<script>var CALLS = " + new JSONArray().put(call).put(bridgeCall("exitUI", new JSONObject()))
                + ";\nfunction done() { CALLS.forEach(function (c) { prompt(JSON.stringify(c)); }); }</script>";
    }

    private static JSONObject bridgeCall(String method, JSONObject args) throws JSONException {
        return new JSONObject().put("clz", "FendedexClient").put("method", method).put("args", args);
    }

    /**
     * The pages server.url names (and the forgetpwd host): the user's coupons, orders, messages, phone and password;
     * the message bar's notice; the QQ sign-in page (user.qqLoginUrl).
     */
    private void servePage(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/page/".length());
        Map<String, String> form = new HashMap<>();
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        JSONObject session = sessions.get(String.valueOf(form.get("sid")));
        JSONObject account = session != null ? accounts.get(session.optString("account")) : null;
        StringBuilder body = new StringBuilder();
        try {
            if (id.equals("couponlist") && session != null) {
                for (JSONObject c : couponsOf(session, -1)) {
                    body.append("<p>").append(c.optString("couponName")).append(" ").append(c.optDouble("balance"))
                            .append(" 元，").append(c.optString("expireTime")).append(" 过期</p>");
                }
            } else if (id.equals("rechargehistory") && session != null) {
                for (JSONObject o : orders.values()) {
                    if (o.optString("uid").equals(session.optString("uid"))) {
                        body.append("<p>").append(o.optString("orderId")).append(" ").append(o.optDouble("payAmount"))
                                .append(" 元 ").append(o.optBoolean("paid") ? "已支付" : "未支付").append("</p>");
                    }
                }
            } else if (id.equals("msgcenter") && account != null) {
                body.append("<p>未读消息 ").append(account.optInt("unread")).append(" 条</p>");
                account.put("unread", 0);
            } else if (id.equals("notice")) {
                body.append("<p>游戏").append(form.get("gameId")).append("欢迎你</p>");
            } else if (id.equals("qqlogin") && issuedSi.contains(form.get("si"))) {
                String data = qqLogin(Integer.parseInt(form.get("gameId")));
                body.append("<p>QQ 帐号 qq</p><button onclick=\"done()\">授权登录</button>")
                        .append(callsScript(bridgeCall("syncQqLogin", new JSONObject().put("data", data))));
            } else if (id.equals("updatepwd") && account != null) {
                body.append("<input id=\"o\" type=\"password\" placeholder=\"原密码\"><input id=\"n\" type=\"password\"")
                        .append(" placeholder=\"新密码\"><button onclick=\"change()\">修改密码</button><p id=\"m\"></p>\n")
                        .append("<script>var JSBridge = {onCallback: function (id, r) { m.textContent = r.msg; }};\n")
                        .append("function change() { prompt(JSON.stringify({clz: \"FendedexClient\", method: \"updatePassword\",")
                        .append(" args: {account: ").append(JSONObject.quote(account.optString("account")))
                        .append(", oldpwd: o.value, newpwd: n.value, callbackId: \"1\"}})); }</script>");
            } else if (id.equals("updatemobi") || id.equals("forgetpwd")) {
                body.append(id.equals("forgetpwd") ? "<p>找回密码</p>" : "<p>绑定手机</p>"); // the SDK only opens them
            } else {
                throw new JSONException("no page " + id);
            }
            sendPage(ex, id, body.toString());
        } catch (JSONException e) {
            send(ex, 404, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void sendPage(HttpExchange ex, String title, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(ex, 200, ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n"
                + body + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8));
    }

    private byte[] zipPages() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (File f : pagesDir.listFiles()) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private void serveM1(HttpExchange ex) throws IOException {
        StringBuffer text = new StringBuffer();
        try {
            if (M1Codec.decode(ex.getRequestBody().readAllBytes(), text) != 0) throw new JSONException("bad M1 frame");
            send(ex, 200, answer(new JSONObject(text.toString())));
        } catch (JSONException e) {
            send(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The M1-framed answer to one request (or the bytes a service answers as they are). */
    private byte[] answer(JSONObject request) throws JSONException {
        int code = 1;
        String msg = "ok";
        Object data = new JSONObject();
        try {
            Service service = services.get(request.optString("service"));
            if (service == null) throw new Fault(404, "unknown service " + request.optString("service"));
            JSONObject in = request.optJSONObject("data");
            Object out = service.handle(in == null ? new JSONObject() : in, request);
            if (out instanceof byte[]) return (byte[]) out;
            data = out;
        } catch (Fault f) {
            code = f.code;
            msg = f.getMessage();
        } catch (Exception e) {
            code = 500;
            msg = String.valueOf(e);
        }
        JSONObject answer = new JSONObject().put("id", request.optLong("id"))
                .put("state", new JSONObject().put("code", code).put("msg", msg)).put("data", data);
        return M1Codec.encode(answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
