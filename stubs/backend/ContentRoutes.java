/* Part of the backend stand-in (Backend): the news, school, message and settings endpoints. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in: the endpoints of the content jobs. The CMS (CMS_api, "cms/",
 * ABP replies {result, success, error}) serves the items of stubs/backend/content.json with the
 * paging and filters the requests name, and keeps what the app posts (questions, comments, likes,
 * uploads); BASE_API gives the school tabs, the update check with its download, and feedback; the
 * web pages the app opens are small local pages that call the JS bridge ("android").
 */
public final class ContentRoutes {
    public static final String DATA = "stubs/backend/content.json";
    /** The content state; tests may publish into it (e.g. a new version). */
    public static JsonObject content;
    /** Feedback received: "phone content". */
    public static final List<String> feedback = new ArrayList<>();
    /** Push devices (registerID -> account) and the message ids reported as opened. */
    public static final Map<String, String> pushRegistrations = new ConcurrentHashMap<>();
    public static final List<String> pushOpened = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static final Map<Integer, Set<String>> likes = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(900);
    /** Message ids each user (phone) has opened. */
    public static final Map<String, Set<String>> readNotices = new ConcurrentHashMap<>();

    private ContentRoutes() {
    }

    static void install(Backend b) throws Exception {
        try (Reader in = Files.newBufferedReader(Paths.get(DATA), StandardCharsets.UTF_8)) {
            content = JsonParser.parseReader(in).getAsJsonObject();
        }
        String api = "cms/api/services/app/";
        // 头条：result 为列表
        b.route(api + "HeadlineNews/ViewList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject h : page(arr("headlines"), c)) {
                JsonObject o = copy(h, "id", "title", "publishName", "viewCount");
                o.addProperty("imgLink", cms(b, "img/news" + h.get("id").getAsString() + ".png"));
                o.addProperty("publishTime", time(-h.get("day").getAsInt() * 1440));
                o.addProperty("headlineNewsType", h.get("type").getAsString());
                list.add(o);
            }
            return abp(b, list);
        });
        // 快讯：按页，每页10条；totalPage 为条数（调用方以已载条数与之比较）
        b.route("cms/real-time/flash/query", c -> {
            JsonArray all = arr("flash");
            int p = Math.max(1, Integer.parseInt(c.param("page")));
            JsonArray data = new JsonArray();
            for (int i = (p - 1) * 10; i < Math.min(all.size(), p * 10); i++) {
                JsonObject f = all.get(i).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("datetime", time(-f.get("minutes").getAsInt()));
                o.addProperty("title", f.get("title").getAsString());
                data.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalPage", all.size());
            o.add("data", data);
            return b.json(o);
        });
        // 财经日历：date 当天的数据与事件
        b.route(api + "EconomicCalendar/ViewListWithHoliday", c -> {
            String date = c.param("date");
            JsonObject r = new JsonObject();
            r.add("calendarLst", onDate("calendar", date));
            r.add("eventLst", onDate("events", date));
            return abp(b, r);
        });
        b.route(api + "Strategy/ViewList", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject s : page(arr("strategies"), c)) {
                JsonObject o = copy(s, "id", "title", "content", "lecturerName", "lecturerLevel", "viewCount");
                o.addProperty("publishTime", time(-s.get("day").getAsInt() * 1440));
                o.addProperty("lecturerAvatarUrl", cms(b, "img/lecturer.png"));
                o.addProperty("iconUrl", cms(b, "img/strategy" + s.get("id").getAsString() + ".png"));
                items.add(o);
            }
            return abp(b, paged(items, arr("strategies").size()));
        });
        // 观点：点赞按 unionAccount（游客按 onlyOne）记一次
        b.route(api + "Textcast/GetStandpointViewListByPaged", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject v : page(arr("viewpoints"), c)) {
                items.add(viewpoint(b, v, who(c)));
            }
            return abp(b, paged(items, arr("viewpoints").size()));
        });
        b.route(api + "Textcast/GetIndex", c -> {
            JsonArray list = new JsonArray();
            if (arr("viewpoints").size() > 0) {
                JsonObject v = viewpoint(b, arr("viewpoints").get(0).getAsJsonObject(), who(c));
                v.addProperty("name", v.get("lecturerName").getAsString());
                v.addProperty("iconLink", v.get("lecturerImgUrl").getAsString());
                v.addProperty("originContent", "");
                v.addProperty("canQuestion", "false");
                v.add("child", new JsonArray());
                list.add(v);
            }
            return abp(b, list);
        });
        b.route(api + "Textcast/Encourage", c -> {
            JsonObject v = find(arr("viewpoints"), c.param("id"));
            if (v == null) {
                return abpError(b, "观点不存在");
            }
            if (!likes.computeIfAbsent(v.get("id").getAsInt(), k -> ConcurrentHashMap.newKeySet()).add(who(c))) {
                return abpError(b, "您已经点过赞了");
            }
            return abp(b, null);
        });
        b.route(api + "Textcast/AskStandpoint", c -> {
            JsonObject v = find(arr("viewpoints"), c.param("id"));
            if (v == null || blank(c.param("content"))) {
                return abpError(b, v == null ? "观点不存在" : "提问内容不能为空");
            }
            JsonObject q = question(c.param("unionAccount"), c.param("content"), new JsonArray());
            q.addProperty("standpoint", v.get("id").getAsInt());
            return abp(b, q.get("id").getAsInt());
        });
        b.route(api + "Textcast/CreateFreeQuestion", c -> {
            if (blank(c.param("content"))) {
                return abpError(b, "提问内容不能为空");
            }
            JsonArray imgs = c.param("imgUrls") == null ? new JsonArray() : JsonParser.parseString(c.param("imgUrls")).getAsJsonArray();
            return abp(b, question(c.param("unionAccount"), c.param("content"), imgs).get("id").getAsInt());
        });
        // isAsk=true：本账号的提问（我的提问）；false：全部问答
        b.route(api + "Textcast/GetCommitListByPaged", c -> {
            String account = String.valueOf(c.param("unionAccount"));
            boolean mine = "true".equals(c.param("isAsk"));
            JsonArray all = new JsonArray();
            for (int i = arr("questions").size() - 1; i >= 0; i--) {
                JsonObject q = arr("questions").get(i).getAsJsonObject();
                if (!mine || (!account.isEmpty() && account.equals(q.get("account").getAsString()))) {
                    all.add(q);
                }
            }
            JsonArray items = new JsonArray();
            for (JsonObject q : page(all, c)) {
                JsonObject o = copy(q, "id", "content", "name");
                JsonObject v = find(arr("viewpoints"), q.get("standpoint").getAsString());
                o.addProperty("originContent", v == null ? "" : v.get("content").getAsString());
                o.addProperty("timeDescribe", time(-q.get("minutes").getAsInt()));
                o.addProperty("canQuestion", String.valueOf(!account.isEmpty() && account.equals(q.get("account").getAsString())));
                o.addProperty("iconLink", cms(b, "img/head.png"));
                JsonArray imgs = new JsonArray();
                for (JsonElement e : q.getAsJsonArray("imgs")) {
                    imgs.add(e.getAsString().startsWith("http") ? e.getAsString() : cms(b, e.getAsString()));
                }
                o.add("imgUrls", imgs);
                JsonArray child = new JsonArray();
                int n = 0;
                for (JsonElement e : q.getAsJsonArray("child")) {
                    JsonObject ch = copy(e.getAsJsonObject(), "name", "content", "commitType");
                    ch.addProperty("id", ++n);
                    ch.addProperty("timeScribe", time(-e.getAsJsonObject().get("minutes").getAsInt()));
                    child.add(ch);
                }
                o.add("child", child);
                items.add(o);
            }
            return abp(b, paged(items, all.size()));
        });
        b.route(api + "Textcast/Commit", c -> {
            JsonObject q = find(arr("questions"), c.param("id"));
            if (q == null || blank(c.param("content"))) {
                return abpError(b, q == null ? "问题不存在" : "回复内容不能为空");
            }
            JsonObject ch = new JsonObject();
            ch.addProperty("name", String.valueOf(c.param("name")));
            ch.addProperty("content", c.param("content"));
            ch.addProperty("commitType", "追问");
            ch.addProperty("minutes", 0);
            q.getAsJsonArray("child").add(ch);
            return abp(b, null);
        });
        // 上传：multipart 的 file 须为图片（PNG/JPEG/GIF）
        b.route("cms/File/Upload", c -> {
            byte[] file = filePart(c, "file");
            String ext = file == null ? null : imageType(file);
            JsonObject r = new JsonObject();
            r.addProperty("isSuccess", ext != null);
            if (ext == null) {
                r.addProperty("msg", file == null || file.length == 0 ? "请选择要上传的文件" : "只能上传图片文件");
            } else {
                String name = UUID.randomUUID().toString().replace("-", "") + "." + ext;
                uploads.put(name, file);
                r.addProperty("returnUrl", cms(b, "upload/" + name));
            }
            return abp(b, r);
        });
        b.route("cms/upload/*", c -> {
            byte[] f = uploads.get(c.path.substring("cms/upload/".length()));
            return f == null ? null : new Backend.Reply(200, "image/" + imageType(f), f);
        });
        b.route("cms/img/*", c -> png(320, 180));
        b.route(api + "Banner/Banners", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("banners")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(c.param("type"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("imgUrl", cms(b, e.getAsJsonObject().get("img").getAsString()));
                    list.add(o);
                }
            }
            return abp(b, list);
        });
        b.route(api + "CustomType/GetAllTypeViewDto", c -> abp(b, byKey("knowledgeTypes", c.param("type"))));
        b.route(api + "Knowledge/ViewList", c -> {
            JsonArray all = filter(arr("knowledge"), "type", c.param("type"));
            JsonArray items = new JsonArray();
            for (JsonObject k : page(all, c)) {
                items.add(copy(k, "id", "title", "content"));
            }
            return abp(b, paged(items, all.size()));
        });
        b.route(api + "VideoArea/GetVideoTypeList", c -> abp(b, byKey("videoTypes", c.param("type"))));
        b.route(api + "VideoArea/GetAllTags", c -> {
            JsonArray tags = new JsonArray();
            for (JsonElement e : filter(arr("videos"), "typeId", c.param("TypeId"))) {
                if (!tags.contains(e.getAsJsonObject().get("tag"))) {
                    tags.add(e.getAsJsonObject().get("tag"));
                }
            }
            return abp(b, tags);
        });
        b.route(api + "VideoArea/ViewList", c -> {
            JsonArray all = filter(filter(arr("videos"), "typeId", c.param("TypeId")), "tag", c.param("Tag"));
            JsonArray list = new JsonArray();
            for (JsonObject v : page(all, c)) {
                if ("true".equals(c.param("IsCore")) && !v.get("core").getAsBoolean()) {
                    continue;
                }
                JsonObject o = copy(v, "id", "title", "content");
                o.addProperty("imgCover", cms(b, v.get("img").getAsString()));
                o.addProperty("videoUrl", cms(b, v.get("video").getAsString()));
                o.addProperty("creationTime", time(-v.get("day").getAsInt() * 1440));
                list.add(o);
            }
            return abp(b, list);
        });
        b.route(api + "DownloadFile/ViewList", c -> {
            JsonArray all = filter(arr("downloads"), "name", c.param("Name"));
            JsonArray items = new JsonArray();
            for (JsonObject d : page(all, c)) {
                JsonObject o = copy(d, "id", "title", "fileTypeName", "range");
                o.addProperty("fileUrl", cms(b, d.get("file").getAsString()));
                items.add(o);
            }
            return abp(b, paged(items, all.size()));
        });
        b.route("cms/files/*", c -> find(arr("downloads"), "file", c.path.substring(4)) == null ? null
                : new Backend.Reply(200, "application/pdf", ("%PDF-1.4\n% " + c.path + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8)));
        b.route(api + "ImgContent/ViewByPaged", c -> {
            JsonArray all = filter(arr("biographies"), "enabled", c.param("IsEnabled"));
            JsonArray items = new JsonArray();
            for (JsonObject g : page(all, c)) {
                JsonObject o = copy(g, "id");
                o.addProperty("iconUrl", cms(b, g.get("img").getAsString()));
                items.add(o);
            }
            return abp(b, paged(items, all.size()));
        });

        b.route(api + "ImgContent/View", c -> {
            JsonObject g = find(arr("biographies"), String.valueOf(c.param("id")));
            return g == null ? abpError(b, "内容不存在") : abp(b, copy(g, "id", "title", "content"));
        });

        // BASE_API：学院栏目
        b.route("college/list", c -> {
            JsonElement list = content.getAsJsonObject("colleges").get(String.valueOf(c.param("type")));
            return list == null ? b.fail(1, "栏目不存在") : b.ok(list);
        });
        // 版本检查：有比 versionNo 新的版本才给 Data，channelNo 为渠道号去掉 "JF_"
        b.route("common/updateAppVersion", c -> {
            JsonObject v = content.getAsJsonObject("version");
            if (newer(v.get("versionNo").getAsString(), String.valueOf(c.param("versionNo"))) <= 0) {
                return b.ok("");
            }
            JsonObject o = copy(v, "versionNo", "description", "updateWay");
            o.addProperty("channelNo", String.valueOf(c.param("channelNo")).replaceFirst("^JF_", ""));
            return b.ok(o);
        });
        b.route("download/*", c -> c.path.matches("download/JF_\\w+\\.apk")
                ? new Backend.Reply(200, "application/vnd.android.package-archive",
                ("PK apk " + content.getAsJsonObject("version").get("versionNo").getAsString() + " " + c.path).getBytes(StandardCharsets.UTF_8))
                : null);
        b.route("uc/api/servicecenter/advise", c -> {
            Accounts.User u = b.accounts.byToken(c.header("token"));
            if (u == null) {
                return b.fail(1, "请先登录");
            }
            if (blank(c.param("content"))) {
                return b.fail(1, "反馈内容不能为空");
            }
            feedback.add(u.phone + " " + c.param("content"));
            return b.ok("提交成功");
        });
        // 极光：设备注册与消息回执
        b.route("common/getRegisterid", c -> {
            pushRegistrations.put(String.valueOf(c.param("registerID")), String.valueOf(c.param("account")));
            return b.ok(pushRegistrations.size());
        });
        b.route("common/getMsgid", c -> {
            pushOpened.add(c.param("msgid"));
            return b.ok(pushOpened.size());
        });
        // 消息中心：type 4 公告（所有人）、5 交易消息、6 系统消息（发给 to 的用户）；pageNo 从1起
        b.route("uc/user/notice/list", c -> {
            Accounts.User u = b.accounts.byToken(c.header("token"));
            if (u == null) {
                return b.fail(-1, "请重新登录");
            }
            List<JsonObject> all = notices(u, c.param("type"));
            int size = Integer.parseInt(c.param("pageSize")), no = Integer.parseInt(c.param("pageNo"));
            JsonObject d = new JsonObject();
            d.addProperty("count", all.size());
            d.add("list", b.gson.toJsonTree(all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size))));
            return b.ok(d);
        });
        // 未读数（我的页角标）：该类型中用户尚未打开的消息
        AccountRoutes.user(b, "uc/user/notice/isNotRead", (c, u) ->
                b.ok(String.valueOf(notices(u, c.param("type")).stream().filter(n -> "0".equals(n.get("isRead").getAsString())).count())));
        // 消息详情网页：打开即记为已读
        b.route("m/messages/detail.html", c -> {
            Accounts.User u = b.accounts.byToken(c.param("token"));
            JsonObject n = u == null ? null : find(arr("notices"), "id", String.valueOf(c.param("messageId")));
            String html = n == null ? "<html><body><p>请登录后查看消息</p></body></html>"
                    : "<html><head><title>" + n.get("title").getAsString() + "</title></head><body><h3>" + n.get("title").getAsString() + "</h3><p>"
                    + read(u, n).get("createDate").getAsString() + "</p><p>" + n.get("content").getAsString() + "</p></body></html>";
            return new Backend.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        LiveRoutes.install(b);
        // 本地网页
        for (String page : content.getAsJsonObject("pages").keySet()) {
            b.route(page.substring(0, page.lastIndexOf('/') + 1) + "*", c -> {
                JsonElement html = content.getAsJsonObject("pages").get(c.path);
                return html == null ? null : new Backend.Reply(200, "text/html; charset=utf-8", html.getAsString().getBytes(StandardCharsets.UTF_8));
            });
        }
    }

    private static JsonArray arr(String key) {
        return content.getAsJsonArray(key);
    }

    private static JsonElement byKey(String key, String type) {
        JsonElement e = content.getAsJsonObject(key).get(String.valueOf(type));
        return e == null ? new JsonArray() : e;
    }

    /** Items whose field equals value; all items when value is null or empty. */
    private static JsonArray filter(JsonArray all, String field, String value) {
        if (blank(value)) {
            return all;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    /** SkipCount / MaxResultCount paging (10 when no size is sent). */
    private static List<JsonObject> page(JsonArray all, Backend.Call c) {
        int skip = blank(c.param("SkipCount")) ? 0 : Integer.parseInt(c.param("SkipCount"));
        int max = blank(c.param("MaxResultCount")) ? 10 : Integer.parseInt(c.param("MaxResultCount"));
        List<JsonObject> out = new ArrayList<>();
        for (int i = skip; i < Math.min(all.size(), skip + max); i++) {
            out.add(all.get(i).getAsJsonObject());
        }
        return out;
    }

    private static JsonObject paged(JsonArray items, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", total);
        o.add("items", items);
        return o;
    }

    private static JsonArray onDate(String key, String date) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(key)) {
            JsonObject o = e.getAsJsonObject();
            if (day(o.get("day").getAsInt()).equals(date)) {
                JsonObject c = o.deepCopy();
                c.remove("day");
                out.add(c);
            }
        }
        return out;
    }

    private static JsonObject viewpoint(Backend b, JsonObject v, String who) {
        int id = v.get("id").getAsInt();
        Set<String> liked = likes.getOrDefault(id, java.util.Collections.emptySet());
        JsonObject o = copy(v, "id", "title", "content", "lecturerName", "symbolName");
        o.addProperty("timeDescribe", time(-v.get("minutes").getAsInt()));
        o.addProperty("lecturerImgUrl", cms(b, "img/lecturer.png"));
        o.addProperty("encouragements", String.valueOf(v.get("encouragements").getAsInt() + liked.size()));
        o.addProperty("canEncourage", String.valueOf(!liked.contains(who)));
        JsonArray imgs = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("imgs")) {
            imgs.add(cms(b, e.getAsString()));
        }
        o.add("imgUrls", imgs);
        return o;
    }

    private static JsonObject question(String account, String text, JsonArray imgs) {
        JsonObject q = new JsonObject();
        q.addProperty("id", nextId.incrementAndGet());
        q.addProperty("account", account == null ? "" : account);
        q.addProperty("name", blank(account) ? "游客" : account.replaceAll("^(\\d{3})\\d{4}(\\d+)$", "$1****$2"));
        q.addProperty("content", text);
        q.addProperty("standpoint", 0);
        q.add("imgs", imgs);
        q.addProperty("minutes", 0);
        q.add("child", new JsonArray());
        arr("questions").add(q);
        return q;
    }

    /** The messages of this type for the user: to all, or to the user's phone. */
    private static List<JsonObject> notices(Accounts.User u, String type) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : arr("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("type").getAsString().equals(type) && (n.get("to").getAsString().isEmpty() || n.get("to").getAsString().equals(u.phone))) {
                all.add(notice(u, n));
            }
        }
        return all;
    }

    private static JsonObject notice(Accounts.User u, JsonObject n) {
        JsonObject o = new JsonObject();
        o.add("messageId", n.get("id"));
        o.add("title", n.get("title"));
        o.add("content", n.get("content"));
        o.addProperty("createDate", time(-n.get("minutes").getAsInt()));
        o.addProperty("isRead", readNotices.getOrDefault(u.phone, Set.of()).contains(n.get("id").getAsString()) ? "1" : "0");
        return o;
    }

    private static JsonObject read(Accounts.User u, JsonObject n) {
        readNotices.computeIfAbsent(u.phone, k -> ConcurrentHashMap.newKeySet()).add(n.get("id").getAsString());
        return notice(u, n);
    }

    private static String who(Backend.Call c) {
        return blank(c.param("unionAccount")) ? "device:" + c.param("onlyOne") : c.param("unionAccount");
    }

    private static JsonObject find(JsonArray all, String id) {
        return find(all, "id", id);
    }

    private static JsonObject find(JsonArray all, String field, String value) {
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.get(k));
        }
        return o;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Compares dotted versions: positive when a is newer than b. */
    private static int newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String time(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    private static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static String cms(Backend b, String path) {
        return b.base() + "cms/" + path;
    }

    private static Backend.Reply abp(Backend b, Object result) {
        JsonObject o = new JsonObject();
        o.add("result", b.gson.toJsonTree(result));
        o.addProperty("success", true);
        o.add("error", null);
        return b.json(o);
    }

    private static Backend.Reply abpError(Backend b, String message) {
        JsonObject o = new JsonObject();
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        o.addProperty("success", false);
        o.add("error", e);
        return b.json(o);
    }

    /** The bytes of the multipart part of this name, or null. */
    static byte[] filePart(Backend.Call c, String name) {
        String type = String.valueOf(c.header("Content-Type"));
        int i = type.indexOf("boundary=");
        if (i < 0 || c.raw == null) {
            return null;
        }
        String body = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(i + 9))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
                String data = part.substring(head + 4);
                return data.substring(0, Math.max(0, data.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    static String imageType(byte[] f) {
        if (f.length > 8 && (f[0] & 0xff) == 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G') {
            return "png";
        }
        if (f.length > 3 && (f[0] & 0xff) == 0xFF && (f[1] & 0xff) == 0xD8) {
            return "jpeg";
        }
        if (f.length > 6 && f[0] == 'G' && f[1] == 'I' && f[2] == 'F') {
            return "gif";
        }
        return null;
    }

    static Backend.Reply png(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(0x2B4C7E), 0, h, new Color(0xC8A25A)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Backend.Reply(200, "image/png", out.toByteArray());
    }
}
