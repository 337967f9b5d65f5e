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

    public static synchronized boolean isRunning() {
        return running != null;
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

    /** Sends a text message as the given account, as the app would; it is pushed to the chat's sockets. */
    public static String sendAs(String login, String roomID, String text) {
        Store st = store();
        synchronized (st) {
            Store.User u = st.findByLogin(login);
            if (u == null) throw new IllegalArgumentException("no account " + login);
            com.google.gson.JsonObject src = new com.google.gson.JsonObject();
            src.addProperty("roomID", roomID);
            src.addProperty("message", text);
            src.addProperty("type", 1);
            src.addProperty("localID", Store.randomToken().substring(0, 12));
            Store.Message m = running.restApi.postMessage(u, src);
            return Store.GSON.toJson(st.messageJson(m, u.id, true));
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
