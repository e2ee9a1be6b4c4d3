/*
 * Stand-in for the metrics upload services the screensaver posts to: the BI events service
 * (POST /1/events/<stream>, answers 200) and the Forester service
 * (POST /1/clouddrive-photos/1/OE/<hour>, answers 204). Each body received is logged (tag Stub);
 * nothing is kept. register() adds the routes to LocalServer and points the screensaver's metrics
 * endpoint setting (screensaver.metrics.endpoint) at it unless that is already set.
 */
package stubs.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MetricsRoutes {
    private static final String TAG = "Stub";
    public static final String ENDPOINT_SETTING = "screensaver.metrics.endpoint";

    private MetricsRoutes() {
    }

    public static synchronized void register() {
        LocalServer.register("/1/events/", exchange -> answer(exchange, 200));
        LocalServer.register("/1/clouddrive-photos/", exchange -> answer(exchange, 204));
        if (System.getProperty(ENDPOINT_SETTING) == null) {
            System.setProperty(ENDPOINT_SETTING, LocalServer.baseUrl() + "/");
        }
    }

    private static void answer(HttpExchange exchange, int status) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Log.i(TAG, "MetricsRoutes " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
