/*
 * Stand-in for the app's backend, which can't be had here: an HTTP server over walls.tsv and the
 * images beside it. From the project's root: java stubs/server/WallServer.java [port, 8080].
 */

import static java.util.stream.Collectors.toList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The wallpaper API: get_home (the lists for a wall type) and favorite_post (a user's like).
 */
public class WallServer {

    private static final Path DATA = Path.of("stubs", "server");

    private final HttpServer server;
    private final List<String[]> records = new ArrayList<>();
    /** "user:wall" for each wall a user likes. */
    private final Set<String> likes = ConcurrentHashMap.newKeySet();

    public WallServer(int port) throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("walls.tsv"))) {
            records.add(line.split("\t"));
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            Path image = DATA.resolve("images").resolve(Path.of(path).getFileName().toString());
            reply(exchange, Files.isRegularFile(image) ? Files.readAllBytes(image) : null);
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        String method = query.getOrDefault("method", "");
        String id = query.getOrDefault("id", "");
        String user = query.getOrDefault("user_id", "");
        String json = "{\"success\":\"0\",\"message\":\"Please log in first\"}";
        if (method.equals("get_home")) {
            String type = query.getOrDefault("type", "Portrait");
            List<String[]> walls = of("wall", wall -> wall[4].equals(type));
            List<String[]> latest = new ArrayList<>(walls);
            latest.sort(Comparator.comparingInt(wall -> -Integer.parseInt(wall[1])));
            List<String[]> popular = new ArrayList<>(walls);
            popular.sort(Comparator.comparingInt(wall -> -Integer.parseInt(wall[6])));
            List<String[]> recent = Arrays.stream(id.split(","))
                    .flatMap(recentId -> walls.stream().filter(wall -> wall[1].equals(recentId)))
                    .collect(toList());
            String[] wall = {"id", "title", "thumbnail", "type", "cid", "views"};
            json = "{\"success\":\"1\",\"featured\":"
                    + json(walls.stream().filter(w -> w[7].equals("1")).collect(toList()), user, wall)
                    + ",\"latest\":" + json(latest, user, wall)
                    + ",\"popular\":" + json(popular, user, wall)
                    + ",\"recent\":" + json(recent, user, wall)
                    + ",\"categories\":" + json(of("category", c -> true), user, "id", "name", "image")
                    + ",\"extra\":" + json(of("extra", e -> true), user, "id", "title") + "}";
        } else if (method.equals("favorite_post") && !user.isEmpty()) {
            // A like is toggled: added when absent, else removed.
            boolean liked = likes.add(user + ":" + id) || !likes.remove(user + ":" + id);
            json = String.format("{\"success\":\"1\",\"favorite\":\"%s\",\"message\":\"%s\"}",
                    liked ? "1" : "0", liked ? "Added to favourites" : "Removed from favourites");
        }
        reply(exchange, json.getBytes(StandardCharsets.UTF_8));
    }

    private List<String[]> of(String kind, Predicate<String[]> filter) {
        return records.stream().filter(r -> r[0].equals(kind) && filter.test(r)).collect(toList());
    }

    /** Records as a JSON array of objects: names for the fields after the kind, and for walls, liked. */
    private String json(List<String[]> list, String user, String... names) {
        List<String> objects = new ArrayList<>();
        for (String[] record : list) {
            List<String> fields = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                fields.add("\"" + names[i] + "\":\"" + record[i + 1].replace("\"", "\\\"") + "\"");
            }
            if (record[0].equals("wall")) {
                fields.add("\"liked\":\"" + (likes.contains(user + ":" + record[1]) ? "1" : "0") + "\"");
            }
            objects.add("{" + String.join(",", fields) + "}");
        }
        return "[" + String.join(",", objects) + "]";
    }

    /** Sends a body, or 404 when there is none. */
    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        WallServer server = new WallServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Wall server on http://localhost:" + server.port() + "/");
    }
}
