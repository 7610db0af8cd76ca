/*
 * start runs once per process: it reads sheets.tsv into tab-split rows, skipping lines that start
 * with #. It routes /pages/ to files under pages by bare file name, and /api/v1/ to a switch on
 * the rest of the path, with each request body parsed as URL-encoded form fields. State is shared
 * in static maps: sms stores a six-digit code per phone, and login accepts that code once, removes
 * it and keys a new user by a random token, which user-info and order then need. order records
 * every accepted request in orders and answers wx with a WeChat-style request, or else with an
 * Alipay order string. Paging is ten per page, so page 2 of 25 matches gives items 10 to 19. An
 * empty reply body is sent as 404 with no content.
 */
package sheetserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server, which can't be had here: serves the sheets of sheets.tsv and the
 * PNG pages beside it, SMS codes (printed on the console), phone login, user info, the VIP plans and
 * orders. It never marks anyone VIP: payment confirmation would come from the billing services.
 * Every reply is {"code":1,"msg":"","info":...}; any other code carries the error in msg.
 */
public class SheetServer {

    private static final Path HOME = Paths.get("stubs/server");
    private static String base;
    /** The pay channels that vip-list reports as enabled. */
    public static boolean wxPay = true, zfbPay = true;
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> orders = new ArrayList<>();
    private static final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final Gson gson = new Gson();

    /** Starts the server once on 127.0.0.1 and points the app at it; returns the api address. */
    public static synchronized String start() throws IOException {
        if (base != null) return base;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "127.0.0.1:" + server.getAddress().getPort();
        base = "http://" + host + "/api/v1/";
        List<String[]> sheets = new ArrayList<>();
        for (String line : Files.readAllLines(HOME.resolve("sheets.tsv"))) {
            if (!line.startsWith("#")) sheets.add(line.split("\t"));
        }
        server.createContext("/pages/", ex -> {
            Path file = HOME.resolve("pages").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName());
            send(ex, Files.exists(file) ? Files.readAllBytes(file) : new byte[0], "image/png");
        });
        server.createContext("/api/v1/", ex -> {
            Map<String, String> form = form(ex);
            String path = ex.getRequestURI().getPath().substring("/api/v1/".length());
            Object reply;
            switch (path) {
                case "yuepu-list":
                    reply = list(sheets, form, host);
                    break;
                case "sms":
                    reply = sms(form.getOrDefault("phone", ""));
                    break;
                case "login":
                    reply = login(form.getOrDefault("phone", ""), form.getOrDefault("code", ""));
                    break;
                case "user-info":
                    Map<String, Object> user = users.get(form.getOrDefault("token", ""));
                    reply = user == null ? error("请先登录") : ok(user);
                    break;
                case "vip-list":
                    reply = ok(Map.of("isWxPay", wxPay, "isZfbPay", zfbPay, "list", PLANS));
                    break;
                case "order":
                    reply = order(form);
                    break;
                case "agreement":
                case "privacy":
                    send(ex, ("<h1>" + ("agreement".equals(path) ? "用户协议" : "隐私政策") + "</h1>")
                            .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                    return;
                default:
                    reply = error("没有这个接口");
            }
            send(ex, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json");
        });
        server.start();
        System.setProperty("sheetmusic.api", base);
        System.out.println("stub server: " + base);
        return base;
    }

    private static final List<Map<String, String>> PLANS = List.of(
            Map.of("id", "1", "name", "月卡", "zfbMoney", "18", "wxMoney", "18"),
            Map.of("id", "2", "name", "季卡", "zfbMoney", "45", "wxMoney", "45"),
            Map.of("id", "3", "name", "年卡", "zfbMoney", "98", "wxMoney", "98"));

    /** Page size 10; class_id "0" or none for all, key matched in the title. */
    private static Object list(List<String[]> sheets, Map<String, String> form, String host) {
        String classId = form.getOrDefault("class_id", "0");
        String key = form.getOrDefault("key", "");
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (String[] s : sheets) {
            if (("0".equals(classId) || classId.equals(s[1])) && s[2].contains(key)) {
                List<String> images = new ArrayList<>();
                for (String p : s[4].split(",")) images.add("https://" + host + "/pages/" + p);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", s[0]);
                item.put("title", s[2]);
                item.put("name", s[3]);
                item.put("image_list", images);
                found.add(item);
            }
        }
        int from = Math.min(found.size(), (page - 1) * 10);
        return ok(Map.of("data", found.subList(from, Math.min(found.size(), from + 10))));
    }

    private static Object sms(String phone) {
        if (!phone.matches("1\\d{10}")) return error("手机号格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok("");
    }

    private static Object login(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) return error("验证码错误");
        codes.remove(phone);
        String token = UUID.randomUUID().toString();
        Map<String, Object> user = new HashMap<>();
        user.put("name", "用户" + phone.substring(7));
        user.put("photo", "");
        user.put("vipId", "");
        user.put("time", 0);
        users.put(token, user);
        return ok(Map.of("token", token, "user", user));
    }

    private static Object order(Map<String, String> form) {
        if (!users.containsKey(form.getOrDefault("token", ""))) return error("请先登录");
        Map<String, String> plan = null;
        for (Map<String, String> p : PLANS) if (p.get("id").equals(form.get("vip_id"))) plan = p;
        if (plan == null) return error("没有这个会员套餐");
        String orderId = "SM" + System.currentTimeMillis() + random.nextInt(1000);
        Map<String, String> order = new HashMap<>(form);
        order.put("order_id", orderId);
        synchronized (orders) {
            orders.add(order);
        }
        if ("wx".equals(form.get("type"))) {
            Map<String, String> req = new HashMap<>();
            req.put("appId", "wx_sheetmusic");
            req.put("partnerId", "sheetmusic");
            req.put("prepayId", orderId);
            req.put("packageValue", "Sign=WXPay");
            req.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("sign", Integer.toHexString(req.hashCode()));
            return ok(req);
        }
        return ok(Map.of("orderStr", "out_trade_no=" + orderId + "&subject=" + plan.get("name")
                + "&total_amount=" + plan.get("zfbMoney")));
    }

    private static Map<String, Object> ok(Object info) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 1);
        reply.put("msg", "");
        reply.put("info", info);
        return reply;
    }

    private static Map<String, Object> error(String msg) {
        return Map.of("code", 0, "msg", msg);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
