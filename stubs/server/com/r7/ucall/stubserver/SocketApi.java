/*
 * Stand-in for the messaging server's socket.io side (part of the server stand-in, see
 * StubServer): the namespace /spikaenterprise that com.r7.ucall.socket.SocketManager connects to.
 * It takes the events the app emits (login, sendMessage, forwardMessage, readMessage /
 * read_message, deleteMessage, add_reaction, delete_reaction, pinned, the message pin events,
 * draft, keepalive, pingok, subscribe, subscribe_to_thread, the conference_* call events) and pushes to each signed-in
 * user's connections the events SocketManager listens for (logined, socketerror, newmessage,
 * read_message, updatemessages, message_deleted, reactions_changed, pinned_self, messagesPinned,
 * messagesUnpinned, unpinnedAllMessages, room_new, room_updated, room_deleted, room_users_changed,
 * history_action, user_updated, onlinestatus, conference_request, ...). The protocol itself is done
 * by io.socket:socket.io-server.
 */
package com.r7.ucall.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.r7.ucall.stubserver.Store.Call;
import com.r7.ucall.stubserver.Store.ChatState;
import com.r7.ucall.stubserver.Store.Message;
import com.r7.ucall.stubserver.Store.Room;
import com.r7.ucall.stubserver.Store.Session;
import com.r7.ucall.stubserver.Store.User;

import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoSocket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

final class SocketApi {

    private final Store store;
    private RestApi rest;
    /** connection -> access token it signed in with */
    private final Map<SocketIoSocket, String> tokens = new ConcurrentHashMap<>();
    /** user id -> that user's signed-in connections */
    private final Map<String, Set<SocketIoSocket>> byUser = new ConcurrentHashMap<>();

