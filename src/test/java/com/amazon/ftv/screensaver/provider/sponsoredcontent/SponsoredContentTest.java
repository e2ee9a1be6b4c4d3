/*
 * Runs the sponsored-content provider end to end against a local ad server. Setup registers the ad
 * and screensaver routes, then points the ad endpoint and the scrim URL in Settings.Global at that
 * server. It also locks a weblab treatment and installs an ACTION_VIEW resolver, all before
 * getItemProvider builds the provider. The test then fetches an ad, shows the card, waits for the
 * background image, sends a voice-interaction broadcast and presses keys. Last it checks the
 * launched intent, the stop request, the impression, viewability and click tracking logs, and the
 * recorded request latency.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.KeyEventHandler;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider.Direction;
import com.amazon.ftv.screensaver.framework.TestHost;
import com.amazon.ftv.screensaver.framework.glide.Priority;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.weblab.WeblabConfigurationManager;
import com.amazon.setu.androidclientlibrary.remote.RemoteDataSource;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.server.AdServerRoute;
import stubs.server.LocalServer;
import stubs.server.ScreensaverRoutes;

/** The sponsored content provider as the ambient library drives it, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SponsoredContentTest {

    @Test
    public void sponsoredCardIsShownReportedAndLaunchesItsAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        ContentResolver resolver = app.getContentResolver();
        AdServerRoute.register();
        ScreensaverRoutes.register();
        // RemoteDataSource reads the ad endpoint from Settings.Global under its ENDPOINT key, so
        // this sends ad requests to the local server's ad route.
        Settings.Global.putString(resolver, RemoteDataSource.ENDPOINT, LocalServer.baseUrl() + AdServerRoute.PATH);
        Settings.Global.putString(resolver, "com.amazon.ftv.screensaver.provider.sponsoredcontent.SCRIM_URL",
                ScreensaverRoutes.scrimUrl());
        TestHost host = new TestHost(app);
        host.selection = new BasicScreensaverCollectionSelection(Collections.singletonList(new BasicScreensaverCollection(
                "Amazon", "amazon-default", ScreensaverCollection.CollectionType.AMAZON_COLLECTION)), 1, 0L, 0L);
        // Building the manager and calling getTreatment once creates and registers the
        // "sponsored.test" client, so the next line can find it and lock "T1".
        new WeblabConfigurationManager(app, host.screensaverContext.getAccountInfo(), null, "sponsored.test", "Test", "weblab",
                Collections.singletonList("HALLOW_UX_TREATMENT_1_6_239346")).getTreatment("HALLOW_UX_TREATMENT_1_6_239346");
        MobileWeblabClientFactory.getClients().get("sponsored.test").get().lockWeblab("HALLOW_UX_TREATMENT_1_6_239346", "T1");
        // Registers an activity that resolves plain ACTION_VIEW intents in the package manager.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "com.example.viewer.ViewerActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW), viewer);
        // Clearing the log here means the log searches at the end see only what this provider
        // wrote.
        ShadowLog.clear();

        ScreensaverItemProvider provider = SponsoredContent.getItemProvider(host.screensaverContext);
        // blockingAwait waits for the fetch, and idling the main looper runs any callbacks it
        // posted before the item is checked out.
        provider.fetchInitialItems(host.selection).blockingAwait();
        shadowOf(Looper.getMainLooper()).idle();
        ScreensaverItem item = provider.checkoutItem(Direction.FORWARD);

        assertNotNull(item);
        assertTrue(item.isReady());
        assertTrue(item.isFullScreen());
        // Making the container the activity's content view attaches the item's views to a window.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(item.onCreateView(LayoutInflater.from(activity), container));
        item.onViewWillAppear(Priority.IMMEDIATE);
        item.onViewDidAppear();
        ImageView background = container.findViewById(R.id.bg_image);
        // The image arrives asynchronously, so this polls up to 200 times with 25 ms sleeps, about
        // 5 s in total. It idles the main looper on each pass so work posted there can run, and
        // stops as soon as a drawable is set.
        for (int i = 0; i < 200 && background.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advances the looper's clock by 2 s so that delayed main-thread tasks also run before the
        // drawable is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNotNull(background.getDrawable());
        // This is a real 1.2 s wait, unlike idleFor, which only moves the looper's clock.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast is queued, and the following idle delivers it; the card is still expected
        // to handle keys afterwards.
        app.sendBroadcast(new Intent("amazon.speech.START_INTERACTION"));
        shadowOf(Looper.getMainLooper()).idle();

        KeyEventHandler keys = (KeyEventHandler) item;
        // DPAD_LEFT is not consumed. PLAY_PAUSE is consumed, and after a further second of looper
        // time the test expects the ACTION_VIEW launch and exactly one stop request.
        assertFalse(keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("Screensaver", started.getStringExtra("source"));
        assertEquals(1, host.stopRequests.size());
        // Collects the "Stub" tag messages that start with "TrackAds". The list's text is passed
        // as the assertion message so a failure shows what was logged.
        List<String> tracked = ShadowLog.getLogsForTag("Stub").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("TrackAds")).collect(Collectors.toList());
        assertTrue(tracked.toString(), tracked.stream().anyMatch(msg -> msg.startsWith("TrackAds impression")
                && msg.contains("ad-screensaver-1")));
        assertTrue(tracked.toString(), tracked.stream().anyMatch(msg -> msg.startsWith("TrackAds viewability")));
        assertTrue(tracked.toString(), tracked.stream().anyMatch(msg -> msg.startsWith("TrackAds click")));
        // The ad request's latency is recorded as a duration (under 1000 s), not as a clock time.
        assertTrue(ShadowLog.getLogsForTag("Stub").stream().anyMatch(log -> log.msg.matches(".*[ {]AdRequestLatency=\\d{1,6}\\.0[,}].*")));
    }
}
