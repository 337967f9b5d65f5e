/*
 * Stand-in for the messaging server's storage (part of the server stand-in, see StubServer).
 * Everything lives in memory: accounts (read from accounts.json), sessions and tokens, rooms and
 * private chats, messages with their readers, reactions and pins, per-user chat state (read
 * position, mute, archive, pin), uploaded files, call history and dictaphone voice records.
 * Every JSON answer is built here from what is stored.
 */
package com.r7.ucall.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Store {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    // chat types, as the app reads them (RecentModel.chatType, Message.roomID prefix)
    static final int CHAT_PRIVATE = 1;
    static final int CHAT_ROOM = 3;
    static final int CHAT_FAVORITES = 4;

    // room member statuses (RoomModel.users[].status / userStatus): flags
    static final int STATUS_MEMBER = 1;
    static final int STATUS_ADMIN = 2;
    static final int STATUS_SPEAKER = 4;
    static final int STATUS_CREATOR = 8;

    /** Token lifetime handed to the app (seconds); it refreshes at 95% of it. */
    static final long TOKEN_EXPIRES_IN = 3600;

    // ---------------------------------------------------------------- entities

    static final class User {
        String id;
        String login;
        String password;
        String name;
        String email;
        int type;                     // 1 inner user, 2 phone participant, 4 external (link) user
        long created;
        long lastSeen;
        int onlineStatus;
        String avatarFile;            // stored file id of the avatar picture, or null
        JsonObject profile = new JsonObject();   // description, position, mood, showCallStatus, ...
        boolean doNotDisturb;
        final Set<String> favorites = new LinkedHashSet<>();
        final Set<String> blocked = new LinkedHashSet<>();
    }

    static final class Session {
        String token;
        String refreshToken;
        String teamSession;
        String userId;
        String uuid;
        String userAgent;
        long createdAt;
        long expiresAt;
    }

    static final class Link {
        String id;
        String url;
        long createdAt;
        long duration = -1;          // days; -1 never expires
        int byApproveAccess;
        int useOneTimePassword;
    }

    static final class JoinRequest {
        String id;
        String userId;
        String roomKey;
        String status = "pending";
        String rejectedBy;
        long rejectedAt;
        long createdAt;
    }

    static final class Room {
        String id;
        String name;
        String description = "";
        String owner;
        long created;
        String avatarFile;
        final LinkedHashMap<String, Integer> members = new LinkedHashMap<>();
        int readOnly;
        String extensionNumber;
        List<String> supportedCallTypes = new ArrayList<>();
        final JsonObject flags = new JsonObject();   // showHandRaisedUsersToAll, allowReactions, ...
        Link link;
        final List<JoinRequest> requests = new ArrayList<>();
        int chatType = CHAT_ROOM;   // 5: the account's notifications chat
    }

    static final class Message {
        String id;
        long seq;
        String roomID;
        String userID;
        String localID;
        String message;
        int type;
        long created;
        int senderType;
        String repliedMessageId;
        JsonElement file;
        JsonElement location;
        JsonElement attributes;
        JsonElement entities;
        JsonElement r7Document;
        String forwardFromUserId;
        String forwardMessageId;
        long forwardFromCreatedAt;
        Long lastUpdated;
        String lastUpdateUserId;
        boolean deleted;
        long deletedAt;
        final Set<String> deletedFor = new HashSet<>();
        final LinkedHashMap<String, Long> seenBy = new LinkedHashMap<>();
        /** reaction id -> (user id -> time) */
        final LinkedHashMap<String, LinkedHashMap<String, Long>> reactions = new LinkedHashMap<>();
        int pinnedForAll;
        final Set<String> pinnedForSelf = new HashSet<>();
        long pinnedAt;
        String threadId;
        int silent;
    }

    /** What one user keeps about one chat: read position, mute, archive, pin, deletion. */
    static final class ChatState {
        String lastReadMessageId;
        long lastReadSeq;
        int isMuted;
        int isArchive;
        Long pinned;
        boolean hidden;               // history deleted by this user; back on a new message
        long clearedSeq;              // messages up to this seq are gone for this user
        JsonElement draft;
    }

    static final class StoredFile {
        String id;
        String name;
        String mimeType;
        long length = -1;             // tus Upload-Length; -1 for a complete upload
        byte[] data = new byte[0];
        String ownerId;
        long created;
    }

    static final class Call {
        String id;
        String roomKey;
        String callerId;
        long started;
        long ended;
        int status;                   // 1 answered, 2 missed, 3 rejected
        final Set<String> participants = new LinkedHashSet<>();
        final Set<String> answered = new LinkedHashSet<>();      // who took the call, kept when they leave it
        final Map<String, Long> hands = new LinkedHashMap<>();   // raised hands: user id, when

        /** Who was connected: all who answered, still in the call or not, and the caller. */
        Set<String> connected() {
            Set<String> connected = new LinkedHashSet<>(answered);
            connected.add(callerId);
            return connected;
        }
    }

    static final class VoiceRecord {
        long id;
        String ownerId;
        String localId;
        String name;
        String uri;
        long duration;
        String createdAt;
        Long diarizationId;
    }

    // ---------------------------------------------------------------- state

    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();        // by access token
    final Map<String, Room> rooms = new ConcurrentHashMap<>();
    final Map<String, Message> messages = new ConcurrentHashMap<>();
    /** chat key (roomID) -> messages in order */
    final Map<String, List<Message>> chats = new ConcurrentHashMap<>();
    /** user id -> chat key -> state */
    final Map<String, Map<String, ChatState>> chatStates = new ConcurrentHashMap<>();
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    final Map<String, Call> calls = new ConcurrentHashMap<>();
    final Map<Long, VoiceRecord> voiceRecords = new ConcurrentHashMap<>();
    final Map<Long, JsonObject> diarizations = new ConcurrentHashMap<>();
    final Map<Long, JsonObject> summarizations = new ConcurrentHashMap<>();
    final Map<Integer, JsonObject> documents = new ConcurrentHashMap<>();

    /** Configuration read from the data file (organization, license, reactions, features, ...). */
    JsonObject config = new JsonObject();
    String organizationId = "";
    String organizationName = "";

    private final AtomicLong sequence = new AtomicLong();
    private final AtomicLong numbers = new AtomicLong(100);

    // ---------------------------------------------------------------- ids

    private static long lastNow;

    /** The clock in milliseconds, never the same twice: what happens later is always later. */
    static synchronized long now() {
        lastNow = Math.max(System.currentTimeMillis(), lastNow + 1);
        return lastNow;
    }

    /** 24 hex digits, ordered by creation, like the ids the app is used to. */
    String newId() {
        long seq = sequence.incrementAndGet();
        return String.format("%08x%016x", now() / 1000, seq);
    }

    /** A phone participant as it joins a room: an external user (type 2) with that name, its number under phoneNumber and sip, as the app reads it. */
    User phoneUser(String name, String phone) {
        User u = new User();
        u.id = newId();
        u.login = u.id;
        u.name = name;
        u.type = 2;
        u.created = now();
        u.profile.addProperty("phoneNumber", phone);
        JsonObject sip = new JsonObject();
        sip.addProperty("shortPhone", phone);
        JsonArray sips = new JsonArray();
        sips.add(sip);
        u.profile.add("sip", sips);
        users.put(u.id, u);
        return u;
    }

    long nextNumber() {
        return numbers.incrementAndGet();
    }

    static String randomToken() {
        byte[] bytes = new byte[24];
        new java.security.SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static String sha1(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] d = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- accounts

    void loadAccounts(Path file) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        config = root;
        if (root.has("organization")) {
            JsonObject org = root.getAsJsonObject("organization");
            organizationId = str(org, "organizationId", "");
            organizationName = str(org, "name", "");
        }
        long created = now();
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "_id", null) != null ? str(o, "_id", null) : newId();
            u.login = str(o, "login", u.id);
            u.password = str(o, "password", "");
            u.name = str(o, "name", u.login);
            u.email = str(o, "email", null);
            u.type = integer(o, "type", 1);
            u.created = created;
            u.lastSeen = created;
            for (String k : new String[]{"description", "position", "companyName", "phoneNumber", "extensionNumber", "color"}) {
                if (o.has(k)) u.profile.add(k, o.get(k));
            }
            users.put(u.id, u);
        }
    }

    /** The app's text key: its Cryptor encrypts each message text with it (JNCryptor, AES-256, 3 iterations, hex). */
    private static final char[] TEXT_KEY = "PASSWORD_PLACEHOLDER".toCharArray();

    /** A message text as the app's clients read it (Cryptor.decryptString): decrypted, or as stored when it is not encrypted. */
    static String plainText(String stored) {
        if (stored == null) return null;
        try {
            byte[] bytes = new byte[stored.length() / 2];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(stored.substring(2 * i, 2 * i + 2), 16);
            return new String(new org.cryptonode.jncryptor.AES256JNCryptor(3).decryptData(bytes, TEXT_KEY), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return stored;
        }
    }

    static String str(JsonObject o, String key, String def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return def;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String key, int def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return def;
        try {
            JsonElement e = o.get(key);
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
            return (int) Double.parseDouble(e.getAsString());
        } catch (Exception ex) {
            return def;
        }
    }

    User findByLogin(String login) {
        if (login == null) return null;
        for (User u : users.values()) {
            if (login.equalsIgnoreCase(u.login) || (u.email != null && login.equalsIgnoreCase(u.email))) return u;
        }
        return null;
    }

    /** The app may send the password as typed or as its SHA-1 (it keeps the SHA-1 for re-login). */
    static boolean passwordMatches(User u, String given) {
        if (given == null || u.password == null || u.password.isEmpty()) return false;
        return given.equals(u.password) || given.equalsIgnoreCase(sha1(u.password));
    }

    Session newSession(User u, String uuid, String userAgent) {
        Session s = new Session();
        s.token = randomToken();
        s.refreshToken = randomToken();
        s.teamSession = randomToken().substring(0, 16);
        s.userId = u.id;
        s.uuid = uuid;
        s.userAgent = userAgent;
        s.createdAt = now();
        s.expiresAt = s.createdAt + TOKEN_EXPIRES_IN * 1000;
        sessions.put(s.token, s);
        return s;
    }

    Session sessionByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        if (token.startsWith("Bearer ")) token = token.substring(7).trim();
        Session s = sessions.get(token);
        if (s == null || s.expiresAt < now()) return null;
        return s;
    }

    Session sessionByRefresh(String refresh) {
        if (refresh == null) return null;
        for (Session s : sessions.values()) {
            if (refresh.equals(s.refreshToken)) return s;
        }
        return null;
    }

    // ---------------------------------------------------------------- chats

    /** "1-a-b" with the two ids in sorted order, so both sides name the same chat. */
    static String privateKey(String a, String b) {
        return a.compareTo(b) <= 0 ? "1-" + a + "-" + b : "1-" + b + "-" + a;
    }

    /** Normalises any roomID the app sends (private ids in either order, bare room ids). */
    String normalizeKey(String key, String me) {
        if (key == null) return null;
        if (key.startsWith("1-")) {
            String[] p = key.substring(2).split("-");
            if (p.length == 2) return privateKey(p[0], p[1]);
            if (p.length == 1 && me != null) return privateKey(me, p[0]);
            return key;
        }
        if (key.startsWith("3-") || key.startsWith("4-") || key.startsWith("5-")) return key;
        if (rooms.containsKey(key)) return "3-" + key;
        if (users.containsKey(key) && me != null) return key.equals(me) ? "4-" + me : privateKey(me, key);
        return key;
    }

    static int chatType(String key) {
        if (key.startsWith("1-")) return CHAT_PRIVATE;
        if (key.startsWith("4-")) return CHAT_FAVORITES;
        return CHAT_ROOM;
    }

    Room roomOf(String key) {
        return key != null && key.startsWith("3-") ? rooms.get(key.substring(2)) : null;
    }

    /** Who takes part in a chat. */
    Collection<String> members(String key) {
        if (key.startsWith("1-")) {
            String[] p = key.substring(2).split("-");
            List<String> l = new ArrayList<>();
            for (String s : p) if (users.containsKey(s)) l.add(s);
            return l;
        }
        if (key.startsWith("4-")) return List.of(key.substring(2));
        if (key.startsWith("6-")) {   // a thread: the chat of the message it comments on
            Message parent = messages.get(key.substring(2));
            return parent == null ? List.of() : members(parent.roomID);
        }
        Room r = roomOf(key);
        return r == null ? List.of() : new ArrayList<>(r.members.keySet());
    }

    boolean canAccess(String key, String userId) {
        return members(key).contains(userId);
    }

    /** The other side of a private chat (or the user himself in favorites). */
    String partner(String key, String me) {
        if (key.startsWith("1-")) {
            for (String id : members(key)) if (!id.equals(me)) return id;
            return me;
        }
        if (key.startsWith("4-")) return me;
        return null;
    }

    ChatState state(String userId, String key) {
        return chatStates.computeIfAbsent(userId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(key, k -> new ChatState());
    }

    List<Message> chat(String key) {
        return chats.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** Messages of a chat as one user sees them: his deletions and cleared history left out. */
    List<Message> visible(String key, String userId) {
        ChatState st = state(userId, key);
        List<Message> out = new ArrayList<>();
        synchronized (chat(key)) {
            for (Message m : chat(key)) {
                if (m.seq <= st.clearedSeq || m.deletedFor.contains(userId)) continue;
                if (m.deleted) continue;
                out.add(m);
            }
        }
        return out;
    }

    Message addMessage(String key, String userId, JsonObject src) {
        Message m = new Message();
        m.id = newId();
        m.seq = sequence.get();
        m.roomID = key;
        m.userID = userId;
        m.localID = str(src, "localID", null);
        m.message = str(src, "message", "");
        m.type = integer(src, "type", 1);
        m.created = now();
        m.senderType = integer(src, "senderType", 0);
        m.repliedMessageId = str(src, "repliedMessageId", null);
        m.file = nonNull(src.get("file"));
        m.location = nonNull(src.get("location"));
        m.attributes = nonNull(src.get("attributes"));
        m.entities = nonNull(src.get("entities"));
        m.r7Document = nonNull(src.get("r7Document"));
        m.threadId = str(src, "threadId", key.startsWith("6-") ? key.substring(2) : null);
        m.silent = integer(src, "silent", 0);
        messages.put(m.id, m);
        synchronized (chat(key)) {
            chat(key).add(m);
        }
        for (String member : members(key)) {
            ChatState st = state(member, key);
            st.hidden = false;
        }
        // the sender has read his own message
        markRead(userId, key, m);
        return m;
    }

    static JsonElement nonNull(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.deepCopy();
    }

    void markRead(String userId, String key, Message upTo) {
        ChatState st = state(userId, key);
        if (upTo.seq > st.lastReadSeq) {
            st.lastReadSeq = upTo.seq;
            st.lastReadMessageId = upTo.id;
        }
        synchronized (chat(key)) {
            for (Message m : chat(key)) {
                if (m.seq <= upTo.seq && !m.userID.equals(userId) && !m.seenBy.containsKey(userId)) {
                    m.seenBy.put(userId, now());
                }
            }
        }
    }

    int unreadCount(String userId, String key) {
        ChatState st = state(userId, key);
        int n = 0;
        for (Message m : visible(key, userId)) {
            if (m.seq > st.lastReadSeq && !m.userID.equals(userId)) n++;
        }
        return n;
    }

    int unreadMentions(String userId, String key) {
        ChatState st = state(userId, key);
        int n = 0;
        for (Message m : visible(key, userId)) {
            if (m.seq > st.lastReadSeq && !m.userID.equals(userId) && mentions(m, userId)) n++;
        }
        return n;
    }

    static boolean mentions(Message m, String userId) {
        if (m.entities == null || !m.entities.isJsonArray()) return false;
        for (JsonElement e : m.entities.getAsJsonArray()) {
            if (e.isJsonObject() && userId.equals(str(e.getAsJsonObject(), "userId", null))) return true;
        }
        return false;
    }

    /** Chats that appear in a user's recent list, newest first. */
    List<String> recentKeys(String userId) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, List<Message>> e : chats.entrySet()) {
            if (!e.getValue().isEmpty() && canAccess(e.getKey(), userId)) keys.add(e.getKey());
        }
        for (Room r : rooms.values()) {
            if (r.members.containsKey(userId)) keys.add("3-" + r.id);
        }
        List<String> out = new ArrayList<>();
        for (String k : keys) {
            ChatState st = state(userId, k);
            if (st.hidden && lastVisible(k, userId) == null) continue;
            out.add(k);
        }
        out.sort(Comparator.comparingLong((String k) -> lastUpdate(k, userId)).reversed());
        return out;
    }

    Message lastVisible(String key, String userId) {
        List<Message> v = visible(key, userId);
        return v.isEmpty() ? null : v.get(v.size() - 1);
    }

    long lastUpdate(String key, String userId) {
        Message last = lastVisible(key, userId);
        if (last != null) return Math.max(last.created, last.lastUpdated == null ? 0 : last.lastUpdated);
        Room r = roomOf(key);
        return r != null ? r.created : 0;
    }

    // ---------------------------------------------------------------- JSON views

    JsonObject avatarJson(String fileId) {
        JsonObject a = new JsonObject();
        JsonObject pic = new JsonObject();
        StoredFile f = fileId == null ? null : files.get(fileId);
        pic.addProperty("originalName", f == null ? "default" : f.name);
        pic.addProperty("size", f == null ? 0 : f.data.length);
        pic.addProperty("mimeType", f == null ? "image/png" : f.mimeType);
        pic.addProperty("nameOnServer", f == null ? "default" : f.id);
        a.add("picture", pic);
        a.add("thumbnail", pic.deepCopy());
        return a;
    }

    JsonObject organizationJson() {
        JsonObject o = new JsonObject();
        o.addProperty("organizationId", organizationId);
        o.addProperty("name", organizationName);
        o.addProperty("_id", organizationId);
        return o;
    }

    /** UserModel; "user" repeats the same object for answers read as data.user. */
    JsonObject userJson(User u) {
        JsonObject o = userShort(u);
        o.add("user", userShort(u));
        return o;
    }

    JsonObject userShort(User u) {
        JsonObject o = new JsonObject();
        if (u == null) return o;
        o.addProperty("_id", u.id);
        o.addProperty("type", u.type);
        o.addProperty("name", u.name);
        o.addProperty("login", u.login);
        o.addProperty("userid", u.login);
        if (u.email != null) o.addProperty("email", u.email);
        o.addProperty("created", u.created);
        o.addProperty("lastSeen", u.lastSeen);
        o.addProperty("status", 1);
        o.addProperty("organizationId", organizationId);
        o.add("organization", organizationJson());
        o.addProperty("organizationName", organizationName);
        o.addProperty("doNotDisturb", u.doNotDisturb);
        o.addProperty("onlineStatus", u.onlineStatus);
        o.addProperty("inCall", 0);
        o.add("avatar", avatarJson(u.avatarFile));
        o.add("blocked", GSON.toJsonTree(u.blocked));
        JsonObject mood = new JsonObject();   // every user has a mood status: type 0 (none) until one is set
        mood.addProperty("type", 0);
        o.add("mood", mood);
        for (Map.Entry<String, JsonElement> e : u.profile.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }

    JsonObject userFor(User u, String viewerId) {
        JsonObject o = userJson(u);
        User viewer = users.get(viewerId);
        int fav = viewer != null && viewer.favorites.contains(u.id) ? 1 : 0;
        o.addProperty("isFavorite", fav);
        o.getAsJsonObject("user").addProperty("isFavorite", fav);
        return o;
    }

    JsonObject linkJson(Link l) {
        if (l == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("_id", l.id);
        o.addProperty("createdAt", l.createdAt);
        o.addProperty("duration", l.duration);
        o.addProperty("organizationId", organizationId);
        o.addProperty("url", l.url);
        o.addProperty("byApproveAccess", l.byApproveAccess);
        o.addProperty("useOneTimePassword", l.useOneTimePassword);
        return o;
    }

    JsonObject roomJson(Room r, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", r.id);
        o.addProperty("roomID", "3-" + r.id);
        o.addProperty("name", r.name);
        o.addProperty("description", r.description);
        o.addProperty("owner", r.owner);
        o.addProperty("created", r.created);
        o.add("avatar", avatarJson(r.avatarFile));
        JsonArray us = new JsonArray();
        for (Map.Entry<String, Integer> e : r.members.entrySet()) {
            JsonObject ru = new JsonObject();
            ru.addProperty("id", e.getKey());
            ru.addProperty("status", e.getValue());
            us.add(ru);
        }
        o.add("users", us);
        o.addProperty("usersCount", r.members.size());
        o.addProperty("chatType", r.chatType);
        Integer st = viewerId == null ? null : r.members.get(viewerId);
        o.addProperty("userStatus", st == null ? -1 : st);
        o.addProperty("readOnly", r.readOnly);
        o.addProperty("isReadOnly", r.readOnly);
        if (r.extensionNumber != null) o.addProperty("extensionNumber", r.extensionNumber);
        o.add("supportedCallTypes", GSON.toJsonTree(r.supportedCallTypes));
        for (String k : new String[]{"showHandRaisedUsersToAll", "allowReactions", "safeChat", "mobileOnlyMessageAccess",
                "guestMessageAccessForbidden", "showCallStatisticsAdminsOnly", "enableThreads", "enableCallReactions"}) {
            o.addProperty(k, integer(r.flags, k, k.equals("allowReactions") ? 1 : 0));
        }
        boolean guests = false;
        for (String id : r.members.keySet()) {
            User u = users.get(id);
            if (u != null && u.type == 4) guests = true;
        }
        o.addProperty("hasGuests", guests);
        if (r.link != null) o.add("link", linkJson(r.link));
        return o;
    }

    JsonObject fileShort(JsonElement file) {
        return file != null && file.isJsonObject() ? file.getAsJsonObject() : null;
    }

    JsonObject messageJson(Message m, String viewerId, boolean withReplied) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", m.id);
        o.addProperty("userID", m.userID);
        o.addProperty("roomID", m.roomID);
        o.addProperty("message", m.message);
        if (m.localID != null) o.addProperty("localID", m.localID);
        o.addProperty("type", m.type);
        o.addProperty("created", m.created);
        o.addProperty("senderType", m.senderType);
        if (m.repliedMessageId != null) o.addProperty("repliedMessageId", m.repliedMessageId);
        User sender = users.get(m.userID);
        o.add("user", userShort(sender));
        JsonArray seen = new JsonArray();
        for (Map.Entry<String, Long> e : m.seenBy.entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("at", e.getValue());
            s.addProperty("user", e.getKey());
            seen.add(s);
        }
        o.add("seenBy", seen);
        o.addProperty("seenByCount", m.seenBy.size());
        int others = Math.max(0, members(m.roomID).size() - 1 - m.seenBy.size());
        o.addProperty("unseenByOtherCount", others);
        if (m.lastUpdated != null) {
            o.addProperty("lastUpdated", m.lastUpdated);
            if (m.lastUpdateUserId != null) o.add("lastUpdateUser", userShort(users.get(m.lastUpdateUserId)));
        }
        if (m.file != null) o.add("file", m.file.deepCopy());
        if (m.location != null) o.add("location", m.location.deepCopy());
        if (m.attributes != null) o.add("attributes", m.attributes.deepCopy());
        if (m.entities != null) o.add("entities", m.entities.deepCopy());
        if (m.r7Document != null) o.add("r7Document", m.r7Document.deepCopy());
        if (m.forwardFromUserId != null) {
            o.addProperty("forwardFromUserId", m.forwardFromUserId);
            o.add("forwardFromUser", userShort(users.get(m.forwardFromUserId)));
            o.addProperty("forwardFromCreatedAt", m.forwardFromCreatedAt);
        }
        if (m.forwardMessageId != null) o.addProperty("forwardMessageId", m.forwardMessageId);
        o.addProperty("deleted", m.deleted ? m.deletedAt : 0);
        o.addProperty("isDeleted", m.deleted ? 1 : 0);
        if (m.deleted) o.addProperty("deletedAt", m.deletedAt);
        o.addProperty("silent", m.silent);
        o.add("reactions", reactionsJson(m, viewerId));
        o.addProperty("pinned", (m.pinnedForAll == 1 || m.pinnedForSelf.contains(viewerId)) ? 1 : 0);
        o.addProperty("pinnedForAll", m.pinnedForAll);
        o.addProperty("pinnedForSelf", m.pinnedForSelf.contains(viewerId) ? 1 : 0);
        if (m.pinnedAt > 0) o.addProperty("pinnedAt", m.pinnedAt);
        if (m.threadId != null) o.addProperty("threadId", m.threadId);
        o.addProperty("threadSize", threadSize(m));
        Room r = roomOf(m.roomID);
        JsonObject sc = new JsonObject();   // the chat the message comes from: the room, or the sender of a 1:1 message
        if (r != null) {
            o.add("room", roomJson(r, viewerId));
            sc.addProperty("_id", r.id);
            sc.addProperty("name", r.name);
            sc.add("avatar", avatarJson(r.avatarFile));
            sc.addProperty("readOnly", r.readOnly);
            o.add("senderChat", sc);
        } else if (m.roomID.startsWith("1-") && sender != null) {
            sc.addProperty("_id", sender.id);
            sc.addProperty("name", sender.name);
            sc.add("avatar", avatarJson(sender.avatarFile));
            o.add("senderChat", sc);
        }
        if (withReplied && m.repliedMessageId != null) {
            Message rep = messages.get(m.repliedMessageId);
            if (rep != null) o.add("repliedMessage", messageJson(rep, viewerId, false));
        }
        return o;
    }

    int threadSize(Message m) {
        String key = "6-" + m.id;
        List<Message> t = chats.get(key);
        if (t != null) return t.size();
        int n = 0;
        synchronized (chat(m.roomID)) {
            for (Message x : chat(m.roomID)) if (m.id.equals(x.threadId) && !x.deleted) n++;
        }
        return n;
    }

    JsonArray reactionsJson(Message m, String viewerId) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, LinkedHashMap<String, Long>> e : m.reactions.entrySet()) {
            if (e.getValue().isEmpty()) continue;
            JsonObject def = reactionDef(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getKey());
            o.addProperty("emoji", str(def, "emoji", ""));
            o.addProperty("type", str(def, "type", "emoji"));
            o.add("path", def != null && def.has("path") ? def.get("path") : JsonNull.INSTANCE);
            o.addProperty("count", e.getValue().size());
            o.addProperty("myReaction", e.getValue().containsKey(viewerId));
            a.add(o);
        }
        return a;
    }

    JsonObject reactionDef(String id) {
        if (!config.has("reactions")) return null;
        for (JsonElement e : config.getAsJsonArray("reactions")) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(str(o, "_id", null))) return o;
        }
        return null;
    }

    JsonObject lastMessageJson(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("type", m.type);
        o.addProperty("created", m.created);
        o.addProperty("message", m.message);
        o.addProperty("messageId", m.id);
        User u = users.get(m.userID);
        if (u != null) o.addProperty("name", u.name);
        if (m.file != null) o.add("file", m.file.deepCopy());
        JsonObject f = fileShort(m.file);
        if (f != null && f.has("file") && f.get("file").isJsonObject()) {
            JsonObject inner = f.getAsJsonObject("file");
            if (inner.has("mimeType")) o.add("mimeType", inner.get("mimeType"));
            if (inner.has("originalName")) o.add("originalName", inner.get("originalName"));
        }
        return o;
    }

    /** RecentModel of one chat for one user. */
    JsonObject recentJson(String key, String userId) {
        ChatState st = state(userId, key);
        JsonObject o = new JsonObject();
        int type = chatType(key);
        o.addProperty("_id", key + ":" + userId);
        o.addProperty("roomID", key);
        o.addProperty("chatType", type == CHAT_ROOM && roomOf(key) != null ? roomOf(key).chatType : type);
        o.addProperty("userId", userId);
        Message last = lastVisible(key, userId);
        if (last != null) {
            o.add("lastMessage", lastMessageJson(last));
            o.add("lastUpdateUser", userShort(users.get(last.userID)));
            List<Message> v = visible(key, userId);
            if (v.size() > 1) o.add("preLastMessage", lastMessageJson(v.get(v.size() - 2)));
        }
        o.addProperty("lastUpdate", lastUpdate(key, userId));
        o.addProperty("updateTime", lastUpdate(key, userId));
        int unread = unreadCount(userId, key);
        o.addProperty("unreadCount", unread);
        o.addProperty("isUnread", unread > 0 ? 1 : 0);
        o.addProperty("unreadMentionsCount", unreadMentions(userId, key));
        if (st.lastReadMessageId != null) o.addProperty("lastReadMessageId", st.lastReadMessageId);
        o.addProperty("lastOutgoingMessageSeenBy", last != null && last.userID.equals(userId) ? last.seenBy.size() : 0);
        o.addProperty("unseenByOtherCount", last != null && last.userID.equals(userId)
                ? Math.max(0, members(key).size() - 1 - last.seenBy.size()) : 0);
        if (st.pinned != null) o.addProperty("pinned", st.pinned);
        o.addProperty("isMuted", st.isMuted);
        o.addProperty("isArchive", st.isArchive);
        o.addProperty("deleted", 0);
        if (st.draft != null) o.add("draftMessage", st.draft.deepCopy());
        if (type == CHAT_ROOM) {
            Room r = roomOf(key);
            if (r != null) {
                o.addProperty("chatId", r.id);
                o.add("room", roomJson(r, userId));
                o.addProperty("name", r.name);
                o.add("avatar", avatarJson(r.avatarFile));
                o.add("supportedCallTypes", GSON.toJsonTree(r.supportedCallTypes));
                boolean waiting = false;
                for (JoinRequest jr : r.requests) if (jr.userId.equals(userId) && jr.status.equals("pending")) waiting = true;
                o.addProperty("waitingForJoinApprove", waiting ? 1 : 0);
            }
        } else {
            String other = partner(key, userId);
            User u = users.get(other);
            o.addProperty("chatId", other);
            if (u != null) {
                o.add("user", userFor(u, userId));
                o.addProperty("name", u.name);
                o.add("avatar", avatarJson(u.avatarFile));
            }
        }
        return o;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("time", now());
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject paged(JsonArray list, int total, int page, int size) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("totalCount", total);
        o.addProperty("count", total);
        o.addProperty("page", page);
        o.addProperty("size", size);
        return o;
    }

    /** One page out of a list: page counts from 0 when zeroBased, else from 1. */
    static <T> List<T> page(List<T> all, int page, int size, boolean zeroBased) {
        if (size <= 0) size = 20;
        int p = zeroBased ? page : Math.max(0, page - 1);
        int from = Math.min(all.size(), p * size);
        int to = Math.min(all.size(), from + size);
        return new ArrayList<>(all.subList(from, to));
    }
}
