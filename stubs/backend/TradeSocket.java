/*
 * The stand-in's trade/quote websocket (see Backend): JSON text frames {"t": type, "d": data,
 * "r": result} as model/mt4trade/wsocket reads them. Paths: /quote (guests), /trade (real),
 * /demo (demo). Prices start from data.json and move by a small random walk every 500 ms; each
 * logged-in connection gets the moves of the symbols it subscribed to (type 0). Accounts trade on
 * it (3 -> 4, orders pushed as 1 with 24 and 11; history 12 -> 13); charts (9 -> 10, and
 * MarketRoutes over HTTP) are built from minute bars of the quotes it makes, with a week made up
 * before the start.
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
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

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

    /** One order or balance record of an account, keyed as type 1 and TradeListRequest carry it. */
    static class Order {
        String id, login, symbol, openTime, closeTime = NO_TIME, expiration = NO_TIME, comment = "";
        int cmd, volume, digits;
        double openPrice, closePrice, sl, tp, profit;

        JsonObject json(int operation, boolean old) {
            JsonObject o = new JsonObject();
            o.addProperty("i", id);
            o.addProperty("l", login);
            o.addProperty("s", symbol);
            o.addProperty("d", digits);
            o.addProperty("v", volume);
            o.addProperty("b", openTime);
            o.addProperty("f", openPrice);
            o.addProperty("j", closeTime);
            o.addProperty("u", closePrice);
            o.addProperty("e", expiration);
            o.addProperty("q", 0);
            o.addProperty("k", 0);
            o.addProperty("t", 0);
            o.addProperty("p", round(profit, 2));
            o.addProperty("n", comment);
            o.addProperty("c", cmd);
            o.addProperty("g", sl);
            o.addProperty("h", tp);
            o.addProperty("o", operation);
            o.addProperty("io", old);
            return o;
        }
    }

    /** An account's open and pending orders, and its closed orders and balance records in time order. */
    static class Book {
        final Map<String, Order> open = new LinkedHashMap<>();
        final List<Order> history = new ArrayList<>();
    }

    static final String NO_TIME = "1970-01-01T00:00:00";
    /** Minutes of quotes made up before the start, so charts have a past. */
    static final int PAST_MINUTES = 7 * 1440;

    private final JsonObject data;
    /** The users and trading accounts logins are checked against (set by Backend). */
    Accounts accounts;
    private final Map<String, Price> prices = new LinkedHashMap<>();
    /** Per symbol: minute bars {open, high, low, close, ticks} by the minute's epoch second. */
    private final Map<String, TreeMap<Long, double[]>> bars = new HashMap<>();
    private final Map<String, Book> books = new HashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(5000001);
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
            // The walk is run backwards from the start price: each minute's open is the close of the one before.
            TreeMap<Long, double[]> m = new TreeMap<>();
            double close = p.bid;
            for (long t = now / 60 * 60, i = 0; i < PAST_MINUTES; i++, t -= 60) {
                double open = round(Math.max(p.point, close + (random.nextInt(4 * p.step + 1) - 2 * p.step) * p.point), p.digits);
                double high = round(Math.max(open, close) + random.nextInt(p.step + 1) * p.point, p.digits);
                double low = round(Math.max(p.point, Math.min(open, close) - random.nextInt(p.step + 1) * p.point), p.digits);
                m.put(t, new double[]{open, high, low, close, 1 + random.nextInt(30)});
                close = open;
            }
            bars.put(p.name, m);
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
        } else if (t == 3 && s.login != null && !"0".equals(s.login)) {
            transact(accounts.accounts.get(s.login), m.getAsJsonObject("d"));
        } else if (t == 3) {
            send(conn, 4, 1, new JsonPrimitive("USER_NOT_LOGGED_IN"));
        } else if (t == 9) {
            chart(conn, m.getAsJsonObject("d"));
        } else if (t == 12 && s.login != null && !"0".equals(s.login)) {
            // History between "s" and "e" (server time), answered as 13 with the request id.
            JsonObject d = m.getAsJsonObject("d"), r = new JsonObject();
            JsonArray list = new JsonArray();
            history(accounts.accounts.get(s.login), millis(str(d, "s")), millis(str(d, "e"))).forEach(list::add);
            r.add("r", d.get("r"));
            r.add("t", list);
            send(conn, 13, 0, r);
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

    /** Guest login (no "l", no token) or an account's login and password from Accounts (real on /trade, demo on /demo); then server info, group and symbols, as after any login; an account also gets its figures (11) and its open orders (1). */
    private void login(WebSocket conn, Session s, JsonObject d) {
        Accounts.Account a = d.has("l") ? accounts.accounts.get(d.get("l").getAsString()) : null;
        if (d.has("t")) {
            a = byToken(d.get("t").getAsString());
        }
        if ((d.has("t") || d.has("l")) && (a == null || d.has("l") && !a.password.equals(d.has("p") ? d.get("p").getAsString() : null)
                || !s.server.startsWith(a.real ? "/trade" : "/demo"))) {
            send(conn, 8, 1, new JsonPrimitive("WRONG_ACCOUNT_PASSWORD"));
            return;
        }
        if (a != null && a.token == null) {
            a.token = UUID.randomUUID().toString().replace("-", "");
        }
        s.login = a == null ? "0" : a.login;
        JsonObject user;
        if (a == null) {
            user = new JsonObject();
            user.addProperty("l", s.login);
            user.addProperty("g", data.getAsJsonObject("group").get("n").getAsString());
            user.addProperty("h", 100);
            user.addProperty("b", 0);
            user.addProperty("c", 0);
            user.addProperty("e", 0);
            user.addProperty("f", 0);
            user.addProperty("m", 0);
        } else {
            user = account(a);
        }
        send(conn, 8, 0, user);
        if (a != null) {
            send(conn, 11, 0, user);
        }

        JsonObject server = data.getAsJsonObject("server").deepCopy();
        server.add("l", new JsonArray());
        send(conn, 15, 0, server);

        JsonObject group = data.getAsJsonObject("group").deepCopy();
        if (a != null) {
            group.addProperty("n", a.group);
        }
        group.add("s", data.getAsJsonArray("securities"));
        send(conn, 6, 0, group);

        send(conn, 5, 0, symbols());
        if (!(d.has("nq") && d.get("nq").getAsBoolean())) {
            sendQuotes(conn, prices.keySet());
        } else if (!s.subs.isEmpty()) {
            sendQuotes(conn, s.subs);
        }
        if (a != null) {
            JsonArray open = new JsonArray();
            synchronized (this) {
                for (Order o : book(a).open.values()) {
                    open.add(o.json(0, true));
                }
            }
            send(conn, 1, 0, open);
        }
    }

    /** The account whose socket token this is (handed out in its login reply), or null. */
    public Accounts.Account byToken(String token) {
        for (Accounts.Account a : accounts.accounts.values()) {
            if (token != null && token.equals(a.token)) {
                return a;
            }
        }
        return null;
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
                    double[] bar = bars.get(p.name).computeIfAbsent(now / 60 * 60, k -> new double[]{p.bid, p.bid, p.bid, p.bid, 0});
                    bar[1] = Math.max(bar[1], p.bid);
                    bar[2] = Math.min(bar[2], p.bid);
                    bar[3] = p.bid;
                    bar[4]++;
                }
            }
            for (Accounts.Account a : accounts == null ? Collections.<Accounts.Account>emptyList() : accounts.accounts.values()) {
                JsonArray changed = trigger(a);
                if (changed.size() > 0) {
                    push(a, changed);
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

    /** Pending orders the quote has reached become positions; positions whose stop-loss or take-profit the quote has reached are closed. */
    private synchronized JsonArray trigger(Accounts.Account a) {
        JsonArray changed = new JsonArray();
        Book book = books.get(a.login);
        if (book == null) {
            return changed;
        }
        for (Order o : new ArrayList<>(book.open.values())) {
            Price p = prices.get(o.symbol);
            double bid = p.bid, ask = p.ask();
            if (o.cmd == 2 && ask <= o.openPrice || o.cmd == 4 && ask >= o.openPrice
                    || o.cmd == 3 && bid >= o.openPrice || o.cmd == 5 && bid <= o.openPrice) {
                o.cmd = o.cmd % 2 == 0 ? 0 : 1;
                o.openTime = time(System.currentTimeMillis());
                o.comment = "activated";
                changed.add(o.json(2, false));
            } else if (o.cmd == 0 && (o.sl > 0 && bid <= o.sl || o.tp > 0 && bid >= o.tp)
                    || o.cmd == 1 && (o.sl > 0 && ask >= o.sl || o.tp > 0 && ask <= o.tp)) {
                o.comment = (o.cmd == 0 ? bid <= o.sl : ask >= o.sl) && o.sl > 0 ? "[sl]" : "[tp]";
                changed.add(close(a, book, o, o.volume).json(1, false));
            }
        }
        return changed;
    }

    /** Type 3: 75 open at the quote or pending at a price, 76 close, 77 delete a pending order, 80 modify; a broken rule answers 4 with its ResultConst code. */
    private void transact(Accounts.Account a, JsonObject d) {
        String error;
        JsonArray changed = new JsonArray();
        synchronized (this) {
            error = transact(a, d, changed);
        }
        if (error == null) {
            push(a, changed);
        }
        for (WebSocket conn : connections(a)) {
            send(conn, 4, error == null ? 0 : 1, new JsonPrimitive(error == null ? "" : error));
        }
    }

    private String transact(Accounts.Account a, JsonObject d, JsonArray changed) {
        Book book = book(a);
        int type = d.get("t").getAsInt();
        Order o = d.has("i") ? book.open.get(d.get("i").getAsString()) : null;
        if (type != 75 && o == null) {
            return "ORDER_NOT_EXIST";
        }
        String name = type == 75 ? str(d, "s") : o.symbol;
        Price p = prices.get(name);
        if (p == null) {
            return "SYMBOL_NOT_FOUND";
        }
        JsonObject sec = data.getAsJsonArray("securities").get(p.spec.get("g").getAsInt()).getAsJsonObject();
        if (!sec.get("t").getAsBoolean()) {
            return "SYMBOL_TRADE_DISABLED";
        }
        double level = p.spec.get("j").getAsInt() * p.point;
        if (type == 75) {
            int cmd = d.get("c").getAsInt();
            int volume = d.get("v").getAsInt();
            double price = d.get("p").getAsDouble();
            if (cmd < 0 || cmd > 5) {
                return "ILLEGAL_TRANSACTION_REQUEST";
            }
            if (badVolume(sec, volume)) {
                return "RET_TRADE_BAD_VALUME";
            }
            double at = cmd % 2 == 0 ? p.ask() : p.bid;
            if (cmd < 2 && Math.abs(price - at) > (d.has("d") ? d.get("d").getAsInt() : 0) * p.point + p.point / 2) {
                return "MARKET_PRICE_CHANGED";
            }
            if (cmd == 2 && price > p.ask() - level || cmd == 4 && price < p.ask() + level
                    || cmd == 3 && price < p.bid + level || cmd == 5 && price > p.bid - level) {
                return "NOT_ENOUGH_DISTANCE_FROM_MARKET_PRICE";
            }
            Order n = new Order();
            n.cmd = cmd;
            n.volume = volume;
            n.symbol = name;
            n.digits = p.digits;
            n.openPrice = cmd < 2 ? at : round(price, p.digits);
            n.sl = num(d, "l");
            n.tp = num(d, "k");
            if (badStops(n, cmd < 2 ? (cmd == 0 ? p.bid : p.ask()) : n.openPrice, level)) {
                return "WRONG_STOP_LEVEL";
            }
            if (cmd < 2) {
                book.open.put("new", n);
                double need = margin(a);
                book.open.remove("new");
                if (need > equity(a) - 0.0001 && need > margin(a)) {
                    return "RET_TRADE_NO_MONEY";
                }
            }
            n.id = String.valueOf(nextOrder.getAndIncrement());
            n.login = a.login;
            n.openTime = time(System.currentTimeMillis());
            book.open.put(n.id, n);
            changed.add(n.json(0, false));
        } else if (type == 76) {
            int volume = d.has("v") ? d.get("v").getAsInt() : o.volume;
            if (o.cmd > 1) {
                return "ILLEGAL_TRANSACTION_REQUEST";
            }
            if (volume <= 0 || volume > o.volume || volume < o.volume && badVolume(sec, volume)) {
                return "RET_TRADE_BAD_VALUME";
            }
            double at = o.cmd == 0 ? p.bid : p.ask();
            if (num(d, "p") > 0 && Math.abs(num(d, "p") - at) > num(d, "d") * p.point + p.point / 2) {
                return "MARKET_PRICE_CHANGED";
            }
            changed.add(close(a, book, o, volume).json(1, false));
            if (volume < o.volume) {
                // The rest stays open under a new ticket, as a partly closed order does.
                book.open.remove(o.id);
                o.volume -= volume;
                o.comment = "from #" + o.id;
                o.id = String.valueOf(nextOrder.getAndIncrement());
                book.open.put(o.id, o);
                changed.add(o.json(0, false));
            }
        } else if (type == 77) {
            if (o.cmd < 2) {
                return "ILLEGAL_TRANSACTION_REQUEST";
            }
            book.open.remove(o.id);
            o.closeTime = time(System.currentTimeMillis());
            o.comment = "deleted";
            book.history.add(o);
            changed.add(o.json(1, false));
        } else if (type == 80) {
            double price = o.cmd > 1 && d.has("p") && d.get("p").getAsDouble() > 0 ? round(d.get("p").getAsDouble(), p.digits) : o.openPrice;
            if (o.cmd == 2 && price > p.ask() - level || o.cmd == 4 && price < p.ask() + level
                    || o.cmd == 3 && price < p.bid + level || o.cmd == 5 && price > p.bid - level) {
                return "NOT_ENOUGH_DISTANCE_FROM_MARKET_PRICE";
            }
            Order n = new Order();
            n.cmd = o.cmd;
            n.sl = num(d, "l");
            n.tp = num(d, "k");
            if (badStops(n, o.cmd == 0 ? p.bid : o.cmd == 1 ? p.ask() : price, level)) {
                return "WRONG_STOP_LEVEL";
            }
            o.openPrice = price;
            o.sl = n.sl;
            o.tp = n.tp;
            changed.add(o.json(2, false));
        } else {
            return "ILLEGAL_TRANSACTION_REQUEST";
        }
        return null;
    }

    private static boolean badVolume(JsonObject sec, int volume) {
        long min = Math.round(sec.get("i").getAsDouble() * 100), max = Math.round(sec.get("a").getAsDouble() * 100);
        long step = Math.max(1, Math.round(sec.get("p").getAsDouble() * 100));
        return volume < min || volume > max || volume % step != 0;
    }

    /** A buy's stop-loss must lie at least the stops level below the price it closes at, its take-profit above; a sell's the other way round. 0 means none. */
    private static boolean badStops(Order o, double ref, double level) {
        boolean buy = o.cmd % 2 == 0;
        return o.sl > 0 && (buy ? o.sl > ref - level : o.sl < ref + level)
                || o.tp > 0 && (buy ? o.tp < ref + level : o.tp > ref - level);
    }

    /** Closes volume of o at the quote, books its profit to the balance and keeps the closed part in history. */
    private Order close(Accounts.Account a, Book book, Order o, int volume) {
        Order c = new Order();
        c.id = o.id;
        c.login = o.login;
        c.symbol = o.symbol;
        c.cmd = o.cmd;
        c.volume = volume;
        c.digits = o.digits;
        c.openTime = o.openTime;
        c.openPrice = o.openPrice;
        c.sl = o.sl;
        c.tp = o.tp;
        c.comment = o.comment;
        Price p = prices.get(o.symbol);
        c.closePrice = o.cmd == 0 ? p.bid : p.ask();
        c.closeTime = time(System.currentTimeMillis());
        c.profit = round(profit(c, p), 2);
        a.balance = round(a.balance + c.profit, 2);
        book.open.remove(o.id);
        book.history.add(c);
        return c;
    }

    /** Floating profit in the account currency: price move × lots × contract size. */
    private static double profit(Order o, Price p) {
        double lots = o.volume / 100.0, contract = p.spec.get("z").getAsDouble();
        if (o.cmd == 0) {
            return ((o.closePrice > 0 ? o.closePrice : p.bid) - o.openPrice) * lots * contract;
        }
        return (o.openPrice - (o.closePrice > 0 ? o.closePrice : p.ask())) * lots * contract;
    }

    /** Margin per symbol: the hedged part (the smaller side, both sides) at the hedged rate, the rest at the initial rate, over leverage. */
    public synchronized double margin(Accounts.Account a) {
        Map<String, double[]> sides = new HashMap<>();
        for (Order o : book(a).open.values()) {
            if (o.cmd < 2) {
                sides.computeIfAbsent(o.symbol, k -> new double[2])[o.cmd] += o.volume / 100.0;
            }
        }
        double sum = 0;
        for (Map.Entry<String, double[]> e : sides.entrySet()) {
            JsonObject spec = prices.get(e.getKey()).spec;
            double buy = e.getValue()[0], sell = e.getValue()[1];
            sum += 2 * Math.min(buy, sell) * spec.get("h").getAsDouble() / a.leverage
                    + Math.abs(buy - sell) * spec.get("i").getAsDouble() / a.leverage;
        }
        return sum;
    }

    public synchronized double equity(Accounts.Account a) {
        double sum = a.balance;
        for (Order o : book(a).open.values()) {
            if (o.cmd < 2) {
                sum += profit(o, prices.get(o.symbol));
            }
        }
        return sum;
    }

    /** The figures of type 8 and 11: balance, credit, equity, free margin, margin, leverage, group, token. */
    private synchronized JsonObject account(Accounts.Account a) {
        double equity = round(equity(a), 2), margin = round(margin(a), 2);
        JsonObject user = new JsonObject();
        user.addProperty("l", a.login);
        user.addProperty("g", a.group);
        user.addProperty("h", a.leverage);
        user.addProperty("b", a.balance);
        user.addProperty("c", 0);
        user.addProperty("e", equity);
        user.addProperty("f", round(equity - margin, 2));
        user.addProperty("m", margin);
        user.addProperty("n", a.user.nick);
        user.addProperty("t", a.token);
        user.addProperty("ph", a.user.phone);
        return user;
    }

    /** Sends an account's changed orders (1), then its balance and margin (24) and figures (11), to each of its connections. */
    private void push(Accounts.Account a, JsonArray changed) {
        JsonObject user = account(a);
        JsonObject m = new JsonObject();
        m.add("b", user.get("b"));
        m.add("e", user.get("e"));
        m.addProperty("m", String.valueOf(user.get("m").getAsDouble()));
        for (WebSocket conn : connections(a)) {
            send(conn, 1, 0, changed);
            send(conn, 24, 0, m);
            send(conn, 11, 0, user);
        }
    }

    private List<WebSocket> connections(Accounts.Account a) {
        List<WebSocket> list = new ArrayList<>();
        for (WebSocket conn : getConnections()) {
            Session s = conn.getAttachment();
            if (s != null && a.login.equals(s.login)) {
                list.add(conn);
            }
        }
        return list;
    }

    /** An account's book, opened with its starting balance as the first deposit. */
    synchronized Book book(Accounts.Account a) {
        return books.computeIfAbsent(a.login, k -> {
            Book b = new Book();
            Order deposit = new Order();
            deposit.id = String.valueOf(nextOrder.getAndIncrement());
            deposit.login = a.login;
            deposit.symbol = "";
            deposit.cmd = 6;
            deposit.openTime = deposit.closeTime = time(System.currentTimeMillis());
            deposit.profit = a.balance;
            deposit.comment = "Deposit";
            b.history.add(deposit);
            return b;
        });
    }

    /** An account's open and pending orders. */
    public synchronized List<JsonObject> open(Accounts.Account a) {
        List<JsonObject> list = new ArrayList<>();
        for (Order o : book(a).open.values()) {
            list.add(o.json(0, true));
        }
        return list;
    }

    /** Closed orders and balance records of an account closed between from and to (epoch ms), newest first. */
    public synchronized List<JsonObject> history(Accounts.Account a, long from, long to) {
        List<JsonObject> list = new ArrayList<>();
        for (Order o : book(a).history) {
            long t = millis(o.closeTime);
            if (t >= from && t <= to) {
                list.add(0, o.json(1, true));
            }
        }
        return list;
    }

    /** The symbol of every order placed, open or closed, of every account. */
    public synchronized List<String> traded() {
        List<String> list = new ArrayList<>();
        for (Book b : books.values()) {
            for (Order o : b.open.values()) {
                list.add(o.symbol);
            }
            for (Order o : b.history) {
                if (o.cmd != 6) {
                    list.add(o.symbol);
                }
            }
        }
        return list;
    }

    /** The last n market orders of every account, opened or closed, newest event first. */
    public synchronized List<JsonObject> latest(int n) {
        List<JsonObject> list = new ArrayList<>();
        for (Book b : books.values()) {
            for (Order o : b.open.values()) {
                if (o.cmd < 2) {
                    // An open trade's close price is the quote it would close at now.
                    JsonObject j = o.json(0, true);
                    j.addProperty("u", o.cmd == 0 ? prices.get(o.symbol).bid : prices.get(o.symbol).ask());
                    list.add(j);
                }
            }
            for (Order o : b.history) {
                if (o.cmd < 2) {
                    list.add(o.json(1, true));
                }
            }
        }
        list.sort((x, y) -> last(y).compareTo(last(x)));
        return list.subList(0, Math.min(n, list.size()));
    }

    private static String last(JsonObject o) {
        return NO_TIME.equals(o.get("j").getAsString()) ? o.get("b").getAsString() : o.get("j").getAsString();
    }

    /** Type 9: bars of a period (minutes) built from the minute bars, answered as 10 with the request id. */
    private void chart(WebSocket conn, JsonObject d) {
        int period = d.get("p").getAsInt(), count = d.has("l") ? d.get("l").getAsInt() : 0;
        long from = d.has("t") ? millis(str(d, "t")) / 1000 : 0;
        long to = d.has("e") ? millis(str(d, "e")) / 1000 : System.currentTimeMillis() / 1000;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        JsonArray list = new JsonArray();
        for (double[] c : candles(str(d, "s"), period, count, from, to)) {
            JsonObject o = new JsonObject();
            o.addProperty("t", fmt.format(new Date((long) c[0] * 1000)));
            o.addProperty("o", c[1]);
            o.addProperty("h", c[2]);
            o.addProperty("l", c[3]);
            o.addProperty("c", c[4]);
            o.addProperty("v", c[5]);
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("r", d.get("r"));
        r.addProperty("c", period);
        r.add("p", list);
        send(conn, 10, 0, r);
    }

    /** Bars {start second, open, high, low, close, ticks} of period minutes: the last count up to "to", or (count 0) all from "from" to "to". */
    public synchronized List<double[]> candles(String symbol, int period, int count, long from, long to) {
        List<double[]> list = new ArrayList<>();
        TreeMap<Long, double[]> minutes = bars.get(symbol);
        if (minutes == null || period <= 0) {
            return list;
        }
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        for (Map.Entry<Long, double[]> e : minutes.headMap(to, true).entrySet()) {
            if (count == 0 && e.getKey() < from) {
                continue;
            }
            long start = e.getKey() / (period * 60L) * period * 60L;
            if (period >= 43200) {
                cal.setTimeInMillis(e.getKey() * 1000);
                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0, 0);
                start = cal.getTimeInMillis() / 1000;
            }
            double[] m = e.getValue();
            double[] last = list.isEmpty() ? null : list.get(list.size() - 1);
            if (last == null || last[0] != start) {
                list.add(new double[]{start, m[0], m[1], m[2], m[3], m[4]});
            } else {
                last[2] = Math.max(last[2], m[1]);
                last[3] = Math.min(last[3], m[2]);
                last[4] = m[3];
                last[5] += m[4];
            }
        }
        return count > 0 && list.size() > count ? new ArrayList<>(list.subList(list.size() - count, list.size())) : list;
    }

    private String time(long millis) {
        return zoneFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
    }

    /** Epoch ms of a server-zone time, with 'T' or a space between date and time. */
    long millis(String time) {
        try {
            return zoneFormat("yyyy-MM-dd HH:mm:ss").parse(time.replace('T', ' ')).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private SimpleDateFormat zoneFormat(String pattern) {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        int zone = data.getAsJsonObject("server").get("z").getAsInt();
        fmt.setTimeZone(TimeZone.getTimeZone(zone >= 0 ? "GMT+" + zone : "GMT" + zone));
        return fmt;
    }

    private static String str(JsonObject d, String key) {
        return d.has(key) && !d.get(key).isJsonNull() ? d.get(key).getAsString() : null;
    }

    private static double num(JsonObject d, String key) {
        String v = str(d, key);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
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
