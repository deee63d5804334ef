// Stands in for the app's backend (API server, ops/upgrade server and static S3 file host) in tests
// and on the launcher; not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app rewrites each host into a first path segment: https://api-a.example/clst-api/api/v1/x is
 * asked as {baseUrl}api-a.example/clst-api/api/v1/x. After the host, a path holding ".../api/" is an
 * API call (routed on what follows), ".../upgrade/v1/" or ".../upgrade-api/v1/" the ops server, and
 * anything else a static file under data/static/ (host ipinfo.io answers the caller's IP). Answers are {"code":200,"message":"ok","data":...}.
 *
 * System properties (read on every request, so a test may set them after start):
 * <ul>
 * <li>clst.stub.data - directory of the data files (default stubs/server/data)</li>
 * <li>clst.stub.opt_status - ops server state: 0 closed, 1 suspended (notice), 2 ok</li>
 * <li>clst.stub.opt_content - the notice text shown for 0 and 1</li>
 * <li>clst.stub.build - newest build number of the app</li>
 * <li>clst.stub.must_upgrade - 0/3 no dialog, 1 optional update, 2 forced update</li>
 * <li>clst.stub.version_desc, clst.stub.download_url - text and APK address of the update</li>
 * <li>clst.stub.require_tel - "true": accounts without a mobile number get code 4003 at login</li>
 * <li>clst.stub.paid_member_type - the member_type a paid order grants (default 1 VIP; 2 lifetime)</li>
 * <li>clst.stub.port - port to bind (default: any free port)</li>
 * </ul>
 * Control paths for tests: POST {baseUrl}_stub/pay?order_id=X marks an order paid;
 * GET {baseUrl}_stub/code?account=X gives the last verify code sent to X;
 * GET {baseUrl}_stub/devices lists what each device last reported (v1/device/student-client).
 */
public final class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern OPS = Pattern.compile("(?:^|.*/)upgrade(?:-api)?/v1/(.*)");
    private static final Pattern API = Pattern.compile("(?:^|.*/)api/(.*)");

    private final HttpServer server;
    final Map<String, Handler> routes = new HashMap<>();
    final Accounts accounts;
    final Student student;
    final Live live;
    Exercises exercises;
    Homework homework;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An answer sent as it is (a file), not as JSON. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A non-200 answer; thrown for errors, or returned to send a code with data. */
    static final class Reply extends RuntimeException {
        final int code;
        final Object data;

        Reply(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }

        Reply(int code, String message) {
            this(code, message, null);
        }
    }

    /** One request: its parameters come from the query, a form body or a JSON body. */
    static final class Req {
        final String method, path;
        final Map<String, String> params = new LinkedHashMap<>();
        final byte[] body;
        final String token, contentType;

        Req(HttpExchange ex, String path) throws IOException {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.token = ex.getRequestHeaders().getFirst("token");
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            this.contentType = ct == null ? "" : ct;
            this.body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery());
            String text = new String(body, StandardCharsets.UTF_8);
            if (contentType.contains("x-www-form-urlencoded")) {
                parseForm(text);
            } else if (contentType.contains("json") && !text.isBlank()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** The parameter, or "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The parameter; a missing or blank one answers code 400. */
        String need(String name) {
            String v = p(name);
            if (v.isEmpty()) throw new Reply(400, name + " is required");
            return v;
        }
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        accounts = new Accounts(this);
        student = new Student(this);
        live = new Live(this);
        // account

        // main shell, VIP

        // exercises
        exercises = new Exercises(this);

        // questions
        new Questions(this);

        // Ko
        new Ko(this);
        new KoClassroom(this);

        // textbook
        new Textbook(this);

        // homework
        homework = new Homework(this);

        // skill-up
        new Skillup(this);

        // pinyin, culture, PK, AI course
        new AiCourse(this);
        new Culture(this);
        new Pk(this);
        new Pinyin(this);
        Ko.lessonGrammar(this); // the Ko home's reading of the AI course's lessons

        routes.put("_stub:pay", r -> student.markPaid(r.need("order_id")));
        routes.put("_stub:code", r -> accounts.lastCode(r.need("account")));
        routes.put("_stub:devices", r -> student.devices());
    }

    /** Starts the server on 127.0.0.1, on a free port unless clst.stub.port names one. */
    public static StubServer start() {
        return start(Integer.getInteger("clst.stub.port", 0));
    }

    /** Starts a server with fresh data on the given port (0: any free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            System.out.println("[stub-server] listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start", e);
        }
    }

    /** e.g. http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** Marks an order paid (for tests); the user's VIP runs from then for the combo's days. */
    public void payOrder(String orderId) {
        student.markPaid(orderId);
    }

    /** The last verify code sent to a mobile number or email (for tests), or null. */
    public String verifyCode(String account) {
        return accounts.codes.get(account);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String full = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            int slash = full.indexOf('/');
            String host = slash < 0 ? full : full.substring(0, slash);
            String rest = slash < 0 ? "" : full.substring(slash + 1);
            Matcher ops = OPS.matcher(rest), api = API.matcher(rest);
            String key = host.equals("_stub") ? "_stub:" + rest
                    : ops.matches() ? "ops:" + ops.group(1)
                    : api.matches() ? "api:" + api.group(1) : null;
            if (host.equals("ipinfo.io")) { // the caller reads the body as a JSON string: the caller's IP
                send(ex, 200, GSON.toJson(ex.getRemoteAddress().getAddress().getHostAddress()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (key == null) {
                serveFile(ex, rest);
                return;
            }
            if (key.startsWith("_stub:avatar/")) {
                byte[] img = student.avatar(Integer.parseInt(key.substring(13)));
                if (img == null) {
                    send(ex, 404, json(404, "no avatar", null));
                } else {
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, img.length);
                    ex.getResponseBody().write(img);
                }
                return;
            }
            Handler h = routes.get(key.replaceAll("/+$", ""));
            if (h == null && key.startsWith("ops:")) h = key.contains("config") ? student::appConfig : student::opsInfo;
            if (h == null && key.startsWith("api:v1/pay/")) h = student::pay;
            if (h == null) {
                send(ex, 404, json(404, "no such path: " + key, null));
                return;
            }
            Object out;
            try {
                out = h.handle(new Req(ex, key.substring(key.indexOf(':') + 1)));
            } catch (Reply r) {
                out = r;
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                ex.getResponseHeaders().set("Content-Type", raw.type);
                ex.sendResponseHeaders(200, raw.bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(raw.bytes);
                }
                return;
            }
            if (out instanceof Reply) {
                Reply r = (Reply) out;
                send(ex, 200, json(r.code, r.getMessage(), r.data));
            } else {
                send(ex, 200, json(200, "ok", out));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, json(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String rest) throws IOException {
        Path root = dataDir().resolve("static").normalize();
        Path f = root.resolve(rest).normalize();
        if (!f.startsWith(root) || !Files.isRegularFile(f)) {
            send(ex, 404, json(404, "no such file: " + rest, null));
            return;
        }
        String name = f.getFileName().toString();
        byte[] bytes = Files.readAllBytes(f);
        String type = "application/octet-stream";
        if (name.endsWith(".json")) {
            type = "application/json; charset=utf-8";
            bytes = withBase(new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        } else if (name.endsWith(".html")) {
            type = "text/html; charset=utf-8";
        } else if (name.endsWith(".mp3")) {
            type = "audio/mpeg";
        } else if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".zip")) {
            type = "application/zip";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] json(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Path dataDir() {
        return Paths.get(System.getProperty("clst.stub.data", "stubs/server/data"));
    }

    /** Replaces {base} with this server's address, so data files can name its own URLs. */
    String withBase(String text) {
        return text.replace("{base}", baseUrl());
    }

    /** A data file (data/NAME) as JSON, with {base} filled in. */
    JsonElement data(String name) {
        try {
            return JsonParser.parseString(withBase(Files.readString(dataDir().resolve(name), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("stub data file missing: " + dataDir().resolve(name), e);
        }
    }

    JsonObject dataObject(String name) {
        return data(name).getAsJsonObject();
    }
}
