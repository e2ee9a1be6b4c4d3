/*
 * Stand-in for the remote servers the program fetches from (photo collections, thumbnails, stock
 * content, weather, APL packages, tokens, ads, metrics): one small HTTP server on 127.0.0.1.
 * Each route class registers its routes with register(); their data lies under stubs/data/.
 */
package stubs.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class LocalServer {
    private static final String TAG = "Stub";
    private static final Map<String, HttpHandler> ROUTES = new LinkedHashMap<>();
    private static HttpServer server;

    static {
        PhotoRoutes.register();
        WeatherRoutes.register();
    }

    private LocalServer() {
    }

    /** Starts the server once (port from system property stubs.server.port, else a free one); returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                        Integer.getInteger("stubs.server.port", 0)), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (Map.Entry<String, HttpHandler> route : ROUTES.entrySet()) {
                server.createContext(route.getKey(), route.getValue());
            }
            server.start();
            Log.i(TAG, "LocalServer listening on " + baseUrl());
            // The cloud-drive SDK's endpoint setting (DefaultEndpointConfiguration) points at this server.
            if (System.getProperty("cdasdk.endpoint") == null) {
                System.setProperty("cdasdk.endpoint", baseUrl() + "/");
            }
            // The clock's weather setting (WeatherRepository) points at the weather route.
            if (System.getProperty(WeatherRoutes.URL_SETTING) == null) {
                System.setProperty(WeatherRoutes.URL_SETTING, baseUrl() + WeatherRoutes.PATH);
            }
        }
        return server.getAddress().getPort();
    }

    /** Adds a route, or replaces the one at the same path; a route added after start() is served at once. */
    public static synchronized void register(String pathPrefix, HttpHandler handler) {
        boolean replaced = ROUTES.put(pathPrefix, handler) != null;
        if (server != null) {
            if (replaced) {
                server.removeContext(pathPrefix);
            }
            server.createContext(pathPrefix, handler);
        }
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + start();
    }

    /** The folder stubs/data/ of the checkout (system property stubs.data overrides it). */
    public static File dataDir() {
        return new File(System.getProperty("stubs.data", "stubs/data"));
    }

    /** The request body as UTF-8 text ("" when there is none). */
    static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Answers with the status and body (its Content-Length; an empty body is sent as none). */
    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers 200 with the image as PNG. */
    static void sendPng(HttpExchange exchange, BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }
}
