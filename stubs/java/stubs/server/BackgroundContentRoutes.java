/*
 * Stand-in for the background content service (stock backgrounds, background settings and
 * personalized collections) and the room-art token service: routes of the local server
 * replacement. Stock items come from stubs/data/stockcontent/items.json and their images from
 * stubs/data/stockcontent/media/. Settings and collections are kept in memory per device account.
 * The app reaches them through the settings SettingsPreferences.setCustomStockContentUrl(
 * baseUrl() + STOCK_CONTENT_PATH) and setCustomRRATokenUrl(baseUrl() + TOKEN_PATH).
 */
package stubs.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundContentRoutes {
    private static final String TAG = "Stub";
    public static final String STOCK_CONTENT_PATH = "/stockcontent";
    public static final String TOKEN_PATH = "/rra/token";
    private static final String MEDIA_PATH = STOCK_CONTENT_PATH + "/media/";
    private static final String TARGET_PREFIX = "com.amazon.p11.experience.AmbExpBackgroundContentService.";

    private static final Map<String, JSONArray> SETTINGS = new ConcurrentHashMap<>();
    private static final AtomicInteger COLLECTION_COUNTER = new AtomicInteger();

    private BackgroundContentRoutes() {
    }

    /** Adds the stock content and token routes to the local server. */
    public static void register() {
        LocalServer.register(STOCK_CONTENT_PATH, BackgroundContentRoutes::handleStockContent);
        LocalServer.register(TOKEN_PATH, BackgroundContentRoutes::handleToken);
    }

    private static void handleStockContent(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(MEDIA_PATH)) {
                serveMedia(exchange, path.substring(MEDIA_PATH.length()));
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("x-amz-access-token");
            if (token == null || token.isEmpty()) {
                send(exchange, 401, "{\"message\":\"missing access token\"}");
                return;
            }
            String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
            String operation = target == null ? "" : target.replace(TARGET_PREFIX, "");
            String body = LocalServer.readBody(exchange);
            JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
            Log.i(TAG, "BackgroundContentRoutes " + operation + " " + request);
            switch (operation) {
                case "GetStockContentItems":
                    send(exchange, 200, stockContentItems(request).toString());
                    break;
                case "GetBackgroundContentSettingsTokenAuth": {
                    JSONArray settings = SETTINGS.get(request.optString("deviceAccountId"));
                    JSONArray lists = new JSONArray();
                    if (settings != null) {
                        lists.put(settings);
                    }
                    send(exchange, 200, new JSONObject().put("backgroundContentSettings", lists).toString());
                    break;
                }
                case "PutBackgroundContentSettingsTokenAuth":
                    SETTINGS.put(request.getString("deviceAccountId"),
                            request.getJSONArray("backgroundContentSettings"));
                    send(exchange, 200, "{}");
                    break;
                case "PutPersonalizedCollectionsTokenAuth": {
                    JSONArray collections = request.getJSONArray("personalizedCollections");
                    JSONArray ids = new JSONArray();
                    for (int i = 0; i < collections.length(); i++) {
                        ids.put("personalizedCollection-" + COLLECTION_COUNTER.incrementAndGet());
                    }
                    send(exchange, 200, new JSONObject().put("personalizedCollectionIds", ids).toString());
                    break;
                }
                default:
                    send(exchange, 400, "{\"message\":\"unknown operation " + operation + "\"}");
            }
        } catch (JSONException e) {
            send(exchange, 400, "{\"message\":\"bad request\"}");
        }
    }

    /**
     * The items of the requested content ids, else of the requested collections, one page at a
     * time: the page token is the index of the next item.
     */
    private static JSONObject stockContentItems(JSONObject request) throws IOException, JSONException {
        JSONArray all = new JSONObject(new String(Files.readAllBytes(
                new File(LocalServer.dataDir(), "stockcontent/items.json").toPath()),
                StandardCharsets.UTF_8)).getJSONArray("contentItems");
        JSONArray contentIds = request.optJSONArray("contentIds");
        JSONArray collectionIds = request.optJSONArray("collectionIds");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            boolean match = contentIds != null && contentIds.length() > 0
                    ? contains(contentIds, item.getString("id"))
                    : collectionIds != null && contains(collectionIds, item.getString("collectionId"));
            if (match) {
                String base = LocalServer.baseUrl() + STOCK_CONTENT_PATH;
                item.put("url", base + item.getString("url"));
                item.put("thumbnailUrl", base + item.getString("thumbnailUrl"));
                matching.put(item);
            }
        }
        int start = request.has("nextPageToken") ? Integer.parseInt(request.getString("nextPageToken")) : 0;
        int pageSize = request.has("pageSize") ? request.getInt("pageSize") : matching.length();
        int end = Math.min(matching.length(), start + Math.max(pageSize, 1));
        JSONArray page = new JSONArray();
        for (int i = start; i < end; i++) {
            page.put(matching.get(i));
        }
        JSONObject response = new JSONObject().put("contentItems", page);
        if (end < matching.length()) {
            response.put("nextPageToken", String.valueOf(end));
        }
        return response;
    }

    private static void handleToken(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Log.i(TAG, "BackgroundContentRoutes token request");
        if (authorization == null || authorization.isEmpty()) {
            send(exchange, 401, "{\"message\":\"missing authorization\"}");
            return;
        }
        String qrToken = UUID.randomUUID().toString();
        try {
            send(exchange, 200, new JSONObject()
                    .put("qr_token", qrToken)
                    .put("url", LocalServer.baseUrl() + "/rra/upload?token=" + qrToken).toString());
        } catch (JSONException e) {
            send(exchange, 500, "{}");
        }
    }

    private static void serveMedia(HttpExchange exchange, String name) throws IOException {
        File file = new File(new File(LocalServer.dataDir(), "stockcontent/media"), name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "");
            return;
        }
        LocalServer.send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream",
                Files.readAllBytes(file.toPath()));
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        LocalServer.send(exchange, code, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }
}
