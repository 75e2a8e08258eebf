// Stand-in for every server the app and its SDKs talk to, on 127.0.0.1 only: the app backend
// (AccountApi, DataPointApi and DataPointRequests paths under /operatorapi and /supplychainapi),
// the SDK host (token registration, NFC/UHF chip verification, sensor sign-config and data
// verification), the update host (/api/v1/version), the backup-host list (/v1/getIps) and the web
// pages the app opens (vid pages, uploaded files, privacy/terms and form pages).
// Data lives in memory, seeded from stubs/data/server-seed.json (a test resource); every answer is
// computed from the request and that data: login checks the password and issues a token the other
// app calls must carry (header "token" or the session cookie set at login); signChallenge signs
// with HMAC-SHA256 under a per-run secret; the SDK challenge checks the RegisterBean signature the
// way the client makes it (com.alvalin.common.register.Signature over the app fingerprint) and
// getToken checks the challenge and its signed info; chips are verified against the stored keys
// (a type-4 chip signs SHA-256(challenge) with ECDSA P-256, a sensor signs its data as
// SHA-256(config || nonce || chained SHA-256 of 16-bit LE groups)); submits, drafts and uploads are
// stored and listed. start() sets the system property alvalin.server, which GlobalConfig.server
// reads for every host the code names.
package com.alvalin.stub.server;

