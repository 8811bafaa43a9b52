/* Part of the backend stand-in (Backend): the wallet's order chat socket (SignalR). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: one connection of the wallet's order chat (ChatActivity), a
 * SignalR hub at /signalr on the stand-in's HTTP port. The user is the one the wallet gave the
 * enc_auth_token to. Records are JSON, each ended by U+001E: the {"protocol":"json"} handshake is
 * answered with {}; a sendMessage invocation is kept in its order's chat (GetUserChatMessages reads
 * it back), completed (type 3), and handed as getChatMessage to the open chats of both parties of
 * the order, side 1 to the sender and 2 to the other.
 */
public class WalletChatSocket extends NanoWSD.WebSocket {
    static final String RS = "\u001E";
    private static final Set<WalletChatSocket> OPEN = ConcurrentHashMap.newKeySet();

    private final WalletRoutes wallet;
    private final WalletRoutes.User user;

    WalletChatSocket(NanoHTTPD.IHTTPSession session, WalletRoutes wallet) {
        super(session);
        this.wallet = wallet;
        List<String> token = session.getParameters().get("enc_auth_token");
        user = token == null ? null : wallet.chatUser(token.get(0));
    }

    @Override
    protected void onOpen() {
        if (user == null) {
            try {
                close(NanoWSD.WebSocketFrame.CloseCode.PolicyViolation, "unauthorized", false);
            } catch (IOException ignored) {
            }
            return;
        }
        OPEN.add(this);
    }

    @Override
    protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
        OPEN.remove(this);
    }

    @Override
    protected void onMessage(NanoWSD.WebSocketFrame frame) {
        for (String record : frame.getTextPayload().split(RS)) {
            JsonObject in = JsonParser.parseString(record).getAsJsonObject();
            // Any record without a type is taken for the handshake and answered {}, whatever
            // protocol it names, and no ping (type 6) is ever sent; an ASP.NET Core SignalR hub
            // rejects an unknown protocol and pings by default.
            if (!in.has("type")) {
                send(this, new JsonObject());
            } else if (in.get("type").getAsInt() == 1 && "sendMessage".equals(in.get("target").getAsString())) {
                for (JsonElement e : in.getAsJsonArray("arguments")) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject m = wallet.say(user, a.get("OrderId").getAsString(), a.get("Message").getAsString());
                    for (WalletChatSocket s : OPEN) {
                        String id = String.valueOf(s.user.id);
                        int side = m == null || s.wallet != wallet ? 0 : id.equals(m.get("userId").getAsString()) ? 1
                                : id.equals(m.get("targetUserId").getAsString()) ? 2 : 0;
                        if (side > 0) {
                            JsonObject line = m.deepCopy();
                            line.addProperty("side", side);
                            JsonArray arguments = new JsonArray();
                            arguments.add(line);
                            JsonObject out = new JsonObject();
                            out.addProperty("type", 1);
                            out.addProperty("target", "getChatMessage");
                            out.add("arguments", arguments);
                            send(s, out);
                        }
                    }
                }
                if (in.has("invocationId")) {
                    JsonObject done = new JsonObject();
                    done.addProperty("type", 3);
                    done.add("invocationId", in.get("invocationId"));
                    send(this, done);
                }
            }
        }
    }

    private static void send(WalletChatSocket s, JsonObject record) {
        try {
            s.send(record + RS);
        } catch (IOException e) {
            OPEN.remove(s);
        }
    }

    @Override
    protected void onPong(NanoWSD.WebSocketFrame pong) {
    }

    @Override
    protected void onException(IOException e) {
    }
}
