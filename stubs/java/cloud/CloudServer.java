/*
 * Stand-in for the vendor's web services (server-address lookup, open API, voice, release notes,
 * TV channels, infrared code library, app settings, feedback, alerts) and the weather service:
 * none can be had here, so one local HTTPS server answers the names the app calls.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import com.gl.Api;
import com.gl.GlDevType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One HTTPS server on port 443 of this machine answers every https:// name the app calls. The test JVM is pointed at it by stubs/cloud/hosts
 * (-Djdk.net.hosts.file) and trusts its certificate through stubs/cloud/trust.p12
 * (-Djavax.net.ssl.trustStore). Requests are told apart by host name and path; answers that
 * concern the account are worked out on the engine the SDK stand-in holds (see {@link #serve}).
 */
public class CloudServer implements HttpHandler {

    /**
     * Key of the running server's handler slot in the system properties. Robolectric loads the app
     * once per sandbox, each with its own copy of this class; the slot, holding only JDK types,
     * lets every copy share the one port and makes the latest one answer.
     */
    private static final String SLOT = "cloud.handler";
    /** The server's key and certificate, kept beside the hosts setting (stubs/cloud). */
    private static final File KEYSTORE = new File(
            new File(System.getProperty("jdk.net.hosts.file", "stubs/cloud/hosts")).getAbsoluteFile().getParentFile(), "server.p12");
    private static final char[] PASSWORD = "changeit".toCharArray();

    static final String JSON_TYPE = "application/json; charset=utf-8";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static CloudServer current;

    /** The engine the account answers come from, set once the app has created it. */
    volatile Api engine;
    /** The voice service's usage, kept for the consume records. */
    final Voice voice = new Voice();
    /** Feedback sent through the feedback page, oldest first. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    /** Alerts pushed to accounts: account, time (yyyy-MM-dd HH:mm:ss, GMT+8) and msg. */
    private final List<String[]> alerts = new ArrayList<>();

