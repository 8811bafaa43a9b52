/* Part of the backend stand-in (Backend): the live room's endpoints and its chat socket. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in: the live room (LIVE_BASE "live/apis/", replies {Status, message,
 * content}) and its chat socket (LIVE_WSS, "live/apis//websock/ROOM/android/USER/false" on the
 * stand-in's HTTP port). Rooms, teachers, notes and the first messages come from the "live" part
 * of content.json. Live users log in by app account or, as guests, by device; sign-ups, messages
 * and private chats are kept. A room with signUp lets in only those signed up to its class.
 * Messages of type 0 go to everyone in the room, type 11 (private) to its two parties, type 12
 * withdraws a message (its sender or staff). Staff mute a user (api/fusers): the user is told by
 * a type 13 message, and is told again instead of being heard while the mute lasts. The stream's
 * start and end (types 15, 16) come from the streaming host, which is not part of the stand-in:
 * stream() tells a room.
 */
public final class LiveRoutes {
    private static final Pattern SOCKET = Pattern.compile("/+live/apis/+websock/([^/]+)/android/([^/]+)/.*");
    private static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> signed = new ConcurrentHashMap<>();
    private static final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    private static final Set<ChatSocket> open = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger nextId = new AtomicInteger(1000);
    /** Muted user ids, with the time their mute ends. */
    private static final Map<String, Long> muted = new ConcurrentHashMap<>();
    private static JsonObject live;

    private LiveRoutes() {
    }

