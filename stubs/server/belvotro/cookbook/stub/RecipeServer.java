package belvotro.cookbook.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stub of the recipe web API, for the tests and the start: it serves the recipes of
 * stubs/recipes.json on localhost:8765, the port of the URL templates in strings.xml. Device ids,
 * ratings and favorites are kept in memory while it runs.
 */
public class RecipeServer implements HttpHandler {
    public static final int PORT = 8765;

    protected final HttpServer server;
    protected final List<JSONObject> recipes = new ArrayList<>();
    /** recipe id -> device id -> rating */
    protected final Map<Integer, Map<Integer, Integer>> ratings = new HashMap<>();
    /** device id -> favorite recipe ids, in the order they were added */
    protected final Map<Integer, Set<Integer>> favorites = new HashMap<>();
    protected int lastDevice = 0;

    /**
     * Reads the recipes ({language: {category: [recipe, ...]}}) and starts serving; ids are given in
     * file order from 1.
     */
    public static RecipeServer start() throws Exception {
        return new RecipeServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/recipes.json")), "UTF-8")));
    }

    protected RecipeServer(JSONObject data) throws Exception {
        for (Iterator<String> langs = data.keys(); langs.hasNext(); ) {
            String lang = langs.next();
            JSONObject categories = data.getJSONObject(lang);
            for (Iterator<String> keys = categories.keys(); keys.hasNext(); ) {
                String category = keys.next();
                JSONArray list = categories.getJSONArray(category);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject recipe = list.getJSONObject(i);
                    recipe.put("id", recipes.size() + 1).put("lang", lang).put("category", category);
                    recipes.add(recipe);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/image/")) {
                send(exchange, "application/octet-stream", Files.readAllBytes(Paths.get("stubs/recipe.png")));
                return;
            }
            JSONObject answer;
            switch (path) {
                case "/list":
                    answer = page(q, select(q.get("lang"), q.get("category"), null));
                    break;
                case "/search":
                    answer = page(q, select(q.get("lang"), null, q.get("query").toLowerCase()));
                    break;
                case "/favorites":
                    List<JSONObject> list = new ArrayList<>();
                    for (int id : favoritesOf(Integer.parseInt(q.get("device")))) {
                        list.add(recipe(id));
                    }
                    answer = page(q, list);
                    break;
                case "/view":
                    answer = view(recipe(Integer.parseInt(q.get("id"))), device(q));
                    break;
                case "/rate":
                    answer = change(q);
                    ratingsOf(answer.getInt("id")).put(answer.getInt("device_id"), Integer.parseInt(q.get("rating")));
                    break;
                case "/favorite/add":
                    answer = change(q);
                    favoritesOf(answer.getInt("device_id")).add(answer.getInt("id"));
                    break;
                case "/favorite/del":
                    answer = change(q);
                    favoritesOf(answer.getInt("device_id")).remove(answer.getInt("id"));
                    break;
                default:
                    throw new IllegalArgumentException(path);
            }
            send(exchange, "application/json", answer.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(404, -1);
            } catch (Exception ignored) {
            }
        }
        exchange.close();
    }

    protected static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                q.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return q;
    }

    protected static void send(HttpExchange exchange, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    protected JSONObject recipe(int id) {
        if (id < 1 || id > recipes.size()) {
            throw new IllegalArgumentException("no recipe " + id);
        }
        return recipes.get(id - 1);
    }

    /**
     * The recipes of a language, of one category when given, whose title or description holds the
     * lower-case text when given.
     */
    protected List<JSONObject> select(String lang, String category, String text) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject recipe : recipes) {
            if (recipe.optString("lang").equals(lang)
                    && (category == null || recipe.optString("category").equals(category))
                    && (text == null || (recipe.optString("title") + "\n" + recipe.optString("description")).toLowerCase().contains(text))) {
                list.add(recipe);
            }
        }
        return list;
    }

    /**
     * Rows offset to offset + size of the list, as {"items": [...]}.
     */
    protected JSONObject page(Map<String, String> q, List<JSONObject> list) throws Exception {
        int offset = Integer.parseInt(q.get("offset"));
        int end = Math.min(list.size(), offset + Integer.parseInt(q.get("size")));
        JSONArray items = new JSONArray();
        for (int i = offset; i < end; i++) {
            JSONObject recipe = list.get(i);
            JSONObject row = new JSONObject();
            for (String key : new String[] {"id", "title", "description", "image", "datetime"}) {
                row.put(key, recipe.get(key));
            }
            items.put(row.put("rating", rating(recipe.getInt("id"))));
        }
        return new JSONObject().put("items", items);
    }

    protected JSONObject view(JSONObject recipe, int device) throws Exception {
        int id = recipe.getInt("id");
        JSONObject answer = new JSONObject(recipe.toString());
        answer.put("rating", rating(id));
        answer.put("rating_count", ratingsOf(id).size());
        answer.put("is_favorite", favoritesOf(device).contains(id));
        Integer own = ratingsOf(id).get(device);
        answer.put("device_rating", own == null ? 0 : own);
        return answer.put("device_id", device);
    }

    /**
     * The answer to rate and to add or remove a favorite: the recipe's id and the device's.
     */
    protected JSONObject change(Map<String, String> q) throws Exception {
        int id = recipe(Integer.parseInt(q.get("id"))).getInt("id");
        return new JSONObject().put("id", id).put("device_id", device(q));
    }

    /**
     * The request's device; 0 means none yet and gets a new id.
     */
    protected int device(Map<String, String> q) {
        int device = Integer.parseInt(q.get("device"));
        return device == 0 ? ++lastDevice : device;
    }

    protected double rating(int id) {
        return ratingsOf(id).values().stream().mapToInt(Integer::intValue).average().orElse(0);
    }

    protected Map<Integer, Integer> ratingsOf(int id) {
        return ratings.computeIfAbsent(id, key -> new HashMap<>());
    }

    protected Set<Integer> favoritesOf(int device) {
        return favorites.computeIfAbsent(device, key -> new LinkedHashSet<>());
    }
}
