// Stand-in for the app's backend server (see the class comment); not the real backend.
package stub.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's backend: every {@code https://<host>/index.php/<path>} the app calls,
 * whatever the host. Paths are matched on the part after {@code index.php/}, case-insensitively.
 * Answers come from an in-memory store seeded from {@code seed.json}; what the app sends is kept
 * and shows up in later answers. Images, videos and pages it names are plain placeholders it
 * serves itself under {@code /files/}, with URLs built from the request's own Host.
 * Only the JDK HTTP server and Gson are used. Nothing here marks an order paid.
 * Run: {@code java -cp <classes>:<gson> stub.server.BackendServer [port]} from the project root
 * (default port 8808, loopback only); SMS codes it would have texted are printed to stdout.
 */
public class BackendServer {
    private static final Set<String> NO_AUTH = new HashSet<>(Arrays.asList(("answer/answer_detail answer/search_topic "
            + "answer/topic forumjy/forumjy_search forumjy/topic_article index/get_advering_info login/edit_phnoe "
            + "login/is_name_exist login/login login/login_zhucev7_1 login/login_zhucev7_2 login/login_zhucev7_3 "
            + "paywx/massage ques/add_all_ti ques/add_keep ques/add_tk2 ques/allpingjia ques/allreply ques/del_keep2 "
            + "ques/get_bk_dq ques/get_bk_sc ques/get_dq ques/get_exam_list ques/get_sc ques/get_user_info "
            + "ques/get_user_sc ques/get_zy ques/is_keep system/get_search user/new_edit_pic version/get_fen_img").split(" ")));

    private final HttpServer http;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, JsonObject> ids = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private JsonObject cfg;
    private int seq = 100000;

    /** One request: normalised path, its form/query parameters, caller's user id and host. */
    private static class Request {
        String path, host, uid;
        Map<String, String> params = new HashMap<>();

        String param(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8808);
        System.out.println("Backend stand-in listening at " + s.baseUrl());
    }

    /** Starts a fresh stand-in (its own store) on 127.0.0.1:port; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private BackendServer(int port) throws Exception {
        File f = new File("stubs/server/seed.json");
        InputStream in = f.exists() ? Files.newInputStream(f.toPath()) : BackendServer.class.getResourceAsStream("/seed.json");
        if (in == null) throw new java.io.FileNotFoundException("stubs/server/seed.json (run from the project root)");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(r).getAsJsonObject();
            cfg = seed.remove("cfg").getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet())
                for (JsonElement row : e.getValue().getAsJsonArray()) put(e.getKey(), row.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    // ---------------------------------------------------------------- transport

    private synchronized void serve(HttpExchange ex) {
        try {
            Request q = new Request();
            q.host = ex.getRequestHeaders().getFirst("Host");
            if (q.host == null) q.host = "127.0.0.1:" + http.getAddress().getPort();
            String raw = ex.getRequestURI().getRawPath();
            int apiAt = raw.indexOf("index.php/");
            if (raw.startsWith("/files/")) {
                file(ex, raw.substring(7));
                return;
            }
            String path = apiAt < 0 ? "" : dec(raw.substring(apiAt + 10)).replaceAll("^/+", "").trim().toLowerCase();
            if (apiAt < 0 || path.contains(".html") || path.startsWith("index/teacher") || path.startsWith("answer/push1")) {
                send(ex, 200, "text/html; charset=utf-8", htmlPage(path.isEmpty() ? raw : path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            q.path = path;
            form(q, ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(q, body, ct.substring(ct.indexOf("boundary=") + 9));
            else form(q, new String(body, StandardCharsets.UTF_8));
            String auth = ex.getRequestHeaders().getFirst("A-uthorization");
            String tok = auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "").trim();
            q.uid = tokens.get(tok);
            JsonObject res;
            if (q.uid == null && !NO_AUTH.contains(path)) res = obj("ret", "404", "status", "-100", "mas", "登陆已过期!!1", "msg", "已在其他设备登录");
            else {
                if (q.uid == null) q.uid = first(q.param("uid"), q.param("user_id"));
                try {
                    res = handle(q);
                } catch (RuntimeException e) {
                    res = err("参数有误: " + e.getMessage());
                }
            }
            String json = new GsonBuilder().serializeNulls().create().toJson(res).replace("\"files/", "\"http://" + q.host + "/files/");
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void form(Request q, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.params.put(dec(kv.substring(0, eq)).trim(), dec(kv.substring(eq + 1)));
        }
    }

    /** Text parts become parameters; file parts are kept and the parameter holds their files/ URL. */
    private void multipart(Request q, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd), data = part.substring(headEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name"), fn = attr(head, "filename");
            if (name == null) continue;
            if (fn == null) q.params.put(name.trim(), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            else {
                String key = "up" + (++seq) + ".png";
                uploads.put(key, data.getBytes(StandardCharsets.ISO_8859_1));
                q.params.put(name.trim(), "files/" + key);
            }
        }
    }

    private static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** Placeholder files: uploads as sent, else a solid PNG, a stub MP4 or a small page. */
    private void file(HttpExchange ex, String name) throws Exception {
        byte[] b = uploads.get(name);
        if (b != null) send(ex, 200, "image/png", b);
        else if (name.endsWith(".mp4"))
            send(ex, 200, "video/mp4", new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'});
        else if (name.endsWith(".html")) send(ex, 200, "text/html; charset=utf-8", htmlPage(name).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "image/png", png(0x3B98F7 ^ (name.hashCode() & 0x7F7F7F)));
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) raw.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(deflated)) {
            deflater.write(raw.toByteArray());
        }
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String htmlPage(String what) {
        return "<html><head><meta charset='utf-8'></head><body><h3>" + what.replace("<", "") + "</h3><p>placeholder page</p></body></html>";
    }

    // ---------------------------------------------------------------- store

    private List<JsonObject> tableRows(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** What a table holds now, for the tests that check what the app sent. */
    public String rows(String table) {
        return tableRows(table).toString();
    }

    private JsonObject put(String table, JsonObject row) {
        tableRows(table).add(row);
        if (row.has("id")) ids.put(str(row, "id"), row);
        return row;
    }

    /** New row with a fresh id (unique across all tables) and the given fields. */
    private JsonObject add(String table, Object... kv) {
        JsonObject r = obj(kv);
        if (!r.has("id")) r.addProperty("id", String.valueOf(++seq));
        return put(table, r);
    }

    private void del(String table, Predicate<JsonObject> p) {
        for (JsonObject r : tableRows(table)) if (p.test(r)) ids.remove(str(r, "id"));
        tableRows(table).removeIf(p);
    }

    private List<JsonObject> where(String table, String k, String v) {
        return where(table, r -> str(r, k).equals(v));
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return tableRows(table).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject row(String id) {
        JsonObject r = ids.get(id);
        return r == null ? new JsonObject() : r;
    }

    private static String str(JsonObject r, String k) {
        JsonElement e = r == null ? null : r.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(String... v) {
        for (String x : v) if (x != null && !x.isEmpty()) return x;
        return "";
    }

    private static JsonObject obj(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) r.add((String) kv[i], toJson(kv[i + 1]));
        return r;
    }

    private static JsonElement toJson(Object v) {
        if (v instanceof JsonElement) return ((JsonElement) v).deepCopy();
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(toJson(x));
            return a;
        }
        return new JsonPrimitive(v == null ? "" : String.valueOf(v));
    }

    /** Copy of a row with extra fields set. */
    private static JsonObject with(JsonObject r, Object... kv) {
        JsonObject c = r.deepCopy();
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) c.add(e.getKey(), e.getValue());
        return c;
    }

    /** An empty page of a paged list comes as null: the app's lists show their empty state (暂无数据, the 无消息 image) only for a null page. */
    private static Object orNull(List<?> l) {
        return l.isEmpty() ? JsonNull.INSTANCE : l;
    }

