/* Part of the backend stand-in (Backend): the account, identity and funds endpoints. */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in: the endpoints of the account jobs. Users and trading accounts
 * live in Backend.accounts; BASE_API login hands a token in the "token" header, and the "uc/"
 * endpoints answer Status -1 (log in again) without a live token.
 */
final class AccountRoutes {
    /** Phones whose carrier check passed, until their password is set. */
    private static final java.util.Set<String> NUMBER_CHECKED = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private AccountRoutes() {
    }

    /** Handles a call of a logged-in user. */
    interface UserRoute {
        Backend.Reply answer(Backend.Call call, Accounts.User user) throws Exception;
    }

    static void install(Backend b) {
        Accounts acc = b.accounts;

        // Password login: by phone (signtype 1), email (2) or trading account (0);
        // loginAccountType 1 real, 0 demo.
        b.route("zk/applogin", c -> {
            String key = c.param("account"), pwd = c.param("password");
            Accounts.User u = acc.find(key);
            Accounts.Account byLogin = acc.accounts.get(String.valueOf(key));
            if (u == null) {
                return b.fail(1, "账号不存在");
            }
            boolean real = "1".equals(c.param("loginAccountType"));
            if (byLogin != null ? !byLogin.password.equals(pwd) : !u.password.equals(pwd)) {
                return b.fail(1, "账号或密码错误");
            }
            Accounts.Account a = byLogin != null ? byLogin : real ? u.real : u.demo;
            if (a == null) {
                return b.fail(1, real ? "暂无真实账户" : "暂无体验账户");
            }
            if (a.sleeping) {
                // Status 2: a dormant account; the app offers activation with the user in "result".
                JsonObject o = new JsonObject();
                o.addProperty("IsSuccess", false);
                o.addProperty("Status", "2");
                o.addProperty("Data", "您的账户长期未登录，已转为沉睡账户，请激活后使用");
                JsonObject r = new JsonObject();
                r.addProperty("account", a.login);
                r.addProperty("mobile", u.phone);
                r.addProperty("email", u.email);
                r.addProperty("isBindMoblie", empty(u.phone) ? "0" : "1");
                o.add("result", r);
                return b.json(o);
            }
            u.token = UUID.randomUUID().toString().replace("-", "");
            u.tokens.add(u.token);
            JsonObject d = userData(u);
            d.addProperty("account", a.login);
            Backend.Reply r = b.ok(d);
            r.headers.put("token", u.token);
            return r;
        });
        b.route("validatelogin", c -> acc.find(c.param("mobile")) != null || acc.find(c.param("email")) != null
                ? b.ok("") : b.fail(1, "账号不存在"));
        user(b, "uc/zk/logout", (c, u) -> {
            u.token = null;
            u.tokens.clear();
            return b.ok("退出成功");
        });
        user(b, "uc/user/userinfo/identityInfo", (c, u) -> b.ok(userInfo(u)));

        // Register: check the phone or email is free, captcha appid, send the code, then register.
        b.route("web/zk/validate", c -> free(b, acc, c));
        b.route("web/zk/demo/validate", c -> {
            Accounts.User u = acc.find(to(c));
            return u == null || u.demo == null ? b.ok("") : b.fail(1, "已有体验账户，请直接登录");
        });
        b.route("validateAppId", c -> b.ok("2090000000"));
        b.route("common/overseasReg", c -> b.ok("2"));
        b.route("common/sliderSwitch", c -> b.ok("2"));
        b.route("validateSendcode", c -> {
            if (empty(c.param("ticket")) || empty(c.param("randstr"))) {
                return b.fail(1, "请先完成滑块验证");
            }
            acc.newCode(to(c));
            return b.ok("发送成功");
        });
        // registerType 1: a phone verified by the one-click token (no code); 2 mainland; 3 overseas.
        b.route("web/account/register", c -> {
            String to = to(c);
            if (acc.find(to) != null) {
                return b.fail(1, "该账号已注册");
            }
            if (!"1".equals(c.param("registerType")) && !acc.useCode(to, c.param("code"))) {
                return b.fail(1, "验证码错误");
            }
            if (acc.blacklist.contains(to)) {
                return b.fail(1, "该手机号已被列入黑名单");
            }
            Accounts.User u = acc.addUser(to, c.param("password"));
            u.phone = String.valueOf(c.param("mobile"));
            u.email = String.valueOf(c.param("email"));
            u.identity.put("issueCountry", String.valueOf(c.param("issueCountry")));
            acc.addAccount(u, true, u.password, 0);
            JsonObject d = userData(u);
            d.addProperty("account", u.real.login);
            return b.ok(d);
        });
        b.route("web/zk/demo/reg", c -> {
            String to = to(c);
            if (!acc.useCode(to, c.param("code"))) {
                return b.fail(1, "验证码错误");
            }
            Accounts.User u = acc.find(to);
            if (u == null) {
                u = acc.addUser(to, c.param("password"));
                u.phone = String.valueOf(c.param("mobile"));
                u.email = String.valueOf(c.param("email"));
                u.identity.put("issueCountry", String.valueOf(c.param("issueCountry")));
            } else if (u.demo != null) {
                return b.fail(1, "已有体验账户");
            }
            return b.ok(acc.addAccount(u, false, c.param("password"), 100000).login);
        });

        // Forgot password (by phone code) and change password (logged in, by code).
        b.route("queryPasswordCode", c -> {
            if (acc.find(c.param("mobile")) == null) {
                return b.fail(1, "账号不存在");
            }
            acc.newCode(c.param("mobile"));
            return b.ok("发送成功");
        });
        b.route("checkVerifyCode", c -> acc.hasCode(c.param("mobile"), c.param("code")) ? b.ok("验证成功") : b.fail(1, "验证码错误"));
        b.route("web/account/password", c -> {
            Accounts.User u = acc.find(c.param("mobile"));
            if (u == null || !acc.useCode(c.param("mobile"), c.param("code"))) {
                return b.fail(1, "验证码错误");
            }
            setPassword(u, c.param("newPassword"));
            return b.ok("修改成功");
        });
        user(b, "uc/sendcode", (c, u) -> {
            acc.newCode(empty(c.param("mobile")) ? u.phone : c.param("mobile"));
            return b.ok("发送成功");
        });
        user(b, "uc/user/password/modifypassword", (c, u) -> {
            if (!acc.useCode(u.phone, c.param("code"))) {
                return b.fail(1, "验证码错误");
            }
            setPassword(u, c.param("newPassword"));
            return b.ok("修改成功");
        });
        user(b, "uc/sendcode3", (c, u) -> {
            acc.newCode(u.phone);
            return b.ok("发送成功");
        });
        user(b, "uc/simulator/modify", (c, u) -> {
            if (u.demo == null || !acc.useCode(u.phone, c.param("code"))) {
                return b.fail(1, "验证码错误");
            }
            u.demo.password = c.param("newPassword");
            return b.ok("修改成功");
        });

        // Change phone: the code sent to the old phone, then one sent to the new phone.
        user(b, "uc/switchphone", (c, u) -> acc.useCode(u.phone, c.param("code")) ? b.ok("验证成功") : b.fail(1, "验证码错误"));
        user(b, "uc/bindingphone", (c, u) -> {
            String mobile = c.param("mobile");
            if (acc.find(mobile) != null) {
                return b.fail(1, "该手机号已绑定其他账户");
            }
            if (!acc.useCode(mobile, c.param("code"))) {
                return b.fail(1, "验证码错误");
            }
            acc.users.remove(u.phone);
            u.phone = mobile;
            acc.users.put(mobile, u);
            return b.ok("绑定成功");
        });

        // Binding a trading account to the logged-in user, by its password.
        user(b, "uc/user/bind/realAccount", (c, u) -> bind(b, acc, c, u, true));
        user(b, "uc/user/bind/simulatorAccount", (c, u) -> bind(b, acc, c, u, false));
        b.route("uc/user/bindAccount/infoByMobile", c -> {
            Accounts.User u = acc.find(c.param("mobile"));
            JsonObject d = new JsonObject();
            d.addProperty("account", u == null || u.real == null ? "" : u.real.login);
            return b.ok(d);
        });

        // One-click sign-in: the carrier's token names a phone (Accounts.oneClick). A known phone
        // gets its user; an unknown one gets the phone back (as Data) to set a password for.
        b.route("web/account/loginTokenVerify", c -> {
            String phone = acc.oneClick.remove(String.valueOf(c.param("loginToken")));
            if (phone == null) {
                return b.fail(1, "登录令牌无效");
            }
            Accounts.User u = acc.find(phone);
            return u == null ? b.ok(phone) : b.ok(userData(u));
        });

        // Settings' change password once the carrier's token (Accounts.oneClick) confirms the user's
        // own phone: numberVerify checks it, then queryPassword2 sets the new password.
        user(b, "numberVerify", (c, u) -> {
            if (!u.phone.equals(acc.oneClick.remove(String.valueOf(c.param("loginToken")))) || !u.phone.equals(c.param("mobile"))) {
                return b.fail(1, "本机号码校验失败");
            }
            NUMBER_CHECKED.add(u.phone);
            return b.ok("校验通过");
        });
        user(b, "queryPassword2", (c, u) -> {
            if (!NUMBER_CHECKED.remove(u.phone)) {
                return b.fail(1, "请先校验本机号码");
            }
            setPassword(u, c.param("newPassword"));
            return b.ok("修改成功");
        });

        // A demo user upgrading to real: a real account with the user's password, then bound.
        user(b, "uc/user/activation/realAccount", (c, u) -> {
            if (u.real != null) {
                return b.fail(1, "已有真实账户");
            }
            putAll(u.identity, c, "issueCountry", "name", "credentialsNum", "credentialsType");
            return b.ok(acc.addAccount(u, true, u.password, 0).login);
        });
        // A sleeping (dormant) account activated by a code sent to its phone or email.
        b.route("realAccount", c -> {
            Accounts.Account a = acc.accounts.get(String.valueOf(c.param("account")));
            if (a == null || !acc.useCode(to(c), c.param("code"))) {
                return b.fail(1, "验证码错误");
            }
            a.sleeping = false;
            JsonObject d = new JsonObject();
            d.addProperty("account", a.login);
            d.addProperty("pwd", a.password);
            return b.ok(d);
        });

        // Personal data: nickname and avatar; the avatar file goes to the OSS stand-in below.
        user(b, "uc/user/userinfo/avatorSubmit", (c, u) -> {
            if (!empty(c.param("avator"))) {
                u.avatar = oss(b) + "avatar/" + c.param("avator");
            }
            if (!empty(c.param("nickName"))) {
                u.nick = c.param("nickName");
            }
            return b.ok("修改成功");
        });
        user(b, "common/ossEndpoint", (c, u) -> {
            JsonObject d = new JsonObject();
            d.addProperty("accessKeyId", "standin");
            d.addProperty("accessKeySecret", u.token);
            d.addProperty("endpoint", oss(b));
            d.addProperty("endpointRead", oss(b));
            d.addProperty("bucketName", "oss");
            d.addProperty("file", "avatar/");
            return b.ok(d);
        });
        // OSS object under the bucket's own domain (the SDK puts no bucket in the path for a host
        // that is neither an OSS region host nor an IP): PUT stores, GET reads back.
        b.route("avatar/*", c -> {
            if ("PUT".equals(c.method)) {
                acc.files.put(c.path, c.raw);
                Backend.Reply r = new Backend.Reply(200, "text/plain", new byte[0]);
                // The ETag is the hex hash code of the bytes, where OSS answers a plain PUT with
                // the MD5 of the object, so anything that compares the ETag with an MD5 sees a
                // mismatch here.
                r.headers.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(c.raw)) + "\"");
                r.headers.put("x-oss-request-id", UUID.randomUUID().toString());
                return r;
            }
            byte[] f = acc.files.get(c.path);
            return f == null ? null : new Backend.Reply(200, "image/jpeg", f);
        });

        // Identity: basic (name + number), high (with images), overseas and manual; state for deposit.
        user(b, "uc/user/userinfo/identityInfoSubmitI", (c, u) -> {
            if (empty(c.param("name")) || empty(c.param("credentialsNum"))) {
                return b.fail(1, "请填写姓名和证件号码");
            }
            if ("1".equals(c.param("issueCountry")) && "1".equals(c.param("credentialsType")) && !idNumber(c.param("credentialsNum"))) {
                return b.fail(1, "身份证号码格式不正确");
            }
            putAll(u.identity, c, "credentialsStatus", "idcardFrontimg", "idcardWrongimg", "passPortImg", "issueCountry",
                    "name", "credentialsType", "credentialsNum", "noCardReason", "authenticationMethod");
            // Basic (1) passes at once; submissions with images (2 high, 3 manual) wait for review,
            // unless the app reports its OCR check failed (credentialsStatus 3).
            u.identity.put("approvalStatus", "1".equals(c.param("authenticationMethod")) ? "0" : "3".equals(c.param("credentialsStatus")) ? "3" : "1");
            return b.ok("提交成功");
        });
        user(b, "uc/user/userinfo/identityOcrNoPass", (c, u) -> {
            u.identity.put("approvalStatus", "3");
            return b.ok("");
        });
        user(b, "uc/user/userinfo/identityState", (c, u) -> {
            JsonObject d = new JsonObject();
            d.addProperty("authenticationMethod", Integer.parseInt(u.identity.getOrDefault("authenticationMethod", "0")));
            return b.ok(d);
        });
        // OCR stand-in (javaUrl.OCR_API, an outside service): it reads the card from a QR code in
        // the picture holding the side (1 front, 2 back), name and number as JSON; a picture
        // without one is "not recognised", so the app takes its own rejected path.
        b.route("api/c9", c -> {
            JsonObject o = new JsonObject();
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(c.param("image"))));
                int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
                BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)));
                o.add("result", JsonParser.parseString(new QRCodeReader().decode(bits).getText()).getAsJsonObject());
                o.addProperty("error_code", 0);
            } catch (Exception e) {
                o.addProperty("error_code", empty(c.param("image")) ? 10001 : 10002);
                o.addProperty("reason", empty(c.param("image")) ? "请上传证件图片" : "无法识别证件信息，请上传清晰的证件照片");
            }
            return b.json(o);
        });
        // The recharge page (Upay_url), an outside web app: here a plain page, probed by DetectionURL
        // and then opened with the token after "#".
        b.route("pay/", c -> new Backend.Reply(200, "text/html; charset=utf-8",
                "<html><head><title>入金</title></head><body><h1>入金</h1></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        // Bank card: the bank by card BIN, the address tree, then the card itself.
        b.route("uc/bank/matchingBank", c -> {
            String bin = String.valueOf(c.param("cardBin"));
            for (String[] bank : BANKS) {
                if (bin.startsWith(bank[2])) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bankId", bank[0]);
                    o.addProperty("bankName", bank[1]);
                    return b.ok(Collections.singletonList(o));
                }
            }
            return b.fail(1, "未匹配到开户行");
        });
        b.route("common/getAddress", c -> b.ok(b.data.get("addresses")));
        user(b, "uc/user/bank/add", (c, u) -> {
            if (empty(c.param("bankCardNo")) || empty(c.param("bankId"))) {
                return b.fail(1, "请填写银行卡信息");
            }
            putAll(u.bank, c, "bankCardNo", "bankId", "countryId", "provinceId", "cityId", "subBankName", "mobile");
            return b.ok("绑定成功");
        });

        // Rates (deposit and the rate page), the My page's points, secretary and email.
        b.route("uc/deposit/getRate", c -> b.ok(b.data.getAsJsonArray("rates").get(0)));
        b.route("common/getRate", c -> b.ok(b.data.getAsJsonArray("rates")));
        user(b, "uc/userGrantsPoint/availableGrantsPoint", (c, u) -> {
            JsonObject d = new JsonObject();
            d.addProperty("sumPoint", String.format("%.2f", u.points));
            return b.ok(d);
        });
        user(b, "uc/userPoint/ucPointsUpgrade", (c, u) -> u.real == null || u.points <= 0 ? b.fail(1, "暂无可转正积分") : b.ok(upgrade(u)));
        user(b, "uc/user/userinfo/getSecretaryInfo", (c, u) -> b.ok(b.data.get("secretary")));
        user(b, "uc/user/userinfo/bindEmail", (c, u) -> {
            if (acc.find(c.param("email")) != null) {
                return b.fail(1, "该邮箱已绑定其他账户");
            }
            u.email = c.param("email");
            acc.newCode(u.email);
            return b.ok("邮件已发送");
        });
    }

    /** The OSS endpoint: this stand-in by host name, as a domain bound to the bucket. */
    private static String oss(Backend b) {
        return b.base().replace("127.0.0.1", "localhost");
    }

    /** Turns the user's points into balance of the real account. */
    private static String upgrade(Accounts.User u) {
        u.real.balance += u.points;
        u.points = 0;
        return "升级成功";
    }

    /** Bank id, name and the card BIN prefix it issues. */
    private static final String[][] BANKS = {{"1", "中国工商银行", "622202"}, {"2", "中国建设银行", "621700"},
            {"3", "中国银行", "621661"}, {"4", "招商银行", "622588"}};

    private static void putAll(java.util.Map<String, String> to, Backend.Call c, String... keys) {
        for (String k : keys) {
            if (c.param(k) != null) {
                to.put(k, c.param(k));
            }
        }
    }

    /** Registers a route that needs the token of a logged-in user. */
    static void user(Backend b, String path, UserRoute route) {
        b.route(path, c -> {
            Accounts.User u = b.accounts.byToken(c.header("token"));
            return u == null ? b.fail(-1, "请重新登录") : route.answer(c, u);
        });
    }

    private static Backend.Reply free(Backend b, Accounts acc, Backend.Call c) {
        return acc.find(to(c)) == null ? b.ok("") : b.fail(1, "该账号已注册，请直接登录");
    }

    private static Backend.Reply bind(Backend b, Accounts acc, Backend.Call c, Accounts.User u, boolean real) {
        Accounts.Account a = acc.accounts.get(String.valueOf(c.param("account")));
        if (a == null || a.real != real || !a.password.equals(c.param("password"))) {
            return b.fail(1, "账号或密码错误");
        }
        if (a.user != u && (real ? a.user.real : a.user.demo) == a) {
            if (real) {
                a.user.real = null;
            } else {
                a.user.demo = null;
            }
        }
        a.user = u;
        if (real) {
            u.real = a;
        } else {
            u.demo = a;
        }
        return b.ok("绑定成功");
    }

    private static void setPassword(Accounts.User u, String pwd) {
        u.password = pwd;
        if (u.real != null) {
            u.real.password = pwd;
        }
    }

    /** Codes go to the mobile, or to the email when no mobile is given (overseas). */
    private static String to(Backend.Call c) {
        return empty(c.param("mobile")) ? c.param("email") : c.param("mobile");
    }

    /** A mainland ID number: 17 digits and the check character their weighted sum gives. */
    private static boolean idNumber(String n) {
        if (n == null || !n.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (n.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(n.charAt(17));
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** LoginBean / RegisterBean Data: the user's phone, email and accounts. */
    private static JsonObject userData(Accounts.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("account", u.real == null ? "" : u.real.login);
        d.addProperty("demoAccount", u.demo == null ? "" : u.demo.login);
        d.addProperty("accountStatus", "1");
        d.addProperty("isFirst", 0);
        d.add("jfUser", jfUser(u));
        return d;
    }

    private static JsonObject jfUser(Accounts.User u) {
        JsonObject j = new JsonObject();
        j.addProperty("mobile", u.phone);
        j.addProperty("email", u.email);
        j.addProperty("account", u.real == null ? "" : u.real.login);
        j.addProperty("simulatorAccount", u.demo == null ? "" : u.demo.login);
        j.addProperty("isBindMoblie", empty(u.phone) ? "0" : "1");
        j.addProperty("isBindEmail", u.emailBound ? "1" : "0");
        j.addProperty("nickName", u.nick);
        j.addProperty("avator", u.avatar);
        j.addProperty("name", u.identity.getOrDefault("name", ""));
        j.addProperty("approvalStatus", u.identity.getOrDefault("approvalStatus", "0"));
        j.addProperty("authenticationMethod", Integer.parseInt(u.identity.getOrDefault("authenticationMethod", "0")));
        j.addProperty("isBankStatus", u.bank.isEmpty() ? "0" : "1");
        j.addProperty("accountStatus", "1");
        JsonObject card = new JsonObject();
        for (String k : new String[]{"issueCountry", "credentialsType", "credentialsNum", "credentialsStatus",
                "idcardFrontimg", "idcardWrongimg", "passPortImg", "noCardReason"}) {
            card.addProperty(k, u.identity.get(k));
        }
        j.add("jfUserBindcard", card);
        return j;
    }

    /** RealUserInfoBean Data. */
    private static JsonObject userInfo(Accounts.User u) {
        JsonObject d = userData(u);
        d.addProperty("simulatorAccount", u.demo == null ? "" : u.demo.login);
        d.addProperty("role", "4");
        d.addProperty("accountLevel", 1);
        d.addProperty("point", "0");
        d.addProperty("totalPoints", "0");
        return d;
    }
}
