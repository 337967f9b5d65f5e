/*
 * Stand-in for the messaging server's REST API (part of the server stand-in, see StubServer): the
 * paths of com.r7.ucall.api.retrofit* (LoginRetroApiInterface, UsersRetroApiInterface,
 * RoomRetroApiInterface, MainOSRetroApiInterface, MessageRetroApiInterface,
 * ProfileRetroApiInterface, CallsHistoryApiInterface, DictaphoneApi, R7DocumentsApi,
 * BeforeLoginApiInterface), the multipart upload of UploadRetrofitInterface, tus uploads at
 * api/upload and file downloads. Each answer is computed from the Store; changes are pushed to the
 * other users' sockets through SocketApi.
 */
package com.r7.ucall.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.r7.ucall.stubserver.Store.Call;
import com.r7.ucall.stubserver.Store.ChatState;
import com.r7.ucall.stubserver.Store.JoinRequest;
import com.r7.ucall.stubserver.Store.Link;
import com.r7.ucall.stubserver.Store.Message;
import com.r7.ucall.stubserver.Store.Room;
import com.r7.ucall.stubserver.Store.Session;
import com.r7.ucall.stubserver.Store.StoredFile;
import com.r7.ucall.stubserver.Store.User;
import com.r7.ucall.stubserver.Store.VoiceRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

final class RestApi {

    // ---------------------------------------------------------------- plumbing

    /** A reply other than "200 with this JSON". */
    static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(int status, JsonElement e) {
            Reply r = new Reply();
            r.status = status;
            r.body = Store.GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply empty(int status) {
            Reply r = new Reply();
            r.status = status;
            r.contentType = null;
            return r;
        }
    }

