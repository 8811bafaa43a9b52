/* Part of the backend stand-in (Backend): the wallet module's server. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in: the wallet's ABP endpoints (replies {result, success, error,
 * unAuthorizedRequest, __abp}). The wallet's line list (AntApiHelper, asked at the stand-in's root)
 * names base + "wallet/", so every wallet path sits under it. Users sign in by phone and SMS code;
 * ads (goods) belong to seeded merchants; an order moves 0 unpaid -> 1 paid -> 3 completed, or 2
 * cancelled; the seller's goods are held while the order is open. Collection QR
 * pictures are kept as uploaded and served back under uploadFiles/images/qrCode/.
 */
public final class WalletRoutes {
    /** The SMS the stand-in has sent: phone -> last code. */
    public static final Map<String, String> SMS = new ConcurrentHashMap<>();

    static final String P = "wallet/api/services/app/";
    static final String[] STATUS = {"待付款", "已付款", "已取消", "已完成"};
    static final String[] CAPITAL = {"", "出金", "入金", "卖出", "买入"};
    /** The pay ways (code, name) an account of each type (1 bank card, 2 WeChat, 3 Alipay) offers. */
    static final String[][] WAYS = {{}, {"YWZ100", "银行卡转账", "YWZ500", "支付宝转银行卡"}, {"YWZ600", "微信转账"},
            {"YWZ200", "支付宝转账", "YWZ300", "支付宝在线支付", "YWZ400", "支付宝商家支付"}};

    static class User {
        int id, auth;
        String phone, nickname, name = "", idCard = "", token;
        double capital, frozen, purchase, sell;
        int txNum;
        final Map<Integer, Pay> pays = new ConcurrentHashMap<>();
        final List<Log> logs = new CopyOnWriteArrayList<>();
    }

    static class Pay {
        int id, type;
        String name, number, bank, branch, qr, phone;
    }

    static class Good {
        int id, goodType;
        User owner;
        double rate, surplus, min, max, volume, successRate;
    }

    static class Order {
        int id, status;
        String code, payCode, time;
        Good good;
        User creator;
        double amount;
        /** Chat lines {userId, message, creationTime}; they come by the order chat's socket. */
        final List<JsonObject> chat = new CopyOnWriteArrayList<>();

        User buyer() {
            return good.goodType == 1 ? creator : good.owner;
        }

        User seller() {
            return good.goodType == 1 ? good.owner : creator;
        }
    }

    static class Log {
        int id, type;
        double money;
        String time, orderCode;
    }

    private final Backend b;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final List<Good> goods = new CopyOnWriteArrayList<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Uploaded pictures by file name. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();

    private WalletRoutes(Backend b) throws Exception {
        this.b = b;
        User a = user("13900000001", "金牛商行");
        pay(a, 1, "张三", "6222020200112233445", "中国工商银行", "深圳分行", "");
        pay(a, 3, "张三", "zhangsan@example.com", "", "", "alipay_a.png");
        // The merchant's uploaded Alipay collection code: a QR of the transfer to its account.
        files.put("alipay_a.png", qr("alipays://platformapi/startapp?appId=09999988&actionType=toAccount&account=zhangsan@example.com"));
        User c = user("13900000002", "白鹭兑换");
        pay(c, 1, "王五", "6217000010002233446", "中国建设银行", "广州分行", "");
        c.capital = 50000;
        good(a, 1, 7.10, 5000, 100, 2000, 1260, 98.5);
        good(c, 1, 7.05, 800, 50, 800, 310, 95.0);
        good(c, 0, 6.90, 3000, 50, 1000, 520, 97.2);
        // The host app's seeded trader, verified, with a bank card and wallet money.
        User u = user("13800138000", "钱包用户");
        u.name = "李四";
        u.idCard = "110101199003074512";
        u.auth = 3;
        pay(u, 1, "李四", "6228480010203040506", "中国农业银行", "北京分行", "");
        log(u, 2, 1000, "");
    }

    static void install(Backend b) throws Exception {
        b.wallet = new WalletRoutes(b);
        b.wallet.routes();
    }