    /**
     * Makes this class loader's server state answer on port 443, binding the port on first use in
     * this JVM. The state lasts as long as the class loader, like the SDK's engine, which is made
     * once per class loader. Called before each test's application starts (CloudServerPlugin).
     */
    public static synchronized CloudServer start() throws IOException {
        @SuppressWarnings("unchecked")
        AtomicReference<HttpHandler> slot = (AtomicReference<HttpHandler>) System.getProperties().get(SLOT);
        if (current == null) {
            current = new CloudServer();
        }
        if (slot == null) {
            AtomicReference<HttpHandler> handler = new AtomicReference<>();
            HttpsServer server = null;
            // The previous test JVM may still be closing its server: wait for the port a while.
            for (int tries = 0; server == null; tries++) {
                try {
                    server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
                } catch (BindException e) {
                    if (tries == 100) {
                        // Another test run on this machine serves the port; its stand-in answers instead.
                        System.err.println("cloud stand-in: port 443 is taken, not serving: " + e.getMessage());
                        return current;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                        return current;
                    }
                }
            }
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "cloud-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", exchange -> handler.get().handle(exchange));
            server.start();
            System.getProperties().put(SLOT, handler);
            slot = handler;
        }
        slot.set(current);
        return current;
    }

    /**
     * Lets the running server answer for the account of this engine (the SDK stand-in's Api).
     */
    public static synchronized void serve(Api engine) {
        if (current != null) {
            current.engine = engine;
        }
    }

    /** This class loader's server state, or null before {@link #start}. */
    public static synchronized CloudServer current() {
        return current;
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS", tlsProvider());
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot set up TLS from " + KEYSTORE, e);
        }
    }

    /**
     * Conscrypt when it is on the class path: Robolectric puts it first among the security
     * providers before each test, and the JDK's own TLS cannot start its handshakes then.
     */
    private static Provider tlsProvider() throws GeneralSecurityException, ReflectiveOperationException {
        Provider provider = Security.getProvider("Conscrypt");
        if (provider != null) {
            return provider;
        }
        try {
            return (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
        } catch (ClassNotFoundException e) {
            return SSLContext.getDefault().getProvider();
        }
    }

    /**
     * A data file of stubs/resources/cloud as text.
     */
    static String data(String name) {
        try (InputStream in = CloudServer.class.getResourceAsStream("/cloud/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file cloud/" + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Properties properties(String name) {
        Properties properties = new Properties();
        try {
            properties.load(new java.io.StringReader(data(name)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        Request request = new Request(exchange, host);
        Answer answer;
        try {
            answer = route(request);
        } catch (RuntimeException e) {
            answer = Answer.error(400, "cannot read the request: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private Answer route(Request r) {
        switch (r.host + r.path) {
            case "www.vendor.example/thinker/router/getNPServerIP.php":
            case "www.vendor-hk.example/thinker/router/getNPServerIP.php":
                return serverAddress(r);
            case "config.example/thinker/cloudcode/app_setting_v2.php":
            case "app-config.example/cloudcode/app_setting_v2.php":
                return appSettings();
            case "www.vendor.example/thinker/np/device_upgrade_info.php":
                return upgradeNotes(r, "device");
            case "www.vendor.example/thinker/np/app_upgrade_info.php":
                return upgradeNotes(r, "app");
            case "tvguide.example/channel/ch_fetch_catalog.php":
                return channelCatalog();
            case "tvguide.example/channel/ch_fetch_list.php":
                return channelList(r, false);
            case "www.vendor.example/thinker/channel/ch_fetch_list.php":
                return channelList(r, true);
            case "api.seniverse.com/v3/weather/now.json":
                return weather(r);
            case "www.vendor.example/thinker/getPushLanguage.php":
                return Answer.json(Map.of("language", properties("cloud.properties").getProperty("push.language")));
            case "www.vendor.example/found/feedbak":
                return feedback(r);
            case "open.vendor.example/openSystem/api":
                return new OpenApi(account(), r.body).answer();
            case "voice.smarthome.example/slb/voice_ctrl/ctrl_slave.php":
            case "voice.vendor.example/slb/jilian_voice/ctrl_slave.php":
                return voice.command(account(), r);
            case "www.vendor.example/thinker/router/voice/fetch_charge.php":
                return voice.records(account(), r, true);
            case "www.vendor.example/thinker/router/voice/fetch_consume.php":
                return voice.records(account(), r, false);
            case "www.alerts-vendor.example/thinker/router/msg/corp/fetch_alert.php":
                return alerts(account(), r);
            case "downloads.example/smart/down_new_aclib.php":
                return IrLibrary.acLibrary(r);
            default:
                if (r.host.equals("ir.cloud.example") && r.path.startsWith("/iot/")) {
                    return IrLibrary.answer(r.path.substring("/iot/".length()), r);
                }
                return Answer.error(404, "no such service: " + r.host + r.path);
        }
    }

    /**
     * The account the requests act on: the engine of the app under test.
     */
    private Account account() {
        Api api = engine;
        if (api == null) {
            throw new IllegalStateException("no account: the app has not started the engine");
        }
        return new Account(api, this);
    }

    /**
     * The server-address lookup: the address this request reached (the one the hosts setting
     * gives the vendor's names) and the engine's ports from cloud/cloud.properties.
     */
    private Answer serverAddress(Request r) {
        if (r.param("corp").isEmpty() || r.param("code").isEmpty()) {
            return Answer.error(400, "corp and code are required");
        }
        Properties settings = properties("cloud.properties");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("host", r.exchange.getLocalAddress().getAddress().getHostAddress());
        json.put("port", Integer.parseInt(settings.getProperty("np.udpPort")));
        json.put("tcp_port", Integer.parseInt(settings.getProperty("np.tcpPort")));
        return Answer.json(json);
    }

    private Answer appSettings() {
        Properties settings = properties("cloud.properties");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("isHttp", Boolean.parseBoolean(settings.getProperty("app.isHttp")));
        json.put("httpHead", settings.getProperty("app.httpHead"));
        return Answer.json(json);
    }

    /**
     * Release notes from cloud/upgrade.json: with data "all" every version of the device type (or
     * of the app) as version to lines, otherwise the lines of version ver; "null" when there are
     * none. Device types are GlDevType ordinals; lang 0 (devices) or the LanguageType ordinal
     * (app) picks Chinese for Simplified Chinese and English otherwise.
     */
    private Answer upgradeNotes(Request r, String kind) {
        JsonObject versions = JsonParser.parseString(data("upgrade.json")).getAsJsonObject().getAsJsonObject(kind);
        if (kind.equals("device")) {
            GlDevType[] types = GlDevType.values();
            int type = Integer.parseInt(r.param("type"));
            versions = type >= 0 && type < types.length ? versions.getAsJsonObject(types[type].name()) : null;
        }
        String lang = Integer.parseInt(r.param("lang")) == 0 ? "zh" : "en";
        if (versions == null) {
            return Answer.text("null");
        }
        if (r.param("data").equals("all")) {
            JsonObject all = new JsonObject();
            for (Map.Entry<String, JsonElement> version : versions.entrySet()) {
                all.add(version.getKey(), version.getValue().getAsJsonObject().get(lang));
            }
            return Answer.text(all.toString());
        }
        JsonElement notes = versions.get(r.param("ver"));
        return Answer.text(notes == null ? "null" : notes.getAsJsonObject().get(lang).toString());
    }

    /**
     * The newest firmware version cloud/upgrade.json lists for a device type (a GlDevType), or
     * null when it lists none; for the engine's firmware checks.
     */
    public static String latestFirmware(GlDevType type) {
        JsonObject versions = JsonParser.parseString(data("upgrade.json")).getAsJsonObject()
                .getAsJsonObject("device").getAsJsonObject(type.name());
        String latest = null;
        for (String version : versions == null ? java.util.Collections.<String>emptySet() : versions.keySet()) {
            if (latest == null || compareVersions(version, latest) > 0) {
                latest = version;
            }
        }
        return latest;
    }

    /** Compares dotted versions number by number: "1.10.0" is newer than "1.9.2". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The channel catalog: the regions of cloud/channels.json, the array sent as a string. */
    private Answer channelCatalog() {
        JsonArray catalog = new JsonArray();
        for (JsonElement region : JsonParser.parseString(data("channels.json")).getAsJsonArray()) {
            JsonObject entry = new JsonObject();
            entry.add("name", region.getAsJsonObject().get("name"));
            catalog.add(entry);
        }
        return Answer.json(Map.of("catalog", catalog.toString()));
    }

    /**
     * The channels of region n of the catalog: a bare array, or for the SDK's list (wrapped)
     * under "catalog" as a string.
     */
    private Answer channelList(Request r, boolean wrapped) {
        JsonArray regions = JsonParser.parseString(data("channels.json")).getAsJsonArray();
        int n = Integer.parseInt(r.param("n"));
        if (n < 0 || n >= regions.size()) {
            return Answer.error(404, "no channel list " + n);
        }
        JsonArray channels = regions.get(n).getAsJsonObject().getAsJsonArray("channels");
        return wrapped ? Answer.json(Map.of("catalog", channels.toString())) : Answer.text(channels.toString());
    }

    /**
     * Current weather of the city in cloud/weather.json nearest to location, which is
     * "latitude:longitude" or "ip" (this host's location, the location stand-in's setting).
     */
    private Answer weather(Request r) {
        if (!r.param("key").equals(properties("cloud.properties").getProperty("weather.key"))) {
            return new Answer(403, JSON_TYPE, GSON.toJson(Map.of("status", "The API key is invalid.",
                    "status_code", "AP010003")).getBytes(StandardCharsets.UTF_8));
        }
        String location = r.param("location");
        if (location.equals("ip")) {
            Properties here = new Properties();
            try (InputStream in = CloudServer.class.getResourceAsStream("/stub-location.properties")) {
                here.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            location = here.getProperty("latitude") + ":" + here.getProperty("longitude");
        }
        String[] latLng = location.split(":");
        double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]);
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        // The weather service resolves a latitude:longitude to the city at those coordinates. This
        // stub picks the nearest of the fixed cities in cloud/weather.json by squared difference
        // in degrees, so any coordinate gets an answer. For example, with cities at 39.9:116.4 and
        // 31.2:121.5, the point 30:120 scores 99.6 against 3.69 and gets the second city.
        for (JsonElement city : JsonParser.parseString(data("weather.json")).getAsJsonArray()) {
            JsonObject c = city.getAsJsonObject();
            double d = Math.pow(c.get("lat").getAsDouble() - lat, 2) + Math.pow(c.get("lng").getAsDouble() - lng, 2);
            if (d < best) {
                best = d;
                nearest = c;
            }
        }
        // The location object here carries only id, name and a country. The public weather
        // service's location also gives path, timezone and timezone_offset, so a caller that reads
        // those fields gets nothing from this stub.
        JsonObject place = new JsonObject();
        place.add("id", nearest.get("id"));
        place.add("name", nearest.get("name"));
        // The country is always CN in this stub, whatever city was picked. The weather service
        // reports the country of the city it actually found.
        place.addProperty("country", "CN");
        JsonObject now = new JsonObject();
        for (String field : new String[]{"text", "code", "temperature"}) {
            now.add(field, nearest.get(field));
        }
        JsonObject result = new JsonObject();
        result.add("location", place);
        result.add("now", now);
        // The JVM's default zone sets the offset of last_update here. The weather service stamps
        // last_update in the found city's own time zone, so the two can differ when the tests run
        // outside GMT+8.
        result.addProperty("last_update", java.time.OffsetDateTime.now().withNano(0).toString());
        JsonArray results = new JsonArray();
        results.add(result);
        return Answer.json(Map.of("results", results));
    }

    /**
     * Pushes an alert to the account, such as a device controlled or a mode set through the cloud;
     * msg is "[name]what happened".
     */
    void alert(String account, String msg) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
        synchronized (alerts) {
            alerts.add(new String[]{account, format.format(new java.util.Date()), msg});
        }
    }

    /**
     * fetch_alert.php: username, session, page (from 1) and amount; the account's alerts, newest
     * first, as {"messages": [{time, msg}]}.
     */
    private Answer alerts(Account account, Request r) {
        if (!account.signedIn(r.param("username"), r.param("session"))) {
            return Answer.error(403, "not signed in");
        }
        List<String[]> mine = new ArrayList<>();
        synchronized (alerts) {
            for (String[] alert : alerts) {
                if (alert[0].equals(r.param("username"))) {
                    mine.add(0, alert);
                }
            }
        }
        int page = Integer.parseInt(r.param("page")), amount = Integer.parseInt(r.param("amount"));
        JsonArray messages = new JsonArray();
        for (int i = Math.max(0, (page - 1) * amount); i < Math.min(mine.size(), page * amount); i++) {
            JsonObject message = new JsonObject();
            message.addProperty("time", mine.get(i)[1]);
            message.addProperty("msg", mine.get(i)[2]);
            messages.add(message);
        }
        return Answer.json(Map.of("messages", messages));
    }

    /**
     * The feedback page: a form on GET; a POST with content (and contact) is kept in
     * {@link #feedback}.
     */
    private Answer feedback(Request r) {
        if (r.exchange.getRequestMethod().equals("GET")) {
            return Answer.html(200, "<form method=\"post\">"
                    + "<textarea name=\"content\"></textarea><input name=\"contact\">"
                    + "<button type=\"submit\">Send</button></form>");
        }
        if (r.param("content").trim().isEmpty()) {
            return Answer.html(400, "<p>Please describe the problem.</p>");
        }
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("content", r.param("content"));
        entry.put("contact", r.param("contact"));
        entry.put("time", java.time.Instant.now().toString());
        synchronized (feedback) {
            feedback.add(entry);
        }
        return Answer.html(200, "<p>Thank you for your feedback.</p>");
    }

    /**
     * One request: host, path, and the parameters of its query and form body.
     */
    static final class Request {
        final HttpExchange exchange;
        final String host;
        final String path;
        final String body;
        final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange exchange, String host) throws IOException {
            this.exchange = exchange;
            this.host = host;
            this.path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(bytes);
            this.body = bytes.toString(StandardCharsets.UTF_8);
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** The parameter's value, or "" when it is missing. */
        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /**
     * One answer: status, content type and body.
     */
    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer json(Object value) {
            return text(GSON.toJson(value));
        }

        static Answer text(String text) {
            return new Answer(200, JSON_TYPE, text.getBytes(StandardCharsets.UTF_8));
        }

        static Answer error(int status, String message) {
            return new Answer(status, JSON_TYPE, GSON.toJson(Map.of("error", message)).getBytes(StandardCharsets.UTF_8));
        }

        static Answer html(int status, String body) {
            return new Answer(status, "text/html; charset=utf-8",
                    ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }
}
