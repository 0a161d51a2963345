/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server over walls.tsv and
 * the images beside it. Run it alone from the project's root with `java stubs/server/WallServer.java
 * [port]` (8080 by default, the app's default address), or start it in-process as the tests do.
 * API: ?method=get_home&type=T&id=RECENT,IDS&user_id=U and ?method=favorite_post&id=W&user_id=U;
 * images at /images/<size>/<name>. Likes are kept in memory, per user.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The wallpaper API: the home lists for a wall type, and a user's likes.
 */
public class WallServer {

    private static final Path DATA = Path.of("stubs", "server");

    private final HttpServer server;
    private final List<String[]> walls = new ArrayList<>();
    private final List<String[]> categories = new ArrayList<>();
    private final List<String[]> extra = new ArrayList<>();
    /** "user:wall" for each wall a user likes. */
    private final Set<String> likes = ConcurrentHashMap.newKeySet();

    public WallServer(int port) throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("walls.tsv"))) {
            String[] fields = line.split("\t");
            switch (fields[0]) {
                case "wall": walls.add(fields); break;
                case "category": categories.add(fields); break;
                case "extra": extra.add(fields); break;
                default: break;
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            Path image = DATA.resolve("images").resolve(Path.of(path).getFileName().toString());
            reply(exchange, Files.isRegularFile(image) ? 200 : 404, "image/png",
                    Files.isRegularFile(image) ? Files.readAllBytes(image) : new byte[0]);
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String json;
        switch (query.getOrDefault("method", "")) {
            case "get_home": json = home(query); break;
            case "favorite_post": json = favorite(query); break;
            default: json = "{\"success\":\"0\",\"message\":\"Unknown method\"}";
        }
        reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private String home(Map<String, String> query) {
        String type = query.getOrDefault("type", "Portrait");
        String user = query.getOrDefault("user_id", "");
        List<String[]> ofType = new ArrayList<>();
        for (String[] wall : walls) {
            if (wall[4].equals(type)) {
                ofType.add(wall);
            }
        }
        List<String[]> featured = new ArrayList<>();
        for (String[] wall : ofType) {
            if (wall[7].equals("1")) {
                featured.add(wall);
            }
        }
        List<String[]> latest = new ArrayList<>(ofType);
        latest.sort(Comparator.comparingInt((String[] wall) -> Integer.parseInt(wall[1])).reversed());
        List<String[]> popular = new ArrayList<>(ofType);
        popular.sort(Comparator.comparingInt((String[] wall) -> Integer.parseInt(wall[6])).reversed());
        List<String[]> recent = new ArrayList<>();
        for (String id : query.getOrDefault("id", "").split(",")) {
            for (String[] wall : ofType) {
                if (wall[1].equals(id)) {
                    recent.add(wall);
                }
            }
        }
        StringBuilder json = new StringBuilder("{\"success\":\"1\"");
        json.append(",\"featured\":").append(wallsJson(featured, user));
        json.append(",\"latest\":").append(wallsJson(latest, user));
        json.append(",\"popular\":").append(wallsJson(popular, user));
        json.append(",\"recent\":").append(wallsJson(recent, user));
        List<String> items = new ArrayList<>();
        for (String[] category : categories) {
            items.add(object("id", category[1], "name", category[2], "image", category[3]));
        }
        json.append(",\"categories\":[").append(String.join(",", items)).append(']');
        items.clear();
        for (String[] item : extra) {
            items.add(object("id", item[1], "title", item[2]));
        }
        return json.append(",\"extra\":[").append(String.join(",", items)).append("]}").toString();
    }

    /** Flips the user's like of a wall. */
    private String favorite(Map<String, String> query) {
        String user = query.getOrDefault("user_id", "");
        if (user.isEmpty()) {
            return object("success", "0", "message", "Please log in first");
        }
        String like = user + ":" + query.getOrDefault("id", "");
        if (likes.remove(like)) {
            return object("success", "1", "favorite", "0", "message", "Removed from favourites");
        }
        likes.add(like);
        return object("success", "1", "favorite", "1", "message", "Added to favourites");
    }

    private String wallsJson(List<String[]> list, String user) {
        List<String> items = new ArrayList<>();
        for (String[] wall : list) {
            items.add(object("id", wall[1], "title", wall[2], "thumbnail", wall[3], "type", wall[4],
                    "cid", wall[5], "views", wall[6],
                    "liked", likes.contains(user + ":" + wall[1]) ? "1" : "0"));
        }
        return "[" + String.join(",", items) + "]";
    }

    /** A JSON object of string values from key, value pairs. */
    private static String object(String... pairs) {
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            fields.add("\"" + pairs[i] + "\":\"" + pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        }
        return "{" + String.join(",", fields) + "}";
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        WallServer server = new WallServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Wall server on http://localhost:" + server.port() + "/");
    }
}
