// Stand-in for the app's backend server: the app/... JSON API (and the ad network's reward callback) over in-memory state seeded from data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int PAGE = 10, FEED = 5, RECENT = 3;
    static final Set<String> H5 = Set.of("/h5/user-agreement", "/h5/privacy-policy", "/h5/about-3", "/h5/about-4",
            "/h5/about-5", "/h5/about-6", "/h5/help");

    static class Drama {
        int id, category, total_episodes, episodes, free_episodes, coin_price, hot_num, click_num, follow_num, selected_week;
        String title, cover, desc, label;
    }

    static class Watch { int episode; String schedule; long at; }

    static class User {
        int uid, coins;
        String phone;
        long vipUntil;
        final Set<Integer> follows = new LinkedHashSet<>();
        final Set<String> likes = new HashSet<>(), unlocked = new HashSet<>();
        final Map<Integer, Watch> watches = new LinkedHashMap<>();
        final List<Map<String, Object>> consumes = new ArrayList<>();
        boolean vip() { return vipUntil > System.currentTimeMillis(); }
    }

    static class Order {
        int id, uid, way, preCoin, aftCoin;
        String no, created;
        JsonObject item;
        boolean paid;
    }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    final JsonObject data;
    final Map<Integer, Drama> dramas = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>(), byPhone = new HashMap<>();
    final Map<Integer, User> users = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Set<String> rewardTrans = new HashSet<>();
    final Map<String, Integer> feedCursor = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int nextUid = 10001, nextId = 1;
    HttpServer http;

    StandInServer(JsonObject data) {
        this.data = data;
        for (Drama d : GSON.fromJson(data.get("dramas"), Drama[].class)) dramas.put(d.id, d);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(loadData());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(Integer.getInteger("server.port", 8080));
        System.out.println("Stand-in server at http://127.0.0.1:" + s.port() + "/");
    }

    static JsonObject loadData() throws IOException {
        String file = System.getProperty("server.data");
        InputStream in = file != null ? null : StandInServer.class.getClassLoader().getResourceAsStream("server/data.json");
        byte[] raw = in != null ? in.readAllBytes()
                : Files.readAllBytes(Paths.get(file != null ? file : "stubs/server/data.json"));
        return JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Applies a paid order: grants its coins or extends VIP. Only tests call this. */
    public synchronized boolean markOrderPaid(String orderNo) {
        Order o = orders.get(orderNo);
        User u = o == null ? null : users.get(o.uid);
        if (u == null || o.paid) return false;
        o.paid = true;
        o.preCoin = u.coins;
        if (o.item.get("type").getAsInt() == 1) {
            u.coins += o.item.get("recharge_coin").getAsInt() + o.item.get("gift_coin").getAsInt();
        } else {
            long from = Math.max(System.currentTimeMillis(), u.vipUntil);
            u.vipUntil = from + o.item.get("member_ship").getAsLong() * 86_400_000L;
        }
        o.aftCoin = u.coins;
        return true;
    }

    // ---- HTTP plumbing ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                send(ex, 200, "application/octet-stream", uploads.get(path.substring(9)));
                return;
            }
            if (H5.contains(path)) { // the app's web pages (constant/UrlHelper); help offers the feedback bridge
                // Each page is an empty HTML shell titled with its path (help adds a feedback
                // button). The real pages carry the agreement, policy, about and help text.
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + path.substring(4) + "</title></head><body>"
                        + (path.equals("/h5/help") ? "<button onclick=\"android.needFeedback()\">意见反馈</button>" : "")
                        + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] apk = apk(path);
            if (apk != null) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            if (path.equals("/csj/reward")) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reward(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith("/app/") || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> env = new LinkedHashMap<>();
            try {
                Object result = dispatch(path.substring(5), ex, ex.getRequestBody().readAllBytes());
                env.put("success", true);
                env.put("code", 200);
                env.put("msg", "ok");
                env.put("data", result == null ? Map.of() : result); // RxJava streams reject a null item
            } catch (Fail f) {
                env.put("success", false);
                env.put("code", f.code);
                env.put("msg", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The update package at the version data's download_url (a stand-in naming its package and version), else null. */
    synchronized byte[] apk(String path) {
        JsonObject v = data.getAsJsonObject("version");
        return !path.equals(v.get("download_url").getAsString()) ? null
                : (v.get("pack").getAsString() + " " + v.get("curr_version").getAsString()).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Reads the "param" JSON map from a form body or a JSON body {"param": "..."}. */
    static JsonObject param(String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim(), raw = null;
        try {
            if (contentType != null && contentType.contains("json") && !text.isEmpty()) {
                JsonElement p = JsonParser.parseString(text).getAsJsonObject().get("param");
                if (p != null && p.isJsonObject()) return p.getAsJsonObject();
                if (p != null && !p.isJsonNull()) raw = p.getAsString();
            } else {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && "param".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8)))
                        raw = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return raw == null || raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "参数格式错误");
        }
    }

    static int num(JsonObject p, String key, int def) {
        JsonElement e = p.get(key);
        try {
            return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? def : e.getAsInt();
        } catch (RuntimeException x) {
            throw new Fail(400, "参数错误: " + key);
        }
    }

    static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String now() { return LocalDateTime.now().format(TIME); }

    /** Absolute URLs use the Host the client reached us by, so an emulator's host alias works too. */
    String base(HttpExchange ex) {
        return "http://" + Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + port());
    }

    User user(HttpExchange ex, boolean required) {
        String token = ex.getRequestHeaders().getFirst("token");
        User u = token == null ? null : tokens.get(token);
        // an unknown token is a session this server ended (401); no token at all is a visitor
        if (u == null && required) throw new Fail(token == null || token.isEmpty() ? 400 : 401, "请先登录");
        return u;
    }

    Drama drama(JsonObject p) {
        Drama d = dramas.get(num(p, "play_id", 0));
        if (d == null) throw new Fail(404, "短剧不存在");
        return d;
    }

    int episode(Drama d, JsonObject p) {
        int ep = num(p, "episode", 0);
        if (ep < 1 || ep > d.episodes) throw new Fail(400, "集数不存在");
        return ep;
    }

    // ---- endpoints ----

    synchronized Object dispatch(String path, HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (path.equals("upload/images")) return upload(ex, type, body);
        JsonObject p = param(type, body);
        String base = base(ex);
        String token = Optional.ofNullable(ex.getRequestHeaders().getFirst("token")).orElse("");
        User u;
        Drama d;
        switch (path) {
            case "sys/func-data": {
                JsonObject ad = data.getAsJsonObject("ad_config").deepCopy();
                u = user(ex, false);
                ad.addProperty("uid", u == null ? "" : String.valueOf(u.uid));
                return ad;
            }
            case "sys/version-data": {
                JsonObject v = data.getAsJsonObject("version").deepCopy();
                v.addProperty("download_url", base + v.get("download_url").getAsString());
                v.addProperty("server_time", System.currentTimeMillis() / 1000);
                return v;
            }
            case "home-page/recommend": {
                u = user(ex, false);
                List<Drama> all = new ArrayList<>(dramas.values());
                int from = num(p, "is_reset", 1) == 1 ? 0 : feedCursor.getOrDefault(token, 0);
                feedCursor.put(token, Math.min(all.size(), from + FEED));
                List<Object> out = new ArrayList<>();
                for (Drama x : all.subList(Math.min(from, all.size()), Math.min(all.size(), from + FEED))) {
                    Map<String, Object> m = card(x, u, base);
                    int ep = (Integer) m.get("episode");
                    m.put("is_like", u != null && u.likes.contains(x.id + ":" + ep) ? 1 : 0);
                    m.put("like_num", likeCount(x.id, ep));
                    out.add(m);
                }
                return out;
            }
            case "home-page/follow-play": {
                u = user(ex, true);
                List<Integer> ids = new ArrayList<>(u.follows);
                Collections.reverse(ids);
                List<Object> out = new ArrayList<>();
                for (int id : page(ids, num(p, "page", 1), num(p, "limit", 30))) out.add(card(dramas.get(id), u, base));
                return out;
            }
            case "home-page/add-follow-play":
                u = user(ex, true);
                d = drama(p);
                u.follows.remove(d.id);
                u.follows.add(d.id);
                return null;
            case "home-page/del-follow-play":
                u = user(ex, true);
                for (String id : str(p, "play_ids").split(",")) {
                    try {
                        u.follows.remove(Integer.valueOf(id.trim()));
                    } catch (NumberFormatException e) {
                        throw new Fail(400, "参数错误: play_ids");
                    }
                }
                return null;
            case "home-page/episode-like":
            case "home-page/episode-like/cancel": {
                u = user(ex, true);
                d = drama(p);
                String key = d.id + ":" + episode(d, p);
                if (path.endsWith("cancel")) u.likes.remove(key);
                else u.likes.add(key);
                return null;
            }
            case "home-page/episode/list": {
                u = user(ex, false);
                d = drama(p);
                List<Object> items = new ArrayList<>();
                for (int ep = 1; ep <= d.episodes; ep++) items.add(episodeItem(d, ep, u, base));
                Watch w = u == null ? null : u.watches.get(d.id);
                return map("cover_url", base + d.cover, "episodes", d.episodes, "id", d.id,
                        "is_follow", isFollow(u, d), "list", items, "title", d.title,
                        "total_episodes", d.total_episodes, "watched_episode", w == null ? 0 : w.episode,
                        "follow_num", followCount(d));
            }
            case "home-page/episode/info":
                d = drama(p);
                return episodeItem(d, episode(d, p), user(ex, false), base);
            case "home-page/episode-unlock/coin": {
                u = user(ex, true);
                d = drama(p);
                int ep = episode(d, p);
                if (!canWatch(d, ep, u)) {
                    if (u.coins < d.coin_price) throw new Fail(20402, "金币不足，请充值");
                    u.consumes.add(map("title", d.title + " 第" + ep + "集", "id", nextId++, "pre_coin", u.coins,
                            "aft_coin", u.coins - d.coin_price, "reduce_coin", d.coin_price, "created_at", now()));
                    u.coins -= d.coin_price;
                    u.unlocked.add(d.id + ":" + ep);
                }
                return episodeItem(d, ep, u, base);
            }
            case "theater/category":
                return data.get("categories");
            case "theater/choice": {
                u = user(ex, false);
                int limit = num(p, "limit", 40);
                List<Object> picked = new ArrayList<>(), rest = new ArrayList<>();
                for (Drama x : byHot()) {
                    if (picked.size() + rest.size() >= limit) break;
                    (x.selected_week == 1 ? picked : rest).add(card(x, u, base));
                }
                return List.of(map("type", 2, "list", picked), map("type", 1, "list", rest));
            }
            case "theater/category/play": {
                u = user(ex, false);
                int cat = num(p, "id", 0);
                List<Object> out = new ArrayList<>();
                for (Drama x : dramas.values()) if (x.category == cat) out.add(card(x, u, base));
                return page(out, num(p, "page", 1), PAGE);
            }
            case "theater/hot/list":
            case "theater/like/list": {
                u = user(ex, false);
                List<Object> out = new ArrayList<>();
                for (Drama x : byHot())
                    if (path.startsWith("theater/hot") || isFollow(u, x) == 0) out.add(card(x, u, base));
                return page(out, 1, PAGE);
            }
            case "theater/search": {
                u = user(ex, false);
                String key = str(p, "keyword").trim();
                List<Object> out = new ArrayList<>();
                for (Drama x : dramas.values()) {
                    if (!x.title.toLowerCase().contains(key.toLowerCase())) continue;
                    Map<String, Object> m = card(x, u, base);
                    m.put("key", key);
                    out.add(m);
                }
                return page(out, num(p, "page", 1), PAGE);
            }
            case "login/send-sms": {
                String phone = str(p, "mobile");
                if (!phone.matches("\\d{11}")) throw new Fail(400, "请输入11位手机号");
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(phone, code);
                // The code goes to standard output instead of being sent by SMS, so a tester reads
                // it from the server console to log in.
                System.out.println("SMS code for " + phone + ": " + code);
                return null;
            }
            case "login/mobile": {
                String phone = str(p, "mobile"), code = str(p, "code");
                if (!phone.matches("\\d{11}")) throw new Fail(400, "请输入11位手机号");
                if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail(400, "验证码错误");
                smsCodes.remove(phone);
                u = byPhone.get(phone);
                if (u == null) {
                    u = new User();
                    u.uid = nextUid++;
                    u.phone = phone;
                    byPhone.put(phone, u);
                    users.put(u.uid, u);
                }
                byte[] b = new byte[16];
                random.nextBytes(b);
                String newToken = HexFormat.of().formatHex(b);
                tokens.put(newToken, u);
                return newToken;
            }
            case "my-home/user/info":
                // Without a token the visitor is a tourist; an unknown token is a kicked session (401).
                if (Optional.ofNullable(ex.getRequestHeaders().getFirst("token")).orElse("").isEmpty())
                    return map("from", 1, "gold_coin", "0", "head_url", "", "nick_name", "游客", "openid", "",
                            "uid", 0, "vip_date", "", "tourist", 1);
                u = user(ex, true);
                return map("from", 1, "gold_coin", String.valueOf(u.coins), "head_url", "",
                        "nick_name", "用户" + u.phone.substring(7), "openid", "", "uid", u.uid,
                        "vip_date", vipDate(u), "tourist", 0);
            case "my-home/user/logoff": {
                User gone = user(ex, true);
                tokens.values().removeIf(x -> x == gone);
                byPhone.remove(gone.phone);
                users.remove(gone.uid);
                return null;
            }
            case "my-home/watch/add-record": {
                u = user(ex, true);
                JsonElement list = p.get("data");
                if (list != null && list.isJsonPrimitive()) list = JsonParser.parseString(list.getAsString());
                if (list == null || !list.isJsonArray()) throw new Fail(400, "参数错误: data");
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject r = e.getAsJsonObject();
                    d = drama(r);
                    Watch w = new Watch();
                    w.episode = episode(d, r);
                    w.schedule = str(r, "schedule");
                    w.at = System.currentTimeMillis();
                    u.watches.remove(d.id);
                    u.watches.put(d.id, w);
                }
                return null;
            }
            case "my-home/watch/record": {
                u = user(ex, true);
                List<Object> out = new ArrayList<>();
                for (Map.Entry<Integer, Watch> e : u.watches.entrySet()) {
                    Map<String, Object> m = card(dramas.get(e.getKey()), u, base);
                    m.put("play_id", e.getKey());
                    m.put("schedule", e.getValue().schedule);
                    out.add(0, m);
                }
                if (num(p, "type", 2) == 2) return page(out, 1, RECENT);
                return page(out.subList(Math.min(RECENT, out.size()), out.size()), num(p, "page", 1), PAGE);
            }
            case "my-home/feedback": {
                u = user(ex, false);
                if (str(p, "question").isBlank()) throw new Fail(400, "请填写反馈内容");
                feedbacks.add(map("uid", u == null ? 0 : u.uid, "question", str(p, "question"),
                        "contact", str(p, "contact"), "images_url", str(p, "images_url"), "created_at", now()));
                return null;
            }
            case "my-home/recharge/list": {
                u = user(ex, true);
                int kind = num(p, "type", 1);
                List<JsonElement> items = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("recharge"))
                    if (e.getAsJsonObject().get("type").getAsInt() == kind) items.add(e);
                int price = p.has("play_id") ? drama(p).coin_price : 0;
                return map("gold_coin", u.coins, "list", items, "sequel_price", price, "vip_date", vipDate(u));
            }
            case "my-home/order/pay":
                return pay(user(ex, true), p);
            case "my-home/recharge/record": {
                u = user(ex, true);
                List<Object> out = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.uid != u.uid || !o.paid) continue;
                    out.add(0, map("add_coin", o.aftCoin - o.preCoin, "aft_coin", o.aftCoin,
                            "amount", o.item.get("amount").getAsString(), "created_at", o.created, "id", o.id,
                            "pre_coin", o.preCoin, "type", o.item.get("type").getAsInt(), "way", o.way));
                }
                return page(out, num(p, "page", 1), PAGE);
            }
            case "my-home/consume/record": {
                u = user(ex, true);
                List<Object> out = new ArrayList<>(u.consumes);
                Collections.reverse(out);
                return page(out, num(p, "page", 1), PAGE);
            }
            default:
                throw new Fail(404, "接口不存在: " + path);
        }
    }

    Object pay(User u, JsonObject p) {
        int kind = num(p, "type", 0), pid = num(p, "pid", 0);
        JsonObject item = null;
        for (JsonElement e : data.getAsJsonArray("recharge")) {
            JsonObject it = e.getAsJsonObject();
            if (it.get("id").getAsInt() == pid && it.get("type").getAsInt() == kind) item = it;
        }
        if (item == null) throw new Fail(400, "充值项不存在");
        Order o = new Order();
        o.id = nextId++;
        o.uid = u.uid;
        o.way = num(p, "way", 1);
        o.item = item;
        o.created = now();
        o.no = "SO" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
        orders.put(o.no, o);
        JsonObject cfg = data.getAsJsonObject("pay");
        TreeMap<String, String> sign = new TreeMap<>();
        sign.put("appid", cfg.get("appId").getAsString());
        sign.put("noncestr", Long.toHexString(random.nextLong()));
        sign.put("package", cfg.get("package").getAsString());
        sign.put("partnerid", cfg.get("partnerid").getAsString());
        // The prepay id is built from the order number here instead of being issued by a payment
        // provider. markOrderPaid is the only place that sets paid, so no order becomes paid
        // through the app's payment flow.
        sign.put("prepayid", "prepay-" + o.no);
        sign.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        sign.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        text.append("key=").append(cfg.get("key").getAsString());
        return map("order_no", o.no, "pay_info", map("appId", sign.get("appid"), "noncestr", sign.get("noncestr"),
                "package", sign.get("package"), "partnerid", sign.get("partnerid"), "prepayid", sign.get("prepayid"),
                "sign", md5(text.toString()), "timestamp", sign.get("timestamp")));
    }

    Object upload(HttpExchange ex, String type, byte[] body) {
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new Fail(400, "请上传文件");
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"file\"")) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            int dot = head.lastIndexOf('.'), quote = head.indexOf('"', dot);
            String ext = dot > 0 && quote > dot && head.contains("filename=") ? head.substring(dot, quote) : "";
            String name = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + ext;
            uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            return base(ex) + "/uploads/" + name;
        }
        throw new Fail(400, "请上传文件");
    }

    // ---- bean builders ----

    /** Fields shared by the list beans (CategoryBean, HotRecBean, LikeBean, LikeRecBean, SearchBean, VideoBean). */
    Map<String, Object> card(Drama d, User u, String base) {
        Watch w = u == null ? null : u.watches.get(d.id);
        int ep = w == null ? 1 : w.episode;
        return map("id", d.id, "title", d.title, "cover_url", base + d.cover, "desc", d.desc, "label", d.label,
                "categorys", categoryName(d.category), "episode", ep, "episodes", d.episodes,
                "total_episodes", d.total_episodes, "hot_num", d.hot_num, "click_num", d.click_num,
                "follow_num", followCount(d), "is_follow", isFollow(u, d), "selected_week", d.selected_week,
                "video_url", canWatch(d, ep, u) ? videoUrl(d, ep, base) : "", "fname", d.id + "_" + ep + ".mp4",
                "type", 0, "list", List.of());
    }

    Map<String, Object> episodeItem(Drama d, int ep, User u, String base) {
        return map("consume_coin", ep <= d.free_episodes ? 0 : d.coin_price, "episode", ep,
                "is_like", u != null && u.likes.contains(d.id + ":" + ep) ? 1 : 0, "like_num", likeCount(d.id, ep),
                "title", "第" + ep + "集", "video_url", canWatch(d, ep, u) ? videoUrl(d, ep, base) : "",
                "fname", d.id + "_" + ep + ".mp4");
    }

    boolean canWatch(Drama d, int ep, User u) {
        return ep <= d.free_episodes || u != null && (u.vip() || u.unlocked.contains(d.id + ":" + ep));
    }

    String videoUrl(Drama d, int ep, String base) {
        return base + String.format(data.get("video_path").getAsString(), d.id, ep);
    }

    String categoryName(int id) {
        for (JsonElement e : data.getAsJsonArray("categories"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("title").getAsString();
        return "";
    }

    List<Drama> byHot() {
        List<Drama> all = new ArrayList<>(dramas.values());
        all.sort((a, b) -> b.hot_num - a.hot_num);
        return all;
    }

    int isFollow(User u, Drama d) { return u != null && u.follows.contains(d.id) ? 1 : 0; }

    int followCount(Drama d) {
        int n = d.follow_num;
        for (User x : users.values()) if (x.follows.contains(d.id)) n++;
        return n;
    }

    int likeCount(int id, int ep) {
        int n = 0;
        for (User x : users.values()) if (x.likes.contains(id + ":" + ep)) n++;
        return n;
    }

    /**
     * The ad network's server-to-server reward callback (GET user_id, trans_id, extra = the app's media extra
     * {id, episode}, sign = sha256(reward_key:trans_id)): a signed, new transaction unlocks adv_unlock_video_cnt
     * episodes from that episode for that user.
     */
    synchronized Map<String, Object> reward(String query) {
        Map<String, String> q = new HashMap<>();
        for (String pair : String.valueOf(query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String trans = q.getOrDefault("trans_id", "");
        if (trans.isEmpty() || !hex("SHA-256", data.get("reward_key").getAsString() + ":" + trans).equalsIgnoreCase(q.get("sign"))
                || !rewardTrans.add(trans)) return map("is_verify", false, "reason", "签名无效");
        try {
            User u = users.get(Integer.parseInt(q.get("user_id")));
            JsonObject extra = JsonParser.parseString(q.get("extra")).getAsJsonObject();
            Drama d = dramas.get(num(extra, "id", 0));
            if (u == null || d == null) return map("is_verify", false, "reason", "用户或短剧不存在");
            int from = episode(d, extra), to = from + data.getAsJsonObject("ad_config").get("adv_unlock_video_cnt").getAsInt();
            for (int ep = from; ep < to && ep <= d.episodes; ep++) u.unlocked.add(d.id + ":" + ep);
            return map("is_verify", true);
        } catch (RuntimeException e) {
            return map("is_verify", false, "reason", "参数错误");
        }
    }

    static String hex(String algorithm, String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String vipDate(User u) {
        return u.vip() ? java.time.Instant.ofEpochMilli(u.vipUntil).atZone(java.time.ZoneId.systemDefault()).format(TIME) : "";
    }

    static String md5(String s) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
