// Stand-in for the app's own backend (service.example, api.example, apollo.example) and its update
// host (update.example): a small in-memory server on HTTP port 80 and HTTPS port 443 of this machine,
// written from the app's requests and models. Data: the seed file backend-seed.json, then its state.
package com.welvafen.apollo.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend stand-in. {@link #start()} binds both ports on the loopback address and loads the seed;
 * {@link #stop()} frees them. Requests are routed by path only (the host names all point here).
 * Every API answer is JSON with code and msg (0 on success) and, where there is one, a ret.
 */
public final class BackendServer {

    /** Base of the image URLs this server hands out; it serves them under /img/. */
    static final String IMG = "http://service.example/img/";
    /**
     * Serves the app's backend API from memory: start loads users, videos and update data from the
     * seed JSON, then both servers hand every request to exchange, which parses query, form or
     * multipart input and passes it to the synchronized dispatch. Dispatch serves stored images
     * and the update zip, then four routes open to anyone (code request, code check, badge upload,
     * version check); every other /Api/ route needs the apNid and auToken headers to match a
     * signed-in user. Handlers change the shared users, entries, codes and images under that lock,
     * and list routes sort, page and shape entries through select, items and item.
     */
    static final String VOD = "http://service.example/vod/";
    static final int HOME_SECTION = 4;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern VERSION_PART = Pattern.compile("\\d+");

    static final class User {
        String apNid, phone, status, auToken = "", sdname = "", nickname = "", sex = "0", sdtitle = "",
                hospital = "", depart = "", head, sccid, stoken, cover = "", badge = "";
    }

    /** A live while it is open, then a recorded video of its doctor. */
    static final class Entry {
        int id, clicks;
        User owner;
        String svideoname, title, pwdcheck, pwd, cover, created, finished = "", stime, roomId,
                vid, duration = "0", size = "0";
        boolean live, recommend;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final List<Entry> entries = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private String newestVersion, updateLog, downlink;
    private byte[] apk;
    private int nextUser = 1001, nextEntry = 2001, nextImage = 1;

    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    private BackendServer() {
    }

    /** Loads the seed and starts HTTP on 80 and HTTPS on 443 (keystore from system property backend.keystore). */
    public static BackendServer start() throws Exception {
        BackendServer s = new BackendServer();
        s.loadSeed();
        InetAddress lo = InetAddress.getLoopbackAddress();
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        char[] pass = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.jks"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        // SunJSSE by name: a test JVM may hold another TLS provider in front of it.
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        HttpHandler handler = s::exchange;
        try {
            s.http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
            s.http.createContext("/", handler);
            s.http.setExecutor(s.pool);
            s.https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
            s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.https.createContext("/", handler);
            s.https.setExecutor(s.pool);
        } catch (IOException e) {
            s.stop();
            throw e;
        }
        s.http.start();
        s.https.start();
        System.out.println("backend listening on " + lo.getHostAddress() + ":80 and :443");
        return s;
    }

    /** Stops both servers and frees their ports. */
    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        http = null;
        https = null;
        if (pool != null) pool.shutdownNow();
    }

    /** The last sign-in code made for this phone (what the SMS would have carried), or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The feedback texts received so far, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) throws Exception {
        final BackendServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend-seed.json");
        if (in == null) in = new FileInputStream(System.getProperty("backend.seed", "stubs/server/resources/backend-seed.json"));
        JsonObject seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        JsonObject up = seed.getAsJsonObject("update");
        newestVersion = str(up, "version");
        updateLog = str(up, "updatelog");
        downlink = str(up, "downlink");
        apk = makeApk(newestVersion);
        for (JsonElement el : seed.getAsJsonArray("doctors")) {
            JsonObject d = el.getAsJsonObject();
            User u = newUser(str(d, "phone"), str(d, "sccid"), str(d, "stoken"), str(d, "colour"));
            u.status = str(d, "status");
            u.sdname = str(d, "sdname");
            u.nickname = str(d, "nickname");
            u.sex = str(d, "sex");
            u.hospital = str(d, "shospitalname");
            u.depart = str(d, "sallowpepart");
            u.sdtitle = str(d, "sdtitle");
            // A verified doctor has sent a badge photo; the seed's stands in for it.
            if ("1".equals(u.status)) u.badge = putImage("badge-" + u.apNid + ".png", png("b0bec5", 6, 8));
        }
        for (JsonElement el : seed.getAsJsonArray("videos")) {
            JsonObject v = el.getAsJsonObject();
            Entry e = new Entry();
            e.id = nextEntry++;
            e.owner = usersByPhone.get(str(v, "doctor"));
            e.svideoname = str(v, "svideoname");
            e.title = str(v, "slivetitle");
            e.pwdcheck = str(v, "pwdcheck");
            e.pwd = str(v, "livevideopwd");
            e.clicks = v.get("nclicknum").getAsInt();
            e.recommend = v.has("recommend") && v.get("recommend").getAsBoolean();
            e.created = str(v, "dcreatedate");
            e.stime = e.created;
            e.finished = uniqueFinish(str(v, "dfinishtime"));
            e.vid = str(v, "vid");
            e.duration = str(v, "duration");
            e.size = str(v, "initialSize");
            e.cover = putImage("cover-" + e.id + ".png", png(str(v, "colour"), 16, 9));
            entries.add(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private User newUser(String phone, String sccid, String stoken, String colour) {
        User u = new User();
        u.apNid = String.valueOf(nextUser++);
        u.phone = phone;
        u.status = "-1";
        u.sccid = sccid;
        u.stoken = stoken;
        u.head = putImage("head-" + u.apNid + ".png", png(colour == null || colour.isEmpty() ? colourOf(u.apNid) : colour, 8, 8));
        usersById.put(u.apNid, u);
        usersByPhone.put(phone, u);
        return u;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(body, type, params, files);
            } else {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
            }
            Object[] reply = dispatch(uri.getPath(), ex.getRequestHeaders(), params, files);
            byte[] out = reply[1] instanceof byte[] ? (byte[]) reply[1]
                    : GSON.toJson(reply[1]).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", (String) reply[0]);
            ex.sendResponseHeaders((Integer) reply[2], out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] out = GSON.toJson(err(500, "服务器错误")).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: parts with a filename go to files, the others to params (UTF-8). */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // the CRLF in front of the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            Matcher name = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) files.put(name.group(1), content);
                else params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Object[] json(Object body) {
        return new Object[]{"application/json;charset=UTF-8", body, 200};
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return map;
    }

    static Map<String, Object> err(int code, String msg) {
        return m("code", code, "msg", msg);
    }

    static Map<String, Object> ok(String msg, Object ret) {
        Map<String, Object> r = m("code", 0, "msg", msg);
        if (ret != null) r.put("ret", ret);
        return r;
    }

    // ---------------------------------------------------------------- routing

    private synchronized Object[] dispatch(String path, Headers h, Map<String, String> p, Map<String, byte[]> files) {
        if (path.startsWith("/img/")) {
            byte[] img = images.get(path.substring(5));
            if (img == null) return new Object[]{"text/plain", new byte[0], 404};
            return new Object[]{img.length > 1 && img[0] == (byte) 0xFF && img[1] == (byte) 0xD8 ? "image/jpeg"
                    : img.length > 0 && img[0] == (byte) 0x89 ? "image/png" : "application/octet-stream", img, 200};
        }
        if (path.equals(URI.create(downlink).getPath())) {
            return new Object[]{"application/vnd.android.package-archive", apk, 200};
        }
        switch (path) {
            case "/Api/Apollo/getAuthCode":
                return json(getAuthCode(p.get("phoneNum")));
            case "/Api/user/checkCode":
                return json(checkCode(p.get("phoneNum"), p.get("authCode")));
            case "/Api/user/authentication":
                return json(authentication(p, files));
            case "/Api/apollo/checknewestversion":
                return json(checkVersion(p.get("channel"), p.get("sversion")));
            default:
                break;
        }
        if (!path.startsWith("/Api/")) return new Object[]{"text/plain", new byte[0], 404};
        User u = usersById.get(h.getFirst("apNid"));
        if (u == null || u.auToken.isEmpty() || !u.auToken.equals(h.getFirst("auToken"))) {
            return json(err(999, "登录失效"));
        }
        switch (path) {
            case "/Api/Apollo/insertLoginLog":
                u.auToken = token();
                return json(ok("成功", m("auToken", u.auToken)));
            case "/Api/Apollo/openRecord":
                return json(openRecord(u, p));
            case "/Api/Apollo/closeRecord":
                return json(closeRecord(u, p));
            case "/Api/Apollo/addClickNum":
                return json(addClickNum(p));
            case "/Api/Apollo/getUserInfo":
                return json(ok("成功", userInfo(u)));
            case "/Api/user/checkUserInfo":
                return json(checkUserInfo(u, p, files));
            case "/Api/user/setUserVideoCover":
                return json(setCover(u, files));
            case "/Api/user/insertUserFeedback":
                return json(insertFeedback(u, p.get("msg")));
            case "/Api/video/showrdPage":
                return json(showrdPage());
            case "/Api/video/showLiveHot":
                return json(list(p, lives(), null));
            case "/Api/video/showHotVideos":
                return json(list(p, hotVideos(), null));
            case "/Api/video/showNewVideos":
                return json(newVideos(p));
            case "/Api/video/recommendList":
                return json(list(p, recommended(), null));
            case "/Api/video/getPopularAnchorList":
                return json(popularAnchors(p));
            case "/Api/video/getDocVideosList":
                return json(docVideos(p));
            case "/Api/video/getVideosByNdid":
                return json(list(p, select(e -> !e.live && e.owner == u, BY_FINISH), e -> e.owner == u));
            case "/Api/video/getSearchList":
                return json(search(p));
            case "/Api/video/checkLivePwd":
                return json(checkLivePwd(p.get("svideoname"), p.get("livevideopwd")));
            default:
                return new Object[]{"application/json;charset=UTF-8", err(404, "接口不存在"), 404};
        }
    }

    // ---------------------------------------------------------------- sign-in and profile

    private Map<String, Object> getAuthCode(String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) return err(120, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> checkCode(String phone, String code) {
        if (phone == null || code == null || code.isEmpty() || !code.equals(codes.get(phone))) {
            return err(1210, "验证码错误");
        }
        codes.remove(phone);
        User u = usersByPhone.get(phone);
        if (u == null) {
            u = newUser(phone, null, token(), null);
            u.sccid = "apollo" + u.apNid;
        }
        u.auToken = token();
        return ok("登录成功", m("phoneNum", phone, "status", u.status, "info",
                m("apNid", u.apNid, "auToken", u.auToken, "sdname", u.sdname, "sccid", u.sccid, "stoken", u.stoken)));
    }

    private Map<String, Object> authentication(Map<String, String> p, Map<String, byte[]> files) {
        User u = usersByPhone.get(p.get("phoneNum"));
        if (u == null) return err(1410, "用户不存在，请先登录");
        if (u.status.equals("0") || u.status.equals("1")) return err(1320, "您已提交过认证信息，请勿重复提交");
        byte[] img = files.get("image");
        if (img == null || img.length == 0) return err(1310, "请上传胸牌照片");
        u.badge = putImage("badge-" + u.apNid + "-" + nextImage++, img);
        u.status = "0";
        return ok("上传成功", null);
    }

    private Map<String, Object> userInfo(User u) {
        Entry open = openLive(u);
        return m("nickname", u.nickname, "sex", u.sex, "sdname", u.sdname, "sdtitle", u.sdtitle,
                "headportrait", u.head, "shospitalname", u.hospital, "sumnum", String.valueOf(select(e -> e.owner == u, null).size()),
                "simageurl", coverOf(u), "auToken", u.auToken, "apNid", u.apNid, "sccid", u.sccid,
                "spushurl", open == null ? "" : pushUrl(open), "sphonenum", u.phone, "sbreastplateurl", u.badge,
                "stoken", u.stoken, "sallowpepart", u.depart, "sroomid", open == null ? "" : open.roomId);
    }

    private Map<String, Object> checkUserInfo(User u, Map<String, String> p, Map<String, byte[]> files) {
        String nick = p.getOrDefault("nickname", ""), sex = p.getOrDefault("sex", "");
        byte[] img = files.get("headportrait");
        if (nick.trim().isEmpty() && sex.isEmpty() && img == null) return err(120, "请输入昵称");
        if (!sex.isEmpty() && !sex.equals("0") && !sex.equals("1")) return err(120, "性别参数错误");
        if (!nick.trim().isEmpty()) u.nickname = nick.trim();
        if (!sex.isEmpty()) u.sex = sex;
        if (img != null) u.head = putImage("head-" + u.apNid + "-" + nextImage++, img);
        return ok("修改成功", m("headportraiturl", u.head));
    }

    private Map<String, Object> setCover(User u, Map<String, byte[]> files) {
        byte[] img = files.get("image");
        if (img == null || img.length == 0) return err(120, "请上传封面图片");
        u.cover = putImage("livecover-" + u.apNid + "-" + nextImage++, img);
        return ok("上传成功", m("coverurl", u.cover));
    }

    private Map<String, Object> insertFeedback(User u, String msg) {
        if (msg == null || msg.trim().isEmpty()) return err(120, "请输入您的反馈信息");
        feedback.add(msg);
        System.out.println("FEEDBACK " + u.apNid + " " + msg);
        return ok("发送成功，感谢您的反馈", null);
    }

    private Map<String, Object> checkVersion(String channel, String current) {
        if (channel == null || channel.isEmpty()) return err(120, "缺少渠道");
        if (compareVersions(current, newestVersion) < 0) {
            return ok("有新版本", m("version", newestVersion, "updatelog", updateLog, "downlink", downlink));
        }
        return err(2210, "当前已是最新版本");
    }

    static int compareVersions(String a, String b) {
        Matcher ma = VERSION_PART.matcher(a == null ? "" : a), mb = VERSION_PART.matcher(b == null ? "" : b);
        while (true) {
            boolean ha = ma.find(), hb = mb.find();
            if (!ha && !hb) return 0;
            long x = ha ? Long.parseLong(ma.group()) : 0, y = hb ? Long.parseLong(mb.group()) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
    }

    // ---------------------------------------------------------------- lives

    private Map<String, Object> openRecord(User u, Map<String, String> p) {
        if (!"1".equals(u.status)) return err(1410, "您还未通过医生认证，不能直播");
        String title = p.getOrDefault("roomname", "").trim();
        String pwd = p.getOrDefault("livevideopwd", "");
        boolean locked = "1".equals(p.get("pwdcheck"));
        if (title.isEmpty() || title.length() > 30) return err(120, "请输入30字以内的直播标题");
        if (locked && pwd.isEmpty()) return err(120, "请输入直播口令");
        Entry old = openLive(u);
        if (old != null) finishLive(old);
        Entry e = new Entry();
        e.id = nextEntry++;
        e.owner = u;
        e.live = true;
        e.title = title;
        e.pwdcheck = locked ? "1" : "0";
        e.pwd = locked ? pwd : "";
        e.svideoname = String.format("%016x%016x", random.nextLong(), random.nextLong());
        e.roomId = String.valueOf(30000 + e.id);
        e.created = now();
        e.stime = e.created;
        e.cover = coverOf(u);
        entries.add(e);
        return ok("直播创建成功", m("nldbid", String.valueOf(e.id), "spushurl", pushUrl(e), "sroomname", e.title,
                "sroomid", e.roomId, "sliveid", u.sccid, "svideoname", e.svideoname, "sdname", nameOf(u), "stime", e.stime));
    }

    private Map<String, Object> closeRecord(User u, Map<String, String> p) {
        Entry e = find(p.get("nldbid"), p.get("svideoname"));
        if (e == null || !e.live || e.owner != u) return err(2150, "直播不存在或已结束");
        finishLive(e);
        return ok("直播已结束", m("clickNum", String.valueOf(e.clicks)));
    }

    private void finishLive(Entry e) {
        e.live = false;
        e.finished = uniqueFinish(now());
        e.vid = String.valueOf(e.id);
        try {
            SimpleDateFormat f = fmt();
            e.duration = String.valueOf((f.parse(e.finished).getTime() - f.parse(e.created).getTime()) / 1000);
        } catch (ParseException ignored) {
            e.duration = "0";
        }
    }

    private Map<String, Object> addClickNum(Map<String, String> p) {
        Entry e = find(p.get("nldbid"), p.get("svideoname"));
        if (e == null) return err(610, "直播或视频不存在");
        e.clicks++;
        return ok("成功", null);
    }

    private Map<String, Object> checkLivePwd(String svideoname, String pwd) {
        Entry e = find(null, svideoname);
        if (e == null) return err(120, "直播或视频不存在");
        if ("1".equals(e.pwdcheck) && !e.pwd.equals(pwd)) return err(1820, "口令验证失败");
        return ok("口令验证成功", item(e));
    }

    // ---------------------------------------------------------------- lists

    private static final Comparator<Entry> BY_CLICKS = (a, b) -> a.clicks != b.clicks ? b.clicks - a.clicks : b.id - a.id;
    private static final Comparator<Entry> BY_FINISH = (a, b) -> a.finished.equals(b.finished) ? b.id - a.id : b.finished.compareTo(a.finished);

    private List<Entry> select(Predicate<Entry> which, Comparator<Entry> order) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries) if (which.test(e)) out.add(e);
        if (order != null) out.sort(order);
        return out;
    }

    private List<Entry> lives() {
        return select(e -> e.live, BY_CLICKS);
    }

    private List<Entry> hotVideos() {
        return select(e -> !e.live, BY_CLICKS);
    }

    private List<Entry> recommended() {
        return select(e -> !e.live && e.recommend, BY_FINISH);
    }

    private static int intParam(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** One page (pageno from 1) of the entries as list items, each with nextFlag; no pagesize means all. */
    private Map<String, Object> list(Map<String, String> p, List<Entry> all, Predicate<Entry> withPwd) {
        int size = Math.max(1, intParam(p, "pagesize", Integer.MAX_VALUE));
        return ok("成功", items(all, (long) (Math.max(1, intParam(p, "pageno", 1)) - 1) * size, size, withPwd));
    }

    private List<Object> items(List<Entry> all, long from, int size, Predicate<Entry> withPwd) {
        List<Object> out = new ArrayList<>();
        long to = Math.min(all.size(), from + size);
        for (long i = Math.max(0, from); i < to; i++) {
            Entry e = all.get((int) i);
            Map<String, Object> it = item(e);
            it.put("nextFlag", to < all.size());
            if (withPwd != null && withPwd.test(e)) it.put("livevideopwd", e.pwd);
            out.add(it);
        }
        return out;
    }

    /**
     * Newest finished first. Page 1 fixes dfinishtime (its last item's); later pages carry it and
     * are counted among the videos finished before it, so new videos never shift them.
     */
    private Map<String, Object> newVideos(Map<String, String> p) {
        String mark = p.getOrDefault("dfinishtime", "").trim();
        int pageno = Math.max(1, intParam(p, "pageno", 1));
        int size = Math.max(1, intParam(p, "pagesize", Integer.MAX_VALUE));
        if (mark.isEmpty() || pageno == 1) {
            List<Entry> all = select(e -> !e.live && (mark.isEmpty() || e.finished.compareTo(mark) <= 0), BY_FINISH);
            return ok("成功", items(all, (long) (pageno - 1) * size, size, null));
        }
        List<Entry> before = select(e -> !e.live && e.finished.compareTo(mark) < 0, BY_FINISH);
        return ok("成功", items(before, (long) (pageno - 2) * size, size, null));
    }

    private Map<String, Object> showrdPage() {
        List<Entry> lives = lives(), hot = hotVideos(), latest = select(e -> !e.live, BY_FINISH), rec = recommended();
        List<Object> anchors = new ArrayList<>();
        for (User d : anchors()) {
            if (anchors.size() == HOME_SECTION) break;
            anchors.add(anchor(d));
        }
        return ok("成功", m("popularAnchorList", anchors,
                "LiveHot", items(lives, 0, HOME_SECTION, null),
                "latestVideos", items(latest, 0, HOME_SECTION, null),
                "hotVideos", items(hot, 0, HOME_SECTION, null),
                "recommendList", items(rec, 0, HOME_SECTION, null)));
    }

    /** Approved doctors, most watched first. */
    private List<User> anchors() {
        final Map<User, Integer> views = new HashMap<>();
        List<User> out = new ArrayList<>();
        for (User u : usersById.values()) {
            if (!"1".equals(u.status)) continue;
            int n = 0;
            for (Entry e : entries) if (e.owner == u) n += e.clicks;
            views.put(u, n);
            out.add(u);
        }
        out.sort((a, b) -> !views.get(a).equals(views.get(b)) ? views.get(b) - views.get(a) : a.apNid.compareTo(b.apNid));
        return out;
    }

    private Map<String, Object> anchor(User d) {
        return m("docid", d.apNid, "nickname", d.nickname, "sdname", d.sdname, "headportraiturl", d.head,
                "headportrait", d.head, "sdtitle", d.sdtitle, "sallowpepart", d.depart, "shospitalname", d.hospital);
    }

    private Map<String, Object> popularAnchors(Map<String, String> p) {
        List<User> all = anchors();
        int size = Math.max(1, intParam(p, "pagesize", Integer.MAX_VALUE));
        long from = (long) (Math.max(1, intParam(p, "pageno", 1)) - 1) * size;
        List<Object> out = new ArrayList<>();
        for (long i = from; i < Math.min(all.size(), from + size); i++) out.add(anchor(all.get((int) i)));
        return ok("成功", out);
    }

    private Map<String, Object> docVideos(Map<String, String> p) {
        final User d = usersById.get(p.getOrDefault("docid", ""));
        if (d == null || !"1".equals(d.status)) return err(1410, "主播不存在");
        List<Entry> all = select(e -> e.live && e.owner == d, null);
        all.addAll(select(e -> !e.live && e.owner == d, BY_FINISH));
        int size = Math.max(1, intParam(p, "pagesize", Integer.MAX_VALUE));
        long from = (long) (Math.max(1, intParam(p, "pageno", 1)) - 1) * size;
        return ok("成功", m("docInfo", anchor(d), "docLiveList", items(all, from, size, null)));
    }

    private Map<String, Object> search(Map<String, String> p) {
        String key = p.getOrDefault("searchInfo", "").trim();
        if (key.isEmpty()) return err(120, "请输入搜索内容");
        String k = key.toLowerCase(Locale.ROOT);
        Predicate<Entry> hit = e -> e.title.toLowerCase(Locale.ROOT).contains(k)
                || e.owner.sdname.toLowerCase(Locale.ROOT).contains(k) || e.owner.nickname.toLowerCase(Locale.ROOT).contains(k);
        List<Entry> all = select(e -> e.live && hit.test(e), BY_CLICKS);
        all.addAll(select(e -> !e.live && hit.test(e), BY_FINISH));
        Map<String, Object> r = list(p, all, null);
        for (Object o : (List<?>) r.get("ret")) {
            @SuppressWarnings("unchecked") Map<String, Object> it = (Map<String, Object>) o;
            String name = (String) it.get("nickname");
            it.put("nameLenFlag", (name.isEmpty() ? (String) it.get("sdname") : name).length() > 6 ? "1" : "0");
            it.put("titleLenFlag", ((String) it.get("slivetitle")).length() > 14 ? "1" : "0");
            it.put("searchInfo", key);
        }
        return r;
    }

    // ---------------------------------------------------------------- entry shapes

    /** The fields every list model reads of a live or video (each model takes the keys it names). */
    private Map<String, Object> item(Entry e) {
        User d = e.owner;
        Map<String, Object> it = m("nldbid", String.valueOf(e.id), "svideoname", e.svideoname, "slivetitle", e.title,
                "docid", d.apNid, "nid", d.apNid, "sdname", nameOf(d), "nickname", d.nickname, "headportrait", d.head,
                "simageurl", e.cover, "pwdcheck", e.pwdcheck, "livetype", e.live ? "3" : "4", "ntype", e.live ? "3" : "4",
                "nclicknum", String.valueOf(e.clicks), "dcreatedate", e.created, "dcreatetime", e.created,
                "dendtime", e.finished, "dfinishtime", e.finished);
        List<Object> list = new ArrayList<>();
        if (e.live) {
            Map<String, Object> s = stream(e);
            list.add(s);
            for (String k : new String[]{"sliveid", "stime", "ndid", "sroomname", "sroomid"}) it.put(k, s.get(k));
        } else {
            String file = e.svideoname + ".mp4";
            list.add(m("vid", e.vid, "video_name", file, "videoName", e.title, "orig_video_key", file,
                    "origUrl", VOD + file, "downloadOrigUrl", VOD + file, "typeId", "1", "typeName", "mp4",
                    "duration", e.duration, "initialSize", e.size, "status", "1",
                    "createTime", e.created, "updateTime", e.finished));
        }
        it.put("list", list);
        return it;
    }

    /** One stream of an open live: its chat room and pull URLs; sliveid is the anchor's IM account. */
    private Map<String, Object> stream(Entry e) {
        return m("ndid", String.valueOf(e.id), "sliveid", e.owner.sccid, "sroomname", e.title, "sroomid", e.roomId,
                "stime", e.stime, "nonlinenum", String.valueOf(e.clicks),
                "srtmppullurl", "rtmp://pull.example/live/" + e.svideoname,
                "shttppullurl", "http://pull.example/live/" + e.svideoname + ".flv",
                "shlspullprl", "http://pull.example/live/" + e.svideoname + "/playlist.m3u8");
    }

    private static String pushUrl(Entry e) {
        return "rtmp://push.example/live/" + e.svideoname;
    }

    private static String nameOf(User u) {
        return !u.sdname.isEmpty() ? u.sdname : !u.nickname.isEmpty() ? u.nickname : u.phone;
    }

    private String coverOf(User u) {
        if (u.cover.isEmpty()) u.cover = putImage("livecover-" + u.apNid + ".png", png(colourOf(u.apNid), 16, 9));
        return u.cover;
    }

    private Entry openLive(User u) {
        for (Entry e : entries) if (e.live && e.owner == u) return e;
        return null;
    }

    private Entry find(String nldbid, String svideoname) {
        for (Entry e : entries) if (nldbid != null && String.valueOf(e.id).equals(nldbid)) return e;
        for (Entry e : entries) if (svideoname != null && e.svideoname.equals(svideoname)) return e;
        return null;
    }

    // ---------------------------------------------------------------- small helpers

    private static SimpleDateFormat fmt() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    }

    private static String now() {
        return fmt().format(new Date());
    }

    /** Finish times stay unique (one second later if taken), so a dfinishtime names one video. */
    private String uniqueFinish(String t) {
        while (true) {
            boolean taken = false;
            for (Entry e : entries) taken |= t.equals(e.finished);
            if (!taken) return t;
            try {
                SimpleDateFormat f = fmt();
                t = f.format(new Date(f.parse(t).getTime() + 1000));
            } catch (ParseException ex) {
                return t + "+";
            }
        }
    }

    private String token() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    private String putImage(String name, byte[] bytes) {
        images.put(name, bytes);
        return IMG + name;
    }

    private static String colourOf(String id) {
        String[] palette = {"c62828", "1565c0", "2e7d32", "6a1b9a", "ef6c00", "00838f", "ad1457", "4e342e"};
        return palette[Math.abs(id.hashCode()) % palette.length];
    }

    /** A solid-colour PNG of w x h pixels; colour as rrggbb hex. */
    static byte[] png(String colour, int w, int h) {
        int rgb = Integer.parseInt(colour, 16);
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (w * 3 + 1) + 1 + x * 3;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        def.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The update file served at downlink: a small zip naming the version. */
    private static byte[] makeApk(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("apollo " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
