/*
 * Stand-in for the messaging server that the app talks to (the real one can't be had here).
 * One process on 127.0.0.1 serves, on one port:
 *   - the REST API of com.r7.ucall.api.retrofit* (paths under api/, uaa/ and config/, token in the
 *     "access-token" header or "Authorization: Bearer"), the file upload and download paths;
 *   - tus uploads (POST api/upload, then HEAD/PATCH api/upload/{id}), the file served at
 *     /webdav/files/{id} and api/v2/file/...;
 *   - socket.io (protocol v5 / Engine.IO v4, websocket) at /socket.io/, namespace /spikaenterprise,
 *     done by the served io.socket:socket.io-server package on an embedded Jetty.
 * All data is kept in memory (Store); accounts come from stubs/server/accounts.json.
 *
 * Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.r7.ucall.stubserver.StubServer -Dexec.args=8090
 * In a test: StubServer.start(port) (0: any free port) ... StubServer.stop(); the base URL is
 * StubServer.baseUrl(). A stop drops everything stored, so each start begins from accounts.json.
 */
package com.r7.ucall.stubserver;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoServer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class StubServer {

    private static StubServer running;

    private final int port;
    private int boundPort;
    private final Store store = new Store();
    private Server jetty;
    private EngineIoServer engineIo;
    private SocketApi socketApi;
    private RestApi restApi;

    private StubServer(int port) {
        this.port = port;
    }

    /** Starts the stand-in on 127.0.0.1:port with the accounts file found by accountsFile(). */
    public static synchronized void start(int port) throws Exception {
        start(port, accountsFile());
    }

    public static synchronized void start(int port, Path accounts) throws Exception {
        if (running != null) {
            throw new IllegalStateException("the server stand-in already runs on port " + running.boundPort);
        }
        StubServer s = new StubServer(port);
        s.run(accounts);
        running = s;
    }

    /** Stops the stand-in and drops all it stored. Does nothing when it isn't running. */
    public static synchronized void stop() throws Exception {
        if (running == null) return;
        try {
            running.jetty.stop();
            running.engineIo.shutdown();
        } finally {
            running = null;
        }
    }

    /** The base URL for the app's server setting, e.g. http://127.0.0.1:8090/ */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The port listened on (the one bound when start was given 0). */
    public static synchronized int port() {
        if (running == null) throw new IllegalStateException("not running");
        return running.boundPort;
    }

    // ---- for tests: what the server holds, and acting as another user

    private static Store store() {
        if (running == null) throw new IllegalStateException("not running");
        return running.store;
    }

    /** The id of the account with this login (accounts.json), or null. */
    public static String userId(String login) {
        Store st = store();
        synchronized (st) {
            Store.User u = st.findByLogin(login);
            return u == null ? null : u.id;
        }
    }

    /** The roomID of the private chat of two accounts, as the server names it. */
    public static String privateChatId(String loginA, String loginB) {
        return Store.privateKey(userId(loginA), userId(loginB));
    }

    /** The messages stored in a chat (roomID as the app sends it), oldest first, as JSON. */
    public static java.util.List<String> messages(String roomID) {
        Store st = store();
        synchronized (st) {
            java.util.List<String> out = new java.util.ArrayList<>();
            String key = st.normalizeKey(roomID, null);
            for (Store.Message m : st.chat(key)) out.add(Store.GSON.toJson(st.messageJson(m, m.userID, true)));
            return out;
        }
    }

    /** The rooms stored, oldest first, as the server gives them (members under "users", link under "link"). */
    public static java.util.List<com.google.gson.JsonObject> rooms() {
        Store st = store();
        synchronized (st) {
            java.util.List<Store.Room> rs = new java.util.ArrayList<>(st.rooms.values());
            rs.sort(java.util.Comparator.comparingLong((Store.Room r) -> r.created).thenComparing(r -> r.id));
            java.util.List<com.google.gson.JsonObject> out = new java.util.ArrayList<>();
            for (Store.Room r : rs) out.add(st.roomJson(r, null));
            return out;
        }
    }

    /** The dictaphone records the server holds for this account, as "name|uri", oldest first. */
    public static java.util.List<String> voiceRecords(String login) {
        Store st = store();
        synchronized (st) {
            String id = userId(login);
            java.util.List<Store.VoiceRecord> vs = new java.util.ArrayList<>();
            for (Store.VoiceRecord v : st.voiceRecords.values()) if (v.ownerId.equals(id)) vs.add(v);
            vs.sort(java.util.Comparator.comparingLong((Store.VoiceRecord v) -> v.id));
            java.util.List<String> out = new java.util.ArrayList<>();
            for (Store.VoiceRecord v : vs) out.add(v.name + "|" + v.uri);
            return out;
        }
    }

    /** Stores a dictaphone record of this account, as the app creates one after its upload; returns its id. */
    public static long addVoiceRecord(String login, String name, long durationSeconds) {
        Store st = store();
        synchronized (st) {
            Store.VoiceRecord v = new Store.VoiceRecord();
            v.id = st.nextNumber();
            v.ownerId = userId(login);
            v.name = name;
            v.uri = "dictaphone/" + v.id + ".m4a";
            v.duration = durationSeconds;
            v.createdAt = java.time.Instant.ofEpochMilli(Store.now()).toString();
            st.voiceRecords.put(v.id, v);
            return v.id;
        }
    }

    /**
     * Creates a group as createRoomAs does, with a link made from linkSpec (the app's extLnk JSON,
     * e.g. {"duration": 0, "byApproveAccess": 1}); returns its id.
     */
    public static String createRoomWithLinkAs(String login, String name, String linkSpec, String... memberLogins) {
        Store st = store();
        synchronized (st) {
            Store.Room r = st.rooms.get(createRoomAs(login, name, memberLogins));
            Store.Link l = new Store.Link();
            l.id = st.newId();
            l.url = Store.randomToken().substring(0, 12);
            l.createdAt = Store.now();
            com.google.gson.JsonObject spec = com.google.gson.JsonParser.parseString(linkSpec).getAsJsonObject();
            if (spec.has("duration")) l.duration = spec.get("duration").getAsLong();
            l.byApproveAccess = Store.integer(spec, "byApproveAccess", 0);
            r.link = l;
            return r.id;
        }
    }

    /** The given account asks to join the room (as by its approval-only link); admins get the event. */
    public static void requestToJoinAs(String login, String roomId) {
        Store st = store();
        synchronized (st) {
            running.restApi.addRequest(st.rooms.get(roomId), st.findByLogin(login));
        }
    }

    /** Whether the account has muted the chat (roomID as the app sends it, e.g. "3-<_id>"). */
    public static boolean isMuted(String login, String roomID) {
        Store st = store();
        synchronized (st) {
            String id = userId(login);
            return st.state(id, st.normalizeKey(roomID, id)).isMuted == 1;
        }
    }

    /** Whether the account has archived the chat (roomID as the app sends it). */
    public static boolean isArchived(String login, String roomID) {
        Store st = store();
        synchronized (st) {
            String id = userId(login);
            return st.state(id, st.normalizeKey(roomID, id)).isArchive == 1;
        }
    }

    /** Whether the account has pinned the chat (roomID as the app sends it). */
    public static boolean isPinned(String login, String roomID) {
        Store st = store();
        synchronized (st) {
            String id = userId(login);
            return st.state(id, st.normalizeKey(roomID, id)).pinned != null;
        }
    }

    /** Whether the account keeps the other account among its favorite contacts. */
    public static boolean isFavorite(String login, String favoriteLogin) {
        Store st = store();
        synchronized (st) {
            return st.findByLogin(login).favorites.contains(userId(favoriteLogin));
        }
    }

    /** Sends a text message as the given account, as the app would; it is pushed to the chat's sockets. */
    public static String sendAs(String login, String roomID, String text) {
        return sendAs(login, roomID, text, 1);
    }

    /** Sends a message of this type (1 text, 4 a contact's vCard) as the given account, as the app would. */
    public static String sendAs(String login, String roomID, String text, int type) {
        Store st = store();
        synchronized (st) {
            Store.User u = st.findByLogin(login);
            if (u == null) throw new IllegalArgumentException("no account " + login);
            com.google.gson.JsonObject src = new com.google.gson.JsonObject();
            src.addProperty("roomID", roomID);
            src.addProperty("message", text);
            src.addProperty("type", type);
            src.addProperty("localID", Store.randomToken().substring(0, 12));
            Store.Message m = running.restApi.postMessage(u, src);
            return Store.GSON.toJson(st.messageJson(m, u.id, true));
        }
    }

    /**
     * Sends a file as the given account, as the app does: the upload stored, then a message of this
     * type (2 a file, 8 a voice message) whose file names it; fileType as the app's FileModel.
     */
    public static String sendFileAs(String login, String roomID, int type, int fileType, String name, String mimeType, byte[] data) {
        Store st = store();
        synchronized (st) {
            Store.StoredFile f = new Store.StoredFile();
            f.id = st.newId();
            f.name = name;
            f.mimeType = mimeType;
            f.data = data;
            f.ownerId = userId(login);
            f.created = Store.now();
            st.files.put(f.id, f);
            com.google.gson.JsonObject details = new com.google.gson.JsonObject();
            details.addProperty("id", f.id);
            details.addProperty("name", "/webdav/files/" + f.id);
            details.addProperty("originalName", name);
            details.addProperty("size", String.valueOf(data.length));
            details.addProperty("mimeType", mimeType);
            com.google.gson.JsonObject file = new com.google.gson.JsonObject();
            file.add("file", details);
            file.addProperty("fileType", fileType);
            com.google.gson.JsonObject src = new com.google.gson.JsonObject();
            src.addProperty("roomID", roomID);
            src.addProperty("message", "");
            src.addProperty("type", type);
            src.addProperty("localID", Store.randomToken().substring(0, 12));
            src.add("file", file);
            Store.Message m = running.restApi.postMessage(st.findByLogin(login), src);
            return Store.GSON.toJson(st.messageJson(m, m.userID, true));
        }
    }

    /** Edits a message as its author, as the app does (POST api/v2/message/update/{id}); pushed to the chat's sockets. */
    public static void editAs(String login, String messageId, String text) {
        Store st = store();
        synchronized (st) {
            Store.Message m = st.messages.get(messageId);
            if (m == null || !m.userID.equals(userId(login))) throw new IllegalArgumentException("not a message of " + login);
            m.message = text;
            m.lastUpdated = Store.now();
            m.lastUpdateUserId = m.userID;
            running.socketApi.pushUpdated(m, "edit");
        }
    }

    /** Deletes a message for everyone as the given account, as the app does (deleteMessage); pushed to the chat's sockets. */
    public static void deleteAs(String login, String messageId) {
        Store st = store();
        synchronized (st) {
            running.restApi.deleteMessages(st.findByLogin(login), java.util.List.of(messageId), true);
        }
    }

    /** Pins a message for everyone in its chat as the given account, as the app does (pinMessages); pushed to the chat's sockets. */
    public static void pinAs(String login, String messageId) {
        Store st = store();
        synchronized (st) {
            running.socketApi.pinMessages(st.findByLogin(login), java.util.List.of(messageId), true, false);
        }
    }

    /** Reads a chat up to this message as the given account, as the app does (readMessage); pushed to the chat's sockets. */
    public static void readAs(String login, String messageId) {
        Store st = store();
        synchronized (st) {
            Store.Message m = st.messages.get(messageId);
            st.markRead(userId(login), m.roomID, m);
            running.socketApi.pushRead(m.roomID, userId(login), m);
        }
    }

    /** Starts a call as the given account in a chat (roomID as the app sends it), as the app does (POST api/v2/conference, then conference_create); returns its confId. */
    public static String callAs(String login, String roomID) {
        Store st = store();
        synchronized (st) {
            Store.User u = st.findByLogin(login);
            if (u == null) throw new IllegalArgumentException("no account " + login);
            Store.Call c = running.restApi.startCall(u, st.normalizeKey(roomID, u.id));
            conferenceAs(login, "conference_create", c.id);
            return c.id;
        }
    }

    /** Sends a conference event (conference_answer, conference_cancel, ...) as the given account, as the app emits it. */
    public static void conferenceAs(String login, String event, String confId) {
        Store st = store();
        synchronized (st) {
            com.google.gson.JsonObject p = new com.google.gson.JsonObject();
            p.addProperty("confId", confId);
            running.socketApi.conference(st.findByLogin(login), event, p);
        }
    }

    /** Whether the server has ended this call. */
    public static boolean callEnded(String confId) {
        Store st = store();
        synchronized (st) {
            Store.Call c = st.calls.get(confId);
            return c != null && c.ended != 0;
        }
    }

    /** Creates a group as the given account with these members, as the app does (POST api/v2/room); returns its id. */
    public static String createRoomAs(String login, String name, String... memberLogins) {
        Store st = store();
        synchronized (st) {
            Store.Room r = new Store.Room();
            r.id = st.newId();
            r.owner = userId(login);
            r.created = Store.now();
            r.name = name;
            r.members.put(r.owner, Store.STATUS_CREATOR | Store.STATUS_ADMIN);
            for (String m : memberLogins) r.members.put(userId(m), Store.STATUS_MEMBER);
            st.rooms.put(r.id, r);
            return r.id;
        }
    }

    /** Adds a phone participant to the room, as the app's phone entries join it; returns its id. */
    public static String addPhoneMember(String roomId, String name, String phone) {
        Store st = store();
        synchronized (st) {
            Store.User u = st.phoneUser(name, phone);
            st.rooms.get(roomId).members.put(u.id, Store.STATUS_MEMBER);
            return u.id;
        }
    }

    /** The numbers of the room's phone participants. */
    public static java.util.List<String> phoneNumbers(String roomId) {
        Store st = store();
        synchronized (st) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (String id : st.rooms.get(roomId).members.keySet()) {
                Store.User u = st.users.get(id);
                if (u != null && u.type == 2) out.add(Store.str(u.profile, "phoneNumber", ""));
            }
            return out;
        }
    }

    /** Creates a channel (a read-only room) with threads as the given account, as the app does (readOnly, enableThreads); returns its id. */
    public static String createChannelAs(String login, String name, String... memberLogins) {
        Store st = store();
        synchronized (st) {
            Store.Room r = st.rooms.get(createRoomAs(login, name, memberLogins));
            r.readOnly = 1;
            r.flags.addProperty("enableThreads", 1);
            return r.id;
        }
    }

    /** Creates the account's notifications chat (a room of chatType 5 with the account alone); returns its id. */
    public static String createNotificationsChatFor(String login) {
        Store st = store();
        synchronized (st) {
            Store.Room r = st.rooms.get(createRoomAs(login, "Notifications"));
            r.chatType = 5;
            return r.id;
        }
    }

    /** The ids of the accounts in a call, in the order they joined. */
    public static java.util.List<String> callParticipants(String confId) {
        Store st = store();
        synchronized (st) {
            Store.Call c = st.calls.get(confId);
            return c == null ? java.util.List.of() : new java.util.ArrayList<>(c.participants);
        }
    }

    /** Whether the account sends this in the call (kind "media" or "secondaryMedia", what "audio" or "video"), as the server reports it to the other participants. */
    public static boolean callSends(String confId, String login, String kind, String what) {
        Store st = store();
        synchronized (st) {
            return running.restApi.mediaOf(st.calls.get(confId), st.findByLogin(login).id, kind).get(what).getAsBoolean();
        }
    }

    /**
     * accounts.json: the system property stubserver.accounts, else stubs/server/accounts.json under
     * the working directory (the project's base directory under Maven).
     */
    static Path accountsFile() {
        String prop = System.getProperty("stubserver.accounts");
        if (prop != null && !prop.isEmpty()) return Paths.get(prop);
        Path p = Paths.get("stubs", "server", "accounts.json");
        if (Files.exists(p)) return p;
        return Paths.get(System.getProperty("user.dir"), "stubs", "server", "accounts.json");
    }

    private void run(Path accounts) throws Exception {
        if (System.getProperty("org.eclipse.jetty.LEVEL") == null) System.setProperty("org.eclipse.jetty.LEVEL", "WARN");
        store.loadAccounts(accounts);

        EngineIoServerOptions options = EngineIoServerOptions.newFromDefault();
        options.setAllowedCorsOrigins(EngineIoServerOptions.ALLOWED_CORS_ORIGIN_ALL);
        engineIo = new EngineIoServer(options);
        SocketIoServer socketIo = new SocketIoServer(engineIo);
        socketApi = new SocketApi(store, socketIo.namespace("/spikaenterprise"));
        restApi = new RestApi(store, socketApi);
        socketApi.setRest(restApi);

        jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath("/");

        WebSocketServlet socketServlet = new WebSocketServlet() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                factory.getPolicy().setIdleTimeout(0);
                factory.setCreator((request, response) -> new JettyWebSocketHandler(engineIo));
            }

            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response)
                    throws ServletException, IOException {
                if (request.getHeader("upgrade") != null) {
                    super.service(request, response);
                } else {
                    engineIo.handleRequest(request, response);
                }
            }
        };
        ServletHolder socketHolder = new ServletHolder(socketServlet);
        socketHolder.setAsyncSupported(true);
        context.addServlet(socketHolder, "/socket.io/*");

        // the conferencing SDK's signalling socket: the call's participants as they change (no media)
        ServletHolder mindHolder = new ServletHolder(new WebSocketServlet() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                factory.getPolicy().setIdleTimeout(0);
                factory.setCreator((request, response) -> restApi.mindSocket(request.getRequestPath(), request.getHeader("Authorization")));
            }

            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response)
                    throws ServletException, IOException {
                if (request.getHeader("upgrade") != null) super.service(request, response);
                else restApi.handle(request, response);
            }
        });
        context.addServlet(mindHolder, "/mind/*");

        ServletHolder restHolder = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                restApi.handle(request, response);
            }
        });
        restHolder.getRegistration().setMultipartConfig(
                new MultipartConfigElement(System.getProperty("java.io.tmpdir"), 512L << 20, 512L << 20, 1 << 20));
        context.addServlet(restHolder, "/*");

        jetty.setHandler(context);
        jetty.start();
        boundPort = connector.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        int port = 8090;
        if (args.length > 0) port = Integer.parseInt(args[0].trim());
        else if (System.getProperty("stubserver.port") != null) port = Integer.parseInt(System.getProperty("stubserver.port"));
        start(port);
        System.out.println("Server stand-in listening on " + baseUrl() + " (socket.io namespace /spikaenterprise)");
        running.jetty.join();
    }
}