    /** Ends a handler with an error answer. */
    static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(int status, int code, String message) {
            super(message, null, false, false);
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("errCode", code);
            o.addProperty("message", message);
            o.addProperty("time", Store.now());
            reply = Reply.json(status, o);
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder re = new StringBuilder("^");
            Matcher m = Pattern.compile("\\{([A-Za-z]+)\\}|\\*\\*").matcher(template);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start())));
                if (m.group(1) != null) {
                    names.add(m.group(1));
                    re.append("([^/]+)");
                } else {
                    names.add("rest");
                    re.append("(.*)");
                }
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last))).append("/?$");
            pattern = Pattern.compile(re.toString());
        }
    }

    final class Req {
        final HttpServletRequest http;
        final String path;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        private byte[] body;
        private JsonObject json;
        private Session session;

        Req(HttpServletRequest http, String path) {
            this.http = http;
            this.path = path;
            String q = http.getQueryString();
            if (q != null) {
                for (String pair : q.split("&")) {
                    if (pair.isEmpty()) continue;
                    int i = pair.indexOf('=');
                    String k = decode(i < 0 ? pair : pair.substring(0, i));
                    String v = i < 0 ? "" : decode(pair.substring(i + 1));
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
        }

        String var(String name) {
            return vars.get(name);
        }

        String q(String name) {
            List<String> l = query.get(name);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        String q(String name, String def) {
            String v = q(name);
            return v == null ? def : v;
        }

        int qi(String name, int def) {
            try {
                String v = q(name);
                return v == null || v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Long ql(String name) {
            try {
                String v = q(name);
                return v == null || v.isEmpty() ? null : Long.parseLong(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** A list parameter, sent as name=a&name=b, name[]=a, or name=a,b. */
        List<String> qlist(String name) {
            List<String> out = new ArrayList<>();
            for (String k : new String[]{name, name + "[]"}) {
                List<String> l = query.get(k);
                if (l == null) continue;
                for (String v : l) for (String s : v.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            }
            return out;
        }

        String header(String name) {
            return http.getHeader(name);
        }

        byte[] body() throws IOException {
            if (body == null) body = readAll(http.getInputStream());
            return body;
        }

        JsonObject json() throws IOException {
            if (json == null) {
                String s = new String(body(), StandardCharsets.UTF_8).trim();
                String ct = http.getContentType();
                if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                    json = new JsonObject();
                    for (String pair : s.split("&")) {
                        if (pair.isEmpty()) continue;
                        int i = pair.indexOf('=');
                        json.addProperty(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
                    }
                } else if (s.startsWith("{")) {
                    json = JsonParser.parseString(s).getAsJsonObject();
                } else {
                    json = new JsonObject();
                }
            }
            return json;
        }

        boolean multipart() {
            String ct = http.getContentType();
            return ct != null && ct.startsWith("multipart/");
        }

        /** Text fields of a multipart form. */
        Map<String, String> form() throws Exception {
            Map<String, String> out = new LinkedHashMap<>();
            if (!multipart()) return out;
            for (Part p : http.getParts()) {
                if (p.getSubmittedFileName() == null) {
                    out.put(p.getName(), new String(readAll(p.getInputStream()), StandardCharsets.UTF_8));
                }
            }
            return out;
        }

        /** The first file part of a multipart form, stored as a file; null when there is none. */
        StoredFile filePart(String ownerId) throws Exception {
            if (!multipart()) return null;
            for (Part p : http.getParts()) {
                if (p.getSubmittedFileName() != null) {
                    StoredFile f = new StoredFile();
                    f.id = store.newId();
                    f.name = p.getSubmittedFileName();
                    f.mimeType = p.getContentType() == null ? "application/octet-stream" : p.getContentType();
                    f.data = readAll(p.getInputStream());
                    f.ownerId = ownerId;
                    f.created = Store.now();
                    store.files.put(f.id, f);
                    return f;
                }
            }
            return null;
        }

        /** The signed-in session: "access-token", "Authorization: Bearer ..." or "application-token". */
        Session session() {
            if (session != null) return session;
            for (String h : new String[]{"access-token", "Authorization"}) {
                Session s = store.sessionByToken(header(h));
                if (s != null) {
                    session = s;
                    return s;
                }
            }
            throw new Fail(401, 4000007, "invalid token");
        }

        User me() {
            User u = store.users.get(session().userId);
            if (u == null) throw new Fail(401, 4000007, "invalid token");
            return u;
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- routes

    private final Store store;
    private final SocketApi sockets;
    private final List<Route> routes = new ArrayList<>();

    RestApi(Store store, SocketApi sockets) {
        this.store = store;
        this.sockets = sockets;
        registerRoutes();
    }

    private void on(String method, String template, Handler h) {
        routes.add(new Route(method, template, h));
    }

    void handle(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String raw = request.getRequestURI();
        String path = raw.replaceFirst("^/+", "");
        String method = request.getMethod();
        // tus-java-client sends PATCH as POST with this header (HttpURLConnection has no PATCH)
        String override = request.getHeader("X-HTTP-Method-Override");
        if (override != null && method.equals("POST")) method = override.toUpperCase(Locale.ROOT);
        Reply reply;
        try {
            Route found = null;
            Matcher matcher = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (m.matches()) {
                    pathKnown = true;
                    if (r.method.equals(method)) {
                        found = r;
                        matcher = m;
                        break;
                    }
                }
            }
            if (found == null) {
                // A path that exists only under other methods gets 405 here with no Allow header,
                // although HTTP requires a 405 response to carry one. An OPTIONS request to any
                // known path gets the tus capabilities instead.
                reply = pathKnown && method.equals("OPTIONS") ? tusOptions()
                        : new Fail(pathKnown ? 405 : 404, 4000107, "no such endpoint: " + method + " " + path).reply;
            } else {
                Req req = new Req(request, path);
                for (int i = 0; i < found.names.size(); i++) req.vars.put(found.names.get(i), decode(matcher.group(i + 1)));
                if (request.getContentType() != null && request.getContentType().startsWith("multipart/")) {
                    request.getParts();   // read the form before taking the lock
                } else {
                    req.body();
                }
                Object result;
                synchronized (store) {
                    result = found.handler.handle(req);
                }
                reply = toReply(result);
            }
        } catch (Fail f) {
            reply = f.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Fail(500, 4000077, String.valueOf(e)).reply;
        }
        response.setStatus(reply.status);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) response.setHeader(h.getKey(), h.getValue());
        if (reply.contentType != null) response.setContentType(reply.contentType);
        response.setContentLength(reply.body.length);
        if (reply.body.length > 0 && !method.equals("HEAD")) {
            try (OutputStream out = response.getOutputStream()) {
                out.write(reply.body);
            }
        }
    }

    private static Reply toReply(Object result) {
        if (result instanceof Reply) return (Reply) result;
        if (result == null) return Reply.json(200, Store.ok(null));
        if (result instanceof JsonElement) return Reply.json(200, (JsonElement) result);
        return Reply.json(200, Store.GSON.toJsonTree(result));
    }

    private void registerRoutes() {
        // --- before sign-in, system
        on("GET", "api/v2/test", r -> Store.ok(null));
        on("GET", "api/system/info", r -> systemInfo());
        on("GET", "api/system/feature", r -> features());
        on("GET", "config/security", r -> security(r));
        on("GET", "api/license", r -> license(r));
        on("GET", "api/v2/mind/info", r -> applicationInfo(r));
        on("GET", "mind/{app}/{confId}/", r -> mindConference(r));
        on("PATCH", "mind/{app}/{confId}/participants/me", r -> mindMe(r));
        on("GET", "api/v2/room/{roomId}/streamings", r -> streamings(r));
        on("POST", "api/v2/room/{roomId}/streamings", r -> saveStreaming(r, null));
        on("PUT", "api/v2/room/{roomId}/streamings/{streamingId}", r -> saveStreaming(r, r.var("streamingId")));
        on("DELETE", "api/v2/room/{roomId}/streamings/{streamingId}", r -> deleteStreaming(r));
        on("GET", "api/v2/stickers", r -> stickers(r));
        on("GET", "api/v2/reactions", r -> reactions(r));
        on("GET", "api/v2/link-preview/", r -> linkPreview(r));

        // --- sign-in, sessions
        on("POST", "api/v2/user/signin", r -> signIn(r));
        on("POST", "api/v2/user/signin/refresh", r -> refresh(r));
        on("POST", "api/v2/user/login", r -> login(r));
        on("POST", "api/v2/user/signout", r -> signOut(r));
        on("GET", "api/v2/link/{linkId}", r -> linkTest(r));
        on("POST", "api/v2/signin/link/{linkId}", r -> linkSignIn(r));
        on("GET", "uaa/session/my/list", r -> sessionList(r));
        on("DELETE", "uaa/session/my/all", r -> terminateAll(r));
        on("DELETE", "uaa/session/my/{sid}", r -> terminate(r));
        on("GET", "uaa/oauth2/authorization/r7disk", r -> r7DiskPage(r));
        on("POST", "uaa/oauth2/authorization/r7disk", r -> r7DiskSignIn(r));

        // --- users and profile
        on("GET", "api/v2/user/info", r -> Store.ok(store.userFor(r.me(), r.me().id)));
        on("GET", "api/v2/user/detail/{id}", r -> userDetail(r));
        on("GET", "api/v2/user/detail", r -> usersDetail(r, "userIds"));
        on("GET", "api/v2/user/status", r -> usersDetail(r, "ids"));
        on("POST", "api/v2/user/status", r -> setOnline(r));
        on("GET", "api/v2/user/list/count", r -> usersCount(r));
        on("GET", "api/v2/user/list/{page}", r -> usersList(r, true));
        on("GET", "api/v2/user/list", r -> usersList(r, false));
        on("POST", "api/v2/user/profile", r -> updateProfile(r));
        on("POST", "api/v2/user/avatar", r -> updateAvatar(r));
        on("POST", "api/v2/user/dnd", r -> doNotDisturb(r));
        on("POST", "api/v2/user/favorites", r -> addFavorites(r));
        on("DELETE", "api/v2/user/favorites", r -> deleteFavorites(r));
        on("GET", "api/v2/user/getContactsList", r -> contacts(r));
        on("POST", "api/v2/user/notificationToken/{uuid}", r -> Store.ok(null));
        on("GET", "api/v2/user/mutelist/count", r -> mutedCount(r));
        on("GET", "api/v2/user/mutelist", r -> mutedList(r));
        on("GET", "api/v2/search/callhistory", r -> searchCalls(r));
        on("GET", "api/v2/search", r -> search(r));

        // --- recent chats, history
        on("GET", "api/v2/user/history/chat/{roomId}", r -> chatInfo(r));
        on("GET", "api/v2/user/history/{page}", r -> history(r));
        on("GET", "api/v2/history/diff", r -> historyDiff(r));
        on("POST", "api/v2/user/history/markchat", r -> markChat(r));
        on("POST", "api/v2/history/archive", r -> archive(r, 1));
        on("POST", "api/v2/history/unarchive", r -> archive(r, 0));
        on("GET", "api/v2/user/archive", r -> archiveInfo(r));
        on("POST", "api/v2/history/notification", r -> muteAll(r));
        on("POST", "api/v2/history/{roomId}/notification", r -> mute(r));
        on("POST", "api/v2/history/{roomId}/action", r -> userAction(r));
        on("DELETE", "api/v2/history/{roomId}", r -> deleteHistory(r));
        on("GET", "api/v2/user/sharedMedia/{userId}/chatlist", r -> commonChats(r));
        on("GET", "api/v2/user/sharedMedia/{roomId}", r -> sharedMediaCount(r));

        // --- rooms
        on("POST", "api/v2/room", r -> createRoom(r));
        on("GET", "api/v2/room/info/{link}", r -> roomByLink(r));
        on("POST", "api/v2/room/join/{link}", r -> joinByLink(r));
        on("PUT", "api/v2/room/{roomId}/avatar", r -> roomAvatar(r));
        on("PUT", "api/v2/room/{roomId}", r -> updateRoom(r));
        on("POST", "api/v2/room/{roomId}", r -> changeRoomMembers(r));
        on("DELETE", "api/v2/room/{roomId}", r -> deleteRoom(r));
        on("GET", "api/v2/room/{roomId}/users", r -> roomMembers(r));
        on("POST", "api/v2/room/{roomId}/users/setRoles", r -> setRoles(r));
        on("POST", "api/v2/room/{roomId}/users/byPhone", r -> addMembers(r));
        on("POST", "api/v2/room/{roomId}/users", r -> addMembers(r));
        on("DELETE", "api/v2/room/{roomId}/users", r -> deleteMembers(r));
        on("POST", "api/v2/room/{roomId}/leave", r -> leaveRoom(r));
        on("GET", "api/v2/room/{roomId}/user", r -> roomUserInfo(r));
        on("POST", "api/v2/room/{roomId}/request", r -> submitRequest(r));
        on("DELETE", "api/v2/room/{roomId}/request", r -> cancelRequest(r));
        on("GET", "api/v2/request/list/room/{roomId}", r -> requestList(r));
        on("GET", "api/v2/request/room/{roomId}/count", r -> requestCount(r));
        on("POST", "api/v2/request/{roomId}/acceptAll", r -> decideAll(r, true));
        on("POST", "api/v2/request/{roomId}/clear", r -> decideAll(r, false));
        on("POST", "api/v2/request/accept", r -> decide(r, true));
        on("POST", "api/v2/request/reject", r -> decide(r, false));

        // --- messages
        on("POST", "api/v2/message/send", r -> sendMessage(r));
        on("POST", "api/v2/message", r -> sendMessage(r));
        on("POST", "api/v2/message/forward", r -> forward(r));
        on("POST", "api/v2/message/remove", r -> removeMessages(r));
        on("POST", "api/v2/message/update/{messageId}", r -> editMessage(r));
        on("GET", "api/v2/message/search", r -> searchMessages(r));
        on("GET", "api/v2/message/list/pinned/{chatId}/short", r -> pinnedShort(r));
        on("GET", "api/v2/message/list/pinned/{chatId}", r -> pinnedList(r));
        on("GET", "api/v2/message/list/diff/{roomId}/{lastUpdate}/{page}", r -> messagesDiff(r));
        on("GET", "api/v2/message/list/{roomId}/diff", r -> messagesDiffPaged(r));
        on("GET", "api/v2/message/list/{roomId}/media", r -> mediaList(r));
        on("GET", "api/v2/message/list/{roomId}/{lastMessageId}/{direction}", r -> messageList(r));
        on("GET", "api/v2/message/{roomId}/unreadmentions", r -> unreadMentions(r));
        on("GET", "api/v2/message/{messageId}/seenBy", r -> seenBy(r));
        on("GET", "api/v2/message/{messageId}/reaction", r -> reactionUsers(r));
        on("GET", "api/v2/message/{messageId}", r -> messageById(r));
        on("GET", "api/v2/user/media/image/{messageId}", r -> mediaDetails(r, "image"));
        on("GET", "api/v2/user/media/video/{messageId}", r -> mediaDetails(r, "video"));

        // --- files
        on("POST", "api/v2/file/upload/", r -> uploadMultipart(r));
        on("POST", "api/upload", r -> tusCreate(r));
        on("HEAD", "api/upload/{id}", r -> tusHead(r));
        on("PATCH", "api/upload/{id}", r -> tusPatch(r));
        on("GET", "api/v2/file/**", r -> download(r.var("rest")));
        on("GET", "api/v2/avatar/**", r -> download(r.var("rest")));
        on("GET", "webdav/**", r -> download(r.var("rest")));

        // --- calls
        on("GET", "api/v2/user/callHistory/{page}", r -> callHistory(r));
        on("DELETE", "api/v2/user/callHistory", r -> deleteCallHistory(r));
        on("GET", "api/v2/user/conference/list/{roomId}/{lastConferenceId}/{order}", r -> callDetails(r));
        on("DELETE", "api/v2/conference", r -> deleteConferences(r));
        on("POST", "api/v2/conference", r -> createConference(r));
        on("GET", "api/v2/conference/active", r -> activeConferences(r));
        on("GET", "api/v2/conference/rate", r -> conferenceRate(r));
        on("GET", "api/v2/conference/{confId}/handRaising/count", r -> handRaisingCount(r));
        on("GET", "api/v2/conference/{confId}/participants/statistics", r -> conferenceStatisticUsers(r));
        on("GET", "api/v2/conference/{confId}/statistics", r -> conferenceStatistic(r));
        on("GET", "api/v2/conference/{confId}/participants", r -> conferenceParticipants(r));
        on("GET", "api/v2/conference/{confId}", r -> conferenceInfo(r));

        // --- dictaphone
        on("POST", "api/dictaphone/records/bulk-delete", r -> deleteRecords(r));
        on("DELETE", "api/dictaphone/records/all", r -> deleteAllRecords(r));
        on("POST", "api/dictaphone/records", r -> createRecord(r));
        on("GET", "api/dictaphone/records", r -> records(r));
        on("PUT", "api/dictaphone/records/{id}", r -> updateRecord(r));
        on("DELETE", "api/dictaphone/records/{id}", r -> deleteRecord(r));
        on("POST", "api/dictaphone/diarizations", r -> createDiarization(r));
        on("GET", "api/dictaphone/diarizations/{id}/content", r -> diarizationContent(r));
        on("GET", "api/dictaphone/diarizations/{id}", r -> diarization(r));
        on("DELETE", "api/dictaphone/diarizations/{id}", r -> deleteDiarization(r));
        on("POST", "api/dictaphone/summarizations", r -> createSummarization(r));
        on("GET", "api/dictaphone/summarizations/{id}", r -> summarization(r));
        on("DELETE", "api/dictaphone/summarizations/{id}", r -> deleteSummarization(r));
        on("GET", "api/dictaphone/summarization-types", r -> summarizationTypes(r));
        on("GET", "api/dictaphone/speakers", r -> speakers(r));
        on("PUT", "api/dictaphone/speakers/{id}", r -> updateSpeaker(r));
        on("GET", "api/dictaphone/messages/around", r -> speakerMessagesAround(r));

        // --- R7 documents
        on("POST", "api/document/create", r -> createDocument(r));
        on("POST", "api/document/upload/convert", r -> convertDocument(r));
        on("POST", "api/document/upload", r -> uploadDocument(r));
        on("GET", "api/document/exists", r -> documentExists(r));
        on("GET", "api/document/view/location/url", r -> documentUrl(r));
        on("GET", "api/document/view/url", r -> documentUrl(r));
        on("GET", "api/document/view/redirect", r -> documentRedirect(r));
        on("GET", "api/document/settings", r -> diskSettings(r));

        // --- avatars: the app loads them from the base URL plus their nameOnServer
        on("GET", "{fileId}", r -> download(r.var("fileId")));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject count(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("count", n);
        return o;
    }

    private static JsonArray array(Collection<String> ids) {
        JsonArray a = new JsonArray();
        for (String s : ids) a.add(s);
        return a;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        } else {
            for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    private Room room(String id, User me) {
        String key = store.normalizeKey(id, me.id);
        Room r = store.roomOf(key);
        if (r == null) throw new Fail(404, 4000019, "no such room: " + id);
        return r;
    }

    private boolean isAdmin(Room r, String userId) {
        Integer s = r.members.get(userId);
        return s != null && (s & (Store.STATUS_ADMIN | Store.STATUS_CREATOR)) != 0;
    }

    private Room adminRoom(Req q) {
        Room r = room(q.var("roomId"), q.me());
        if (!isAdmin(r, q.me().id)) throw new Fail(403, 4000012, "not an administrator of this room");
        return r;
    }

    private String chatKey(Req q, String raw) {
        String key = store.normalizeKey(raw, q.me().id);
        if (key == null || !store.canAccess(key, q.me().id)) throw new Fail(404, 4000068, "no such chat: " + raw);
        return key;
    }

    private Message message(Req q, String id) {
        Message m = store.messages.get(id);
        if (m == null || !store.canAccess(m.roomID, q.me().id)) throw new Fail(404, 4000024, "no such message: " + id);
        return m;
    }

    private JsonArray messagesJson(List<Message> list, String viewer) {
        JsonArray a = new JsonArray();
        for (Message m : list) a.add(store.messageJson(m, viewer, true));
        return a;
    }

    private static String isoDate(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    // ---------------------------------------------------------------- system

    private JsonElement systemInfo() {
        JsonArray a = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("name", "chat");
        JsonArray inst = new JsonArray();
        JsonObject i = new JsonObject();
        i.addProperty("name", "stub");
        i.addProperty("version", Store.str(store.config, "serverVersion", "1.0"));
        inst.add(i);
        o.add("instanceList", inst);
        a.add(o);
        JsonObject ss = new JsonObject();   // the app reads the server's version from the "ss" entry
        ss.addProperty("name", "ss");
        ss.add("instanceList", inst.deepCopy());
        a.add(ss);
        return a;
    }

    private JsonElement features() {
        JsonArray a = new JsonArray();
        if (store.config.has("features")) {
            for (Map.Entry<String, JsonElement> e : store.config.getAsJsonObject("features").entrySet()) {
                JsonObject f = new JsonObject();
                f.addProperty("name", e.getKey());
                f.addProperty("enabled", e.getValue().getAsInt());
                f.addProperty("available", e.getValue().getAsInt());
                a.add(f);
            }
        }
        return a;
    }

    private JsonElement security(Req q) {
        q.session();
        JsonArray a = new JsonArray();
        JsonObject s = new JsonObject();
        s.addProperty("organizationId", store.organizationId);
        s.addProperty("streamingDisabled", false);
        a.add(s);
        return Store.ok(a);
    }

    private JsonElement license(Req q) {
        q.session();
        // a real server answers after the main screen has laid out its pages, which the app's banner needs
        try { Thread.sleep(500); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        JsonObject data = new JsonObject();
        JsonObject lic = store.config.has("license") ? store.config.getAsJsonObject("license") : new JsonObject();
        data.addProperty("licenseType", Store.str(lic, "licenseType", "none"));
        JsonObject info = lic.deepCopy();
        info.remove("licenseType");
        JsonArray us = new JsonArray();
        for (User u : store.users.values()) if (u.type == 1) us.add(store.userShort(u));
        info.add("users", us);
        data.add("licenseInfo", info);
        return Store.ok(data);
    }

    private JsonElement applicationInfo(Req q) {
        q.session();
        JsonObject o = new JsonObject();
        o.addProperty("name", store.organizationName);
        // the conferencing SDK's server is served here too: <url>/<applicationId>/<conference ID>
        o.addProperty("url", StubServer.baseUrl() + "mind");
        o.addProperty("applicationId", "app");
        o.addProperty("applicationToken", "");
        o.addProperty("socketUrl", StubServer.baseUrl().replaceFirst("^http", "ws") + "mind");
        return Store.ok(o);
    }

    private JsonElement stickers(Req q) {
        q.session();
        JsonObject d = new JsonObject();
        d.add("stickers", store.config.has("stickers") ? store.config.get("stickers").deepCopy() : new JsonArray());
        return Store.ok(d);
    }

    private JsonElement reactions(Req q) {
        q.session();
        List<JsonObject> all = new ArrayList<>();
        List<String> tags = q.qlist("tags");
        if (store.config.has("reactions")) {
            for (JsonElement e : store.config.getAsJsonArray("reactions")) {
                JsonObject o = e.getAsJsonObject();
                if (!tags.isEmpty()) {
                    List<String> own = strings(o.get("tags"));
                    if (own.stream().noneMatch(tags::contains)) continue;
                }
                JsonObject c = o.deepCopy();
                if (!c.has("created")) c.addProperty("created", 0);
                all.add(c);
            }
        }
        int page = q.qi("page", 1);
        int size = q.qi("size", 50);
        JsonArray list = new JsonArray();
        for (JsonObject o : Store.page(all, page, size, page == 0)) list.add(o);
        return Store.ok(Store.paged(list, all.size(), page, size));
    }

    private static final java.util.regex.Pattern META_TAG = java.util.regex.Pattern.compile("<meta\\s[^>]*>", java.util.regex.Pattern.CASE_INSENSITIVE);

    /** The page's Open Graph tags (og:title as ogTitle, ...); pages outside this machine can't be fetched and give none. */
    private JsonElement linkPreview(Req q) {
        String url = q.q("previewUrl", "");
        JsonObject d = new JsonObject();
        d.addProperty("requestUrl", url);
        String page = "";
        try {
            java.net.URI uri = java.net.URI.create(url);
            if (java.net.InetAddress.getByName(uri.getHost()).isLoopbackAddress()) {
                try (java.io.InputStream in = uri.toURL().openStream()) {
                    page = new String(in.readNBytes(256 * 1024), java.nio.charset.StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            d.addProperty("success", "false");
            return Store.ok(d);
        }
        java.util.regex.Matcher tags = META_TAG.matcher(page);
        while (tags.find()) {
            String property = attribute(tags.group(), "property"), content = attribute(tags.group(), "content");
            if (property == null || content == null || !property.startsWith("og:") || property.length() < 4) continue;
            String key = "og" + Character.toUpperCase(property.charAt(3)) + property.substring(4);
            if (key.equals("ogSite_name")) key = "ogSiteName";
            if (!d.has(key)) d.addProperty(key, content);
        }
        d.addProperty("success", "true");
        return Store.ok(d);
    }

    private static String attribute(String tag, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s" + name + "\\s*=\\s*\"([^\"]*)\"", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- sign-in

    private JsonObject signInData(User u, Session s) {
        JsonObject d = new JsonObject();
        d.add("user", store.userFor(u, u.id));
        d.addProperty("newToken", s.token);
        d.addProperty("token", s.token);
        d.addProperty("accessToken", s.token);
        d.addProperty("refreshToken", s.refreshToken);
        d.addProperty("teamSession", s.teamSession);
        d.addProperty("tokenExpiresIn", Store.TOKEN_EXPIRES_IN);
        d.add("organization", store.organizationJson());
        return d;
    }

    private JsonElement signIn(Req q) throws IOException {
        JsonObject b = q.json();
        String login = Store.str(b, "userid", Store.str(b, "login", Store.str(b, "email", null)));
        String password = Store.str(b, "password", null);
        JsonObject fail = new JsonObject();
        fail.addProperty("time", Store.now());
        if (login == null || login.isEmpty()) {
            fail.addProperty("code", 4000001);
            return fail;
        }
        if (password == null || password.isEmpty()) {
            fail.addProperty("code", 4000002);
            return fail;
        }
        // the app's codes for a wrong organization, login or password (LoginInnerUserFragment, LinkLoginActivity)
        String organization = Store.str(b, "organizationid", "");
        User u = store.findByLogin(login);
        int code = !organization.equalsIgnoreCase(store.organizationId) && !organization.equalsIgnoreCase(store.organizationName) ? 4000097
                : u == null ? 4000098 : !Store.passwordMatches(u, password) ? 4000099 : 0;
        if (code != 0) {
            fail.addProperty("code", code);
            return fail;
        }
        Session s = store.newSession(u, q.header("UUID"), q.header("user-agent"));
        return Store.ok(signInData(u, s));
    }

    private Object refresh(Req q) throws IOException {
        Session old = store.sessionByRefresh(Store.str(q.json(), "token", null));
        if (old == null) throw new Fail(401, 4000007, "invalid refresh token");
        store.sessions.remove(old.token);
        User u = store.users.get(old.userId);
        Session s = store.newSession(u, old.uuid, old.userAgent);
        return Store.ok(signInData(u, s));
    }

    private JsonElement login(Req q) {
        Session s = q.session();
        return Store.ok(signInData(q.me(), s));
    }

    private JsonElement signOut(Req q) {
        Session s;
        try {
            s = q.session();
        } catch (Fail f) {
            return Store.ok(null);
        }
        store.sessions.remove(s.token);
        sockets.dropSession(s.token);
        return Store.ok(null);
    }

    private Link linkById(String id) {
        for (Room r : store.rooms.values()) {
            if (r.link != null && (id.equals(r.link.id) || id.equals(r.link.url))) return r.link;
        }
        return null;
    }

    private Room roomByLinkId(String id) {
        for (Room r : store.rooms.values()) {
            if (r.link != null && (id.equals(r.link.id) || id.equals(r.link.url))) return r;
        }
        return null;
    }

    private static boolean expired(Link l) {
        return l.duration > 0 && Store.now() > l.createdAt + l.duration * 24L * 3600_000L;
    }

    /** The R7 disk's sign-in page, opened by the app's web view; the form posts back here. */
    private Reply r7DiskPage(Req q) {
        String redirect = q.q("redirect_uri", "");
        Reply r = new Reply();
        r.contentType = "text/html; charset=utf-8";
        r.body = ("<html><body><form method=\"post\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + redirect.replace("\"", "&quot;") + "\">"
                + "<input name=\"login\"><input name=\"password\" type=\"password\"><button>Sign in</button>"
                + "</form></body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** The R7 disk's sign-in: on good credentials, back to redirect_uri with a new session's tokens. */
    private Object r7DiskSignIn(Req q) throws IOException {
        JsonObject b = q.json();
        User u = store.findByLogin(Store.str(b, "login", ""));
        if (u == null || !Store.passwordMatches(u, Store.str(b, "password", null))) return r7DiskPage(q);
        Session s = store.newSession(u, q.header("UUID"), q.header("user-agent"));
        JsonObject provider = new JsonObject();   // the account is the disk's from now on
        provider.addProperty("providerType", "R7_DISK");
        u.profile.add("provider", provider);
        Reply r = Reply.empty(302);
        r.headers.put("Location", Store.str(b, "redirect_uri", "") + "?access_token=" + s.token
                + "&refresh_token=" + s.refreshToken + "&team-session=" + s.teamSession
                + "&expires_in=" + Store.TOKEN_EXPIRES_IN);
        return r;
    }

    private JsonElement linkTest(Req q) {
        Link l = linkById(q.var("linkId"));
        if (l == null) throw new Fail(404, 4000107, "no such link");
        JsonObject d = new JsonObject();
        d.addProperty("hasExpired", expired(l));
        d.add("link", store.linkJson(l));
        return Store.ok(d);
    }

    /** Sign-in by a room's link: an external user by name and e-mail, added to the room. */
    private JsonElement linkSignIn(Req q) throws IOException {
        Room r = roomByLinkId(q.var("linkId"));
        if (r == null || expired(r.link)) throw new Fail(404, 4000107, "no such link");
        JsonObject b = q.json();
        String email = Store.str(b, "email", null);
        String name = Store.str(b, "name", email);
        if (email == null || email.isEmpty()) throw new Fail(400, 4000001, "no e-mail");
        User u = store.findByLogin(email);
        if (u == null) {
            u = new User();
            u.id = store.newId();
            u.login = email;
            u.email = email;
            u.name = name;
            u.type = 4;
            u.created = Store.now();
            u.lastSeen = u.created;
            store.users.put(u.id, u);
        } else if (u.type != 4) {
            String password = Store.str(b, "password", null);
            if (!Store.passwordMatches(u, password)) throw new Fail(403, 4000006, "wrong credentials");
        }
        if (r.link.byApproveAccess == 1 && !r.members.containsKey(u.id)) {
            addRequest(r, u);
        } else if (!r.members.containsKey(u.id)) {
            r.members.put(u.id, Store.STATUS_MEMBER);
            pushRoomUsersChanged(r, List.of(u.id), List.of(), List.of());
        }
        Session s = store.newSession(u, q.header("UUID"), q.header("user-agent"));
        return Store.ok(signInData(u, s));
    }

    private JsonElement sessionList(Req q) {
        User me = q.me();
        JsonArray a = new JsonArray();
        for (Session s : store.sessions.values()) {
            if (!s.userId.equals(me.id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userId", s.userId);
            o.addProperty("orgId", 1);
            o.addProperty("sid", s.teamSession);
            o.addProperty("userAgent", s.userAgent == null ? "" : s.userAgent);
            o.addProperty("appVersion", (String) null);
            o.addProperty("ipAddress", "127.0.0.1");
            o.addProperty("createdAt", isoDate(s.createdAt));
            o.addProperty("current", s.token.equals(q.session().token));
            o.addProperty("currentSession", s.token.equals(q.session().token));   // UserSession's names
            o.addProperty("updatedAt", isoDate(s.createdAt));
            a.add(o);
        }
        return a;
    }

    private Object terminate(Req q) {
        User me = q.me();
        String sid = q.var("sid");
        for (Session s : new ArrayList<>(store.sessions.values())) {
            if (s.userId.equals(me.id) && sid.equals(s.teamSession)) {
                store.sessions.remove(s.token);
                sockets.dropSession(s.token);
                return Reply.empty(204);
            }
        }
        throw new Fail(404, 4000107, "no such session");
    }

    private Object terminateAll(Req q) {
        Session mine = q.session();
        for (Session s : new ArrayList<>(store.sessions.values())) {
            if (s.userId.equals(mine.userId) && !s.token.equals(mine.token)) {
                store.sessions.remove(s.token);
                sockets.dropSession(s.token);
            }
        }
        return Reply.empty(204);
    }

    // ---------------------------------------------------------------- users

    private JsonElement userDetail(Req q) {
        User me = q.me();
        User u = store.users.get(q.var("id"));
        if (u == null) throw new Fail(404, 4000017, "no such user");
        return Store.ok(store.userFor(u, me.id));
    }

    private JsonElement usersDetail(Req q, String param) {
        User me = q.me();
        JsonArray a = new JsonArray();
        List<String> ids = q.qlist(param);
        if (ids.isEmpty()) ids = new ArrayList<>(store.users.keySet());
        for (String id : ids) {
            User u = store.users.get(id.startsWith("1-") ? store.partner(store.normalizeKey(id, me.id), me.id) : id);
            if (u != null) a.add(store.userFor(u, me.id));
        }
        return Store.ok(a);
    }

    private JsonElement setOnline(Req q) throws IOException {
        User me = q.me();
        me.onlineStatus = Store.integer(q.json(), "status", 1);
        me.lastSeen = Store.now();
        sockets.pushOnline(me);
        return Store.ok(null);
    }

    /** Users matched by the list filters: excludeIds, excludeRoomIds, keyword, tags (favorites: the caller's favorite contacts). */
    private List<User> filteredUsers(Req q) {
        User me = q.me();
        List<String> exclude = q.qlist("excludeIds");
        List<String> excludeRooms = q.qlist("excludeRoomIds");
        String keyword = q.q("keyword", "").toLowerCase(Locale.ROOT);
        boolean favorites = q.qlist("tags").contains("favorites");
        List<User> out = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.id.equals(me.id) || exclude.contains(u.id) || u.type != 1) continue;
            if (favorites && !me.favorites.contains(u.id)) continue;
            boolean inRoom = false;
            for (String rid : excludeRooms) {
                Room r = store.roomOf(store.normalizeKey(rid, me.id));
                if (r != null && r.members.containsKey(u.id)) inRoom = true;
            }
            if (inRoom) continue;
            if (!keyword.isEmpty() && !u.name.toLowerCase(Locale.ROOT).contains(keyword)
                    && !u.login.toLowerCase(Locale.ROOT).contains(keyword)) continue;
            out.add(u);
        }
        out.sort(Comparator.comparing(u -> u.name.toLowerCase(Locale.ROOT)));
        return out;
    }

    private JsonElement usersList(Req q, boolean pageInPath) {
        User me = q.me();
        List<User> all = filteredUsers(q);
        int page = pageInPath ? Integer.parseInt(q.var("page")) : q.qi("page", 1);
        int size = q.qi("size", 30);
        JsonArray list = new JsonArray();
        for (User u : Store.page(all, page, size, page == 0)) list.add(store.userFor(u, me.id));
        return Store.ok(Store.paged(list, all.size(), page, size));
    }

    private JsonElement usersCount(Req q) {
        return Store.ok(count(filteredUsers(q).size()));
    }

    private static final java.util.Set<String> FIXED_USER_FIELDS = java.util.Set.of(
            "_id", "login", "userid", "password", "type", "created", "organization", "organizationId", "user", "avatar", "token");

    private JsonElement updateProfile(Req q) throws IOException {
        User me = q.me();
        JsonObject b = q.json();
        JsonObject changed = new JsonObject();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (FIXED_USER_FIELDS.contains(e.getKey()) || e.getValue().isJsonNull()) continue;
            if (e.getKey().equals("name")) {
                String name = e.getValue().getAsString().trim();
                if (name.isEmpty()) throw new Fail(400, 4000008, "invalid name");
                me.name = name;
            } else if (e.getKey().equals("doNotDisturb")) {
                me.doNotDisturb = e.getValue().getAsBoolean();
            } else {
                me.profile.add(e.getKey(), e.getValue().deepCopy());
            }
            changed.add(e.getKey(), e.getValue().deepCopy());
        }
        sockets.pushUserUpdated(me, changed);
        return Store.ok(store.userFor(me, me.id));
    }

    private JsonElement updateAvatar(Req q) throws Exception {
        User me = q.me();
        StoredFile f = q.filePart(me.id);
        me.avatarFile = f == null ? null : f.id;   // no file: the avatar is removed
        JsonObject changed = new JsonObject();
        changed.add("avatar", store.avatarJson(me.avatarFile));
        sockets.pushUserUpdated(me, changed);
        return Store.ok(store.userFor(me, me.id));
    }

    private JsonElement doNotDisturb(Req q) throws IOException {
        User me = q.me();
        me.doNotDisturb = Store.integer(q.json(), "state", 0) == 1;
        JsonObject ev = new JsonObject();
        ev.addProperty("userId", me.id);
        ev.addProperty("doNotDisturb", me.doNotDisturb);
        ev.addProperty("state", me.doNotDisturb ? 1 : 0);
        sockets.toUser(me.id, "set_donotdisturb_self", ev);
        for (User u : store.users.values()) if (!u.id.equals(me.id)) sockets.toUser(u.id, "change_donotdisturb", ev);
        return Store.ok(store.userFor(me, me.id));
    }

    private Object addFavorites(Req q) throws IOException {
        User me = q.me();
        List<String> ids = strings(q.json().get("userIds"));
        for (String id : ids) if (store.users.containsKey(id)) me.favorites.add(id);
        JsonObject ev = new JsonObject();
        ev.addProperty("userId", me.id);
        ev.add("userIds", array(ids));
        sockets.toUser(me.id, "favorite_added", ev);
        return Reply.json(200, Store.ok(null));
    }

    private Object deleteFavorites(Req q) {
        User me = q.me();
        List<String> ids = q.qlist("userIds");
        me.favorites.removeAll(ids);
        JsonObject ev = new JsonObject();
        ev.addProperty("userId", me.id);
        ev.add("userIds", array(ids));
        ev.addProperty("favoriteContactsCount", me.favorites.size());
        sockets.toUser(me.id, "favorite_deleted", ev);
        return Reply.json(200, Store.ok(null));
    }

    private JsonElement contacts(Req q) {
        User me = q.me();
        JsonArray a = new JsonArray();
        for (String id : me.favorites) {
            User u = store.users.get(id);
            if (u != null) a.add(store.userFor(u, me.id));
        }
        JsonObject d = new JsonObject();
        d.add("users", a);
        return Store.ok(d);
    }

    private List<String> mutedKeys(String userId) {
        List<String> out = new ArrayList<>();
        Map<String, ChatState> m = store.chatStates.get(userId);
        if (m != null) for (Map.Entry<String, ChatState> e : m.entrySet()) if (e.getValue().isMuted == 1) out.add(e.getKey());
        return out;
    }

    private JsonElement mutedList(Req q) {
        User me = q.me();
        JsonArray us = new JsonArray();
        JsonArray rs = new JsonArray();
        for (String key : mutedKeys(me.id)) {
            if (key.startsWith("3-")) {
                Room r = store.roomOf(key);
                if (r != null) rs.add(store.roomJson(r, me.id));
            } else {
                User u = store.users.get(store.partner(key, me.id));
                if (u != null) {
                    JsonObject o = store.userFor(u, me.id);
                    o.addProperty("roomID", key);   // the list items of the newer shape name their chat
                    us.add(o);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("users", us);
        d.add("groups", new JsonArray());
        d.add("rooms", rs);
        if (q.header("accept-version") != null) {
            JsonArray list = new JsonArray();
            for (JsonElement e : us) list.add(e);
            for (JsonElement e : rs) list.add(e);
            d.add("list", list);
            d.addProperty("totalCount", list.size());
        }
        return Store.ok(d);
    }

    private JsonElement mutedCount(Req q) {
        return Store.ok(count(mutedKeys(q.me().id).size()));
    }

    private JsonElement search(Req q) {
        User me = q.me();
        String keyword = q.q("keyword", "").toLowerCase(Locale.ROOT);
        String type = q.q("type", "all");
        // the app names the kind by number: 0 all, 1 users, 2 groups, 3 messages
        type = switch (type) { case "0" -> "all"; case "1" -> "user"; case "2" -> "group"; case "3" -> "message"; default -> type; };
        int size = q.qi("size", 20);
        int page = q.qi("page", 1);
        JsonObject d = new JsonObject();
        JsonArray us = new JsonArray();
        if (type.contains("all") || type.contains("user")) {
            List<String> exclude = q.qlist("excludeIds");
            List<User> found = new ArrayList<>();
            for (User u : store.users.values()) {
                if (u.id.equals(me.id) || exclude.contains(u.id)) continue;
                if (keyword.isEmpty() || u.name.toLowerCase(Locale.ROOT).contains(keyword)
                        || u.login.toLowerCase(Locale.ROOT).contains(keyword)) found.add(u);
            }
            found.sort(Comparator.comparing(u -> u.name.toLowerCase(Locale.ROOT)));
            for (User u : Store.page(found, page, size, page == 0)) us.add(store.userFor(u, me.id));
        }
        JsonArray gs = new JsonArray();
        if (type.contains("all") || type.contains("group") || type.contains("room")) {
            List<Room> found = new ArrayList<>();
            for (Room r : store.rooms.values()) {
                if (!r.members.containsKey(me.id)) continue;
                if (keyword.isEmpty() || r.name.toLowerCase(Locale.ROOT).contains(keyword)) found.add(r);
            }
            found.sort(Comparator.comparing(r -> r.name.toLowerCase(Locale.ROOT)));
            for (Room r : Store.page(found, page, size, page == 0)) {
                JsonObject g = store.roomJson(r, me.id);
                JsonArray ids = new JsonArray();   // search results name the members by id only
                for (String id : r.members.keySet()) ids.add(id);
                g.add("users", ids);
                gs.add(g);
            }
        }
        JsonArray ms = new JsonArray();
        if ((type.contains("all") || type.contains("message")) && !keyword.isEmpty()) {
            List<Message> found = new ArrayList<>();
            for (String key : store.recentKeys(me.id)) {
                for (Message m : store.visible(key, me.id)) {
                    if (m.message != null && Store.plainText(m.message).toLowerCase(Locale.ROOT).contains(keyword)) found.add(m);
                }
            }
            found.sort(Comparator.comparingLong((Message m) -> m.created).reversed());
            for (Message m : Store.page(found, page, size, page == 0)) ms.add(store.messageJson(m, me.id, false));
        }
        JsonObject ul = new JsonObject();
        ul.add("list", us);
        JsonObject gl = new JsonObject();
        gl.add("list", gs);
        JsonObject ml = new JsonObject();
        ml.add("list", ms);
        JsonObject fl = new JsonObject();
        JsonArray favs = new JsonArray();
        for (JsonElement e : us) if (me.favorites.contains(e.getAsJsonObject().get("_id").getAsString())) favs.add(e);
        fl.add("list", favs);
        d.add("users", ul);
        d.add("groups", gl);
        d.add("messages", ml);
        d.add("favorites", fl);
        return Store.ok(d);
    }

    // ---------------------------------------------------------------- recent chats

    private JsonElement history(Req q) {
        User me = q.me();
        int page = Integer.parseInt(q.var("page"));
        String isArchive = q.q("isArchive");
        List<JsonObject> all = new ArrayList<>();
        int totalUnread = 0;
        for (String key : store.recentKeys(me.id)) {
            ChatState st = store.state(me.id, key);
            totalUnread += store.unreadCount(me.id, key);
            if (isArchive != null && !isArchive.equals(String.valueOf(st.isArchive))) continue;
            all.add(store.recentJson(key, me.id));
        }
        // pinned chats first, newest pin first; then by last update
        all.sort(Comparator.comparingLong((JsonObject o) -> o.has("pinned") ? o.get("pinned").getAsLong() : 0L).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject o : Store.page(all, page, 30, page == 0)) list.add(o);
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("totalUnreadCount", totalUnread);
        d.addProperty("totalCount", all.size());
        return Store.ok(d);
    }

    private JsonElement chatInfo(Req q) {
        User me = q.me();
        String key = store.normalizeKey(q.var("roomId"), me.id);
        JsonArray list = new JsonArray();
        if (key != null && (store.canAccess(key, me.id) || store.roomOf(key) != null)) list.add(store.recentJson(key, me.id));
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("totalUnreadCount", list.size() == 0 ? 0 : store.unreadCount(me.id, key));
        if (list.size() > 0) d.add("chat", list.get(0));
        return Store.ok(d);
    }

    private JsonElement historyDiff(Req q) {
        User me = q.me();
        Long min = q.ql("minDate");
        Long max = q.ql("maxDate");
        List<JsonObject> all = new ArrayList<>();
        for (String key : store.recentKeys(me.id)) {
            long t = store.lastUpdate(key, me.id);
            if (min != null && t < min) continue;
            if (max != null && t > max) continue;
            all.add(store.recentJson(key, me.id));
        }
        int page = q.qi("page", 1);
        int size = q.qi("size", 50);
        JsonArray list = new JsonArray();
        for (JsonObject o : Store.page(all, page, size, page == 0)) list.add(o);
        return Store.ok(Store.paged(list, all.size(), page, size));
    }

    private JsonElement markChat(Req q) throws IOException {
        User me = q.me();
        JsonObject b = q.json();
        String chatId = Store.str(b, "chatId", null);
        int chatType = Store.integer(b, "chatType", 0);
        String key = chatType == Store.CHAT_ROOM && chatId != null && !chatId.contains("-") ? "3-" + chatId
                : store.normalizeKey(chatId, me.id);
        if (key == null || !store.canAccess(key, me.id)) throw new Fail(404, 4000068, "no such chat");
        Message last = store.lastVisible(key, me.id);
        if (last != null) {
            store.markRead(me.id, key, last);
            sockets.pushRead(key, me.id, last);
        }
        return Store.ok(null);
    }

    private List<JsonObject> archivedChats(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (String key : store.recentKeys(userId)) {
            if (store.state(userId, key).isArchive == 1) out.add(store.recentJson(key, userId));
        }
        return out;
    }

    private JsonObject archiveSummary(String userId, String roomID) {
        List<JsonObject> chats = archivedChats(userId);
        JsonObject o = new JsonObject();
        if (roomID != null) o.addProperty("roomID", roomID);
        int unread = 0;
        JsonArray last = new JsonArray();
        for (JsonObject c : chats) {
            if (c.get("unreadCount").getAsInt() > 0) unread++;
            if (last.size() < 3) {
                JsonObject l = new JsonObject();
                l.addProperty("name", Store.str(c, "name", ""));
                l.addProperty("roomID", c.get("roomID").getAsString());
                last.add(l);
            }
        }
        o.addProperty("unreadChatsCount", unread);
        o.add("lastChats", last);
        return o;
    }

    private Object archive(Req q, int state) throws IOException {
        User me = q.me();
        for (String id : strings(q.json().get("roomIds"))) {
            String key = store.normalizeKey(id, me.id);
            if (key == null || !store.canAccess(key, me.id)) continue;
            store.state(me.id, key).isArchive = state;
            sockets.toUser(me.id, state == 1 ? "chat_archived" : "chat_unarchived", archiveSummary(me.id, key));
        }
        return Reply.json(200, Store.ok(null));
    }

    private JsonElement archiveInfo(Req q) {
        return Store.ok(archiveSummary(q.me().id, null));
    }

    private JsonElement mute(Req q) throws IOException {
        User me = q.me();
        String key = store.normalizeKey(q.var("roomId"), me.id);
        if (key == null || !store.canAccess(key, me.id)) throw new Fail(404, 4000058, "no such chat");
        String action = Store.str(q.json(), "action", "mute");
        store.state(me.id, key).isMuted = action.startsWith("un") ? 0 : 1;
        JsonObject ev = new JsonObject();
        ev.addProperty("roomID", key);
        ev.addProperty("action", action);
        sockets.toUser(me.id, "history_notifications", ev);
        return Store.ok(null);
    }

    private JsonElement muteAll(Req q) throws IOException {
        User me = q.me();
        String action = Store.str(q.json(), "action", "mute");
        for (String key : store.recentKeys(me.id)) {
            store.state(me.id, key).isMuted = action.startsWith("un") ? 0 : 1;
            JsonObject ev = new JsonObject();   // one event per chat, as for a single chat
            ev.addProperty("roomID", key);
            ev.addProperty("action", action);
            sockets.toUser(me.id, "history_notifications", ev);
        }
        return Store.ok(null);
    }

    private JsonElement userAction(Req q) throws IOException {
        User me = q.me();
        String key = chatKey(q, q.var("roomId"));
        JsonObject b = q.json();
        JsonObject ev = new JsonObject();
        ev.addProperty("roomID", key);
        ev.addProperty("userId", me.id);
        ev.addProperty("userName", me.name);
        ev.addProperty("action", Store.str(b, "action", "typing"));
        ev.addProperty("command", Store.str(b, "command", "start"));
        for (String id : store.members(key)) if (!id.equals(me.id)) sockets.toUser(id, "history_action", ev);
        JsonObject echo = b.deepCopy();
        echo.addProperty("roomID", key);
        return Store.ok(echo);
    }

    private JsonElement deleteHistory(Req q) {
        User me = q.me();
        String key = chatKey(q, q.var("roomId"));
        ChatState st = store.state(me.id, key);
        Message last = null;
        for (Message m : store.chat(key)) last = m;
        st.clearedSeq = last == null ? st.clearedSeq : last.seq;
        st.hidden = true;
        JsonObject ev = new JsonObject();
        ev.addProperty("roomID", key);
        sockets.toUser(me.id, "history_deleted", ev);
        JsonObject d = Store.ok(null);
        d.addProperty("roomID", key);
        return d;
    }

    private JsonElement commonChats(Req q) {
        User me = q.me();
        String other = q.var("userId");
        JsonArray a = new JsonArray();
        for (Room r : store.rooms.values()) {
            if (r.members.containsKey(me.id) && r.members.containsKey(other)) a.add(store.roomJson(r, me.id));
        }
        JsonObject d = new JsonObject();
        d.add("list", a);
        d.addProperty("count", a.size());
        return Store.ok(d);
    }

    private JsonElement sharedMediaCount(Req q) {
        User me = q.me();
        String key = chatKey(q, q.var("roomId"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String k : new String[]{"image", "video", "audio", "file", "link", "voice"}) counts.put(k, 0);
        for (Message m : store.visible(key, me.id)) {
            String c = mediaCategory(m);
            if (c != null) counts.merge(c, 1, Integer::sum);
        }
        JsonObject d = new JsonObject();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            d.addProperty(e.getKey(), e.getValue());
            d.addProperty(e.getKey() + "s", e.getValue());
        }
        // under the names of the app's AttachmentsCountModel
        String[][] names = {{"image", "photoCount"}, {"file", "filesCount"}, {"audio", "audioCount"},
                {"video", "videoCount"}, {"link", "linkCount"}, {"voice", "voiceMessageCount"}};
        for (String[] n : names) d.addProperty(n[1], counts.get(n[0]));
        int docs = 0;
        for (Message m : store.visible(key, me.id)) if (m.r7Document != null) docs++;
        d.addProperty("r7DocsCount", docs);
        return Store.ok(d);
    }

    /** image, video, audio, voice, file or link; null for a plain text message. */
    static String mediaCategory(Message m) {
        if (m.type == 8) return "voice";
        JsonObject f = m.file != null && m.file.isJsonObject() ? m.file.getAsJsonObject() : null;
        if (f != null) {
            String mime = "";
            if (f.has("file") && f.get("file").isJsonObject()) mime = Store.str(f.getAsJsonObject("file"), "mimeType", "");
            if (mime.startsWith("image/")) return "image";
            if (mime.startsWith("video/")) return "video";
            if (mime.startsWith("audio/")) return "audio";
            return "file";
        }
        if (m.entities != null && m.entities.isJsonArray()) {
            for (JsonElement e : m.entities.getAsJsonArray()) {
                if (e.isJsonObject() && Store.str(e.getAsJsonObject(), "url", null) != null) return "link";
            }
        }
        String text = Store.plainText(m.message);
        if (text != null && (text.contains("http://") || text.contains("https://"))) return "link";
        return null;
    }

    // ---------------------------------------------------------------- rooms

    private void applyRoomFields(Room r, Map<String, String> f) {
        if (f.containsKey("name")) r.name = f.get("name");
        if (f.containsKey("description")) r.description = f.get("description");
        if (f.containsKey("readOnly")) r.readOnly = Integer.parseInt(f.get("readOnly").trim());
        if (f.containsKey("extensionNumber")) r.extensionNumber = f.get("extensionNumber");
        if (f.containsKey("supportedCallTypes")) {
            r.supportedCallTypes = new ArrayList<>();
            for (String s : f.get("supportedCallTypes").split(",")) if (!s.trim().isEmpty()) r.supportedCallTypes.add(s.trim());
        }
        for (String k : new String[]{"showHandRaisedUsersToAll", "allowReactions", "safeChat", "mobileOnlyMessageAccess",
                "guestMessageAccessForbidden", "showCallStatisticsAdminsOnly", "enableThreads", "enableCallReactions"}) {
            if (f.containsKey(k)) r.flags.addProperty(k, Integer.parseInt(f.get(k).trim()));
        }
    }

    private Link newLink(JsonObject spec) {
        Link l = new Link();
        l.id = store.newId();
        l.url = Store.randomToken().substring(0, 12);
        l.createdAt = Store.now();
        applyLink(l, spec);
        return l;
    }

    private static void applyLink(Link l, JsonObject spec) {
        if (spec == null) return;
        if (spec.has("duration") && !spec.get("duration").isJsonNull()) l.duration = spec.get("duration").getAsLong();
        if (spec.has("byApproveAccess") && !spec.get("byApproveAccess").isJsonNull()) l.byApproveAccess = Store.integer(spec, "byApproveAccess", 0);
        if (spec.has("useOneTimePassword") && !spec.get("useOneTimePassword").isJsonNull()) l.useOneTimePassword = Store.integer(spec, "useOneTimePassword", 0);
    }

    private JsonElement createRoom(Req q) throws Exception {
        User me = q.me();
        Map<String, String> f = q.multipart() ? q.form() : new LinkedHashMap<>();
        if (!q.multipart()) {
            for (Map.Entry<String, JsonElement> e : q.json().entrySet()) {
                f.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        String name = f.getOrDefault("name", "").trim();
        if (name.isEmpty()) throw new Fail(400, 4000013, "no room name");
        Room r = new Room();
        r.id = store.newId();
        r.owner = me.id;
        r.created = Store.now();
        r.name = name;
        applyRoomFields(r, f);
        r.members.put(me.id, Store.STATUS_CREATOR | Store.STATUS_ADMIN);
        for (String id : f.getOrDefault("users", "").split(",")) {
            id = id.trim();
            if (!id.isEmpty() && store.users.containsKey(id) && !r.members.containsKey(id)) r.members.put(id, Store.STATUS_MEMBER);
        }
        if (f.containsKey("extPhones")) {   // phone participants: each joins as a user with that number
            for (JsonElement e : JsonParser.parseString(f.get("extPhones")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                r.members.put(store.phoneUser(Store.str(o, "name", ""), Store.str(o, "phone", "")).id, Store.STATUS_MEMBER);
            }
        }
        for (String id : f.getOrDefault("administrators", "").split(",")) {
            id = id.trim();
            if (r.members.containsKey(id)) r.members.put(id, r.members.get(id) | Store.STATUS_ADMIN);
        }
        for (String id : f.getOrDefault("speakers", "").split(",")) {
            id = id.trim();
            if (r.members.containsKey(id)) r.members.put(id, r.members.get(id) | Store.STATUS_SPEAKER);
        }
        if (f.containsKey("extLnk")) r.link = newLink(JsonParser.parseString(f.get("extLnk")).getAsJsonObject());
        StoredFile avatar = q.filePart(me.id);
        if (avatar != null) r.avatarFile = avatar.id;
        store.rooms.put(r.id, r);
        for (String id : r.members.keySet()) {
            JsonObject ev = new JsonObject();
            ev.addProperty("_id", r.id);
            ev.addProperty("roomID", "3-" + r.id);
            sockets.toUser(id, "room_new", ev);
        }
        JsonObject d = new JsonObject();
        d.add("room", store.roomJson(r, me.id));
        return Store.ok(d);
    }

    private JsonElement roomData(Room r, String viewer) {
        JsonObject d = new JsonObject();
        d.add("room", store.roomJson(r, viewer));
        return Store.ok(d);
    }

    private JsonElement updateRoom(Req q) throws IOException {
        User me = q.me();
        Room r = adminRoom(q);
        JsonObject b = q.json();
        Map<String, String> f = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (e.getValue().isJsonNull() || e.getKey().equals("link")) continue;
            if (e.getValue().isJsonArray()) {
                f.put(e.getKey(), String.join(",", strings(e.getValue())));
            } else if (e.getValue().isJsonPrimitive()) {
                f.put(e.getKey(), e.getValue().getAsString());
            }
        }
        if (f.containsKey("name") && f.get("name").trim().isEmpty()) throw new Fail(400, 4000013, "invalid room name");
        applyRoomFields(r, f);
        if (b.has("link") && b.get("link").isJsonObject()) {
            JsonObject l = b.getAsJsonObject("link");
            if (l.has("create") && l.get("create").isJsonObject()) r.link = newLink(l.getAsJsonObject("create"));
            if (l.has("update") && l.get("update").isJsonObject() && r.link != null) applyLink(r.link, l.getAsJsonObject("update"));
            if (l.has("delete") && !l.get("delete").isJsonNull()) r.link = null;
            if (l.has("url") || l.has("_id") || l.has("id")) r.link = null;   // DeleteRoomLink's LinkDeleteModel
        }
        sockets.pushRoomUpdated(r);
        return roomData(r, me.id);
    }

    private JsonElement roomAvatar(Req q) throws Exception {
        User me = q.me();
        Room r = adminRoom(q);
        StoredFile f = q.filePart(me.id);
        if (f == null && q.body().length > 0 && !q.multipart()) {
            f = new StoredFile();
            f.id = store.newId();
            f.name = "avatar";
            f.mimeType = q.http.getContentType() == null ? "image/jpeg" : q.http.getContentType();
            f.data = q.body();
            f.ownerId = me.id;
            store.files.put(f.id, f);
        }
        r.avatarFile = f == null ? null : f.id;
        sockets.pushRoomUpdated(r);
        return roomData(r, me.id);
    }

    private JsonElement deleteRoom(Req q) {
        Room r = room(q.var("roomId"), q.me());
        if (!r.owner.equals(q.me().id) && !isAdmin(r, q.me().id)) throw new Fail(403, 4000012, "not allowed");
        store.rooms.remove(r.id);
        JsonObject ev = new JsonObject();
        ev.addProperty("_id", r.id);
        ev.addProperty("roomID", "3-" + r.id);
        for (String id : r.members.keySet()) sockets.toUser(id, "room_deleted", ev);
        JsonObject d = Store.ok(null);
        d.addProperty("id", r.id);
        d.addProperty("roomID", "3-" + r.id);
        return d;
    }

    /** ChangeRoomMembersModel: users to add (by id, or newUsers: {id} or a phone entry {name, phone}) and to remove, by id. */
    private Object changeRoomMembers(Req q) throws IOException {
        User me = q.me();
        Room r = adminRoom(q);
        JsonObject b = q.json();
        List<String> added = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        for (String k : new String[]{"users", "usersToAdd", "addUsers", "add"}) {
            for (String id : strings(b.get(k))) {
                if (store.users.containsKey(id) && !r.members.containsKey(id)) {
                    r.members.put(id, Store.STATUS_MEMBER);
                    added.add(id);
                }
            }
        }
        JsonElement newUsers = b.get("newUsers");
        if (newUsers != null && newUsers.isJsonArray()) {
            for (JsonElement x : newUsers.getAsJsonArray()) {
                String id = Store.str(x.getAsJsonObject(), "id", null);
                if (id == null && x.getAsJsonObject().has("phone")) id = store.phoneUser(Store.str(x.getAsJsonObject(), "name", ""), Store.str(x.getAsJsonObject(), "phone", "")).id;
                if (id != null && store.users.containsKey(id) && !r.members.containsKey(id)) {
                    r.members.put(id, Store.STATUS_MEMBER);
                    added.add(id);
                }
            }
        }
        for (String k : new String[]{"usersToRemove", "removeUsers", "deleteUsers", "remove"}) {
            for (String id : strings(b.get(k))) if (r.members.remove(id) != null) removed.add(id);
        }
        pushRoomUsersChanged(r, added, List.of(), removed);
        return Reply.json(200, roomData(r, me.id));
    }

    private JsonElement roomMembers(Req q) {
        User me = q.me();
        Room r = room(q.var("roomId"), me);
        String text = q.q("text", "").toLowerCase(Locale.ROOT);
        List<User> all = new ArrayList<>();
        for (String id : r.members.keySet()) {
            User u = store.users.get(id);
            if (u != null && (text.isEmpty() || u.name.toLowerCase(Locale.ROOT).contains(text))) all.add(u);
        }
        int page = q.qi("page", 1);
        int size = q.qi("size", 30);
        JsonArray list = new JsonArray();
        for (User u : Store.page(all, page, size, page == 0)) {
            JsonObject o = store.userFor(u, me.id);
            o.addProperty("status", r.members.get(u.id));   // the member's role, as UserHolder reads it
            o.addProperty("userStatus", r.members.get(u.id));
            o.addProperty("roomStatus", r.members.get(u.id));
            list.add(o);
        }
        JsonObject d = Store.paged(list, all.size(), page, size);
        d.addProperty("count", all.size());
        return Store.ok(d);
    }

    /** AddRoomMembersModel: users by id; phoneUsers by id or as phone entries {name, phone}, which join as new phone participants. */
    private Object addMembers(Req q) throws IOException {
        Room r = adminRoom(q);
        List<String> added = new ArrayList<>();
        for (String k : new String[]{"users", "phoneUsers"}) {
            JsonElement e = q.json().get(k);
            if (e == null || !e.isJsonArray()) continue;
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject();
                String id = Store.str(o, "id", null);
                if (id == null && o.has("phone")) id = store.phoneUser(Store.str(o, "name", ""), Store.str(o, "phone", "")).id;
                if (id == null || !store.users.containsKey(id) || r.members.containsKey(id)) continue;
                r.members.put(id, Store.integer(o, "status", Store.STATUS_MEMBER));
                added.add(id);
            }
        }
        pushRoomUsersChanged(r, added, List.of(), List.of());
        return Reply.json(200, Store.ok(null));
    }

    private Object deleteMembers(Req q) {
        Room r = adminRoom(q);
        List<String> removed = new ArrayList<>();
        for (String id : q.qlist("ids")) {
            if (!id.equals(r.owner) && r.members.remove(id) != null) removed.add(id);
        }
        pushRoomUsersChanged(r, List.of(), List.of(), removed);
        for (String id : removed) {
            JsonObject ev = new JsonObject();
            ev.addProperty("_id", r.id);
            ev.addProperty("roomID", "3-" + r.id);
            sockets.toUser(id, "room_deleted", ev);
        }
        return Reply.json(200, Store.ok(null));
    }

    private Object setRoles(Req q) throws IOException {
        Room r = adminRoom(q);
        List<String> changed = new ArrayList<>();
        JsonElement e = q.json().get("statusUpdates");
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject();
                String id = Store.str(o, "id", null);
                if (id != null && r.members.containsKey(id)) {
                    int keep = r.members.get(id) & Store.STATUS_CREATOR;
                    r.members.put(id, Store.integer(o, "status", Store.STATUS_MEMBER) | keep);
                    changed.add(id);
                }
            }
        }
        pushRoomUsersChanged(r, List.of(), changed, List.of());
        return Reply.json(200, Store.ok(null));
    }

    private JsonElement leaveRoom(Req q) {
        User me = q.me();
        Room r = room(q.var("roomId"), me);
        if (r.members.remove(me.id) == null) throw new Fail(400, 4000304, "not a member");
        if (me.id.equals(r.owner) && !r.members.isEmpty()) {
            String next = r.members.keySet().iterator().next();
            r.owner = next;
            r.members.put(next, r.members.get(next) | Store.STATUS_CREATOR | Store.STATUS_ADMIN);
        }
        pushRoomUsersChanged(r, List.of(), List.of(), List.of(me.id));
        JsonObject d = Store.ok(null);
        d.addProperty("status", 1);
        return d;
    }

    private JsonElement roomUserInfo(Req q) {
        User me = q.me();
        Room r = room(q.var("roomId"), me);
        String userId = q.q("userId", me.id);
        JsonObject d = new JsonObject();
        User u = store.users.get(userId);
        d.addProperty("userId", userId);
        d.addProperty("roomId", r.id);
        d.addProperty("roomID", "3-" + r.id);
        Integer st = r.members.get(userId);
        d.addProperty("userStatus", st == null ? -1 : st);
        d.addProperty("status", st == null ? -1 : st);
        d.addProperty("id", userId);   // RoomUserInfoModel
        d.addProperty("role", st == null ? -1 : st);
        if (u != null) d.add("user", store.userFor(u, me.id));
        return Store.ok(d);
    }

    private void pushRoomUsersChanged(Room r, List<String> added, List<String> changed, List<String> removed) {
        if (added.isEmpty() && changed.isEmpty() && removed.isEmpty()) return;
        JsonObject ev = new JsonObject();
        ev.addProperty("_id", r.id);
        ev.addProperty("roomID", "3-" + r.id);
        ev.addProperty("usersCount", r.members.size());
        JsonArray nu = new JsonArray();
        for (String id : added) nu.add(userChange(id, r.members.get(id)));
        JsonArray cu = new JsonArray();
        for (String id : changed) cu.add(userChange(id, r.members.get(id)));
        ev.add("newUsers", nu);
        ev.add("changedUsers", cu);
        ev.add("deletedUserIds", array(removed));
        java.util.Set<String> targets = new java.util.LinkedHashSet<>(r.members.keySet());
        targets.addAll(removed);
        for (String id : targets) sockets.toUser(id, "room_users_changed", ev);
        for (String id : added) {
            JsonObject n = new JsonObject();
            n.addProperty("_id", r.id);
            n.addProperty("roomID", "3-" + r.id);
            sockets.toUser(id, "room_new", n);
        }
    }

    private static JsonObject userChange(String id, Integer status) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("status", status == null ? 0 : status);
        return o;
    }

    private JsonObject roomByLinkData(Room r, User me) {
        JsonObject d = new JsonObject();
        d.addProperty("_id", r.id);
        d.addProperty("name", r.name);
        d.add("avatar", store.avatarJson(r.avatarFile));
        d.addProperty("usersCount", r.members.size());
        JsonArray us = new JsonArray();
        for (String id : r.members.keySet()) {
            User u = store.users.get(id);
            if (u != null && us.size() < 10) us.add(store.userShort(u));
        }
        d.add("users", us);
        d.addProperty("readOnly", r.readOnly);
        Integer st = r.members.get(me.id);
        if (st != null) d.addProperty("userStatusInRoom", st);
        d.addProperty("roomID", "3-" + r.id);
        for (JoinRequest jr : r.requests) if (jr.userId.equals(me.id)) d.add("joinRequest", requestJson(jr, false));
        return d;
    }

    private JsonElement roomByLink(Req q) {
        User me = q.me();
        Room r = roomByLinkId(q.var("link"));
        if (r == null || expired(r.link)) throw new Fail(404, 4000107, "no such link");
        return Store.ok(roomByLinkData(r, me));
    }

    private JsonElement joinByLink(Req q) {
        User me = q.me();
        Room r = roomByLinkId(q.var("link"));
        if (r == null || expired(r.link)) throw new Fail(404, 4000107, "no such link");
        if (r.link.byApproveAccess == 1 && !r.members.containsKey(me.id)) {
            addRequest(r, me);
        } else if (!r.members.containsKey(me.id)) {
            r.members.put(me.id, Store.STATUS_MEMBER);
            pushRoomUsersChanged(r, List.of(me.id), List.of(), List.of());
        }
        JsonObject d = new JsonObject();
        d.addProperty("_id", r.id);
        return Store.ok(d);
    }

    JoinRequest addRequest(Room r, User u) {
        for (JoinRequest jr : r.requests) if (jr.userId.equals(u.id) && jr.status.equals("pending")) return jr;
        JoinRequest jr = new JoinRequest();
        jr.id = store.newId();
        jr.userId = u.id;
        jr.roomKey = "3-" + r.id;
        jr.createdAt = Store.now();
        r.requests.add(jr);
        JsonObject ev = requestJson(jr, true);   // JoinRequestCreatedEvent
        ev.addProperty("joinRequestId", jr.id);
        ev.addProperty("countInRoom", pending(r, null).size());
        for (String id : r.members.keySet()) {
            if (!isAdmin(r, id)) continue;
            ev.add("room", store.roomJson(r, id));
            sockets.toUser(id, "joinRequestCreated", ev);
        }
        JsonObject mine = new JsonObject();
        mine.addProperty("chatId", r.id);
        mine.addProperty("waitingForJoinApprove", 1);
        sockets.toUser(u.id, "chatHistoryUpdated", mine);
        return jr;
    }

    private JsonObject requestJson(JoinRequest jr, boolean withUser) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", jr.id);
        o.addProperty("status", jr.status);
        o.addProperty("userId", jr.userId);
        o.addProperty("roomID", jr.roomKey);
        o.addProperty("createdAt", jr.createdAt);
        o.addProperty("rejectedBy", jr.rejectedBy);
        o.addProperty("rejectedAt", jr.rejectedAt);
        if (withUser) o.add("user", store.userShort(store.users.get(jr.userId)));
        return o;
    }

    private Object submitRequest(Req q) {
        Room r = room(q.var("roomId"), q.me());
        addRequest(r, q.me());
        return Reply.json(200, Store.ok(null));
    }

    private Object cancelRequest(Req q) {
        User me = q.me();
        Room r = room(q.var("roomId"), me);
        for (JoinRequest jr : new ArrayList<>(r.requests)) {
            if (jr.userId.equals(me.id) && jr.status.equals("pending")) {
                r.requests.remove(jr);
                JsonObject ev = requestJson(jr, false);   // JoinRequestCanceledEvent
                ev.addProperty("joinRequestId", jr.id);
                ev.addProperty("countInRoom", pending(r, null).size());
                for (String id : r.members.keySet()) if (isAdmin(r, id)) sockets.toUser(id, "joinRequestCanceled", ev);
            }
        }
        return Reply.json(200, Store.ok(null));
    }

    private List<JoinRequest> pending(Room r, String keyword) {
        List<JoinRequest> out = new ArrayList<>();
        for (JoinRequest jr : r.requests) {
            if (!jr.status.equals("pending")) continue;
            User u = store.users.get(jr.userId);
            if (keyword != null && !keyword.isEmpty() && (u == null || !u.name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))) continue;
            out.add(jr);
        }
        return out;
    }

    private JsonElement requestList(Req q) {
        Room r = adminRoom(q);
        List<JoinRequest> all = pending(r, q.q("keyword"));
        int page = q.qi("page", 1);
        int size = q.qi("size", 20);
        JsonArray list = new JsonArray();
        for (JoinRequest jr : Store.page(all, page, size, page == 0)) list.add(requestJson(jr, true));
        return Store.ok(Store.paged(list, all.size(), page, size));
    }

    private JsonElement requestCount(Req q) {
        Room r = room(q.var("roomId"), q.me());
        return Store.ok(count(pending(r, null).size()));
    }

    private void decideRequests(Room r, List<JoinRequest> list, boolean accept, User by) {
        List<String> added = new ArrayList<>();
        JsonArray ids = new JsonArray();
        for (JoinRequest jr : list) {
            jr.status = accept ? "accepted" : "rejected";
            if (!accept) {
                jr.rejectedBy = by.id;
                jr.rejectedAt = Store.now();
            }
            ids.add(jr.id);
            if (accept && !r.members.containsKey(jr.userId)) {
                r.members.put(jr.userId, Store.STATUS_MEMBER);
                added.add(jr.userId);
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("chatId", r.id);
            mine.addProperty("waitingForJoinApprove", 0);
            sockets.toUser(jr.userId, "chatHistoryUpdated", mine);
        }
        if (list.isEmpty()) return;
        JsonObject ev = new JsonObject();   // JoinRequestsAcceptedEvent, JoinRequestsRejectedEvent
        ev.addProperty("roomID", "3-" + r.id);
        ev.add("joinRequestIds", ids);
        ev.addProperty("countInRoom", pending(r, null).size());
        java.util.Set<String> targets = new java.util.LinkedHashSet<>(r.members.keySet());
        for (JoinRequest jr : list) targets.add(jr.userId);
        for (String id : targets) sockets.toUser(id, accept ? "joinRequestsAccepted" : "joinRequestsRejected", ev);
        pushRoomUsersChanged(r, added, List.of(), List.of());
    }

    private Object decideAll(Req q, boolean accept) throws IOException {
        Room r = adminRoom(q);
        List<String> exclude = strings(q.json().get("excludeIds"));
        List<JoinRequest> list = new ArrayList<>();
        for (JoinRequest jr : pending(r, null)) if (!exclude.contains(jr.id) && !exclude.contains(jr.userId)) list.add(jr);
        decideRequests(r, list, accept, q.me());
        return Reply.json(200, Store.ok(null));
    }

    private Object decide(Req q, boolean accept) throws IOException {
        User me = q.me();
        List<String> ids = strings(q.json().get("ids"));
        for (Room r : store.rooms.values()) {
            List<JoinRequest> list = new ArrayList<>();
            for (JoinRequest jr : pending(r, null)) if (ids.contains(jr.id)) list.add(jr);
            if (list.isEmpty()) continue;
            if (!isAdmin(r, me.id)) throw new Fail(403, 4000012, "not an administrator of this room");
            decideRequests(r, list, accept, me);
        }
        return Reply.json(200, Store.ok(null));
    }

    // ---------------------------------------------------------------- messages

    /** Stores a message sent over REST or the socket and pushes it to the chat's sockets. */
    Message postMessage(User me, JsonObject src) {
        String raw = Store.str(src, "roomID", null);
        if (raw == null) throw new Fail(400, 4000070, "no roomID");
        String key = store.normalizeKey(raw, me.id);
        if (!store.canAccess(key, me.id)) throw new Fail(403, 4000070, "no such chat: " + raw);
        Room r = store.roomOf(key);
        if (r != null && r.readOnly == 1 && !isAdmin(r, me.id) && Store.str(src, "threadId", null) == null) {
            throw new Fail(403, 4000056, "read-only room");
        }
        if (src.has("senderType") && Store.integer(src, "senderType", 0) == 3 && Store.str(src, "repliedMessageId", null) == null) {
            throw new Fail(400, 4000056, "reply without repliedMessageId");
        }
        Message m = store.addMessage(key, me.id, src);
        sockets.pushNewMessage(m);
        Message parent = m.threadId == null ? null : store.messages.get(m.threadId);
        if (parent != null) {
            JsonObject ev = new JsonObject();
            ev.addProperty("threadSize", store.threadSize(parent));
            ev.addProperty("messageId", parent.id);
            ev.addProperty("roomID", parent.roomID);
            sockets.toChat(key, "update_thread_size", ev);
        }
        return m;
    }

    private JsonElement sendMessage(Req q) throws IOException {
        User me = q.me();
        Message m = postMessage(me, q.json());
        JsonObject d = new JsonObject();
        d.add("message", store.messageJson(m, me.id, true));
        return Store.ok(d);
    }

    /** Forwards messages by id into a chat; the copies keep their author as forwardFromUser. */
    List<Message> forwardMessages(User me, String rawKey, List<String> ids, List<String> localIds) {
        String key = store.normalizeKey(rawKey, me.id);
        if (key == null || !store.canAccess(key, me.id)) throw new Fail(403, 4000029, "invalid chat id");
        List<Message> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            Message src = store.messages.get(ids.get(i));
            if (src == null || !store.canAccess(src.roomID, me.id)) throw new Fail(404, 4000030, "invalid message id");
            JsonObject copy = new JsonObject();
            copy.addProperty("roomID", key);
            copy.addProperty("message", src.message);
            copy.addProperty("type", src.type);
            copy.addProperty("senderType", 2);
            if (i < localIds.size()) copy.addProperty("localID", localIds.get(i));
            if (src.file != null) copy.add("file", src.file);
            if (src.location != null) copy.add("location", src.location);
            if (src.attributes != null) copy.add("attributes", src.attributes);
            if (src.entities != null) copy.add("entities", src.entities);
            if (src.r7Document != null) copy.add("r7Document", src.r7Document);
            Message m = store.addMessage(key, me.id, copy);
            m.forwardFromUserId = src.forwardFromUserId != null ? src.forwardFromUserId : src.userID;
            m.forwardFromCreatedAt = src.forwardFromUserId != null ? src.forwardFromCreatedAt : src.created;
            m.forwardMessageId = src.id;
            sockets.pushNewMessage(m);
            out.add(m);
        }
        return out;
    }

    private JsonElement forward(Req q) throws IOException {
        User me = q.me();
        JsonObject b = q.json();
        List<Message> list = forwardMessages(me, Store.str(b, "roomID", null), strings(b.get("id")), strings(b.get("localID")));
        return Store.ok(messagesJson(list, me.id));
    }

    /** Deletes for everybody (the author, or a room admin) or for the asking user only. */
    void deleteMessages(User me, List<String> ids, boolean forAll) {
        Map<String, JsonArray> byUser = new LinkedHashMap<>();
        for (String id : ids) {
            Message m = store.messages.get(id);
            if (m == null || !store.canAccess(m.roomID, me.id)) throw new Fail(404, 4000024, "no such message: " + id);
            Room r = store.roomOf(m.roomID);
            boolean mayForAll = m.userID.equals(me.id) || (r != null && isAdmin(r, me.id));
            JsonObject ev = new JsonObject();
            ev.addProperty("roomID", m.roomID);
            ev.addProperty("messageID", m.id);
            if (forAll && mayForAll) {
                m.deleted = true;
                m.deletedAt = Store.now();
                for (String u : store.members(m.roomID)) byUser.computeIfAbsent(u, k -> new JsonArray()).add(ev);
            } else {
                m.deletedFor.add(me.id);
                byUser.computeIfAbsent(me.id, k -> new JsonArray()).add(ev);
            }
        }
        for (Map.Entry<String, JsonArray> e : byUser.entrySet()) sockets.toUser(e.getKey(), "message_deleted", e.getValue());
    }

    private JsonElement removeMessages(Req q) throws IOException {
        User me = q.me();
        JsonObject b = q.json();
        deleteMessages(me, strings(b.get("messageID")), Store.integer(b, "delForAll", 0) == 1);
        return Store.ok(null);
    }

    private JsonElement editMessage(Req q) throws IOException {
        User me = q.me();
        Message m = message(q, q.var("messageId"));
        if (!m.userID.equals(me.id)) throw new Fail(403, 4000056, "only the author edits a message");
        JsonObject b = q.json();
        m.message = Store.str(b, "message", m.message);
        if (b.has("entities")) m.entities = Store.nonNull(b.get("entities"));
        m.lastUpdated = Store.now();
        m.lastUpdateUserId = me.id;
        sockets.pushUpdated(m, "edit");
        JsonObject d = new JsonObject();
        d.add("message", store.messageJson(m, me.id, true));
        return Store.ok(d);
    }

    private JsonElement messageById(Req q) {
        User me = q.me();
        Message m = message(q, q.var("messageId"));
        JsonObject o = store.messageJson(m, me.id, true);
        if ("true".equals(q.q("chatInfo"))) o.add("chat", store.recentJson(m.roomID, me.id));
        return Store.ok(o);
    }

    /** Messages older ("old") or newer ("new") than lastMessageId ("0": from the newest). */
    private JsonElement messageList(Req q) {
        User me = q.me();
        String key = chatKey(q, q.var("roomId"));
        String last = q.var("lastMessageId");
        String direction = q.var("direction");
        int size = q.qi("size", 50);
        String type = q.q("type");
        List<Message> visible = store.visible(key, me.id);
        if (type != null && !type.isEmpty()) {
            List<Message> f = new ArrayList<>();
            for (Message m : visible) if (matchesType(m, type)) f.add(m);
            visible = f;
        }
        Message pivot = store.messages.get(last);
        List<Message> out = new ArrayList<>();
        if (direction.equalsIgnoreCase("new")) {
            for (Message m : visible) if (pivot == null || m.seq > pivot.seq) out.add(m);
            if (out.size() > size) out = out.subList(0, size);
        } else {
            for (int i = visible.size() - 1; i >= 0 && out.size() < size; i--) {
                Message m = visible.get(i);
                if (pivot == null || m.seq < pivot.seq) out.add(m);
            }
        }
        JsonObject d = new JsonObject();
        JsonArray a = messagesJson(out, me.id);
        d.add("messages", a);
        d.add("data", a);
        return Store.ok(d);
    }

    static boolean matchesType(Message m, String type) {
        String c = mediaCategory(m);
        String t = type.toLowerCase(Locale.ROOT);
        if (t.equals("5")) return m.r7Document != null;
        // the app's attachment kinds: 1 photos, 2 files, 3 audio, 4 videos, 5 documents, 6 links, 7 voice
        if (t.matches("[1-7]")) t = new String[]{"image", "file", "audio", "video", "", "link", "voice"}[Integer.parseInt(t) - 1];
        if (c == null) return false;
        if (t.startsWith("photo") || t.startsWith("image")) return c.equals("image");
        if (t.startsWith("media")) return c.equals("image") || c.equals("video");
        if (t.startsWith("doc") || t.startsWith("file")) return c.equals("file");
        if (t.startsWith("music") || t.startsWith("audio")) return c.equals("audio");
        return t.startsWith(c);
    }

    private JsonElement mediaList(Req q) {
        User me = q.me();
        String key = chatKey(q, q.var("roomId"));
        String type = q.q("mediaType", q.q("type", ""));
        List<Message> all = new ArrayList<>();
        List<Message> visible = store.visible(key, me.id);
        for (int i = visible.size() - 1; i >= 0; i--) if (matchesType(visible.get(i), type)) all.add(visible.get(i));
        int page = q.qi("page", 1);
        int size = q.qi("size", 20);
        return Store.ok(Store.paged(messagesJson(Store.page(all, page, size, page == 0), me.id), all.size(), page, size));
    }

    private JsonElement messagesDiffPaged(Req q) {
        User me = q.me();
        String key = chatKey(q, q.var("roomId"));
        Message min = store.messages.get(q.q("minMessageId", ""));
        Message max = store.messages.get(q.q("maxMessageId", ""));
        Long minDate = q.ql("minDate");
        Long maxDate = q.ql("maxDate");
        List<Message> all = new ArrayList<>();
        for (Message m : store.chat(key)) {
            if (min != null && m.seq < min.seq) continue;
            if (max != null && m.seq > max.seq) continue;
            long changed = Math.max(m.created, Math.max(m.lastUpdated == null ? 0 : m.lastUpdated, m.deletedAt));
            if (minDate != null && changed < minDate) continue;
            if (maxDate != null && changed > maxDate) continue;
            if (m.deletedFor.contains(me.id)) continue;
            all.add(m);
        }
        int page = q.qi("page", 1);
        int size = q.qi("size", 50);
        return Store.ok(Store.paged(messagesJson(Store.page(all, page, size, page == 0), me.id), all.size(), page, size));
    }

    private JsonElement messagesDiff(Req q) {
        User me = q.me();
        String key = chatKey(q, q.var("roomId"));
        long since = Long.parseLong(q.var("lastUpdate"));
        JsonArray created = new JsonArray();
        JsonArray edited = new JsonArray();
        JsonArray deleted = new JsonArray();
        for (Message m : store.chat(key)) {
            if (m.deleted || m.deletedFor.contains(me.id)) {
                if (Math.max(m.deletedAt, m.created) > since) deleted.add(m.id);
            } else if (m.created > since) {
                created.add(store.messageJson(m, me.id, true));
            } else if (m.lastUpdated != null && m.lastUpdated > since) {
                edited.add(store.messageJson(m, me.id, true));
            }
        }
        JsonObject d = new JsonObject();
        d.add("new", created);
        d.add("edited", edited);
        d.add("deleted", deleted);
        return Store.ok(d);
    }

    private JsonElement unreadMentions(Req q) {
        User me = q.me();
        String key = chatKey(q, q.var("roomId"));
        ChatState st = store.state(me.id, key);
        JsonArray ids = new JsonArray();
        for (Message m : store.visible(key, me.id)) {
            if (m.seq > st.lastReadSeq && !m.userID.equals(me.id) && Store.mentions(m, me.id)) ids.add(m.id);
        }
        JsonObject d = new JsonObject();
        d.add("list", ids);
        d.add("messageIds", ids);
        d.addProperty("count", ids.size());
        return Store.ok(d);
    }

    private JsonElement seenBy(Req q) {
        User me = q.me();
        Message m = message(q, q.var("messageId"));
        List<Map.Entry<String, Long>> all = new ArrayList<>(m.seenBy.entrySet());
        int page = q.qi("page", 1);
        int size = q.qi("size", 100);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> e : Store.page(all, page, size, page == 0)) {
            User u = store.users.get(e.getKey());
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("_id", u.id);
            o.addProperty("name", u.name);
            o.addProperty("created", u.created);
            o.add("avatar", store.avatarJson(u.avatarFile));
            o.addProperty("messageReadAt", e.getValue());
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("messageId", m.id);
        d.add("list", list);
        d.addProperty("totalCount", all.size());
        return Store.ok(d);
    }

    private JsonElement reactionUsers(Req q) {
        User me = q.me();
        Message m = message(q, q.var("messageId"));
        String reactionId = q.q("reactionId", "");
        List<String[]> all = new ArrayList<>();
        for (Map.Entry<String, LinkedHashMap<String, Long>> e : m.reactions.entrySet()) {
            if (!reactionId.isEmpty() && !reactionId.equals(e.getKey())) continue;
            for (Map.Entry<String, Long> u : e.getValue().entrySet()) all.add(new String[]{e.getKey(), u.getKey(), String.valueOf(u.getValue())});
        }
        int page = q.qi("page", 1);
        int size = q.qi("size", 50);
        JsonArray list = new JsonArray();
        for (String[] x : Store.page(all, page, size, page == 0)) {
            JsonObject o = new JsonObject();
            o.add("user", store.userFor(store.users.get(x[1]), me.id));
            JsonObject def = store.reactionDef(x[0]);
            JsonObject re = new JsonObject();
            re.addProperty("_id", x[0]);
            re.addProperty("emoji", Store.str(def, "emoji", ""));
            re.addProperty("type", Store.str(def, "type", "emoji"));
            re.add("path", def != null && def.has("path") ? def.get("path") : JsonNull.INSTANCE);
            re.addProperty("created", 0);
            o.add("reaction", re);
            o.addProperty("datetime", Long.parseLong(x[2]));
            list.add(o);
        }
        return Store.ok(Store.paged(list, all.size(), page, size));
    }

    private JsonElement searchMessages(Req q) {
        User me = q.me();
        String key = chatKey(q, q.q("roomID", ""));
        String keyword = q.q("keyword", "").toLowerCase(Locale.ROOT);
        String sender = q.q("senderId", "");
        Long minDate = q.ql("minDate");
        Long maxDate = q.ql("maxDate");
        List<Message> all = new ArrayList<>();
        List<Message> visible = store.visible(key, me.id);
        for (int i = visible.size() - 1; i >= 0; i--) {
            Message m = visible.get(i);
            if (!keyword.isEmpty() && (m.message == null || !Store.plainText(m.message).toLowerCase(Locale.ROOT).contains(keyword))) continue;
            if (!sender.isEmpty() && !sender.equals(m.userID)) continue;
            if (minDate != null && m.created < minDate) continue;
            if (maxDate != null && m.created > maxDate) continue;
            all.add(m);
        }
        int page = q.qi("page", 1);
        int size = q.qi("size", 20);
        return Store.ok(Store.paged(messagesJson(Store.page(all, page, size, page == 0), me.id), all.size(), page, size));
    }

    private List<Message> pinned(String key, String userId) {
        List<Message> out = new ArrayList<>();
        for (Message m : store.visible(key, userId)) if (m.pinnedForAll == 1 || m.pinnedForSelf.contains(userId)) out.add(m);
        out.sort(Comparator.comparingLong((Message m) -> m.pinnedAt).reversed());
        return out;
    }

    private JsonElement pinnedList(Req q) {
        User me = q.me();
        String key = chatKey(q, q.var("chatId"));
        List<Message> all = pinned(key, me.id);
        int page = q.qi("page", 1);
        int size = q.qi("size", 20);
        return Store.ok(Store.paged(messagesJson(Store.page(all, page, size, page == 0), me.id), all.size(), page, size));
    }

    private JsonElement pinnedShort(Req q) {
        User me = q.me();
        String key = chatKey(q, q.var("chatId"));
        List<Message> all = pinned(key, me.id);
        int page = q.qi("page", 1);
        int size = q.qi("size", 20);
        JsonArray list = new JsonArray();
        int serial = 0;
        for (Message m : all) {
            serial++;
            if (!Store.page(all, page, size, page == 0).contains(m)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("_id", m.id);
            o.addProperty("type", m.type);
            o.addProperty("message", m.message);
            if (m.entities != null) o.add("entities", m.entities.deepCopy());
            o.addProperty("serial", serial);
            o.addProperty("created", m.created);
            o.addProperty("pinnedForAll", m.pinnedForAll);
            o.addProperty("pinnedForSelf", m.pinnedForSelf.contains(me.id) ? 1 : 0);
            if (m.file != null) o.add("file", m.file.deepCopy());
            if (m.r7Document != null) o.add("r7Document", m.r7Document.deepCopy());
            list.add(o);
        }
        return Store.ok(Store.paged(list, all.size(), page, size));
    }

    /** A photo (or video) message with its place among the chat's photos (videos) that the user sees, 1 for the oldest. */
    private JsonElement mediaDetails(Req q, String kind) {
        User me = q.me();
        Message m = message(q, q.var("messageId"));
        List<Message> same = new ArrayList<>();
        for (Message o : store.visible(m.roomID, me.id)) if (kind.equals(mediaCategory(o))) same.add(o);
        int i = same.indexOf(m);
        JsonObject d = new JsonObject();
        d.addProperty("messageId", m.id);
        d.add("message", store.messageJson(m, me.id, false));
        d.add("user", store.userShort(store.users.get(m.userID)));
        d.addProperty("created", m.created);
        if (m.file != null) d.add("file", m.file.deepCopy());
        d.addProperty("totalCount", same.size());
        d.addProperty("position", i + 1);
        // the video player steps to the older (prev) and newer (next) video
        if (kind.equals("video") && i > 0) d.addProperty("prevVideoMessageId", same.get(i - 1).id);
        if (kind.equals("video") && i >= 0 && i + 1 < same.size()) d.addProperty("nextVideoMessageId", same.get(i + 1).id);
        return Store.ok(d);
    }

    // ---------------------------------------------------------------- files

    private JsonElement uploadMultipart(Req q) throws Exception {
        User me = q.me();
        StoredFile f = q.filePart(me.id);
        if (f == null) throw new Fail(400, 4000069, "no file");
        JsonObject file = new JsonObject();
        file.addProperty("id", f.id);
        file.addProperty("name", "/webdav/files/" + f.id);
        file.addProperty("originalName", f.name);
        file.addProperty("size", f.data.length);
        file.addProperty("mimeType", f.mimeType);
        JsonObject d = new JsonObject();
        d.add("file", file);
        return Store.ok(d);
    }

    private Reply tusOptions() {
        Reply r = Reply.empty(204);
        r.headers.put("Tus-Resumable", "1.0.0");
        r.headers.put("Tus-Version", "1.0.0");
        r.headers.put("Tus-Extension", "creation");
        return r;
    }

    private Object tusCreate(Req q) {
        // The request's Tus-Resumable header is never read, whereas the tus protocol has the
        // server answer 412 when it does not support the client's version. No deferred length is
        // offered, so a creation request without Upload-Length always ends in 400.
        Session s = q.session();
        String len = q.header("Upload-Length");
        if (len == null) throw new Fail(400, 4000069, "Upload-Length missing");
        StoredFile f = new StoredFile();
        f.id = store.newId();
        f.length = Long.parseLong(len.trim());
        f.ownerId = s.userId;
        f.created = Store.now();
        f.name = f.id;
        f.mimeType = "application/octet-stream";
        String meta = q.header("Upload-Metadata");
        if (meta != null) {
            for (String pair : meta.split(",")) {
                String[] kv = pair.trim().split(" ");
                if (kv.length < 2) continue;
                String v = new String(Base64.getDecoder().decode(kv[1]), StandardCharsets.UTF_8);
                if (kv[0].equals("filename") || kv[0].equals("name")) f.name = v;
                if (kv[0].equals("filetype") || kv[0].equals("type")) f.mimeType = v;
            }
        }
        store.files.put(f.id, f);
        Reply r = Reply.empty(201);
        r.headers.put("Tus-Resumable", "1.0.0");
        r.headers.put("Location", "http://127.0.0.1:" + q.http.getLocalPort() + "/api/upload/" + f.id);
        return r;
    }

    private StoredFile tusFile(Req q) {
        // HEAD and PATCH also leave the request's Tus-Resumable header unchecked, unlike the tus
        // protocol, which expects a 412 answer for a version the server does not support.
        q.session();
        StoredFile f = store.files.get(q.var("id"));
        if (f == null) throw new Fail(404, 4000069, "no such upload");
        return f;
    }

    private Object tusHead(Req q) {
        StoredFile f = tusFile(q);
        Reply r = Reply.empty(200);
        r.headers.put("Tus-Resumable", "1.0.0");
        r.headers.put("Upload-Offset", String.valueOf(f.data.length));
        r.headers.put("Upload-Length", String.valueOf(f.length));
        r.headers.put("Cache-Control", "no-store");
        return r;
    }

    private Object tusPatch(Req q) throws IOException {
        StoredFile f = tusFile(q);
        long offset = Long.parseLong(q.header("Upload-Offset").trim());
        if (offset != f.data.length) {
            Reply r = Reply.empty(409);
            r.headers.put("Tus-Resumable", "1.0.0");
            return r;
        }
        // The chunk is appended whatever the request's Content-Type is, whereas the tus protocol
        // sends PATCH bodies as application/offset+octet-stream and has the server answer 415 to
        // any other type.
        byte[] chunk = q.body();
        byte[] all = new byte[f.data.length + chunk.length];
        System.arraycopy(f.data, 0, all, 0, f.data.length);
        System.arraycopy(chunk, 0, all, f.data.length, chunk.length);
        f.data = all;
        Reply r = Reply.empty(204);
        r.headers.put("Tus-Resumable", "1.0.0");
        r.headers.put("Upload-Offset", String.valueOf(f.data.length));
        return r;
    }

    /** Serves a stored file by any of the names the app builds: id, /webdav/files/id, webdav/id. */
    private Object download(String rest) {
        String name = rest == null ? "" : rest.replaceAll("^/+", "");
        for (String prefix : new String[]{"webdav/files/", "webdav/", "files/"}) {
            if (name.startsWith(prefix)) name = name.substring(prefix.length());
        }
        StoredFile f = store.files.get(name);
        if (f == null) {
            for (StoredFile x : store.files.values()) if (name.equals(x.name)) f = x;
        }
        if (f == null || (f.length >= 0 && f.data.length < f.length)) throw new Fail(404, 4000069, "no such file: " + rest);
        Reply r = new Reply();
        r.contentType = f.mimeType;
        r.body = f.data;
        r.headers.put("Content-Disposition", "attachment; filename=\"" + f.name.replace("\"", "") + "\"");
        return r;
    }

    // ---------------------------------------------------------------- calls

    /** Records a call in a chat (from the socket's conference events or POST api/v2/conference). */
    Call startCall(User caller, String key) {
        Call c = new Call();
        c.id = store.newId();
        c.roomKey = key;
        c.callerId = caller.id;
        c.started = Store.now();
        c.status = 2;
        c.participants.add(caller.id);
        store.calls.put(c.id, c);
        return c;
    }

    private JsonObject conferenceJson(Call c, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("_id", c.id);
        o.addProperty("conferenceId", c.id);
        o.addProperty("started", c.started);
        o.addProperty("ended", c.ended == 0 ? null : c.ended);
        // as the app reads them: 2 outgoing, 1 incoming; 4 missed
        o.addProperty("typeDirection", c.callerId.equals(viewer) ? 2 : 1);
        o.addProperty("status", !missed(c, viewer) ? 1 : c.ended != 0 ? 4 : c.status);
        o.addProperty("roomID", c.roomKey);
        o.add("user", store.userShort(store.users.get(c.callerId)));
        return o;
    }

    private List<Call> callsOf(String userId) {
        List<Call> out = new ArrayList<>();
        for (Call c : store.calls.values()) if (store.canAccess(c.roomKey, userId)) out.add(c);
        out.sort(Comparator.comparingLong((Call c) -> c.started).reversed());
        return out;
    }

    private boolean missed(Call c, String viewer) {
        return !c.callerId.equals(viewer) && !c.participants.contains(viewer) && !c.answered.contains(viewer);
    }

    private Object callHistory(Req q) {
        User me = q.me();
        Map<String, List<Call>> byChat = new LinkedHashMap<>();
        for (Call c : callsOf(me.id)) byChat.computeIfAbsent(c.roomKey, k -> new ArrayList<>()).add(c);
        List<JsonObject> all = new ArrayList<>();
        int totalMissed = 0;
        for (Map.Entry<String, List<Call>> e : byChat.entrySet()) {
            String key = e.getKey();
            Call last = e.getValue().get(0);
            int missedCount = 0;
            for (Call c : e.getValue()) if (missed(c, me.id)) missedCount++;
            totalMissed += missedCount;
            JsonObject o = new JsonObject();
            o.addProperty("_id", key + ":" + me.id);
            o.addProperty("userId", me.id);
            o.addProperty("roomID", key);
            o.addProperty("chatType", Store.chatType(key));
            o.addProperty("missedCount", missedCount);
            o.addProperty("lastUpdate", last.started);
            o.addProperty("isMuted", store.state(me.id, key).isMuted);
            o.add("lastConference", conferenceJson(last, me.id));
            Room r = store.roomOf(key);
            if (r != null) {
                o.addProperty("chatId", r.id);
                o.add("room", store.roomJson(r, me.id));
            } else {
                User other = store.users.get(store.partner(key, me.id));
                o.addProperty("chatId", other == null ? null : other.id);
                if (other != null) o.add("user", store.userFor(other, me.id));
            }
            all.add(o);
        }
        int page = Integer.parseInt(q.var("page"));
        int size = q.qi("size", 30);
        JsonArray list = new JsonArray();
        for (JsonObject o : Store.page(all, page, size, page == 0)) list.add(o);
        JsonObject d = new JsonObject();
        d.addProperty("totalMissedCount", totalMissed);
        d.add("list", list);
        return Store.ok(d);
    }

    private JsonElement callDetails(Req q) {
        User me = q.me();
        String key = chatKey(q, q.var("roomId"));
        Call pivot = store.calls.get(q.var("lastConferenceId"));
        boolean newer = q.var("order").equalsIgnoreCase("new");
        JsonArray list = new JsonArray();
        for (Call c : callsOf(me.id)) {
            if (!c.roomKey.equals(key)) continue;
            if (pivot != null && (newer ? c.started <= pivot.started : c.started >= pivot.started)) continue;
            JsonObject o = conferenceJson(c, me.id);
            o.addProperty("_id", c.id);
            // CallsHistoryDetailDataElement: the call as this user took part in it
            o.addProperty("created", c.started);
            o.addProperty("ended", c.ended == 0 ? null : c.ended);
            JsonObject mine = new JsonObject();
            mine.addProperty("id", me.id);
            mine.addProperty("started", c.started);
            mine.addProperty("ended", c.ended == 0 ? null : c.ended);
            mine.addProperty("typeDirection", c.callerId.equals(me.id) ? 2 : 1);
            mine.addProperty("status", missed(c, me.id) ? 4 : 1);
            JsonArray users = new JsonArray();
            users.add(mine);
            o.add("users", users);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("conferences", list);
        return Store.ok(d);
    }

    private JsonElement deleteCallHistory(Req q) {
        User me = q.me();
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : q.query.entrySet()) {
            for (String v : e.getValue()) for (String s : v.split(",")) if (!s.isEmpty()) keys.add(store.normalizeKey(s, me.id));
        }
        JsonArray ids = new JsonArray();
        for (Call c : new ArrayList<>(callsOf(me.id))) {
            if (keys.isEmpty() || keys.contains(c.roomKey) || keys.contains(c.id)) {
                store.calls.remove(c.id);
                ids.add(c.id);
            }
        }
        JsonObject ev = new JsonObject();
        ev.add("ids", ids);
        sockets.toUser(me.id, "callHistory_deleted", ev);
        return Store.ok(ids);
    }

    private JsonElement deleteConferences(Req q) {
        User me = q.me();
        JsonArray ids = new JsonArray();
        for (String id : q.qlist("id")) {
            Call c = store.calls.get(id);
            if (c != null && store.canAccess(c.roomKey, me.id)) {
                store.calls.remove(id);
                ids.add(id);
            }
        }
        return Store.ok(ids);
    }

    /** ConferenceCreateData: target is a user id (type 1) or a room id (type 3). */
    private JsonElement createConference(Req q) throws IOException {
        User me = q.me();
        JsonObject b = q.json();
        String target = Store.str(b, "target", Store.str(b, "roomID", null));
        int type = Store.integer(b, "type", 1);
        // a phone number (type 0) is called as its user is: an external user with that number
        String key = type == 0 && target != null ? Store.privateKey(me.id, phoneUser(target).id)
                : type == Store.CHAT_ROOM && target != null && !target.contains("-") ? "3-" + target
                : store.normalizeKey(target, me.id);
        if (key == null || !store.canAccess(key, me.id)) throw new Fail(404, 4000053, "invalid call target");
        Call existing = null;
        for (Call c : store.calls.values()) if (c.roomKey.equals(key) && c.ended == 0) existing = c;
        Call c = existing != null ? existing : startCall(me, key);
        JsonObject d = new JsonObject();
        d.addProperty("confId", c.id);
        d.addProperty("availableConfExist", existing != null ? 1 : 0);
        d.addProperty("participantToken", participantToken(me));
        d.addProperty("participantId", me.id);
        JsonObject info = new JsonObject();
        info.addProperty("mindConfId", c.id);
        JsonArray us = new JsonArray();
        for (String id : store.members(key)) {
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("mindUserId", id);
            us.add(u);
        }
        info.add("users", us);
        d.add("confInfo", info);
        User other = key.startsWith("1-") ? store.users.get(store.partner(key, me.id)) : null;
        d.add("targetUser", other == null ? JsonNull.INSTANCE : store.userFor(other, me.id));
        d.addProperty("isStreamingActive", false);
        return Store.ok(d);
    }

    /** The user a phone number stands for: the one with that number, or a new phone participant named by it. */
    private User phoneUser(String phone) {
        String digits = phone.replaceAll("\\D", "");
        for (User u : store.users.values()) {
            if (!digits.isEmpty() && digits.equals(Store.str(u.profile, "phoneNumber", "").replaceAll("\\D", ""))) return u;
        }
        return store.phoneUser(phone, phone);
    }

    // ---------------------------------------------------------------- a room's stream configurations

    private final Map<String, Map<String, JsonObject>> streamings = new HashMap<>();

    private Map<String, JsonObject> streamingsOf(Req q) {
        String key = store.normalizeKey(q.var("roomId"), q.me().id);
        if (key == null || !store.canAccess(key, q.me().id)) throw new Fail(404, 4000053, "no such room");
        return streamings.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    private JsonElement streamings(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject o : streamingsOf(q).values()) a.add(o.deepCopy());
        return Store.ok(Store.paged(a, a.size(), 1, a.size()));
    }

    /** StreamingConfigRequest {name, url, key}: a new configuration, or the one with this id changed. */
    private JsonElement saveStreaming(Req q, String id) throws IOException {
        Map<String, JsonObject> all = streamingsOf(q);
        if (id != null && !all.containsKey(id)) throw new Fail(404, 4000053, "no such streaming");
        JsonObject b = q.json();
        JsonObject o = id == null ? new JsonObject() : all.get(id);
        o.addProperty("streamingId", id == null ? store.newId() : id);
        o.addProperty("name", Store.str(b, "name", ""));
        o.addProperty("url", Store.str(b, "url", ""));
        o.addProperty("key", Store.str(b, "key", ""));
        if (!o.has("isAlive")) o.addProperty("isAlive", false);
        all.put(o.get("streamingId").getAsString(), o);
        return Store.ok(o.deepCopy());
    }

    private JsonElement deleteStreaming(Req q) {
        if (streamingsOf(q).remove(q.var("streamingId")) == null) throw new Fail(404, 4000053, "no such streaming");
        return Store.ok(null);
    }

    /** Conference tokens handed out (POST api/v2/conference, conference_answer), and whose they are. */
    private final Map<String, String> participantTokens = new java.util.concurrent.ConcurrentHashMap<>();

    String participantToken(User u) {
        String token = Store.randomToken();
        participantTokens.put(token, u.id);
        return token;
    }

    private JsonObject mindParticipant(Call c, String userId) {
        User u = store.users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        o.addProperty("name", u == null ? "" : u.name);
        o.addProperty("role", userId.equals(c.callerId) ? "moderator" : "speaker");
        o.addProperty("online", c.participants.contains(userId));
        o.add("media", mediaOf(c, userId, "media"));
        o.add("secondaryMedia", mediaOf(c, userId, "secondaryMedia"));
        return o;
    }

    /** What each participant sends ("media" or "secondaryMedia": {audio, video}), by call and user id, as they last told it. */
    private final Map<String, JsonObject> mindMedia = new java.util.concurrent.ConcurrentHashMap<>();

    JsonObject mediaOf(Call c, String userId, String kind) {
        JsonObject sent = mindMedia.getOrDefault(c.id + "/" + userId, new JsonObject());
        JsonObject m = new JsonObject();
        for (String k : new String[]{"audio", "video"}) {
            m.addProperty(k, sent.has(kind) && sent.getAsJsonObject(kind).has(k) && sent.getAsJsonObject(kind).get(k).getAsBoolean());
        }
        return m;
    }

    private String mindUser(String authorization) {
        return authorization == null ? null : participantTokens.get(authorization.replaceFirst("^Bearer ", ""));
    }

    /** PATCH <conference URI>/participants/me: what this participant now sends, told to the others in the call. */
    private JsonElement mindMe(Req q) throws IOException {
        String userId = mindUser(q.header("Authorization"));
        Call c = store.calls.get(q.var("confId"));
        if (userId == null || c == null || c.ended != 0 || !c.participants.contains(userId)) throw new Fail(404, 4000107, "no such participant");
        JsonObject sent = mindMedia.computeIfAbsent(c.id + "/" + userId, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : q.json().entrySet()) {
            if (e.getKey().equals("media") || e.getKey().equals("secondaryMedia")) sent.add(e.getKey(), e.getValue());
        }
        mindNotify(c, userId);
        return mindParticipant(c, userId);
    }

    /** The SDK's signalling sockets open on each call, with the participant each stands for. */
    private final Map<String, Map<org.eclipse.jetty.websocket.api.Session, String>> mindSockets = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The conferencing SDK's signalling socket (ws <conference URI>, "Authorization: Bearer <participant token>"):
     * it carries the server's notifications of the call's participants, {"type": "updated",
     * "location": "/participants/<id>", "resource": {participant}}, and closes with 4000 when the call ends.
     */
    org.eclipse.jetty.websocket.api.WebSocketAdapter mindSocket(String path, String authorization) {
        String confId = path.substring(path.lastIndexOf('/') + 1);
        String userId = mindUser(authorization);
        return new org.eclipse.jetty.websocket.api.WebSocketAdapter() {
            @Override
            public void onWebSocketConnect(org.eclipse.jetty.websocket.api.Session socket) {
                super.onWebSocketConnect(socket);
                if (userId == null) socket.close(1008, "unknown participant");
                else mindSockets.computeIfAbsent(confId, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(socket, userId);
            }

            @Override
            public void onWebSocketClose(int code, String reason) {
                Map<org.eclipse.jetty.websocket.api.Session, String> open = mindSockets.get(confId);
                if (open != null && getSession() != null) open.remove(getSession());
                super.onWebSocketClose(code, reason);
            }
        };
    }

    /** Tells the other participants' SDKs of this participant as the server now sees it (joined, changed, left). */
    void mindNotify(Call c, String userId) {
        JsonObject n = new JsonObject();
        n.addProperty("type", "updated");
        n.addProperty("location", "/participants/" + userId);
        n.add("resource", mindParticipant(c, userId));
        String text = n.toString();
        mindSockets.getOrDefault(c.id, Map.of()).forEach((socket, id) -> {
            if (!id.equals(userId) && socket.isOpen()) socket.getRemote().sendString(text, null);
        });
    }

    /** The call has ended: its SDK sockets close with the code that ends the conference. */
    void mindEnd(Call c) {
        Map<org.eclipse.jetty.websocket.api.Session, String> open = mindSockets.remove(c.id);
        if (open != null) open.keySet().forEach(socket -> socket.close(4000, "conference ended"));
    }

    /** The conferencing SDK's conference resource (GET <conference URI>/?detailed=true), as its participant token sees it. */
    private JsonElement mindConference(Req q) {
        String userId = mindUser(q.header("Authorization"));
        Call c = store.calls.get(q.var("confId"));
        if (userId == null || c == null || c.ended != 0) throw new Fail(404, 4000107, "no such conference");
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", conferenceName(c));
        o.addProperty("recording", false);
        o.add("me", mindParticipant(c, userId));
        JsonArray ps = new JsonArray();
        for (String id : c.participants) if (!id.equals(userId)) ps.add(mindParticipant(c, id));
        o.add("participants", ps);
        return o;
    }

    private String conferenceName(Call c) {
        Room r = store.roomOf(c.roomKey);
        if (r != null) return r.name;
        User u = store.users.get(c.callerId);
        return u == null ? "" : u.name;
    }

    private JsonElement activeConferences(Req q) {
        User me = q.me();
        JsonArray a = new JsonArray();
        for (Call c : callsOf(me.id)) if (c.ended == 0 && c.status != 3) a.add(conferenceJson(c, me.id));
        JsonObject d = new JsonObject();   // the app reads {list: [...]}
        d.add("list", a);
        return Store.ok(d);
    }

    private JsonElement handRaisingCount(Req q) {
        JsonObject d = new JsonObject();
        d.addProperty("count", call(q).hands.size());
        return Store.ok(d);
    }

    private Call call(Req q) {
        Call c = store.calls.get(q.var("confId"));
        if (c == null || !store.canAccess(c.roomKey, q.me().id)) throw new Fail(404, 4000107, "no such conference");
        return c;
    }

    /**
     * ConferenceCallResponseModel: the call as conference_request gives it, its SDK conference, and
     * each member with the SDK's participant id; the viewer's entry carries a participant token.
     */
    private JsonElement conferenceInfo(Req q) {
        User me = q.me();
        Call c = call(q);
        JsonObject o = sockets.confInfo(c);
        o.addProperty("_id", c.id);
        Room r = store.roomOf(c.roomKey);
        o.addProperty("targetId", r != null ? r.id : store.partner(c.roomKey, c.callerId));
        o.addProperty("ended", c.ended == 0 ? null : c.ended);
        o.getAsJsonObject("info").addProperty("usersCount", store.members(c.roomKey).size());
        JsonArray users = new JsonArray();
        for (String id : store.members(c.roomKey)) {
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("mindUserId", id);
            if (id.equals(me.id)) u.addProperty("mindToken", participantToken(me));
            u.addProperty("status", sockets.rejected(c, id) ? 3 : 1);
            u.addProperty("created", c.participants.contains(id) ? c.started : null);
            users.add(u);
        }
        o.add("users", users);
        return Store.ok(o);
    }

    private JsonElement conferenceParticipants(Req q) {
        User me = q.me();
        Call c = call(q);
        JsonArray a = new JsonArray();
        for (String id : c.participants) {
            User u = store.users.get(id);
            if (u != null) a.add(store.userFor(u, me.id));
        }
        JsonObject d = Store.paged(a, a.size(), 1, a.size());
        // ConferenceCallParticipants: the participants by role (ParticipantsListModel), "ids"
        // keeping only those mind user ids
        List<String> ids = new ArrayList<>();
        for (String v : q.qlist("ids")) for (String id : v.split(",")) if (!id.isEmpty()) ids.add(id);
        JsonArray moderators = new JsonArray(), speakers = new JsonArray(), notConnected = new JsonArray();
        // external users in the call: phone participants (type 2) and those who came by link (type 4)
        JsonArray phone = new JsonArray(), link = new JsonArray();
        for (String id : store.members(c.roomKey)) {
            User u = store.users.get(id);
            if (u == null || !ids.isEmpty() && !ids.contains(id)) continue;
            JsonObject o = store.userFor(u, me.id).deepCopy();
            o.addProperty("mindUserId", id);
            o.addProperty("userStatus", id.equals(c.callerId) ? 2 : 4);
            // the media each sends, as the SDK's server has it
            for (String kind : new String[]{"media", "secondaryMedia"}) {
                JsonObject media = new JsonObject();
                for (Map.Entry<String, JsonElement> e : mediaOf(c, id, kind).entrySet()) media.addProperty(e.getKey(), e.getValue().getAsBoolean() ? 1 : 0);
                o.add(kind, media);
            }
            if (!c.participants.contains(id)) notConnected.add(o);
            else if (id.equals(c.callerId)) moderators.add(o);
            else if (u.type == 2) phone.add(o);
            else if (u.type == 4) link.add(o);
            else speakers.add(o);
        }
        JsonObject byRole = new JsonObject();
        byRole.add("moderators", moderators);
        byRole.add("speakers", speakers);
        byRole.add("attendees", new JsonArray());
        byRole.add("innerOnline", new JsonArray());
        byRole.add("link", link);
        byRole.add("phone", phone);
        byRole.add("notConnected", notConnected);
        d.addProperty("conferenceId", c.id);
        d.add("participants", byRole);
        return Store.ok(d);
    }

    private JsonElement conferenceStatistic(Req q) {
        Call c = call(q);
        JsonObject d = new JsonObject();
        d.addProperty("id", c.id);
        d.addProperty("connectionStartTime", c.started);
        d.addProperty("connectionEndTime", c.ended);
        d.addProperty("participantsCount", c.participants.size());
        // ConferenceStatisticModel
        int members = store.members(c.roomKey).size();
        java.util.Set<String> connected = c.connected();
        long end = c.ended == 0 ? Store.now() : c.ended;
        d.addProperty("_id", c.id);
        d.addProperty("callType", "conference");
        d.addProperty("connectedUsersCount", connected.size());
        d.addProperty("notConnectedUsersCount", Math.max(0, members - connected.size()));
        d.addProperty("usersCount", members);
        d.addProperty("created", c.started);
        d.addProperty("ended", c.ended);
        d.addProperty("duration", (int) ((end - c.started) / 1000));
        d.addProperty("roomID", c.roomKey);
        d.addProperty("targetId", c.roomKey);
        d.addProperty("typeUnion", Store.chatType(c.roomKey));
        d.addProperty("userInitiate", c.callerId);
        return Store.ok(d);
    }

    private JsonElement conferenceStatisticUsers(Req q) {
        User me = q.me();
        Call c = call(q);
        JsonArray a = new JsonArray();
        for (String id : c.connected()) {
            User u = store.users.get(id);
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.add("user", store.userShort(u));
            o.addProperty("connectionStartTime", c.started);
            o.addProperty("connectionEndTime", c.ended);
            // ConferenceStatisticUser
            long end = c.ended == 0 ? Store.now() : c.ended;
            o.addProperty("_id", u.id);
            o.addProperty("name", u.name);
            o.addProperty("type", u.type);
            o.addProperty("startedAt", c.started);
            o.addProperty("endedAt", c.ended);
            o.addProperty("duration", (end - c.started) / 1000);
            o.addProperty("color", "#3f51b5");
            a.add(o);
        }
        int page = q.qi("page", 1);
        return Store.ok(Store.paged(a, a.size(), page, a.size()));
    }

    // ---------------------------------------------------------------- dictaphone

    private JsonObject recordJson(VoiceRecord v) {
        JsonObject o = new JsonObject();
        o.addProperty("localId", v.localId == null ? String.valueOf(v.id) : v.localId);
        o.addProperty("id", v.id);
        o.addProperty("name", v.name);
        o.addProperty("uri", v.uri);
        o.addProperty("createdAt", v.createdAt);
        o.add("diarization", v.diarizationId == null ? JsonNull.INSTANCE : diarizationJson(v.diarizationId));
        o.addProperty("duration", v.duration);
        o.addProperty("currentPosition", 0);
        return o;
    }

    private JsonElement diarizationJson(long id) {
        JsonObject d = store.diarizations.get(id);
        if (d == null) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("status", Store.str(d, "status", "FINISHED"));
        Long s = d.has("summarizationId") ? d.get("summarizationId").getAsLong() : null;
        o.add("summarization", s == null || !store.summarizations.containsKey(s) ? JsonNull.INSTANCE : store.summarizations.get(s).deepCopy());
        return o;
    }

    private VoiceRecord record(Req q, long id) {
        VoiceRecord v = store.voiceRecords.get(id);
        if (v == null || !v.ownerId.equals(q.me().id)) throw new Fail(404, 4000107, "no such record");
        return v;
    }

    private JsonElement createRecord(Req q) throws IOException {
        User me = q.me();
        JsonObject b = q.json();
        VoiceRecord v = new VoiceRecord();
        v.id = store.nextNumber();
        v.ownerId = me.id;
        v.localId = Store.str(b, "localId", null);
        v.name = Store.str(b, "name", "");
        v.uri = Store.str(b, "uri", "");
        v.duration = b.has("duration") ? b.get("duration").getAsLong() : 0;
        v.createdAt = isoDate(Store.now());
        store.voiceRecords.put(v.id, v);
        return recordJson(v);
    }

    private JsonElement records(Req q) {
        User me = q.me();
        String contains = q.q("contains", "").toLowerCase(Locale.ROOT);
        List<VoiceRecord> all = new ArrayList<>();
        for (VoiceRecord v : store.voiceRecords.values()) {
            if (v.ownerId.equals(me.id) && (contains.isEmpty() || v.name.toLowerCase(Locale.ROOT).contains(contains))) all.add(v);
        }
        String sort = q.q("sort", "createdAt,desc");
        Comparator<VoiceRecord> cmp = sort.startsWith("name") ? Comparator.comparing((VoiceRecord v) -> v.name.toLowerCase(Locale.ROOT))
                : Comparator.comparingLong((VoiceRecord v) -> v.id);
        if (sort.endsWith("desc")) cmp = cmp.reversed();
        all.sort(cmp);
        int page = q.qi("page", 0);
        int size = q.qi("size", 10);
        JsonArray content = new JsonArray();
        for (VoiceRecord v : Store.page(all, page, size, true)) content.add(recordJson(v));
        return springPage(content, all.size(), page, size);
    }

    private static JsonObject springPage(JsonArray content, int total, int page, int size) {
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalElements", total);
        o.addProperty("totalPages", size <= 0 ? 1 : (total + size - 1) / size);
        o.addProperty("number", page);
        o.addProperty("size", size);
        o.addProperty("last", (long) (page + 1) * size >= total);
        o.addProperty("first", page == 0);
        o.addProperty("empty", content.size() == 0);
        return o;
    }

    private JsonElement updateRecord(Req q) throws IOException {
        VoiceRecord v = record(q, Long.parseLong(q.var("id")));
        JsonObject b = q.json();
        v.name = Store.str(b, "name", v.name);
        v.uri = Store.str(b, "uri", v.uri);
        if (b.has("duration")) v.duration = b.get("duration").getAsLong();
        return recordJson(v);
    }

    private Object deleteRecord(Req q) {
        VoiceRecord v = record(q, Long.parseLong(q.var("id")));
        store.voiceRecords.remove(v.id);
        return Reply.empty(204);
    }

    private Object deleteAllRecords(Req q) {
        User me = q.me();
        store.voiceRecords.values().removeIf(v -> v.ownerId.equals(me.id));
        return Reply.empty(204);
    }

    private JsonElement deleteRecords(Req q) throws IOException {
        User me = q.me();
        JsonArray done = new JsonArray();
        for (String s : strings(q.json().get("ids"))) {
            long id = Long.parseLong(s);
            VoiceRecord v = store.voiceRecords.get(id);
            if (v != null && v.ownerId.equals(me.id)) {
                store.voiceRecords.remove(id);
                done.add(id);
            }
        }
        JsonObject o = new JsonObject();
        o.add("ids", done);
        return o;
    }

    /**
     * A diarization of a record: no speech recognition here, so its content names the record and
     * one speaker holds the whole length.
     */
    private JsonElement createDiarization(Req q) throws IOException {
        VoiceRecord v = record(q, q.json().get("recordId").getAsLong());
        long id = store.nextNumber();
        JsonObject d = new JsonObject();
        d.addProperty("status", "FINISHED");
        d.addProperty("recordId", v.id);
        long speaker = store.nextNumber();
        d.addProperty("speakerId", speaker);
        d.addProperty("speakerName", "1");
        d.addProperty("color", "#4C8BF5");
        store.diarizations.put(id, d);
        v.diarizationId = id;
        return diarizationJson(id);
    }

    private JsonObject diarizationOwned(Req q, long id) {
        JsonObject d = store.diarizations.get(id);
        if (d == null) throw new Fail(404, 4000107, "no such diarization");
        record(q, d.get("recordId").getAsLong());
        return d;
    }

    private JsonElement diarization(Req q) {
        long id = Long.parseLong(q.var("id"));
        diarizationOwned(q, id);
        return diarizationJson(id);
    }

    private JsonElement diarizationContent(Req q) {
        long id = Long.parseLong(q.var("id"));
        JsonObject d = diarizationOwned(q, id);
        VoiceRecord v = record(q, d.get("recordId").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("content", v.name);
        return o;
    }

    private Object deleteDiarization(Req q) {
        long id = Long.parseLong(q.var("id"));
        JsonObject d = diarizationOwned(q, id);
        store.diarizations.remove(id);
        VoiceRecord v = store.voiceRecords.get(d.get("recordId").getAsLong());
        if (v != null) v.diarizationId = null;
        return Reply.empty(204);
    }

    private JsonElement speakers(Req q) {
        long id = Long.parseLong(q.q("diarizationId", "0"));
        JsonObject d = diarizationOwned(q, id);
        JsonArray content = new JsonArray();
        JsonObject s = new JsonObject();
        s.addProperty("id", d.get("speakerId").getAsLong());
        s.addProperty("name", Store.str(d, "speakerName", "1"));
        s.addProperty("color", Store.str(d, "color", "#4C8BF5"));
        content.add(s);
        return springPage(content, 1, 0, q.qi("size", 10));
    }

    private JsonElement updateSpeaker(Req q) throws IOException {
        long speakerId = Long.parseLong(q.var("id"));
        for (JsonObject d : store.diarizations.values()) {
            if (d.get("speakerId").getAsLong() != speakerId) continue;
            record(q, d.get("recordId").getAsLong());
            JsonObject b = q.json();
            if (b.has("name")) d.addProperty("speakerName", Store.str(b, "name", "1"));
            if (b.has("color")) d.addProperty("color", Store.str(b, "color", "#4C8BF5"));
            JsonObject s = new JsonObject();
            s.addProperty("id", speakerId);
            s.addProperty("name", Store.str(d, "speakerName", "1"));
            s.addProperty("color", Store.str(d, "color", "#4C8BF5"));
            return s;
        }
        throw new Fail(404, 4000107, "no such speaker");
    }

    private JsonElement speakerMessagesAround(Req q) {
        long id = Long.parseLong(q.q("diarizationId", "0"));
        JsonObject d = diarizationOwned(q, id);
        VoiceRecord v = record(q, d.get("recordId").getAsLong());
        JsonArray a = new JsonArray();
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("speakerId", d.get("speakerId").getAsLong());
        m.addProperty("content", v.name);
        m.addProperty("start", 0.0);
        m.addProperty("stop", v.duration / 1000.0);
        a.add(m);
        return a;
    }

    private JsonArray summarizationTypeList() {
        return store.config.has("summarizationTypes") ? store.config.getAsJsonArray("summarizationTypes") : new JsonArray();
    }

    private JsonElement summarizationTypes(Req q) {
        q.session();
        JsonArray all = summarizationTypeList();
        return springPage(all.deepCopy(), all.size(), q.qi("page", 0), q.qi("size", 30));
    }

    /** A summary built from the record's own data (its name and length): no language model here. */
    private JsonElement createSummarization(Req q) throws IOException {
        JsonObject b = q.json();
        long diarizationId = b.get("diarizationId").getAsLong();
        JsonObject d = diarizationOwned(q, diarizationId);
        VoiceRecord v = record(q, d.get("recordId").getAsLong());
        int typeId = Store.integer(b, "typeId", 0);
        String typeName = "";
        for (JsonElement e : summarizationTypeList()) if (Store.integer(e.getAsJsonObject(), "id", -1) == typeId) typeName = Store.str(e.getAsJsonObject(), "name", "");
        long id = store.nextNumber();
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("status", "FINISHED");
        s.addProperty("typeId", typeId);
        s.addProperty("content", typeName + ": " + v.name + " (" + v.duration + " s)");
        s.addProperty("createdAt", isoDate(Store.now()));
        store.summarizations.put(id, s);
        d.addProperty("summarizationId", id);
        return s.deepCopy();
    }

    private JsonObject summarizationOwned(Req q, long id) {
        for (JsonObject d : store.diarizations.values()) {
            if (d.has("summarizationId") && d.get("summarizationId").getAsLong() == id) {
                record(q, d.get("recordId").getAsLong());
                return d;
            }
        }
        throw new Fail(404, 4000107, "no such summarization");
    }

    private JsonElement summarization(Req q) {
        long id = Long.parseLong(q.var("id"));
        summarizationOwned(q, id);
        return store.summarizations.get(id).deepCopy();
    }

    private Object deleteSummarization(Req q) {
        long id = Long.parseLong(q.var("id"));
        JsonObject d = summarizationOwned(q, id);
        d.remove("summarizationId");
        store.summarizations.remove(id);
        return Reply.empty(204);
    }

    // ---------------------------------------------------------------- R7 documents

    private static final String[] DOCX = {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
    private static final String[] XLSX = {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
    private static final String[] PPTX = {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
    /** By extension, or by the type the app's create screen names. */
    private static final Map<String, String[]> DOC_TYPES = Map.of("docx", DOCX, "xlsx", XLSX, "pptx", PPTX,
            "text_document", DOCX, "spreadsheet_document", XLSX, "presentation_document", PPTX);

    private JsonObject newDocument(User me, String name, String mime, String chatId, byte[] data) {
        int id = (int) store.nextNumber();
        StoredFile f = new StoredFile();
        f.id = store.newId();
        f.name = name;
        f.mimeType = mime;
        f.data = data;
        f.ownerId = me.id;
        store.files.put(f.id, f);
        JsonObject doc = new JsonObject();
        doc.addProperty("id", id);
        doc.addProperty("name", name);
        doc.addProperty("mimeType", mime);
        doc.addProperty("fileId", f.id);
        doc.addProperty("ownerId", me.id);
        doc.addProperty("chatId", chatId);
        JsonArray links = new JsonArray();
        JsonObject link = new JsonObject();
        link.addProperty("id", Store.randomToken().substring(0, 16));
        link.addProperty("accessType", 0);   // the chat's link: it opens the document for editing
        link.addProperty("hasPassword", false);
        links.add(link);
        doc.add("links", links);
        store.documents.put(id, doc);
        JsonObject out = doc.deepCopy();
        out.remove("fileId");
        out.remove("ownerId");
        out.remove("chatId");
        return out;
    }

    private JsonElement createDocument(Req q) throws IOException {
        User me = q.me();
        JsonObject b = q.json();
        String type = Store.str(b, "type", "docx").toLowerCase(Locale.ROOT);
        String[] t = DOC_TYPES.getOrDefault(type, new String[]{type, "application/octet-stream"});
        String name = Store.str(b, "name", "document");
        if (!name.endsWith("." + t[0])) name = name + "." + t[0];
        for (JsonObject d : store.documents.values()) {
            if (name.equals(Store.str(d, "name", null)) && me.id.equals(Store.str(d, "ownerId", null))) {
                throw new Fail(409, 4000107, "a document of that name exists");
            }
        }
        return newDocument(me, name, t[1], Store.str(b, "chatId", null), new byte[0]);
    }

    private JsonElement uploadDocument(Req q) throws Exception {
        User me = q.me();
        StoredFile f = q.filePart(me.id);
        if (f == null) throw new Fail(400, 4000069, "no file");
        return newDocument(me, f.name, f.mimeType, q.form().get("chatId"), f.data);
    }

    private JsonElement convertDocument(Req q) {
        User me = q.me();
        String file = q.q("file", "");
        StoredFile src = store.files.get(file.replaceAll("^/+", "").replaceFirst("^(webdav/)?(files/)?", ""));
        if (src == null) throw new Fail(404, 4000069, "no such file");
        String name = q.q("fileName", src.name);
        return newDocument(me, name, src.mimeType, q.q("chatId"), src.data);
    }

    private Object documentExists(Req q) {
        User me = q.me();
        String name = q.q("documentName", "");
        String type = q.q("type", "").toLowerCase(Locale.ROOT);
        String ext = DOC_TYPES.containsKey(type) ? DOC_TYPES.get(type)[0] : type;
        String full = ext.isEmpty() || name.endsWith("." + ext) ? name : name + "." + ext;
        for (JsonObject d : store.documents.values()) {   // 204: a document of that name exists
            if (full.equals(Store.str(d, "name", null)) && me.id.equals(Store.str(d, "ownerId", null))) return Reply.empty(204);
        }
        return Reply.empty(404);
    }

    private JsonElement documentUrl(Req q) {
        q.me();
        JsonObject found = null;
        String uid = q.q("uid");
        String id = q.q("id");
        for (JsonObject d : store.documents.values()) {
            if (id != null && id.equals(Store.str(d, "id", null))) found = d;
            if (uid != null && d.has("links")) {
                for (JsonElement l : d.getAsJsonArray("links")) if (uid.equals(Store.str(l.getAsJsonObject(), "id", null))) found = d;
            }
        }
        if (found == null) throw new Fail(404, 4000107, "no such document");
        JsonObject o = new JsonObject();
        o.addProperty("url", "http://127.0.0.1:" + q.http.getLocalPort() + "/webdav/files/" + Store.str(found, "fileId", ""));
        return o;
    }

    /** What a browser opens with the app's token: on to the document's view address. */
    private Reply documentRedirect(Req q) {
        Reply r = Reply.empty(302);
        r.headers.put("Location", Store.str(documentUrl(q).getAsJsonObject(), "url", ""));
        return r;
    }

    private JsonElement diskSettings(Req q) {
        q.me();
        JsonObject o = new JsonObject();
        JsonObject ms = new JsonObject();
        JsonArray urls = new JsonArray();
        String base = "http://127.0.0.1:" + q.http.getLocalPort() + "/";
        for (String[] m : new String[][]{{"documents", "Documents"}, {"disk", "Disk"}}) {
            JsonObject u = new JsonObject();
            u.addProperty("Name", m[1]);
            u.addProperty("HasAccess", true);
            u.addProperty("ShowItem", true);
            u.addProperty("Icon", "");
            u.addProperty("Title", m[1]);
            u.addProperty("Url", base + m[0]);
            urls.add(u);
        }
        ms.add("ModuleUrls", urls);
        o.add("ModuleSettings", ms);
        return o;
    }

    // ---------------------------------------------------------------- search in call history

    /** The organization's conference rate (ConferenceRateModel): no limits. */
    private JsonElement conferenceRate(Req q) {
        q.me();
        JsonObject o = new JsonObject();
        o.addProperty("type", "UNKNOWN");
        o.addProperty("name", "");
        o.addProperty("description", "");
        o.addProperty("maxConferenceDuration", 0);
        o.addProperty("maxConferenceParticipants", 0);
        o.addProperty("maxSimultaneousConferences", 0);
        o.addProperty("enableExternalTelephony", 0);
        return Store.ok(o);
    }

    private JsonElement searchCalls(Req q) {
        User me = q.me();
        String keyword = q.q("keyword", "").toLowerCase(Locale.ROOT);
        JsonArray users = new JsonArray();
        JsonArray groups = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Call c : callsOf(me.id)) {
            if (!seen.add(c.roomKey)) continue;
            Room r = store.roomOf(c.roomKey);
            if (r != null) {
                if (keyword.isEmpty() || r.name.toLowerCase(Locale.ROOT).contains(keyword)) {
                    // the room, with its last call in callhistory_docs
                    JsonObject o = store.roomJson(r, me.id);
                    o.add("users", array(r.members.keySet()));   // CallsHistoryGroupElement reads the members' ids
                    JsonObject docs = new JsonObject();
                    docs.addProperty("roomID", c.roomKey);
                    docs.add("lastConference", conferenceJson(c, me.id));
                    o.add("callhistory_docs", docs);
                    groups.add(o);
                }
            } else {
                User u = store.users.get(store.partner(c.roomKey, me.id));
                if (u != null && (keyword.isEmpty() || u.name.toLowerCase(Locale.ROOT).contains(keyword))) {
                    // the user, with the last call in callhistory_docs
                    JsonObject o = store.userFor(u, me.id);
                    JsonObject docs = new JsonObject();
                    docs.addProperty("roomID", c.roomKey);
                    docs.add("lastConference", conferenceJson(c, me.id));
                    o.add("callhistory_docs", docs);
                    users.add(o);
                }
            }
        }
        JsonObject d = new JsonObject();
        JsonObject ul = new JsonObject();
        ul.add("list", users);
        JsonObject gl = new JsonObject();
        gl.add("list", groups);
        JsonObject pl = new JsonObject();
        pl.add("list", new JsonArray());
        d.add("contacts", ul);
        d.add("groups", gl);
        d.add("phones", pl);
        return Store.ok(d);
    }
}
