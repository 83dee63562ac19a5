// Stand-in for the app's backend (the real one can't be had): a small HTTPS server on loopback that answers
// the routes of guru.screentime.android.repositories.api.ApiSpec in the envelope ApiRepo expects, keeping
// every device's state in memory. POST /v1/events is the route for the event logger's EsApi (elk).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    static final int INVALID_PARAM = 1031, TOKEN_INVALID = 1011;
    /** Category extids (CategoryExtids) with their titles, as GET /v1/apps/categories lists them. */
    static final Map<String, String> CATEGORIES = new LinkedHashMap<>();
    /** The server's knowledge of which category a package is in; unknown packages are "others". */
    static final Map<String, String> APP_CATEGORIES = new HashMap<>();
    static final List<String> EXCLUSIONS = List.of("com.android.settings", "com.android.systemui", "com.google.android.gms");
    static final Set<String> STATES = Set.of("Pending", "Trial", "Active", "Cancelled", "In grace period", "On hold", "Paused", "Expired");
    static final Pattern DEVICE_PATH = Pattern.compile("/v1/devices/([^/]+)(/.*)?");
    static final Gson GSON = new Gson();

    static {
        String[] titles = {"social", "Social", "games", "Games", "entertainment", "Entertainment", "messengers", "Messengers",
                "eCommerce", "E-commerce", "others", "Others", "general", "General"};
        for (int i = 0; i < titles.length; i += 2) CATEGORIES.put(titles[i], titles[i + 1]);
        String[] apps = {"social:com.facebook.katana,com.instagram.android,com.twitter.android,com.snapchat.android",
                "messengers:com.whatsapp,org.telegram.messenger,com.facebook.orca,com.viber.voip",
                "entertainment:com.google.android.youtube,com.netflix.mediaclient,com.zhiliaoapp.musically",
                "games:com.roblox.client,com.mojang.minecraftpe", "eCommerce:com.amazon.mShop.android.shopping,com.ebay.mobile"};
        for (String line : apps) {
            String[] kv = line.split(":");
            for (String pkg : kv[1].split(",")) APP_CATEGORIES.put(pkg, kv[0]);
        }
    }

    /** One registered device. The listing, {uuid} routes and pushes reach the devices of the caller's account. */
    static final class Dev {
        final JsonObject rec = new JsonObject(), components = new JsonObject(), remoteConfig = new JsonObject(),
                adIds = new JsonObject();
        JsonObject account;
        final Map<String, JsonObject> limits = new LinkedHashMap<>(), apps = new LinkedHashMap<>(),
                usages = new LinkedHashMap<>(), analytics = new LinkedHashMap<>();
        final List<JsonObject> pushes = new ArrayList<>(), events = new ArrayList<>();
        final List<String> logs = new ArrayList<>();
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) { super(message); this.code = code; }
    }

    private final HttpsServer server;
    private final Map<String, String> tokens = new HashMap<>(); // token -> uuid
    private final Map<String, Dev> devices = new LinkedHashMap<>();
    private final JsonObject subscription = new JsonObject();
    private long nextId = 1;

    private Backend(int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        String now = now();
        subscription.addProperty("id", 1);
        subscription.addProperty("createdAt", now);
        subscription.addProperty("localOverride", false);
        setSubscriptionState("Expired", Instant.parse(now));
    }

    /** Starts the server on 127.0.0.1 at the given port (0: any free port). */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.port());
        Thread.currentThread().join();
    }

    private static SSLContext tls() throws IOException {
        char[] password = "standin".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin-tls.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.load(in, password);
            kmf.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** For tests only (the app has no HTTP way to change it): a SubscriptionStatus state; active-like ones run 30 days. */
    public void setSubscriptionState(String state) {
        boolean running = Set.of("Trial", "Active", "Cancelled", "In grace period").contains(state);
        setSubscriptionState(state, Instant.parse(now()).plus(running ? 30 : 0, ChronoUnit.DAYS));
    }

    public synchronized void setSubscriptionState(String state, Instant expiresAt) {
        if (!STATES.contains(state)) throw new IllegalArgumentException("unknown state: " + state);
        subscription.addProperty("state", state);
        subscription.addProperty("updatedAt", now());
        subscription.addProperty("expiresAt", expiresAt.toString());
    }

    public synchronized Set<String> uuids() { return new LinkedHashSet<>(devices.keySet()); }

    /** The device record as /v2/devices lists it (fcmToken included), or null when not registered or deleted. */
    public synchronized JsonObject device(String uuid) {
        Dev d = devices.get(uuid);
        return d == null ? null : d.rec.deepCopy();
    }

    /** The answer GET /v1/devices/{uuid}/limits gives, without the error envelope. */
    public synchronized JsonObject limits(String uuid) { return limitsOf(devices.get(uuid)); }

    public synchronized JsonObject components(String uuid) { return componentsOf(devices.get(uuid)); }

    public synchronized JsonObject adIds(String uuid) { return devices.get(uuid).adIds.deepCopy(); }

    public synchronized List<JsonObject> usageStats(String uuid) { return copy(devices.get(uuid).usages.values()); }

    public synchronized List<JsonObject> analyticsEvents(String uuid) { return copy(devices.get(uuid).analytics.values()); }

    public synchronized List<JsonObject> pushes(String uuid) { return copy(devices.get(uuid).pushes); }

    /** Events sent by the event logger to POST /v1/events. */
    public synchronized List<JsonObject> events(String uuid) { return copy(devices.get(uuid).events); }

    public synchronized List<String> logs(String uuid) { return new ArrayList<>(devices.get(uuid).logs); }

    private static List<JsonObject> copy(Collection<JsonObject> items) { return items.stream().map(JsonObject::deepCopy).toList(); }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            out = route(ex);
        } catch (ApiError e) {
            out = failure(e.code, e.getMessage());
        } catch (RuntimeException e) { // a field missing, of the wrong type or badly formatted
            out = failure(INVALID_PARAM, "invalid request: " + e);
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            if (!out.has("error")) out.add("error", failure(0, "").get("error"));
            byte[] bytes = GSON.toJson(out).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    private static JsonObject failure(int code, String message) {
        JsonObject out = new JsonObject(), error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        out.add("error", error);
        return out;
    }

    private synchronized JsonObject route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", ""), target = null;
        Matcher m = DEVICE_PATH.matcher(path);
        if (m.matches()) {
            target = m.group(1);
            path = "/v1/devices/{uuid}" + (m.group(2) == null ? "" : m.group(2));
        }
        String key = ex.getRequestMethod() + " " + path, raw = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Long.parseLong(ex.getRequestHeaders().getFirst("time").trim()); // every request carries the device clock
        JsonObject body = raw.isBlank() || key.equals("PUT /v1/logs") ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
        if (key.equals("POST /v1/auth/register")) return register(body);
        String uuid = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        if (uuid == null) throw new ApiError(TOKEN_INVALID, "token invalid or device deleted");
        Dev me = devices.get(uuid), d = target == null ? me : devices.get(target);
        if (d == null || d.account != me.account) throw new ApiError(INVALID_PARAM, "unknown device: " + target);
        JsonObject out = new JsonObject();
        switch (key) {
            case "PUT /v1/logs" -> me.logs.add(raw);
            case "POST /v1/auth/finish" -> me.rec.addProperty("fullSetup", true);
            case "GET /v1/account" -> me.account.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
            case "PATCH /v1/account" -> merge(me.account, body);
            case "GET /v2/devices" -> {
                JsonArray list = new JsonArray();
                devices.values().stream().filter(it -> it.account == me.account).forEach(it -> list.add(it.rec));
                out.add("devices", list);
            }
            case "PATCH /v1/devices/{uuid}" -> { // a salt query changes nothing: merging is idempotent
                merge(d.rec, body);
                d.rec.addProperty("updatedAt", now());
            }
            case "DELETE /v1/devices/{uuid}" -> {
                devices.remove(target);
                tokens.values().removeIf(target::equals); // its later calls answer TOKEN_INVALID (1011)
            }
            case "PUT /v1/device/components", "PATCH /v1/device/components" -> {
                if (key.startsWith("PUT")) me.components.entrySet().clear();
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("components").entrySet()) {
                    me.components.addProperty(e.getKey(), e.getValue().getAsBoolean());
                }
            }
            case "GET /v1/devices/{uuid}/components" -> out.add("components", componentsOf(d));
            case "PUT /v1/devices/{uuid}/limits" -> putLimit(d, body);
            case "GET /v1/devices/{uuid}/limits" -> limitsOf(d).entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
            case "PUT /v1/devices/{uuid}/usagestats" -> {
                for (JsonElement e : body.getAsJsonArray("usages")) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    Duration.parse(s.get("timeVisible").getAsString());
                    OffsetDateTime.parse(s.get("end").getAsString());
                    d.usages.put( // a later upload of the same app and period replaces the earlier one
                            s.get("packageName").getAsString() + "|" + start(s).toInstant(), s);
                }
            }
            case "GET /v1/devices/{uuid}/usagestats/appsBreakdown" -> out.add("usages", sum(d, inRange(d, ex)));
            case "GET /v1/devices/{uuid}/usagestats/dailyBreakdown" -> {
                Map<LocalDate, List<JsonObject>> days = new TreeMap<>();
                for (JsonObject s : inRange(d, ex)) days.computeIfAbsent(start(s).toLocalDate(), k -> new ArrayList<>()).add(s);
                JsonArray list = new JsonArray();
                days.forEach((date, stats) -> {
                    JsonObject day = new JsonObject();
                    day.addProperty("date", date.toString());
                    day.add("items", sum(d, stats));
                    list.add(day);
                });
                out.add("usages", list);
            }
            case "PUT /v1/device/fcm" -> me.rec.addProperty("fcmToken", body.get("fcmToken").getAsString());
            case "GET /v1/subscription" -> out.add("subscription", subscription.deepCopy());
            case "PUT /v1/subscription" -> { // a purchase is recorded but never makes the subscription paid
                body.get("productId").getAsString();
                subscription.addProperty("purchaseToken", body.get("purchaseToken").getAsString());
                out.add("subscription", subscription.deepCopy());
            }
            case "GET /v1/usagestats/exclusionList" -> out.add("packageNames", GSON.toJsonTree(EXCLUSIONS));
            case "PUT /v1/device/remoteConfig" -> {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("values").entrySet()) {
                    me.remoteConfig.addProperty(e.getKey(), e.getValue().getAsString());
                }
            }
            case "GET /v1/devices/{uuid}/remoteConfig" -> out.add("values", d.remoteConfig.deepCopy());
            case "POST /v1/push" -> push(me, body);
            case "PUT /v1/devices/{uuid}/apps", "PATCH /v1/devices/{uuid}/apps", "GET /v1/devices/{uuid}/apps" -> {
                if (key.startsWith("PUT")) d.apps.clear();
                JsonArray sent = key.startsWith("PUT") ? body.getAsJsonArray("apps") : new JsonArray();
                if (key.startsWith("PATCH")) sent.add(body.getAsJsonObject("app"));
                for (JsonElement e : sent) {
                    JsonObject app = e.getAsJsonObject().deepCopy();
                    String pkg = app.get("packageName").getAsString();
                    app.addProperty("category", category(pkg, app.get("category")));
                    d.apps.put(pkg, app);
                }
                out.add("apps", GSON.toJsonTree(copy(d.apps.values())));
            }
            case "GET /v1/apps/categories" -> {
                JsonArray list = new JsonArray();
                CATEGORIES.forEach((extid, title) -> list.add(GSON.toJsonTree(Map.of("name", extid, "title", title))));
                out.add("categories", list);
            }
            case "PUT /v1/ads/google/id" -> me.adIds.addProperty("googleAdId", body.get("googleAdId").getAsString());
            case "PUT /v1/ads/appsflyer/id" -> me.adIds.addProperty("appsFlyerId", body.get("appsFlyerId").getAsString());
            case "PUT /v1/analytics/events" -> {
                for (JsonElement e : body.getAsJsonArray("events")) { // a resent event (same id) is kept once
                    JsonObject event = e.getAsJsonObject();
                    event.get("name").getAsString();
                    JsonElement id = event.get("id");
                    me.analytics.put(id == null ? UUID.randomUUID().toString() : id.getAsString(), event);
                }
            }
            case "POST /v1/events" -> body.getAsJsonArray("events").forEach(e -> me.events.add(e.getAsJsonObject()));
            default -> {
                return null;
            }
        }
        return out;
    }

    private JsonObject register(JsonObject body) {
        String uuid = body.get("uuid").getAsString();
        if (uuid.isBlank()) throw new ApiError(INVALID_PARAM, "uuid is required");
        Dev d = devices.get(uuid);
        if (d == null) {
            d = new Dev();
            d.rec.addProperty("id", nextId++);
            d.rec.addProperty("createdAt", now());
            d.rec.addProperty("updatedAt", now());
            d.rec.addProperty("uuid", uuid);
            d.rec.addProperty("fullSetup", false);
            devices.put(uuid, d);
        }
        if (d.account == null) d.account = new JsonObject(); // one per device: the client has no call joining devices
        merge(d.account, body);
        d.account.remove("uuid");
        String token = UUID.randomUUID().toString();
        tokens.put(token, uuid);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        return out;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** Copies the non-null fields of body into rec. */
    private static void merge(JsonObject rec, JsonObject body) {
        body.entrySet().forEach(e -> {
            if (!e.getValue().isJsonNull()) rec.add(e.getKey(), e.getValue());
        });
    }

    /** Checks a WeeklyLimits object (keys "1".."7", Monday first) and writes it back in canonical form. */
    private static JsonObject week(JsonObject limits) {
        JsonObject out = new JsonObject();
        for (int i = 1; i <= 7; i++) {
            JsonObject in = limits == null ? null : limits.getAsJsonObject(String.valueOf(i)), day = new JsonObject();
            day.addProperty("enabled", in != null && in.get("enabled").getAsBoolean());
            day.addProperty("duration", in == null ? "PT0S" : Duration.parse(in.get("duration").getAsString()).toString());
            out.add(String.valueOf(i), day);
        }
        return out;
    }

    /** PUT limits: a body with category or packageName replaces that entry, one with neither the general limits. */
    private static void putLimit(Dev d, JsonObject body) {
        JsonObject entry = new JsonObject();
        String key = "";
        for (String field : new String[]{"category", "packageName"}) {
            JsonElement value = body.get(field);
            if (key.isEmpty() && value != null && !value.isJsonNull()) {
                key = field + ":" + value.getAsString();
                entry.addProperty(field, value.getAsString());
            }
        }
        entry.add("limits", week(body.getAsJsonObject("limits")));
        d.limits.put(key, entry);
    }

    private static JsonObject limitsOf(Dev d) {
        JsonObject out = new JsonObject();
        JsonArray categories = new JsonArray(), apps = new JsonArray();
        d.limits.forEach((key, entry) -> {
            if (key.startsWith("category:")) categories.add(entry.deepCopy());
            if (key.startsWith("packageName:")) apps.add(entry.deepCopy());
        });
        JsonObject general = d.limits.get("");
        out.add("general", general == null ? week(null) : general.getAsJsonObject("limits").deepCopy());
        out.add("categories", categories);
        out.add("apps", apps);
        return out;
    }

    /** All six permission keys, the ones never reported at PermissionStatusMain's defaults. */
    private static JsonObject componentsOf(Dev d) {
        JsonObject out = new JsonObject();
        for (String name : new String[]{"DataUsage", "UserTrackingService", "OverlaySetting", "Battery", "EnergySave", "DeviceAdmin"}) {
            JsonElement value = d.components.get(name);
            out.addProperty(name, value == null ? !name.equals("EnergySave") : value.getAsBoolean());
        }
        return out;
    }

    /** A known extid sent by the client wins (general excepted); otherwise the server's map decides. */
    private static String category(String pkg, JsonElement sent) {
        String extid = sent == null || sent.isJsonNull() ? "" : sent.getAsString();
        return CATEGORIES.containsKey(extid) && !extid.equals("general") ? extid : APP_CATEGORIES.getOrDefault(pkg, "others");
    }

    private static OffsetDateTime start(JsonObject stat) {
        return OffsetDateTime.parse(stat.get("start").getAsString());
    }

    /** Stored usage stats whose start lies in [start, end) of the request's query. */
    private static List<JsonObject> inRange(Dev d, HttpExchange ex) {
        Instant from = param(ex, "start"), to = param(ex, "end");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : d.usages.values()) {
            Instant at = start(s).toInstant();
            if (!at.isBefore(from) && at.isBefore(to)) out.add(s);
        }
        return out;
    }

    private static Instant param(HttpExchange ex, String name) {
        Matcher m = Pattern.compile("(^|&)" + name + "=([^&]*)").matcher(String.valueOf(ex.getRequestURI().getRawQuery()));
        m.find();
        // A bare '+' is the offset sign of the OffsetDateTime text, not an encoded space.
        return OffsetDateTime.parse(URLDecoder.decode(m.group(2).replace("+", "%2B"), UTF_8)).toInstant();
    }

    /** Sums stats per package into Usage objects, longest first; policy "limit" when a limit applies that day. */
    private static JsonArray sum(Dev d, List<JsonObject> stats) {
        Map<String, JsonObject> byApp = new LinkedHashMap<>();
        for (JsonObject s : stats) {
            String pkg = s.get("packageName").getAsString();
            JsonObject app = d.apps.get(pkg);
            String category = app != null ? app.get("category").getAsString() : category(pkg, s.get("category"));
            JsonObject usage = byApp.computeIfAbsent(pkg, k -> {
                JsonObject u = new JsonObject();
                u.addProperty("packageName", pkg);
                u.addProperty("appTitle", s.get("appTitle").getAsString());
                u.addProperty("duration", "PT0S");
                u.addProperty("policy", "none");
                u.addProperty("category", category);
                return u;
            });
            Duration total = Duration.parse(usage.get("duration").getAsString()).plus(Duration.parse(s.get("timeVisible").getAsString()));
            usage.addProperty("duration", total.toString());
            JsonObject limit = d.limits.getOrDefault("packageName:" + pkg, d.limits.getOrDefault("category:" + category, d.limits.get("")));
            String day = String.valueOf(start(s).getDayOfWeek().getValue());
            if (limit != null && limit.getAsJsonObject("limits").getAsJsonObject(day).get("enabled").getAsBoolean()) {
                usage.addProperty("policy", "limit");
            }
        }
        JsonArray out = new JsonArray();
        byApp.values().stream()
                .sorted(Comparator.comparing((JsonObject u) -> Duration.parse(u.get("duration").getAsString())).reversed())
                .forEach(out::add);
        return out;
    }

    /** Queues a push for each listed device of the caller's account; an empty list means the account's other devices. */
    private void push(Dev me, JsonObject body) {
        body.getAsJsonObject("message").getAsJsonObject("data").entrySet();
        JsonArray targets = body.has("devices") ? body.getAsJsonArray("devices") : new JsonArray();
        devices.values().stream().filter(d -> d.account == me.account && (targets.isEmpty() ? d != me : targets.contains(d.rec.get("uuid"))))
                .forEach(d -> d.pushes.add(body.deepCopy()));
    }
}
