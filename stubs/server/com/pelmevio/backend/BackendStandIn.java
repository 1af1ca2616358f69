package com.pelmevio.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (https://api.app.example and https://api.backend.example), which
 * can't be had here: an HTTPS server on 127.0.0.1:443 inside the test JVM, keeping its data in
 * memory. The JVM resolves both host names to this machine (-Djdk.net.hosts.file) and trusts the
 * build's self-signed certificate (-Djavax.net.ssl.trustStore), so the app's URLs stay as written.
 * Every answer is the envelope that CommonResponseBO reads: {"result":"success","response":...} or
 * {"result":"error","response":{"message":...}}. Routes other than the open ones need the
 * x-api-key and x-auth-token headers of a signed-in account.
 */
public final class BackendStandIn {

    public static final String APP = "/ws/api/app/persona/";
    public static final String ACCOUNT = "/ws/api/account/";
    public static final String UNAUTHORIZED = "Unauthorized operation";

    /** The system property holding how to stop the server that listens now. */
    private static final String LISTENING = "com.pelmevio.backend.listening";
    private static BackendStandIn running;

    final Gson gson = new Gson();
    final Store store = new Store();
    private final Map<String, Route> openRoutes = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private Runnable stop;

    /** One request, with its query, form and multipart text parameters merged. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Store.Account account;

        Call(String method, String path, Map<String, String> params, Store.Account account) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.account = account;
        }

        /** A parameter the request must carry. */
        public String param(String name) throws Refusal {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refusal("Missing parameter: " + name);
            }
            return value;
        }

        /** The part of the list that the offset and max parameters ask for (by default the first 20). */
        public <T> List<T> page(List<T> all) {
            int offset = Math.min(ContactRoutes.number(params.get("offset"), 0), all.size());
            return all.subList(offset, Math.min(offset + ContactRoutes.number(params.get("max"), 20), all.size()));
        }
    }

    /**
     * An error answer. The app reads errors from the envelope, and some of its presenters treat a
     * status other than 2xx as a failed call, so errors go out as 200 like any answer.
     */
    public static final class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    public interface Route {
        /** Returns the "response" object of a success answer. */
        Object answer(Call call) throws Refusal;
    }

    /**
     * Starts the server, once, and returns it. Each Robolectric sandbox (one per graphics
     * mode, say) loads its own copy of this class: the copy that starts takes the port over from
     * the one that listened before.
     */
    public static synchronized BackendStandIn start() throws Exception {
        Object listening = System.getProperties().get(LISTENING);
        if (running == null || listening != running.stop) {
            if (listening instanceof Runnable) {
                ((Runnable) listening).run();
            }
            running = new BackendStandIn();
            running.listen();
            System.getProperties().put(LISTENING, running.stop);
        }
        return running;
    }

    /** Forgets everything that calls stored. */
    public void reset() {
        store.clear();
    }

    public Store store() {
        return store;
    }

    private BackendStandIn() {
        new AccountRoutes(this).register();
        new FacetRoutes(this).register();
        new SettingsRoutes(this).register();
        new ContactRoutes(this).register();
        new AudienceRoutes(this).register();
        new PersonaRoutes(this).register();
        new OthersRoutes(this).register();
        new ShareRoutes(this).register();
        new BookletRoutes(this).register();
        new LikeRoutes(this).register();
        new NotificationRoutes(this).register();
        new ChatRoutes(this).register();
    }

    /** Registers a route that needs no signed-in account. */
    void open(String method, String path, Route route) {
        openRoutes.put(method + " " + path, route);
    }

    /** Registers a route for a signed-in account. */
    void signedIn(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    private void listen() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        stop = () -> server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9), body, params);
            }
            Object response;
            synchronized (store) {
                Route route = openRoutes.get(method + " " + path);
                Store.Account account = null;
                if (route == null) {
                    route = routes.get(method + " " + path);
                    if (route == null) {
                        status = 404;
                        throw new Refusal("Not found: " + method + " " + path);
                    }
                    account = store.accountFor(exchange.getRequestHeaders().getFirst("x-api-key"),
                            exchange.getRequestHeaders().getFirst("x-auth-token"));
                    if (account == null) {
                        throw new Refusal(UNAUTHORIZED);
                    }
                }
                response = route.answer(new Call(method, path, params, account));
            }
            if (response instanceof byte[]) {
                send(exchange, 200, "image/jpeg", (byte[]) response);
                return;
            }
            answer.addProperty("result", "success");
            answer.add("response", gson.toJsonTree(response == null ? new JsonObject() : response));
        } catch (Refusal refusal) {
            JsonObject error = new JsonObject();
            error.addProperty("message", refusal.getMessage());
            answer.addProperty("result", "error");
            answer.add("response", error);
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e));
            answer.addProperty("result", "error");
            answer.add("response", error);
        }
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            try {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(name, value);
            }
        }
    }

    /**
     * Puts each part of a multipart body into params under its name, as UTF-8 text; a binary part
     * (one with a content type other than text) stays ISO-8859-1, one char a byte.
     */
    private static void parseMultipart(String boundary, byte[] body, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headersEnd < 0 || name < 0 || name > headersEnd) {
                continue;
            }
            String value = part.substring(headersEnd + 4, part.length() - 2);
            String headers = part.substring(0, headersEnd).toLowerCase();
            boolean binary = headers.contains("content-type:") && !headers.contains("content-type: text/");
            into.put(part.substring(name + 6, part.indexOf('"', name + 6)), binary ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
