/*
 * Stand-in for the SDK's backend (a game server the project can't have): a plain HTTP server on loopback (JDK
 * com.sun.net.httpserver) at the address HttpFactory sends every call to (setting Super_Http_Server). It routes by
 * path only (repeated slashes collapsed) and takes its parameters from the query, a form body, a JSON body, or a body
 * encrypted the EncryptedDataHolder way (3DES/CBC/PKCS5 + Base64 with the key and iv that /index/getSecretKey issued
 * for a game: the server derives them from the game id, so it decrypts with them). Answers are
 * {"code":200,"msg":..,"data":..} ("status" for /billing/index), refusals code 400 with a msg; unrouted paths 404.
 * Every value is computed from the requests and the state kept here: accounts (super_user_id derived from
 * channel + uid, a fresh token per login), roles (super_role_id derived from game + service + role id), orders
 * (id = super_user_id + a counter; paid by the Google Play callback, the voucher pay or GM coins), voucher and GM
 * coin balances (0 until credit() is called), the once-only offers (luck gift, level gift per range, kakao pop-up,
 * pre-registration prop, new-user report) and the opening time of each game server (its first role report).
 * Configuration of the game: the Google Play catalogue of game G is G_1..G_6; level gift ranges LEVEL_RANGES;
 * GM menus MENUS; the card and prop offers built in cardConfig()/propConfig(). Images are solid-colour PNGs made
 * on the fly at /res/<name>.png (colour from the name), with Content-Length and Range support.
 * Tests read requests() ("METHOD /path {params}", a Range header among the params) and await(path, timeoutMs)
 * (the last params sent to a path).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class BackendServer {
    private static final String RES = "https://res.portal-service.example/res/";
    private static final String NOTICE = "https://h5.portal-service.example/notice";
    private static final String[] LEVEL_RANGES = {"10,19", "30,39", "50,59", "70,79"};
    /** menu_id, first_times (s), extend_time (s), refresh_times: 1 luck gift, 2 store, 7 level gift, 15 bug draw. */
    private static final Object[][] MENUS = {{"1", "3", 0, "1"}, {"2", "120", 600, "1"}, {"7", "0", 0, "0"}, {"15", "180", 0, "1"}};
    private static final String KAKAO_DELAY = "5";
    private static final String CARD_VALID_DAYS = "7";
    private static final String CARD_POPOUT_DELAY = "10";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> log = new ArrayList<>();
    private final Map<String, Map<String, String>> last = new HashMap<>();

    private final Set<String> games = new HashSet<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Role> roles = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Long> serverOpened = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private int orderSeq;
    private int loginSeq;

    private static class User {
        String id, channel, gameId, token, phone;
        int voucher, specialVoucher, coin;
        boolean askedNew, kakaoShown;
    }

    private static class Role {
        String id, userId, gameId, serviceId, roleId, name, level;
        boolean luckQueued, popoutLogged, preRegGiven;
        int loginReports;
        final Set<String> luckClaimed = new HashSet<>();
        final Set<String> rangesOffered = new HashSet<>();
    }

    private static class Order {
        String id, userId, gameId, goodId, gameOrderSn;
        double money;
        boolean paid;
    }

    private static class Req {
        String method, path;
        String[] seg;
        final Map<String, String> p = new LinkedHashMap<>();
        boolean encrypted;
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every request so far, as "METHOD /path {params}" (an encrypted body is marked "(encrypted)"). */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    /** The params of the last request to path, waiting up to timeoutMs for one; null if none came. */
    public synchronized Map<String, String> await(String path, long timeoutMs) throws InterruptedException {
        String key = path.replaceAll("/+", "/");
        long end = System.currentTimeMillis() + timeoutMs;
        while (!last.containsKey(key)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
        return new LinkedHashMap<>(last.get(key));
    }

    /** Adds to a user's voucher, special voucher and GM coin balances (what an operator's grant would do). */
    public synchronized void credit(String superUserId, int voucher, int specialVoucher, int coin) {
        User user = users.get(superUserId);
        if (user == null) {
            throw new IllegalArgumentException("unknown super_user_id " + superUserId);
        }
        user.voucher += voucher;
        user.specialVoucher += specialVoucher;
        user.coin += coin;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            // "//a/b" would parse as host "a": collapse the slashes of the request target first
            URI target = URI.create(ex.getRequestURI().toString().replaceFirst("^/+", "/"));
            req.path = target.getPath().replaceAll("/+", "/");
            req.seg = req.path.substring(1).split("/");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            Object answer;
            synchronized (this) {
                putForm(req.p, target.getRawQuery());
                games.add(val(req.p, "game_id"));
                games.add(val(req.p, "gameId"));
                if (req.path.startsWith("/report/") && req.seg.length == 3) {
                    games.add(req.seg[2]);
                }
                games.remove("");
                readBody(req, body);
                if (ex.getRequestHeaders().containsKey("Range")) {
                    req.p.put("Range", ex.getRequestHeaders().getFirst("Range"));
                }
                log.add(req.method + " " + req.path + " " + req.p + (req.encrypted ? " (encrypted)" : ""));
                last.put(req.path, req.p);
                notifyAll();
                answer = req.path.startsWith("/res/") ? null : route(req);
            }
            if (req.path.startsWith("/res/") && req.path.endsWith(".png")) {
                sendPng(ex, req.path.substring(5, req.path.length() - 4));
            } else if (answer == null) {
                send(ex, 404, m("code", 404, "msg", "no such path"));
            } else {
                send(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            send(ex, 500, m("code", 500, "msg", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private Object route(Req r) {
        Map<String, String> p = r.p;
        String[] s = r.seg;
        switch (r.path) {
            case "/index/getSecretKey": return secretKey(val(p, "gameId"));
            case "/login/index": return login(p, val(p, "uid"));
            case "/login/special": return login(p, val(p, "token"));
            case "/dev-api/gameApi/getPlayerOnline": return online(p);
            case "/role/index": return reportRole(p);
            case "/game/news": return news(p);
            case "/game/gift": return giftList(val(p, "game_id"));
            case "/order/index": return order(p);
            case "/billing/index": return m("status", 200, "msg", "success", "data", catalogue(val(p, "game_id")));
            case "/korea-api/payerMax/getPayType": return payType(p);
            case "/korea-api/preRegistration/sendProp": return preRegistration(p);
            case "/korea-api/userVoucherInfo/getVoucher": return voucher(r);
            case "/korea-api/payerMax/pay": return voucherPay(r);
            case "/korea-api/mallconfig/api/menuList": return menuList(p);
            case "/report/online": return onlineReport(p);
            case "/boot/level": return levelGift(p);
            case "/korea-api/menu/popup": return kakaoPopup(p);
            case "/korea-api/luckySdk/getProp": return luckProp(p);
            case "/korea-api/luckySdk/isReminder": return luckReminder(p);
            case "/neworder/index": return gmOrder(p);
            case "/checkorder/index": return checkOrder(val(p, "order_id"));
            case "/korea-api/propMall/getInfo": return propMallInfo(p);
            case "/korea-api/propMall/pay": return propMallPay(val(p, "orderId"));
            case "/appmember/index": return phoneState(p);
            case "/api/sms/sendSms": return sendSms(p);
            case "/api/member/memberBindPhone": return bindPhone(p);
            default: break;
        }
        if (s.length == 3 && s[0].equals("callback")) {
            return callback(s[2], p);
        }
        if (s.length == 3 && s[0].equals("report") && s[1].equals("all")) {
            return reportAll(r);
        }
        if (s.length == 3 && s[0].equals("report") && s[1].equals("login")) {
            return reportLogin(r, s[2]);
        }
        if (s.length == 5 && r.path.startsWith("/korea-api/role/isNewUser/")) {
            return newUser(s[4]);
        }
        if (s.length == 6 && r.path.startsWith("/korea-api/menu/imgUrl/findMenuImg/")) {
            return menuImages();
        }
        if (s.length >= 5 && r.path.startsWith("/korea-api/activity/cardConfig/")) {
            return cardConfig(s[3], Arrays.copyOfRange(s, 4, s.length));
        }
        if (s.length == 5 && r.path.startsWith("/korea-api/activity/propConfig/selectList/")) {
            return propConfig(s[4]);
        }
        return null;
    }

    // ---- core SDK ----

    private Object secretKey(String gameId) {
        if (gameId.isEmpty()) {
            return fail("gameId is required");
        }
        games.add(gameId);
        return ok(m("secretKey", keyOf(gameId), "iv", ivOf(gameId)));
    }

    private Object login(Map<String, String> p, String uid) {
        String channel = val(p, "channel_code");
        if (val(p, "token").isEmpty() || uid.isEmpty() || channel.isEmpty()) {
            return fail("token, uid and channel_code are required");
        }
        String id = String.valueOf(10_000_000L + hash(channel + "|" + uid) % 90_000_000L);
        User user = users.computeIfAbsent(id, k -> new User());
        user.id = id;
        user.channel = channel;
        user.gameId = val(p, "game_id");
        user.token = hex(sha(id + "|" + (++loginSeq) + "|" + val(p, "token"))).substring(0, 32);
        return ok(m("super_user_id", id, "token", user.token));
    }

    private Object online(Map<String, String> p) {
        User user = users.get(val(p, "superUserId"));
        boolean on = user != null && user.token.equals(val(p, "token"))
                && (val(p, "gameId").isEmpty() || val(p, "gameId").equals(user.gameId));
        return ok(on ? 1 : 0);
    }

    private Object reportRole(Map<String, String> p) {
        User user = users.get(val(p, "super_user_id"));
        if (user == null) {
            return fail("super_user_id is not logged in");
        }
        String game = val(p, "game_id"), service = val(p, "service_id"), roleId = val(p, "role_id");
        if (game.isEmpty() || service.isEmpty() || roleId.isEmpty()) {
            return fail("game_id, service_id and role_id are required");
        }
        String id = roleIdOf(game, service, roleId);
        Role role = roles.get(id);
        if (role == null) {
            role = new Role();
            role.id = id;
            role.userId = user.id;
            role.gameId = game;
            role.serviceId = service;
            role.roleId = roleId;
            roles.put(id, role);
        } else if (!role.userId.equals(user.id)) {
            return fail("role belongs to another user");
        }
        role.name = val(p, "role_name");
        role.level = val(p, "role_level");
        serverOpened.putIfAbsent(game + "|" + service, System.currentTimeMillis());
        return ok(m("super_role_id", id));
    }

    private Object news(Map<String, String> p) {
        String url = "1".equals(val(p, "type"))
                ? NOTICE + "?game_id=" + enc(val(p, "game_id")) + "&service_id=" + enc(val(p, "service_id")) : "";
        return ok(m("url", url));
    }

    private Object giftList(String game) {
        if (game.isEmpty()) {
            return fail("game_id is required");
        }
        List<Object> gifts = new ArrayList<>();
        for (int n = 1; n <= 3; n++) {
            gifts.add(m("f_cyrozo_layout_301_299", "Game " + game + " gift " + n, "gift_content", (n * 100) + " gold",
                    "gift_instructions", "Enter the code in the game", "card_no_total", String.valueOf(n * 500),
                    "card_no_use", "0", "card_no", "", "is_get", 0));
        }
        return ok(gifts);
    }

    private Object order(Map<String, String> p) {
        User user = users.get(val(p, "super_user_id"));
        if (user == null) {
            return fail("unknown super_user_id");
        }
        double money = number(val(p, "money"));
        if (!(money > 0)) {
            return fail("money must be more than 0");
        }
        Order order = newOrder(user.id, val(p, "game_id"), val(p, "good_id"));
        order.money = money;
        order.gameOrderSn = val(p, "game_order_sn");
        return ok(m("order_id", order.id));
    }

    private List<Object> catalogue(String game) {
        List<Object> goods = new ArrayList<>();
        for (int i = 1; !game.isEmpty() && i <= 6; i++) {
            goods.add(m("good_id", game + "_" + i));
        }
        return goods;
    }

    private Object payType(Map<String, String> p) {
        if (!users.containsKey(val(p, "userId"))) {
            return fail("unknown userId");
        }
        return ok(catalogue(val(p, "gameId")).contains(m("good_id", val(p, "goodIdStr"))) ? "0" : "1");
    }

    private Object callback(String game, Map<String, String> p) {
        Order order = orders.get(val(p, "order_id"));
        if (order == null || order.paid || !order.gameId.equals(game)) {
            return fail("no unpaid order " + val(p, "order_id") + " of game " + game);
        }
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(val(p, "purchase")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("purchase is not a purchase JSON");
        }
        String products = purchase.has("productIds") ? purchase.get("productIds").toString()
                : purchase.has("productId") ? "[\"" + purchase.get("productId").getAsString() + "\"]" : "[]";
        if (!products.contains("\"" + order.goodId + "\"")) {
            return fail("purchase is not for good " + order.goodId);
        }
        markPaid(order);
        return ok(m("order_id", order.id));
    }

    private Object preRegistration(Map<String, String> p) {
        Role role = roles.get(val(p, "roleIdPublish"));
        if (role == null || !role.gameId.equals(val(p, "gameId"))) {
            return fail("unknown role");
        }
        if (role.preRegGiven) {
            return fail("pre-registration prop already sent");
        }
        role.preRegGiven = true;
        return ok(m("role_id", role.id));
    }

    private Object voucher(Req r) {
        if (!r.encrypted) {
            return fail("body is not encrypted with an issued key");
        }
        User user = users.get(val(r.p, "userId"));
        return user == null ? fail("unknown userId") : ok(m("voucher", user.voucher, "specialVoucher", user.specialVoucher));
    }

    private Object voucherPay(Req r) {
        if (!r.encrypted) {
            return fail("body is not encrypted with an issued key");
        }
        Map<String, String> p = r.p;
        Order order = orders.get(val(p, "orderId"));
        User user = users.get(val(p, "userId"));
        if (order == null || user == null || !order.userId.equals(user.id) || order.paid) {
            return fail("no unpaid order " + val(p, "orderId") + " of this user");
        }
        int voucher = (int) Math.round(number(val(p, "voucher")));
        int special = (int) Math.round(number(val(p, "voucherType")));
        if (voucher < 0 || special < 0 || voucher > user.voucher || special > user.specialVoucher) {
            return fail("not enough vouchers");
        }
        if (voucher + special > order.money) {
            return fail("vouchers exceed the amount");
        }
        if (voucher + special < order.money) {
            return fail("the vouchers leave " + (order.money - voucher - special) + " to pay, and no payment provider is here");
        }
        user.voucher -= voucher;
        user.specialVoucher -= special;
        markPaid(order);
        return ok(m("orderId", order.id, "voucher", user.voucher, "specialVoucher", user.specialVoucher));
    }

    private Object reportAll(Req r) {
        if (!r.encrypted) {
            return fail("body is not encrypted with an issued key");
        }
        User user = users.get(val(r.p, "superUserId"));
        if (user == null) {
            return fail("unknown superUserId");
        }
        int roleCount = 0, paid = 0;
        for (Role role : roles.values()) {
            roleCount += role.userId.equals(user.id) ? 1 : 0;
        }
        for (Order order : orders.values()) {
            paid += order.userId.equals(user.id) && order.paid && order.money > 0 ? 1 : 0;
        }
        return ok(Arrays.asList(m("reportId", "roles", "key", String.valueOf(roleCount)),
                m("reportId", "paid_orders", "key", String.valueOf(paid))));
    }

    private Object reportLogin(Req r, String game) {
        if (!r.encrypted) {
            return fail("body is not encrypted with an issued key");
        }
        Role role = roles.get(roleIdOf(game, val(r.p, "serviceId"), val(r.p, "roleId")));
        if (role == null || !role.userId.equals(val(r.p, "superUserId"))) {
            return fail("unknown role");
        }
        role.loginReports++;
        return ok(Arrays.asList(m("reportId", "role_login", "key", String.valueOf(role.loginReports))));
    }

    private Object newUser(String userId) {
        User user = users.get(userId);
        if (user == null) {
            return fail("unknown super_user_id");
        }
        String key = user.askedNew ? "0" : "1";
        user.askedNew = true;
        return ok(m("reportId", "new_user", "key", key));
    }

    // ---- GM store ----

    private Object menuImages() {
        List<Object> images = new ArrayList<>();
        for (String name : new String[]{"img_luck", "img_btn", "img_luck2", "img_btn2", "img_luck3", "img_btn3"}) {
            images.add(m("resourcePath", RES + name + ".png", "resourceName", name));
        }
        return ok(images);
    }

    private Object menuList(Map<String, String> p) {
        if (role(p, "role_id") == null) {
            return fail("unknown role_id");
        }
        List<Object> menus = new ArrayList<>();
        for (Object[] menu : MENUS) {
            menus.add(m("menu_id", menu[0], "first_times", menu[1], "extend_time", menu[2], "refresh_times", menu[3]));
        }
        return ok(m("level_list", Arrays.asList(LEVEL_RANGES), "menu_list", menus));
    }

    private Object onlineReport(Map<String, String> p) {
        Role role = role(p, "role_id");
        if (role == null) {
            return fail("unknown role_id");
        }
        if (!val(p, "player_level").isEmpty()) {
            role.level = val(p, "player_level");
        }
        int luck = role.luckQueued ? 0 : 1;
        role.luckQueued = true;
        String range = rangeOf(role.level);
        int level = range != null && role.rangesOffered.add(range) ? 1 : 0;
        return ok(Arrays.asList(m("menu_id", "1", "is_status", luck), m("menu_id", "7", "is_status", level)));
    }

    private Object levelGift(Map<String, String> p) {
        if (role(p, "role_id") == null) {
            return fail("unknown role_id");
        }
        String range = rangeOf(val(p, "level"));
        List<Object> items = new ArrayList<>();
        for (int k = 1; range != null && k <= 3; k++) {
            int low = Integer.parseInt(range.split(",")[0]);
            items.add(m("name", "Level " + range.replace(',', '-') + " gift " + k, "icon", RES + "gift_" + k + ".png",
                    "amount", low * 10 * k));
        }
        return ok(m("items", items));
    }

    private Object kakaoPopup(Map<String, String> p) {
        Role role = role(p, "role_id");
        if (role == null || !role.userId.equals(val(p, "super_user_id"))) {
            return fail("unknown role_id");
        }
        User user = users.get(role.userId);
        int show = user.kakaoShown ? 0 : 1;
        user.kakaoShown = true;
        return m("code", 200, "msg", "Kakao gift for " + role.name + " on server " + role.serviceId,
                "data", m("kakao_time", KAKAO_DELAY, "is_status", show));
    }

    private Object luckProp(Map<String, String> p) {
        Role role = role(p, "roleIdPublish");
        String tips = val(p, "tips");
        if (role == null) {
            return fail("unknown roleIdPublish");
        }
        if (!role.luckClaimed.add(tips)) {
            return fail("lucky gift " + tips + " already received");
        }
        String name = val(p, "roleName").isEmpty() ? role.name : val(p, "roleName");
        return m("code", 200, "msg", "Lucky gift " + tips + " sent to " + name + " on server " + role.serviceId);
    }

    private Object luckReminder(Map<String, String> p) {
        Role role = role(p, "roleIdPublish");
        if (role == null) {
            return fail("unknown roleIdPublish");
        }
        int num = Math.min(role.luckClaimed.size() + 1, 3);
        return ok(m("num", String.valueOf(num), "isReminder", role.luckClaimed.contains(String.valueOf(num)) ? "1" : "0"));
    }

    /** args: isPopout G/R/S, getActiveValidDays G, getOpenTimeByGameId G/S, getPopoutTime G/S, selectList G, savePopoutLog G/R/S. */
    private Object cardConfig(String op, String[] a) {
        switch (op) {
            case "isPopout":
            case "savePopoutLog": {
                Role role = a.length == 3 ? roles.get(a[1]) : null;
                if (role == null || !role.gameId.equals(a[0]) || !role.serviceId.equals(a[2])) {
                    return fail("unknown role");
                }
                if (op.equals("savePopoutLog")) {
                    role.popoutLogged = true;
                    return ok(role.id);
                }
                return ok(role.popoutLogged ? "1" : "0");
            }
            case "getActiveValidDays": return ok(CARD_VALID_DAYS);
            case "getPopoutTime": return ok(CARD_POPOUT_DELAY);
            case "getOpenTimeByGameId": {
                Long opened = a.length == 2 ? serverOpened.get(a[0] + "|" + a[1]) : null;
                return opened == null ? fail("no such game server")
                        : ok(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(opened)));
            }
            case "selectList":
                return ok(Arrays.asList(m("virtualMoney", "99000", "realMoney", "9900", "pictureUrl", RES + "card_" + a[0] + ".png")));
            default:
                return null;
        }
    }

    private Object propConfig(String game) {
        List<Object> props = new ArrayList<>();
        for (int k = 1; k <= 3; k++) {
            props.add(m("items", gson.toJson(Arrays.asList(m("name", "Game " + game + " prop " + k,
                    "icon", RES + "prop_" + k + ".png", "amount", k * 10)))));
        }
        return ok(props);
    }

    private Object gmOrder(Map<String, String> p) {
        User user = users.get(val(p, "super_user_id"));
        Role role = role(p, "role_id");
        if (user == null || role == null || !role.userId.equals(user.id)) {
            return fail("unknown super_user_id or role_id");
        }
        if (val(p, "good_id").isEmpty()) {
            return fail("good_id is required");
        }
        Order order = newOrder(user.id, val(p, "game_id"), val(p, "good_id"));
        String remark = gson.toJson(m("gm_order_id", order.id, "menu_id", val(p, "menu_id"), "good_id", order.goodId,
                "remarks", val(p, "remarks")));
        return ok(m("order_id", order.id, "remark", remark));
    }

    private Object checkOrder(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return fail("unknown order " + orderId);
        }
        return order.paid ? ok(m("order_id", order.id, "pay_status", 1)) : fail("order " + orderId + " is not paid");
    }

    private Object propMallInfo(Map<String, String> p) {
        User user = users.get(val(p, "userId"));
        if (user == null) {
            return fail("unknown userId");
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (Order order : orders.values()) {
            if (order.userId.equals(user.id) && order.paid) {
                sum = sum.add(BigDecimal.valueOf(order.money));
            }
        }
        return ok(m("coin", String.valueOf(user.coin), "sum", sum.stripTrailingZeros().toPlainString()));
    }

    private Object propMallPay(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.paid) {
            return fail("no unpaid order " + orderId);
        }
        Order priced = order.money > 0 ? order : sdkOrderOf(order);
        User user = users.get(order.userId);
        if (priced == null || user.coin < priced.money) {
            return fail("not enough GM coins");
        }
        user.coin -= (int) Math.ceil(priced.money);
        markPaid(priced);
        order.paid = true;
        return ok(m("order_id", order.id, "coin", String.valueOf(user.coin)));
    }

    private Object phoneState(Map<String, String> p) {
        User user = users.get(val(p, "super_user_id"));
        if (user == null) {
            return fail("unknown super_user_id");
        }
        return user.phone != null ? ok(m("phone", user.phone)) : fail("phone not bound");
    }

    /** The code "sent" by SMS is written to the request log as "SMS <mobile> <code>". */
    private Object sendSms(Map<String, String> p) {
        String mobile = val(p, "userMobile");
        if (!users.containsKey(val(p, "memberId")) || mobile.isEmpty()) {
            return fail("unknown memberId or no userMobile");
        }
        String code = String.format("%06d", hash(val(p, "memberId") + "|" + mobile + "|" + (++loginSeq)) % 1_000_000L);
        smsCodes.put(val(p, "memberId") + "|" + mobile, code);
        log.add("SMS " + mobile + " " + code);
        return ok(null);
    }

    private Object bindPhone(Map<String, String> p) {
        String key = val(p, "memberId") + "|" + val(p, "userMobile");
        if (!val(p, "verificationCode").equals(smsCodes.get(key))) {
            return fail("wrong verification code");
        }
        smsCodes.remove(key);
        users.get(val(p, "memberId")).phone = val(p, "userMobile");
        return ok(null);
    }

    // ---- state helpers ----

    private Role role(Map<String, String> p, String key) {
        return roles.get(val(p, key));
    }

    private Order newOrder(String userId, String game, String goodId) {
        Order order = new Order();
        order.id = userId + String.format("%06d", ++orderSeq);
        order.userId = userId;
        order.gameId = game;
        order.goodId = goodId;
        orders.put(order.id, order);
        return order;
    }

    /** Marks an order paid, and the GM order it was placed for (its game_order_sn) too. */
    private void markPaid(Order order) {
        order.paid = true;
        Order gm = order.gameOrderSn != null ? orders.get(order.gameOrderSn) : null;
        if (gm != null && gm.userId.equals(order.userId)) {
            gm.paid = true;
        }
    }

    private Order sdkOrderOf(Order gm) {
        for (Order order : orders.values()) {
            if (gm.id.equals(order.gameOrderSn) && order.money > 0 && !order.paid) {
                return order;
            }
        }
        return null;
    }

    private static String rangeOf(String level) {
        int n;
        try {
            n = Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return null;
        }
        for (String range : LEVEL_RANGES) {
            String[] lh = range.split(",");
            if (n >= Integer.parseInt(lh[0]) && n <= Integer.parseInt(lh[1])) {
                return range;
            }
        }
        return null;
    }

    private static String roleIdOf(String game, String service, String roleId) {
        return String.valueOf(100_000_000L + hash("role|" + game + "|" + service + "|" + roleId) % 900_000_000L);
    }

    // ---- protocol helpers ----

    private void readBody(Req req, String body) {
        if (body.isEmpty()) {
            return;
        }
        if (body.startsWith("{")) {
            putJson(req.p, body);
        } else if (body.matches("[A-Za-z0-9+/]+=*")) {
            for (String game : games) {
                String plain = decrypt(body, game);
                if (plain != null && plain.startsWith("{")) {
                    try {
                        putJson(req.p, plain);
                        req.encrypted = true;
                        return;
                    } catch (RuntimeException ignored) {
                        // not this game's key
                    }
                }
            }
            putForm(req.p, body);
        } else {
            putForm(req.p, body);
        }
    }

    private static String decrypt(String base64, String game) {
        try {
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(keyOf(game).getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(ivOf(game).getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String keyOf(String game) {
        return hex(sha("secretKey|" + game)).substring(0, 24);
    }

    private static String ivOf(String game) {
        return hex(sha("iv|" + game)).substring(0, 8);
    }

    private static void putJson(Map<String, String> p, String json) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static void putForm(Map<String, String> p, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A param's value; "" when missing or the literal "null" a Java null turns into in a form. */
    private static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, Object> ok(Object data) {
        return m("code", 200, "msg", "success", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return m("code", 400, "msg", msg);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static byte[] sha(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }

    private static long hash(String s) {
        return ByteBuffer.wrap(sha(s)).getLong() & Long.MAX_VALUE;
    }

    private void send(HttpExchange ex, int status, Object answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 64x64 PNG of one colour (from the name); "Range: bytes=N-[M]" gets 206 with Content-Range. */
    private static void sendPng(HttpExchange ex, String name) throws IOException {
        byte[] png = png(64, 64, sha(name));
        int from = 0, to = png.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] fromTo = range.substring(6).split("-", -1);
            from = Integer.parseInt(fromTo[0]);
            if (!fromTo[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(fromTo[1]));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + png.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + png.length);
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1));
        }
        ex.sendResponseHeaders(status, head ? -1 : to - from + 1);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png, from, to - from + 1);
            }
        }
    }

    private static byte[] png(int width, int height, byte[] rgb) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = rgb[0];
                raw[i++] = rgb[1];
                raw[i++] = rgb[2];
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
