/*
 * Stand-in for the APL package server the widget renderer imports packages from
 * (GET /packages/<name>/<version>/document.json). Answered from
 * stubs/data/apl/packages/<name>/<version>/document.json, sent chunked (no Content-Length);
 * a package that is not there gets 404. register() adds the route and points the widgets'
 * package setting (NetworkPackageLoader.URL_SETTING) at it.
 */
package stubs.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public final class AplPackageRoutes implements HttpHandler {
    private static final String TAG = "Stub";
    public static final String PATH = "/packages/";
    public static final String URL_SETTING = "ftvambient.apl.packages.url";

    private AplPackageRoutes() {
    }

    public static void register() {
        LocalServer.register(PATH, new AplPackageRoutes());
        System.setProperty(URL_SETTING, LocalServer.baseUrl() + PATH);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        File file = new File(new File(LocalServer.dataDir(), "apl/packages"), path);
        Log.i(TAG, "AplPackageRoutes GET " + path);
        if (path.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