    static void install(Backend b) {
        live = ContentRoutes.content.getAsJsonObject("live");
        for (JsonElement e : live.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : live.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject text = new JsonObject();
            text.addProperty("TXT", m.get("TXT").getAsString());
            messages.add(message(0, m.get("broomid").getAsString(), users.get(m.get("sid").getAsString()), text,
                    System.currentTimeMillis() - m.get("minutes").getAsInt() * 60000L));
        }
        String api = "live/apis/";
        // 登录：已登录App按账号，游客按设备
        b.route(api + "auth/login", c -> {
            String account = blank(c.param("account")) ? "device:" + c.param("deviceId") : c.param("account");
            JsonObject u = null;
            for (JsonObject x : users.values()) {
                if (account.equals(x.get("account").getAsString())) {
                    u = x;
                }
            }
            if (u == null) {
                u = new JsonObject();
                String id = String.valueOf(nextId.incrementAndGet());
                u.addProperty("id", id);
                u.addProperty("nick", !blank(c.param("nick")) ? c.param("nick")
                        : blank(c.param("account")) ? "游客" + id : c.param("account").replaceAll("^(\\d{3})\\d{4}(\\d+)$", "$1****$2"));
                u.addProperty("utype", "0");
                u.addProperty("account", account);
                users.put(id, u);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u.get("id").getAsString());
            JsonObject o = status(0, "");
            o.addProperty("token", token);
            JsonObject user = new JsonObject();
            for (String k : new String[]{"id", "nick", "utype"}) {
                user.add(k, u.get(k));
            }
            o.add("user", user);
            return b.json(o);
        });
        // 直播间列表：num 为已显示条数，每次10条，隐藏的也给（App自行去掉）
        b.route(api + "Common/brooms", c -> {
            JsonArray rooms = live.getAsJsonArray("rooms");
            int num = Integer.parseInt(c.param("num"));
            JsonArray list = new JsonArray();
            for (int i = num; i < Math.min(rooms.size(), num + 10); i++) {
                list.add(room(b, rooms.get(i).getAsJsonObject()));
            }
            JsonObject o = status(0, "");
            o.addProperty("totalElements", rooms.size());
            o.add("content", list);
            return b.json(o);
        });
        b.route(api + "Common/defaultbroom", c -> {
            for (JsonElement e : live.getAsJsonArray("rooms")) {
                if (e.getAsJsonObject().get("enabled").getAsBoolean()) {
                    JsonObject o = status(0, "");
                    o.add("content", room(b, e.getAsJsonObject()));
                    return b.json(o);
                }
            }
            return b.json(status(400, "暂无直播间"));
        });
        // 课程表：报名状态 1 未报名、3 已报名；在线人数为聊天室连接数
        b.route(api + "Common/brooms/info", c -> {
            JsonObject r = find(live.getAsJsonArray("rooms"), c.param("broomid"));
            if (r == null) {
                return b.json(status(400, "直播间不存在"));
            }
            String classId = r.get("classId").getAsString();
            Set<String> in = signed.getOrDefault(classId, Set.of());
            JsonObject o = status(0, "");
            o.addProperty("regStatus", in.contains(String.valueOf(c.param("userId"))) ? "3" : "1");
            o.addProperty("liveStatus", r.get("liveStatus").getAsString());
            o.addProperty("tId", r.get("tId").getAsInt());
            o.addProperty("onLineNum", online(r.get("id").getAsString()));
            o.addProperty("regNum", r.get("regNum").getAsInt() + in.size());
            o.addProperty("classId", classId);
            return b.json(o);
        });
        b.route(api + "api/myclass", c -> {
            JsonObject u = user(c);
            if (u == null) {
                return b.json(status(401, "请重新登录"));
            }
            if (find(live.getAsJsonArray("rooms"), "classId", c.param("classId")) == null) {
                return b.json(status(400, "课程不存在"));
            }
            if (!signed.computeIfAbsent(c.param("classId"), k -> ConcurrentHashMap.newKeySet()).add(u.get("id").getAsString())) {
                return b.json(status(400, "您已报名该课程"));
            }
            return b.json(status(0, "报名成功"));
        });
        b.route(api + "Common/iswelcome", c -> {
            JsonObject u = user(c);
            JsonObject r = find(live.getAsJsonArray("rooms"), c.param("broomid"));
            if (u == null || !u.get("id").getAsString().equals(c.param("userId"))) {
                return b.json(status(401, "请重新登录"));
            }
            if (r == null || !r.get("enabled").getAsBoolean()) {
                return b.json(status(400, "直播间已关闭"));
            }
            if (r.get("signUp").getAsBoolean() && "0".equals(u.get("utype").getAsString())
                    && !signed.getOrDefault(r.get("classId").getAsString(), Set.of()).contains(u.get("id").getAsString())) {
                return b.json(status(400, "请先报名该课程"));
            }
            return b.json(status(0, "欢迎进入" + r.get("name").getAsString()));
        });
        b.route(api + "Common/dicts", c -> {
            JsonElement details = live.getAsJsonObject("dicts").get(String.valueOf(c.param("code")));
            JsonArray list = new JsonArray();
            if (details != null) {
                JsonObject d = new JsonObject();
                d.add("dictDetails", details);
                list.add(d);
            }
            return content(b, list);
        });
        b.route(api + "api/mentors", c -> {
            JsonObject m = live.getAsJsonObject("mentors").getAsJsonObject(String.valueOf(c.param("id")));
            JsonArray list = new JsonArray();
            if (m != null) {
                JsonObject o = m.deepCopy();
                o.addProperty("avatar", b.base() + "cms/" + m.get("avatar").getAsString());
                JsonObject param = new JsonObject();
                param.add("TeaType", o.remove("TeaType"));
                o.add("param", param);
                list.add(o);
            }
            return content(b, list);
        });
        b.route(api + "Common/efiles", c -> {
            JsonObject f = live.getAsJsonObject("efiles").getAsJsonObject(String.valueOf(c.param("id")));
            JsonArray list = new JsonArray();
            if (f != null) {
                JsonObject o = new JsonObject();
                o.addProperty("fpic", b.base() + "cms/" + f.get("fpic").getAsString());
                o.addProperty("fpath", b.base() + api + f.get("fpath").getAsString());
                list.add(o);
            }
            return content(b, list);
        });
        b.route(api + "video/*", c -> new Backend.Reply(200, "video/mp4", ("mp4 " + c.path).getBytes(StandardCharsets.UTF_8)));
        b.route(api + "api/bnotes", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : live.getAsJsonArray("notes")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("broomid").getAsString().equals(c.param("broomid"))) {
                    JsonObject o = new JsonObject();
                    o.add("tname", n.get("tname"));
                    o.add("info", n.get("info"));
                    o.addProperty("ut", System.currentTimeMillis() - n.get("minutes").getAsInt() * 60000L);
                    list.add(o);
                }
            }
            return content(b, list);
        });
        // 聊天记录：type 11 为 sid 与 rid 之间的私聊，否则为房间消息；page 从0起，最新的在前
        b.route(api + "api/bmsgs", c -> {
            boolean secret = "11".equals(c.param("type"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject m : messages) {
                if (m.get("broomid").getAsString().equals(c.param("broomid")) && m.get("type").getAsInt() == (secret ? 11 : 0)
                        && (!secret || between(m, c.param("sid"), c.param("rid")))) {
                    all.add(0, m);
                }
            }
            int size = blank(c.param("size")) ? 20 : Integer.parseInt(c.param("size"));
            int page = Integer.parseInt(c.param("page"));
            JsonArray list = new JsonArray();
            for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
                list.add(all.get(i));
            }
            return content(b, list);
        });
        // 禁言：time 为分钟数或"永久"，只有老师和客服可以禁言
        b.route(api + "api/fusers", c -> {
            JsonObject u = user(c);
            if (u == null || "0".equals(u.get("utype").getAsString()) || !users.containsKey(String.valueOf(c.param("userId")))) {
                return b.json(status(400, u == null ? "请重新登录" : "无法禁言该用户"));
            }
            String time = c.param("time");
            muted.put(c.param("userId"), "永久".equals(time) ? Long.MAX_VALUE : System.currentTimeMillis() + Long.parseLong(time) * 60000L);
            for (ChatSocket s : open) {
                if (s.user.get("id").getAsString().equals(c.param("userId"))) {
                    s.tellMuted(c.param("remark"));
                }
            }
            return b.json(status(0, ""));
        });
        // 私聊过的用户
        b.route(api + "api/privatechatusers", c -> {
            JsonObject u = user(c);
            if (u == null) {
                return b.json(status(400, "请重新登录"));
            }
            String me = u.get("id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject m : messages) {
                String other = me.equals(m.get("sid").getAsString()) ? m.get("rid").getAsString() : me.equals(m.get("rid").getAsString()) ? m.get("sid").getAsString() : null;
                if (m.get("type").getAsInt() == 11 && m.get("broomid").getAsString().equals(c.param("broomid")) && other != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", other);
                    o.add("nick", users.get(other).get("nick"));
                    if (!list.contains(o)) {
                        list.add(o);
                    }
                }
            }
            return content(b, list);
        });
        // 分配本直播间的客服
        b.route(api + "api/distributecustomer", c -> {
            JsonObject r = find(live.getAsJsonArray("rooms"), c.param("broomid"));
            if (user(c) == null || r == null || !users.containsKey(r.get("customer").getAsString())) {
                return b.json(status(400, user(c) == null ? "请重新登录" : "暂无客服"));
            }
            JsonObject cs = users.get(r.get("customer").getAsString());
            JsonObject o = status(0, "");
            JsonObject content = new JsonObject();
            content.add("id", cs.get("id"));
            content.add("nick", cs.get("nick"));
            o.add("content", content);
            return b.json(o);
        });
    }

    /** The chat socket for a websocket request to its path, else null. */
    static NanoWSD.WebSocket socket(NanoHTTPD.IHTTPSession session) {
        Matcher m = SOCKET.matcher(session.getUri());
        return m.matches() ? new ChatSocket(session, m.group(1), users.get(m.group(2))) : null;
    }

    static boolean isSocket(String uri) {
        return SOCKET.matcher(uri).matches();
    }

    private static JsonObject room(Backend b, JsonObject r) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "enabled", "liveStatus", "classId", "tId"}) {
            o.add(k, r.get(k));
        }
        o.addProperty("backimg", b.base() + "cms/img/room" + r.get("id").getAsString() + ".png");
        JsonObject param = new JsonObject();
        param.addProperty("mobileurl", r.get("video").getAsString().isEmpty() ? "" : b.base() + "live/apis/" + r.get("video").getAsString());
        param.add("efile_id", r.get("efile"));
        o.add("param", param);
        return o;
    }

    /** The streaming host's word that a room's stream started (type 15) or ended (16), told to the room as its teacher's message. */
    public static void stream(String room, boolean started) {
        JsonObject r = find(live.getAsJsonArray("rooms"), room);
        JsonObject text = new JsonObject();
        text.addProperty("TXT", started ? "直播开始" : "直播结束");
        toRoom(room, message(started ? 15 : 16, room, users.get(r.get("tId").getAsString()), text, System.currentTimeMillis()));
    }

    private static void toRoom(String room, JsonObject m) {
        for (ChatSocket s : open) {
            if (s.room.equals(room)) {
                s.deliver(m);
            }
        }
    }

    private static JsonObject message(int type, String room, JsonObject from, JsonObject text, long ut) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("id", String.valueOf(nextId.incrementAndGet()));
        m.addProperty("broomid", room);
        m.add("sid", from.get("id"));
        m.add("sname", from.get("nick"));
        m.add("stype", from.get("utype"));
        m.addProperty("ut", ut);
        m.add("param", text);
        return m;
    }

    private static boolean between(JsonObject m, String a, String b) {
        String s = m.get("sid").getAsString(), r = m.get("rid").getAsString();
        return s.equals(a) && r.equals(b) || s.equals(b) && r.equals(a);
    }

    private static int online(String room) {
        Set<String> ids = ConcurrentHashMap.newKeySet();
        for (ChatSocket s : open) {
            if (s.room.equals(room)) {
                ids.add(s.user.get("id").getAsString());
            }
        }
        return ids.size();
    }

    private static JsonObject user(Backend.Call c) {
        String id = c.header("token") == null ? null : tokens.get(c.header("token"));
        return id == null ? null : users.get(id);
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

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("message", message);
        return o;
    }

    private static Backend.Reply content(Backend b, JsonArray list) {
        JsonObject o = status(0, "");
        o.add("content", list);
        return b.json(o);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** One user's connection to a room's chat. */
    static class ChatSocket extends NanoWSD.WebSocket {
        final String room;
        final JsonObject user;

        ChatSocket(NanoHTTPD.IHTTPSession session, String room, JsonObject user) {
            super(session);
            this.room = room;
            this.user = user;
        }

        @Override
        protected void onOpen() {
            if (user == null) {
                try {
                    close(NanoWSD.WebSocketFrame.CloseCode.PolicyViolation, "unknown user", false);
                } catch (IOException ignored) {
                }
                return;
            }
            open.add(this);
        }

        @Override
        protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            open.remove(this);
        }

        @Override
        protected void onMessage(NanoWSD.WebSocketFrame frame) {
            JsonObject in = JsonParser.parseString(frame.getTextPayload()).getAsJsonObject();
            int type = in.has("type") ? in.get("type").getAsInt() : -1;
            if (type == 0 || type == 11) {
                JsonObject text = in.has("param") ? in.getAsJsonObject("param") : new JsonObject();
                if (!text.has("TXT") || blank(text.get("TXT").getAsString())
                        || type == 11 && (!in.has("rid") || !users.containsKey(in.get("rid").getAsString()))) {
                    return;
                }
                if (muted.getOrDefault(user.get("id").getAsString(), 0L) > System.currentTimeMillis()) {
                    tellMuted("禁言中");
                    return;
                }
                JsonObject m = message(type, room, user, text, System.currentTimeMillis());
                if (in.has("rid") && !blank(in.get("rid").getAsString())) {
                    m.add("rid", in.get("rid"));
                    m.add("rname", users.containsKey(in.get("rid").getAsString()) ? users.get(in.get("rid").getAsString()).get("nick") : in.get("rname"));
                }
                messages.add(m);
                for (ChatSocket s : open) {
                    String id = s.user.get("id").getAsString();
                    if (s.room.equals(room) && (type == 0 || id.equals(m.get("sid").getAsString()) || id.equals(m.get("rid").getAsString()))) {
                        s.deliver(m);
                    }
                }
            } else if (type == 12) {
                for (JsonObject m : messages) {
                    if (m.get("id").getAsString().equals(String.valueOf(in.get("id").getAsString()))
                            && (m.get("sid").equals(user.get("id")) || !"0".equals(user.get("utype").getAsString()))) {
                        messages.remove(m);
                        JsonObject out = new JsonObject();
                        out.addProperty("type", 12);
                        out.add("id", m.get("id"));
                        out.addProperty("broomid", room);
                        toRoom(room, out);
                    }
                }
            }
        }

        void tellMuted(String reason) {
            JsonObject text = new JsonObject();
            text.addProperty("TXT", "您已被禁言（" + reason + "）");
            JsonObject m = new JsonObject();
            m.addProperty("type", 13);
            m.addProperty("broomid", room);
            m.add("param", text);
            deliver(m);
        }

        private void deliver(JsonObject m) {
            try {
                send(m.toString());
            } catch (IOException e) {
                open.remove(this);
            }
        }

        @Override
        protected void onPong(NanoWSD.WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException e) {
        }
    }
}
