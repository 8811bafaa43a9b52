/*
 * The stand-in's trade/quote websocket (see Backend): JSON text frames {"t": type, "d": data,
 * "r": result} as model/mt4trade/wsocket reads them. Paths: /quote (guests), /trade (real),
 * /demo (demo). Prices start from data.json and move by a small random walk every 500 ms; each
 * logged-in connection gets the moves of the symbols it subscribed to (type 0).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TradeSocket extends WebSocketServer {
    /** One symbol's live price: the bid walks, the ask is bid + spread points. */
    static class Price {
        JsonObject spec;
        String name;
        int digits, spread, step;
        double point, bid, open, close, high, low;
        long time;

        double ask() {
            return round(bid + spread * point, digits);
        }
    }

    /** Per connection: the path it opened, who logged in, what it subscribed to. */
    static class Session {
        final String server;
        volatile String login;
        volatile Set<String> subs = Collections.emptySet();

        Session(String server) {
            this.server = server;
        }
    }

    private final JsonObject data;
    private final Map<String, Price> prices = new LinkedHashMap<>();
    private final Random random = new Random();
    private final CountDownLatch started = new CountDownLatch(1);
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-quotes");
        t.setDaemon(true);
        return t;
    });

    TradeSocket(JsonObject data) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.data = data;
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : data.getAsJsonArray("symbols")) {
            Price p = new Price();
            p.spec = e.getAsJsonObject().deepCopy();
            p.name = p.spec.get("n").getAsString();
            p.digits = p.spec.get("d").getAsInt();
            p.spread = p.spec.get("y").getAsInt();
            p.step = p.spec.remove("step").getAsInt();
            p.point = BigDecimal.ONE.movePointLeft(p.digits).doubleValue();
            p.bid = p.open = p.close = p.high = p.low = p.spec.remove("price").getAsDouble();
            p.time = now;
            prices.put(p.name, p);
        }
        setDaemon(true);
        setReuseAddr(true);
        // Pongs are timed by the host's clock, which a test host may stop or jump.
        setConnectionLostTimeout(0);
    }

    void begin() throws InterruptedException {
        start();
        started.await();
        ticker.scheduleAtFixedRate(this::tick, 500, 500, TimeUnit.MILLISECONDS);
    }

    void end() throws InterruptedException {
        ticker.shutdownNow();
        stop(1000);
    }

    /** "ws://127.0.0.1:PORT/" */
    public String base() {
        return "ws://127.0.0.1:" + getPort() + "/";
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session(handshake.getResourceDescriptor()));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Session s = conn.getAttachment();
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        int t = m.get("t").getAsInt();
        if (t == 7) {
            login(conn, s, m.getAsJsonObject("d"));
        } else if (t == 21) {
            Set<String> subs = new HashSet<>();
            if (m.has("d") && m.get("d").isJsonArray()) {
                for (JsonElement e : m.getAsJsonArray("d")) {
                    subs.add(e.getAsString());
                }
            }
            s.subs = subs;
            if (s.login != null) {
                sendQuotes(conn, subs);
            }
        }
    }

    /** Guest login (no "l", no token); then server info, group and symbols, as after any login. */
    private void login(WebSocket conn, Session s, JsonObject d) {
        if (d.has("l") || d.has("t")) {
            // No accounts are held yet.
            send(conn, 8, 1, new JsonPrimitive("WRONG_ACCOUNT_PASSWORD"));
            return;
        }
        s.login = "0";
        JsonObject user = new JsonObject();
        user.addProperty("l", s.login);
        user.addProperty("g", data.getAsJsonObject("group").get("n").getAsString());
        user.addProperty("h", 100);
        user.addProperty("b", 0);
        user.addProperty("c", 0);
        user.addProperty("e", 0);
        user.addProperty("f", 0);
        user.addProperty("m", 0);
        send(conn, 8, 0, user);

        JsonObject server = data.getAsJsonObject("server").deepCopy();
        server.add("l", new JsonArray());
        send(conn, 15, 0, server);

        JsonObject group = data.getAsJsonObject("group").deepCopy();
        group.add("s", data.getAsJsonArray("securities"));
        send(conn, 6, 0, group);

        send(conn, 5, 0, symbols());
        if (!(d.has("nq") && d.get("nq").getAsBoolean())) {
            sendQuotes(conn, prices.keySet());
        } else if (!s.subs.isEmpty()) {
            sendQuotes(conn, s.subs);
        }
    }

    private synchronized JsonArray symbols() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        int zone = data.getAsJsonObject("server").get("z").getAsInt();
        fmt.setTimeZone(TimeZone.getTimeZone(zone >= 0 ? "GMT+" + zone : "GMT" + zone));
        JsonArray list = new JsonArray();
        for (Price p : prices.values()) {
            JsonObject o = p.spec.deepCopy();
            o.addProperty("p", p.point);
            o.addProperty("b", p.bid);
            o.addProperty("a", p.ask());
            o.addProperty("op", p.open);
            o.addProperty("cl", p.close);
            o.addProperty("w", p.high);
            o.addProperty("l", p.low);
            o.addProperty("ti", fmt.format(new Date(p.time * 1000)));
            o.addProperty("f", 5);
            o.addProperty("e", 1);
            o.addProperty("v", true);
            list.add(o);
        }
        return list;
    }

    /** Type 0: one Base64 record per symbol: 12-byte name, bid float @12, ask float @16, seconds @20, little-endian. */
    private synchronized void sendQuotes(WebSocket conn, Collection<String> names) {
        JsonArray list = new JsonArray();
        for (String name : names) {
            Price p = prices.get(name);
            if (p == null) {
                continue;
            }
            ByteBuffer b = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            byte[] n = name.getBytes(StandardCharsets.UTF_8);
            b.put(n, 0, Math.min(12, n.length));
            b.putFloat(12, (float) p.bid);
            b.putFloat(16, (float) p.ask());
            b.putInt(20, (int) p.time);
            JsonObject q = new JsonObject();
            q.addProperty("q", Base64.getEncoder().encodeToString(b.array()));
            list.add(q);
        }
        if (list.size() > 0) {
            send(conn, 0, 0, list);
        }
    }

    private void tick() {
        try {
            List<String> moved = new ArrayList<>();
            synchronized (this) {
                long now = System.currentTimeMillis() / 1000;
                for (Price p : prices.values()) {
                    int points = random.nextInt(2 * p.step + 1) - p.step;
                    if (random.nextBoolean() || points == 0 || p.bid + points * p.point <= 0) {
                        continue;
                    }
                    p.bid = round(p.bid + points * p.point, p.digits);
                    p.high = Math.max(p.high, p.bid);
                    p.low = Math.min(p.low, p.bid);
                    p.time = now;
                    moved.add(p.name);
                }
            }
            for (WebSocket conn : getConnections()) {
                Session s = conn.getAttachment();
                if (s == null || s.login == null) {
                    continue;
                }
                List<String> names = new ArrayList<>(moved);
                names.retainAll(s.subs);
                sendQuotes(conn, names);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void send(WebSocket conn, int t, int r, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("t", t);
        o.addProperty("r", r);
        o.add("d", d);
        if (conn.isOpen()) {
            conn.send(o.toString());
        }
    }

    static double round(double v, int digits) {
        return BigDecimal.valueOf(v).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }
}