    SocketApi(Store store, SocketIoNamespace namespace) {
        this.store = store;
        namespace.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            socket.registerAllEventListener((name, eventArgs) -> onEvent(socket, name, eventArgs));
            socket.on("disconnect", a -> onDisconnect(socket));
        });
    }

    void setRest(RestApi rest) {
        this.rest = rest;
    }

    // ---------------------------------------------------------------- pushing

    private static Object toOrgJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return org.json.JSONObject.NULL;
        String s = Store.GSON.toJson(e);
        try {
            return e.isJsonArray() ? new org.json.JSONArray(s) : new org.json.JSONObject(s);
        } catch (org.json.JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    void toUser(String userId, String event, JsonElement payload) {
        Set<SocketIoSocket> set = byUser.get(userId);
        if (set == null || set.isEmpty()) return;
        for (SocketIoSocket s : set) {
            try {
                s.send(event, toOrgJson(payload));
            } catch (RuntimeException ex) {
                // a connection closing meanwhile: it leaves on its disconnect event
            }
        }
    }

    void toChat(String key, String event, JsonElement payload) {
        for (String id : store.members(key)) toUser(id, event, payload);
    }

    void pushNewMessage(Message m) {
        for (String id : store.members(m.roomID)) {
            toUser(id, "newmessage", store.messageJson(m, id, true));
        }
    }

    void pushUpdated(Message m, String source) {
        for (String id : store.members(m.roomID)) {
            JsonObject ev = new JsonObject();
            ev.addProperty("source", source);
            JsonArray list = new JsonArray();
            list.add(store.messageJson(m, id, true));
            ev.add("messageList", list);
            toUser(id, "updatemessages", ev);
        }
    }

    void pushRead(String key, String readerId, Message upTo) {
        for (String id : store.members(key)) {
            JsonObject ev = new JsonObject();
            ev.addProperty("maxMessageId", upTo.id);
            ev.addProperty("roomID", key);
            ev.addProperty("userId", readerId);
            ev.addProperty("unreadCount", store.unreadCount(id, key));
            ev.addProperty("unreadMentionsCount", store.unreadMentions(id, key));
            toUser(id, "read_message", ev);
        }
    }

    void pushRoomUpdated(Room r) {
        for (String id : r.members.keySet()) toUser(id, "room_updated", store.roomJson(r, id));
    }

    void pushUserUpdated(User u, JsonObject changed) {
        JsonObject ev = new JsonObject();
        ev.addProperty("_id", u.id);
        ev.add("user", changed);
        for (User other : store.users.values()) toUser(other.id, "user_updated", ev);
    }

    void pushOnline(User u) {
        JsonObject ev = new JsonObject();
        ev.addProperty("userId", u.id);
        ev.addProperty("status", u.onlineStatus);
        ev.addProperty("lastSeen", u.lastSeen);
        ev.addProperty("inCall", 0);
        for (User other : store.users.values()) if (!other.id.equals(u.id)) toUser(other.id, "onlinestatus", ev);
    }

    /** Signs out the connections of a session that ended (sign-out or terminated session). */
    void dropSession(String token) {
        for (Map.Entry<SocketIoSocket, String> e : new ArrayList<>(tokens.entrySet())) {
            if (!e.getValue().equals(token)) continue;
            SocketIoSocket socket = e.getKey();
            String userId = userOf(socket);
            tokens.remove(socket);
            socketUsers.remove(socket);
            if (userId != null) {
                Set<SocketIoSocket> set = byUser.get(userId);
                if (set != null) set.remove(socket);
                JsonObject ev = new JsonObject();
                ev.addProperty("userId", userId);
                try {
                    socket.send("logout", toOrgJson(ev));
                } catch (RuntimeException ignore) {
                }
            }
        }
    }

    private final Map<SocketIoSocket, String> socketUsers = new ConcurrentHashMap<>();

    private String userOf(SocketIoSocket socket) {
        return socketUsers.get(socket);
    }

    // ---------------------------------------------------------------- receiving

    private static JsonObject payload(Object[] args) {
        if (args == null || args.length == 0 || args[0] == null) return new JsonObject();
        String s = args[0].toString().trim();
        if (!s.startsWith("{")) return new JsonObject();
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private void socketError(SocketIoSocket socket, int code, String message, JsonObject req) {
        JsonObject ev = new JsonObject();
        ev.addProperty("code", code);
        ev.addProperty("message", message);
        if (req != null && req.has("localID")) ev.add("localID", req.get("localID"));
        if (req != null && req.has("operationId")) ev.add("operationId", req.get("operationId"));
        try {
            socket.send("socketerror", toOrgJson(ev));
        } catch (RuntimeException ignore) {
        }
    }

    private void onDisconnect(SocketIoSocket socket) {
        synchronized (store) {
            tokens.remove(socket);
            String userId = socketUsers.remove(socket);
            if (userId == null) return;
            Set<SocketIoSocket> set = byUser.get(userId);
            if (set != null) set.remove(socket);
            User u = store.users.get(userId);
            if (u != null && (set == null || set.isEmpty())) {
                u.onlineStatus = 0;
                u.lastSeen = Store.now();
                pushOnline(u);
            }
        }
    }

    private void onEvent(SocketIoSocket socket, String name, Object[] args) {
        JsonObject p;
        try {
            p = payload(args);
        } catch (RuntimeException e) {
            socketError(socket, 4000077, "payload is not JSON", null);
            return;
        }
        synchronized (store) {
            try {
                if (name.equals("login")) {
                    login(socket, p);
                    return;
                }
                String userId = userOf(socket);
                User me = userId == null ? null : store.users.get(userId);
                Session s = me == null ? null : store.sessionByToken(tokens.get(socket));
                if (me == null || s == null) {
                    socketError(socket, 4000007, "not signed in", p);
                    return;
                }
                me.lastSeen = Store.now();
                dispatch(socket, me, name, p);
            } catch (RestApi.Fail f) {
                JsonObject body = JsonParser.parseString(new String(f.reply.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                socketError(socket, body.get("code").getAsInt(), Store.str(body, "message", ""), p);
            } catch (RuntimeException e) {
                e.printStackTrace();
                socketError(socket, 4000077, String.valueOf(e), p);
            }
        }
    }

    private void login(SocketIoSocket socket, JsonObject p) {
        Session s = store.sessionByToken(Store.str(p, "token", null));
        if (s == null) {
            socketError(socket, 4000007, "invalid token", p);
            return;
        }
        String old = socketUsers.put(socket, s.userId);
        if (old != null && byUser.containsKey(old)) byUser.get(old).remove(socket);
        tokens.put(socket, s.token);
        byUser.computeIfAbsent(s.userId, k -> new CopyOnWriteArraySet<>()).add(socket);
        User u = store.users.get(s.userId);
        u.onlineStatus = 1;
        u.lastSeen = Store.now();
        JsonObject ev = new JsonObject();
        ev.addProperty("userId", u.id);
        ev.add("user", store.userShort(u));
        socket.send("logined", toOrgJson(ev));
        pushOnline(u);
    }

    private void dispatch(SocketIoSocket socket, User me, String name, JsonObject p) {
        String lower = name.toLowerCase(Locale.ROOT);
        switch (name) {
            case "sendMessage":
                rest.postMessage(me, p);
                return;
            case "forwardMessage":
                rest.forwardMessages(me, Store.str(p, "roomID", null), strings(p.get("messageId")), strings(p.get("localID")));
                return;
            case "readMessage":
            case "read_message":
            case "openMessage":
                readMessage(me, p);
                return;
            case "deleteMessage":
                rest.deleteMessages(me, strings(p.get("messageID")), Store.integer(p, "delForAll", 0) == 1);
                return;
            case "add_reaction":
                react(me, p, true);
                return;
            case "delete_reaction":
                react(me, p, false);
                return;
            case "call_reaction_add":
                callReaction(me, p);
                return;
            case "pinned":
                pinChat(me, p);
                return;
            case "draft":
            case "draftMessage":
            case "draft_message":
                draft(me, p);
                return;
            case "keepalive":
            case "pingok":
            case "subscribe":
            case "unsubscribe":
            case "unsubscribe_from_thread":
                return;
            case "subscribe_to_thread": {
                JsonObject ev = new JsonObject();
                ev.addProperty("roomID", Store.str(p, "roomID", ""));
                toUser(me.id, "subscribed_to_thread", ev);
                return;
            }
            default:
                break;
        }
        if (lower.startsWith("conference_")) {
            conference(me, name, p);
            return;
        }
        if (lower.contains("pin")) {
            // message pins: {ids, pinForAll, notifyOthers} pins, {messageId} unpins one,
            // {chatId} alone unpins all
            if (p.has("ids")) {
                pinMessages(me, strings(p.get("ids")), Store.integer(p, "pinForAll", 0) == 1, lower.contains("unpin"));
            } else if (p.has("messageId")) {
                pinMessages(me, List.of(Store.str(p, "messageId", "")), false, true);
            } else if (p.has("chatId")) {
                unpinAll(me, Store.str(p, "chatId", ""));
            }
            return;
        }
        socketError(socket, 4000077, "unknown event " + name, p);
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        } else {
            out.add(e.getAsString());
        }
        return out;
    }

    private void readMessage(User me, JsonObject p) {
        String id = Store.str(p, "maxMessageId", Store.str(p, "messageID", null));
        Message m = id == null ? null : store.messages.get(id);
        if (m == null || !store.canAccess(m.roomID, me.id)) throw new RestApi.Fail(404, 4000068, "no such message");
        store.markRead(me.id, m.roomID, m);
        pushRead(m.roomID, me.id, m);
    }

    private void react(User me, JsonObject p, boolean add) {
        String messageId = Store.str(p, "messageId", null);
        String reactionId = Store.str(p, "reactionId", null);
        Message m = messageId == null ? null : store.messages.get(messageId);
        if (m == null || !store.canAccess(m.roomID, me.id)) throw new RestApi.Fail(404, 4000024, "no such message");
        if (reactionId == null || store.reactionDef(reactionId) == null) throw new RestApi.Fail(400, 4000107, "no such reaction");
        Room r = store.roomOf(m.roomID);
        if (r != null && Store.integer(r.flags, "allowReactions", 1) == 0) throw new RestApi.Fail(403, 4000107, "reactions are off");
        LinkedHashMap<String, Long> users = m.reactions.computeIfAbsent(reactionId, k -> new LinkedHashMap<>());
        boolean changed = add ? users.putIfAbsent(me.id, Store.now()) == null : users.remove(me.id) != null;
        if (!changed) return;
        JsonObject def = store.reactionDef(reactionId);
        JsonObject change = new JsonObject();
        JsonArray addL = new JsonArray();
        JsonArray delL = new JsonArray();
        (add ? addL : delL).add(me.id);
        change.add("add", addL);
        change.add("del", delL);
        change.addProperty("id", reactionId);
        change.addProperty("type", Store.str(def, "type", "emoji"));
        change.addProperty("emoji", Store.str(def, "emoji", ""));
        change.add("path", def.has("path") ? def.get("path") : com.google.gson.JsonNull.INSTANCE);
        change.addProperty("count", users.size());
        JsonObject mr = new JsonObject();
        mr.addProperty("messageId", m.id);
        mr.addProperty("messageOwnerId", m.userID);
        JsonArray changes = new JsonArray();
        changes.add(change);
        mr.add("reactions", changes);
        JsonArray msgs = new JsonArray();
        msgs.add(mr);
        JsonObject ev = new JsonObject();
        ev.addProperty("roomId", m.roomID);
        ev.add("messages", msgs);
        toChat(m.roomID, "reactions_changed", ev);
    }

    private void pinChat(User me, JsonObject p) {
        String chatId = Store.str(p, "chatId", null);   // the recent's _id: "<roomID>:<userId>"
        String key = chatId == null ? null : store.normalizeKey(chatId.split(":")[0], me.id);
        if (key == null || !store.canAccess(key, me.id)) {
            JsonObject ev = new JsonObject();
            ev.addProperty("code", "4000133");
            ev.addProperty("chatId", chatId);
            toUser(me.id, "pinned_failed", ev);
            return;
        }
        int state = Store.integer(p, "state", 1);
        ChatState st = store.state(me.id, key);
        st.pinned = state == 1 ? Store.now() : null;
        JsonObject ev = new JsonObject();
        ev.addProperty("chatId", chatId);
        ev.addProperty("state", String.valueOf(state));
        if (st.pinned != null) ev.addProperty("pinned", st.pinned);
        toUser(me.id, "pinned_self", ev);
    }

    private void draft(User me, JsonObject p) {
        String key = store.normalizeKey(Store.str(p, "roomID", null), me.id);
        if (key == null || !store.canAccess(key, me.id)) throw new RestApi.Fail(404, 4000068, "no such chat");
        JsonElement d = p.get("draftMessage");
        store.state(me.id, key).draft = d == null || d.isJsonNull() ? null : d.deepCopy();
        JsonObject ev = new JsonObject();
        ev.addProperty("roomID", key);
        ev.add("draftMessage", d == null ? com.google.gson.JsonNull.INSTANCE : d.deepCopy());
        toUser(me.id, "draft_self", ev);
    }

    void pinMessages(User me, List<String> ids, boolean forAll, boolean unpin) {
        Map<String, JsonArray> byChat = new LinkedHashMap<>();
        for (String id : ids) {
            Message m = store.messages.get(id);
            if (m == null || !store.canAccess(m.roomID, me.id)) throw new RestApi.Fail(404, 4000024, "no such message");
            Room r = store.roomOf(m.roomID);
            boolean admin = r == null || (r.members.getOrDefault(me.id, 0) & (Store.STATUS_ADMIN | Store.STATUS_CREATOR)) != 0;
            if (unpin) {
                m.pinnedForSelf.remove(me.id);
                if (admin || r == null) m.pinnedForAll = 0;
            } else if (forAll) {
                if (r != null && r.readOnly == 1 && !admin) throw new RestApi.Fail(403, 4000133, "only admins pin here");
                m.pinnedForAll = 1;
                m.pinnedAt = Store.now();
            } else {
                m.pinnedForSelf.add(me.id);
                m.pinnedAt = Store.now();
            }
            byChat.computeIfAbsent(m.roomID, k -> new JsonArray()).add(m.id);
        }
        for (Map.Entry<String, JsonArray> e : byChat.entrySet()) {
            JsonObject ev = new JsonObject();
            ev.add("ids", e.getValue());
            ev.addProperty("chatId", e.getKey());
            if (unpin) {
                toChat(e.getKey(), "messagesUnpinned", ev);
            } else {
                ev.addProperty("pinnedForAll", forAll ? 1 : 0);
                if (forAll) toChat(e.getKey(), "messagesPinned", ev);
                else toUser(me.id, "messagesPinned", ev);
            }
        }
    }

    private void unpinAll(User me, String chatId) {
        String key = store.normalizeKey(chatId, me.id);
        if (key == null || !store.canAccess(key, me.id)) throw new RestApi.Fail(404, 4000068, "no such chat");
        for (Message m : store.chat(key)) {
            m.pinnedForSelf.remove(me.id);
            m.pinnedForAll = 0;
        }
        JsonObject ev = new JsonObject();
        ev.addProperty("chatId", chatId);
        toChat(key, "unpinnedAllMessages", ev);
    }

    // ---------------------------------------------------------------- calls (signalling only, no media)

    private final Map<String, Set<String>> rejected = new ConcurrentHashMap<>();

    JsonObject confInfo(Call c) {
        JsonObject info = new JsonObject();
        info.addProperty("mindConfId", c.id);
        JsonObject data = new JsonObject();
        data.addProperty("name", conferenceName(c));
        // who started the call: the app names a call outside rooms after it
        JsonObject initiator = new JsonObject();
        User caller = store.users.get(c.callerId);
        initiator.addProperty("name", caller == null ? "" : caller.name);
        initiator.add("avatar", new JsonObject());
        data.add("initiator", initiator);
        Room r = store.roomOf(c.roomKey);
        // a room's call shows the room's avatar
        data.add("avatar", store.avatarJson(r != null ? r.avatarFile : caller == null ? null : caller.avatarFile));
        info.add("info", data);
        info.addProperty("typeMedia", 1);
        info.addProperty("typeUnion", Store.chatType(c.roomKey));
        if (r != null) info.addProperty("roomID", r.id);
        else info.addProperty("userID", c.callerId);
        info.addProperty("chatID", c.roomKey);
        info.addProperty("created", c.started);
        info.addProperty("recording", 0);
        info.addProperty("userInitiate", c.callerId);
        info.addProperty("callType", "conference");
        info.addProperty("isStreamingActive", false);
        return info;
    }

    private String conferenceName(Call c) {
        Room r = store.roomOf(c.roomKey);
        if (r != null) return r.name;
        User u = store.users.get(c.callerId);
        return u == null ? "" : u.name;
    }

    private JsonObject confEvent(Call c, User who) {
        JsonObject ev = new JsonObject();
        ev.addProperty("confId", c.id);
        ev.add("confInfo", confInfo(c));
        ev.addProperty("userId", who.id);
        ev.add("user", store.userShort(who));
        return ev;
    }

    void conference(User me, String name, JsonObject p) {
        String confId = Store.str(p, "confId", Store.str(p, "conferenceId", null));
        Call c = confId == null ? null : store.calls.get(confId);
        if (c == null || !store.canAccess(c.roomKey, me.id)) throw new RestApi.Fail(404, 4000053, "no such conference");
        switch (name) {
            case "conference_create": {
                JsonObject ev = confEvent(c, me);
                ev.addProperty("silentNotification", false);
                for (String id : store.members(c.roomKey)) toUser(id, "conference_request", ev);
                return;
            }
            case "conference_received":
            case "conference_received_participant":
                for (String id : store.members(c.roomKey)) if (!id.equals(me.id)) toUser(id, "conference_received_participant", confEvent(c, me));
                return;
            case "conference_answer":
                c.participants.add(me.id);
                c.answered.add(me.id);
                c.status = 1;
                JsonObject mine = confEvent(c, me);
                mine.addProperty("participantId", me.id);
                mine.addProperty("participantToken", rest.participantToken(me));
                toUser(me.id, "conference_answer_mine", mine);
                JsonObject answered = confEvent(c, me);
                answered.addProperty("mindUserId", me.id);
                for (String id : store.members(c.roomKey)) if (!id.equals(me.id)) toUser(id, "conference_answer_participant", answered);
                rest.mindNotify(c, me.id);
                return;
            case "conference_reject":
                rejected.computeIfAbsent(c.id, k -> ConcurrentHashMap.newKeySet()).add(me.id);
                for (String id : store.members(c.roomKey)) {
                    if (!id.equals(me.id)) toUser(id, "conference_reject_participant", confEvent(c, me));
                }
                // the caller's own reject (a call nobody has answered yet) ends it
                if (c.participants.remove(me.id)) rest.mindNotify(c, me.id);
                if (me.id.equals(c.callerId)) finish(c);
                else endIfOver(c);
                return;
            case "conference_cancel":
                c.participants.remove(me.id);
                rest.mindNotify(c, me.id);
                for (String id : store.members(c.roomKey)) if (!id.equals(me.id)) toUser(id, "conference_cancel_participant", confEvent(c, me));
                toUser(me.id, "conference_cancel_mine", confEvent(c, me));
                finish(c);
                return;
            case "conference_exit":
                c.participants.remove(me.id);
                rest.mindNotify(c, me.id);
                toUser(me.id, "conference_exit_mine", confEvent(c, me));
                for (String id : store.members(c.roomKey)) if (!id.equals(me.id)) toUser(id, "conference_exit_participant", confEvent(c, me));
                if (c.participants.isEmpty()) finish(c);
                return;
            case "conference_hand_raise":
            case "conference_hand_lower": {
                // the server stamps a raised hand and tells everyone in the call, the raiser too
                boolean raise = name.equals("conference_hand_raise");
                String who = raise ? me.id : Store.str(p, "toUserId", me.id);
                if (raise) c.hands.put(who, Store.now()); else c.hands.remove(who);
                JsonObject ev = new JsonObject();
                ev.addProperty("conferenceId", c.id);
                ev.addProperty("userId", who);
                ev.addProperty("mindUserId", who);
                if (raise) ev.addProperty("handRaisedAt", c.hands.get(who));
                JsonObject count = new JsonObject();
                count.addProperty("conferenceId", c.id);
                count.addProperty("raisedHands", c.hands.size());
                for (String id : store.members(c.roomKey)) {
                    toUser(id, raise ? "conference_hand_raised" : "conference_hand_lowered", ev);
                    toUser(id, "raised_hands_counter", count);
                }
                return;
            }
            default:
                // media, layout, recording and hand events are relayed to the others in the call
                JsonObject ev = p.deepCopy();
                ev.addProperty("userId", me.id);
                for (String id : store.members(c.roomKey)) if (!id.equals(me.id)) toUser(id, name, ev);
        }
    }

    /** A reaction sent in a call (call_reaction_add {callId, reactionId, userName}), shown to everyone in it. */
    private void callReaction(User me, JsonObject p) {
        Call c = store.calls.get(Store.str(p, "callId", ""));
        if (c == null || !store.canAccess(c.roomKey, me.id)) throw new RestApi.Fail(404, 4000053, "no such conference");
        JsonObject def = store.reactionDef(Store.str(p, "reactionId", ""));
        if (def == null) throw new RestApi.Fail(400, 4000107, "no such reaction");
        JsonObject reaction = new JsonObject();
        reaction.addProperty("id", Store.str(def, "_id", ""));
        for (String k : new String[]{"type", "emoji", "path"}) reaction.add(k, def.get(k));
        JsonObject ev = new JsonObject();
        ev.addProperty("callId", c.id);
        ev.addProperty("userId", me.id);
        ev.addProperty("userName", Store.str(p, "userName", me.name));
        ev.add("reaction", reaction);
        ev.addProperty("timestamp", String.valueOf(Store.now()));
        for (String id : c.participants) toUser(id, "call_reaction_added", ev);
    }

    boolean rejected(Call c, String userId) {
        return rejected.getOrDefault(c.id, Set.of()).contains(userId);
    }

    private void endIfOver(Call c) {
        Set<String> rej = rejected.getOrDefault(c.id, Set.of());
        boolean anyone = false;
        for (String id : store.members(c.roomKey)) if (!id.equals(c.callerId) && !rej.contains(id)) anyone = true;
        if (!anyone && c.participants.size() <= 1) {
            c.status = 3;
            finish(c);
        }
    }

    private void finish(Call c) {
        if (c.ended != 0) return;
        c.ended = Store.now();
        rest.mindEnd(c);
        JsonObject ev = new JsonObject();
        ev.addProperty("confId", c.id);
        for (String id : store.members(c.roomKey)) toUser(id, "conference_deleted", ev);
    }
}