    private static <T> List<T> page(List<T> l, String p, int size) {
        int n = Math.max(1, p.matches("\\d+") ? Integer.parseInt(p) : 1);
        return l.subList(Math.min(l.size(), (n - 1) * size), Math.min(l.size(), n * size));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String fmt(String secs, String pattern) {
        long v = secs.matches("\\d+") ? Long.parseLong(secs) * 1000 : System.currentTimeMillis();
        return new SimpleDateFormat(pattern).format(new Date(v));
    }

    private static String fmt(String secs) {
        return fmt(secs, "yyyy-MM-dd HH:mm");
    }

    // ---------------------------------------------------------------- answers

    private static JsonObject ok(Object info) {
        return obj("ret", "200", "mas", "操作成功", "info", info);
    }

    private static JsonObject status(Object res) {
        return obj("status", "1", "msg", "OK", "res", res);
    }

    private static JsonObject ack() {
        return obj("ret", "200", "status", "1", "mas", "操作成功", "msg", "操作成功");
    }

    private static JsonObject err(String m) {
        return obj("ret", "400", "status", "0", "mas", m, "msg", m);
    }

    private JsonObject user(String id) {
        return id.isEmpty() ? new JsonObject() : where("users", "id", id).stream().findFirst().orElse(new JsonObject());
    }

    private JsonObject byPhone(String phone) {
        return where("users", "phnoe", phone).stream().findFirst().orElse(null);
    }

    private String school(JsonObject u, String k) {
        return str(row(str(u, k)), "name");
    }

    /** Comment-list user block. */
    private JsonObject commentUser(String uid) {
        JsonObject u = user(uid);
        return obj("userId", uid, "userName", str(u, "u_name"), "img", str(u, "u_pic"), "sc_name", school(u, "s_id"), "type_name", str(u, "type_name"));
    }

    private int zan(String id) {
        int n = 0;
        for (JsonObject l : where("likes", "tid", id)) n += str(l, "v").equals("1") ? 1 : -1;
        return n;
    }

    private String isZan(String id, String uid) {
        for (JsonObject l : where("likes", "tid", id)) if (str(l, "uid").equals(uid)) return str(l, "v");
        return "0";
    }

    /** add_zan / add_cai: type 2 withdraws, anything else sets like (1) or dislike (2). */
    private JsonObject like(String id, String uid, boolean up, String type) {
        del("likes", l -> str(l, "tid").equals(id) && str(l, "uid").equals(uid));
        if (!type.equals("2")) add("likes", "tid", id, "uid", uid, "v", up ? "1" : "2");
        return ack();
    }

    private List<JsonObject> tops(String tid) {
        List<JsonObject> l = where("comments", c -> str(c, "tid").equals(tid) && str(c, "pid").equals("0"));
        l.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        return l;
    }

    /** desc_type "1" (按热度) lists the most-liked comments first; any other value keeps newest first. */
    private List<JsonObject> tops(String tid, String desc) {
        List<JsonObject> l = tops(tid);
        if (desc.equals("1")) l.sort((a, b) -> zan(str(b, "id")) - zan(str(a, "id")));
        return l;
    }

    private List<JsonObject> replies(String cid) {
        return where("comments", "pid", cid);
    }

    /** A comment in the shape of the comment/reply list beans. */
    private JsonObject commentJson(JsonObject c, String me) {
        String id = str(c, "id");
        JsonObject r = obj("commenId", id, "id", id, "text", str(c, "text"), "info", str(c, "text"), "createTime", fmt(str(c, "time")),
                "time", fmt(str(c, "time")), "zanNum", zan(id), "zan", zan(id), "is_zan", isZan(id, me), "pingNum", replies(id).size(),
                "h_num", replies(id).size(), "mUser", commentUser(str(c, "uid")), "toUser", commentUser(str(c, "to")), "imgs", c.has("imgs") ? c.get("imgs") : new JsonArray());
        if (str(c, "pid").equals("0"))
            r.add("reply", toJson(replies(id).stream().map(x -> commentJson(x, me)).collect(Collectors.toList())));
        return r;
    }

    private List<JsonObject> commentsJson(List<JsonObject> l, String me) {
        return l.stream().map(c -> commentJson(c, me)).collect(Collectors.toList());
    }

    /** Old question-comment shape: info.ping[] and info.user{id:{...}} (only dead callers use it). */
    private JsonObject oldPing(String tid) {
        JsonObject users = new JsonObject();
        List<JsonObject> ping = new ArrayList<>();
        for (JsonObject c : tops(tid)) {
            String u = str(c, "uid");
            ping.add(obj("id", str(c, "id"), "ti_id", tid, "z_h_id", "0", "h_uid", u, "zan", zan(str(c, "id")), "time", fmt(str(c, "time")), "info",
                    str(c, "text"), "c_pin", "0", "status", "1", "b_uid", "", "h_id", "0", "cha", "0", "zan_type", "0"));
            users.add(u, obj("id", u, "u_name", str(user(u), "u_name"), "u_pic", str(user(u), "u_pic")));
        }
        return ok(obj("ping", ping, "user", users));
    }

    /** add_ping and friends: with p_id it is a reply (kept under the top comment), else a comment on ti_id. */
    private JsonObject comment(Request q) {
        String pid = q.param("p_id"), text = first(q.param("info"), q.param("title"));
        if (text.isEmpty()) return err("内容不能为空");
        JsonObject c;
        if (!pid.isEmpty()) {
            JsonObject to = row(pid);
            String root = str(to, "pid").equals("0") || str(to, "pid").isEmpty() ? pid : str(to, "pid");
            c = add("comments", "tid", str(row(root), "tid"), "pid", root, "uid", q.uid, "to", str(to, "uid"), "text", text, "time", now());
        } else c = add("comments", "tid", q.param("ti_id"), "pid", "0", "uid", q.uid, "to", "", "text", text, "time", now());
        JsonObject r = ack();
        r.add("info", obj("id", str(c, "id"), "h_uid", q.uid, "ti_id", str(c, "tid"), "info", text, "time", fmt(now())));
        return r;
    }

    private JsonObject post(JsonObject p, String me) {
        String id = str(p, "id"), uid = str(p, "uid");
        JsonArray imgs = p.has("images") ? p.getAsJsonArray("images") : new JsonArray();
        String thumb = imgs.size() > 0 ? imgs.get(0).getAsString() : "";
        JsonObject r = obj("commenId", id, "id", id, "title", str(p, "title"), "content", str(p, "content"), "authName", str(user(uid), "u_name"),
                "authId", uid, "authImg", str(user(uid), "u_pic"), "addtime", fmt(str(p, "time"), "yyyy-MM-dd HH:mm:ss"), "updatetime", fmt(str(p, "time"), "yyyy-MM-dd HH:mm:ss"),
                "sc_name", school(user(uid), "s_id"), "type_name", str(p, "type_name"), "ping_num", where("comments", "tid", id).size(),
                "thumb", thumb, "img", thumb, "images", imgs, "topic", str(row(str(p, "topic_id")), "topic"), "topic_id", str(p, "topic_id"),
                "zanNum", zan(id), "is_zan", isZan(id, me), "read_num", first(str(p, "read_num"), "0"));
        if (imgs.size() == 0) r.add("images", JsonNull.INSTANCE); // a post without images has a null image list
        return r;
    }

    private List<JsonObject> posts(Predicate<JsonObject> f, String me) {
        List<JsonObject> l = where("posts", f);
        l.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        return l.stream().map(p -> post(p, me)).collect(Collectors.toList());
    }

    private JsonObject plate(JsonObject p) {
        return with(p, "num", where("posts", "plate", str(p, "id")).size());
    }

    private JsonObject art(JsonObject a, String me) {
        String id = str(a, "id");
        return with(a, "title", first(str(a, "title"), str(a, "name")), "school_name", str(row(str(a, "school_id")), "name"), "ping_num", where("comments", "tid", id).size(),
                "guan_num", where("cares", "tid", id).size(), "is_care", where("cares", c -> str(c, "tid").equals(id) && str(c, "uid").equals(me)).isEmpty() ? "0" : "1");
    }

    private List<JsonObject> tec(String id) {
        JsonObject t = row(id);
        return t.has("name") ? Arrays.asList(obj("id", id, "name", str(t, "name"), "pic", str(t, "pic"))) : new ArrayList<>();
    }

    private JsonObject course(JsonObject c) {
        return with(c, "ming_shi_id", tec(str(c, "teacher")), "teacher_id", tec(str(c, "teacher")), "is_wk_kc", "2", "sprt_id", str(c, "sort_id"));
    }

    private List<JsonObject> courses(Predicate<JsonObject> f) {
        return where("courses", f).stream().map(this::course).collect(Collectors.toList());
    }

    private JsonObject prod(JsonObject p) {
        return with(p, "cid", str(p, "id"), "ming_shi_id", tec(str(p, "teacher")), "is_wk_kc", str(p, "is_sp").equals("1") ? "1" : "0",
                "jia_ge", str(p, "xian_price"), "sort_id", "2", "course_id", first(str(p, "course_id"), "0"));
    }

    private List<JsonObject> prods(Predicate<JsonObject> f) {
        return where("products", f).stream().map(this::prod).collect(Collectors.toList());
    }

    private boolean owns(String uid, String course) {
        JsonObject c = row(course);
        return str(c, "sort_id").equals("1") || str(user(uid), "kc").contains("\"" + course + "\"");
    }

    private JsonObject order(JsonObject od) {
        List<JsonObject> items = new ArrayList<>();
        double total = 0;
        for (JsonElement e : od.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject(), p = row(str(it, "id"));
            total += Double.parseDouble(first(str(p, "xian_price"), "0")) * Integer.parseInt(first(str(it, "num"), "1"));
            items.add(obj("id", str(it, "id"), "pic", str(p, "pic"), "name", str(p, "name"), "xian_price", str(p, "xian_price"), "yun_price",
                    str(p, "yun_price"), "ding", str(od, "id"), "num", str(it, "num"), "ping_id", str(it, "ping_id"), "ping", str(it, "ping_id").isEmpty() ? "0" : "1"));
        }
        return with(od, "time", fmt(str(od, "time")), "info", items, "zong_price", String.format("%.2f", total), "ping_id", "", "num", items.size());
    }

    private JsonObject qaUser(JsonObject q) {
        JsonObject u = user(str(q, "uid"));
        return obj("user_pic", str(u, "u_pic"), "user_name", str(u, "u_name"), "bk_school", school(u, "bk_id"), "type_name", str(u, "type_name"),
                "add_time", str(q, "time"), "title", str(q, "title"));
    }

    /** A question put to a teacher or senior (RMDYBean row). */
    private JsonObject rmdy(JsonObject q) {
        return with(qaUser(q), "answer_id", str(q, "id"), "id", str(q, "id"), "answer_type", str(q, "kind"), "answer", str(q, "answer"), "answer_img",
                q.has("imgs") ? q.get("imgs") : new JsonArray(), "tec_pic", str(row(str(q, "to")), "pic"), "tec_name", str(row(str(q, "to")), "name"));
    }

    /** A quick question with its replies (KWKDBean row / WDContentBean res). */
    private JsonObject kwkd(JsonObject q) {
        JsonObject t = row(str(q, "title_id"));
        List<JsonObject> ans = where("qa", "pid", str(q, "id")).stream().map(this::qaUser).collect(Collectors.toList());
        String data = t.has("data") ? t.getAsJsonObject("data").entrySet().stream().map(e -> e.getValue().getAsString() + "@@").collect(Collectors.joining()) : "";
        return with(qaUser(q), "answer_id", str(q, "id"), "id", str(q, "id"), "answer", ans, "answer_count", ans.size(), "title_name", str(t, "name"),
                "title_data", data, "title_sort", str(q, "title_sort"), "title_type_list", str(t, "pname"), "pic", "", "url", "");
    }

    private List<JsonObject> qas(Predicate<JsonObject> f) {
        List<JsonObject> l = where("qa", f);
        l.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        return l;
    }

    /** Question in the hand-parsed list shape; data keeps lower-case keys, Gson beans also get upper-case ones. */
    private JsonObject ques(JsonObject q, boolean gsonBean) {
        JsonObject r = with(q, "ti_id", str(q, "id"), "typeid", str(q, "sec"), "time", "", "ti_shu", "1", "ping_num", where("comments", "tid", str(q, "id")).size());
        return gsonBean ? upper(r) : r;
    }

    /** Adds upper-case copies of the option keys in data, for beans whose option fields are A..E. */
    private static JsonObject upper(JsonObject r) {
        JsonObject d = r.getAsJsonObject("data");
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(d.entrySet())) d.add(e.getKey().toUpperCase(), e.getValue());
        return r;
    }

