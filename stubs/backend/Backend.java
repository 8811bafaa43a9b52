/*
 * Stand-in for the app's servers, which can't be had here: the config centre (GetTokens_V1,
 * JFGetconfig_V1), the app config (AppConfig/Apps/JF), BASE_API and the trade/quote websocket
 * (TradeSocket). It listens on 127.0.0.1 only, keeps its state in memory and starts from
 * stubs/backend/data.json (read from the project directory). Every address it hands out is its
 * own. Routes are keyed by path below the base address ("//" collapsed); add one with route().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class Backend {
    public static final String DATA = "stubs/backend/data.json";

    /** One endpoint. */
    public interface Route {
        Reply answer(Call call) throws Exception;
    }

    /** A request: path without the leading '/', headers by lower-case name, query + form + JSON body fields. */
    public static class Call {
        public String method, path, body, remote;
        /** The request body as sent (uploads). */
        public byte[] raw;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new HashMap<>();

        public String param(String key) {
            return params.get(key);
        }

        public String header(String key) {
            return headers.get(key.toLowerCase());
        }
    }

    public static class Reply {
        public final int code;
        public final String type;
        public final byte[] bytes;
        /** Extra response headers (BASE_API login hands its token in the "token" header). */
        public final Map<String, String> headers = new HashMap<>();

        public Reply(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final Gson gson = new Gson();
    public final JsonObject data;
    /** Every request as "METHOD path code", in arrival order. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<String> failNext = ConcurrentHashMap.newKeySet();
    /** HTTP and, on the same port, the wallet's order chat socket (/signalr) and the live room chat. */
    private final NanoWSD http;
    public final TradeSocket socket;
    public final Accounts accounts = new Accounts();
    /** The wallet's users and orders, for its order chat. */
    WalletRoutes wallet;

    public static Backend start() throws Exception {
        return new Backend();
    }

    private Backend() throws Exception {
        try (Reader in = Files.newBufferedReader(Paths.get(DATA), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        socket = new TradeSocket(data);
        socket.accounts = accounts;
        socket.begin();
        http = new NanoWSD("127.0.0.1", 0) {
            @Override
            protected boolean isWebsocketRequested(IHTTPSession session) {
                return super.isWebsocketRequested(session) && ("/signalr".equals(session.getUri()) || LiveRoutes.isSocket(session.getUri()));
            }

            @Override
            protected WebSocket openWebSocket(IHTTPSession session) {
                return LiveRoutes.isSocket(session.getUri()) ? LiveRoutes.socket(session) : new WalletChatSocket(session, wallet);
            }

            @Override
            protected Response serveHttp(IHTTPSession session) {
                return handle(session);
            }

            @Override
            protected boolean useGzipWhenAccepted(Response r) {
                return false;
            }
        };
        // No read timeout: the chat socket stays open while idle. Daemon threads.
        http.start(0, true);

        // Config centre: the accesskey is digits 4..7 of tvalid plus the fixed code, as ApiHelper forms it.
        route("GetTokens_V1", c -> {
            String tvalid = c.param("tvalid");
            String key = (tvalid.length() > 8 ? tvalid.substring(4, 8) : "") + data.get("accessCode").getAsString();
            JsonObject o = new JsonObject();
            if (!key.equals(c.param("accesskey"))) {
                o.addProperty("success", false);
                o.addProperty("message", "accesskey invalid");
                return json(o);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            o.addProperty("success", true);
            o.addProperty("token", token);
            return json(o);
        });
        // Line config (ApiHelper.ApiUrlBean): every line is this stand-in.
        route("JFGetconfig_V1", c -> {
            String auth = c.header("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                return new Reply(401, "text/plain", "token invalid".getBytes(StandardCharsets.UTF_8));
            }
            JsonObject o = new JsonObject();
            o.add("JF24K_api", list(base()));
            o.add("JF24K_m", list(base() + "m/"));
            o.add("CMS_api", list(base() + "cms/"));
            o.add("Crm_api", list(base() + "maidian/scada/collect"));
            o.add("JF24K_mindex", list(base() + "mobile/"));
            o.add("Upay_url", list(base() + "pay/"));
            o.add("JF_appup", list(base() + "download/"));
            o.add("JF_Live800", list(base() + "live800/chatbox.html"));
            o.add("New_Live_API", list(base() + "live/apis/"));
            o.add("New_Live_wss", list(base().replaceFirst("^http", "ws") + "live/apis/"));
            return json(o);
        });
        // App config (SocketUrlBean): guests use QuoteServer, real TradeServer, demo DemoTradeServer.
        route("AppConfig/Apps/JF", c -> {
            JsonObject o = new JsonObject();
            o.add("QuoteServer", list(socket.base() + "quote"));
            o.add("TradeInfoServers", list(base() + "kline/"));
            o.add("TradeServer", tradeServer("trade"));
            o.add("DemoTradeServer", tradeServer("demo"));
            return json(o);
        });
        route("agreement/info", c -> {
            JsonObject a = data.getAsJsonObject("agreements").getAsJsonObject(String.valueOf(c.param("type")));
            if (a == null) {
                return fail(1, "协议不存在");
            }
            JsonArray list = new JsonArray();
            list.add(a);
            return ok(list);
        });
        route("common/appPopupList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("pictures")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("type", p.get("type").getAsString());
                o.addProperty("imgUrl", base() + p.get("img").getAsString());
                o.addProperty("url", p.get("url").getAsString());
                o.add("accountType", p.get("accountType"));
                list.add(o);
            }
            return ok(list);
        });
        // The pictures named in data.json, drawn as a gradient of their size.
        route("img/*", c -> {
            for (JsonElement e : data.getAsJsonArray("pictures")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("img").getAsString().equals(c.path)) {
                    int w = p.get("w").getAsInt(), h = p.get("h").getAsInt();
                    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = img.createGraphics();
                    g.setPaint(new GradientPaint(0, 0, new Color(0xC8A25A), 0, h, new Color(0x1B2A4A)));
                    g.fillRect(0, 0, w, h);
                    g.dispose();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", out);
                    return new Reply(200, "image/png", out.toByteArray());
                }
            }
            return null;
        });
        for (String path : new String[]{"maidian/scada/collect", "bin-log", "uploadConvert", "v1/advertiser/behavior/post"}) {
            route(path, c -> ok(true));
        }
        // The IP lookup IpHelper asks first: the caller's address, as "callback({...})".
        AccountRoutes.install(this);
        MarketRoutes.install(this);
        ContentRoutes.install(this);
        WalletRoutes.install(this);
        route("help/getip.php", c -> new Reply(200, "text/plain", ("ipCallback({\"ip\":\"" + c.remote + "\"})").getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject tradeServer(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("Separated", true);
        o.add("Quote", list(socket.base() + "quote"));
        o.add("Trade", list(socket.base() + path));
        o.add("SecureTradeInfos", list(base() + "kline/"));
        return o;
    }

    /** "http://127.0.0.1:PORT/": BASE_API and the config centre. */
    public String base() {
        return "http://127.0.0.1:" + http.getListeningPort() + "/";
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The next request to path answers HTTP 500 (a failing line). */
    public void failNext(String path) {
        failNext.add(path);
    }

    public void stop() throws InterruptedException {
        http.stop();
        socket.end();
    }

    /** BASE_API reply: {IsSuccess, Status, Data}. */
    public Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", true);
        o.addProperty("Status", 0);
        o.add("Data", gson.toJsonTree(data));
        return json(o);
    }

    /** Failed BASE_API reply; HttpExecute reads the message from Data. */
    public Reply fail(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", false);
        o.addProperty("Status", status);
        o.addProperty("Data", message);
        return json(o);
    }

    public Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    public static JsonArray list(String... items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }

    private NanoHTTPD.Response handle(NanoHTTPD.IHTTPSession ex) {
        Call c = new Call();
        c.method = ex.getMethod().name();
        c.remote = ex.getRemoteIpAddress();
        c.path = ex.getUri().replaceAll("/+", "/").replaceFirst("^/", "");
        c.headers.putAll(ex.getHeaders());
        Reply reply;
        try {
            // The connection stays open for the next request: read the body by its length only.
            InputStream in = ex.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            long left = Long.parseLong(c.headers.getOrDefault("content-length", "0"));
            for (int n; left > 0 && (n = in.read(b, 0, (int) Math.min(b.length, left))) > 0; left -= n) {
                buf.write(b, 0, n);
            }
            c.raw = buf.toByteArray();
            c.body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            putForm(c.params, ex.getParameters().isEmpty() ? null : ex.getQueryParameterString());
            String type = String.valueOf(c.header("Content-Type"));
            if (type.startsWith("application/json")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(c.body).getAsJsonObject().entrySet()) {
                    c.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                putForm(c.params, c.body);
            }
            Route route = routes.get(c.path);
            if (route == null && c.path.contains("/")) {
                route = routes.get(c.path.substring(0, c.path.lastIndexOf('/') + 1) + "*");
            }
            if (failNext.remove(c.path)) {
                reply = new Reply(500, "text/plain", "line failed".getBytes(StandardCharsets.UTF_8));
            } else {
                reply = route == null ? null : route.answer(c);
            }
            if (reply == null) {
                reply = new Reply(404, "text/plain", ("no route " + c.path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        log.add(c.method + " " + c.path + " " + reply.code);
        NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.lookup(reply.code), reply.type,
                new ByteArrayInputStream(reply.bytes), reply.bytes.length);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            r.addHeader(h.getKey(), h.getValue());
        }
        return r;
    }

    private static void putForm(Map<String, String> params, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }
}
