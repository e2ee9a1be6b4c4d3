/*
 * Tests the placement name sequence and how AdStore treats the same creative arriving for
 * successive placements. The store test fetches a real ad list from the local ad server through
 * AdManagerV2 and builds a store whose retry callback appends to a list. It then feeds that one
 * list to placement 1 and twice to placement 2. The expected result is acceptance first, then one
 * retry, then no further retry while an ad remains held.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.amazon.adssetuservice.UnifiedBaseAd;
import com.amazon.ftv.screensaver.framework.TestHost;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredTestGraph;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ScheduleHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.component.ApplicationComponent;
import com.amazon.setu.androidclientlibrary.AdManagerV2;
import com.amazon.setu.androidclientlibrary.remote.RemoteDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.AdServerRoute;
import stubs.server.LocalServer;

/** Placement names and the ad store's frequency cap on repeated creatives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdStoreTest {

    @Test
    public void placementNamesRunToTheTail() {
        PlacementNameProvider names = new PlacementNameProvider();
        // Before any move the current name is invalid and the next is "Screensaver.1". After 15
        // moves the current name is "Screensaver.15" and the next is the tail, and further moves
        // stay on the tail.
        assertEquals("INVALID_PLACEMENT", names.getCurrentPlacementName());
        assertEquals("Screensaver.1", names.getNextPlacementName());
        for (int i = 0; i < 15; i++) {
            names.moveToNext();
        }
        assertEquals("Screensaver.15", names.getCurrentPlacementName());
        assertEquals("Screensaver.tail", names.getNextPlacementName());
        names.moveToNext();
        names.moveToNext();
        assertEquals("Screensaver.tail", names.getCurrentPlacementName());
    }

    @Test
    public void repeatedCreativeIsRetriedThenCollapsed() {
        Context context = RuntimeEnvironment.getApplication();
        AdServerRoute.register();
        Settings.Global.putString(context.getContentResolver(), RemoteDataSource.ENDPOINT,
                LocalServer.baseUrl() + AdServerRoute.PATH);
        TestHost host = new TestHost((Application) context);
        ApplicationComponent component = SponsoredTestGraph.install(host);
        // The graph's direction handler is initialized before the store and its schedule handler
        // are built, as in ScheduleHandlerTest's setup.
        component.getDirectionHandler().init().blockingAwait();
        // This one list is passed to every placement below, so each later placement repeats the
        // "ad-screensaver-1" creative.
        List<UnifiedBaseAd> ads = new AdManagerV2(context, "ATVPDKIKX0DER")
                .getAds(Collections.singletonList("Screensaver.1"), "session");
        List<Object> retries = new ArrayList<>();
        // Each retry the store asks for adds one entry, so retries.size() counts the retries.
        AdStore store = new AdStore(new PlacementNameProvider(), retries::add, component.getMetricsHelper(),
                new ScheduleHandler(component.getMetricsHelper()));
        // At most one showing of the same ad and at most one duplicate retry; with these limits,
        // the second delivery of the same creative triggers a retry and the third does not.
        store.setMaxSameAdCount(1);
        store.setMaxDupAdRetries(1);
        store.setAdWarmUpTime(60000);

        // An empty store provides null.
        assertNull(store.provideAd());
        // The request start time is set before each delivery.
        store.setAdRequestStartTime(System.currentTimeMillis());
        store.onScreensaverAdReceived("Screensaver.1", ads);
        StatefulAd first = store.provideAd();
        assertEquals("ad-screensaver-1", first.getAd().getAdId());
        assertEquals("Screensaver.1", first.getPlacementName());
        assertTrue(retries.isEmpty());

        store.setAdRequestStartTime(System.currentTimeMillis());
        // The repeated creative for placement 2 exceeds the same-ad limit of 1 and triggers one
        // retry. The second delivery, with the retry already used, adds none and the store still
        // holds an ad.
        store.onScreensaverAdReceived("Screensaver.2", ads);
        assertEquals(1, retries.size());
        store.setAdRequestStartTime(System.currentTimeMillis());
        store.onScreensaverAdReceived("Screensaver.2", ads);
        assertEquals(1, retries.size());
        assertTrue(store.hasScreensaverAd());
    }
}
