package com.belvivia.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the app's backend, which can't be had here: one JDK HttpServer on 127.0.0.1 that
 * serves the paths of the app's Retrofit interface (ApiService) with in-memory state, seeded from
 * seed.json beside this file. Answers use the app's envelope {code, msg, data}; code 200 is
 * success, 404 an unknown id. Uploaded files are kept in a temp folder and served back under
 * /files/NAME.
 *
 * Run: java ... com.belvivia.standin.StandInServer [port]   (tests start it in-process on port 0)
 */
public class StandInServer {

    /**
     * One endpoint: returns the envelope's data, or throws {@link ApiError}.
     */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /**
     * An error envelope with this code and message.
     */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * One uploaded file part.
     */
    public static class Part {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] data;
    }

    /**
     * What a request carries: query and form fields, a JSON body, multipart parts.
     */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Part> parts = new HashMap<>();
        public JsonElement json;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        /**
         * A required number parameter; a missing or bad one answers an error envelope.
         */
        public long longParam(String name) {
            String v = params.get(name);
            try {
                return Long.parseLong(v);
            } catch (Exception e) {
                throw new ApiError(400, "bad parameter " + name + ": " + v);
            }
        }

        public Part part(String name) {
            Part p = parts.get(name);
            if (p == null) throw new ApiError(400, "missing file part " + name);
            return p;
        }

        public JsonObject body() {
            if (json == null || !json.isJsonObject()) throw new ApiError(400, "missing JSON body");
            return json.getAsJsonObject();
        }
    }

    public final Gson gson = new Gson();
    /**
     * All state, one section per area; starts as the seed and changes with each write.
     */
    public final JsonObject state;
    public final File uploadDir;
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, File> files = new HashMap<>();
    private int fileCounter;

    private StandInServer(int port, JsonObject seed) throws IOException {
        this.state = seed;
        this.uploadDir = Files.createTempDirectory("standin-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        ReportEndpoints.register(this);
        GroundEndpoints.register(this);
        InspectionEndpoints.register(this);
        DialogEndpoints.register(this);
        ScreenEndpoints.register(this);
        WorkEndpoints.register(this);
        server.start();
    }

    /**
     * Starts a server with the seed from stubs/server/seed.json (or -Dstandin.seed).
     */
    public static StandInServer start(int port) throws IOException {
        File seedFile = new File(System.getProperty("standin.seed", "stubs/server/seed.json"));
        try (Reader r = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            return new StandInServer(port, JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend on " + s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /**
     * The state's section {@code key} (created empty when the seed has none).
     */
    public JsonObject state(String key) {
        if (!state.has(key)) state.add(key, new JsonObject());
        return state.getAsJsonObject(key);
    }

    /**
     * Keeps an uploaded part as a file and answers its URL.
     */
    public synchronized String keepFile(Part part) throws IOException {
        String name = (++fileCounter) + "_" + (part.fileName == null ? "upload" : new File(part.fileName).getName());
        File f = new File(uploadDir, name);
        Files.write(f.toPath(), part.data);
        files.put(name, f);
        return baseUrl() + "files/" + name;
    }

    public synchronized File keptFile(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("files/")) {
                File f = keptFile(path);
                if (f == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Request req = new Request(ex.getRequestMethod(), path);
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            parseBody(ex, req);
            Endpoint endpoint = routes.get(path);
            JsonObject envelope = new JsonObject();
            if (endpoint == null) {
                envelope.addProperty("code", 404);
                envelope.addProperty("msg", "no such endpoint: " + path);
            } else {
                try {
                    Object data;
                    synchronized (this) {
                        data = endpoint.handle(req);
                    }
                    envelope.addProperty("code", 200);
                    envelope.addProperty("msg", "success");
                    envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                } catch (ApiError e) {
                    envelope.addProperty("code", e.code);
                    envelope.addProperty("msg", e.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseBody(HttpExchange ex, Request req) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("application/json")) {
            req.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            if (part.fileName != null) {
                part.data = data;
                req.parts.put(part.name, part);
            } else {
                String text = new String(data, StandardCharsets.UTF_8);
                // Retrofit's Gson converter sends a plain String part as a JSON string
                req.params.put(part.name, text.startsWith("\"") ? JsonParser.parseString(text).getAsString() : text);
            }
            pos = next;
        }
    }

    private static String attribute(String header, String name) {
        int i = header.indexOf(" " + name + "=\"");
        if (i < 0) i = header.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int start = i + name.length() + 3;
        return header.substring(start, header.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
