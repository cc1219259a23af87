// Stand-in for the pad's servers (not to be had here): one small HTTP server; see the class comment.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stands in for the pad's servers (pad API, common API, lease order payment and user centre, the
 * version page, Tinker patch info, the Qiniu upload host, APK and patch downloads): one JDK HTTP server on 127.0.0.1. Its state is
 * seeded from /stub-data.json and every answer is computed from that state and the request.
 * API answers are {"code":200,"message":"ok","data":...}; errors carry the code the screens read.
 */
public class StubServer {

    // ---- data, as in stub-data.json ----
    public static class Workstage { public int id; public String name, nameEn, printerIp, printerPort, openTime, closeTime; public boolean enabled, hasFacePlus; }
    public static class Person { public int id; public String name, mobile, nationalCode, avatar; public List<String> duties; }
    public static class Reason { public int id; public String reasonName, reasonNameEn; }
    public static class AreaCode { public String nationalCode, region, regionEn, pinyin; }
    public static class Guest { public int id, personNum, printedNum; public String name, mobile; public boolean signed; }
    public static class Reservation { public int id; public String code, visitedName, validUntil; public List<Guest> visitors; public Guest interviewee; }
    public static class Version { public String versionName, updateContext, updateContextEn; public int versionId, latestForceUpdateVer, updateStyle; }
    public static class Patch { public int appVersion; public String tinkerId; }
    public static class Qiniu { public String accessKey, secretKey, bucket; public int tokenSeconds; }
    /** An order of the lease module: type is the path segment of its pay endpoints. */
    public static class LeaseOrder { public long id; public String type, name; public String totalPay; }
    public static class Data {
        public List<Workstage> workstages; public Map<String, Integer> pads; public List<Person> people;
        public List<Reason> reasons; public List<AreaCode> areaCodes; public List<Reservation> reservations;
        public int firstVisitId, firstBookingId; public Version version; public Patch patch; public Qiniu qiniu;
        public List<LeaseOrder> leaseOrders; public JsonObject user;
    }

    /** A saved visit or booking: the fields the pad sent. */
    public static class Order {
        public final int id; public final Map<String, String> fields;
        Order(int id, Map<String, String> fields) { this.id = id; this.fields = fields; }
    }

    /** One request as it reached the server: its lang parameter and the wuid cookie it carried. */
    public static class Hit {
        public final String path, lang, wuid;
        Hit(String path, String lang, String wuid) { this.path = path; this.lang = lang; this.wuid = wuid; }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Data data;
    private final List<Order> visits = new ArrayList<>(), bookings = new ArrayList<>();
    private final List<Hit> hits = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();   // wuid -> pad number that logged in
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, LeaseOrder> payments = new LinkedHashMap<>();   // payNumber -> order
    private HttpServer server;