    private JsonObject tiType(String bank, String uid) {
        List<JsonObject> sets = new ArrayList<>();
        for (JsonObject set : where("sets", "bank", bank)) {
            int all = 0;
            JsonArray z = new JsonArray();
            for (JsonElement e : set.getAsJsonArray("z_type")) {
                JsonObject sec = e.getAsJsonObject();
                int n = where("questions", "sec", str(sec, "id")).size();
                all += n;
                z.add(with(sec, "zong", n, "zuo", "0", "yizuo", "0", "xishu", "1", "ti_ping_num", "0", "status", "1", "pic", str(set, "pic"),
                        "pai", "1", "ban_ben", "1", "jianjie", "", "type_id", str(sec, "id"), "uTypeId", str(set, "id")));
            }
            sets.add(with(set, "z_type", z, "zong", all, "zuo", "0", "yizuo", "0", "xishu", "1", "ti_ping_num", "0", "pid", "0", "status", "1",
                    "pai", "1", "ban_ben", "1", "type_id", str(set, "id")));
        }
        return ok(obj("version", "1", "fen", first(str(user(uid), "fen"), "0"), "u_type", sets));
    }

    private JsonObject exam(JsonObject e) {
        return with(e, "type", str(e, "kind"), "zong", where("questions", "sec", str(e, "id")).size(), "ti_ping_num",
                where("comments", "tid", str(e, "id")).size(), "des", str(e, "name"), "xishu", "1", "yizuo", "0", "fen", false);
    }

    /** The national ranking of an exam: each user's first attempt only, best score first. */
    private List<JsonObject> ranking(String nameId) {
        Set<String> ranked = new HashSet<>();
        List<JsonObject> l = where("results", r -> str(r, "name_id").equals(nameId) && ranked.add(str(r, "uid")));
        l.sort((a, b) -> Double.compare(Double.parseDouble(first(str(b, "fenshu"), "0")), Double.parseDouble(first(str(a, "fenshu"), "0"))));
        return l;
    }

    private JsonObject result(JsonObject r) {
        JsonObject u = user(str(r, "uid"));
        List<JsonObject> rank = ranking(str(r, "name_id")); // a later attempt shows the place its user holds
        return with(r, "paiming", rank.indexOf(rank.stream().filter(x -> str(x, "uid").equals(str(r, "uid"))).findFirst().orElse(null)) + 1, "u_name", str(u, "u_name"), "u_pic", str(u, "u_pic"),
                "user_id", str(r, "uid"), "ti_name", str(row(str(r, "name_id")), "name"));
    }

    private JsonObject token(JsonObject u) {
        String id = str(u, "id"), tk = Long.toHexString(new Random().nextLong()) + id;
        tokens.values().removeIf(id::equals);
        tokens.put(tk, id);
        JsonObject ui = with(u, "rand", id, "reg_type", "0", "status", "1", "yu_bao_ming", first(str(u, "s_id"), "0"), "xinxi", "1", "kc", "");
        return ok(obj("token", obj("access_token", tk, "refresh_token", tk, "expires", "7200", "refreshTokenExpires", "2592000"), "user_info", ui, "rand", id));
    }

    /** Checks, and uses up, the SMS code last issued for the phone. */
    private boolean code(String phone, String code) {
        return !code.isEmpty() && codes.remove(phone, code);
    }

    private void set(JsonObject r, Request q, String... keys) {
        for (String k : keys) if (q.params.containsKey(k)) r.addProperty(k, q.param(k));
    }

    /** Days until the exam date, rolled on to the same day of a coming year once it has passed. */
    private int daysTo(String date) {
        try {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            while (c.getTimeInMillis() < System.currentTimeMillis() - 86400000L) c.add(java.util.Calendar.YEAR, 1);
            return (int) Math.max(0, (c.getTimeInMillis() - System.currentTimeMillis()) / 86400000L + 1);
        } catch (Exception e) {
            return 0;
        }
    }

    private JsonObject dk(JsonObject d, String me) {
        JsonObject u = user(str(d, "uid"));
        String id = str(d, "id");
        return obj("id", id, "user_id", str(d, "uid"), "u_name", str(u, "u_name"), "u_pic", str(u, "u_pic"), "content", str(d, "content"),
                "add_time", fmt(str(d, "time")), "dk_date", str(d, "dk_date"), "hx_num", where("likes", "tid", id).size(), "is_hx", isZan(id, me).equals("0") ? "0" : "1");
    }

    // ---------------------------------------------------------------- per-path handlers

