// Stand-in for the app's backend server: a small loopback HTTP server (JDK HttpServer + Gson) that
// answers the app's form POSTs from in-memory state, with operator content from stubs/server/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start with {@link #start()} (returns the API base URL to put in NetCfg.domainUrl), stop with
 * {@link #stop()}. Requests are routed on the last two path segments, ignoring case, so any prefix
 * before "/User/login" works. GET serves uploaded images, article and post pages and the app file.
 * Error codes: 1 bad request or not found, 2 account exists, 3 wrong account or password,
 * 4 the post cannot be deleted, 5 wrong SMS code.
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static StubServer running;

    private final HttpServer http;
    private final String root;
    private final Path uploads;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final Map<String, JsonObject> plans = new HashMap<>();
    private final Map<String, JsonObject> visitors = new LinkedHashMap<>();
    private final Map<String, JsonObject> posts = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();       // tid + "/" + uid
    private final Set<String> collects = new LinkedHashSet<>(); // uid + "/" + tid, in order of adding
    private final Set<String> follows = new LinkedHashSet<>();  // uid + "/" + cid

    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    // ------------------------------------------------------------------ start, stop, accessors

    /** Starts a fresh server on a free loopback port; returns the API base URL. */
    public static synchronized String start() throws IOException {
        if (running == null) running = new StubServer();
        return running.root + "/index.php/Home";
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        File[] files = running.uploads.toFile().listFiles();
        if (files != null) for (File f : files) f.delete();
        running.uploads.toFile().delete();
        running = null;
    }

    /** The API base URL of the running server, or null. */
    public static synchronized String baseUrl() {
        return running == null ? null : running.root + "/index.php/Home";
    }

    /** The last SMS code sent to this phone and not yet used, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return running == null ? null : running.sms.get(phone);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    private StubServer() throws IOException {
        String file = System.getProperty("stubserver.data", "stubs/server/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        uploads = Files.createTempDirectory("stubserver");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        loadOperatorPosts();
        http.start();
    }

    private void loadOperatorPosts() {
        JsonObject op = new JsonObject();
        op.addProperty("uid", "0");
        op.addProperty("nickname", str(data, "operator"));
        op.addProperty("show_to_teacher", "0");
        users.put("0", op);
        for (JsonElement e : data.getAsJsonArray("system")) {
            JsonObject s = e.getAsJsonObject();
            if (!"1".equals(str(s, "type"))) continue;
            JsonObject p = newPost("0", str(s, "content"), "1", "", new JsonArray());
            p.addProperty("title", str(s, "title"));
            p.addProperty("add_time", str(s, "add_time"));
            s.addProperty("id", str(p, "id"));
        }
    }

    // ------------------------------------------------------------------ HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            Map<String, String> p = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String[] seg = path.split("/");
            String key = seg.length < 2 ? "" : (seg[seg.length - 2] + "/" + seg[seg.length - 1]).toLowerCase();
            JsonObject reply = new JsonObject();
            try {
                JsonElement d = route(key, p);
                reply.addProperty("errorCode", 0);
                reply.addProperty("msg", "成功");
                reply.add("data", d == null ? JsonNull.INSTANCE : d);
            } catch (IllegalArgumentException | Fail f) { // a bad number or Base64 value is a bad request
                reply.addProperty("errorCode", f instanceof Fail ? ((Fail) f).code : 1);
                reply.addProperty("msg", f instanceof Fail ? f.getMessage() : "参数错误");
                reply.add("data", JsonNull.INSTANCE);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        String[] seg = path.split("/");
        String name = seg.length > 0 ? seg[seg.length - 1] : "";
        if (path.startsWith("/upload/") && !name.contains("..") && uploads.resolve(name).toFile().isFile()) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(uploads.resolve(name)));
        } else if (path.startsWith("/download/") && name.equals(str(data.getAsJsonObject("version"), "name"))) {
            // The body comes from appFile and is a line of plain text under the Android package
            // content type, so a downloaded update is not an installable package.
            send(ex, 200, "application/vnd.android.package-archive", appFile());
        } else if (path.startsWith("/page/article/") && article(name) != null) {
            JsonObject a = article(name);
            send(ex, 200, "text/html; charset=utf-8", page(str(a, "title"), str(a, "add_time"), str(a, "body")));
        } else if (path.startsWith("/page/tiezi/") && posts.containsKey(name)) {
            JsonObject t = posts.get(name);
            StringBuilder b = new StringBuilder("<p>").append(esc(str(t, "content"))).append("</p>");
            for (JsonElement img : t.getAsJsonArray("image")) b.append("<img src=\"").append(esc(img.getAsString())).append("\"/>");
            send(ex, 200, "text/html; charset=utf-8", page(str(t, "title").isEmpty() ? nick(str(t, "uid")) : str(t, "title"), str(t, "add_time"), b.toString()));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] page(String title, String time, String bodyHtml) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(time) + "</p>" + bodyHtml + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The latest app version's file: a placeholder package named after the version. */
    private byte[] appFile() {
        JsonObject v = data.getAsJsonObject("version");
        return ("stand-in package " + str(v, "name") + " " + str(v, "version") + "\n").getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ endpoints

    private JsonElement route(String key, Map<String, String> p) {
        switch (key) {
            // ---- account
            case "user/sendphonecode": {
                String phone = need(p, "phone");
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(phone, code);
                // The code is printed to standard output instead of being sent to the phone by
                // SMS; callers in the same process can read it back with lastSmsCode until
                // checkCode uses it up.
                System.out.println("SMS code for " + phone + ": " + code);
                return null;
            }
            case "user/phone_register": {
                String phone = need(p, "phone");
                if (byPhone(phone) != null) throw new Fail(2, "该手机号已注册");
                checkCode(phone, p.get("code"));
                JsonObject u = new JsonObject();
                u.addProperty("uid", id());
                u.addProperty("phone", phone);
                u.addProperty("loginpwd", need(p, "loginpwd"));
                for (String k : new String[]{"nickname", "sex", "birthday", "height", "waist", "teacher_num"}) u.addProperty(k, "");
                u.addProperty("show_to_teacher", "1");
                u.addProperty("ishsow_area", "1");
                users.put(str(u, "uid"), u);
                return userOut(u);
            }
            case "user/login": {
                JsonObject u = byPhone(str(p, "phone"));
                if (u == null || !str(u, "loginpwd").equals(str(p, "loginpwd"))) throw new Fail(3, "账号或密码错误");
                JsonArray a = new JsonArray();
                a.add(userOut(u));
                return a;
            }
            case "user/findpwd_byphone": {
                JsonObject u = byPhone(need(p, "phone"));
                if (u == null) throw new Fail(1, "账号不存在");
                checkCode(str(p, "phone"), p.get("code"));
                u.addProperty("loginpwd", need(p, "loginpwd"));
                return null;
            }
            case "user/userinfo":
                return userOut(user(p.get("uid")));
            case "user/edit_user": {
                JsonObject u = user(p.get("uid"));
                for (String k : new String[]{"nickname", "sex", "birthday", "height", "waist", "photo", "teacher_num", "show_to_teacher", "ishsow_area"}) {
                    if (!p.containsKey(k)) continue;
                    if (k.equals("photo") && p.get(k).isEmpty()) u.remove(k);
                    else u.addProperty(k, p.get(k));
                }
                return userOut(u);
            }
            case "user/pic_upload": {
                byte[] img = Base64.getDecoder().decode(need(p, "file").replaceAll("\\s", ""));
                boolean png = img.length > 3 && (img[0] & 0xff) == 0x89 && img[1] == 'P';
                String name = id() + (png ? ".png" : ".jpg");
                try {
                    Files.write(uploads.resolve(name), img);
                } catch (IOException e) {
                    throw new Fail(1, "保存图片失败");
                }
                return obj("path", root + "/upload/" + name);
            }
            case "system/feedback": {
                feedback.add(obj("uid", str(p, "uid"), "contents", need(p, "contents"), "add_date", now()));
                return null;
            }
            case "index/update_info": {
                JsonObject v = data.getAsJsonObject("version");
                return obj("version", str(v, "version"), "name", str(v, "name"),
                        "download_url", root + "/download/" + str(v, "name"), "size", "" + appFile().length);
            }

            // ---- measurements
            case "system/adduserparam":
                return addRecord(user(p.get("uid")).get("uid").getAsString(), "1", p, str(p, "date"));
            case "system/addfriendparam":
                return addRecord(visitor(p.get("fid")).get("id").getAsString(), "0", p, str(p, "date"));
            case "system/get_tizhi_date2": {
                String from = str(p, "start_date"), to = str(p, "end_date");
                JsonArray a = new JsonArray();
                for (JsonObject r : recordsOf(str(p, "uid"), str(p, "type"), false)) {
                    String day = day(r);
                    if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) a.add(r);
                }
                return a;
            }
            case "system/getuserhistory":
                return page(recordsOf(str(p, "uid"), str(p, "type"), true), p);
            case "collect/gettizhidate": {
                JsonArray a = new JsonArray();
                for (JsonObject r : recordsOf(str(p, "uid"), str(p, "type"), false))
                    if (str(r, "date").startsWith(str(p, "date"))) a.add(r);
                return a;
            }
            case "system/deleteuserparam": {
                if (!records.removeIf(r -> str(r, "id").equals(str(p, "tzid")))) throw new Fail(1, "记录不存在");
                return null;
            }
            case "collect/getchartlist": {
                JsonArray a = new JsonArray();
                JsonObject plan = plans.get(str(p, "uid"));
                if (plan == null) return a;
                String since = str(plan, "add_date").substring(0, 10);
                for (JsonObject r : recordsOf(str(p, "uid"), "1", false)) if (day(r).compareTo(since) >= 0) a.add(r);
                return a;
            }

            // ---- plans
            case "system/selectplan":
                return plans.get(str(p, "uid"));
            case "system/addplan":
            case "system/editplan": {
                String uid = user(p.get("uid")).get("uid").getAsString();
                JsonObject old = plans.get(uid);
                JsonObject plan = obj("uid", uid, "initial", str(p, "initial"), "target", str(p, "target"), "days", str(p, "days"),
                        "add_date", old == null || key.endsWith("addplan") ? now() : str(old, "add_date"));
                plans.put(uid, plan);
                return plan;
            }
            case "system/deleteplan":
                plans.remove(str(p, "uid"));
                return null;

            // ---- visitors and students
            case "system/getallfriend": {
                JsonArray a = new JsonArray();
                for (JsonObject v : visitors.values()) {
                    if (!str(v, "uid").equals(str(p, "uid"))) continue;
                    JsonObject o = v.deepCopy();
                    o.add("tizhi", latest(str(v, "id"), "0"));
                    a.add(o);
                }
                return a;
            }
            case "system/addfriend":
            case "system/editfriend": {
                JsonObject v;
                if (key.endsWith("addfriend")) {
                    v = obj("id", id(), "uid", user(p.get("uid")).get("uid").getAsString());
                    visitors.put(str(v, "id"), v);
                } else {
                    v = visitor(p.get("fid"));
                }
                for (String k : new String[]{"username", "sex", "birthday", "height", "photo"}) {
                    if (!p.containsKey(k)) continue;
                    if (k.equals("photo") && p.get(k).isEmpty()) v.remove(k);
                    else v.addProperty(k, p.get(k));
                }
                return null;
            }
            case "system/deletefriend": {
                JsonObject v = visitor(p.get("fid"));
                if (!str(v, "uid").equals(str(p, "uid"))) throw new Fail(1, "访客不存在");
                visitors.remove(str(v, "id"));
                records.removeIf(r -> "0".equals(str(r, "type")) && str(r, "uid").equals(str(v, "id")));
                return null;
            }
            case "collect/getstudentlist": {
                JsonArray a = new JsonArray();
                for (JsonObject s : students(str(user(p.get("uid")), "phone"))) {
                    JsonObject o = obj("uid", str(s, "uid"), "nickname", str(s, "nickname"), "height", str(s, "height"),
                            "sex", str(s, "sex"), "age", age(str(s, "birthday")));
                    o.add("photo", s.get("photo"));
                    o.add("tizhi", "1".equals(str(s, "show_to_teacher")) ? latest(str(s, "uid"), "1") : JsonNull.INSTANCE);
                    a.add(o);
                }
                return a;
            }

            // ---- recipes
            case "collect/getsymptomlist": {
                JsonArray a = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("symptoms"))
                    a.add(obj("id", str(e.getAsJsonObject(), "id"), "name", str(e.getAsJsonObject(), "name")));
                return a;
            }
            case "collect/getrecipes": {
                JsonObject out = obj();
                for (String level : new String[]{"low", "middle", "fast"}) out.add(level, new JsonArray());
                for (String id : str(p, "typeid").split(";")) {
                    for (JsonElement e : data.getAsJsonArray("symptoms")) {
                        if (!str(e.getAsJsonObject(), "id").equals(id)) continue;
                        JsonObject r = e.getAsJsonObject().getAsJsonObject("recipes");
                        for (String level : new String[]{"low", "middle", "fast"}) out.getAsJsonArray(level).addAll(r.getAsJsonArray(level));
                    }
                }
                return out.getAsJsonArray("low").size() + out.getAsJsonArray("middle").size() + out.getAsJsonArray("fast").size() == 0
                        ? data.getAsJsonObject("recipes") : out;
            }

            // ---- counts and messages
            case "collect/getuserinfonum": {
                String uid = str(p, "uid");
                int concern = 0, num = 0;
                for (String f : follows) if (f.startsWith(uid + "/")) concern++;
                for (JsonObject t : posts.values()) if (str(t, "uid").equals(uid)) num++;
                JsonObject u = users.get(uid);
                return obj("student", "" + (u == null ? 0 : students(str(u, "phone")).size()), "concern", "" + concern, "tiezi_num", "" + num);
            }
            case "tiezi/getallnum": {
                JsonObject o = new JsonObject();
                for (String kind : new String[]{"remark", "zan", "msg"}) {
                    int n = 0;
                    for (JsonObject m : messages) if (str(m, "to").equals(str(p, "uid")) && str(m, "kind").equals(kind) && !m.get("read").getAsBoolean()) n++;
                    o.addProperty(kind.equals("remark") ? "pinglun" : kind, n);
                }
                return o;
            }
            case "system/changenoticestatus": {
                for (JsonObject m : messages) if (str(m, "to").equals(str(p, "uid")) && str(m, "kind").equals(str(p, "type"))) m.addProperty("read", true);
                return null;
            }
            case "tiezi/unreadzan":
            case "tiezi/unreadpinglu": {
                boolean zan = key.endsWith("zan");
                List<JsonObject> out = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    JsonObject m = messages.get(i);
                    if (!str(m, "to").equals(str(p, "uid")) || !str(m, "kind").equals(zan ? "zan" : "remark")) continue;
                    JsonObject t = posts.get(str(m, "tid"));
                    JsonObject o = obj("uid", str(m, "from_uid"), "from_name", nick(str(m, "from_uid")), "add_date", str(m, "add_date"),
                            "tid", str(m, "tid"), "content", t == null ? "" : str(t, "content"),
                            "image", t == null || t.getAsJsonArray("image").size() == 0 ? "" : t.getAsJsonArray("image").get(0).getAsString());
                    o.add("photo", photo(str(m, "from_uid")));
                    if (!zan) {
                        o.addProperty("remark", str(m, "remark"));
                        o.addProperty("nickname", nick(str(m, "from_uid")));
                    }
                    out.add(o);
                }
                return page(out, p);
            }
            case "user/msg_list": {
                JsonArray a = new JsonArray();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    JsonObject m = messages.get(i);
                    if (str(m, "to").equals(str(p, "uid")) && str(m, "kind").equals("msg"))
                        a.add(obj("add_date", str(m, "add_date"), "content", str(m, "content")));
                }
                return a;
            }

            // ---- community
            case "tiezi/systemtiezi": {
                JsonArray a = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("system")) {
                    JsonObject s = e.getAsJsonObject();
                    if ("1".equals(str(s, "type"))) {
                        if (posts.containsKey(str(s, "id"))) a.add(tiezi(posts.get(str(s, "id")), str(p, "uid")));
                    } else if (article(str(s, "article")) != null) {
                        a.add(articleTiezi(article(str(s, "article"))));
                    }
                }
                return a;
            }
            case "tiezi/recommendtiezi":
            case "tiezi/myconcerntiezi":
            case "tiezi/tiezi_list":
            case "collect/my_collect": {
                String uid = str(p, "uid");
                List<JsonObject> out = new ArrayList<>();
                List<JsonObject> all = new ArrayList<>(posts.values());
                if (key.equals("collect/my_collect")) {
                    all.clear();
                    for (String c : collects) if (c.startsWith(uid + "/") && posts.containsKey(c.substring(uid.length() + 1))) all.add(posts.get(c.substring(uid.length() + 1)));
                }
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject t = all.get(i);
                    String author = str(t, "uid");
                    boolean show;
                    if (key.equals("tiezi/recommendtiezi")) show = visible(t, uid);
                    else if (key.equals("tiezi/myconcerntiezi")) show = follows.contains(uid + "/" + author) && "1".equals(str(t, "isopen"));
                    else if (key.equals("tiezi/tiezi_list")) show = author.equals(uid);
                    else show = visible(t, uid);
                    if (show) out.add(tiezi(t, uid));
                }
                return page(out, p);
            }
            case "tiezi/tiezi_detail": {
                JsonObject t = posts.get(str(p, "tid"));
                if (t == null || !visible(t, str(p, "uid"))) throw new Fail(1, "帖子不存在");
                return tiezi(t, str(p, "uid"));
            }
            case "tiezi/add": {
                String uid = user(p.get("uid")).get("uid").getAsString();
                JsonArray images = new JsonArray();
                for (String s : unserialize(str(p, "image"))) images.add(s);
                JsonObject t = newPost(uid, str(p, "content"), "0".equals(p.get("isopen")) ? "0" : "1", str(p, "location"), images);
                t.addProperty("from", str(p, "from"));
                return null;
            }
            case "tiezi/del_tiezi": {
                JsonObject t = posts.get(str(p, "tid"));
                if (t == null || !str(t, "uid").equals(str(p, "uid"))) throw new Fail(4, "不能删除该帖子");
                posts.remove(str(t, "id"));
                comments.removeIf(c -> str(c, "tid").equals(str(t, "id")));
                messages.removeIf(m -> str(m, "tid").equals(str(t, "id")) && !"msg".equals(str(m, "kind")));
                likes.removeIf(l -> l.startsWith(str(t, "id") + "/"));
                return null;
            }
            case "tiezi/add_pinglun":
            case "tiezi/reply_pinglun": {
                JsonObject t = posts.get(str(p, "tid"));
                if (t == null) throw new Fail(1, "帖子不存在");
                String from = user(p.get("from_uid")).get("uid").getAsString(), to = str(p, "to_uid");
                comments.add(obj("tid", str(t, "id"), "from_uid", from, "to_uid", to, "content", need(p, "content"),
                        "add_date", now(), "type", key.endsWith("reply_pinglun") ? "reply" : "remark"));
                if (!to.equals(from) && users.containsKey(to))
                    messages.add(message(to, "remark", from, str(t, "id"), "remark", str(p, "content")));
                return null;
            }
            case "tiezi/allpinglun": {
                List<JsonObject> out = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    JsonObject c = comments.get(i);
                    if (!str(c, "tid").equals(str(p, "tid"))) continue;
                    JsonObject o = obj("from_uid", str(c, "from_uid"), "from_name", nick(str(c, "from_uid")), "to_uid", str(c, "to_uid"),
                            "nickname", nick(str(c, "to_uid")), "content", str(c, "content"), "add_date", str(c, "add_date"), "type", str(c, "type"));
                    o.add("photo", photo(str(c, "from_uid")));
                    out.add(o);
                }
                return page(out, p);
            }
            case "tiezi/zan": {
                JsonObject t = posts.get(str(p, "tid"));
                if (t == null) throw new Fail(1, "帖子不存在");
                String from = user(p.get("from_uid")).get("uid").getAsString();
                if (!likes.remove(str(t, "id") + "/" + from)) {
                    likes.add(str(t, "id") + "/" + from);
                    if (!from.equals(str(t, "uid"))) messages.add(message(str(t, "uid"), "zan", from, str(t, "id")));
                }
                return null;
            }
            case "collect/add_collect":
            case "collect/del_collect": {
                if (!posts.containsKey(str(p, "tid"))) throw new Fail(1, "帖子不存在");
                String c = user(p.get("uid")).get("uid").getAsString() + "/" + str(p, "tid");
                if (key.endsWith("add_collect")) collects.add(c);
                else collects.remove(c);
                return null;
            }
            case "collect/reportuser": {
                if (!posts.containsKey(str(p, "tid"))) throw new Fail(1, "帖子不存在");
                reports.add(obj("uid", str(p, "uid"), "tid", str(p, "tid"), "type", str(p, "type"), "reason", str(p, "reason"), "add_date", now()));
                messages.add(message(str(p, "uid"), "msg", "0", str(p, "tid"), "content", "您的举报已收到，我们会尽快处理。"));
                return null;
            }
            case "tiezi/addconcern": {
                String uid = user(p.get("uid")).get("uid").getAsString(), cid = user(p.get("cid")).get("uid").getAsString();
                if ("cancel".equals(p.get("type"))) {
                    follows.remove(uid + "/" + cid);
                } else if (!uid.equals(cid) && follows.add(uid + "/" + cid)) {
                    messages.add(message(cid, "msg", uid, "", "content", nick(uid) + " 关注了你"));
                }
                return null;
            }
            case "system/myconcern": {
                JsonArray a = new JsonArray();
                for (String f : follows) {
                    if (!f.startsWith(str(p, "uid") + "/")) continue;
                    String cid = f.substring(f.indexOf('/') + 1);
                    JsonObject o = obj("uid", cid, "nickname", nick(cid));
                    o.add("photo", photo(cid));
                    o.addProperty("choice", true);
                    a.add(o);
                }
                return a;
            }
            case "info/article": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("articles")) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject o = obj("title", str(a, "title"), "add_time", str(a, "add_time"), "html_url", articleUrl(a));
                    o.add("image", images(a));
                    out.add(o);
                }
                out.sort((x, y) -> str(y, "add_time").compareTo(str(x, "add_time")));
                return page(out, p);
            }
            case "collect/searchtiezi": {
                String word = need(p, "keyword"), uid = str(p, "uid");
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("articles")) {
                    JsonObject a = e.getAsJsonObject();
                    if (str(a, "title").contains(word) || str(a, "body").contains(word)) out.add(articleTiezi(a));
                }
                for (JsonObject t : posts.values()) {
                    if (!visible(t, uid) || !(str(t, "content").contains(word) || str(t, "title").contains(word))) continue;
                    JsonObject o = tiezi(t, uid);
                    if (str(o, "title").isEmpty()) o.addProperty("title", str(t, "content"));
                    out.add(o);
                }
                out.sort((x, y) -> str(y, "add_time").compareTo(str(x, "add_time")));
                return page(out, p);
            }
            default:
                throw new Fail(1, "未知接口: " + key);
        }
    }

    // ------------------------------------------------------------------ helpers

    private String id() {
        return "" + nextId++;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private static String need(Map<String, String> p, String k) {
        String v = str(p, k);
        if (v.isEmpty()) throw new Fail(1, "缺少参数: " + k);
        return v;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], (String) kv[i + 1]);
        return o;
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(sms.get(phone))) throw new Fail(5, "验证码错误");
        sms.remove(phone);
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) if (!phone.isEmpty() && phone.equals(str(u, "phone"))) return u;
        return null;
    }

    private JsonObject user(String uid) {
        JsonObject u = uid == null ? null : users.get(uid);
        if (u == null) throw new Fail(1, "用户不存在");
        return u;
    }

    private JsonObject visitor(String fid) {
        JsonObject v = fid == null ? null : visitors.get(fid);
        if (v == null) throw new Fail(1, "访客不存在");
        return v;
    }

    private String nick(String uid) {
        return str(users.get(uid), "nickname");
    }

    private JsonElement photo(String uid) {
        JsonObject u = users.get(uid);
        return u == null || !u.has("photo") ? JsonNull.INSTANCE : u.get("photo");
    }

    /** The user as the app sees it: no password, age derived from the birthday. */
    private static JsonObject userOut(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("loginpwd");
        o.addProperty("age", age(str(u, "birthday")));
        return o;
    }

    private static String age(String birthday) {
        try {
            return "" + Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Users whose teacher number is this phone. */
    private List<JsonObject> students(String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users.values()) if (!phone.isEmpty() && phone.equals(str(u, "teacher_num"))) out.add(u);
        return out;
    }

    private JsonObject addRecord(String uid, String type, Map<String, String> p, String date) {
        JsonObject r = obj("id", id(), "uid", uid, "type", type, "height", str(p, "height"), "weight", need(p, "weight"),
                "age", str(p, "age"), "sex", str(p, "sex"), "date", date.isEmpty() ? now() : date, "bleData", str(p, "bleData"));
        records.add(r);
        return r;
    }

    private static String day(JsonObject r) {
        String d = str(r, "date");
        return d.length() > 10 ? d.substring(0, 10) : d;
    }

    private List<JsonObject> recordsOf(String uid, String type, boolean newestFirst) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) if (str(r, "uid").equals(uid) && str(r, "type").equals(type)) out.add(r);
        out.sort((x, y) -> newestFirst ? str(y, "date").compareTo(str(x, "date")) : str(x, "date").compareTo(str(y, "date")));
        return out;
    }

    private JsonElement latest(String uid, String type) {
        List<JsonObject> l = recordsOf(uid, type, true);
        return l.isEmpty() ? JsonNull.INSTANCE : l.get(0);
    }

    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int index = 0, size = 15;
        try { index = Integer.parseInt(str(p, "pageIndex")); } catch (NumberFormatException ignored) { }
        try { size = Integer.parseInt(str(p, "pageSize")); } catch (NumberFormatException ignored) { }
        JsonArray a = new JsonArray();
        for (int i = index * size; i >= 0 && i < all.size() && i < (index + 1) * size; i++) a.add(all.get(i));
        return a;
    }

    private JsonObject newPost(String uid, String content, String isopen, String location, JsonArray images) {
        JsonObject t = obj("id", id(), "uid", uid, "content", content, "isopen", isopen, "location", location, "add_time", now(), "title", "");
        t.add("image", images);
        posts.put(str(t, "id"), t);
        return t;
    }

    private static boolean visible(JsonObject t, String viewer) {
        return "1".equals(str(t, "isopen")) || str(t, "uid").equals(viewer);
    }

    /** A post as the app's Tiezi, seen by viewer: counts as Strings, flags as ints, image an array. */
    private JsonObject tiezi(JsonObject t, String viewer) {
        String id = str(t, "id"), author = str(t, "uid");
        int zans = 0, pinglun = 0;
        for (String l : likes) if (l.startsWith(id + "/")) zans++;
        for (JsonObject c : comments) if (str(c, "tid").equals(id)) pinglun++;
        JsonObject o = obj("id", id, "uid", author, "nickname", nick(author), "content", str(t, "content"), "add_time", str(t, "add_time"),
                "location", str(t, "location"), "title", str(t, "title"), "type", "1", "html_url", root + "/page/tiezi/" + id,
                "isopen", str(t, "isopen"), "zan_num", "" + zans, "pinglun_num", "" + pinglun);
        o.add("photo", photo(author));
        o.addProperty("iszan", likes.contains(id + "/" + viewer) ? 1 : 0);
        o.addProperty("iscollect", collects.contains(viewer + "/" + id) ? 1 : 0);
        o.addProperty("isconcern", follows.contains(viewer + "/" + author) ? 1 : 0);
        o.add("image", t.getAsJsonArray("image").deepCopy());
        return o;
    }

    private JsonObject article(String id) {
        for (JsonElement e : data.getAsJsonArray("articles")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private String articleUrl(JsonObject a) {
        return root + "/page/article/" + str(a, "id");
    }

    private JsonArray images(JsonObject a) {
        JsonArray out = new JsonArray();
        if (a.has("image")) for (JsonElement e : a.getAsJsonArray("image")) out.add(e.getAsString().startsWith("/") ? root + e.getAsString() : e.getAsString());
        return out;
    }

    /** An article as a Tiezi of type "2", which the app opens on its html_url. */
    private JsonObject articleTiezi(JsonObject a) {
        JsonObject o = obj("id", str(a, "id"), "uid", "0", "nickname", nick("0"), "title", str(a, "title"), "content", str(a, "summary"),
                "add_time", str(a, "add_time"), "type", "2", "html_url", articleUrl(a), "isopen", "1", "location", "", "zan_num", "0", "pinglun_num", "0");
        o.add("photo", JsonNull.INSTANCE);
        o.addProperty("iszan", 0);
        o.addProperty("iscollect", 0);
        o.addProperty("isconcern", 0);
        o.add("image", images(a));
        return o;
    }

    private JsonObject message(String to, String kind, String from, String tid, String... extra) {
        JsonObject m = obj("to", to, "kind", kind, "from_uid", from, "tid", tid, "add_date", now());
        for (int i = 0; i + 1 < extra.length; i += 2) m.addProperty(extra[i], extra[i + 1]);
        m.addProperty("read", false);
        return m;
    }

    /** Reads the strings of a PHP-serialized array, e.g. a:2:{i:0;s:3:"abc";i:1;s:2:"de";}. */
    static List<String> unserialize(String s) {
        List<String> out = new ArrayList<>();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        String ascii = new String(b, StandardCharsets.ISO_8859_1);
        for (int i = ascii.indexOf("s:"); i >= 0; i = ascii.indexOf("s:", i)) {
            int colon = ascii.indexOf(':', i + 2);
            int len = colon < 0 ? -1 : Integer.parseInt(ascii.substring(i + 2, colon));
            if (len < 0 || colon + 2 + len > b.length || ascii.charAt(colon + 1) != '"') throw new Fail(1, "图片参数错误");
            out.add(new String(b, colon + 2, len, StandardCharsets.UTF_8));
            i = colon + 2 + len + 2;
        }
        return out;
    }
}
