/*
 * Robolectric tests for the ad client library's managers and metrics helper. setUp registers the
 * ad route on the local server and stores its URL in the global setting keyed by
 * RemoteDataSource.ENDPOINT. The tests cover parsing of the server's ads, refusal of an empty
 * placement list, and a NetworkException with a cause when the route does not exist. The legacy
 * AdManager is bound to a stub ad service, and MetricsHelper must keep recording into a client
 * that refuses events after shutdown.
 */
package com.amazon.setu.androidclientlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.amazon.adssetuservice.FireTVPresentationData;
import com.amazon.adssetuservice.UnifiedAd;
import com.amazon.adssetuservice.UnifiedBaseAd;
import com.amazon.kso.blackbird.service.ads.adContexts.ScreensaverAdRequestContext;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.setu.androidclientlibrary.exceptions.BadRequestException;
import com.amazon.setu.androidclientlibrary.exceptions.NetworkException;
import com.amazon.setu.androidclientlibrary.metrics.MetricsHelper;
import com.amazon.setu.androidclientlibrary.remote.RemoteDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.blackbird.BlackbirdAdService;
import stubs.server.AdServerRoute;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerV2Test {
    private static final String PFM = "ATVPDKIKX0DER";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AdServerRoute.register();
        // The URL is the local server's base plus the route's PATH, so requests resolve to the
        // route registered on the line above.
        Settings.Global.putString(context.getContentResolver(), RemoteDataSource.ENDPOINT,
                LocalServer.baseUrl() + AdServerRoute.PATH);
    }

    /**
     * The screensaver's ad fetch, over JSON-RPC to the local ad server; the placement the
     * server has no ads for comes back in errorList, which must not stop the parse.
     */
    @Test
    public void getAdsParsesTheServersAdsForThePlacements() {
        // Two placements are asked for. The test expects only one ad back, because the server
        // reports the second in its errorList.
        List<UnifiedBaseAd> ads = new AdManagerV2(context, PFM)
                .getAds(Arrays.asList("Screensaver.1", "Screensaver.99"), "session-1");

        assertEquals(1, ads.size());
        UnifiedAd ad = (UnifiedAd) ads.get(0);
        assertEquals("ad-screensaver-1", ad.getAdId());
        // These expected values are the ones the registered route serves for the first placement.
        assertEquals(30, ad.getTtlInMinutes());
        assertEquals("0b5c1f5e-1", ad.getMetricReportingInfo().getUUID());
        FireTVPresentationData presentation = (FireTVPresentationData) ad.getPresentationData();
        assertEquals("Mountain Trails", presentation.getTitle());
        assertEquals("intent:#Intent;action=android.intent.action.VIEW;end", presentation.getIntentUrl());
    }

    @Test
    public void emptyPlacementsAndServerErrorsSurfaceAsTheLibrarysExceptions() {
        AdManagerV2 adManager = new AdManagerV2(context, PFM);
        try {
            // An empty placement list must throw BadRequestException before any ad comes back.
            adManager.getAds(Collections.<String>emptyList(), "session-2");
            fail("no placements must be refused");
        } catch (BadRequestException expected) {
        }

        // This repoints the endpoint at a path the server does not serve; a new manager is built
        // after the change, for the next request.
        Settings.Global.putString(context.getContentResolver(), RemoteDataSource.ENDPOINT,
                LocalServer.baseUrl() + "/no-such-route");
        try {
            new AdManagerV2(context, PFM).getAds(Collections.singletonList("Screensaver.1"), "session-3");
            fail("a failed call must raise NetworkException");
        } catch (NetworkException expected) {
            // The NetworkException must carry the underlying failure as its cause, not just a
            // message.
            assertTrue(expected.getCause() != null);
        }
    }

    /** The legacy AdManager: a second instance made before the ad service answers. */
    @Test
    public void aSecondLegacyAdManagerLeavesTheFirstItsDeviceDetails() {
        // This maps the ad service's bind intent to the stub service's binder, so a bindService
        // call in Robolectric connects to the stub.
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.amazon.kso.blackbird.service.IBlackbirdService").setPackage("com.amazon.kso.blackbird"),
                new ComponentName("com.amazon.kso.blackbird", BlackbirdAdService.class.getName()),
                Robolectric.setupService(BlackbirdAdService.class).onBind(null));
        AdManager first = new AdManager(context, PFM, new ScreensaverAdRequestContext("session-4"));
        // The second instance is built and dropped before the main looper runs, so neither
        // connection has been delivered yet.
        new AdManager(context, PFM, new ScreensaverAdRequestContext("session-5"));
        // Idling the main looper runs the queued work, including the service-connection callbacks
        // for both instances.
        shadowOf(Looper.getMainLooper()).idle();

        // The first instance must still return one ad after the second was made.
        assertEquals(1, first.getAds(Collections.singletonList("Screensaver.1"), "session-4").size());
    }

    @Test
    public void metricsAfterTheFirstStillReachTheClient() {
        List<MetricEvent> recorded = new ArrayList<>();
        // A one-element array, so the anonymous client can flip the flag.
        boolean[] shutDown = {false};
        MetricsHelper metricsHelper = new MetricsHelper(new AmazonMinerva() {
            @Override
            public void record(MetricEvent metricEvent) {
                // Once shutdown has been called, events are dropped; a helper that shut the client
                // down after its first record would leave only one.
                if (!shutDown[0]) {
                    recorded.add(metricEvent);
                }
            }

            @Override
            public void shutdown() {
                shutDown[0] = true;
            }
        });

        metricsHelper.record("DeviceAttributesCount", 1L);
        metricsHelper.record("GetAdsRequests", 1L);

        assertEquals(2, recorded.size());
    }
}
