// Stand-in for the app's PHP server, which can't be had here: the endpoints that
// JSONPlaceHolderApi names, on the JDK's HttpServer, with users, tracks, points and favourites kept
// in memory. Start it alone with `java server.StubServer [port]` (port 8080 by default).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class StubServer implements HttpHandler {
    private final Gson gson = new Gson();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JsonObject> profiles = new HashMap<>();
    private final Map<Long, JsonObject> tracks = new LinkedHashMap<>();
    private final Map<Long, String> owners = new HashMap<>();
    private final Map<Long, JsonElement> points = new HashMap<>();
    private final Map<String, Set<Long>> favourites = new HashMap<>();
    private long lastRouteId;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new StubServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        for (int b; (b = in.read()) != -1; ) {
            body.write(b);
        }
        String text = body.toString("UTF-8");
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        if (!text.startsWith("{")) {
            params.putAll(params(text));
        }
        Object answer = answer(exchange.getRequestURI().getPath(), params, text);
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String path, Map<String, String> p, String body) {
        String login = p.get("user_login");
        JsonObject profile = profiles.get(login);
        switch (path) {
            case "/register.php":
                if (blank(p.get("user_name")) || blank(login) || blank(p.get("user_password")) || profiles.containsKey(login)) {
                    return result(false);
                }
                passwords.put(login, p.get("user_password"));
                profile = new JsonObject();
                profile.addProperty("user_name", p.get("user_name"));
                profiles.put(login, profile);
                return result(true);
            case "/login.php":
                return result(matches(login, p.get("user_password")));
            case "/auth.php":
                if (!matches(p.get("login"), p.get("password"))) {
                    return result(false);
                }
                profile = profiles.get(p.get("login")).deepCopy();
                profile.addProperty("user_tracks", trackCount(p.get("login")));
                return profile;
            case "/updateProfile.php":
                if (profile == null || blank(p.get("user_name"))) {
                    return result(false);
                }
                for (String key : new String[] {"user_name", "user_email", "user_phone"}) {
                    profile.addProperty(key, p.get(key));
                }
                return result(true);
            case "/saveTrack.php":
                JsonObject dto = new JsonParser().parse(body).getAsJsonObject();
                JsonObject track = dto.getAsJsonObject("track");
                long id = ++lastRouteId;
                track.addProperty("route_id", id);
                tracks.put(id, track);
                owners.put(id, dto.has("login") ? dto.get("login").getAsString() : null);
                points.put(id, dto.has("points") ? dto.get("points") : new JsonArray());
                return result(true);
            case "/getAllTracks.php":
            case "/getMyTracks.php":
                JsonArray list = new JsonArray();
                for (Map.Entry<Long, JsonObject> entry : tracks.entrySet()) {
                    boolean own = Objects.equals(owners.get(entry.getKey()), p.get("login"));
                    boolean shown = path.equals("/getAllTracks.php") && "1".equals(String.valueOf(entry.getValue().get("publicity_id")));
                    if (own || shown) {
                        list.add(entry.getValue());
                    }
                }
                return list;
            case "/getFavTracks.php":
                list = new JsonArray();
                for (Long routeId : favourites(p.get("login"))) {
                    list.add(tracks.get(routeId));
                }
                return list;
            case "/addTrack.php":
                return result(tracks.containsKey(routeId(p)) && favourites(login).add(routeId(p)));
            case "/removeTrack.php":
                return result(favourites(login).remove(routeId(p)));
            case "/deleteTrack.php":
                Long routeId = routeId(p);
                if (login == null || !login.equals(owners.get(routeId))) {
                    return result(false);
                }
                tracks.remove(routeId);
                owners.remove(routeId);
                points.remove(routeId);
                for (Set<Long> favs : favourites.values()) {
                    favs.remove(routeId);
                }
                return result(true);
            case "/":
                if (p.containsKey("trackId")) {
                    return points.getOrDefault(Long.valueOf(p.get("trackId")), new JsonArray());
                }
                track = tracks.get(Long.valueOf(p.get("updateTrackId")));
                if (track == null) {
                    return result(false);
                }
                track.addProperty("route_name", p.get("updateTrackName"));
                track.addProperty("route_description", p.get("updateTrackDescription"));
                track.addProperty("publicity_id", Long.valueOf(p.get("updateTrackPublicity")));
                return result(true);
            default:
                return null;
        }
    }

    private boolean matches(String login, String password) {
        return login != null && password != null && password.equals(passwords.get(login));
    }

    private long trackCount(String login) {
        long count = 0;
        for (String owner : owners.values()) {
            if (login.equals(owner)) {
                count++;
            }
        }
        return count;
    }

    private Set<Long> favourites(String login) {
        Set<Long> favs = favourites.get(login);
        if (favs == null) {
            favs = new LinkedHashSet<>();
            favourites.put(login, favs);
        }
        return favs;
    }

    private static Long routeId(Map<String, String> p) {
        return Long.valueOf(p.get("route_id"));
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JsonObject result(boolean ok) {
        JsonObject result = new JsonObject();
        result.addProperty("response", ok ? "ok" : "failed");
        return result;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return params;
    }
}
