/* Part of the backend stand-in (Backend): the quote, chart, home and trading-history endpoints. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the backend stand-in: the endpoints of the market jobs. */
final class MarketRoutes {
    static final String VIVO_TOKEN = java.util.UUID.randomUUID().toString().replace("-", "");

    private MarketRoutes() {
    }

    static void install(Backend b) {
        // Which transport the K-line screens use: "1" the trade socket (9 -> 10), "2" HTTP ChartRequestBinary.
        b.route("common/jfkline", c -> b.ok(b.data.has("kline") ? b.data.get("kline").getAsString() : "2"));

        // 28-byte request: symbol @0..11, period minutes @12, count @16, start @20, end @24 (seconds);
        // each bar goes back as 24 bytes: open, close, high, low, volume (floats), start second.
        b.route("kline/TradeInfo/ChartRequestBinary", c -> {
            ByteBuffer q = ByteBuffer.wrap(Base64.getDecoder().decode(c.param("b"))).order(ByteOrder.LITTLE_ENDIAN);
            int n = 0;
            while (n < 12 && q.get(n) != 0) {
                n++;
            }
            String symbol = new String(q.array(), 0, n, StandardCharsets.UTF_8);
            long end = q.getInt(24) == 0 ? System.currentTimeMillis() / 1000 : q.getInt(24);
            JsonArray list = new JsonArray();
            for (double[] bar : b.socket.candles(symbol, q.getInt(12), q.getInt(16), q.getInt(20), end)) {
                ByteBuffer r = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
                r.putFloat((float) bar[1]).putFloat((float) bar[4]).putFloat((float) bar[2]).putFloat((float) bar[3])
                        .putFloat((float) bar[5]).putInt((int) bar[0]);
                JsonObject o = new JsonObject();
                o.addProperty("b", Base64.getEncoder().encodeToString(r.array()));
                list.add(o);
            }
            return b.json(list);
        });

        // The logged-in account's closed orders and balance records in the time range, a page at a time,
        // with the totals the query screens show.
        b.route("kline/TradeInfo/TradeListRequest", c -> {
            Accounts.Account a = b.socket.byToken(c.header("token"));
            JsonObject o = new JsonObject();
            if (a == null || !a.login.equals(c.header("login"))) {
                o.addProperty("IsSuccess", false);
                o.addProperty("Message", "USER_NOT_LOGGED_IN");
                return b.json(o);
            }
            List<JsonObject> all = b.socket.history(a, b.socket.millis(c.param("StartTime")), b.socket.millis(c.param("EndTime")));
            int index = Integer.parseInt(c.param("PageIndex")), size = Integer.parseInt(c.param("PageSize"));
            double in = 0, out = 0, sl = 0, tp = 0, profit = 0;
            for (JsonObject t : all) {
                double p = t.get("p").getAsDouble();
                if (t.get("c").getAsInt() == 6) {
                    if (p > 0) {
                        in += p;
                    } else {
                        out += p;
                    }
                } else {
                    profit += p;
                    String reason = t.get("n").getAsString();
                    sl += "[sl]".equals(reason) ? p : 0;
                    tp += "[tp]".equals(reason) ? p : 0;
                }
            }
            JsonArray page = new JsonArray();
            for (int i = (index - 1) * size; i >= 0 && i < all.size() && i < index * size; i++) {
                page.add(all.get(i));
            }
            o.addProperty("IsSuccess", true);
            o.addProperty("PageIndex", index);
            o.addProperty("PageSize", size);
            o.addProperty("PageCount", (all.size() + size - 1) / size);
            o.addProperty("TotalCount", all.size());
            o.add("Data", page);
            o.addProperty("in", TradeSocket.round(in, 2));
            o.addProperty("out", TradeSocket.round(out, 2));
            o.addProperty("tsl", TradeSocket.round(sl, 2));
            o.addProperty("tst", TradeSocket.round(tp, 2));
            o.addProperty("tsp", TradeSocket.round(profit, 2));
            return b.json(o);
        });

        // Home page: the latest trades of every account (open "建仓" or closed "平仓"), as the broadcast line shows them.
        b.route("common/appBroadcast", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : b.socket.latest(10)) {
                JsonObject o = new JsonObject();
                o.add("customerAccount", t.get("l"));
                o.add("symbol", t.get("s"));
                o.addProperty("lot", String.valueOf(t.get("v").getAsInt() / 100.0));
                o.addProperty("command", t.get("c").getAsInt() == 0 ? "OP_BUY" : "OP_SELL");
                o.add("openPrice", t.get("f"));
                o.add("closePrice", t.get("u"));
                o.addProperty("profit", String.format("%.2f", t.get("p").getAsDouble()));
                o.addProperty("type", t.get("o").getAsInt() == 1);
                list.add(o);
            }
            return b.ok(list);
        });
        // Home page notice bar: the announcements (type 4) of the message centre's notices.
        b.route("uc/user/notice/publishlist", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : ContentRoutes.content.getAsJsonArray("notices")) {
                if ("4".equals(e.getAsJsonObject().get("type").getAsString())) {
                    JsonObject o = new JsonObject();
                    o.add("id", e.getAsJsonObject().get("id"));
                    o.add("publishcontent", e.getAsJsonObject().get("title"));
                    list.add(o);
                }
            }
            return b.ok(list);
        });
        // Conversion reports of the first launch: the vivo token the app signs its report with, and the
        // activations passed on for OPPO and Baidu.
        b.route("vivo/getToken", c -> b.ok(VIVO_TOKEN));
        b.route("oppo/uploadActiveData", c -> b.ok(true));
        b.route("appUploadConvertData", c -> b.ok(true));

        // Hot symbols for the search page by their Chinese names (the search box maps them back): the most
        // traded first (orders of every account), then the list order.
        b.route("uc/recommend", c -> {
            Map<String, Integer> count = new LinkedHashMap<>();
            Map<String, String> cn = new LinkedHashMap<>();
            for (JsonElement e : b.data.getAsJsonArray("symbols")) {
                count.put(e.getAsJsonObject().get("n").getAsString(), 0);
                cn.put(e.getAsJsonObject().get("n").getAsString(), e.getAsJsonObject().get("r").getAsString());
            }
            for (String s : b.socket.traded()) {
                count.merge(s, 1, Integer::sum);
            }
            List<String> names = new ArrayList<>(count.keySet());
            names.sort((x, y) -> count.get(y) - count.get(x));
            List<String> hot = new ArrayList<>();
            for (String n : names.subList(0, Math.min(6, names.size()))) {
                hot.add(cn.get(n));
            }
            return b.ok(String.join(",", hot));
        });
    }
}
