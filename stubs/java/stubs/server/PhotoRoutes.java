/*
 * Stand-in for the cloud photo services the cloud-drive SDK calls: the metadata service (account
 * endpoint and setup), the device personalization service (collections, collection contents with
 * layouts, devices, device-account settings), the thumbnail service and node content download.
 * Routes on LocalServer, answered from stubs/data/photos/ (collections.json, nodes.json,
 * devices.json, settings.json, registeredSoftware.json, images/<nodeId>.png). Every request needs
 * the x-amz-access-token header, else 401. Settings written with PUT are kept in memory.
 */
package stubs.server;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public final class PhotoRoutes {
    private static final String TAG = "Stub";
    static final String METADATA_PREFIX = "/drive/v1/";
    static final String DPS_PREFIX = "/drive/v2/device-personalization/";
    static final String TOKEN_HEADER = "x-amz-access-token";
    /** Pages hold at most this many collections or photos, whatever limit is asked. */
    private static final int MAX_PAGE_SIZE = 4;
    private static final int COLLAGE_SIZE = 3;
    private static final int COLLAGE_MARGIN = 8;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /** deviceAccountId to settings (key to JSON value): settings.json, then what PUT wrote. */
    private static ObjectNode settings;
    private static String termsOfUse;

    private PhotoRoutes() {
    }

    /** Registers the metadata/thumbnail/content and device personalization routes. */
    public static void register() {
        LocalServer.register(METADATA_PREFIX, exchange -> serve(exchange, METADATA_PREFIX));
        LocalServer.register(DPS_PREFIX, exchange -> serve(exchange, DPS_PREFIX));
    }

    /** The terms of use the last account setup accepted; null before any setup. */
    public static synchronized String getAcceptedTermsOfUse() {
        return termsOfUse;
    }

    private static File photosDir() {
        return new File(LocalServer.dataDir(), "photos");
    }

    private static void serve(HttpExchange exchange, String prefix) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(prefix.length());
        String method = exchange.getRequestMethod();
        Log.i(TAG, "PhotoRoutes " + method + " " + exchange.getRequestURI());
        try {
            if (exchange.getRequestHeaders().getFirst(TOKEN_HEADER) == null) {
                sendJson(exchange, 401, error("Missing access token"));
                return;
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (prefix.equals(METADATA_PREFIX)) {
                serveMetadata(exchange, method, path, query);
            } else {
                serveDps(exchange, method, path, query);
            }
        } catch (Exception e) {
            Log.e(TAG, "PhotoRoutes failed on " + path, e);
            sendJson(exchange, 500, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private static void serveMetadata(HttpExchange exchange, String method, String path,
            Map<String, String> query) throws IOException {
        String[] segments = path.split("/");
        if (path.equals("account/endpoint") && method.equals("GET")) {
            ObjectNode endpoint = MAPPER.createObjectNode();
            endpoint.put("metadataUrl", baseUrl(exchange) + METADATA_PREFIX);
            endpoint.put("contentUrl", baseUrl(exchange) + METADATA_PREFIX);
            sendJson(exchange, 200, endpoint);
        } else if (path.equals("account/setup") && method.equals("POST")) {
            JsonNode body = MAPPER.readTree(exchange.getRequestBody());
            synchronized (PhotoRoutes.class) {
                termsOfUse = body.path("termsOfUse").asText(null);
            }
            ObjectNode account = MAPPER.createObjectNode();
            account.put("termsOfUse", termsOfUse);
            sendJson(exchange, 200, account);
        } else if (segments.length == 2 && segments[0].equals("thumbnails") && method.equals("GET")) {
            BufferedImage image = readImage(segments[1]);
            if (image == null) {
                sendJson(exchange, 404, error("No image for node " + segments[1]));
                return;
            }
            int[] box = viewBox(query.get("viewBox"), image.getWidth(), image.getHeight());
            double scale = Math.min((double) box[0] / image.getWidth(), (double) box[1] / image.getHeight());
            int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
            int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
            BufferedImage thumbnail = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            draw(thumbnail, image, 0, 0, width, height);
            LocalServer.sendPng(exchange, thumbnail);
        } else if (segments.length == 2 && segments[0].equals("collages") && method.equals("GET")) {
            String[] nodeIds = segments[1].split("~");
            int[] box = viewBox(query.get("viewBox"), 320, 180);
            BufferedImage collage = new BufferedImage(box[0], box[1], BufferedImage.TYPE_INT_RGB);
            for (ObjectNode layout : collageLayouts(nodeIds, box[0], box[1])) {
                BufferedImage image = readImage(layout.get("id").asText());
                if (image != null) {
                    draw(collage, image, layout.get("x").asInt(), layout.get("y").asInt(),
                            layout.get("width").asInt(), layout.get("height").asInt());
                }
            }
            LocalServer.sendPng(exchange, collage);
        } else if (segments.length == 3 && segments[0].equals("nodes") && segments[2].equals("content")
                && method.equals("GET")) {
            File file = imageFile(segments[1]);
            if (!file.isFile()) {
                sendJson(exchange, 404, error("No content for node " + segments[1]));
                return;
            }
            LocalServer.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            sendJson(exchange, 404, error("No route " + method + " " + path));
        }
    }

    private static void serveDps(HttpExchange exchange, String method, String path,
            Map<String, String> query) throws IOException {
        String[] segments = path.split("/");
        if (path.equals("collections") && method.equals("GET")) {
            String type = query.get("collectionType");
            List<JsonNode> matching = new ArrayList<>();
            for (JsonNode collection : readJson("collections.json")) {
                if (type == null || type.equalsIgnoreCase(collection.path("collectionType").asText())) {
                    matching.add(collection);
                }
            }
            int start = parseInt(query.get("nextToken"), 0);
            int limit = Math.min(MAX_PAGE_SIZE, parseInt(query.get("limit"), MAX_PAGE_SIZE));
            int end = Math.min(matching.size(), start + limit);
            ObjectNode response = MAPPER.createObjectNode();
            ArrayNode collections = response.putArray("collections");
            for (JsonNode collection : matching.subList(Math.min(start, end), end)) {
                collections.add(describe(collection));
            }
            response.put("nextToken", end < matching.size() ? String.valueOf(end) : null);
            sendJson(exchange, 200, response);
        } else if (path.equals("collections/byIds") && method.equals("POST")) {
            Set<String> ids = new LinkedHashSet<>();
            MAPPER.readTree(exchange.getRequestBody()).path("collectionIds").forEach(id -> ids.add(id.asText()));
            ObjectNode response = MAPPER.createObjectNode();
            ArrayNode collections = response.putArray("collections");
            for (JsonNode collection : readJson("collections.json")) {
                if (ids.contains(collection.path("collectionId").asText())) {
                    collections.add(describe(collection));
                }
            }
            sendJson(exchange, 200, response);
        } else if (path.equals("collections/contents") && method.equals("POST")) {
            sendJson(exchange, 200, collectionContents(baseUrl(exchange), MAPPER.readTree(exchange.getRequestBody())));
        } else if (path.equals("devices") && method.equals("GET")) {
            ObjectNode response = MAPPER.createObjectNode();
            response.set("devices", readJson("devices.json"));
            sendJson(exchange, 200, response);
        } else if (segments.length == 2 && segments[0].equals("devices") && method.equals("GET")) {
            String[] typeAndDsn = segments[1].split(":", 2);
            ObjectNode response = MAPPER.createObjectNode();
            ArrayNode devices = response.putArray("devices");
            for (JsonNode device : readJson("devices.json")) {
                if (matches(device.path("deviceTypeId").asText(), typeAndDsn[0])
                        && matches(device.path("dsn").asText(), typeAndDsn.length > 1 ? typeAndDsn[1] : "")) {
                    devices.add(device);
                }
            }
            sendJson(exchange, 200, response);
        } else if (path.equals("registeredSoftware") && method.equals("GET")) {
            sendJson(exchange, 200, readJson("registeredSoftware.json"));
        } else if (segments.length == 5 && segments[2].equals("settings") && segments[4].equals("providerCollections")) {
            if (method.equals("PUT")) {
                putSetting(segments[1], segments[3], MAPPER.readTree(exchange.getRequestBody()));
            }
            JsonNode setting = getSetting(segments[1], segments[3]);
            if (setting == null) {
                ObjectNode empty = MAPPER.createObjectNode();
                empty.putArray("providerCollections");
                setting = empty;
            }
            sendJson(exchange, 200, setting);
        } else if (segments.length == 4 && segments[0].equals("deviceAccounts") && segments[2].equals("settings")) {
            if (method.equals("PUT")) {
                JsonNode current = getSetting(segments[1], segments[3]);
                ObjectNode merged = current instanceof ObjectNode ? ((ObjectNode) current).deepCopy() : MAPPER.createObjectNode();
                merged.setAll((ObjectNode) MAPPER.readTree(exchange.getRequestBody()));
                putSetting(segments[1], segments[3], merged);
            }
            JsonNode setting = getSetting(segments[1], segments[3]);
            if (setting == null) {
                sendJson(exchange, 404, error("No setting " + segments[3] + " for " + segments[1]));
            } else {
                sendJson(exchange, 200, setting);
            }
        } else {
            sendJson(exchange, 404, error("No route " + method + " " + path));
        }
    }

    /**
     * The nodes of the asked collections (roundRobin: one from each in turn; random: shuffled),
     * one page from nextToken. With a primary viewport the page is also arranged in layouts for
     * it: V4 puts every three photos in a collage; V3 and V4 set two portrait photos side by
     * side; the rest stand alone.
     */
    private static ObjectNode collectionContents(String baseUrl, JsonNode request) throws IOException {
        Map<String, JsonNode> nodes = new LinkedHashMap<>();
        for (JsonNode node : readJson("nodes.json")) {
            nodes.put(node.path("id").asText(), node);
        }
        Map<String, JsonNode> collections = new LinkedHashMap<>();
        for (JsonNode collection : readJson("collections.json")) {
            collections.put(collection.path("collectionId").asText(), collection);
        }
        List<List<ObjectNode>> perCollection = new ArrayList<>();
        for (JsonNode idNode : request.path("collectionIds")) {
            String id = idNode.asText();
            List<ObjectNode> entries = new ArrayList<>();
            JsonNode collection = collections.get(id);
            if (collection != null) {
                for (JsonNode nodeId : collection.path("nodeIds")) {
                    JsonNode node = nodes.get(nodeId.asText());
                    if (node != null) {
                        entries.add(sourced(node, id, collection.path("collectionName").asText()));
                    }
                }
            } else if (id.startsWith("singlePhoto-") && id.contains(":")) {
                JsonNode node = nodes.get(id.substring(id.indexOf(':') + 1));
                if (node != null) {
                    entries.add(sourced(node, id, null));
                }
            }
            perCollection.add(entries);
        }
        List<ObjectNode> all = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (int round = 0; ; round++) {
            boolean any = false;
            for (List<ObjectNode> entries : perCollection) {
                if (round < entries.size()) {
                    any = true;
                    if (seen.add(entries.get(round).path("id").asText())) {
                        all.add(entries.get(round));
                    }
                }
            }
            if (!any) {
                break;
            }
        }
        if ("random".equals(request.path("contentsGenerationRule").asText())) {
            Collections.shuffle(all);
        }
        int start = parseInt(request.path("nextToken").asText(null), 0);
        int limit = Math.min(MAX_PAGE_SIZE, request.path("limit").asInt(MAX_PAGE_SIZE));
        int end = Math.min(all.size(), start + limit);
        List<ObjectNode> page = all.subList(Math.min(start, end), end);

        ObjectNode response = MAPPER.createObjectNode();
        ArrayNode pageNodes = response.putArray("nodes");
        page.forEach(pageNodes::add);
        response.put("nextToken", end < all.size() ? String.valueOf(end) : null);
        response.put("previousToken", start > 0 ? String.valueOf(Math.max(0, start - limit)) : null);
        JsonNode viewport = request.path("primaryViewport");
        if (viewport.isObject()) {
            response.set("layouts", layouts(baseUrl, page, viewport.path("widthInPixels").asInt(),
                    viewport.path("heightInPixels").asInt(), "V4".equals(request.path("compositeLayoutAlgorithm").asText())));
        } else {
            response.putNull("layouts");
        }
        return response;
    }

    private static ArrayNode layouts(String baseUrl, List<ObjectNode> page, int width, int height,
            boolean collages) throws IOException {
        ObjectNode viewport = MAPPER.createObjectNode();
        viewport.put("widthInPixels", width);
        viewport.put("heightInPixels", height);
        String viewportKey = MAPPER.writeValueAsString(viewport);
        ArrayNode groups = MAPPER.createArrayNode();
        int i = 0;
        while (i < page.size()) {
            ObjectNode group = groups.addObject();
            if (collages && page.size() - i >= COLLAGE_SIZE) {
                String[] ids = new String[COLLAGE_SIZE];
                for (int k = 0; k < COLLAGE_SIZE; k++) {
                    ids[k] = page.get(i + k).path("id").asText();
                }
                String collageId = String.join("~", ids);
                ObjectNode metadata = MAPPER.createObjectNode();
                metadata.put("id", collageId);
                ArrayNode layoutList = metadata.putArray("layouts");
                for (ObjectNode layout : collageLayouts(ids, width, height)) {
                    layout.put("photoUrl", thumbnailUrl(baseUrl, layout.get("id").asText(),
                            layout.get("width").asInt(), layout.get("height").asInt()));
                    layoutList.add(layout);
                }
                metadata.put("layoutType", "COLLAGE");
                metadata.put("url", baseUrl + METADATA_PREFIX + "collages/" + collageId + "?viewBox=" + width + "x" + height);
                metadata.put("marginThickness", COLLAGE_MARGIN);
                ObjectNode caption = metadata.putObject("caption");
                caption.put("primaryText", page.get(i).path("sourceCollectionTitle").asText(null));
                caption.put("secondaryText", page.get(i).path("contentProperties").path("contentDate").asText("").replaceAll("^(\\d{4}).*", "$1"));
                group.put("layoutType", "COLLAGE");
                group.putObject("layoutsWithMetadata").set(viewportKey, metadata);
                i += COLLAGE_SIZE;
            } else if (i + 1 < page.size() && isPortrait(page.get(i)) && isPortrait(page.get(i + 1))) {
                group.put("layoutType", "LEFT_RIGHT");
                ArrayNode inner = group.putObject("layouts").putArray(viewportKey).addArray();
                inner.add(layout(baseUrl, page.get(i).path("id").asText(), "LEFT", 0, 0, width / 2, height));
                inner.add(layout(baseUrl, page.get(i + 1).path("id").asText(), "RIGHT", width / 2, 0, width - width / 2, height));
                i += 2;
            } else {
                group.put("layoutType", "SINGLE");
                group.putObject("layouts").putArray(viewportKey).addArray()
                        .add(layout(baseUrl, page.get(i).path("id").asText(), "FULL", 0, 0, width, height));
                i += 1;
            }
        }
        return groups;
    }

    /** First photo on the left half, the others stacked in the right half. */
    private static List<ObjectNode> collageLayouts(String[] nodeIds, int width, int height) {
        List<ObjectNode> layouts = new ArrayList<>();
        int rest = Math.max(1, nodeIds.length - 1);
        for (int k = 0; k < nodeIds.length; k++) {
            if (k == 0) {
                layouts.add(layout(null, nodeIds[k], "LEFT", 0, 0, width / 2, height));
            } else {
                int top = (k - 1) * height / rest;
                int bottom = k * height / rest;
                layouts.add(layout(null, nodeIds[k], "RIGHT_" + k, width / 2, top, width - width / 2, bottom - top));
            }
        }
        return layouts;
    }

    private static ObjectNode layout(String baseUrl, String nodeId, String position, int x, int y, int width, int height) {
        ObjectNode layout = MAPPER.createObjectNode();
        layout.put("id", nodeId);
        if (baseUrl != null) {
            layout.put("photoUrl", thumbnailUrl(baseUrl, nodeId, width, height));
        }
        layout.put("relativePosition", position);
        layout.put("width", width);
        layout.put("height", height);
        layout.put("x", x);
        layout.put("y", y);
        return layout;
    }

    private static String thumbnailUrl(String baseUrl, String nodeId, int width, int height) {
        return baseUrl + METADATA_PREFIX + "thumbnails/" + nodeId + "?viewBox=" + width + "x" + height + "&fit=Bound";
    }

    private static boolean isPortrait(JsonNode node) {
        JsonNode image = node.path("contentProperties").path("image");
        return image.path("height").asInt() > image.path("width").asInt();
    }

    private static ObjectNode sourced(JsonNode node, String collectionId, String collectionTitle) {
        ObjectNode copy = ((ObjectNode) node).deepCopy();
        copy.put("sourceCollectionId", collectionId);
        copy.put("sourceCollectionTitle", collectionTitle);
        return copy;
    }

    private static ObjectNode describe(JsonNode collection) {
        ObjectNode description = MAPPER.createObjectNode();
        description.put("collectionId", collection.path("collectionId").asText());
        description.put("collectionName", collection.path("collectionName").asText());
        description.put("collectionType", collection.path("collectionType").asText());
        description.put("count", collection.path("nodeIds").size());
        return description;
    }

    private static boolean matches(String pattern, String value) {
        return pattern.equals("*") || pattern.equals(value);
    }

    private static synchronized ObjectNode settings() throws IOException {
        if (settings == null) {
            settings = (ObjectNode) readJson("settings.json");
        }
        return settings;
    }

    private static synchronized JsonNode getSetting(String deviceAccountId, String key) throws IOException {
        JsonNode setting = settings().path(deviceAccountId).get(key);
        return setting == null ? null : setting.deepCopy();
    }

    private static synchronized void putSetting(String deviceAccountId, String key, JsonNode value) throws IOException {
        JsonNode account = settings().get(deviceAccountId);
        if (!(account instanceof ObjectNode)) {
            account = settings().putObject(deviceAccountId);
        }
        ((ObjectNode) account).set(key, value);
    }

    private static JsonNode readJson(String name) throws IOException {
        return MAPPER.readTree(new File(photosDir(), name));
    }

    private static File imageFile(String nodeId) {
        return new File(new File(photosDir(), "images"), nodeId + ".png");
    }

    private static BufferedImage readImage(String nodeId) throws IOException {
        File file = imageFile(nodeId);
        return file.isFile() ? ImageIO.read(file) : null;
    }

    private static void draw(BufferedImage target, BufferedImage image, int x, int y, int width, int height) {
        Graphics2D graphics = target.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, x, y, width, height, null);
        graphics.dispose();
    }

    /** "WxH" as {W, H}; without it the given size. */
    private static int[] viewBox(String value, int width, int height) {
        if (value != null && value.matches("\\d+x\\d+")) {
            String[] parts = value.split("x");
            return new int[] {Math.max(1, Integer.parseInt(parts[0])), Math.max(1, Integer.parseInt(parts[1]))};
        }
        return new int[] {width, height};
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String baseUrl(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static ObjectNode error(String message) {
        ObjectNode error = MAPPER.createObjectNode();
        error.put("message", message);
        return error;
    }

    private static void sendJson(HttpExchange exchange, int code, JsonNode body) throws IOException {
        LocalServer.send(exchange, code, "application/json", MAPPER.writeValueAsBytes(body));
    }
}
