/*
 * Stand-in for the weather service the clock asks for the current weather report
 * (GET /v1/weatherReports/current). Answered from stubs/data/weather/current.json; a request
 * without the x-amz-access-token header (signed by the account connection) gets 401. The clock's
 * weather setting (URL_SETTING, read by WeatherRepository) is pointed here by LocalServer.start().
 */
package stubs.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class WeatherRoutes implements HttpHandler {
    private static final String TAG = "Stub";
    public static final String PATH = "/v1/weatherReports/current";
    public static final String URL_SETTING = "ftvambient.weather.url";

    private WeatherRoutes() {
    }

    public static void register() {
        LocalServer.register(PATH, new WeatherRoutes());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("x-amz-access-token");
        File report = new File(LocalServer.dataDir(), "weather/current.json");
        Log.i(TAG, "WeatherRoutes " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (token == null ? " without token" : ""));
        if (token == null) {
            exchange.sendResponseHeaders(401, -1);
        } else if (!"GET".equals(exchange.getRequestMethod()) || !report.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            LocalServer.send(exchange, 200, "application/json", Files.readAllBytes(report.toPath()));
        }
        exchange.close();
    }
}
