/*
 * Stand-in for the servers the screensaver providers reach besides the photo and ad services:
 * the BI events service (POST /1/events/<stream>, answers 200), the Forester service
 * (POST /1/clouddrive-photos/1/OE/<hour>, answers 204) and the sponsored content scrim image host
 * (GET /images/scrim_full.png, a dark gradient PNG made here) and the ad creative images the ad
 * data names under /ads/ (GET /ads/<name>.png, a solid-colour PNG made here). Each body received is logged
 * (tag Stub); nothing is kept. register() adds the routes to LocalServer and points the metrics
 * endpoint setting (system property screensaver.metrics.endpoint) at it unless already set; the
 * scrim is reached by setting the global setting
 * com.amazon.ftv.screensaver.provider.sponsoredcontent.SCRIM_URL to scrimUrl().
 */
package stubs.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

public final class ScreensaverRoutes {
    private static final String TAG = "Stub";
    public static final String ENDPOINT_SETTING = "screensaver.metrics.endpoint";
    public static final String SCRIM_PATH = "/images/scrim_full.png";

    private ScreensaverRoutes() {
    }

    public static synchronized void register() {
        LocalServer.register("/1/events/", exchange -> answer(exchange, 200));
        LocalServer.register("/1/clouddrive-photos/", exchange -> answer(exchange, 204));
        LocalServer.register(SCRIM_PATH, ScreensaverRoutes::scrim);
        LocalServer.register("/ads/", ScreensaverRoutes::adImage);
        if (System.getProperty(ENDPOINT_SETTING) == null) {
            System.setProperty(ENDPOINT_SETTING, LocalServer.baseUrl() + "/");
        }
    }

    public static String scrimUrl() {
        return LocalServer.baseUrl() + SCRIM_PATH;
    }

    private static void answer(HttpExchange exchange, int status) throws IOException {
        String body = LocalServer.readBody(exchange);
        Log.i(TAG, "ScreensaverRoutes " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static void scrim(HttpExchange exchange) throws IOException {
        Log.i(TAG, "ScreensaverRoutes GET " + exchange.getRequestURI());
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setPaint(new GradientPaint(0, 0, new Color(0, 0, 0, 220), 64, 0, new Color(0, 0, 0, 0)));
        graphics.fillRect(0, 0, 64, 36);
        graphics.dispose();
        LocalServer.sendPng(exchange, image);
    }

    private static void adImage(HttpExchange exchange) throws IOException {
        Log.i(TAG, "ScreensaverRoutes GET " + exchange.getRequestURI());
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x2E7D32));
        graphics.fillRect(0, 0, 64, 36);
        graphics.dispose();
        LocalServer.sendPng(exchange, image);
    }
}