    /** The order chat (WalletChatSocket): the user the wallet gave this enc_auth_token at login, or null. */
    User chatUser(String token) {
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** A line u says in an order's chat, kept for the history; null when u is not one of its parties. */
    JsonObject say(User u, String orderId, String message) {
        Order o = order(orderId, u);
        if (o == null) {
            return null;
        }
        JsonObject m = one("id", String.valueOf(ids.incrementAndGet()));
        m.addProperty("orderId", String.valueOf(o.id));
        m.addProperty("userId", String.valueOf(u.id));
        m.addProperty("targetUserId", String.valueOf((o.creator == u ? o.good.owner : o.creator).id));
        m.addProperty("message", message);
        m.addProperty("creationTime", now());
        m.addProperty("readState", 0);
        o.chat.add(m);
        return m;
    }

    private void routes() {
        // AntApiHelper's line list: the wallet's addresses are tried in order.
        b.route("", c -> b.json(one("Ant_api", Backend.list(b.base() + "wallet/"))));
        b.route(P + "User/GetTcaptchaSetting", c -> ok(one("appId", "2090000000")));
        b.route(P + "User/TcaptchaCheckAndSend", c -> {
            if (empty(c.param("ticket")) || empty(c.param("randstr"))) {
                return fail(0, "图形验证未通过", null);
            }
            String code = String.valueOf(100000 + random.nextInt(900000));
            SMS.put(c.param("mobile"), code);
            JsonObject r = one("code", "200");
            r.addProperty("message", "发送成功");
            r.addProperty("succeeded", true);
            return ok(r);
        });
        b.route("wallet/api/TokenAuth/AuthenticateByPhoneCaptcha", c -> {
            String phone = c.param("phoneNumber");
            if (!c.param("captcha").equals(SMS.get(phone))) {
                return fail(0, "验证码错误", null);
            }
            SMS.remove(phone);
            return ok(signIn(phone));
        });
        // The trading app's door into the wallet (WalletActivity): a wallet token for its logged-in user's phone.
        AccountRoutes.user(b, "uc/deposit/web/deposit/antWalletQuickLogin", (c, host) -> b.ok(abp(signIn(host.phone), true)));
        signed(P + "UserInfoManager/GetUserInfo", (c, u) -> ok(info(u)));
        signed(P + "UserExtendDetail/RealNameAuthentication", (c, u) -> {
            if (empty(c.param("name")) || !String.valueOf(c.param("idCard")).matches("\\d{17}[\\dXx]")) {
                return fail(0, "姓名或身份证号有误", null);
            }
            u.name = c.param("name");
            u.idCard = c.param("idCard");
            u.auth = 3;
            return ok(true);
        });

        // Payment accounts: one per type (1 bank card, 2 WeChat, 3 Alipay).
        signed(P + "UserPaymentAccount/CreateUserPaymentAccount", (c, u) -> bind(c, u, false));
        signed(P + "UserPaymentAccount/UpdateUserPaymentAccount", (c, u) -> bind(c, u, true));
        signed(P + "Good/UpdateUserPayAccountStatus", (c, u) -> {
            Pay p = u.pays.remove(Integer.parseInt(c.param("paymenttype")));
            return p == null ? fail(0, "未绑定该收款方式", null) : ok(done("解除绑定成功"));
        });
        signed(P + "Good/GetUserPayAccount", (c, u) -> {
            JsonObject r = new JsonObject();
            r.addProperty("BankCard", u.pays.containsKey(1));
            r.addProperty("WeChat", u.pays.containsKey(2));
            r.addProperty("Alipay", u.pays.containsKey(3));
            return ok(r);
        });
        // The ways a merchant takes money, read from its bound accounts.
        b.route(P + "UserPaymentAccount/GetSupportPayments", c -> {
            JsonArray list = new JsonArray();
            User owner = byId(c.param("userId"));
            for (int type = 1; owner != null && type <= 3; type++) {
                Pay p = owner.pays.get(type);
                for (int i = 0; p != null && i < WAYS[type].length; i += 2) {
                    list.add(way(WAYS[type][i], WAYS[type][i + 1], p));
                }
            }
            return ok(list);
        });
        signed(P + "UserPaymentAccount/GetUserPaymentAccountList", (c, u) -> {
            JsonArray list = new JsonArray();
            User owner = byId(c.param("UserId"));
            for (Pay p : owner == null ? new ArrayList<Pay>() : owner.pays.values()) {
                JsonObject o = payJson(p);
                o.addProperty("isOnlinePay", false);
                list.add(o);
            }
            return ok(list);
        });

        b.route(P + "Good/GetPagedGoodsByUserIdMorePayment", c -> {
            int type = 1 - Integer.parseInt(c.param("GoodType"));
            int way = Integer.parseInt(c.param("PaymentMethod"));
            int limit = c.param("MinimumLimit") == null ? 0 : Integer.parseInt(c.param("MinimumLimit"));
            List<Good> list = new ArrayList<>();
            for (Good g : goods) {
                if (g.goodType == type && g.surplus > 0 && (way == 0 || g.owner.pays.containsKey(way))
                        && (limit == 0 || g.min <= limit && limit <= g.max)) {
                    list.add(g);
                }
            }
            String sort = c.param("SortOrder");
            if ("4".equals(sort)) {
                list.sort(Comparator.comparingDouble((Good g) -> g.surplus).reversed());
            } else if ("1".equals(sort)) {
                list.sort(Comparator.comparingDouble((Good g) -> g.volume).reversed());
            } else if ("2".equals(sort)) {
                list.sort(Comparator.comparingDouble((Good g) -> g.successRate).reversed());
            }
            JsonArray items = new JsonArray();
            for (Good g : list) {
                items.add(goodJson(g));
            }
            return ok(page(items));
        });

        // settingType 1: cancels a day that stop buying; 2: minutes to pay.
        b.route(P + "Order/GetCloseOrderNum", c -> ok("1".equals(c.param("settingType")) ? 5 : 15));
        signed(P + "Order/CreateOrderMorePayment", (c, u) -> {
            Good g = null;
            for (Good x : goods) {
                if (String.valueOf(x.id).equals(c.param("goodId"))) {
                    g = x;
                }
            }
            double amount = Double.parseDouble(c.param("orderMjMoney"));
            for (Order o : orders.values()) {
                if (o.creator == u && o.status == 0 && o.good.goodType == 1 && g.goodType == 1) {
                    return fail(1, "您当前还有未处理的订单", String.valueOf(o.id));
                }
                if (o.creator == u && (o.status == 0 || o.status == 1) && o.good.goodType == 0 && g.goodType == 0) {
                    return fail(4, "您当前还有未完成的出售订单", String.valueOf(o.id));
                }
            }
            if (amount < g.min || amount > g.max || amount > g.surplus) {
                return fail(0, "数量超出限额", null);
            }
            if (g.goodType == 1 && !ways(g.owner).contains(c.param("payCode"))) {
                return fail(3, "该支付方式已不可用", null);
            }
            if (g.goodType == 0 && amount > u.capital) {
                return fail(0, "可用余额不足", null);
            }
            Order o = new Order();
            o.id = ids.incrementAndGet();
            o.code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
            o.good = g;
            o.creator = u;
            o.amount = amount;
            o.payCode = g.goodType == 1 ? c.param("payCode") : "";
            o.time = now();
            g.surplus -= amount;
            if (g.goodType == 0) {
                u.capital -= amount;
                u.frozen += amount;
            }
            orders.put(String.valueOf(o.id), o);
            JsonObject r = one("id", String.valueOf(o.id));
            r.addProperty("orderCode", o.code);
            return ok(r);
        });
        signed(P + "Order/GetOrderDetail", (c, u) -> {
            Order o = order(c.param("OrderId"), u);
            return o == null ? fail(0, "订单不存在", null) : ok(orderJson(o));
        });
        signed(P + "Order/GetPagedOrdersByUid", (c, u) -> {
            String status = c.param("OrderStatus");
            boolean buy = "0".equals(c.param("OrderType"));
            List<Order> list = new ArrayList<>(orders.values());
            list.sort(Comparator.comparingInt((Order o) -> o.id).reversed());
            JsonArray items = new JsonArray();
            for (Order o : list) {
                if ((buy ? o.buyer() : o.seller()) == u && (empty(status) || status.equals(String.valueOf(o.status)))) {
                    items.add(orderJson(o));
                }
            }
            JsonObject r = page(items);
            r.addProperty("totalCount", String.valueOf(items.size()));
            return ok(r);
        });
        // Cancel (orderStatus 2): the buyer, while the order is unpaid or paid; goods go back.
        signed(P + "Order/UpdateOrderStatus", (c, u) -> {
            Order o = order(c.param("orderId"), u);
            if (o == null || o.buyer() != u || o.status > 1 || !"2".equals(c.param("orderStatus"))) {
                return fail(0, "订单当前状态无法取消", null);
            }
            o.status = 2;
            o.good.surplus += o.amount;
            if (o.good.goodType == 0) {
                o.seller().capital += o.amount;
                o.seller().frozen -= o.amount;
            }
            return ok(true);
        });
        // The buyer reports paying (0 -> 1); the seller confirms receipt and releases (1 -> 3).
        signed(P + "Order/TransactionConfirmation", (c, u) -> {
            Order o = order(c.param("orderId"), u);
            if (o != null && o.buyer() == u && o.status == 0) {
                o.status = 1;
                return ok(true);
            }
            if (o != null && o.seller() == u && o.status == 1) {
                o.status = 3;
                User buyer = o.buyer(), seller = o.seller();
                if (o.good.goodType == 0) {
                    seller.frozen -= o.amount;
                }
                buyer.capital += o.amount;
                buyer.purchase += o.amount;
                seller.sell += o.amount;
                buyer.txNum++;
                seller.txNum++;
                o.good.volume += o.amount;
                log(buyer, 4, o.amount, o.code);
                log(seller, 3, -o.amount, o.code);
                return ok(true);
            }
            return fail(0, "订单当前状态无法确认", null);
        });
        b.route(P + "Configuration/AliPayIsNeedPrompts", c -> ok(false));
        // Online pay: YWZ300 opens the cashier page, YWZ400 posts a form to it; YWZ500 the Alipay
        // app's transfer-to-card page for the seller's card.
        signed(P + "AlipayBusiness/GetUrlMorePayment", (c, u) -> {
            Order o = unpaid(c.param("orderCode"));
            if (o == null || o.buyer() != u) {
                return fail(0, "订单不存在或已支付", null);
            }
            if ("YWZ300".equals(o.payCode)) {
                return ok(one("url", b.base() + "wallet/pay?orderCode=" + o.code));
            }
            if ("YWZ400".equals(o.payCode)) {
                JsonObject model = one("formUrl", b.base() + "wallet/pay");
                model.add("params", one("orderCode", o.code));
                return ok(one("model", model));
            }
            Pay card = o.seller().pays.get(1);
            return card == null ? fail(0, "订单不存在或已支付", null)
                    : ok(one("url", "alipays://platformapi/startapp?appId=09999988&actionType=toCard&sourceId=bill"
                    + "&cardNo=" + card.number + "&bankAccount=" + card.name + "&money=" + String.format("%.2f", rmb(o))
                    + "&amount=" + String.format("%.2f", rmb(o)) + "&bankMark=" + o.code));
        });
        // The cashier page of an unpaid order: paying there marks it paid, as the pay channel tells the wallet.
        b.route("wallet/pay", c -> {
            Order o = unpaid(c.param("orderCode"));
            String body = o == null ? "订单不存在或已支付" : "1".equals(c.param("pay")) ? "支付成功"
                    : String.format("%s 收款 ¥%.2f<form method='post'><input type='hidden' name='orderCode' value='%s'/>"
                    + "<input type='hidden' name='pay' value='1'/><button>确认付款</button></form>", o.seller().nickname, rmb(o), o.code);
            if (o != null && "1".equals(c.param("pay"))) {
                o.status = 1;
            }
            return new Backend.Reply(200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });
        // A collection QR picture (multipart UserFile), kept under a new name the wallet binds and loads back.
        signed("wallet/api/FileUpload/UploadImage", (c, u) -> {
            byte[] file = ContentRoutes.filePart(c, "UserFile");
            String ext = file == null ? null : ContentRoutes.imageType(file);
            if (ext == null) {
                return fail(0, "请上传图片文件", null);
            }
            String name = UUID.randomUUID().toString().replace("-", "") + "." + ext;
            files.put(name, file);
            return ok(name);
        });
        b.route("wallet/uploadFiles/images/qrCode/*", c -> {
            byte[] f = files.get(c.path.substring(c.path.lastIndexOf('/') + 1));
            return f == null ? null : new Backend.Reply(200, "image/" + ContentRoutes.imageType(f), f);
        });
        // The pay ways' icons (named code + ".png"): a plain picture each.
        b.route("wallet/uploadFiles/images/icon/*", c -> c.path.matches(".*/YWZ\\d00\\.png") ? ContentRoutes.png(48, 48) : null);
        signed(P + "Chat/GetUserChatMessages", (c, u) -> {
            Order o = order(c.param("OrderId"), u);
            JsonArray items = new JsonArray();
            for (JsonObject m : o == null ? new ArrayList<JsonObject>() : o.chat) {
                JsonObject i = m.deepCopy();
                i.addProperty("side", i.get("userId").getAsString().equals(String.valueOf(u.id)) ? 1 : 2);
                items.add(i);
            }
            return ok(page(items));
        });

        // Money: the user's trading accounts (shared with the host app's accounts by phone).
        signed(P + "CapitalDetail/FindAccountInfo", (c, u) -> {
            JsonArray list = new JsonArray();
            Accounts.User host = b.accounts.users.get(u.phone);
            if (host != null && host.real != null) {
                JsonObject a = one("account", host.real.login);
                a.addProperty("platForm", "Pelnevik");
                a.addProperty("platFormValue", 1);
                list.add(a);
            }
            return ok(list);
        });
        signed(P + "CapitalDetail/Recharge", (c, u) -> {
            Accounts.Account a = b.accounts.accounts.get(String.valueOf(c.param("account")));
            double money = Double.parseDouble(c.param("money"));
            if (a == null || a.user == null || !u.phone.equals(a.user.phone)) {
                return fail(0, "交易账号不存在", null);
            }
            if (money <= 0 || money > u.capital) {
                return fail(0, "可用余额不足", null);
            }
            u.capital -= money;
            a.balance += money;
            log(u, 1, -money, a.login);
            return ok(true);
        });
        signed(P + "CapitalDetail/GetUserCapitalList", (c, u) -> {
            int type = Integer.parseInt(c.param("CapitalType"));
            String from = c.param("Btime").replace(' ', 'T'), to = c.param("Etime").replace(' ', 'T');
            JsonArray items = new JsonArray();
            double in = 0, out = 0;
            for (int i = u.logs.size() - 1; i >= 0; i--) {
                Log l = u.logs.get(i);
                if ((type == 0 || type == l.type) && l.time.compareTo(from) >= 0 && l.time.compareTo(to) <= 0) {
                    JsonObject o = one("id", l.id);
                    o.addProperty("sourceType", l.type);
                    o.addProperty("capitalTypeName", CAPITAL[l.type]);
                    o.addProperty("createTime", l.time);
                    o.addProperty("detailMoney", l.money);
                    items.add(o);
                    in += Math.max(l.money, 0);
                    out -= Math.min(l.money, 0);
                }
            }
            JsonObject total = one("inComeCounts", String.format("%.2f", in));
            total.addProperty("outComeCounts", String.format("%.2f", out));
            JsonObject r = new JsonObject();
            r.add("capitalDetailTotal", total);
            r.add("lists", page(items));
            return ok(r);
        });
        signed(P + "CapitalDetail/GetUserCapitailDetail", (c, u) -> {
            for (Log l : u.logs) {
                if (String.valueOf(l.id).equals(c.param("id"))) {
                    JsonObject r = one("capitalResult", "成功");
                    r.addProperty("capitalType", CAPITAL[l.type]);
                    r.addProperty("money", Math.abs(l.money));
                    r.addProperty("createTime", l.time);
                    r.addProperty("orderNumber", l.orderCode);
                    return ok(r);
                }
            }
            return fail(0, "记录不存在", null);
        });
        b.route(P + "AppProfile/GetApplicationInfo", c -> ok(one("mobileAppVersion", "1.0.0")));
    }

    interface Signed {
        Backend.Reply answer(Backend.Call call, User user) throws Exception;
    }

    /** A route for a signed-in user (Authorization: Bearer token). */
    private void signed(String path, Signed route) {
        b.route(path, c -> {
            // The scheme must be written exactly "Bearer " here, while ASP.NET Core's JWT bearer
            // handler accepts it in any letter case.
            String auth = String.valueOf(c.header("Authorization"));
            for (User u : users.values()) {
                if (u.token != null && auth.equals("Bearer " + u.token)) {
                    return route.answer(c, u);
                }
            }
            JsonObject o = abp(null, false);
            o.add("error", error(0, "当前用户没有登录到系统！", null));
            o.addProperty("unAuthorizedRequest", true);
            return reply(401, o);
        });
    }

    private Backend.Reply bind(Backend.Call c, User u, boolean update) {
        int type = Integer.parseInt(c.param("paymentType"));
        if (empty(c.param("paymentName")) || empty(c.param("paymentAccountNumber"))) {
            return fail(0, "收款信息不完整", null);
        }
        if (update != u.pays.containsKey(type)) {
            return fail(0, update ? "未绑定该收款方式" : "已绑定该收款方式", null);
        }
        pay(u, type, c.param("paymentName"), c.param("paymentAccountNumber"), c.param("branchBankName"),
                c.param("branch"), c.param("qrCode")).phone = c.param("phoneNumber");
        return ok(done(update ? "修改成功" : "绑定成功"));
    }

    /** Signs the user of this phone in (a new user when unknown): the token reply the wallet keeps. */
    private JsonObject signIn(String phone) {
        User u = users.get(phone);
        if (u == null) {
            u = user(phone, "用户" + phone.substring(phone.length() - 4));
        }
        // This token never expires here, whatever expireInSeconds says, and a later sign-in for
        // the same phone replaces it, so the earlier token is refused; a JWT from ABP's token
        // endpoint stays valid until its own expiry, alongside any newer one.
        u.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject r = one("accessToken", u.token);
        r.addProperty("encryptedAccessToken", u.token);
        r.addProperty("expireInSeconds", "86400");
        r.addProperty("userId", String.valueOf(u.id));
        return r;
    }

    private User user(String phone, String nickname) {
        User u = new User();
        u.id = ids.incrementAndGet();
        u.phone = phone;
        u.nickname = nickname;
        users.put(phone, u);
        return u;
    }

    private User byId(String id) {
        for (User u : users.values()) {
            if (String.valueOf(u.id).equals(id)) {
                return u;
            }
        }
        return null;
    }

    private Pay pay(User u, int type, String name, String number, String bank, String branch, String qr) {
        Pay p = new Pay();
        p.id = ids.incrementAndGet();
        p.type = type;
        p.name = name;
        p.number = number;
        p.bank = bank;
        p.branch = branch;
        p.qr = qr;
        u.pays.put(type, p);
        return p;
    }

    private void good(User owner, int type, double rate, double surplus, double min, double max, double volume, double successRate) {
        Good g = new Good();
        g.id = ids.incrementAndGet();
        g.owner = owner;
        g.goodType = type;
        g.rate = rate;
        g.surplus = surplus;
        g.min = min;
        g.max = max;
        g.volume = volume;
        g.successRate = successRate;
        goods.add(g);
    }

    private void log(User u, int type, double money, String orderCode) {
        Log l = new Log();
        l.id = ids.incrementAndGet();
        l.type = type;
        l.money = money;
        l.time = now();
        l.orderCode = orderCode;
        u.logs.add(l);
        if (type == 2) {
            u.capital += money;
        }
    }

    /** The order, for its two parties only. */
    private Order order(String id, User u) {
        Order o = orders.get(String.valueOf(id));
        return o != null && (o.creator == u || o.good.owner == u) ? o : null;
    }

    private List<String> ways(User owner) {
        List<String> codes = new ArrayList<>();
        for (int type : owner.pays.keySet()) {
            for (int i = 0; i < WAYS[type].length; i += 2) {
                codes.add(WAYS[type][i]);
            }
        }
        return codes;
    }

    /** The unpaid order of this code, or null. */
    private Order unpaid(String code) {
        for (Order o : orders.values()) {
            if (o.code.equals(code) && o.status == 0) {
                return o;
            }
        }
        return null;
    }

    /** A QR picture (PNG) of text in UTF-8 (zxing core), black on white. */
    public static byte[] qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static double rmb(Order o) {
        return o.amount * o.good.rate;
    }

    private JsonObject info(User u) {
        JsonObject r = one("id", u.id);
        r.addProperty("name", u.name);
        r.addProperty("nickname", u.nickname);
        r.addProperty("userName", u.phone);
        r.addProperty("phoneNumber", u.phone);
        r.addProperty("idCard", u.idCard);
        r.addProperty("isAuthentication", u.auth);
        r.addProperty("roleName", "Ordinary");
        r.addProperty("capitalTotal", u.capital + u.frozen);
        r.addProperty("availableFunds", u.capital);
        r.addProperty("frozenFunds", u.frozen);
        r.addProperty("transactionsNum", u.txNum);
        r.addProperty("purchaseAmount", u.purchase);
        r.addProperty("sellAmount", u.sell);
        JsonArray pays = new JsonArray();
        for (Pay p : u.pays.values()) {
            JsonObject o = payJson(p);
            o.addProperty("userId", u.id);
            pays.add(o);
        }
        r.add("userPaymentAccount", pays);
        return r;
    }

    private static JsonObject payJson(Pay p) {
        JsonObject o = one("id", p.id);
        o.addProperty("paymentType", p.type);
        o.addProperty("paymentName", p.name);
        o.addProperty("paymentAccountNumber", p.number);
        o.addProperty("branchBankName", p.bank);
        o.addProperty("branch", p.branch);
        o.addProperty("qrCode", p.qr);
        o.addProperty("phoneNumber", p.phone);
        return o;
    }

    private static JsonObject way(String code, String name, Pay p) {
        JsonObject o = one("code", code);
        o.addProperty("name", name);
        o.addProperty("title", "");
        o.addProperty("tips", "");
        o.addProperty("icon", code + ".png");
        o.addProperty("showNumberIsOpen", true);
        o.addProperty("showNumber", "100/500/1000");
        o.add("userPaymentAccount", payJson(p));
        return o;
    }

    private static JsonObject goodJson(Good g) {
        JsonObject o = one("id", String.valueOf(g.id));
        o.addProperty("acceptantId", String.valueOf(g.owner.id));
        o.addProperty("goodName", "USDAP");
        o.addProperty("goodType", g.goodType);
        o.addProperty("nickname", g.owner.nickname);
        o.addProperty("userName", g.owner.phone);
        o.addProperty("exchangeRate", g.rate);
        o.addProperty("surplusMoney", g.surplus);
        o.addProperty("minTransactionMoney", g.min);
        o.addProperty("maxTransactionMoney", g.max);
        o.addProperty("volume", g.volume);
        o.addProperty("successRate", String.valueOf(g.successRate));
        o.addProperty("isBankCard", g.owner.pays.containsKey(1) ? 1 : 0);
        o.addProperty("isWeChat", g.owner.pays.containsKey(2) ? 1 : 0);
        o.addProperty("isAlipay", g.owner.pays.containsKey(3) ? 1 : 0);
        return o;
    }

    private static JsonObject orderJson(Order o) {
        JsonObject r = one("id", String.valueOf(o.id));
        r.addProperty("orderCode", o.code);
        r.addProperty("goodName", "USDAP");
        r.addProperty("orderStatus", o.status);
        r.addProperty("orderStatusName", STATUS[o.status]);
        r.addProperty("orderMjMoney", o.amount);
        r.addProperty("orderRmbMoney", rmb(o));
        r.addProperty("exchangeRate", o.good.rate);
        r.addProperty("createTime", o.time);
        r.addProperty("orderTimeSpan", 15);
        r.addProperty("payCode", o.payCode);
        r.addProperty("acceptantId", String.valueOf(o.good.owner.id));
        r.addProperty("createOrderUid", String.valueOf(o.creator.id));
        r.addProperty("createOrderUname", o.creator.nickname);
        r.addProperty("userNickName", o.good.owner.nickname);
        r.addProperty("userName", o.good.owner.phone);
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
    }

    private static JsonObject done(String message) {
        JsonObject r = one("code", "200");
        r.addProperty("message", message);
        r.addProperty("succeeded", true);
        return r;
    }

    private static JsonObject page(JsonArray items) {
        JsonObject r = one("totalCount", items.size());
        r.add("items", items);
        return r;
    }

    private static JsonObject one(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private JsonObject abp(Object result, boolean success) {
        // No targetUrl field is written, though ABP's AjaxResponse carries one next to these.
        JsonObject o = new JsonObject();
        o.add("result", b.gson.toJsonTree(result));
        o.addProperty("success", success);
        o.addProperty("unAuthorizedRequest", false);
        o.addProperty("__abp", true);
        return o;
    }

    /**
     * ABP's ErrorInfo also has validationErrors, which this error never holds.
     */
    private static JsonObject error(int code, String message, String details) {
        JsonObject e = one("code", code);
        e.addProperty("message", message);
        e.addProperty("details", details);
        return e;
    }

    private Backend.Reply ok(Object result) {
        return reply(200, abp(result, true));
    }

    /** A refused request: HTTP 500 with error {code, message, details}, as ABP answers. */
    private Backend.Reply fail(int code, String message, String details) {
        JsonObject o = abp(null, false);
        o.add("error", error(code, message, details));
        return reply(500, o);
    }

    private Backend.Reply reply(int code, JsonObject o) {
        return new Backend.Reply(code, "application/json; charset=utf-8", b.gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