    private JsonObject handle(Request q) {
        q.params.replaceAll((k, v) -> v.replaceFirst("^https?://[^/]+/files/", "files/"));
        String me = q.uid, path = q.path, mod = path.replaceAll("/.*", ""), act = path.replaceAll(".*/", "");
        JsonObject u = user(me);
        // Families shared by many modules: comments, replies, likes, deletions.
        if (act.equals("p_d_zan")) return with(like(q.param("p_id"), me, true, "1"), "info", "");
        if (act.matches("add_(zan|cai)(_jy)?") && !mod.equals("shop"))
            return like(q.param("p_id"), me, act.startsWith("add_zan"), q.param("type"));
        if (act.matches("add_ping1?|add_zt_ping|add_[a-z]+_ping|addreply|pinglun_hf")) {
            if (act.equals("pinglun_hf")) q.params.put("p_id", q.param("pl_id"));
            return comment(q);
        }
        if (act.equals("ti_pinglun") && !mod.equals("forumsc")) return oldPing(q.param("ti_id"));
        if (act.matches("ti_pinglun1?|zt_pinglun|[a-z]+_pinglun") && !mod.equals("shop"))
            return ok(orNull(commentsJson(page(tops(q.param("ti_id"), q.param("desc_type")), q.param("p"), 10), me)));
        if (act.endsWith("_all_reply") && !act.startsWith("get_")) return ok(Arrays.asList(commentJson(row(q.param("phd")), me)));
        if (act.equals("get_all_reply")) return ok(commentsJson(replies(q.param("id")), me));
        if (path.startsWith("comment/del_")) {
            String id = q.param("id");
            if (!str(row(id), "uid").equals(me)) return err("只能删除自己的评论");
            del("comments", c -> str(c, "id").equals(id) || str(c, "pid").equals(id));
            return ack();
        }
        if (act.equals("get_ti_bufen_list")) {
            List<JsonObject> l = where("questions", "sec", q.param("ti_id")).stream().map(x -> ques(x, false)).collect(Collectors.toList());
            JsonObject r = ok(obj("list", l));
            r.add("res", toJson(l));
            return r;
        }
        if (act.equals("ti_type_list")) return tiType(mod, me);
        if (act.equals("article_read_num")) {
            JsonObject p = row(q.param("article_id"));
            p.addProperty("read_num", String.valueOf(Integer.parseInt(first(str(p, "read_num"), "0")) + 1));
            return ack();
        }
        switch (path) {
            // ------------------------------------------------ account
            case "login/login": {
                JsonObject x = byPhone(first(q.param("name"), q.param("phnoe")));
                if (x == null) return err("此账户未注册");
                if (q.param("type").equals("1") ? !code(str(x, "phnoe"), q.param("code")) : !str(x, "pass").equals(q.param("pass")))
                    return err(q.param("type").equals("1") ? "验证码错误" : "账号或密码错误");
                if (x.has("step")) return obj("ret", "400", "mas", "资料未完善", "info", obj("rand", str(x, "step"), "id", str(x, "id")));
                return token(x);
            }
            case "paywx/massage": {
                String phone = q.param("phnoe");
                boolean known = byPhone(phone) != null;
                if (q.param("type").equals("1") == known || phone.isEmpty())
                    return obj("ret", "404", "status", "0", "mas", known ? "该手机号已注册" : "此账户未注册", "msg", known ? "该手机号已注册" : "此账户未注册");
                String c = String.format("%06d", new Random().nextInt(1000000));
                codes.put(phone, c);
                System.out.println("[backend stand-in] SMS code for " + phone + ": " + c);
                return with(ack(), "info", new JsonObject());
            }
            case "login/login_zhucev7_1":
                if (byPhone(q.param("phnoe")) != null) return err("该手机号已注册");
                if (!code(q.param("phnoe"), q.param("code"))) return err("验证码错误");
                return ok(obj("rand", str(add("users", "phnoe", q.param("phnoe"), "pass", q.param("pass"), "u_name", "", "u_pic", "", "sex", "1",
                        "is_ws", "0", "type_name", "考生", "step", "1", "kc", new JsonArray(), "detail", ""), "id")));
            case "login/login_zhucev7_2":
            case "login/save_user_ybm":
            case "user/add_yu_bao_mingv7":
            case "mnks/add_ticket": {
                JsonObject x = path.equals("mnks/add_ticket") ? add("tickets", "uid", me, "ti_id", q.param("ti_id"))
                        : path.endsWith("v7_2") ? user(q.param("id")) : user(first(q.param("uid"), me));
                if (!x.has("id") || path.endsWith("v7_2") && !x.has("step")) return err("用户不存在");
                set(x, q, "di_qu", "s_id", "z_id", "bk_id", "time");
                if (path.endsWith("v7_2")) x.addProperty("step", "2");
                if (path.startsWith("login/save")) x.addProperty("is_ws", "1");
                return ack();
            }
            case "login/login_zhucev7_3": {
                JsonObject x = user(q.param("id"));
                if (!x.has("step") || q.param("u_name").isEmpty()) return err("请完善资料");
                set(x, q, "sex", "u_pic", "u_name");
                x.remove("step");
                x.addProperty("is_ws", str(x, "di_qu").isEmpty() ? "0" : "1");
                return token(x);
            }
            case "login/is_name_exist":
                return where("users", x -> str(x, "u_name").equals(q.param("name")) && !str(x, "id").equals(me)).isEmpty()
                        ? obj("status", "1", "msg", "可用") : obj("status", "0", "msg", "此用户名已存在");
            case "login/edit_phnoe": {
                JsonObject x = byPhone(q.param("phnoe"));
                if (x == null || !code(q.param("phnoe"), q.param("code"))) return err("验证码错误");
                x.addProperty("pass", q.param("c_pass"));
                return ack();
            }
            case "user/new_edit_pic":
                return ok(obj("src", q.param("pic")));
            case "user/edit_pic":
                if (q.param("pic").isEmpty()) return err("请选择图片");
                u.addProperty("u_pic", q.param("pic"));
                return ok(obj("src", q.param("pic")));
            case "user/edit_user":
                q.params.values().removeIf(String::isEmpty);
                set(u, q, "u_name", "sex");
                return ack();
            case "user/edit_pass":
                if (!str(u, "pass").equals(q.param("cpass"))) return err("原密码错误");
                u.addProperty("pass", q.param("pass"));
                return with(ack(), "mas", "修改成功");
            case "user/new_edit_pass":
                if (!code(str(u, "phnoe"), q.param("code"))) return err("验证码错误");
                u.addProperty("pass", q.param("pass"));
                return with(ack(), "msg", "修改成功");
            case "user/add_user_detail":
                u.addProperty("detail", q.param("detail"));
                return ack();
            case "user/get_user_info": {
                int[] countByType = new int[5];
                for (JsonObject od : where("orders", "uid", me)) if (str(od, "type").matches("[1-4]")) countByType[Integer.parseInt(str(od, "type"))]++;
                return ok(with(u, "pass", "", "yu_bao_xiao", school(u, "s_id"), "yu_bao_xiao_url", "files/page.html", "yu_bao_time", str(u, "time"),
                        "order_num", obj("num1", countByType[1], "num2", countByType[2], "num3", countByType[3], "num4", countByType[4]), "kc", ""));
            }
            case "ques/get_user_info": {
                JsonObject x = user(q.param("id"));
                return status(obj("id", q.param("id"), "u_name", str(x, "u_name"), "u_pic", str(x, "u_pic"), "sex", first(str(x, "sex"), "1"),
                        "sc_name", school(x, "s_id"), "bk_name", school(x, "bk_id"), "detail", str(x, "detail")));
            }
            case "ques/get_user_sc": {
                JsonObject x = user(q.param("id"));
                return obj("ret", "200", "status", "1", "info", obj("di_qu", str(x, "di_qu"), "s_id", str(x, "s_id"), "z_id", str(x, "z_id"), "bk_id",
                        str(x, "bk_id"), "time", first(str(x, "time"), "2025-12-20") + " 00:00:00"), "sc", obj("bk", school(x, "bk_id"), "di_qu", str(x, "di_qu")));
            }
            case "user/get_tian": {
                JsonObject ybm = obj("ybm_id", obj("z_id", str(u, "z_id"), "bk_id", str(u, "bk_id"), "s_id", str(u, "s_id"), "di_qu", str(u, "di_qu"), "time",
                        str(u, "time")), "ybm_name", obj("zy", str(row(str(u, "z_id")), "zhuan_name"), "bk", school(u, "bk_id"), "di_qu", str(u, "di_qu"), "sc", school(u, "s_id")));
                return ok(obj("tian", daysTo(str(u, "time")), "blessing", str(cfg, "blessing"), "time", str(u, "time"), "all_num",
                        where("answers", "uid", me).size(), "xiao", obj("id", me, "name", str(u, "u_name")), "ybm", ybm, "headBgImage", "files/head.png"));
            }
            case "user/get_xiaoxin_num":
                return status(obj("all_num", where("comments", "to", me).size()));
            case "version/get_share":
                return status(obj("share_title", str(cfg, "share_title"), "share_content", str(cfg, "share_content")));
            case "version/get_fen_img":
                return ok(cfg.get("fenimg"));
            case "index/get_advering_info":
                return ok(cfg.get("ad"));
            case "kechengs/get_back_image":
                return with(status(cfg.get("img")), "mas", "");
            case "ques/get_dq":
            case "ques/get_bk_dq":
                return status(where("schools", "bk", path.contains("bk") ? "1" : "0").stream().map(x -> str(x, "di_qu")).distinct()
                        .map(d -> obj("di_qu", d)).collect(Collectors.toList()));
            case "ques/get_sc":
            case "ques/get_bk_sc":
                return ok(where("schools", x -> str(x, "di_qu").equals(q.param("di_qu")) && str(x, "bk").equals(path.contains("bk") ? "1" : "0")));
            case "ques/get_zy":
                return with(status(""), "info", where("majors", "s_id", q.param("id")));
            case "ques/get_exam_list":
            case "user/get_exam_list":
                return ok(cfg.get("examTimes"));
            case "rank/rank_list":
                return status(cfg.get("ranks"));
            case "user/user_weizhi":
                u.addProperty("weizhi", q.param("weizhi"));
                return ack();
            case "problem/add_feedback":
                add("feedback", "uid", me, "title", q.param("feedback_title"), "mobile", q.param("feedback_mobile"), "type", q.param("feedback_type"), "time", now());
                return ack();
            // ------------------------------------------------ question bank
            case "shiti/ti_di_lei":
                return ok(row(q.param("id")).getAsJsonArray("z_type"));
            case "version/get_ti_fen_info":
                return ok(obj("count", where("comments", "tid", q.param("ti_id")).size()));
            case "ques/add_all_ti": {
                if (!q.param("type_1").equals("2")) add("answers", "uid", me, "tid", q.param("t_id"), "ok", q.param("is_ok"));
                List<JsonObject> all = where("answers", "tid", q.param("t_id")), mine = where("answers", a -> str(a, "tid").equals(q.param("t_id")) && str(a, "uid").equals(me));
                return obj("status", "1", "allnum", all.size(), "oknum", all.stream().filter(a -> str(a, "ok").equals("1")).count(),
                        "myallnum", mine.size(), "myerrornum", mine.stream().filter(a -> !str(a, "ok").equals("1")).count());
            }
            case "ques/add_tk2":
            case "ques/add_keep":
                add(path.equals("ques/add_tk2") ? "wrong" : "keep", "uid", me, "type_all", q.param("type_all"), "type_id", q.param("type_id"),
                        "type_pid", q.param("type_pid"), "ti_id", q.param("ti_id"));
                return ack();
            case "ques/del_keep2":
                del("keep", k -> str(k, "uid").equals(me) && str(k, "ti_id").equals(q.param("ti_id")));
                return ack();
            case "ques/is_keep":
                return where("keep", k -> str(k, "uid").equals(me) && str(k, "ti_id").equals(q.param("ti_id"))).isEmpty() ? obj("status", "0") : obj("status", "1");
            case "ques/show_tk":
            case "ques/show_keep": {
                Map<String, Map<String, List<JsonObject>>> byTypePid = new java.util.LinkedHashMap<>();
                for (JsonObject k : where(path.endsWith("tk") ? "wrong" : "keep", "uid", me))
                    for (String ti : str(k, "ti_id").split(",\\s*")) // the app sends a list's "a, b" form
                        byTypePid.computeIfAbsent(str(k, "type_pid"), x -> new java.util.LinkedHashMap<>()).computeIfAbsent(str(k, "type_id"), x -> new ArrayList<>())
                                .add(obj("id", str(k, "id"), "ti_id", ti, "type_all", str(k, "type_all")));
                List<JsonObject> res = new ArrayList<>();
                byTypePid.forEach((pid, m) -> res.add(obj("type_pid", pid, "type_id", m.entrySet().stream().map(e -> obj("type_id", e.getKey(), "ti_id", e.getValue())).collect(Collectors.toList()))));
                return status(res);
            }
            case "shiti/ti_fen":
                u.addProperty("fen", "1");
                return ack();
            case "ques/get_title": {
                JsonObject x = row(q.param("title_id"));
                List<JsonObject> a = where("answers", "tid", q.param("title_id"));
                return status(with(ques(x, true), "all_num", a.size(), "ok_num", a.stream().filter(y -> str(y, "ok").equals("1")).count()));
            }
            case "system/get_search":
                return status(where("questions", x -> !q.param("keywords").isEmpty() && str(x, "name").contains(q.param("keywords"))).stream()
                        .map(x -> { // the search rows read the options under A..E only
                            JsonObject r = ques(x, false), d = new JsonObject();
                            r.getAsJsonObject("data").entrySet().forEach(e -> d.add(e.getKey().toUpperCase(), e.getValue()));
                            r.add("data", d);
                            return r;
                        }).collect(Collectors.toList()));
            // ------------------------------------------------ exams
            case "shiti/new_ti":
            case "shiti/ti_linian_v7":
                return ok(obj("fen", "0", "z_type", where("exams", "kind", path.equals("shiti/new_ti") ? "1" : "2").stream().map(e -> with(exam(e), "is_ticket",
                        where("tickets", t -> str(t, "uid").equals(me) && str(t, "ti_id").equals(str(e, "id"))).isEmpty() ? str(e, "is_ticket") : "1")).collect(Collectors.toList())));
            case "ques/add_new_paihang": {
                JsonObject r = add("results", "uid", me, "end_time", fmt(now(), "yyyy-MM-dd HH:mm:ss"));
                set(r, q, "name_id", "fenshu", "start_time", "time", "nk_fenshu", "sh_fenshu", "wk_fenshu", "bl_fenshu", "sl_fenshu", "rw_fenshu", "ok_num", "all_num");
                return ack();
            }
            case "ques/foreachaddti":
                add("exam_answers", "uid", me, "errorti", q.param("errorti"), "okti", q.param("okti"));
                return ack();
            case "ques/paihang_list": {
                List<JsonObject> l = ranking(q.param("name_id"));
                JsonObject mine = l.stream().filter(r -> str(r, "uid").equals(me)).findFirst().orElse(null);
                return with(status(l.stream().map(this::result).collect(Collectors.toList())), "res1",
                        obj("paiming", mine == null ? "" : l.indexOf(mine) + 1, "end_time", mine == null ? "" : str(mine, "end_time")));
            }
            case "ques/get_my_detail": {
                List<JsonObject> l = where("results", r -> str(r, "uid").equals(me) && str(r, "name_id").equals(q.param("name_id")));
                JsonObject r = ids.containsKey(q.param("id")) && str(row(q.param("id")), "name_id").length() > 0 ? row(q.param("id")) : l.isEmpty() ? null : l.get(l.size() - 1);
                return r == null ? err("暂无成绩") : status(result(r));
            }
            case "ques/get_my_list": {
                List<JsonObject> l = where("results", r -> str(r, "uid").equals(me) && str(r, "name_id").equals(q.param("name_id")));
                double sum = l.stream().mapToDouble(r -> Double.parseDouble(first(str(r, "fenshu"), "0"))).sum();
                return with(status(page(l, q.param("p"), 10).stream().map(this::result).collect(Collectors.toList())), "res1",
                        obj("count", l.size(), "avg_fenshu", l.isEmpty() ? "0" : String.format("%.1f", sum / l.size())));
            }
            // ------------------------------------------------ knowledge points and documents
            case "points/get_points": // noun_num counts titles studied, points_num the days of study
                return status(obj("all_title_num", tableRows("ptitles").size(), "noun_num", where("plog", x -> str(x, "uid").equals(me) && !str(x, "title_id").isEmpty()).size(),
                        "points_num", Math.max(1, where("plog", "uid", me).stream().map(x -> str(x, "day")).distinct().count()),
                        "nonu_user_num_1", tableRows("ptitles").size(), "nonu_user_num_2", tableRows("ptitles").size(), "nonu_user_num_3", tableRows("ptitles").size(),
                        "nonu_user_num_4", tableRows("docs").size(), "down_time", first(str(u, "time"), "2026-12-19") + " 00:00:00"));
            case "points/add_document_log":
            case "points/add_nonu_title_log":
                add("plog", "uid", me, "title_id", q.param("title_id"), "title_type", q.param("title_type"), "day", fmt(now(), "yyyy-MM-dd"));
                return ack();
            case "document/get_document_type_list":
                return status(tableRows("doctypes").stream().map(d -> with(d, "u_type", where("docs", "type_id", str(d, "id")))).collect(Collectors.toList()));
            case "document/get_document_lists":
                return with(status(where("docs", "type_id", q.param("type_id"))), "document", row(q.param("type_id")));
            case "points/get_points_list":
                return status(tableRows("points"));
            case "points/get_title_list":
                return status(where("ptitles", "points_id", q.param("points_id")).stream().map(x -> with(x, "title_id", str(x, "id"), "title_type",
                        q.param("title_type"), "ping_num", where("comments", "tid", str(x, "id")).size())).collect(Collectors.toList()));
            // ------------------------------------------------ elite contest
            case "random/get_title_num":
                return obj("status", "1", "msg", "OK", "zt_count", where("jsq", "kind", "zt").size(), "lx_count", where("jsq", "kind", "lx").size());
            case "random/practice_list":
                return status(tableRows("practice").stream().map(x -> obj("id", str(x, "id"), "practice_name", str(x, "practice_name"), "title_num", // every form: one_title .. five_title
                        x.entrySet().stream().filter(e -> e.getKey().endsWith("_title")).mapToInt(e -> e.getValue().getAsJsonArray().size()).sum())).collect(Collectors.toList()));
            case "random/get_zt_list":
            case "random/get_lx_list":
            case "random/lnzt_title_list": {
                List<JsonObject> l = where("jsq", x -> str(x, "kind").equals(path.contains("lx_") ? "lx" : "zt") && (q.param("year").isEmpty() || str(x, "year").equals(q.param("year"))));
                l = path.contains("lnzt") ? l.subList(0, Math.min(l.size(), Integer.parseInt(first(q.param("num").replaceAll("\\D", ""), "10")))) : page(l, q.param("page"), 10);
                return status(l.stream().map(x -> upper(with(x, "ti_status", "0", "click_da_an", ""))).collect(Collectors.toList()));
            }
            case "random/new_year_num":
                return status(obj("num", Arrays.asList(obj("num", "2", "title_num", "2题"), obj("num", "4", "title_num", "4题")), "year",
                        where("jsq", "kind", "zt").stream().map(x -> str(x, "year")).distinct().map(y -> obj("num", y, "year_num", y + "年")).collect(Collectors.toList())));
            case "random/practice_title_list": {
                JsonObject r = row(q.param("practice_id")).deepCopy();
                r.addProperty("status", "1");
                r.addProperty("msg", "OK");
                return r;
            }
            // ------------------------------------------------ target school, check-in
            case "ques/get_school_article":
                return status(where("articles", "school_id", q.param("school_id")).stream().map(a -> art(a, me)).collect(Collectors.toList()));
            case "ques/article_school_detail":
                return status(art(row(q.param("article_id")), me));
            case "forumsc/forumsc_detail":
                return ok(art(row(q.param("id")), me));
            case "forumsc/p_d_guan":
                del("cares", c -> str(c, "tid").equals(q.param("p_id")) && str(c, "uid").equals(me));
                add("cares", "tid", q.param("p_id"), "uid", me);
                return ack();
            case "forumsc/cancel_guan":
                del("cares", c -> str(c, "tid").equals(q.param("p_id")) && str(c, "uid").equals(me));
                return ack();
            case "forumsc/get_my_care":
                return ok(obj("userId", me, "userName", str(u, "u_name"), "img", str(u, "u_pic"), "collect",
                        where("cares", "uid", me).stream().map(c -> art(row(str(c, "tid")), me)).collect(Collectors.toList())));
            case "dklog/add_dk_start": {
                List<JsonObject> l = where("dk", x -> true);
                l.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
                JsonObject today = where("dk", x -> str(x, "uid").equals(me) && str(x, "dk_date").equals(fmt(now(), "yyyy-MM-dd"))).stream().findFirst().orElse(null);
                return obj("status", "1", "msg", "OK", "user", obj("u_pic", str(u, "u_pic"), "u_name", str(u, "u_name"), "all_dk_num", where("dk", "uid", me).size(),
                        "is_dk", today == null ? "0" : "1", "content", str(today, "content"), "add_time", today == null ? "" : fmt(str(today, "time"))),
                        "list", page(l, q.param("p"), 10).stream().map(x -> dk(x, me)).collect(Collectors.toList()));
            }
            case "dklog/add_dk":
                if (!where("dk", x -> str(x, "uid").equals(me) && str(x, "dk_date").equals(fmt(now(), "yyyy-MM-dd"))).isEmpty()) return err("今天已经打过卡了");
                add("dk", "uid", me, "content", q.param("content"), "time", now(), "dk_date", fmt(now(), "yyyy-MM-dd"));
                return ack();
            case "dklog/add_dk_end":
                return obj("status", "1", "user", obj("u_name", str(u, "u_name"), "u_pic", str(u, "u_pic"), "add_time", fmt(now()), "all_dk_num",
                        where("dk", "uid", me).size(), "ky_year", fmt(now(), "yyyy"), "ky_date", daysTo(str(u, "time")), "num",
                        where("dk", "dk_date", fmt(now(), "yyyy-MM-dd")).size()), "bk_image", cfg.get("dkimg"));
            case "dklog/add_hx":
                return like(q.param("log_id"), me, true, q.param("type"));
            case "dklog/get_my_dk_list": { // dk_num is the run of days up to today (or yesterday, before today's check-in)
                Set<String> days = where("dk", "uid", me).stream().map(x -> str(x, "dk_date")).collect(Collectors.toSet());
                long lastDay = Long.parseLong(now()) - (days.contains(fmt(now(), "yyyy-MM-dd")) ? 0 : 86400);
                int run = 0;
                while (days.contains(fmt(String.valueOf(lastDay - 86400L * run), "yyyy-MM-dd"))) run++;
                return obj("status", "1", "msg", "OK", "dk_num", run, "bk_image", cfg.get("dkimg"), "dk_log",
                        where("dk", "uid", me).stream().map(x -> dk(x, me)).collect(Collectors.toList()));
            }
            case "signin/signin_add":
                add("dk", "uid", me, "content", "签到", "time", now(), "dk_date", fmt(now(), "yyyy-MM-dd"));
                return ack();
            case "signin/get_sign_type":
                return ok(where("dk", x -> str(x, "uid").equals(me) && str(x, "dk_date").equals(fmt(now(), "yyyy-MM-dd"))).isEmpty() ? "0" : "1");
            case "signin/m_get_sign_log":
                return ok(where("dk", "uid", me).stream().map(x -> str(x, "dk_date")).collect(Collectors.toList()));
            // ------------------------------------------------ forum
            case "forumjy/get_ping_num":
                return obj("status", "1", "num", where("comments", c -> str(row(str(c, "tid")), "uid").equals(me) && !str(c, "uid").equals(me)).size());
            case "forumjy/forum_jy_index":
                return ok(obj("top", q.param("p").equals("1") ? posts(p -> str(p, "kind").equals("jy") && str(p, "top").equals("1"), me) : new ArrayList<>(),
                        "article", orNull(page(posts(p -> str(p, "kind").equals("jy") && !str(p, "top").equals("1"), me), q.param("p"), 10))));
            case "forum/official_index":
                return ok(obj("plate", tableRows("plates").stream().map(this::plate).collect(Collectors.toList()), "article",
                        orNull(page(posts(p -> str(p, "kind").equals("gf"), me), q.param("p"), 10))));
            case "forum/get_plates":
                return ok(tableRows("plates").stream().map(this::plate).collect(Collectors.toList()));
            case "forum/forum_index":
                return ok(obj("plate", plate(row(q.param("type"))), "top", posts(p -> str(p, "plate").equals(q.param("type")) && str(p, "top").equals("1"), me),
                        "article", orNull(page(posts(p -> str(p, "plate").equals(q.param("type")) && !str(p, "top").equals("1"), me), q.param("p"), 10))));
            case "forumsc/type_select":
                return ok(tableRows("channels"));
            case "forumsc/article_select":
                return ok(orNull(page(where("articles", "cate_id", q.param("id")), q.param("p"), 10).stream().map(a -> art(a, me)).collect(Collectors.toList())));
            case "forum/get_detail":
            case "forumjy/get_detail":
                return ok(obj("article", post(row(q.param("ti_id")), me), "comment", orNull(commentsJson(page(tops(q.param("ti_id"), q.param("desc_type")), q.param("p"), 10), me))));
            case "forumjy/topic_article":
                return ok(obj("article", page(posts(p -> str(p, "topic_id").equals(q.param("topic_id")), me), q.param("p"), 10)));
            case "forumjy/forumjy_search":
                return ok(obj("article", posts(p -> !q.param("name").isEmpty() && (str(p, "title") + str(p, "content")).contains(q.param("name")), me)));
            case "forumjy/article_add": {
                if (q.param("title").isEmpty()) return err("请输入标题");
                List<String> imgs = q.params.keySet().stream().filter(k -> k.startsWith("images")).sorted().map(q::param).collect(Collectors.toList());
                add("posts", "kind", "jy", "plate", "", "top", "0", "uid", me, "title", q.param("title"), "content", q.param("content"), "images", imgs,
                        "topic_id", q.param("topic_id"), "time", now(), "read_num", "0", "type_name", "经验");
                return ack();
            }
            case "user/del_my_article":
                del("posts", p -> str(p, "id").equals(q.param("article_id")) && str(p, "uid").equals(me));
                return ack();
            case "forum/report_jy":
            case "forumjy/report_jy":
                add("reports", "uid", me, "tid", q.param("ti_id"));
                return ack();
            case "answer/topic":
                return status(tableRows("topics").stream().map(x -> with(x, "topic_id", str(x, "id"))).collect(Collectors.toList()));
            case "answer/search_topic": {
                List<JsonObject> l = where("topics", x -> str(x, "topic").contains(q.param("topic"))).stream().map(x -> with(x, "topic_id", str(x, "id"))).collect(Collectors.toList());
                return with(status(l), "msg", l.isEmpty() ? "暂无相关话题" : "OK");
            }
            case "forum/other_article": {
                JsonObject x = user(q.param("user_id"));
                return ok(obj("detail", str(x, "detail"), "img", str(x, "u_pic"), "userName", str(x, "u_name"), "userId", q.param("user_id"),
                        "article", page(posts(p -> str(p, "uid").equals(q.param("user_id")), me), q.param("p"), 10)));
            }
            case "forum/my_article":
            case "forum/reply_me": {
                boolean mine = path.endsWith("my_article");
                List<JsonObject> l = where("comments", c -> !str(c, "uid").equals(me) && (mine ? str(row(str(c, "tid")), "uid").equals(me) && str(c, "pid").equals("0")
                        : str(c, "to").equals(me)) && (tableRows("posts").contains(row(str(c, "tid"))) || tableRows("articles").contains(row(str(c, "tid")))));
                List<JsonObject> rows = page(l, q.param("p"), 10).stream().map(c -> {
                    JsonObject p = row(str(c, "tid")), a = user(str(c, "uid"));
                    return obj("userId", str(c, "uid"), "userName", str(a, "u_name"), "img", str(a, "u_pic"), "reply", str(c, "text"), "time", fmt(str(c, "time")),
                            "commenId", str(c, "id"), "ti_id", str(p, "id"), "type", tableRows("articles").contains(p) ? "-1" : str(p, "kind").equals("jy") ? "0" : "1", "zuozhe_name",
                            str(user(str(p, "uid")), "u_name"), "zuozhe_time", fmt(str(p, "time")), "initial", str(p, "title"));
                }).collect(Collectors.toList());
                return ok(obj("userId", me, "userName", str(u, "u_name"), "img", str(u, "u_pic"), "replyInfo", orNull(rows)));
            }
            case "forumsc/get_my_reply": {
                List<JsonObject> l = where("comments", c -> str(c, "to").equals(me) && (tableRows("articles").contains(row(str(c, "tid"))) || tableRows("notices").contains(row(str(c, "tid")))));
                return ok(obj("mUser", commentUser(me), "reply", orNull(page(l, q.param("p"), 10).stream().map(c -> obj("text", str(c, "text"), "createTime", fmt(str(c, "time")),
                        "commenId", str(c, "id"), "toUser", commentUser(str(c, "uid")))).collect(Collectors.toList()))));
            }
            case "forum/gong_gao_list": {
                List<JsonObject> l = tableRows("notices").stream().map(n -> with(n, "is_look", where("looks", x -> str(x, "uid").equals(me) && str(x, "tid").equals(str(n, "id"))).isEmpty() ? "0" : "1", "type", "2")).collect(Collectors.toList());
                l.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
                int ping = where("comments", c -> str(c, "to").equals(me) && tableRows("questions").contains(row(str(c, "tid")))).size();
                int art = where("comments", c -> str(c, "to").equals(me) && tableRows("posts").contains(row(str(c, "tid")))).size();
                int ans = where("qa", x -> str(x, "uid").equals(me) && !str(x, "answer").isEmpty()).size();
                return obj("status", "1", "msg", "OK", "res1", l.isEmpty() ? new JsonObject() : with(l.get(0), "type", "1"), "res2", l.isEmpty() ? l : l.subList(1, l.size()),
                        "ping_num", ping, "article_num", art, "answer_num", ans, "all_num", ping + art + ans);
            }
            case "forum/gong_gao_detail":
                add("looks", "uid", me, "tid", q.param("id"));
                return status(art(row(q.param("id")), me));
            case "forum/notice_list":
                return ok(page(tableRows("notices"), q.param("p"), 10).stream().map(n -> obj("id", str(n, "id"), "title", str(n, "name"), "addtime", fmt(str(n, "time")), "authName", "管理员")).collect(Collectors.toList()));
            case "forum/notice_detail":
                return ok(row(q.param("id")));
            // ------------------------------------------------ questions and answers
            case "answer/get_all_answer":
                return status(page(qas(x -> str(x, "kind").matches("[12]")), q.param("p"), 10).stream().map(this::rmdy).collect(Collectors.toList()));
            case "answer/tec_list":
            case "answer/senior_list":
                return with(status(page(where("teachers", "type", path.contains("tec") ? "1" : "2"), q.param("p"), 10).stream().map(x -> with(x, "response_num",
                        where("qa", y -> str(y, "to").equals(str(x, "id")) && !str(y, "answer").isEmpty()).size())).collect(Collectors.toList())), "res1", tableRows("banners"));
            case "answer/tec_answer_list":
            case "answer/senior_answer_list": {
                String tid = first(q.param("tec_id"), q.param("senior_id"));
                JsonObject x = row(tid);
                return obj("status", "1", "msg", "OK", "res1", obj("tec_name", str(x, "name"), "tec_pic", str(x, "pic"), "profile_a", str(x, "profile"),
                        "is_ok", str(x, "uid").equals(me) ? "1" : "0"), "res2", page(qas(y -> str(y, "to").equals(tid)), q.param("p"), 10).stream().map(y -> with(rmdy(y), "answer_type", "")).collect(Collectors.toList()));
            }
            case "answer/add_looker_num": {
                JsonObject x = row(q.param("id"));
                x.addProperty("looker_num", String.valueOf(Integer.parseInt(first(str(x, "looker_num"), "0")) + 1));
                return ack();
            }
            case "answer/reply_tec_answer":
            case "answer/reply_senior_answer":
                row(q.param("answer_id")).addProperty("answer", q.param("title"));
                return ack();
            case "answer/add_tec_answer":
            case "answer/add_senior_answer":
            case "answer/add_user_answer":
            case "answer/add_user_title_answer": {
                if (q.param("title").isEmpty()) return err("请输入问题");
                String kind = path.contains("tec") ? "1" : path.contains("senior") ? "2" : path.contains("title") ? "4" : "3";
                List<String> imgs = q.params.keySet().stream().filter(k -> k.matches("img\\d+|images\\d+")).sorted().map(q::param).collect(Collectors.toList());
                add("qa", "kind", kind, "uid", me, "to", first(q.param("tec_id"), q.param("senior_id")), "title", q.param("title"), "imgs", imgs, "time", now(),
                        "answer", "", "title_id", q.param("title_id"), "title_type", q.param("title_type"), "title_sort", q.param("title_sort"));
                return ack();
            }
            case "answer/get_user_answer":
                return obj("status", "1", "msg", "OK", "res1", new JsonArray(), "res2", page(qas(x -> str(x, "kind").matches("[34]")), q.param("p"), 10).stream()
                        .map(this::kwkd).collect(Collectors.toList()), "res3", tableRows("banners"));
            case "answer/all_answer_list": {
                JsonObject x = row(q.param("answer_id"));
                return obj("status", "1", "msg", "OK", "res1", kwkd(x), "res2", page(where("qa", "pid", q.param("answer_id")), q.param("p"), 10).stream().map(this::qaUser).collect(Collectors.toList()));
            }
            case "answer/reply_user_answer":
                if (q.param("title").isEmpty()) return err("请输入内容");
                add("qa", "kind", "r", "uid", me, "to", "", "title", q.param("title"), "pid", q.param("answer_id"), "time", now());
                return ack();
            case "answer/answer_detail":
                return status(kwkd(row(q.param("answer_id"))));
            case "answer/del_answer":
                if (!str(row(q.param("answer_id")), "uid").equals(me)) return err("只能删除自己的问答");
                del("qa", x -> (str(x, "id").equals(q.param("answer_id")) || str(x, "pid").equals(q.param("answer_id"))));
                return ack();
            case "answer/my_all_answer":
                return status(page(qas(x -> str(x, "uid").equals(q.param("user_id")) && str(x, "kind").matches("[12]")), q.param("p"), 10).stream().map(this::rmdy).collect(Collectors.toList()));
            case "answer/my_user_answer":
                return status(page(qas(x -> str(x, "uid").equals(q.param("user_id")) && str(x, "kind").matches("[34]")), q.param("p"), 10).stream().map(this::kwkd).collect(Collectors.toList()));
            // ------------------------------------------------ my question-bank comments
            case "ques/allpingjia":
            case "ques/allreply": {
                boolean mineTop = path.endsWith("allpingjia");
                List<JsonObject> l = where("comments", c -> tableRows("questions").contains(row(str(c, "tid"))) && (mineTop ? str(c, "uid").equals(me) && str(c, "pid").equals("0") : str(c, "to").equals(me)));
                l.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
                return status(page(l, q.param("p"), 10).stream().map(c -> {
                    JsonObject a = user(str(c, "uid")), ti = row(str(c, "tid")), set = where("sets", candidate -> candidate.toString().contains("\"" + str(ti, "sec") + "\"")).stream().findFirst().orElse(new JsonObject());
                    String bank = str(set, "bank");
                    return obj("id", str(c, "id"), "p_h_id", str(c, "id"), "type", bank.equals("shitizt") ? "2" : bank.equals("shitien") ? "3" : bank.equals("shitizz") ? "4" : "1",
                            "info", str(c, "text"), "ti_id", str(c, "tid"), "ti_name", str(ti, "name"), "userId", str(c, "uid"), "userName", str(a, "u_name"), "img", str(a, "u_pic"),
                            "sc_name", school(a, "s_id"), "type_name", str(a, "type_name"), "time", fmt(str(c, "time")), "pingjia_name", str(row(str(c, "pid")), "text"));
                }).collect(Collectors.toList()));
            }
            // ------------------------------------------------ courses and live
            case "kecheng/ke_index_list":
                return with(ok(obj("lunbo", tableRows("banners"), "gong_gao", tableRows("notices").stream().map(n -> obj("id", str(n, "id"), "name", str(n, "name"), "url", "files/page.html"))
                        .collect(Collectors.toList()), "kecheng", page(courses(c -> q.param("sort_id").matches("0?") || str(c, "sort_id").equals(q.param("sort_id"))), q.param("p"), 20))), "status", "1");
            case "kechengs/my_kc_list":
                return obj("status", "1", "msg", "OK", "kecheng", courses(c -> str(u, "kc").contains("\"" + str(c, "id") + "\"")));
            case "user/ke_gou_mai_list":
                return ok(courses(c -> str(u, "kc").contains("\"" + str(c, "id") + "\"")));
            case "kechengs/get_trans": {
                JsonObject c = row(q.param("kecheng_id"));
                List<JsonObject> chapters = new ArrayList<>();
                for (JsonElement e : c.getAsJsonArray("xinfo"))
                    chapters.add(obj("id", str(e.getAsJsonObject(), "id"), "name", str(e.getAsJsonObject(), "name"), "xinfo", e.getAsJsonObject().get("zi_info")));
                JsonObject book = where("products", p -> str(p, "course_id").equals(str(c, "id")) && str(p, "is_sp").equals("0")).stream().findFirst().orElse(null);
                return obj("status", "1", "msg", "OK", "kecheng", with(c, "is_ok", owns(me, str(c, "id")) ? "1" : "0", "sort_name", str(c, "type"), "shop_id", str(book, "id"), "xinfo", ""), "info", chapters);
            }
            case "kecheng/ke_zi_list": {
                JsonObject c = row(q.param("id"));
                JsonArray xinfo = c.getAsJsonArray("xinfo").deepCopy();
                for (JsonElement ch : xinfo)
                    for (JsonElement z : ch.getAsJsonObject().getAsJsonArray("zi_info")) {
                        JsonObject l = z.getAsJsonObject();
                        if (!where("shares", x -> str(x, "uid").equals(me) && str(x, "col_id").equals(str(l, "id"))).isEmpty() || owns(me, str(c, "id")) && !str(l, "status").equals("0")) {
                            l.addProperty("status", "1");
                            l.addProperty("shaing_type", "1");
                        }
                        l.addProperty("zi_type_id", str(ch.getAsJsonObject(), "id"));
                    }
                JsonObject t = row(str(c, "teacher"));
                return ok(obj("type", str(c, "sort_id").equals("1") ? "1" : "0", "price_status", owns(me, str(c, "id")) ? "1" : "0", "pic", str(c, "pic"),
                        "xiang", str(c, "url"), "shop_info", "", "c_yigou", owns(me, str(c, "id")) ? "1" : "0", "teacher_info", obj("id", str(t, "id"), "name", str(t, "name"),
                                "pic", str(t, "pic"), "wei_bo", ""), "shops", prods(p -> str(p, "course_id").equals(str(c, "id"))), "xinfo", xinfo));
            }
            case "kecheng/get_sharing":
                return obj("ret", "200", "mas", obj("pic", "files/share.png", "url", "files/page.html"), "info", "");
            case "kecheng/add_sharing":
                add("shares", "uid", me, "col_id", q.param("col_id"));
                return ack();
            case "kechengs/about_course_shop":
                return obj("status", "1", "msg", "OK", "kecheng", courses(c -> true), "book", prods(p -> str(p, "is_sp").equals("0")));
            case "kecheng/my_course": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject od : where("orders", x -> str(x, "uid").equals(me) && !str(x, "type").equals("1")))
                    for (JsonElement e : od.getAsJsonArray("items"))
                        if (str(row(str(e.getAsJsonObject(), "id")), "is_sp").equals("1"))
                            l.add(obj("shop", prod(row(str(e.getAsJsonObject(), "id"))), "pay_time", fmt(str(od, "time")), "service_status",
                                    Arrays.asList(obj("service_name", "在线客服", "service_url", "files/page.html"),
                                    obj("service_name", "课程答疑", "service_url", "files/page.html"), obj("service_name", "讲义下载", "service_url", "files/page.html"))));
                for (JsonObject k : courses(c -> str(u, "kc").contains("\"" + str(c, "id") + "\""))) l.add(obj("shop", k, "pay_time", "", "service_status", new JsonArray()));
                return obj("status", "1", "msg", "OK", "kecheng", l);
            }
            case "live/live_list":
                return obj("status", "1", "msg", "OK", "res1", tableRows("live").get(0), "res2", tableRows("live"));
            case "live/ms_group_tea_high":
                return obj("status", "1", "msg", "OK", "res1", obj("ms_time", System.currentTimeMillis() / 1000 + 86400,
                        "ms_shop", prods(p -> true)), "res2", tableRows("groups"), "res3", tableRows("teachers").stream().map(x -> with(x, "work_type", str(x, "type").equals("1") ? "名师" : "学长",
                        "good_desc", str(x, "profile"), "good_image", str(x, "pic"))).collect(Collectors.toList()), "res4", tableRows("high"));
            case "live/recommend":
                return obj("status", "1", "msg", "OK", "recommend", courses(c -> str(c, "re_mai").equals("1")), "free_course", courses(c -> str(c, "sort_id").equals("1")),
                        "ms_course", courses(c -> str(c, "sort_id").equals("3")), "shop_wk", prods(p -> str(p, "is_sp").equals("1")), "shop_book", prods(p -> str(p, "is_sp").equals("0")));
            case "live/get_good_course":
                return status(courses(c -> q.param("id").isEmpty() || str(c, "teacher").equals(q.param("id"))));
            case "live/get_good_book":
                return status(prods(p -> q.param("id").isEmpty() || str(p, "teacher").equals(q.param("id"))));
            // ------------------------------------------------ shop and orders
            case "shop/shop_xiang_qing": {
                JsonObject p = row(q.param("id"));
                JsonObject c = tops(q.param("id")).stream().findFirst().orElse(null), a = c == null ? null : user(str(c, "uid"));
                return ok(obj("cid", q.param("id"), "shop", prod(p), "shop_ping", c == null ? new JsonObject() : obj("h_uid", str(c, "uid"), "shop_id",
                        q.param("id"), "info", str(c, "text"), "time", fmt(str(c, "time")), "imgs", c.has("imgs") ? c.get("imgs") : new JsonArray(), "user_info",
                        obj("id", str(c, "uid"), "u_name", str(a, "u_name"), "u_pic", str(a, "u_pic")))));
            }
            case "shop/shop_pinglun":
                return status(commentsJson(tops(q.param("shop_id")), me));
            case "shop/get_all_hf":
                return status(commentsJson(replies(q.param("id")), me));
            case "shop/add_zan":
            case "shop/add_cai":
                return like(q.param("pl_id"), me, path.endsWith("zan"), "1");
            case "shop/get_shop_kcb_list": {
                JsonObject r = new JsonObject();
                for (int i = 1; i <= 10; i++) {
                    r.addProperty("j_" + i, first(str(cfg.getAsJsonObject("kcb"), "j_" + i)));
                    r.addProperty("k_" + i, first(str(cfg.getAsJsonObject("kcb"), "k_" + i)));
                }
                return status(r);
            }
            case "shop/get_ming_shi":
                return status(Arrays.asList(first(str(row(q.param("id")), "teacher"), "701")));
            case "shop/new_order_add":
            case "shop/order_add":
            case "wxpay/recharge": {
                JsonArray items = path.startsWith("wxpay") ? toJson(Arrays.asList(obj("id", q.param("kecheng_id"), "num", "1"))).getAsJsonArray() : JsonParser.parseString(first(q.param("info"), "[]")).getAsJsonArray();
                if (items.size() == 0 || str(items.get(0).getAsJsonObject(), "id").isEmpty()) return err("请选择商品");
                JsonObject od = add("orders", "uid", me, "type", "1", "order_hao", "NO" + fmt(now(), "yyyyMMddHHmmss") + (seq + 1), "time", now(), "items", items,
                        "kd_name", "", "kd_dan_hao", "", "liu_yan", q.param("bei"), "name", q.param("name"), "phone", q.param("phone"), "address", q.param("address"),
                        "logistics_name", q.param("logistics_name"), "is_fq", q.param("is_fq"));
                JsonObject r = ok(obj("id", str(od, "id")));
                r.addProperty("status", "1");
                r.addProperty("res", str(od, "id"));
                r.addProperty("mas", "下单成功");
                return r;
            }
            case "paywx/order_info_alipay":
            case "payment/dopay":
                return with(ok("unpaid-order-" + first(q.param("id"), q.param("order_id"))), "mas", "请完成支付");
            case "paywx/wx_pay":
            case "wxpay/dopay":
                // The WeChat Pay SDK only opens a payment for a prepayid issued by WeChat Pay and
                // a sign computed over these fields. Here both are made up, so the app's payment
                // step cannot complete.
                return with(ok(obj("prepayid", "stub" + first(q.param("id"), q.param("order_id")), "appid", "YOUR_WX_APP_ID", "partnerid", "0", "noncestr", "stub",
                        "timestamp", now(), "sign", "unsigned", "package", "Sign=WXPay")), "mas", "请完成支付");
            case "shop/order_list": {
                List<JsonObject> l = where("orders", od -> str(od, "uid").equals(me) && (q.param("type").matches("0?|15") || str(od, "type").equals(q.param("type"))));
                l.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
                return ok(page(l, q.param("p"), 20).stream().map(this::order).collect(Collectors.toList()));
            }
            case "shop/del_order":
                del("orders", od -> str(od, "id").equals(q.param("id")) && str(od, "uid").equals(me));
                return with(ack(), "mas", "删除成功");
            case "shop/order_edit":
                if (!str(row(q.param("id")), "uid").equals(me)) return err("订单不存在");
                row(q.param("id")).addProperty("type", "4");
                return with(ack(), "mas", "已确认收货");
            case "paywx/kdn_search": {
                JsonObject od = row(q.param("id"));
                return ok(obj("order_hao", str(od, "order_hao"), "create_time", fmt(str(od, "time")), "time", fmt(str(od, "time")), "kd_name", first(str(od, "kd_name"), "暂无"),
                        "kd_dan_hao", str(od, "kd_dan_hao"), "LogisticCode", str(od, "kd_dan_hao"), "ShipperCode", "SF", "type", str(od, "type").equals("4") ? "已签收" : str(od, "type").equals("3") ? "运输中" : "待发货",
                        "State", "2", "Success", "true", "EBusinessID", "0", "Reason", "", "phone", str(od, "phone"), "shou_name", str(od, "name"), "address_info", str(od, "address"),
                        "Traces", Arrays.asList(obj("AcceptTime", fmt(str(od, "time")), "AcceptStation", "商家已接单"), obj("AcceptTime", fmt(str(od, "time")), "AcceptStation", "包裹已发出"))
                        .subList(0, str(od, "type").matches("[34]") ? 2 : 1)));
            }
            case "shop/ping_add": {
                JsonArray info = JsonParser.parseString(first(q.param("info"), "[]")).getAsJsonArray();
                for (JsonElement e : info) {
                    JsonObject it = e.getAsJsonObject();
                    List<String> imgs = q.params.keySet().stream().filter(k -> k.startsWith("pic_" + str(it, "id") + "_")).sorted().map(q::param).collect(Collectors.toList());
                    JsonObject c = add("comments", "tid", str(it, "id"), "pid", "0", "uid", me, "to", "", "text", str(it, "comments"), "time", now(), "imgs", imgs, "level", str(it, "describeLevel"));
                    JsonArray items = row(str(it, "orderid")).getAsJsonArray("items");
                    if (items != null) for (JsonElement x : items) if (str(x.getAsJsonObject(), "id").equals(str(it, "id"))) x.getAsJsonObject().addProperty("ping_id", str(c, "id"));
                }
                return with(ack(), "mas", "评价成功");
            }
            case "shop/address_list": // the default address comes first
                return ok(where("addresses", "uid", me).stream().sorted((a, b) -> str(b, "type_id").compareTo(str(a, "type_id"))).collect(Collectors.toList()));
            case "shop/edit_address": {
                JsonObject a = q.param("id").isEmpty() || !ids.containsKey(q.param("id")) ? add("addresses", "uid", me, "time", now(), "status", "1") : row(q.param("id"));
                set(a, q, "name", "phnoe", "address", "address_peizhi", "type_id");
                if (str(a, "type_id").equals("1")) for (JsonObject x : where("addresses", "uid", me)) if (x != a) x.addProperty("type_id", "0");
                return with(ack(), "mas", "保存成功");
            }
            case "shop/del_address":
                del("addresses", a -> str(a, "id").equals(q.param("id")) && str(a, "uid").equals(me));
                return with(ack(), "mas", "删除成功");
            default:
                return obj("ret", "404", "status", "0", "mas", "未知接口 " + path, "msg", "未知接口 " + path);
        }
    }
}