    public StubServer() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /stub-data.json", e);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Stub server listening on " + s.getUrl());
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. Returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return getPort();
    }

    // ---- accessors for tests ----
    public int getPort() { return server.getAddress().getPort(); }
    public String getUrl() { return "http://127.0.0.1:" + getPort() + "/"; }
    /** The live seed data; a test may change it (e.g. the version) before the app asks. */
    public Data getData() { return data; }
    public synchronized List<Order> getVisits() { return new ArrayList<>(visits); }
    public synchronized List<Order> getBookings() { return new ArrayList<>(bookings); }
    public synchronized List<Hit> getRequests() { return new ArrayList<>(hits); }
    public synchronized Map<String, byte[]> getUploads() { return new LinkedHashMap<>(uploads); }
    public synchronized Reservation getReservation(String code) { return reservation(code); }

    // ---- request plumbing ----
    private static class Req {
        String method, path, wuid, host;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String lang() { return params.get("lang"); }
        boolean en() { return lang() != null && lang().toLowerCase().startsWith("en"); }
        String text(String zh, String en) { return en() ? en : zh; }
        String param(String name) { String v = params.get(name); return v == null || v.trim().isEmpty() ? null : v.trim(); }
        String base() { return "http://" + host + "/"; }
    }

    private static class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private static Reply json(int status, Object o) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return json(200, m);
    }

    private static Reply ok(Object data) { return envelope(200, "ok", data); }
    private static Reply fail(int code, String message) { return envelope(code, message, null); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            hits.add(new Hit(r.path, r.lang(), r.wuid));
            // Only the pad server keeps sessions; the version page and patch info live on the
            // mobile site, which sets no cookie.
            if (r.wuid == null && r.path.startsWith("/pad/")) {
                r.wuid = UUID.randomUUID().toString().replace("-", "");
                ex.getResponseHeaders().add("Set-Cookie", "wuid=" + r.wuid + "; Path=/");
            }
            Reply reply;
            try {
                reply = route(r);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = fail(-1, String.valueOf(e));
            }
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && reply.status == 200 && range.matches("bytes=\\d+-")) {
                int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), reply.body.length);
                reply = new Reply(206, reply.type, Arrays.copyOfRange(reply.body, from, reply.body.length));
            }
            ex.getResponseHeaders().add("Content-Type", reply.type);
            ex.getResponseHeaders().add("X-Reqid", Long.toHexString(System.nanoTime()));
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) r.host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("wuid") && !kv[1].isEmpty()) r.wuid = kv[1];
            }
        }
        decodeForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            r.parts = multipart(body, type);
            for (Map.Entry<String, byte[]> p : r.parts.entrySet()) {
                if (!p.getKey().equals("file")) r.params.put(p.getKey(), new String(p.getValue(), StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void decodeForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Splits a multipart/form-data body into its named parts (bytes kept as sent). */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return parts;
        String all = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part.substring(0, end));
            if (!name.find()) continue;
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private Reply route(Req r) {
        switch (r.path) {
            case "/pad/login": return workstageInfo(r, r.param("padNo"), true);
            case "/pad/currentWorkstageInfo": return workstageInfo(r, r.param("padNo") != null ? r.param("padNo") : sessions.get(r.wuid), false);
            case "/workstageVisit/visitReasonList": return ok(data.reasons);
            case "/pad/searchUser": return searchUser(r);
            case "/pad/saveVisit": return save(r, visits, data.firstVisitId, "visitId");
            case "/pad/saveBooking": return save(r, bookings, data.firstBookingId, "bookingId");
            case "/pad/visitPrint": return printed(r, visits, "visitId");
            case "/pad/bookingPrint": return printed(r, bookings, "bookingId");
            case "/pad/signList": return signList(r);
            case "/pad/sign": return sign(r);
            case "/getImgToken": return ok(uploadToken());
            case "/passport/getNationalCodes": return nationalCodes(r);
            case "/appCommon/android_pad.html": return version(r);
            case "/android/pad/app_android_patch/tinker_path_info.ur": return patchInfo(r);
            case "/web/demo.html": return new Reply(200, "text/html; charset=utf-8",
                    "<html><head><title>Stub demo</title></head><body><p>A page for the web screen.</p></body></html>".getBytes(StandardCharsets.UTF_8));
            case "/": case "/upload": case "/upload/": return upload(r);  // Qiniu posts to its host root
            case "/user/ucenter": return ok(data.user);
        }
        Matcher pay = Pattern.compile("/(\\w+)/(pay|payIng)").matcher(r.path);
        if (pay.matches()) return pay.group(2).equals("pay") ? pay(r, pay.group(1)) : payIng(r, pay.group(1));
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (r.path.startsWith("/apk/") && file.endsWith(".apk")) {
            return new Reply(200, "application/vnd.android.package-archive",
                    zip("version.properties", "versionName=" + data.version.versionName + "\nversionId=" + data.version.versionId + "\nfile=" + file + "\n"));
        }
        if (r.path.equals("/patch/" + data.patch.tinkerId + ".apk")) {
            return new Reply(200, "application/octet-stream",
                    zip("assets/package_meta.txt", "TINKER_ID=" + data.patch.tinkerId + "\nappVersion=" + data.patch.appVersion + "\n"));
        }
        if (r.path.startsWith("/files/") && uploads.containsKey(r.path.substring(7))) {
            return new Reply(200, "application/octet-stream", uploads.get(r.path.substring(7)));
        }
        for (Person p : data.people) {
            if (r.path.equals("/avatar/" + p.avatar)) return new Reply(200, "image/png", avatar(p));
        }
        return new Reply(404, "text/plain", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
    }

    // ---- pad API ----
    private Reply workstageInfo(Req r, String padNo, boolean login) {
        Integer id = padNo == null ? null : data.pads.get(padNo);
        Workstage w = null;
        for (Workstage x : data.workstages) if (id != null && x.id == id) w = x;
        if (w == null) return fail(-101, r.text("该设备未绑定工位", "This pad is not bound to a workstage"));
        if (!w.enabled) return fail(257, r.text("该工位已停用", "This workstage is disabled"));
        if (login) sessions.put(r.wuid, padNo);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("workstageId", w.id);
        info.put("workstageName", r.en() ? w.nameEn : w.name);
        info.put("hasFacePlus", w.hasFacePlus);
        info.put("printerIp", w.printerIp);
        info.put("printerPort", w.printerPort);
        info.put("allowTimeStart", todayAt(w.openTime));
        info.put("allowTimeEnd", todayAt(w.closeTime));
        return ok(info);
    }

    private static long todayAt(String time) {
        return LocalDate.now().atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private Reply searchUser(Req r) {
        String input = r.param("input");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Person p : data.people) {
            if (input == null || !(p.name.toLowerCase().contains(input.toLowerCase()) || p.mobile.contains(input))) continue;
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", p.id);
            u.put("realname", p.name);
            u.put("mobile", p.mobile);
            u.put("nationalCode", p.nationalCode);
            u.put("corpDuties", p.duties);
            u.put("headImageUrl", r.base() + "avatar/" + p.avatar);
            found.add(u);
        }
        return ok(found);
    }

    private Reply save(Req r, List<Order> into, int firstId, String idName) {
        for (String field : new String[]{"name", "mobile"}) {
            if (r.param(field) == null) return fail(-100, r.text("缺少参数：", "Missing field: ") + field);
        }
        int id = firstId + into.size();
        into.add(new Order(id, new LinkedHashMap<>(r.params)));
        return ok(Collections.singletonMap(idName, id));
    }

    private Reply printed(Req r, List<Order> orders, String idName) {
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(r.param(idName))) {
                return ok(null);
            }
        }
        return fail(-100, r.text("记录不存在：", "No such record: ") + r.param(idName));
    }

    private Reservation reservation(String code) {
        for (Reservation x : data.reservations) if (x.code.equalsIgnoreCase(code == null ? "" : code.trim())) return x;
        return null;
    }

    /** Null when the code may be used; otherwise the error the screens expect. */
    private static Reply checkCode(Req r, Reservation res, boolean checkTail) {
        if (res == null) return fail(-110, r.text("预约码不存在", "No such reservation code"));
        String owner = res.interviewee != null ? res.interviewee.mobile : res.visitors.get(0).mobile;
        if (checkTail && !owner.substring(Math.max(0, owner.length() - 4)).equals(r.param("lastMobile"))) {
            return fail(-111, r.text("手机号后四位不正确", "The last 4 digits of the phone number do not match"));
        }
        if (LocalDate.now().isAfter(LocalDate.parse(res.validUntil))) {
            return fail(-112, r.text("预约码已过期", "This reservation code has expired"));
        }
        return null;
    }

    private static Reply used(Req r) { return fail(-112, r.text("预约码已使用", "This reservation code has been used")); }

    private static String masked(String mobile) {
        return mobile.length() > 7 ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile;
    }

    private Reply signList(Req r) {
        Reservation res = reservation(r.param("code"));
        Reply error = checkCode(r, res, true);
        if (error != null) return error;
        if (res.interviewee != null) {
            Guest g = res.interviewee;
            if (g.signed) return used(r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.id);
            m.put("name", g.name);
            m.put("mobile", masked(g.mobile));
            m.put("personNum", g.personNum);
            m.put("visitedName", res.visitedName);
            return ok(m);
        }
        boolean allSigned = true;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Guest g : res.visitors) {
            allSigned &= g.signed;
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", g.id);
            v.put("name", g.name);
            v.put("mobile", masked(g.mobile));
            v.put("workstageVisitId", res.id);
            v.put("isSigned", g.signed ? 1 : 0);
            v.put("isPrinted", g.printedNum > 0 ? 1 : 0);
            v.put("printedNum", g.printedNum);
            list.add(v);
        }
        return allSigned ? used(r) : ok(list);
    }

    /**
     * pad/sign: with lastMobile it is the sign-in after the face step (marks the guests signed);
     * without it, it is the report OrderSuccessActivity sends after printing (also counts a print).
     * Answers the name of the person visited.
     */
    private Reply sign(Req r) {
        Reservation res = reservation(r.param("code"));
        boolean report = r.param("lastMobile") == null;
        Reply error = checkCode(r, res, !report);
        if (error != null) return error;
        List<Guest> guests = new ArrayList<>();
        if (res.interviewee != null) {
            guests.add(res.interviewee);
        } else {
            List<String> ids = r.param("guestIds") == null ? null : Arrays.asList(r.param("guestIds").split("\\s*,\\s*"));
            for (Guest g : res.visitors) if (ids == null ? !g.signed : ids.contains(String.valueOf(g.id))) guests.add(g);
        }
        if (guests.isEmpty()) return fail(-100, r.text("没有要签到的访客", "No visitor to sign in"));
        for (Guest g : guests) {
            g.signed = true;
            if (report) g.printedNum++;
        }
        return ok(res.visitedName);
    }

    private Reply nationalCodes(Req r) {
        Map<String, List<AreaCode>> groups = new TreeMap<>();
        for (AreaCode a : data.areaCodes) {
            String key = (r.en() ? a.regionEn : a.pinyin).substring(0, 1).toUpperCase();
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(a);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<AreaCode>> e : groups.entrySet()) {
            e.getValue().sort((x, y) -> r.en() ? x.regionEn.compareTo(y.regionEn) : x.pinyin.compareTo(y.pinyin));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("sorted", e.getKey());
            m.put("nationalCodeList", e.getValue());
            list.add(m);
        }
        return ok(list);
    }

    private Reply version(Req r) {
        Version v = data.version;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("versionName", v.versionName);
        m.put("versionId", v.versionId);
        m.put("updateContext", r.en() ? v.updateContextEn : v.updateContext);
        m.put("latestForceUpdateVer", v.latestForceUpdateVer);
        m.put("updateStyle", v.updateStyle);
        m.put("updateUrl", r.base() + "apk/");   // the app appends e.g. urwork_pad_<channel>.apk
        return ok(m);
    }

    /** Read by TinkerPatchManager with plain Gson: not wrapped in the envelope. */
    private Reply patchInfo(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appVersion", data.patch.appVersion);
        m.put("tinkerId", data.patch.tinkerId);
        m.put("url", r.base() + "patch/" + data.patch.tinkerId + ".apk");
        return json(200, m);
    }

    // ---- lease order payment ----
    /**
     * {type}/pay: meeting room orders send orderId, the others id; payWay 1 is Alipay (answers the
     * order string Alipay is given), 3 is WeChat (answers the fields of a WeChat PayReq).
     */
    private Reply pay(Req r, String type) {
        String id = r.param(type.equals("meetingroomOrder") ? "orderId" : "id");
        LeaseOrder order = null;
        for (LeaseOrder o : data.leaseOrders) if (o.type.equals(type) && String.valueOf(o.id).equals(id)) order = o;
        if (order == null) return fail(-100, r.text("订单不存在：", "No such order: ") + id);
        String way = r.param("payWay");
        if (!"1".equals(way) && !"3".equals(way)) return fail(-100, r.text("不支持的支付方式：", "Unsupported payment method: ") + way);
        String payNumber = "P" + order.id + "-" + (payments.size() + 1);
        payments.put(payNumber, order);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("payNumber", payNumber);
        if (way.equals("1")) {
            m.put("orderInfo", "out_trade_no=" + payNumber + "&total_amount=" + order.totalPay + "&subject=" + order.name);
        } else {
            m.put("appid", "wx-stub");
            m.put("partnerid", "stub-partner");
            m.put("prepayid", "wx" + payNumber);
            m.put("noncestr", hex(digest("MD5", payNumber.getBytes(StandardCharsets.UTF_8))));
            m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            m.put("package", "Sign=WXPay");
            m.put("sign", hex(hmac(payNumber)));
        }
        return ok(m);
    }

    /** {type}/payIng: the state of a payment this server handed out for an order of that type. */
    private Reply payIng(Req r, String type) {
        String payNumber = r.param("payNumber");
        LeaseOrder order = payNumber == null ? null : payments.get(payNumber);
        if (order == null || !order.type.equals(type)) return fail(-100, r.text("支付单不存在：", "No such payment: ") + payNumber);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("payNumber", payNumber);
        m.put("orderId", order.id);
        m.put("totalPay", order.totalPay);
        return ok(m);
    }

    // ---- Qiniu-style upload ----
    /** A Qiniu upload token: accessKey:urlsafe(hmac-sha1(policy)):urlsafe(policy). */
    private String uploadToken() {
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("scope", data.qiniu.bucket);
        policy.put("deadline", System.currentTimeMillis() / 1000 + data.qiniu.tokenSeconds);
        String encoded = b64(GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return data.qiniu.accessKey + ":" + b64(hmac(encoded)) + ":" + encoded;
    }

    private boolean validToken(String token) {
        String[] t = token == null ? new String[0] : token.split(":");
        if (t.length != 3 || !t[0].equals(data.qiniu.accessKey) || !t[1].equals(b64(hmac(t[2])))) return false;
        Map<?, ?> policy = GSON.fromJson(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8), Map.class);
        return ((Number) policy.get("deadline")).longValue() >= System.currentTimeMillis() / 1000;
    }

    /** Qiniu's client reads this JSON directly: {"key","hash"} or {"error"}. */
    private Reply upload(Req r) {
        byte[] file = r.parts.get("file");
        if (!"POST".equals(r.method) || file == null) return json(400, Collections.singletonMap("error", "file is required"));
        if (!validToken(r.params.get("token"))) return json(401, Collections.singletonMap("error", "bad token"));
        // The hash is the plain SHA-1 in hex, unlike Qiniu, whose hash is its etag in URL-safe
        // Base64.
        String hash = hex(digest("SHA-1", file));
        String key = r.param("key") != null ? r.param("key") : hash;
        uploads.put(key, file);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("hash", hash);
        return json(200, m);
    }

    // ---- helpers ----
    private byte[] hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(data.qiniu.secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) { return Base64.getUrlEncoder().encodeToString(b); }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static byte[] zip(String entry, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            ZipEntry zipEntry = new ZipEntry(entry);
            zipEntry.setTime(0); // the same file on every request, so a download can resume
            z.putNextEntry(zipEntry);
            z.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A square PNG in a colour taken from the person's name. */
    private static byte[] avatar(Person p) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(digest("MD5", p.name.getBytes(StandardCharsets.UTF_8))[0] & 0xff, 120, 180));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
