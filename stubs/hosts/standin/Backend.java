// Stand-in for the app's backend, for tests and the start command: one HTTP server on 127.0.0.1 (free port)
// answering the endpoints the app's Retrofit services call (config, account, message, content, market, files),
// dispatched on the path alone (-Dremotecontrol.host sends every backend host here, path kept). It keeps its state
// in memory (accounts, issued verify codes and captcha pictures' codes, bound TVs and their validity, favourites,
// sheets, messages, history, uploads, reports...), tells the push server (standin.PushServer) of logins and new
// messages, and computes content answers from the catalogue file beside it (standin/catalogue.json). It checks no
// signature: the salts in the app are placeholders.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.IntBinaryOperator;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Backend {

    /** Answers one request: a JsonElement (JSON), a String (text), byte[] or a Reply; null is 404. */
    interface Route {
        Object serve(Req r) throws Exception;
    }

    /** One request. Query, form, top-level JSON and multipart text fields are merged into {@link #p}. */
    public static final class Req {
        public final String method, path, uri;
        public final Headers headers;
        public final byte[] body;
        public final Map<String, String> p = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public JsonElement json;

        Req(String method, String path, String uri, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String any(String... keys) {
            for (String k : keys) {
                if (!get(k).isEmpty()) {
                    return get(k);
                }
            }
            return "";
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Ends a route early with an error answer. */
    static final class Refusal extends RuntimeException {
        final JsonObject reply;

        Refusal(JsonObject reply) {
            super(reply.toString());
            this.reply = reply;
        }
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** A file the app sent (upload, log, picture): the request path, its form fields and the bytes. */
    public static final class Upload {
        public final String path, name, url;
        public final Map<String, String> fields;
        public final byte[] bytes;

        Upload(String path, String name, String url, Map<String, String> fields, byte[] bytes) {
            this.path = path;
            this.name = name;
            this.url = url;
            this.fields = fields;
            this.bytes = bytes;
        }
    }

    /** An account: phone (or a third-party open id), password as the app sends it, user id and token. */
    public static final class User {
        public String userId, phone, password, token, nickName = "", icon = "", loginType = "phone", openId, key;
        public final List<String> tvs = new ArrayList<>();
        public final Map<String, JsonObject> favourites = new LinkedHashMap<>();
        public final List<JsonObject> sheets = new ArrayList<>();
        public final Map<String, List<JsonObject>> sheetItems = new HashMap<>();
        public final List<JsonObject> vods = new ArrayList<>();
        public final List<JsonObject> messages = new ArrayList<>();
        public final List<JsonObject> anniversaries = new ArrayList<>();
        public final List<JsonObject> history = new ArrayList<>();

        boolean registered() {
            return password != null || openId != null;
        }
    }

    private static final String EXCHANGE_KEY = "EXCHANGE_KEY_PLACEHOLDER"; // the app's placeholder key for exchange codes
    private static final String RESET_KEY = "YOUR_SECRET_KEY_"; // the app's placeholder key for password reset data
    private static final long DAY = 24L * 3600 * 1000;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final String base;
    private final JsonObject cat;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final Random rnd = new Random();
    private int seq = 100;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> tvs = new LinkedHashMap<>();
    private final Map<String, JsonObject> children = new HashMap<>();
    private final Map<String, String> bootPics = new HashMap<>();
    private final Map<String, String> screenPics = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> issued = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Integer> exchangeCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final List<Upload> logs = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<String> stats = new ArrayList<>();
    private final List<String> crashes = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final List<JsonObject> vodPushes = new ArrayList<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final List<JsonObject> videosSent = new ArrayList<>();
    private final List<String> unlocks = new ArrayList<>();
    private final List<String> adRequests = new ArrayList<>();
    private PushServer push;
    private String lastCaptcha;
    private int maxTvs = 5;
    private boolean splash = true;
    private int releaseCode;
    private String releaseName;

    private Backend(HttpServer server) throws IOException {
        this.server = server;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        this.cat = loadCatalogue();
        config();
        account();
        message();
        content();
        market();
        filesAndReports();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts a backend on 127.0.0.1 at a free port. */
    public static Backend start() throws IOException {
        return new Backend(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    }

    public void stop() {
        server.stop(0);
    }

    // ---- accessors for tests and the starter ----

    /** Base URL, e.g. http://127.0.0.1:PORT/ (the value for -Dremotecontrol.host). */
    public String url() {
        return base;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The push server: the push-host endpoint gives out its port (host is 127.0.0.1), and it tells phones of logins and messages. */
    public synchronized void setPush(PushServer push) {
        this.push = push;
    }

    /** Last verify code issued to a phone (by any send-code endpoint), or null. */
    public synchronized String lastCode(String phone) {
        return issued.get(phone);
    }

    /** The code the last captcha picture shows, or null. */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** Unread messages of the account a push registration names (its phone or user id), or -1 for none known. */
    public synchronized int unread(String phoneOrUserId) {
        User u = users.containsKey(phoneOrUserId) ? users.get(phoneOrUserId) : byPhone(phoneOrUserId);
        return u == null ? -1 : (int) u.messages.stream().filter(m -> !m.get("read").getAsBoolean()).count();
    }

    /** Creates a registered account as the register endpoint would; returns its user id. */
    public synchronized String addAccount(String phone, String password) {
        User u = byPhone(phone);
        if (u == null) {
            u = newUser(phone);
        }
        u.password = encodePassword(password);
        return u.userId;
    }

    public synchronized User account(String phone) {
        return byPhone(phone);
    }

    public synchronized Collection<User> accounts() {
        return new ArrayList<>(users.values());
    }

    /** Declares a TV (as its QR code / push registration would make it known); returns its TvInfo JSON. */
    public synchronized JsonObject addTv(String mac, String tvId, String name) {
        JsonObject tv = tv(mac);
        tv.addProperty("tvId", tvId);
        tv.addProperty("name", name);
        tv.addProperty("displayName", name);
        tv.addProperty("version", "3.2.0");
        return tv;
    }

    /** A TV's name as the backend holds it now. */
    public synchronized String tvName(String mac) {
        return s(tv(mac), "name");
    }

    public synchronized void setTvOnline(String mac, boolean online) {
        tv(mac).addProperty("online", online);
    }

    public synchronized void bindTv(String phone, String mac) {
        User u = byPhone(phone);
        if (u != null && !u.tvs.contains(mac.toUpperCase())) {
            u.tvs.add(tv(mac).get("mac").getAsString());
        }
    }

    public synchronized List<String> boundTvs(String phone) {
        User u = byPhone(phone);
        return u == null ? Collections.emptyList() : new ArrayList<>(u.tvs);
    }

    public synchronized List<String> favourites(String phone) {
        User u = byPhone(phone);
        return u == null ? Collections.emptyList() : new ArrayList<>(u.favourites.keySet());
    }

    /** Adds a notification for the account, pointing at a catalogue program; returns its id. */
    public synchronized String addMessage(String phone, String title, String programId) {
        return message(byPhone(phone), title, programId);
    }

    /** Adds a watch-history record (as the TV would report a play). */
    public synchronized void addPlayRecord(String phone, String mac, String programId, int episode, long seconds) {
        JsonObject p = program(programId);
        byPhone(phone).history.add(0, o("object_id", programId, "name", p == null ? programId : s(p, "name"),
                "mac", mac.toUpperCase(), "img", img("s" + programId), "mtype", p == null ? "" : s(p, "mtype"),
                "action_template", "mplay", "object_type", 1, "create_time", System.currentTimeMillis(),
                "episode_index", episode, "play_time_in_seconds", seconds));
    }

    /** Makes an exchange code valid once, worth the given days of validity. */
    public synchronized void addExchangeCode(String code, int days) {
        exchangeCodes.put(code, days);
    }

    /** Offers an app update: the update check answers it to any older verCode; the APK is served with Range. */
    public synchronized void setRelease(int verCode, String verName, byte[] apk) {
        releaseCode = verCode;
        releaseName = verName;
        files.put("files/apk/release.apk", apk);
    }

    /** Whether the splash endpoint gives a picture (retCode 200) or clears it (201). */
    public synchronized void setSplash(boolean on) {
        splash = on;
    }

    public synchronized void setMaxTvs(int max) {
        maxTvs = max;
    }

    /** Serves bytes at a path (no leading slash), with Range. */
    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    public synchronized int uploadCount() {
        return uploads.size();
    }

    public synchronized List<Upload> logs() {
        return new ArrayList<>(logs);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Stat report URLs received (/tv/...). */
    public synchronized List<String> stats() {
        return new ArrayList<>(stats);
    }

    /** Crash report bodies received. */
    public synchronized List<String> crashes() {
        return new ArrayList<>(crashes);
    }

    /** Every request served, as "METHOD /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** VOD pushes (api/rest/vod/phone/add bodies) in arrival order. */
    public synchronized List<JsonObject> vodPushes() {
        return new ArrayList<>(vodPushes);
    }

    /** Greeting cards sent (api/rest/message/phone/upload bodies). */
    public synchronized List<JsonObject> cards() {
        return new ArrayList<>(cards);
    }

    /** Small videos sent to TVs (api/rest/video/phone/send bodies). */
    public synchronized List<JsonObject> videosSent() {
        return new ArrayList<>(videosSent);
    }

    /** Children-lock settings of a TV (ChildInfoEntity JSON), or null if never set. */
    public synchronized JsonObject childInfo(String mac) {
        return children.get(mac.toUpperCase());
    }

    /** Macs of children-lock unlock requests. */
    public synchronized List<String> unlocks() {
        return new ArrayList<>(unlocks);
    }

    public synchronized String bootPic(String mac) {
        return bootPics.get(mac.toUpperCase());
    }

    public synchronized String screenPic(String mac) {
        return screenPics.get(mac.toUpperCase());
    }

    /** Push devices registered by the app (cid -> AddUserDeviceReq JSON). */
    public synchronized Map<String, JsonObject> devices() {
        return new LinkedHashMap<>(devices);
    }

    public synchronized List<String> adRequests() {
        return new ArrayList<>(adRequests);
    }

    // ---- config ----

    private void config() {
        on("POST service/pic-mobile/api/v1", r -> splash
                ? o("retCode", 200, "retMsg", "ok", "data", o("picUrl", img("splash"), "picMd5", md5(png("splash")),
                "beginTime", System.currentTimeMillis() - DAY, "endTime", System.currentTimeMillis() + 30 * DAY))
                : o("retCode", 201, "retMsg", "no picture"));
        on("GET interface/config", r -> {
            adRequests.add(r.uri);
            return o("ape_fzs_lp", base + "interface/deliver?ap=ape_fzs_lp", "deliver_timeout", "3", "mats_url", "");
        });
        on("GET interface/deliver", r -> {
            adRequests.add(r.uri);
            long now = System.currentTimeMillis();
            return arr(List.of(o("ad_list", arr(List.of(o("material", img("ad"), "format", "png",
                    "checksum", md5(png("ad")), "link", "", "open_type", "", "time", 3, "startDate", now - DAY,
                    "endDate", now + 30 * DAY, "monitor", o("view", new JsonArray(), "click", new JsonArray())))))));
        });
        on("GET service/mobile/api/getFunctionConf", r -> ok(o("ticketExchageStatus", "1", "videoCallStatus", "1",
                "sendVideoStatus", "1", "appInstallStatus", "1", "customBootPic", "1", "feedBackStatus", "0"))); // no Alibaba feedback here: the app's own feedback page
        Route version = r -> {
            User u = user(r);
            if (u == null) {
                return err("1029", "unknown user");
            }
            JsonArray list = new JsonArray();
            for (String mac : u.tvs) {
                JsonObject tv = tv(mac);
                list.add(o("tvId", tv.get("tvId"), "mac", mac, "functions", tv.get("functions")));
            }
            return ok(o("tvInfos", list));
        };
        on("GET api/mobile/version/get", version);
        on("GET api/rest/version/phone/get", version);
        on("POST sysapp/main/tomato/v2", r -> {
            JsonArray out = new JsonArray();
            if (r.json != null && r.json.isJsonArray()) {
                for (JsonElement e : r.json.getAsJsonArray()) {
                    out.add(o("mac", s(e.getAsJsonObject(), "mac"), "blacks", cat.get("tvBlackList")));
                }
            }
            return ok(out);
        });
        on("POST ottauth-service/app/outgoing/update/index", r -> {
            int have = r.num("verCode", Integer.MAX_VALUE);
            if (releaseName == null || releaseCode <= have) {
                return o("retCode", 200, "retMsg", "latest");
            }
            return o("retCode", 200, "retMsg", "ok", "result", o("name", r.get("pkgName"), "verName", releaseName,
                    "apkUrl", base + "files/apk/release.apk", "md5", md5(files.get("files/apk/release.apk")),
                    "updateLog", "版本 " + releaseName, "forceUpdate", false));
        });
        on("GET ottauth-service/phone-update/api/index", r -> {
            if (releaseName == null || !older(r.get("version"), releaseName)) {
                return o("retCode", "200", "retMsg", "latest");
            }
            byte[] apk = files.get("files/apk/release.apk");
            return o("retCode", 200, "retMsg", "ok", "version", releaseName, "url", base + "files/apk/release.apk",
                    "appmodel", r.get("app_module"), "info", "版本 " + releaseName, "all_md5", md5(apk), "filesize", apk.length, "flag", 0);
        });
        on("GET host", r -> o("host", "127.0.0.1", "port", push == null ? 0 : push.port()));
        on("POST api/v1/log-upload", r -> {
            Map<String, String> f = new LinkedHashMap<>(r.p);
            f.put("fn", header(r, "fn"));
            f.put("auth", header(r, "auth"));
            byte[] b = r.files.isEmpty() ? r.body : r.files.values().iterator().next();
            logs.add(new Upload(r.path, f.get("fn"), null, f, b));
            return ok(null);
        });
        on("POST config/feedback/v1", r -> {
            feedback.add(new LinkedHashMap<>(r.p));
            return o("retCode", "200", "retMsg", "ok");
        });
    }

    // ---- account ----

    private void account() {
        Route sendCode = r -> {
            String phone = r.any("phone", "account", "mobile");
            if (phone.isEmpty()) {
                return err("402", "phone missing");
            }
            User u = byPhone(phone);
            if ("4".equals(r.get("type")) && u != null && u.registered()) {
                return err("439", "already registered");
            }
            String code = String.format(Locale.ROOT, "%06d", rnd.nextInt(1000000));
            codes.put(phone, code);
            issued.put(phone, code);
            return ok(null);
        };
        Route captchaCode = r -> captchas.remove(r.get("ucid"), r.get("captcha")) ? sendCode.serve(r) : err("428", "wrong captcha");
        on("GET api/mobile/sendPhoneCode", sendCode);
        on("GET api/mobile/bind/verifyCode", captchaCode);
        on("GET account/forgetpwd/sendcode", sendCode);
        on("GET api/mobile/send_code_with_captcha", captchaCode);
        on("GET api/mobile/captcha", r -> {
            captchas.put(r.get("ucid"), captcha());
            return ok(o("image", base + "v1/cap/captcha?ucid=" + r.get("ucid")));
        });
        on("GET api/mac/register", r -> {
            String phone = r.any("phone", "account");
            if (phone.isEmpty() || r.get("password").isEmpty()) {
                return err("402", "parameter missing");
            }
            User u = byPhone(phone);
            if (u != null && u.registered()) {
                return err("439", "already registered");
            }
            if (!useCode(phone, r.get("code"))) {
                return err("428", "wrong verify code");
            }
            u = u == null ? newUser(phone) : u;
            u.password = r.get("password");
            return ok(login(u));
        });
        on("GET api/mobile/login/v2_1", r -> {
            String type = r.get("loginType");
            if (!type.isEmpty() && !"phone".equalsIgnoreCase(type)) {
                String openId = r.any("openId", "code", "accessToken");
                for (User u : users.values()) {
                    if (openId.equals(u.openId) && type.equals(u.loginType)) {
                        if (u.phone == null) {
                            return ok(o("key", u.key, "loginType", type));
                        }
                        u.token = UUID.randomUUID().toString();
                        loggedIn(u, r);
                        return ok(login(u));
                    }
                }
                User pending = newUser(null);
                pending.openId = openId;
                pending.loginType = type;
                pending.key = UUID.randomUUID().toString();
                return ok(o("key", pending.key, "loginType", type));
            }
            User u = byPhone(r.any("account", "phone"));
            if (u == null || u.password == null) {
                return err("427", "not registered");
            }
            if (!u.password.equals(r.get("password"))) {
                return err("426", "wrong password");
            }
            u.token = UUID.randomUUID().toString();
            loggedIn(u, r);
            return ok(login(u));
        });
        on("GET api/mobile/third/bindPhone", r -> {
            String phone = r.get("phone");
            User pending = null;
            for (User u : users.values()) {
                if (r.get("key").equals(u.key)) {
                    pending = u;
                }
            }
            if (pending == null || phone.isEmpty()) {
                return err("402", "unknown key");
            }
            if (!useCode(phone, r.get("code"))) {
                return err("428", "wrong verify code");
            }
            User u = byPhone(phone);
            if (u == null) {
                u = pending;
                u.phone = phone;
                message(u, "欢迎使用", s(cat.getAsJsonArray("programs").get(0).getAsJsonObject(), "id"));
            } else {
                u.openId = pending.openId;
                u.loginType = pending.loginType;
                users.remove(pending.userId);
            }
            u.key = null;
            u.token = UUID.randomUUID().toString();
            return ok(login(u));
        });
        on("GET api/mobile/autoLogin", r -> {
            User u = users.get(r.get("userId"));
            if (u == null || u.token == null || !u.token.equals(r.get("token"))) {
                return err("1029", "invalid token");
            }
            return ok(login(u));
        });
        on("GET api/mobile/getUserInfo", r -> {
            User u = user(r);
            return u == null ? err("1029", "unknown user") : ok(o("tvInfos", tvInfos(u)));
        });
        on("POST api/mobile/account_del", r -> {
            User u = user(r);
            if (u == null) {
                return err("427", "not registered");
            }
            if (!useCode(u.phone, r.get("code"))) {
                return err("428", "wrong verify code");
            }
            users.remove(u.userId);
            return ok(null);
        });
        on("POST account/forgetpwd/reset", r -> {
            JsonObject d;
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(RESET_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
                String data = URLDecoder.decode(r.get("data"), "UTF-8");
                d = JsonParser.parseString(new String(c.doFinal(Base64.getDecoder().decode(data)),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                return err("400", "bad data");
            }
            User u = byPhone(s(d, "phone"));
            if (u == null || !u.registered()) {
                return err("427", "not registered");
            }
            if (!useCode(u.phone, s(d, "code"))) {
                return err("428", "wrong verify code");
            }
            u.password = s(d, "password");
            return ok(null);
        });
        on("POST api/mobile/modifyTvInfo", r -> {
            User u = user(r);
            String mac = r.get("mac").toUpperCase();
            if (u == null || !u.tvs.contains(mac)) {
                return err("437", "tv not bound");
            }
            JsonObject tv = tv(mac);
            tv.addProperty("name", r.get("tvName"));
            tv.addProperty("displayName", r.get("tvName"));
            return ok(o("valid_end_time", tv.get("validEndTime")));
        });
        on("GET api/mobile/getBindNum", r -> ok(o("maxCount", maxTvs)));
        on("POST api/mobile/removeBinded", r -> {
            User u = user(r);
            List<String> macs = list(r.get("mac"));
            if (u == null || macs.isEmpty()) {
                return err("402", "parameter missing");
            }
            for (String mac : macs) {
                if (!u.tvs.contains(mac.toUpperCase())) {
                    return err("437", "tv not bound");
                }
            }
            for (String mac : macs) {
                u.tvs.remove(mac.toUpperCase());
            }
            return o("retCode", "200", "retMsg", "ok", "data", o("phone", u.phone, "tvInfo", tv(macs.get(0))));
        });
        on("GET api/mac/binded", r -> {
            String mac = r.get("mac").toUpperCase();
            User u = user(r);
            if (mac.isEmpty() || u == null) {
                return err("402", "parameter missing");
            }
            if (!r.get("code").isEmpty() && !useCode(r.any("phone", "account"), r.get("code"))) {
                return err("428", "wrong verify code");
            }
            boolean known = tvs.containsKey(mac);
            JsonObject tv = tv(mac);
            if (!known && !r.get("tvId").isEmpty()) {
                tv.addProperty("tvId", r.get("tvId"));
            }
            if (!r.get("romVersion").isEmpty()) {
                tv.addProperty("version", r.get("romVersion"));
            }
            if (!u.tvs.contains(mac)) {
                if (u.tvs.size() >= maxTvs) {
                    return err("431", "too many tvs");
                }
                u.tvs.add(mac);
            }
            return ok(o("pageurl", "", "tvInfo", tv));
        });
        on("GET api/mac/getBindedInfo", r -> {
            String mac = r.get("mac").toUpperCase();
            boolean bound = users.values().stream().anyMatch(u -> u.tvs.contains(mac));
            return ok(o("isBinded", bound ? 1 : 0));
        });
        on("GET api/bind/tvPhone", r -> ok(new JsonObject()));
        on("POST api/mobile/modifyUserIcon", r -> {
            User u = user(r);
            if (u == null || r.files.isEmpty()) {
                return err("402", "parameter missing");
            }
            String name = r.fileNames.values().iterator().next();
            u.icon = store(r, "files/icon/" + u.userId + "-" + (++seq) + ext(name, ".jpg"));
            return ok(o("userIcon", o("orig", u.icon)));
        });
        on("GET api/mobile/code/consume", r -> {
            String code = r.get("code"); // the app sends "userId=..&mac=..&code=..&tvId=.." AES-encrypted with its placeholder key
            Map<String, String> plain = new HashMap<>();
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EXCHANGE_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
                form(new String(c.doFinal(Base64.getDecoder().decode(URLDecoder.decode(code, "UTF-8"))), StandardCharsets.UTF_8), plain);
                code = plain.getOrDefault("code", code);
            } catch (Exception e) {
                // a plain code
            }
            Integer days = exchangeCodes.remove(code);
            if (days == null) {
                return err("400", "invalid code");
            }
            JsonObject tv = plain.getOrDefault("mac", "").isEmpty() ? new JsonObject() : tv(plain.get("mac"));
            long from = tv.has("validEndTime") ? tv.get("validEndTime").getAsLong() : 0;
            tv.addProperty("validEndTime", Math.max(from, System.currentTimeMillis()) + days * DAY);
            return o("retCode", "200", "retMsg", "ok", "data", o("order_code", "o" + (++seq), "status", "1",
                    "ticket_code", code, "valid_end_time", tv.get("validEndTime")));
        });
        JsonObject agree = cat.getAsJsonObject("agreements");
        on("GET api/mobile/user_agreement", r -> ok(o("agreement", agree.get("user"))));
        on("GET api/mobile/private_agreement", r -> ok(o("agreement", agree.get("privacy"))));
        sheets();
    }

    private void sheets() {
        on("GET api/mobile/playList/query", r -> {
            User u = user(r);
            if (u == null) {
                return err("1029", "unknown user");
            }
            JsonArray out = new JsonArray();
            for (JsonObject sh : u.sheets) {
                out.add(sheetInfo(sh, u.sheetItems.get(s(sh, "listId"))));
            }
            return ok(out);
        });
        on("GET api/mobile/playList/getPresetData", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("presetSheets")) {
                JsonObject sh = e.getAsJsonObject();
                out.add(sheetInfo(o("listId", sh.get("listId"), "name", sh.get("name"), "createTime", time(0),
                        "refs", new JsonObject()), presetItems(sh)));
            }
            return ok(out);
        });
        on("GET api/mobile/playList/detail/query", r -> {
            User u = user(r);
            List<JsonObject> items = u == null ? null : u.sheetItems.get(r.get("listId"));
            for (JsonElement e : cat.getAsJsonArray("presetSheets")) {
                if (items == null && r.get("listId").equals(s(e.getAsJsonObject(), "listId"))) {
                    items = presetItems(e.getAsJsonObject());
                }
            }
            return items == null ? err("404", "no such sheet") : ok(arr(items));
        });
        on("POST api/mobile/playList/add", r -> {
            User u = user(r);
            if (u == null || r.get("name").isEmpty()) {
                return err("402", "parameter missing");
            }
            String id = "s" + (++seq);
            u.sheets.add(o("listId", id, "name", r.get("name"), "createTime", time(System.currentTimeMillis()),
                    "refs", new JsonObject()));
            u.sheetItems.put(id, new ArrayList<>());
            return ok(null);
        });
        on("POST api/mobile/playList/update", r -> {
            JsonObject sh = sheet(r);
            if (sh == null) {
                return err("404", "no such sheet");
            }
            sh.addProperty("name", r.get("name"));
            return ok(null);
        });
        on("POST api/mobile/playList/delete", r -> {
            User u = user(r);
            JsonObject sh = sheet(r);
            if (sh == null) {
                return err("404", "no such sheet");
            }
            u.sheets.remove(sh);
            u.sheetItems.remove(s(sh, "listId"));
            return ok(null);
        });
        on("POST api/mobile/playList/detail/add", r -> {
            JsonObject sh = sheet(r);
            if (sh == null) {
                return err("404", "no such sheet");
            }
            List<JsonObject> items = user(r).sheetItems.get(s(sh, "listId"));
            items.removeIf(i -> s(i, "mediaId").equals(r.get("mediaId")));
            items.add(0, o("id", "i" + (++seq), "name", r.get("name"), "icon", r.get("icon"), "mediaId", r.get("mediaId"),
                    "mediaType", r.get("mediaType"), "createTime", time(System.currentTimeMillis())));
            return ok(null);
        });
        on("POST api/mobile/playList/detail/delete", r -> {
            JsonObject sh = sheet(r);
            if (sh == null) {
                return err("404", "no such sheet");
            }
            List<String> ids = list(r.get("ids"));
            user(r).sheetItems.get(s(sh, "listId")).removeIf(i -> ids.contains(s(i, "id")) || ids.contains(s(i, "mediaId")));
            return ok(null);
        });
        on("POST api/mobile/playList/toTv", r -> {
            JsonObject sh = sheet(r);
            if (sh == null || r.get("tvId").isEmpty()) {
                return err("404", "no such sheet");
            }
            sh.getAsJsonObject("refs").addProperty(r.get("tvId"), "cancel".equals(r.get("actionType")) ? 0 : 1);
            return ok(null);
        });
    }

    private JsonObject sheet(Req r) {
        User u = user(r);
        if (u != null) {
            for (JsonObject sh : u.sheets) {
                if (s(sh, "listId").equals(r.get("listId"))) {
                    return sh;
                }
            }
        }
        return null;
    }

    private JsonObject sheetInfo(JsonObject sh, List<JsonObject> items) {
        JsonArray refs = new JsonArray();
        for (Map.Entry<String, JsonElement> e : sh.getAsJsonObject("refs").entrySet()) {
            refs.add(o("listId", sh.get("listId"), "tvId", e.getKey(), "status", e.getValue()));
        }
        return o("listId", sh.get("listId"), "name", sh.get("name"), "createTime", sh.get("createTime"),
                "icon", items.isEmpty() ? "" : s(items.get(0), "icon"), "size", items.size(), "refTvInfos", refs);
    }

    private List<JsonObject> presetItems(JsonObject sheet) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : sheet.getAsJsonArray("media")) {
            JsonObject p = program(id.getAsString());
            items.add(o("id", s(sheet, "listId") + "-" + id.getAsString(), "name", p.get("name"), "icon", img("p" + s(p, "id")),
                    "mediaId", p.get("id"), "mediaType", p.get("mtype"), "createTime", time(0)));
        }
        return items;
    }

    // ---- message system ----

    private void message() {
        on("GET api/rest/notify/phone/list", r -> {
            User u = user(r);
            if (u == null) {
                return err("1029", "unknown user");
            }
            int after = r.num("messageId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject m : u.messages) {
                if (m.get("messageId").getAsInt() > after) {
                    out.add(m);
                }
            }
            return ok(out);
        });
        on("POST api/rest/notify/phone/mark", r -> {
            List<String> ids = list(r.get("messageIds"));
            for (JsonObject m : need(r).messages) {
                if (ids.contains(s(m, "id")) || ids.contains(s(m, "messageId"))) {
                    m.addProperty("read", true);
                }
            }
            return ok(null);
        });
        on("POST api/rest/notify/phone/markAll", r -> {
            need(r).messages.forEach(m -> m.addProperty("read", true));
            return ok(null);
        });
        on("POST api/rest/notify/phone/delete", r -> {
            List<String> ids = list(r.get("messageIds"));
            need(r).messages.removeIf(m -> ids.contains(s(m, "id")) || ids.contains(s(m, "messageId")));
            return ok(null);
        });
        on("POST api/rest/notify/phone/deleteAll", r -> {
            need(r).messages.clear();
            return ok(null);
        });
        on("POST api/rest/calendar/phone/add", r -> {
            User u = need(r);
            JsonObject a = o("id", "a" + (++seq), "createTime", time(System.currentTimeMillis()), "status", 0,
                    "userId", u.userId, "phone", u.phone);
            anniversary(r, a);
            u.anniversaries.add(a);
            return ok(null);
        });
        on("POST api/rest/calendar/phone/update", r -> {
            for (JsonObject a : need(r).anniversaries) {
                if (s(a, "id").equals(r.get("id"))) {
                    anniversary(r, a);
                    return ok(null);
                }
            }
            return err("404", "no such anniversary");
        });
        on("POST api/rest/calendar/phone/remove", r -> {
            List<String> ids = list(r.get("id"));
            return need(r).anniversaries.removeIf(a -> ids.contains(s(a, "id"))) ? ok(null) : err("404", "no such anniversary");
        });
        on("GET api/rest/calendar/phone/query", r -> {
            User u = user(r);
            JsonArray out = new JsonArray();
            if (u != null) {
                for (JsonObject a : u.anniversaries) {
                    if (r.get("tvId").isEmpty() || r.get("tvId").equals(s(a, "tvId"))) {
                        out.add(a);
                    }
                }
            }
            return ok(o("infos", out));
        });
        on("GET api/rest/children/list", r -> ok(child(r.get("mac"), r.get("tvId"))));
        on("POST api/rest/children/update", r -> {
            JsonObject c = child(r.get("mac"), r.get("tvId"));
            for (String k : new String[]{"sex", "lockPassword", "birthday", "longestPlayTime", "isLocked"}) {
                if (body(r).has(k)) {
                    c.add(k, body(r).get(k));
                }
            }
            return ok(null);
        });
        on("POST api/rest/children/phone/unlock", r -> {
            unlocks.add(r.get("mac").toUpperCase());
            return ok(null);
        });
        on("GET api/mobile/favorites/download", r -> {
            User u = user(r);
            return u == null ? err("1029", "unknown user")
                    : o("retCode", "200", "retMsg", "ok", "data", o("items", arr(u.favourites.values())));
        });
        on("POST api/mobile/favorites/upload", r -> {
            User u = need(r);
            if (r.get("object_id").isEmpty()) {
                return err("402", "parameter missing");
            }
            JsonObject p = program(r.get("object_id"));
            u.favourites.remove(r.get("object_id"));
            Map<String, JsonObject> rest = new LinkedHashMap<>(u.favourites);
            u.favourites.clear();
            u.favourites.put(r.get("object_id"), o("object_id", r.get("object_id"), "object_type", r.get("object_type"),
                    "action_template", r.get("action_template"), "name", r.get("name"), "still", r.get("still"),
                    "poster", p == null ? r.get("still") : img("p" + s(p, "id")),
                    "userop_time", String.valueOf(System.currentTimeMillis())));
            u.favourites.putAll(rest);
            return o("retCode", "200", "retMsg", "ok");
        });
        on("GET api/mobile/favorites/cancel", r -> {
            User u = user(r);
            return u != null && u.favourites.remove(r.get("object_id")) != null
                    ? o("retCode", "200", "retMsg", "ok") : err("404", "not a favourite");
        });
        on("GET api/mobile/favorites/cancelAll", r -> {
            User u = user(r);
            if (u != null) {
                u.favourites.clear();
            }
            return o("retCode", "200", "retMsg", "ok");
        });
        on("POST api/rest/vod/phone/add", r -> {
            User u = user(r);
            String mac = r.get("mac").toUpperCase();
            if (u == null || !u.tvs.contains(mac)) {
                return err("437", "tv not bound");
            }
            JsonObject p = program(r.get("objId"));
            JsonObject v = o("id", "d" + (++seq), "obj_id", r.get("objId"), "mac", mac,
                    "tvname", r.get("tvName").isEmpty() ? s(tv(mac), "displayName") : r.get("tvName"),
                    "video_name", r.any("videoName", "title"), "episode", r.get("episode"),
                    "poster", r.get("poster").isEmpty() && p != null ? img("p" + s(p, "id")) : r.get("poster"),
                    "still", r.get("still").isEmpty() && p != null ? img("s" + s(p, "id")) : r.get("still"),
                    "action_template", r.get("actionTemplate").isEmpty() ? "mplay" : r.get("actionTemplate"),
                    "mtype", r.get("mType").isEmpty() && p != null ? s(p, "mtype") : r.get("mType"),
                    "createtime", String.valueOf(System.currentTimeMillis()));
            u.vods.add(0, v);
            vodPushes.add(body(r));
            return ok(null);
        });
        on("GET api/rest/vod/phone/get", r -> {
            User u = user(r);
            if (u == null) {
                return err("1029", "unknown user");
            }
            int from = Math.max(0, r.num("index", 0)), size = Math.max(1, r.num("pageSize", 20));
            List<JsonObject> page = u.vods.subList(Math.min(from, u.vods.size()), Math.min(from + size, u.vods.size()));
            int next = from + page.size();
            return ok(o("index", next, "is_end", next >= u.vods.size() ? 1 : 0, "result", arr(page)));
        });
        on("POST api/rest/vod/phone/delete", r -> {
            List<String> ids = list(r.get("ids"));
            need(r).vods.removeIf(v -> ids.contains(s(v, "id")));
            return ok(null);
        });
        on("POST api/rest/vod/phone/deleteAll", r -> {
            need(r).vods.clear();
            return ok(null);
        });
        on("POST api/rest/message/phone/upload-file", r -> {
            if (r.files.isEmpty()) {
                return err("402", "no file");
            }
            String oid = "m" + (++seq);
            store(r, "files/card/" + oid + ext(r.fileNames.values().iterator().next(), ".jpg"));
            return ok(o("oid", oid));
        });
        on("POST api/rest/video/phone/upload", r -> r.files.isEmpty() ? err("402", "no file")
                : ok(o("url", store(r, "files/video/" + (++seq) + ext(r.fileNames.values().iterator().next(), ".mp4")))));
        on("POST api/rest/video/phone/send", r -> {
            videosSent.add(body(r));
            return ok(null);
        });
        on("POST api/rest/message/phone/upload", r -> {
            User u = user(r);
            JsonArray invalid = new JsonArray();
            for (String mac : list(r.get("maclist"))) {
                if (u == null || !u.tvs.contains(mac.toUpperCase())) {
                    invalid.add(mac);
                }
            }
            cards.add(body(r));
            return ok(o("invalidMacs", invalid));
        });
        on("POST api/rest/device/phone/addDevice", r -> {
            devices.put(r.get("cid"), body(r));
            return ok(null);
        });
        on("POST api/rest/device/phone/deleteDevice", r -> {
            devices.remove(r.get("cid"));
            return ok(null);
        });
        on("POST api/rest/screen/phone/uploadPic", r -> tvPic(r, screenPics, "screen"));
        on("POST api/rest/boot/phone/uploadPic", r -> tvPic(r, bootPics, "boot"));
        on("POST api/rest/boot/phone/previewPic", r -> ok(o("image", bootPics.get(r.get("mac").toUpperCase()))));
        on("POST api/rest/boot/phone/clearPic", r -> {
            bootPics.remove(r.get("mac").toUpperCase());
            return ok(null);
        });
    }

    private Object tvPic(Req r, Map<String, String> pics, String kind) {
        if (r.files.isEmpty() || r.get("mac").isEmpty()) {
            return err("402", "parameter missing");
        }
        pics.put(r.get("mac").toUpperCase(), store(r, "files/" + kind + "/" + (++seq)
                + ext(r.fileNames.values().iterator().next(), ".jpg")));
        return ok(null);
    }

    private void anniversary(Req r, JsonObject a) {
        for (String k : new String[]{"from", "to", "description", "displayTime", "name", "tvId", "mac"}) {
            if (r.p.containsKey(k)) {
                a.addProperty(k, r.get(k));
            }
        }
        for (String k : new String[]{"msgType", "cardType"}) {
            if (r.p.containsKey(k)) {
                a.addProperty(k, r.num(k, 0));
            }
        }
        if (!r.files.isEmpty()) {
            a.addProperty("image", store(r, "files/calendar/" + (++seq) + ext(r.fileNames.values().iterator().next(), ".jpg")));
        }
    }

    private JsonObject child(String mac, String tvId) {
        return children.computeIfAbsent(mac.toUpperCase(), m -> o("birthday", -1, "longestPlayTime", -1, "isLocked", -1,
                "lockPassword", "", "sex", 0, "mac", m, "tvId", tvId));
    }

    private String message(User u, String title, String programId) {
        JsonObject p = program(programId);
        int id = ++seq;
        String context = gson.toJson(o("mid", programId, "name", p == null ? title : s(p, "name"),
                "still", img("s" + programId), "action_template", "mplay"));
        u.messages.add(0, o("id", String.valueOf(id), "messageId", id, "title", title, "context", context,
                "createTime", String.valueOf(System.currentTimeMillis()), "type", 0, "read", false));
        if (push != null) {
            push.unread(u.phone, u.userId, unread(u.userId));
        }
        return String.valueOf(id);
    }

    // ---- content (MAPI) ----

    private void content() {
        on("GET v2/index", r -> {
            JsonArray menus = new JsonArray(), slides = new JsonArray(), entries = cat.getAsJsonArray("blocks").deepCopy();
            entries.addAll(cat.getAsJsonArray("menus"));
            for (JsonElement e : entries) {
                JsonObject b = e.getAsJsonObject();
                menus.add(o("block_id", b.get("block_id"), "name", b.get("name"), "title", b.get("name"),
                        "icon", img("m" + s(b, "block_id")), "img", img("m" + s(b, "block_id"))));
            }
            for (JsonElement e : cat.getAsJsonArray("slides")) {
                JsonObject p = program(e.getAsString()), t = topic(e.getAsString());
                slides.add(p != null
                        ? o("media_id", p.get("id"), "name", p.get("name"), "title", p.get("name"), "aword", p.get("description"),
                        "img", img("b" + s(p, "id")), "action_template", "mplay")
                        : o("media_id", t.get("id"), "block_id", t.get("id"), "name", t.get("name"), "title", t.get("name"),
                        "aword", t.get("description"), "img", img("b" + s(t, "id")), "action_template", t.get("type")));
            }
            return ok(o("menus", o("items", menus), "slides", slides));
        });
        on("GET v3/user/recommend", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("blocks")) {
                JsonObject b = e.getAsJsonObject();
                List<JsonObject> items = items(b);
                rows.add(o("title", b.get("name"), "name", b.get("name"), "source", b.has("source") ? b.get("source") : "",
                        "block_id", b.get("block_id"), "data", arr(items.subList(0, Math.min(6, items.size())))));
            }
            return ok(o("rows", rows));
        });
        on("GET v2/block/nav", r -> {
            JsonObject b = block(r.get("block_id"));
            if (b == null) {
                return err("404", "no such block");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : b.has("children") ? b.getAsJsonArray("children") : arr(List.of(b))) {
                JsonObject c = e.getAsJsonObject();
                boolean byUrl = c.has("byUrl") && c.get("byUrl").getAsBoolean();
                out.add(o("block_id", byUrl ? "" : s(c, "block_id"), "name", c.get("name"),
                        "url", byUrl ? base + "v2/block/url?block_id=" + s(c, "block_id") : null));
            }
            return o("retCode", "200", "retMsg", "ok", "data", out);
        });
        on("GET v2/block/list", r -> {
            JsonObject b = block(r.get("block_id"));
            if (b == null) {
                return err("404", "no such block");
            }
            List<JsonObject> items = items(b);
            return o("retCode", "200", "retMsg", "ok", "data", o("cnt", String.valueOf(items.size()),
                    "items", arr(page(items, r))));
        });
        on("GET v2/block/url", r -> {
            JsonObject b = block(r.get("block_id"));
            if (b == null) {
                return err("404", "no such block");
            }
            List<JsonObject> items = items(b);
            return o("retCode", "200", "retMsg", "ok", "style_template", "still", "totalnum", String.valueOf(items.size()),
                    "data", arr(r.get("pg").isEmpty() ? items : page(items, r)));
        });
        on("GET v2/topic/list", r -> {
            JsonObject t = topic(r.get("id"));
            if (t == null) {
                return err("404", "no such topic");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : programs(p -> has(p.getAsJsonArray("topics"), s(t, "id")))) {
                items.add(o("media_id", p.get("id"), "name", p.get("name"), "poster", img("p" + s(p, "id")),
                        "still", img("s" + s(p, "id")), "vip_type", p.get("vip_type"), "mtype", p.get("mtype"),
                        "action_template", "mplay"));
            }
            return o("retCode", "200", "retMsg", "ok", "data", o("cnt", String.valueOf(items.size()), "name", t.get("name"),
                    "still", img("b" + s(t, "id")), "description", t.get("description"), "items", arr(page(items, r))));
        });
        on("GET v3/search/media", r -> {
            String key = r.get("key").toLowerCase(Locale.ROOT);
            List<JsonObject> media = new ArrayList<>();
            Set<String> people = new LinkedHashSet<>();
            for (JsonObject p : programs(p -> !key.isEmpty() && (s(p, "name").toLowerCase(Locale.ROOT).contains(key)
                    || names(p, "actors").contains(key) || names(p, "directors").contains(key)
                    || join(p, "categories").contains(key) || s(p, "area").contains(key)))) {
                media.add(searchData(p));
                for (String k : new String[]{"actors", "directors"}) {
                    for (JsonElement n : p.getAsJsonArray(k)) {
                        if (n.getAsString().replace(" ", "").toLowerCase(Locale.ROOT).contains(key)) {
                            people.add(n.getAsString());
                        }
                    }
                }
            }
            JsonArray artists = new JsonArray();
            for (String n : people) {
                artists.add(o("name", n, "trimName", n, "action_template", "staff", "portrait", img("u" + n.hashCode()), "itemType", 2));
            }
            return o("retCode", "200", "retMsg", "ok", "media", o("data", arr(page(media, r))), "artist", o("data", artists));
        });
        on("GET v2/search/hot", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement w : cat.getAsJsonArray("hotwords")) {
                String word = w.getAsString();
                List<JsonObject> hit = programs(p -> s(p, "name").contains(word) || join(p, "actors").contains(word)
                        || join(p, "categories").contains(word));
                out.add(o("name", word, "trimName", word, "media_id", hit.isEmpty() ? "" : s(hit.get(0), "id"),
                        "action_template", hit.isEmpty() ? "" : "mplay", "itemType", 0));
            }
            return o("retCode", "200", "retMsg", "ok", "data", o("items", out));
        });
        on("GET v2/media/detail", r -> {
            JsonObject p = program(r.get("id"));
            if (p == null) {
                return err("404", "no such media");
            }
            String id = s(p, "id");
            return o("retCode", "200", "retMsg", "ok", "data", o("media_id", id, "name", p.get("name"), "action_template", "mplay",
                    "poster", img("p" + id), "still", img("s" + id), "vip_type", p.get("vip_type"), "mtype", p.get("mtype"),
                    "corner_type", "", "score", p.get("score"), "release_year", p.get("year"), "description", p.get("description"),
                    "is_singleset", p.get("episodes").getAsInt() <= 1, "actors", p.get("actors"), "directors", p.get("directors"),
                    "categories", p.get("categories"), "countries", List.of(s(p, "area"))));
        });
        on("GET v2/media/episode", r -> {
            JsonObject p = program(r.get("id"));
            if (p == null) {
                return err("404", "no such media");
            }
            String id = s(p, "id");
            int n = p.get("episodes").getAsInt();
            JsonArray eps = new JsonArray();
            for (int i = 1; i <= n; i++) {
                eps.add(o("episode_id", id + "-" + i, "num", String.valueOf(i), "name", n == 1 ? s(p, "name") : "第" + i + "集",
                        "still", img("s" + id), "play_id", id + "-" + i, "action_template", "mplay", "preview", false));
            }
            return o("retCode", "200", "retMsg", "ok", "data", o("media_id", id, "name", p.get("name"), "order", String.valueOf(n),
                    "is_end", !p.has("is_end") || p.get("is_end").getAsBoolean(), "still", img("s" + id), "red_dot", "",
                    "bestv_id", "", "bestv_type", "", "preview", new JsonArray(), "episodes", eps));
        });
        on("GET v2/media/relate", r -> {
            JsonObject p = program(r.get("id"));
            if (p == null) {
                return err("404", "no such media");
            }
            JsonArray out = new JsonArray();
            for (JsonObject q : programs(q -> q != p && (s(q, "mtype").equals(s(p, "mtype"))
                    || shares(p.getAsJsonArray("categories"), q.getAsJsonArray("categories"))))) {
                out.add(o("media_id", q.get("id"), "name", q.get("name"), "poster", img("p" + s(q, "id")), "still", img("s" + s(q, "id")),
                        "vip_type", q.get("vip_type"), "action_template", "mplay", "is_singleset", q.get("episodes").getAsInt() <= 1));
            }
            return o("retCode", "200", "retMsg", "ok", "data", out);
        });
        on("GET v4/video/play", r -> {
            JsonObject v = video(r.get("id"));
            if (v == null) {
                return err("404", "no such video");
            }
            return ok(o("media_id", v.get("id"), "name", v.get("name"), "channel_id", 5, "torrents",
                    arr(List.of(o("clarity", "hd", "fsp", base + "files/video/" + s(v, "id") + ".mp4")))));
        });
        on("GET v4/video/relate", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : cat.getAsJsonArray("videos")) {
                if (!s(e.getAsJsonObject(), "id").equals(r.get("id"))) {
                    out.add(videoItem(e.getAsJsonObject()));
                }
            }
            return ok(arr(out));
        });
        on("GET v3/history/list", r -> history(r, 0));
        on("GET v3/history/pull", r -> history(r, r.num("time", 0)));
        on("GET v3/history/del", r -> {
            User u = user(r);
            if (u == null) {
                return err("1029", "unknown user");
            }
            u.history.removeIf(h -> s(h, "object_id").equals(r.get("object_id"))
                    && (r.get("mac").isEmpty() || s(h, "mac").equalsIgnoreCase(r.get("mac"))));
            return ok(null);
        });
        on("GET v3/history/delAll", r -> {
            User u = user(r);
            if (u != null) {
                u.history.clear();
            }
            return ok(null);
        });
    }

    private Object history(Req r, long after) {
        User u = user(r);
        if (u == null) {
            return err("1029", "unknown user");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject h : u.history) {
            if (h.get("create_time").getAsLong() > after) {
                items.add(h);
            }
        }
        return o("retCode", "200", "retMsg", "ok", "time", String.valueOf(System.currentTimeMillis()),
                "data", o("items", arr(items)));
    }

    private List<JsonObject> items(JsonObject block) {
        JsonObject f = block.getAsJsonObject("filter");
        List<JsonObject> out = new ArrayList<>();
        if ("video".equals(s(f, "kind"))) {
            for (JsonElement e : cat.getAsJsonArray("videos")) {
                out.add(videoItem(e.getAsJsonObject()));
            }
            return out;
        }
        for (JsonObject p : programs(p -> (!f.has("mtype") || s(f, "mtype").equals(s(p, "mtype")))
                && (!f.has("category") || has(p.getAsJsonArray("categories"), s(f, "category")))
                && (!f.has("since") || s(p, "year").compareTo(s(f, "since")) >= 0))) {
            String id = s(p, "id");
            out.add(o("name", p.get("name"), "title", p.get("name"), "media_id", id, "content_id", id,
                    "vip_type", p.get("vip_type"), "action_template", "mplay", "img", img("s" + id), "poster", img("p" + id),
                    "still", img("s" + id), "mtype", p.get("mtype"), "score", p.get("score"), "aword", p.get("description"),
                    "source", ""));
        }
        return out;
    }

    private JsonObject videoItem(JsonObject v) {
        String id = s(v, "id");
        return o("name", v.get("name"), "title", v.get("name"), "media_id", id, "content_id", id, "vip_type", "free",
                "action_template", "vplay", "img", img("v" + id), "poster", img("v" + id), "still", img("v" + id),
                "mtype", "video", "duration", v.get("duration"), "anchor_name", v.get("anchor"),
                "anchor_icon", img("u" + id), "source", "orange");
    }

    private JsonObject searchData(JsonObject p) {
        String id = s(p, "id");
        return o("media_id", id, "mediaid", id, "name", p.get("name"), "trimName", p.get("name"), "action_template", "mplay",
                "vip_type", p.get("vip_type"), "vip", p.get("vip_type"), "portrait", img("p" + id), "landscape", img("s" + id),
                "score", p.get("score"), "area", p.get("area"), "release_year", p.get("year"), "director", join(p, "directors"),
                "actor", join(p, "actors"), "channelen", p.get("mtype"), "category", p.get("categories"), "itemType", 1);
    }

    // ---- TV app market ----

    private void market() {
        on("POST search/api/tomato/v3", r -> {
            String kw = r.get("kw").toLowerCase(Locale.ROOT);
            JsonArray out = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("apps")) {
                JsonObject a = e.getAsJsonObject();
                if ((s(a, "name") + " " + s(a, "packageName") + " " + s(a, "brief")).toLowerCase(Locale.ROOT).contains(kw)) {
                    out.add(appBrief(a));
                }
            }
            return out.size() == 0 ? o("retCode", "404", "retMsg", "no app", "data", out) : ok(out);
        });
        on("POST appinfo/api/tomato/v3", r -> {
            for (JsonElement e : cat.getAsJsonArray("apps")) {
                JsonObject a = e.getAsJsonObject();
                if (s(a, "packageName").equals(r.any("packageName", "pkgName"))) {
                    return ok(appBrief(a));
                }
            }
            return err("404", "no app");
        });
    }

    private JsonObject appBrief(JsonObject a) {
        String pkg = s(a, "packageName");
        return o("name", a.get("name"), "packageName", pkg, "versionName", a.get("versionName"), "versionCode", a.get("versionCode"),
                "apkUrl", base + "files/apk/" + pkg + ".apk", "appIconUrl", img("a" + pkg), "brief", a.get("brief"),
                "rate", a.get("rate"), "size", s(a, "size"), "downloadCount", a.get("downloadCount"),
                "snapshots", List.of(img("shot-" + pkg)));
    }

    // ---- files, pictures, reports ----

    private void filesAndReports() {
        prefix("img/", r -> bytes(r, png(r.path.substring(4).replaceAll("\\.png$", "")), "image/png"));
        on("GET v1/cap/captcha", r -> bytes(r, captchaPng(captchas.computeIfAbsent(r.get("ucid"), k -> captcha())), "image/png"));
        Route file = r -> {
            byte[] b = files.get(r.path);
            if (b == null) {
                int size = r.path.endsWith(".so") ? 512 * 1024 : r.path.endsWith(".mp4") ? 128 * 1024 : 0;
                for (JsonElement e : cat.getAsJsonArray("apps")) {
                    if (r.path.equals("files/apk/" + s(e.getAsJsonObject(), "packageName") + ".apk")) {
                        size = e.getAsJsonObject().get("size").getAsInt();
                    }
                }
                if (size == 0) {
                    return null;
                }
                b = new byte[size];
                new Random(r.path.hashCode()).nextBytes(b);
                files.put(r.path, b);
            }
            return bytes(r, b, r.path.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : r.path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        };
        prefix("files/", file);
        prefix("TV_Update/", file);
        Route page = r -> new Reply(200, "text/html; charset=utf-8",
                ("<html><body><h1>" + r.path + "</h1><p>Stand-in page.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        prefix("phoneHelp/", page);
        on("GET vstatement.html", page);
        prefix("tv/", r -> {
            stats.add(r.uri);
            return "ok";
        });
        on("POST master-service/api/v1/report/crash", r -> {
            crashes.add(new String(r.body, StandardCharsets.UTF_8));
            return o("retCode", "200", "retMsg", "ok");
        });
    }

    private String store(Req r, String path) {
        String name = r.fileNames.keySet().iterator().next();
        byte[] b = r.files.get(name);
        files.put(path, b);
        String url = base + path;
        uploads.add(new Upload(r.path, r.fileNames.get(name), url, new LinkedHashMap<>(r.p), b));
        return url;
    }

    private Reply bytes(Req r, byte[] data, String type) {
        String range = header(r, "Range");
        Reply y = new Reply(200, type, data);
        if (range.startsWith("bytes=")) {
            String[] se = range.substring(6).split(",")[0].trim().split("-", 2);
            long len = data.length, s, e;
            if (se[0].isEmpty()) {
                s = Math.max(0, len - Long.parseLong(se[1]));
                e = len - 1;
            } else {
                s = Long.parseLong(se[0]);
                e = se.length < 2 || se[1].isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(se[1]));
            }
            if (s >= len || s > e) {
                y = new Reply(416, type, new byte[0]);
                y.headers.put("Content-Range", "bytes */" + len);
                return y;
            }
            y = new Reply(206, type, Arrays.copyOfRange(data, (int) s, (int) e + 1));
            y.headers.put("Content-Range", "bytes " + s + "-" + e + "/" + len);
        }
        y.headers.put("Accept-Ranges", "bytes");
        return y;
    }

    /** A small PNG generated for a name (its colour comes from the name); cached as a served file. */
    private byte[] png(String name) {
        return files.computeIfAbsent("img/" + name + ".png", k -> {
            boolean tall = name.startsWith("p") || name.equals("splash");
            int rgb = name.hashCode() & 0xFFFFFF;
            return png(tall ? 45 : 64, tall ? 64 : 36, (x, y) -> rgb ^ ((x + y) % 16 < 8 ? 0 : 0x202020));
        });
    }

    /** A new four-digit picture code (the last one made is kept for lastCaptcha). */
    private String captcha() {
        lastCaptcha = String.format(Locale.ROOT, "%04d", rnd.nextInt(10000));
        return lastCaptcha;
    }

    /** The captcha picture: the code's digits drawn dark on light, each from a 3x5 dot font at 4 pixels a dot. */
    private static byte[] captchaPng(String code) {
        int[] font = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};
        return png(4 + 16 * code.length(), 28, (x, y) -> {
            int i = (x - 4) / 16, dx = (x - 4) % 16 / 4, dy = (y - 4) / 4;
            boolean ink = x >= 4 && y >= 4 && i < code.length() && dx < 3 && dy < 5
                    && (font[code.charAt(i) - '0'] >> (14 - dy * 3 - dx) & 1) == 1;
            return ink ? 0x202020 : 0xF0F0F0;
        });
    }

    /** An RGB PNG of w x h pixels, each pixel's colour given by rgb(x, y). */
    private static byte[] png(int w, int h, IntBinaryOperator rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = rgb.applyAsInt(x, y);
                        z.write(c >> 16);
                        z.write(c >> 8);
                        z.write(c);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- state helpers ----

    private User newUser(String phone) {
        User u = new User();
        u.userId = String.valueOf(10000 + (++seq));
        u.phone = phone;
        u.token = UUID.randomUUID().toString();
        users.put(u.userId, u);
        if (phone != null) {
            message(u, "欢迎使用", s(cat.getAsJsonArray("programs").get(0).getAsJsonObject(), "id"));
        }
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** The account a request names: by user id (or the token the sheet calls send as userId), then by phone. */
    private User user(Req r) {
        String id = r.get("userId");
        if (users.containsKey(id)) {
            return users.get(id);
        }
        String phone = r.any("account", "phone", "mobile");
        for (User u : users.values()) {
            if (!id.isEmpty() && id.equals(u.token) || !r.get("token").isEmpty() && r.get("token").equals(u.token)) {
                return u;
            }
        }
        return phone.isEmpty() ? null : byPhone(phone);
    }

    /** As user(), but a phone never seen before gets an (unregistered) account to hold its state. */
    private User need(Req r) {
        User u = user(r);
        String phone = r.any("account", "phone", "mobile");
        if (u == null && phone.isEmpty()) {
            throw new Refusal(err("1029", "unknown user"));
        }
        return u != null ? u : newUser(phone);
    }

    /** A login from the phone whose client id the request gives (cid): the account's other phones are logged out. */
    private void loggedIn(User u, Req r) {
        if (push != null) {
            push.loggedIn(u.phone, u.userId, r.get("cid"));
        }
    }

    private boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private JsonObject login(User u) {
        return o("userId", u.userId, "phone", u.phone, "nickName", u.nickName, "userIcon", u.icon, "token", u.token,
                "loginType", u.loginType, "tvInfos", tvInfos(u));
    }

    private JsonArray tvInfos(User u) {
        JsonArray a = new JsonArray();
        u.tvs.forEach(mac -> a.add(tv(mac)));
        return a;
    }

    private JsonObject tv(String mac) {
        return tvs.computeIfAbsent(mac.toUpperCase(), m -> o("tvId", "tv" + m.replace(":", "").toLowerCase(Locale.ROOT),
                "mac", m, "name", "客厅电视", "displayName", "客厅电视", "model", "ST-55", "brand", "Obrilor", "version", "1.0.0",
                "chipType", "arm64", "validEndTime", System.currentTimeMillis() + 365 * DAY, "online", false,
                "functions", cat.get("tvFunctions")));
    }

    private List<JsonObject> programs(Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("programs")) {
            if (f.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject program(String id) {
        List<JsonObject> l = programs(p -> s(p, "id").equals(id));
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject topic(String id) {
        for (JsonElement e : cat.getAsJsonArray("topics")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject video(String id) {
        for (JsonElement e : cat.getAsJsonArray("videos")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject block(String id) {
        for (JsonElement e : cat.getAsJsonArray("blocks")) {
            JsonObject b = e.getAsJsonObject();
            if (s(b, "block_id").equals(id)) {
                return b;
            }
            for (JsonElement c : b.has("children") ? b.getAsJsonArray("children") : new JsonArray()) {
                if (s(c.getAsJsonObject(), "block_id").equals(id)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int pz = Math.max(1, r.num("pz", 20)), from = (Math.max(1, r.num("pg", 1)) - 1) * pz;
        return all.subList(Math.min(from, all.size()), Math.min(from + pz, all.size()));
    }

    private String img(String name) {
        return base + "img/" + name + ".png";
    }

    private JsonObject loadCatalogue() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("catalogue.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get(System.getProperty("standin.catalogue", "stubs/hosts-data/standin/catalogue.json")));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- JSON helpers ----

    private JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
            }
        }
        return j;
    }

    private JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private JsonObject ok(Object data) {
        return o("retCode", "200", "retMsg", "ok", "data", data);
    }

    private JsonObject err(String code, String msg) {
        return o("retCode", code, "retMsg", msg);
    }

    private static String s(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shares(JsonArray a, JsonArray b) {
        for (JsonElement e : a) {
            if (has(b, e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String join(JsonObject p, String k) {
        List<String> l = new ArrayList<>();
        p.getAsJsonArray(k).forEach(e -> l.add(e.getAsString()));
        return String.join(" ", l);
    }

    /** The names of a list field as the backend holds them for search, in lower case without their spaces, one a line. */
    private static String names(JsonObject p, String k) {
        List<String> l = new ArrayList<>();
        p.getAsJsonArray(k).forEach(e -> l.add(e.getAsString().replace(" ", "").toLowerCase(Locale.ROOT)));
        return String.join("\n", l);
    }

    /** A list parameter: a JSON array text, or comma-separated values, or one value. */
    private static List<String> list(String v) {
        List<String> out = new ArrayList<>();
        if (v.startsWith("[")) {
            JsonParser.parseString(v).getAsJsonArray().forEach(e -> out.add(e.getAsString()));
        } else if (!v.isEmpty()) {
            for (String s : v.split(",")) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    /** Whether version name a is older than b, number by number (2.9 before 2.10; a missing or non-numeric part is 0). */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    private static int part(String[] version, int i) {
        return i < version.length && version[i].matches("\\d{1,9}") ? Integer.parseInt(version[i]) : 0;
    }

    private static String ext(String name, String def) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? def : name.substring(dot);
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encodePassword(String password) {
        return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON body as an object, or the parameters as one. */
    private JsonObject body(Req r) {
        return r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : gson.toJsonTree(r.p).getAsJsonObject();
    }

    private static String header(Req r, String name) {
        String v = r.headers.getFirst(name);
        return v == null ? "" : v;
    }

    // ---- HTTP plumbing ----

    private void on(String methodAndPath, Route route) {
        routes.put(methodAndPath, route);
    }

    private void prefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    /** The route for a path; a leading path the base URL may add (e.g. tv_message/) is dropped segment by segment. */
    private Route find(String method, String path) {
        String m = "HEAD".equals(method) ? "GET" : method;
        for (String p = path; ; p = p.substring(p.indexOf('/') + 1)) {
            Route r = routes.get(m + " " + p);
            if (r == null) {
                r = routes.get(("GET".equals(m) ? "POST " : "GET ") + p);
            }
            if (r != null) {
                return r;
            }
            for (Map.Entry<String, Route> e : prefixes.entrySet()) {
                if (p.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
            if (p.indexOf('/') < 0) {
                return null;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            Object out;
            synchronized (this) {
                requests.add(r.method + " " + r.uri);
                Route route = find(r.method, r.path);
                try {
                    out = route == null ? null : route.serve(r);
                } catch (Refusal refusal) {
                    out = refusal.reply;
                }
            }
            Reply reply = out == null ? new Reply(404, "text/plain", ("no route: " + r.path).getBytes(StandardCharsets.UTF_8))
                    : out instanceof Reply ? (Reply) out
                    : out instanceof byte[] ? new Reply(200, "application/octet-stream", (byte[]) out)
                    : out instanceof String ? new Reply(200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8))
                    : new Reply(200, "application/json; charset=utf-8", gson.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
            send(ex, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
        }
        ex.sendResponseHeaders(reply.code, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Req r = new Req(ex.getRequestMethod(), path, ex.getRequestURI().toString(), ex.getRequestHeaders(), body);
        form(ex.getRequestURI().getRawQuery(), r.p);
        String type = header(r, "Content-Type").toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(header(r, "Content-Type"));
            if (m.find()) {
                multipart(body, m.group(1), r);
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.ISO_8859_1), r.p);
        } else if (text.startsWith("{") || text.startsWith("[")) {
            r.json = JsonParser.parseString(text);
            if (r.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                    r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, delim, 0);
        while (i >= 0) {
            int start = i + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(b, delim, start), headEnd = indexOf(b, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null && file != null) {
                r.files.put(name, data);
                r.fileNames.put(name, file);
            } else if (name != null) {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
