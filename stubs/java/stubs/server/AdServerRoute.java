/*
 * Stand-in for the ad server the ad client (setu AdManagerV2) posts its JSON-RPC calls to: a route
 * of the local server (LocalServer) at /ads. GetAdsByPlacements answers, for each requested
 * placement, the ads listed in stubs/data/ads/<placementName>.json (a JSON array of ads in the
 * service's JSON form); a placement without a file comes back in errorList. Ads are not made
 * here: they are whatever the data files hold. Point the client at it with the global setting
 * com.amazon.setu.androidclientlibrary.ENDPOINT = LocalServer.baseUrl() + PATH.
 */
package stubs.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AdServerRoute implements HttpHandler {
    private static final String TAG = "Stub";
    public static final String PATH = "/ads";
    private static final String GET_ADS_BY_PLACEMENTS = "GetAdsByPlacements";
    private static final String ERROR_NAMESPACE = "com.amazon.adssetuservice#";

    private AdServerRoute() {
    }

    /** Adds the /ads route to the local server. */
    public static void register() {
        LocalServer.register(PATH, new AdServerRoute());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        Log.d(TAG, "AdServerRoute " + exchange.getRequestMethod() + " " + target);
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, error("InvalidRequestException", "POST only"));
            } else if (target == null || !target.endsWith("." + GET_ADS_BY_PLACEMENTS)) {
                answer(exchange, 400, error("InvalidRequestException", "Unknown operation " + target));
            } else {
                answer(exchange, 200, getAdsByPlacements(new JSONObject(LocalServer.readBody(exchange))));
            }
        } catch (JSONException e) {
            answer(exchange, 400, "{\"__type\":\"" + ERROR_NAMESPACE + "InvalidRequestException\"}");
        }
    }

    private static String getAdsByPlacements(JSONObject request) throws JSONException {
        JSONArray ads = new JSONArray();
        JSONArray errors = new JSONArray();
        JSONArray items = request.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject placement = items.getJSONObject(i).optJSONObject("placement");
            String name = placement != null ? placement.optString("placementName") : "";
            File file = new File(LocalServer.dataDir(), "ads/" + name + ".json");
            if (name.isEmpty() || !file.isFile()) {
                errors.put(new JSONObject()
                        .put("message", "No ads for placement " + name)
                        .put("identifier", name)
                        .put("statusCode", "404"));
                continue;
            }
            try {
                // Addresses on this machine in the data (http://127.0.0.1/...) are served by this server.
                JSONArray placementAds = new JSONArray(
                        new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                                .replace("http://127.0.0.1/", LocalServer.baseUrl() + "/"));
                for (int j = 0; j < placementAds.length(); j++) {
                    ads.put(placementAds.get(j));
                }
            } catch (IOException e) {
                errors.put(new JSONObject().put("message", e.toString()).put("identifier", name)
                        .put("statusCode", "500"));
            }
        }
        JSONObject response = new JSONObject().put("ads", ads);
        if (errors.length() > 0) {
            response.put("errorList", errors);
        }
        return response.toString();
    }

    private static String error(String type, String message) throws JSONException {
        return new JSONObject().put("__type", ERROR_NAMESPACE + type).put("message", message).toString();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        LocalServer.send(exchange, status, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
