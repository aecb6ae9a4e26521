/*
 * Stand-in for the app's own server, which is not part of this code: a small working replacement
 * on the JDK's HTTP server. It reads data/data.json (ads flag, categories, languages, videos) and
 * serves data/image, data/video and data/catimg. View and like counts live in memory.
 *
 * Run from the project root: java stubs/server/VideoServer.java [port] [data folder]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoServer {

    /** How many videos the trending and popular lists hold. */
    static final int TOP = 3;

    final File dir;
    final String ads;
    final List<Object> cat, lang;
    final List<Map<String, Object>> videos = new ArrayList<>();

    @SuppressWarnings("unchecked")
    VideoServer(File dir) throws IOException {
        this.dir = dir;
        Map<String, Object> data = (Map<String, Object>) new Json(Files.readString(new File(dir, "data.json").toPath())).value();
        ads = (String) data.get("ads");
        cat = (List<Object>) data.get("cat");
        lang = (List<Object>) data.get("lang");
        for (Object video : (List<Object>) data.get("videos")) {
            videos.add((Map<String, Object>) video);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        VideoServer videoServer = new VideoServer(new File(args.length > 1 ? args[1] : "stubs/server/data"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                videoServer.handle(exchange);
            }
        });
        server.start();
        System.out.println("Video server on http://127.0.0.1:" + port + "/");
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/AllVideoData": {
                List<Map<String, Object>> shuffled = new ArrayList<>(videos);
                Collections.shuffle(shuffled);
                send(exchange, 200, Json.write(shuffled));
                return;
            }
            case "/AllVideoDataLatest":
                send(exchange, 200, Json.write(videos));
                return;
            case "/mainjson": {
                Map<String, Object> main = new LinkedHashMap<>();
                main.put("ads", List.of(Map.of("ads", ads)));
                main.put("cat", named("name", cat));
                main.put("lang", named("name", lang));
                main.put("trending", named("id", ids(top("view"))));
                main.put("popular", named("id", ids(top("vlike"))));
                send(exchange, 200, Json.write(main));
                return;
            }
            case "/VideoViewUpdate":
            case "/VideoLikeUpdate": {
                String key = path.equals("/VideoViewUpdate") ? "view" : "vlike";
                String id = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("VideoID");
                for (Map<String, Object> video : videos) {
                    if (video.get("id").equals(id)) {
                        video.put(key, String.valueOf(Integer.parseInt((String) video.get(key)) + 1));
                        send(exchange, 200, "Record Updated");
                        return;
                    }
                }
                send(exchange, 404, "Video Not Found");
                return;
            }
            default:
                File file = new File(dir, path.substring(1));
                String folder = path.substring(1, Math.max(1, path.indexOf('/', 1)));
                if (List.of("image", "video", "catimg").contains(folder) && file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    send(exchange, 404, "Not Found");
                }
        }
    }

    /** The videos with the highest count under key, highest first. */
    List<Map<String, Object>> top(String key) {
        List<Map<String, Object>> sorted = new ArrayList<>(videos);
        sorted.sort(Comparator.comparingInt((Map<String, Object> v) -> Integer.parseInt((String) v.get(key))).reversed());
        return sorted.subList(0, Math.min(TOP, sorted.size()));
    }

    static List<Object> ids(List<Map<String, Object>> videos) {
        List<Object> ids = new ArrayList<>();
        videos.forEach(video -> ids.add(video.get("id")));
        return ids;
    }

    static List<Map<String, Object>> named(String key, List<Object> values) {
        List<Map<String, Object>> objects = new ArrayList<>();
        values.forEach(value -> objects.add(Map.of(key, value)));
        return objects;
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("{") || text.startsWith("[") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads and writes the JSON this server needs: objects, arrays and strings; other values are kept as their text. */
    static class Json {
        final String text;
        int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skip();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                at++;
                while (skip() != '}') {
                    String key = (String) value();
                    skip();
                    at++; // ':'
                    object.put(key, value());
                    if (skip() == ',') at++;
                }
                at++;
                return object;
            }
            if (c == '[') {
                List<Object> array = new ArrayList<>();
                at++;
                while (skip() != ']') {
                    array.add(value());
                    if (skip() == ',') at++;
                }
                at++;
                return array;
            }
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    if (text.charAt(at) == '\\') at++;
                    s.append(text.charAt(at));
                }
                at++;
                return s.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \n\r\t".indexOf(text.charAt(at)) < 0) at++;
            return text.substring(start, at);
        }

        char skip() {
            while (Character.isWhitespace(text.charAt(at))) at++;
            return text.charAt(at);
        }

        static String write(Object value) {
            if (value instanceof Map) {
                StringBuilder s = new StringBuilder("{");
                ((Map<?, ?>) value).forEach((k, v) -> s.append(s.length() > 1 ? "," : "").append(write(k)).append(':').append(write(v)));
                return s.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder s = new StringBuilder("[");
                ((List<?>) value).forEach(v -> s.append(s.length() > 1 ? "," : "").append(write(v)));
                return s.append(']').toString();
            }
            return '"' + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
    }
}