import com.alvalin.common.register.Signature;
import com.alvalin.common.utils.DevicesUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    public static final String SERVER_PROPERTY = "alvalin.server";
    /** App backend code for a missing, unknown or logged-out token. */
    public static final String TOKEN_INVALID = "tc.workbench.TokenInvalidException";
    public static final String LOGIN_FAILED = "tc.workbench.AccountOrPasswordErrorException";
    public static final String BAD_PARAMS = "tc.common.InvalidRequestParamsException";
    public static final String NOT_FOUND = "tc.common.DataNotFoundException";
    public static final String NO_PERMISSION = "tc.workbench.NoPermissionException";
    public static final String OLD_PASSWORD_WRONG = "tc.workbench.OldPasswordErrorException";
    public static final String VERIFY_CODE_WRONG = "tc.workbench.VerifiedCodeErrorException";
    public static final String VERIFY_CODE_EXPIRED = "tc.workbench.VerifiedCodeExpiredException";
    /** SDK host codes. */
    public static final int SDK_TOKEN_INVALID = 100001, SDK_TOKEN_EXPIRED = 100002, SDK_SIGNATURE_WRONG = 100003,
            SDK_BAD_REQUEST = 400, SDK_NOT_FOUND = 404;

    private static final long CHALLENGE_LIFETIME = 5 * 60_000L;
    private static final long CLOCK_SKEW = 10 * 60_000L;

    private enum Kind { APP, APP_OPEN, RAW, SDK, SDK_OPEN }

    private interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final Kind kind;
        final Handler handler;

        Route(Kind kind, Handler handler) {
            this.kind = kind;
            this.handler = handler;
        }
    }

    /** A refusal, answered in the envelope of the route's kind with this code. */
    private static final class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        Fail(int code, String message) {
            this(String.valueOf(code), message);
        }
    }

    private final class Call {
        final HttpExchange exchange;
        final byte[] body;
        JsonObject account;
        private JsonObject json;

        Call(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
        }

        String header(String name) {
            String v = exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }

        JsonObject json() {
            if (json == null) {
                JsonElement e = null;
                try {
                    e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException ignored) {
                }
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[32];
    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject seed;
    private final Map<String, JsonObject> appTokens = new HashMap<>();
    private final Map<String, Long> sdkTokens = new HashMap<>();
    private final Map<String, String> challenges = new HashMap<>();
    private final Map<String, Long> challengeExpiry = new HashMap<>();
    private final Map<String, String> signedChallenges = new HashMap<>();
    private final Set<String> chipChallenges = new HashSet<>();
    private final Map<String, Integer> captchas = new HashMap<>();
    private final Set<String> usedDynamicIds = new HashSet<>();
    private final Map<String, Integer> chipCounts = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private HttpServer http;
    private String base;
    private String appFingerprint;
    private long sdkTokenLifetime = 2 * 3_600_000L;
    private int uploadSeq;

    public StubServer() {
        try (InputStream in = StubServer.class.getResourceAsStream("/server-seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("server-seed.json not on the class path", e);
        }
        random.nextBytes(secret);
        // app backend (AccountApi)
        route(Kind.APP_OPEN, "/operatorapi/v2/account/login", this::login);
        route(Kind.APP, "/operatorapi/v2/account/info", this::accountInfo);
        route(Kind.APP, "/operatorapi/v2/account/password", this::modifyPassword);
        route(Kind.APP, "/operatorapi/v2/account/signChallenge", this::signChallenge);
        route(Kind.APP_OPEN, "/operatorapi/v2/account/captcha", this::captcha);
        route(Kind.APP_OPEN, "/operatorapi/v2/app/version", this::version);
        route(Kind.RAW, "/operatorapi/v2/device/shareInfo", this::shareInfo);
        // app backend (DataPointApi)
        route(Kind.APP, "/operatorapi/v2/bu/list", this::buList);
        route(Kind.APP, "/operatorapi/v2/bu/channel", this::buChannel);
        route(Kind.APP, "/operatorapi/v2/config/list", c -> seed.get("configs"));
        route(Kind.APP, "/operatorapi/v2/config/idNoRegex", c -> seed.get("idNoRegex"));
        route(Kind.APP, "/operatorapi/v2/project/list", this::projectList);
        route(Kind.APP, "/operatorapi/v2/datapoint/list", this::dataPointList);
        route(Kind.APP, "/operatorapi/v2/datapoint/permission", this::dataPointPermission);
        route(Kind.APP, "/operatorapi/v2/datamodel/detail", this::modelDetail);
        route(Kind.APP, "/operatorapi/v2/vid/info", this::vidInfo);
        route(Kind.APP, "/operatorapi/v2/file/upload", this::upload);
        route(Kind.APP, "/operatorapi/v2/customid/range", this::customIdRange);
        route(Kind.APP, "/operatorapi/v2/customid/vids", this::customIdVids);
        route(Kind.APP, "/operatorapi/v2/collection/bind", c -> store(c, "COLLECTION"));
        route(Kind.APP, "/operatorapi/v2/collection/unbind", c -> store(c, "COLLECTION"));
        route(Kind.APP, "/operatorapi/v2/sku/submit", c -> store(c, "SKU"));
        route(Kind.APP, "/operatorapi/v2/sku/precheck", c -> preCheck(c, "sku"));
        route(Kind.APP, "/operatorapi/v2/collection/precheck/bind", c -> preCheck(c, "bind"));
        route(Kind.APP, "/operatorapi/v2/collection/precheck/unbind", c -> preCheck(c, "unbind"));
        route(Kind.APP, "/operatorapi/v2/vid/access/set", this::setAccess);
        route(Kind.APP, "/operatorapi/v2/vid/access/check", this::checkAccess);
        route(Kind.APP, "/operatorapi/v2/dataref/fill", this::refFill);
        route(Kind.APP, "/operatorapi/v2/dataref/model", this::refModel);
        route(Kind.APP, "/operatorapi/v2/dataref/detail", this::refDetail);
        route(Kind.APP, "/operatorapi/v2/dataref/list", this::refList);
        route(Kind.APP, "/operatorapi/v2/dataref/bulist", c -> page(c, refFor(c, "bus")));
        route(Kind.APP, "/operatorapi/v2/dataref/config", this::refConfig);
        route(Kind.APP, "/operatorapi/v2/sku/list", this::skuList);
        route(Kind.APP, "/operatorapi/v2/sku/batchlist", this::skuBatchList);
        // app backend (DataPointRequests)
        route(Kind.APP, "/operatorapi/v2/standard/submit", c -> store(c, "DCP"));
        route(Kind.APP, "/operatorapi/v2/standard/rmdraft", this::removeDraft);
        route(Kind.APP, "/operatorapi/v2/query/list", this::recordList);
        route(Kind.APP, "/operatorapi/v2/query/detail", this::recordDetail);
        route(Kind.APP, "/operatorapi/v2/inbound/configList", c -> page(c, refFor(c, "projects")));
        route(Kind.APP, "/operatorapi/service/serviceInstanceProjectOpenFlag", this::serviceOpenFlag);
        route(Kind.APP, "/operatorapi/v2/commondata/skuList", this::skuList);
        route(Kind.APP, "/supplychainapi/v1/tagQuery/getUsableTagList", this::usableTags);
        // SDK host
        route(Kind.SDK_OPEN, "/auth/mobile/v1/getChallengeId", this::registerChallenge);
        route(Kind.SDK_OPEN, "/auth/mobile/v1/getToken", this::registerToken);
        route(Kind.SDK_OPEN, "/app-agent/api/v1/baseinfo", this::skuInfo);
        route(Kind.SDK, "/app-agent/api/v1/vidinfo", this::chipVidInfo);
        route(Kind.SDK, "/algorithm/v3/verify/get-challenge-id", this::chipChallenge);
        route(Kind.SDK, "/algorithm/v3/verify/password", this::chipPassword);
        route(Kind.SDK, "/app-agent/api/v1/vid/fetchpassword", this::chipPassword);
        route(Kind.SDK, "/algorithm/v3/verify/check-private-key", this::chipCheckKey);
        route(Kind.SDK, "/app-agent/api/v1/vid/checkprivatekey", this::chipCheckKey);
        route(Kind.SDK, "/algorithm/v3/verify/check-count", this::chipCount);
        route(Kind.SDK, "/algorithm/v3/verify/asym-validate-with-challenge-id", this::chipType4);
        route(Kind.SDK, "/algorithm/v3/verify/externalVerify", this::chipExternal);
        route(Kind.SDK, "/algorithm/v3/verify/batch-password", this::uhfPasswords);
        route(Kind.SDK, "/algorithm/v3/verify/batch-validate1", c -> uhfValidate(c, false));
        route(Kind.SDK, "/algorithm/v3/verify/batch-validate2", c -> uhfValidate(c, true));
        route(Kind.SDK, "/verify/algorithm/v3/sign-config", this::sensorSignConfig);
        route(Kind.SDK, "/verify/algorithm/v4/data-verify/model", c -> sensorVerdict(sensorModelValid(c.json())));
        route(Kind.SDK, "/verify/algorithm/v4/data-verify/modelList", this::sensorVerifyList);
        // update host, backup-host list
        route(Kind.SDK_OPEN, "/api/v1/version", this::version);
        route(Kind.SDK_OPEN, "/v1/getIps", c -> backupHosts());
    }

    private void route(Kind kind, String path, Handler handler) {
        routes.put(path, new Route(kind, handler));
    }

    // ---------------------------------------------------------------- life cycle and settings

    /** Binds 127.0.0.1 on a free port, points alvalin.server at it and returns its base URL. */
    public synchronized String start() throws IOException {
        try {
            appFingerprint = DevicesUtils.getAppFingerprint(org.robolectric.RuntimeEnvironment.getApplication());
        } catch (RuntimeException | LinkageError e) {
            appFingerprint = null;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty(SERVER_PROPERTY, base);
        return base;
    }

    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0); // outside the lock: stop waits for a request in serve(), which needs it
        }
        if (base != null && base.equals(System.getProperty(SERVER_PROPERTY))) {
            System.clearProperty(SERVER_PROPERTY);
        }
    }

    public String baseUrl() {
        return base;
    }

    /** Latest version and update flag (1 forced, 0 optional) of every app the version check serves. */
    public synchronized void setLatestVersion(String latestVersion, int update) {
        JsonObject v = seed.getAsJsonObject("versions").getAsJsonObject("default");
        v.addProperty("latestVersion", latestVersion);
        v.addProperty("update", update);
    }

    /** Publishes a release: the version check offers it with the MD5 given, and its url serves the package. */
    public synchronized void publishRelease(String latestVersion, int update, byte[] apk, String md5) {
        setLatestVersion(latestVersion, update);
        JsonObject v = seed.getAsJsonObject("versions").getAsJsonObject("default");
        v.addProperty("latestAppHash", md5);
        files.put(s(v, "url"), apk);
        fileTypes.put(s(v, "url"), "application/vnd.android.package-archive");
    }

    /** Lifetime of the SDK tokens issued from now on, in ms. */
    public synchronized void setSdkTokenLifetime(long millis) {
        sdkTokenLifetime = millis;
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            Route route = findRoute(path);
            if (route == null) {
                if ("GET".equals(ex.getRequestMethod())) {
                    servePage(ex, path);
                } else {
                    reply(ex, 404, "application/json", "{\"code\":404,\"message\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Call call = new Call(ex, body);
            boolean app = route.kind == Kind.APP || route.kind == Kind.APP_OPEN || route.kind == Kind.RAW;
            JsonObject out = new JsonObject();
            try {
                if (route.kind == Kind.APP) {
                    call.account = appTokens.get(appToken(call));
                    if (call.account == null) {
                        throw new Fail(TOKEN_INVALID, "token invalid");
                    }
                } else if (route.kind == Kind.SDK) {
                    checkSdkToken(call.header("x-api-token"));
                }
                Object data = route.handler.handle(call);
                if (route.kind == Kind.RAW) {
                    replyJson(ex, 200, data == null ? new JsonObject() : gson.toJsonTree(data));
                    return;
                }
                out.add("code", app ? gson.toJsonTree("200") : gson.toJsonTree(200));
                out.addProperty("message", "success");
                out.add("data", data == null ? null : gson.toJsonTree(data));
                replyJson(ex, 200, out);
            } catch (Fail f) {
                if (route.kind == Kind.RAW) {
                    out.addProperty("code", f.code);
                    out.addProperty("message", f.getMessage());
                    replyJson(ex, 404, out);
                    return;
                }
                out.add("code", app ? gson.toJsonTree(f.code) : gson.toJsonTree(Integer.parseInt(f.code)));
                out.addProperty("message", f.getMessage());
                replyJson(ex, 200, out);
            }
        } catch (Exception e) {
            JsonObject out = new JsonObject();
            out.addProperty("code", 500);
            out.addProperty("message", String.valueOf(e));
            replyJson(ex, 500, out);
        } finally {
            ex.close();
        }
    }

    /** The exact path, else the longest route the path ends with (bases may add a prefix). */
    private Route findRoute(String path) {
        Route route = routes.get(path);
        if (route != null) {
            return route;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (path.endsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void replyJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        reply(ex, status, "application/json;charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Header "token", else the "token" cookie set at login. */
    private static String appToken(Call c) {
        String token = c.header("token");
        if (!token.isEmpty()) {
            return token;
        }
        for (String part : c.header("Cookie").split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("token")) {
                return kv[1];
            }
        }
        return "";
    }

    private void checkSdkToken(String token) throws Fail {
        Long expire = sdkTokens.get(token);
        if (expire == null) {
            throw new Fail(SDK_TOKEN_INVALID, "token invalid");
        }
        if (expire < System.currentTimeMillis()) {
            sdkTokens.remove(token);
            throw new Fail(SDK_TOKEN_EXPIRED, "token expired");
        }
    }

    // ---------------------------------------------------------------- pages

    private void servePage(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/files/") && files.containsKey(path)) {
            reply(ex, 200, fileTypes.get(path), files.get(path));
            return;
        }
        String title = null;
        String text = null;
        if (path.startsWith("/v/")) {
            JsonObject vid = findVid(path.substring(3));
            if (vid != null) {
                JsonObject sku = find(list("skus"), "skuBizDataId", s(vid, "skuBizDataId"));
                JsonObject project = find(list("projects"), "id", s(vid, "projectId"));
                title = "VID " + s(vid, "vid");
                text = "Project: " + (project == null ? "-" : s(project, "name")) + "<br>Product: "
                        + (sku == null ? "-" : s(sku, "skuName")) + "<br>Tag: " + s(vid.getAsJsonObject("chip"), "chipType");
            }
        } else if (seed.getAsJsonObject("pages").has(path)) {
            JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(path);
            title = s(page, "title");
            text = s(page, "body");
        }
        if (title == null) {
            reply(ex, 404, "text/html;charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
        reply(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- account

    private Object login(Call c) throws Fail {
        JsonObject req = c.json();
        if (!s(req, "verifyCode").isEmpty()) {
            Integer x = captchas.remove(s(req, "verifyCode"));
            if (x == null) {
                throw new Fail(VERIFY_CODE_EXPIRED, "verify code expired");
            }
            if (!req.has("dragCoordX") || Math.abs(x - req.get("dragCoordX").getAsInt()) > 4) {
                throw new Fail(VERIFY_CODE_WRONG, "verify code wrong");
            }
        }
        JsonObject account = find(list("accounts"), "account", s(req, "account"));
        if (account == null || !s(account, "password").equals(s(req, "pwd"))) {
            throw new Fail(LOGIN_FAILED, "account or password wrong");
        }
        String token = randomHex(24);
        appTokens.put(token, account);
        c.exchange.getResponseHeaders().add("Set-Cookie", "token=" + token + "; Max-Age=86400; Path=/");
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("accountId", s(account, "accountId"));
        data.addProperty("buId", primaryBu(account));
        data.addProperty("identityType", s(account, "identityType"));
        data.addProperty("identity", s(account, "identity"));
        return data;
    }

    private Object accountInfo(Call c) {
        JsonObject bu = find(list("bus"), "id", primaryBu(c.account));
        JsonObject data = new JsonObject();
        data.addProperty("name", s(c.account, "name"));
        data.addProperty("buName", s(bu, "name"));
        data.addProperty("accountId", s(c.account, "accountId"));
        data.addProperty("account", s(c.account, "account"));
        data.addProperty("formalEnv", c.account.get("formalEnv").getAsBoolean());
        data.addProperty("admin", c.account.get("admin").getAsBoolean());
        return data;
    }

    private Object modifyPassword(Call c) throws Fail {
        JsonObject req = c.json();
        if (!s(c.account, "password").equals(s(req, "oldPwd"))) {
            throw new Fail(OLD_PASSWORD_WRONG, "old password wrong");
        }
        String newPwd = s(req, "newPwd");
        if (newPwd.length() < 6 || (req.has("repeatPwd") && !newPwd.equals(s(req, "repeatPwd")))) {
            throw new Fail(BAD_PARAMS, "new password rejected");
        }
        c.account.addProperty("password", newPwd);
        return null;
    }

    /** Signs the SDK's challenge for the account's BU app; getToken later checks this pair. */
    private Object signChallenge(Call c) throws Fail {
        String message = s(c.json(), "message");
        if (message.isEmpty()) {
            throw new Fail(BAD_PARAMS, "no message");
        }
        String appId = s(find(list("bus"), "id", primaryBu(c.account)), "appId");
        signedChallenges.put(message, appId);
        JsonObject data = new JsonObject();
        data.addProperty("sign", hmac(secret, message.getBytes(StandardCharsets.UTF_8)));
        data.addProperty("appId", appId);
        return data;
    }

    private Object captcha(Call c) {
        String id = randomHex(8);
        int x = 40 + random.nextInt(200);
        captchas.put(id, x);
        JsonObject data = new JsonObject();
        data.addProperty("captchaId", id);
        data.addProperty("width", 300);
        data.addProperty("height", 150);
        data.addProperty("x", x);
        data.addProperty("y", 20 + random.nextInt(80));
        return data;
    }

    /** Serves the app check and the SDK's update host: the stored release, compared with the sent one. */
    private Object version(Call c) throws Fail {
        String sent = s(c.json(), "softwareVersion");
        if (sent.isEmpty()) {
            throw new Fail(BAD_PARAMS, "no softwareVersion");
        }
        JsonObject versions = seed.getAsJsonObject("versions");
        String appId = s(c.json(), "appid");
        JsonObject v = (versions.has(appId) ? versions.getAsJsonObject(appId) : versions.getAsJsonObject("default")).deepCopy();
        if (compareVersions(sent, s(v, "latestVersion")) >= 0) {
            v.addProperty("update", 0);
        }
        if (s(v, "url").startsWith("/")) {
            v.addProperty("url", base + s(v, "url"));
        }
        v.addProperty("platformType", s(c.json(), "platformType"));
        return v;
    }

    /** Device information by the id the app sends (its IMEI, or the serial number). */
    private Object shareInfo(Call c) throws Fail {
        String deviceId = "";
        for (String pair : new String(c.body, StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("deviceId")) {
                deviceId = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        for (JsonObject device : list("devices")) {
            if (!deviceId.isEmpty() && (deviceId.equals(s(device, "imei")) || deviceId.equals(s(device, "imei2")) || deviceId.equals(s(device, "sn")))) {
                return device;
            }
        }
        throw new Fail(NOT_FOUND, "unknown device");
    }

    // ---------------------------------------------------------------- business units, projects, models

    private Object buList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement id : c.account.getAsJsonArray("buIds")) {
            JsonObject bu = find(list("bus"), "id", id.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("id", s(bu, "id"));
            item.addProperty("name", s(bu, "name"));
            out.add(item);
        }
        return out;
    }

    private Object buChannel(Call c) {
        JsonObject bu = find(list("bus"), "id", primaryBu(c.account));
        JsonObject data = new JsonObject();
        data.addProperty("appId", s(bu, "appId"));
        data.addProperty("channelId", s(bu, "channelId"));
        return data;
    }

    private Object serviceOpenFlag(Call c) {
        return s(find(list("bus"), "id", primaryBu(c.account)), "serviceOpen");
    }

    private Object projectList(Call c) throws Fail {
        JsonObject req = c.json();
        String buId = s(req, "buId");
        if (!hasBu(c.account, buId)) {
            throw new Fail(NO_PERMISSION, "no access to this business unit");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : list("projects")) {
            if (s(p, "buId").equals(buId) && s(p, "name").toLowerCase(Locale.ROOT).contains(s(req, "search").toLowerCase(Locale.ROOT))) {
                found.add(p);
            }
        }
        return page(c, found);
    }

    private Object dataPointList(Call c) throws Fail {
        String projectId = project(c, s(c.json(), "projectId"));
        JsonArray out = new JsonArray();
        for (JsonObject ins : list("instances")) {
            if (!s(ins, "projectId").equals(projectId)) {
                continue;
            }
            JsonArray models = new JsonArray();
            for (JsonElement m : ins.getAsJsonArray("models")) {
                JsonObject model = m.getAsJsonObject().deepCopy();
                model.remove("permission");
                models.add(model);
            }
            JsonObject detail = new JsonObject();
            for (String k : new String[]{"processCode", "processId", "processName", "processType"}) {
                detail.add(k, ins.get(k));
            }
            detail.add("dataModelInfos", models);
            JsonObject dp = new JsonObject();
            dp.addProperty("instanceUuid", s(ins, "instanceUuid"));
            dp.addProperty("version", s(ins, "version"));
            dp.add("processDetail", detail);
            out.add(dp);
        }
        return out;
    }

    private Object dataPointPermission(Call c) throws Fail {
        String projectId = project(c, s(c.json(), "projectId"));
        JsonArray out = new JsonArray();
        for (JsonObject ins : list("instances")) {
            if (s(ins, "projectId").equals(projectId)) {
                for (JsonElement m : ins.getAsJsonArray("models")) {
                    JsonObject perm = new JsonObject();
                    perm.addProperty("dataModelId", s(m.getAsJsonObject(), "modelUuid"));
                    perm.addProperty("instanceId", s(ins, "instanceUuid"));
                    perm.addProperty("permission", s(m.getAsJsonObject(), "permission"));
                    out.add(perm);
                }
            }
        }
        return out;
    }

    private Object modelDetail(Call c) throws Fail {
        JsonObject req = c.json();
        for (JsonObject ins : list("instances")) {
            if (s(ins, "processCode").equals(s(req, "processCode")) && s(ins, "version").equals(s(req, "version"))
                    && find(list(ins.getAsJsonArray("models")), "modelUuid", s(req, "modelUuid")) != null) {
                project(c, s(ins, "projectId"));
                return detailOf(s(req, "modelUuid"));
            }
        }
        throw new Fail(NOT_FOUND, "no such model version");
    }

    /** DCPDetailResponse of a model: languages plus modelDetail{model, referenceList}. */
    private JsonObject detailOf(String modelUuid) throws Fail {
        JsonObject d = seed.getAsJsonObject("modelDetails").getAsJsonObject(modelUuid);
        if (d == null) {
            throw new Fail(NOT_FOUND, "no such model");
        }
        JsonObject out = new JsonObject();
        out.add("defaultLanguage", d.get("defaultLanguage"));
        out.add("languageDetail", d.get("languageDetail"));
        out.add("supportLanguages", d.get("supportLanguages"));
        JsonObject modelDetail = new JsonObject();
        modelDetail.add("model", d.get("model"));
        modelDetail.add("referenceList", d.get("referenceList"));
        out.add("modelDetail", modelDetail);
        return out;
    }

    // ---------------------------------------------------------------- vids, custom ids, tags

    private Object vidInfo(Call c) throws Fail {
        String vid = s(c.json(), "vid");
        if (!norm(vid).matches("[0-9a-f]*")) {
            throw new Fail(BAD_PARAMS, "vid is not hex");
        }
        JsonObject v = findVid(vid);
        if (v == null) {
            throw new Fail(NOT_FOUND, "unknown vid");
        }
        JsonObject data = new JsonObject();
        data.addProperty("vid", s(v, "vid"));
        data.addProperty("url", base + "/v/" + s(v, "vid"));
        data.addProperty("version", s(v, "version"));
        data.addProperty("bindSku", !s(v, "skuBizDataId").isEmpty());
        data.addProperty("bindVersion", s(v, "bindVersion"));
        data.addProperty("collection", v.get("collection").getAsBoolean());
        return data;
    }

    private Object customIdRange(Call c) throws Fail {
        JsonObject req = c.json();
        String projectId = project(c, s(req, "projectId"));
        String start = s(req, "startCode");
        String end = s(req, "endCode");
        List<String> vids = new ArrayList<>();
        for (JsonObject v : list("vids")) {
            String id = s(v, "customId");
            if (s(v, "projectId").equals(projectId) && id.length() == start.length() && id.compareTo(start) >= 0 && id.compareTo(end) <= 0) {
                vids.add(s(v, "vid"));
            }
        }
        return custom2Vid(vids);
    }

    private Object customIdVids(Call c) throws Fail {
        JsonObject req = c.json();
        String projectId = project(c, s(req, "projectId"));
        List<String> vids = new ArrayList<>();
        for (String id : strings(req.get("customList"))) {
            for (JsonObject v : list("vids")) {
                if (s(v, "customId").equals(id) && s(v, "projectId").equals(projectId)) {
                    vids.add(s(v, "vid"));
                }
            }
        }
        return custom2Vid(vids);
    }

    /** Custom2VidResponse: the callers read the mapped vids from customList. */
    private JsonObject custom2Vid(List<String> vids) {
        JsonObject data = new JsonObject();
        data.add("customList", gson.toJsonTree(vids));
        data.add("vidList", gson.toJsonTree(vids));
        return data;
    }

    private Object usableTags(Call c) {
        JsonObject req = c.json();
        String applyNo = c.header("applyNo");
        List<String> ids = strings(req.get("idNoList"));
        boolean byVid = "VID".equals(s(req, "idType"));
        JsonArray out = new JsonArray();
        for (JsonObject v : list("vids")) {
            String id = s(v, "customId");
            boolean inRange = !s(req, "startNum").isEmpty() && id.length() == s(req, "startNum").length()
                    && id.compareTo(s(req, "startNum")) >= 0 && id.compareTo(s(req, "endNum")) <= 0;
            boolean listed = byVid ? containsVid(ids, s(v, "vid")) : ids.contains(id);
            boolean label = s(req, "labelType").isEmpty() || s(req, "labelType").equals(s(v, "labelType"));
            if (s(v, "applyNo").equals(applyNo) && label && (listed || inRange)) {
                JsonObject m = new JsonObject();
                m.addProperty("customId", id);
                m.addProperty("vid", s(v, "vid"));
                out.add(m);
            }
        }
        JsonObject data = new JsonObject();
        data.add("tagMappingList", out);
        return data;
    }

    /** VidResult{vid, code}: 1 when the vid may take part (sku: not bound; bind: free; unbind: in bigVid), else 0. */
    private Object preCheck(Call c, String kind) throws Fail {
        JsonObject req = c.json();
        String projectId = project(c, s(req, "projectId"));
        JsonArray out = new JsonArray();
        for (String vid : strings(req.get("vidList"))) {
            JsonObject v = findVid(vid);
            boolean ok = v != null && s(v, "projectId").equals(projectId);
            if (ok && kind.equals("sku")) {
                ok = s(v, "skuBizDataId").isEmpty();
            } else if (ok && kind.equals("bind")) {
                ok = !v.get("collection").getAsBoolean() && !norm(vid).equals(norm(s(req, "bigVid")));
            } else if (ok) {
                ok = norm(s(v, "bigVid")).equals(norm(s(req, "bigVid"))) && !s(v, "bigVid").isEmpty();
            }
            JsonObject r = new JsonObject();
            r.addProperty("vid", vid);
            r.addProperty("code", ok ? 1 : 0);
            out.add(r);
        }
        return out;
    }

    private Object checkAccess(Call c) throws Fail {
        JsonObject req = c.json();
        String projectId = project(c, s(req, "projectId"));
        List<String> access = new ArrayList<>();
        List<String> canSet = new ArrayList<>();
        List<String> none = new ArrayList<>();
        for (String vid : strings(req.get("vidList"))) {
            JsonObject v = findVid(vid);
            String owner = v == null ? null : s(v, "projectId");
            (owner == null ? none : owner.equals(projectId) ? access : owner.isEmpty() ? canSet : none).add(vid);
        }
        JsonObject data = new JsonObject();
        data.add("accessList", gson.toJsonTree(access));
        data.add("canSetAccessList", gson.toJsonTree(canSet));
        data.add("noAccessList", gson.toJsonTree(none));
        return data;
    }

    private Object setAccess(Call c) throws Fail {
        JsonObject req = c.json();
        String projectId = project(c, s(req, "projectId"));
        List<JsonObject> targets = new ArrayList<>();
        for (String vid : strings(req.get("vidList"))) {
            JsonObject v = findVid(vid);
            if (v == null || !(s(v, "projectId").isEmpty() || s(v, "projectId").equals(projectId))) {
                throw new Fail(NO_PERMISSION, "vid belongs to another project: " + vid);
            }
            targets.add(v);
        }
        for (JsonObject v : targets) {
            v.addProperty("projectId", projectId);
        }
        return null;
    }

    // ---------------------------------------------------------------- SKUs

    private Object skuList(Call c) throws Fail {
        String projectId = project(c, s(c.json(), "projectId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sku : list("skus")) {
            if (s(sku, "projectId").equals(projectId)) {
                JsonObject item = sku.deepCopy();
                item.remove("batches");
                item.addProperty("skuImage", base + s(sku, "skuImage"));
                found.add(item);
            }
        }
        JsonObject data = (JsonObject) page(c, found);
        data.add("skulist", data.remove("list"));
        return data;
    }

    private Object skuBatchList(Call c) throws Fail {
        JsonObject req = c.json();
        String projectId = project(c, s(req, "projectId"));
        JsonArray out = new JsonArray();
        for (JsonObject sku : list("skus")) {
            String id = s(sku, "skuBizDataId");
            if (s(sku, "projectId").equals(projectId) && (s(req, "skuBizDataId").isEmpty() || s(req, "skuBizDataId").equals(id))) {
                for (JsonElement b : sku.getAsJsonArray("batches")) {
                    JsonObject batch = b.getAsJsonObject().deepCopy();
                    batch.addProperty("skuBizDataId", id);
                    out.add(batch);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return data;
    }

    // ---------------------------------------------------------------- records (submit, drafts, query)

    /** Stores a submit or draft (a re-sent bizDataId replaces its record) and answers its request number. */
    private Object store(Call c, String bizDataType) throws Fail {
        JsonObject req = c.json();
        String projectId = project(c, s(req, "projectId"));
        if (s(req, "datamodelUuid").isEmpty() || s(req, "instanceUuid").isEmpty()) {
            throw new Fail(BAD_PARAMS, "datamodelUuid and instanceUuid are required");
        }
        boolean draft = "DRAFT".equalsIgnoreCase(s(req, "submitType")) || "DRAFT".equalsIgnoreCase(s(req, "dataStatus"));
        JsonObject rec = s(req, "bizDataId").isEmpty() ? null : find(records, "bizDataId", s(req, "bizDataId"));
        long now = System.currentTimeMillis();
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("dataUuid", UUID.randomUUID().toString());
            rec.addProperty("bizDataId", s(req, "bizDataId").isEmpty() ? UUID.randomUUID().toString() : s(req, "bizDataId"));
            rec.addProperty("createTime", now);
            rec.addProperty("creator", s(c.account, "name"));
            rec.addProperty("owner", s(c.account, "accountId"));
            records.add(rec);
        }
        JsonObject value = req.has("dataValue") && req.get("dataValue").isJsonObject() ? req.getAsJsonObject("dataValue") : new JsonObject();
        if (req.has("baseValue") || req.has("customValue")) {
            value.add("base", req.get("baseValue"));
            value.add("custom", req.get("customValue"));
        }
        JsonObject baseValue = value.has("base") && value.get("base").isJsonObject() ? value.getAsJsonObject("base") : null;
        rec.addProperty("requestNo", "REQ" + now + randomHex(3));
        rec.addProperty("snapshotUuid", UUID.randomUUID().toString());
        rec.addProperty("projectId", projectId);
        rec.addProperty("buId", s(req, "buId"));
        rec.addProperty("datamodelUuid", s(req, "datamodelUuid"));
        rec.addProperty("instanceUuid", s(req, "instanceUuid"));
        rec.addProperty("bizDataType", bizDataType);
        rec.addProperty("submitType", draft ? "DRAFT" : "SUBMIT");
        rec.addProperty("dataStatus", draft ? "DRAFT_SAVED" : "SAVED");
        rec.addProperty("modifier", s(c.account, "name"));
        rec.addProperty("updateTime", now);
        rec.addProperty("dataPointName", baseValue != null && baseValue.has("name") ? s(baseValue, "name") : modelName(s(req, "datamodelUuid")));
        rec.add("dataValue", value);
        JsonObject data = new JsonObject();
        data.addProperty("requestNo", s(rec, "requestNo"));
        data.addProperty("bizDataId", s(rec, "bizDataId"));
        return data;
    }

    /** Records of a data model and instance, newest first, drafts only for their owner; paged. */
    private Object recordList(Call c) throws Fail {
        JsonObject req = c.json();
        String projectId = project(c, s(req, "projectId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : records) {
            if (s(r, "projectId").equals(projectId) && matches(req, r, "datamodelUuid") && matches(req, r, "instanceUuid")
                    && (!"DRAFT".equals(s(r, "submitType")) || s(r, "owner").equals(s(c.account, "accountId")))) {
                JsonObject item = new JsonObject();
                for (String k : new String[]{"dataUuid", "bizDataId", "bizDataType", "dataPointName", "creator", "datamodelUuid",
                        "instanceUuid", "dataStatus", "submitType", "snapshotUuid", "buId", "owner", "updateTime"}) {
                    item.add(k, r.get(k));
                }
                item.addProperty("latestModifier", s(r, "modifier"));
                item.addProperty("storageFlag", "true"); // every record here was stored from the device
                item.addProperty("createTime", String.valueOf(r.get("createTime").getAsLong()));
                item.addProperty("submitted", String.valueOf(!"DRAFT".equals(s(r, "submitType"))));
                item.addProperty("dataVersion", versionOf(s(r, "instanceUuid")));
                found.add(item);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
        return page(c, found);
    }

    private Object recordDetail(Call c) throws Fail {
        JsonObject req = c.json();
        JsonObject r = find(records, "dataUuid", s(req, "dataUuid"));
        if (r == null) {
            throw new Fail(NOT_FOUND, "no such record");
        }
        project(c, s(r, "projectId"));
        JsonObject dataInfo = new JsonObject();
        dataInfo.addProperty("dataUuid", s(r, "dataUuid"));
        dataInfo.add("dataValue", r.get("dataValue"));
        dataInfo.addProperty("datamodelUuid", s(r, "datamodelUuid"));
        dataInfo.addProperty("instanceUuid", s(r, "instanceUuid"));
        dataInfo.addProperty("modelName", modelName(s(r, "datamodelUuid")));
        dataInfo.addProperty("name", s(r, "dataPointName"));
        dataInfo.addProperty("snapshotUUid", s(r, "snapshotUuid"));
        JsonObject basicInfo = new JsonObject();
        basicInfo.addProperty("account", s(find(list("accounts"), "accountId", s(r, "owner")), "account"));
        basicInfo.add("createTime", r.get("createTime"));
        basicInfo.addProperty("creator", s(r, "creator"));
        basicInfo.addProperty("dataStatus", s(r, "dataStatus"));
        basicInfo.addProperty("modifier", s(r, "modifier"));
        basicInfo.add("updateTime", r.get("updateTime"));
        JsonObject data = new JsonObject();
        data.add("dataInfo", dataInfo);
        data.add("basicInfo", basicInfo);
        return data;
    }

    /** Removes a draft of the caller's (or any draft for an admin); status "false" when there is none. */
    private Object removeDraft(Call c) throws Fail {
        JsonObject r = find(records, "dataUuid", s(c.json(), "dataUuid"));
        boolean removed = false;
        if (r != null && "DRAFT".equals(s(r, "submitType"))) {
            project(c, s(r, "projectId"));
            if (s(r, "owner").equals(s(c.account, "accountId")) || c.account.get("admin").getAsBoolean()) {
                removed = records.remove(r);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", String.valueOf(removed));
        return data;
    }

    // ---------------------------------------------------------------- uploads

    /** Takes the file from the multipart body, keeps it and answers where it is served. */
    private Object upload(Call c) throws Exception {
        String[] file = filePart(c.body, c.header("Content-Type"));
        if (file == null) {
            throw new Fail(BAD_PARAMS, "no file part");
        }
        byte[] bytes = file[2].getBytes(StandardCharsets.ISO_8859_1);
        String path = "/files/" + (++uploadSeq) + "/" + file[0];
        files.put(path, bytes);
        fileTypes.put(path, file[1]);
        JsonObject data = new JsonObject();
        data.addProperty("filehash", hex(MessageDigest.getInstance("SHA-256").digest(bytes)));
        data.addProperty("filelocation", base + path);
        data.addProperty("filename", file[0]);
        data.addProperty("filesize", String.valueOf(bytes.length));
        data.addProperty("filetype", file[0].contains(".") ? file[0].substring(file[0].lastIndexOf('.') + 1) : file[1]);
        data.addProperty("uploadid", uploadSeq);
        return data;
    }

    /** {filename, content type, content as ISO-8859-1} of the first part with a filename. */
    private static String[] filePart(byte[] body, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String type = "application/octet-stream";
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                } else if (lower.startsWith("content-disposition:") && lower.contains("filename=\"")) {
                    int i = lower.indexOf("filename=\"") + 10;
                    name = line.substring(i, line.indexOf('"', i));
                }
            }
            if (name != null) {
                return new String[]{name.replaceAll("[^A-Za-z0-9._-]", "_"), type, content};
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- data references

    /** The seed's refData entries of a kind, for the caller's project when the request names one. */
    private List<JsonObject> refFor(Call c, String kind) throws Fail {
        String projectId = s(c.json(), "projectId");
        if (!projectId.isEmpty()) {
            project(c, projectId);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(seed.getAsJsonObject("refData").getAsJsonArray(kind))) {
            if (projectId.isEmpty() || s(o, o.has("toProjectId") ? "toProjectId" : "projectId").equals(projectId)) { // configs sit in their project
                out.add(o);
            }
        }
        return out;
    }

    private Object refList(Call c) throws Fail {
        String from = s(c.json(), "fromDcpUuid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : refFor(c, "data")) {
            if (from.isEmpty() || from.equals(s(d, "fromDcpUuid"))) {
                JsonObject item = d.deepCopy();
                item.remove("dataValue");
                found.add(item);
            }
        }
        return page(c, found);
    }

    private Object refConfig(Call c) throws Fail {
        String dcp = s(c.json(), "dcpUuid");
        JsonArray out = new JsonArray();
        for (JsonObject cfg : refFor(c, "configs")) {
            if (dcp.isEmpty() || dcp.equals(s(cfg, "dcpUuid"))) {
                out.add(cfg);
            }
        }
        return out;
    }

    private Object refFill(Call c) throws Fail {
        JsonObject req = c.json();
        JsonArray out = new JsonArray();
        JsonElement dataList = req.get("dataList");
        for (JsonObject d : refFor(c, "data")) {
            if (dataList != null && dataList.isJsonArray()) {
                for (JsonElement e : dataList.getAsJsonArray()) {
                    if (e.isJsonObject() && s(e.getAsJsonObject(), "dataUuid").equals(s(d, "dataUuid"))) {
                        JsonObject item = d.deepCopy();
                        item.remove("dataValue");
                        item.addProperty("latestDataHash", s(d, "dataHash"));
                        item.addProperty("updated", String.valueOf(!s(e.getAsJsonObject(), "dataHash").equals(s(d, "dataHash"))));
                        out.add(item);
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return data;
    }

    private Object refModel(Call c) throws Fail {
        JsonObject d = find(refFor(c, "data"), "dataUuid", s(c.json(), "dataUuid"));
        if (d == null || !s(d, "fromDcpUuid").equals(s(c.json(), "dcpUuid"))) {
            throw new Fail(NOT_FOUND, "no such reference");
        }
        return detailOf(s(d, "fromModelUuid"));
    }

    private Object refDetail(Call c) throws Fail {
        JsonObject req = c.json();
        JsonObject d = find(refFor(c, "data"), "dataUuid", s(req, "dataUuid"));
        if (d == null) {
            throw new Fail(NOT_FOUND, "no such reference");
        }
        JsonObject dataInfo = new JsonObject();
        for (String k : new String[]{"dataUuid", "dataValue"}) {
            dataInfo.add(k, d.get(k));
        }
        dataInfo.addProperty("name", s(d, "dataName"));
        dataInfo.addProperty("datamodelUuid", s(d, "fromModelUuid"));
        JsonObject basicInfo = new JsonObject();
        basicInfo.add("createTime", d.get("createTime"));
        basicInfo.add("updateTime", d.get("updateTime"));
        basicInfo.addProperty("owner", s(d, "fromBuName"));
        JsonObject current = new JsonObject();
        current.add("dataInfo", dataInfo);
        current.add("basicInfo", basicInfo);
        JsonObject data = new JsonObject();
        data.add("current", current);
        data.addProperty("lastestDataHash", s(d, "dataHash"));
        data.addProperty("authStatus", s(d, "authStatus"));
        return data;
    }

    // ---------------------------------------------------------------- SDK registration

    /** Checks the RegisterBean signature as the client makes it, then issues a challenge id. */
    private Object registerChallenge(Call c) throws Fail {
        JsonObject req = c.json();
        checkRegisterSignature(req);
        String challengeId = randomHex(16);
        challenges.put(challengeId, s(req, "appid"));
        challengeExpiry.put(challengeId, System.currentTimeMillis() + CHALLENGE_LIFETIME);
        return challengeId;
    }

    /** Exchanges a live challenge, signed by the app backend for the signer app, for a token with an expiry. */
    private Object registerToken(Call c) throws Fail {
        JsonObject req = c.json();
        checkRegisterSignature(req);
        String challengeId = s(req, "challengeId");
        String appId = challenges.remove(challengeId);
        Long expiry = challengeExpiry.remove(challengeId);
        if (appId == null || expiry < System.currentTimeMillis() || !appId.equals(s(req, "appid"))) {
            throw new Fail(SDK_SIGNATURE_WRONG, "unknown or expired challenge");
        }
        String signer = signedChallenges.remove(challengeId);
        if (signer == null || !signer.equals(s(req, "signerAppId"))
                || !hmac(secret, challengeId.getBytes(StandardCharsets.UTF_8)).equals(s(req, "signinfo"))) {
            throw new Fail(SDK_SIGNATURE_WRONG, "sign info does not match the challenge");
        }
        String token = randomHex(24);
        long expire = System.currentTimeMillis() + sdkTokenLifetime;
        sdkTokens.put(token, expire);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("expire", expire);
        return data;
    }

    private void checkRegisterSignature(JsonObject req) throws Fail {
        String appId = s(req, "appid");
        boolean known = find(list("bus"), "appId", appId) != null || strings(seed.get("sdkAppIds")).contains(appId);
        long timestamp;
        try {
            timestamp = Long.parseLong(s(req, "timestamp"));
        } catch (NumberFormatException e) {
            throw new Fail(SDK_BAD_REQUEST, "bad timestamp");
        }
        String expected = Signature.getSignature(appId, appFingerprint, s(req, "nonce"), s(req, "timestamp"));
        if (!known || appFingerprint == null || Math.abs(timestamp - System.currentTimeMillis()) > CLOCK_SKEW
                || !expected.equalsIgnoreCase(s(req, "signature"))) {
            throw new Fail(SDK_SIGNATURE_WRONG, "signature invalid");
        }
    }

    // ---------------------------------------------------------------- SDK chip verification

    private Object skuInfo(Call c) throws Fail {
        JsonObject v = sdkVid(s(c.json(), "vid"));
        JsonObject sku = find(list("skus"), "skuBizDataId", s(v, "skuBizDataId"));
        JsonObject data = new JsonObject();
        data.addProperty("vid", s(v, "vid"));
        data.addProperty("name", s(sku, "skuName"));
        data.addProperty("image", sku == null ? "" : base + s(sku, "skuImage"));
        data.addProperty("url", base + "/v/" + s(v, "vid"));
        data.addProperty("hasbaseinfo", sku == null ? 0 : 1);
        data.addProperty("hasmoreinfo", 0);
        data.addProperty("hastrackinfo", 0);
        data.addProperty("hasownership", 0);
        data.addProperty("platform", "android");
        data.addProperty("status", sku == null ? "public" : s(sku, "status"));
        data.addProperty("chaintype", s(v.getAsJsonObject("chip"), "chaintype"));
        data.addProperty("chipType", s(v.getAsJsonObject("chip"), "chipType"));
        return data;
    }

    /** Chip type and chain, and whether the tag/QR URL's host is one the vid's pages may use. */
    private Object chipVidInfo(Call c) throws Fail {
        JsonObject chip = sdkVid(s(c.json(), "vid")).getAsJsonObject("chip");
        String domain = s(c.json(), "domain");
        boolean authorized = domain.isEmpty();
        if (!authorized) {
            try {
                String host = java.net.URI.create(domain.replace(" ", "%20")).getHost();
                authorized = host != null && strings(chip.get("authorizedDomains")).contains(host.toLowerCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                authorized = false;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("chipType", s(chip, "chipType"));
        data.addProperty("chaintype", s(chip, "chaintype"));
        data.addProperty("authorizedUrl", authorized ? 1 : 0);
        data.addProperty("tcUrl", base + "/v/");
        data.add("tcVersion", chip.get("tcVersion"));
        return data;
    }

    private Object chipChallenge(Call c) {
        String challenge = String.valueOf(System.currentTimeMillis()) + randomHex(4);
        chipChallenges.add(challenge);
        return challenge;
    }

    /** The stored access password of a chip, for the chip the request names (vid, uid and salt must match). */
    private Object chipPassword(Call c) throws Fail {
        JsonObject req = c.json();
        JsonObject chip = sdkVid(s(req, "vid")).getAsJsonObject("chip");
        JsonObject data = new JsonObject();
        if (s(chip, "uid").equalsIgnoreCase(s(req, "uid")) && s(chip, "saltNo").equalsIgnoreCase(s(req, "saltNo"))) {
            data.addProperty("password", s(chip, "password"));
        }
        data.addProperty("requestNo", "RQ" + randomHex(8));
        data.addProperty("vid", s(req, "vid"));
        return data;
    }

    /** success, tampered unless the key and uid read from the tag are the stored ones. */
    private Object chipCheckKey(Call c) throws Fail {
        JsonObject req = c.json();
        JsonObject chip = sdkVid(s(req, "vid")).getAsJsonObject("chip");
        boolean genuine = !s(chip, "privateKey").isEmpty() && s(chip, "privateKey").equalsIgnoreCase(s(req, "privateKey"))
                && s(chip, "uid").equalsIgnoreCase(s(req, "uid"));
        JsonObject data = new JsonObject();
        data.addProperty("result", "success");
        data.addProperty("tampered", !genuine);
        data.addProperty("vid", s(req, "vid"));
        data.addProperty("requestNo", s(req, "requestNo"));
        data.addProperty("vidAccessToken", genuine ? randomHex(16) : "");
        return data;
    }

    private Object chipCount(Call c) throws Fail {
        JsonObject req = c.json();
        sdkVid(s(req, "vid"));
        chipCounts.put(norm(s(req, "vid")), req.has("count") ? req.get("count").getAsInt() : 0);
        return null;
    }

    /** A type-4 chip signs SHA-256 of a challenge this server issued; the signature is checked with its public key. */
    private Object chipType4(Call c) throws Exception {
        JsonObject req = c.json();
        JsonObject vid = null;
        for (JsonObject v : list("vids")) {
            JsonObject chip = v.getAsJsonObject("chip");
            if (s(chip, "uid").equalsIgnoreCase(s(req, "uid")) && s(chip, "saltNo").equalsIgnoreCase(s(req, "saltNo"))) {
                vid = v;
            }
        }
        if (vid == null) {
            throw new Fail(SDK_NOT_FOUND, "unknown chip");
        }
        String challenge = new String(unhex(s(req, "message")), StandardCharsets.UTF_8);
        if (!chipChallenges.remove(challenge)) {
            throw new Fail(SDK_BAD_REQUEST, "unknown challenge");
        }
        boolean genuine;
        try {
            java.security.Signature verifier = java.security.Signature.getInstance("NONEwithECDSA");
            verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(unhex(s(vid.getAsJsonObject("chip"), "publicKey")))));
            verifier.update(MessageDigest.getInstance("SHA-256").digest(challenge.getBytes(StandardCharsets.UTF_8)));
            genuine = verifier.verify(unhex(s(req, "signature")));
        } catch (java.security.SignatureException | IllegalArgumentException e) {
            genuine = false;
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", "success");
        data.addProperty("tampered", !genuine);
        data.addProperty("requestNo", "RQ" + randomHex(8));
        data.addProperty("accessToken", genuine ? randomHex(16) : "");
        return data;
    }

    /** AoFei tags: the chip id must be the stored one and a dynamic id is accepted once. */
    private Object chipExternal(Call c) throws Fail {
        JsonObject req = c.json();
        JsonObject chip = sdkVid(s(req, "vid")).getAsJsonObject("chip");
        boolean genuine = s(chip, "cid").equalsIgnoreCase(s(req, "cid")) && !s(req, "did").isEmpty()
                && usedDynamicIds.add(norm(s(req, "vid")) + "/" + s(req, "did"));
        JsonObject data = new JsonObject();
        data.addProperty("result", true);
        data.addProperty("tampered", !genuine);
        data.addProperty("ttStatus", s(chip, "ttStatus"));
        data.addProperty("vidAccessToken", genuine ? randomHex(16) : "");
        return data;
    }

    /** UHF access passwords for the chips whose vid and TID (uid) are stored together; without a TID, vid and salt. */
    private Object uhfPasswords(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject sent : list(c.json().getAsJsonArray("chips"))) {
            JsonObject v = findVid(s(sent, "vid"));
            JsonObject chip = new JsonObject();
            chip.addProperty("vid", s(sent, "vid"));
            String key = s(sent, "uid").isEmpty() ? "saltNo" : "uid";
            if (v != null && s(v.getAsJsonObject("chip"), key).equalsIgnoreCase(s(sent, key))) {
                chip.addProperty("password", s(v.getAsJsonObject("chip"), "password"));
            }
            out.add(chip);
        }
        JsonObject data = new JsonObject();
        data.add("chips", out);
        return data;
    }

    /** failList of the chips not matching the store: reason 1 unknown vid, 2 TID differs, 3 key differs (AC only). */
    private Object uhfValidate(Call c, boolean withKey) {
        JsonArray fails = new JsonArray();
        for (JsonObject sent : list(c.json().getAsJsonArray("chips"))) {
            JsonObject v = findVid(s(sent, "vid"));
            JsonObject chip = v == null ? null : v.getAsJsonObject("chip");
            int reason = chip == null ? 1 : !s(chip, "uid").equalsIgnoreCase(s(sent, "uid")) ? 2
                    : withKey && !s(chip, "privateKey").equalsIgnoreCase(s(sent, "privateKey")) ? 3 : 0;
            if (reason != 0) {
                JsonObject f = new JsonObject();
                f.addProperty("vid", s(sent, "vid"));
                f.addProperty("reason", reason);
                fails.add(f);
            }
        }
        JsonObject data = new JsonObject();
        data.add("failList", fails);
        return data;
    }

    // ---------------------------------------------------------------- SDK sensor tags

    private JsonObject sensor(JsonObject req) throws Fail {
        for (JsonObject sensor : list("sensors")) {
            if (s(sensor, "uid").equalsIgnoreCase(s(req, "uid")) || (!s(req, "vid").isEmpty() && norm(s(sensor, "vid")).equals(norm(s(req, "vid"))))) {
                return sensor;
            }
        }
        throw new Fail(SDK_NOT_FOUND, "unknown sensor");
    }

    /** Signature over the SETCONFIG record: HMAC-SHA256 under the sensor's nonce; its first 4 bytes are the tag key. */
    private Object sensorSignConfig(Call c) throws Fail {
        JsonObject req = c.json();
        JsonObject sensor = sensor(req);
        if (!s(sensor, "saltNo").equalsIgnoreCase(s(req, "saltNo")) || s(req, "message").isEmpty()) {
            throw new Fail(SDK_BAD_REQUEST, "salt or message rejected");
        }
        JsonObject data = new JsonObject();
        data.addProperty("signature", hmac(unhex(s(sensor, "nonce")), unhex(s(req, "message"))));
        data.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return data;
    }

    private Object sensorVerifyList(Call c) throws Fail {
        JsonObject req = c.json();
        boolean valid = true;
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (JsonObject model : list(req.getAsJsonArray("modelList"))) {
            if (!model.has("saltNo")) {
                model.add("saltNo", req.get("saltNo"));
            }
            valid &= sensorModelValid(model);
            all.writeBytes(unhex(s(model, "signature")));
        }
        return sensorVerdict(valid && sha256(all.toByteArray()).equalsIgnoreCase(clean(s(req, "signature"))));
    }

    /**
     * signature == SHA-256(config[0..132) || nonce || chain), chain = SHA-256(nonce || 16-bit LE values || chain)
     * per group of groupSize values; values are tenths for temperature, value*10 for humidity, raw for acceleration.
     */
    private boolean sensorModelValid(JsonObject model) throws Fail {
        JsonObject sensor = sensor(model);
        if (model.has("saltNo") && !s(model, "saltNo").isEmpty() && !s(sensor, "saltNo").equalsIgnoreCase(s(model, "saltNo"))) {
            return false;
        }
        byte[] nonce = unhex(s(sensor, "nonce"));
        byte[] config = java.util.Arrays.copyOf(unhex(s(model, "config")), 132);
        int groupSize = model.has("groupSize") ? model.get("groupSize").getAsInt() : 0;
        JsonArray data = model.getAsJsonArray("data");
        if (groupSize <= 0 || data == null || data.size() == 0) {
            return false;
        }
        for (int encoding = 0; encoding < 3; encoding++) {
            byte[] chain = null;
            for (int start = 0; start < data.size(); start += groupSize) {
                int end = Math.min(data.size(), start + groupSize);
                ByteArrayOutputStream group = new ByteArrayOutputStream();
                group.writeBytes(nonce);
                for (int i = start; i < end; i++) {
                    double d = data.get(i).getAsDouble();
                    int value = encoding == 0 ? (int) (data.get(i).getAsFloat() * 10) : encoding == 1 ? (int) d * 10 : (int) d;
                    group.write(value & 0xff);
                    group.write((value >> 8) & 0xff);
                }
                if (chain != null) {
                    group.writeBytes(chain);
                }
                chain = unhex(sha256(group.toByteArray()));
            }
            ByteArrayOutputStream sig = new ByteArrayOutputStream();
            sig.writeBytes(config);
            sig.writeBytes(nonce);
            sig.writeBytes(chain);
            if (sha256(sig.toByteArray()).equalsIgnoreCase(clean(s(model, "signature")))) {
                return true;
            }
        }
        return false;
    }

    private static Object sensorVerdict(boolean pass) {
        JsonObject data = new JsonObject();
        data.addProperty("result", pass ? "PASS" : "FAIL");
        return data;
    }

    private Object backupHosts() {
        JsonObject hosts = seed.getAsJsonObject("backupHosts");
        JsonObject data = new JsonObject();
        data.add("urls", hosts.has("urls") ? hosts.get("urls") : new JsonArray());
        data.add("ips", hosts.has("ips") ? hosts.get("ips") : new JsonArray());
        return data;
    }

    // ---------------------------------------------------------------- data helpers

    private List<JsonObject> list(String key) {
        return list(seed.getAsJsonArray(key));
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.isJsonPrimitive() ? x.getAsString() : "");
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A member as a string; "" when absent, null or not a plain value. */
    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean matches(JsonObject req, JsonObject rec, String key) {
        return s(req, key).isEmpty() || s(req, key).equals(s(rec, key));
    }

    /** {list, page, size, rows, exist}: the page the request asks for when it asks for paging (pages of 20 by default). */
    private Object page(Call c, List<JsonObject> items) {
        JsonObject req = c.json();
        boolean paged = !req.has("needPage") || req.get("needPage").getAsBoolean();
        int page = Math.max(1, req.has("page") ? req.get("page").getAsInt() : 1);
        int size = req.has("size") && req.get("size").getAsInt() > 0 ? req.get("size").getAsInt() : 20;
        List<JsonObject> shown = items;
        if (paged) {
            int from = Math.min(items.size(), (page - 1) * size);
            shown = items.subList(from, Math.min(items.size(), from + size));
        }
        JsonObject data = new JsonObject();
        data.add("list", gson.toJsonTree(shown));
        data.addProperty("page", page);
        data.addProperty("size", paged ? size : items.size());
        data.addProperty("rows", items.size());
        data.addProperty("exist", !items.isEmpty());
        return data;
    }

    private static String primaryBu(JsonObject account) {
        return account.getAsJsonArray("buIds").get(0).getAsString();
    }

    private static boolean hasBu(JsonObject account, String buId) {
        return strings(account.get("buIds")).contains(buId);
    }

    /** The project id, when the project exists in one of the caller's business units. */
    private String project(Call c, String projectId) throws Fail {
        JsonObject project = find(list("projects"), "id", projectId);
        if (project == null) {
            throw new Fail(NOT_FOUND, "no such project");
        }
        if (!hasBu(c.account, s(project, "buId"))) {
            throw new Fail(NO_PERMISSION, "no access to this project");
        }
        return projectId;
    }

    private String modelName(String datamodelUuid) {
        for (JsonObject ins : list("instances")) {
            for (JsonObject m : list(ins.getAsJsonArray("models"))) {
                if (s(m, "datamodelUuid").equals(datamodelUuid) || s(m, "modelUuid").equals(datamodelUuid)) {
                    return s(m, "modelName");
                }
            }
        }
        return "";
    }

    private String versionOf(String instanceUuid) {
        return s(find(list("instances"), "instanceUuid", instanceUuid), "version");
    }

    /** Vids compare as hex without prefix, case or padding zeros (the app pads them to 64 digits). */
    private static String norm(String vid) {
        String v = vid.trim().toLowerCase(Locale.ROOT);
        if (v.startsWith("0x")) {
            v = v.substring(2);
        }
        return v.replaceFirst("^0+", "");
    }

    private JsonObject findVid(String vid) {
        String key = norm(vid);
        for (JsonObject v : list("vids")) {
            if (!key.isEmpty() && norm(s(v, "vid")).equals(key)) {
                return v;
            }
        }
        return null;
    }

    private static boolean containsVid(List<String> vids, String vid) {
        for (String v : vids) {
            if (norm(v).equals(norm(vid))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject sdkVid(String vid) throws Fail {
        JsonObject v = findVid(vid);
        if (v == null) {
            throw new Fail(SDK_NOT_FOUND, "unknown vid");
        }
        return v;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---------------------------------------------------------------- crypto helpers

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return hex(mac.doFinal(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String clean(String hex) {
        return hex.startsWith("0x") || hex.startsWith("0X") ? hex.substring(2) : hex;
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static byte[] unhex(String hex) {
        String h = clean(hex);
        if (h.length() % 2 != 0 || !h.matches("[0-9a-fA-F]*")) {
            throw new IllegalArgumentException("not hex: " + hex);
        }
        byte[] out = new byte[h.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
