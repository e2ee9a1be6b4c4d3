/*
 * Tests settings glue code. The photos settings manager either sends a voice event or, once the
 * launcher reports GalleryV2, starts a view intent to the art-and-photos destination. The Alexa
 * settings receiver broadcasts a launcher cache clear. The room-art token provider builds its
 * upload QR URL from a token obtained from the local server. Each test builds its own component
 * against a stub event service or the local server, and teardown destroys that component.
 */
package com.amazon.ftv.ambient.ambientphotos.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import amazon.speech.simclient.event.EventClient;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport;
import com.amazon.ftv.ambient.ambientphotos.auth.RoomArtTokenProvider;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.receivers.AlexaSettingsReceiver;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.BackgroundContentRoutes;
import stubs.server.LocalServer;
import stubs.voice.EventServiceStandIn;

/** Photos settings and info panel, launcher settings and cache, room-art token URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsGlueTest {

    @After
    public void tearDown() {
        AmbientLibrary.destroyAmbientComponent();
    }

    @Test
    public void showPhotosSettings_launchesGalleryV2OrSendsEvent() {
        AmbientComponent component = AmbientTestSupport.createComponent();
        EventServiceStandIn events = new EventServiceStandIn();
        AmbientTestSupport.bindService(EventServiceStandIn.ACTION, events);
        PhotosSettingsManager manager = component.getPhotosSettingsManager();
        manager.initialize(new EventClient(AmbientTestSupport.app()));

        // With GalleryV2 off, one call sends exactly one event and starts no activity.
        manager.showPhotosSettings();
        AmbientTestSupport.idleMain();
        assertEquals(1, events.getEvents().size());
        assertNull(shadowOf(AmbientTestSupport.app()).getNextStartedActivity());

        // Writing `true` to this secure setting makes the launcher settings provider report
        // GalleryV2 as enabled. The assertion confirms this before the second call.
        Settings.Secure.putString(AmbientTestSupport.app().getContentResolver(), "launcher.isBurtonEnabled", "true");
        assertTrue(component.getLauncherSettingsProvider().isGalleryV2Enabled());
        // With GalleryV2 on, the same call starts a `VIEW` intent whose data URI carries
        // `locationID=art_and_photos_destination`.
        manager.showPhotosSettings();
        Intent started = shadowOf(AmbientTestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("art_and_photos_destination", Uri.parse(started.getDataString()).getQueryParameter("locationID"));
    }

    @Test
    public void alexaSettingsReceiver_bustsLauncherCacheWithTagsPayload() {
        AmbientTestSupport.createComponent();

        // An intent with no action or extras is enough to make the receiver send its cache-clear
        // broadcast.
        new AlexaSettingsReceiver().onReceive(AmbientTestSupport.app(), new Intent());

        List<Intent> broadcasts = shadowOf(AmbientTestSupport.app()).getBroadcastIntents();
        // The cache clear is expected to be the most recent broadcast, sent to the launcher
        // package with a payload that mentions `tags`.
        Intent cacheBust = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.amazon.tv.launcher.mediabrowse.CLEAR_CACHE_FOR_ENTITY", cacheBust.getAction());
        assertEquals("com.amazon.tv.launcher", cacheBust.getComponent().getPackageName());
        assertTrue(cacheBust.getStringExtra("payload").contains("tags"));
    }

    @Test
    public void generateQRCodeUrl_usesTokenRouteOfLocalServer() throws Exception {
        AmbientComponent component = AmbientTestSupport.createComponent();
        // Pointing the custom token URL at the local server's token route makes the provider fetch
        // its token there.
        component.getSettingsPreferences().setCustomRRATokenUrl(LocalServer.baseUrl() + BackgroundContentRoutes.TOKEN_PATH);
        RoomArtTokenProvider provider = new RoomArtTokenProvider(component.getAmbientContext(),
                new com.amazon.ftv.ambient.ambientphotos.auth.RRAConfig(),
                new com.amazon.ftv.ambient.ambientphotos.auth.RoomArtTokenClient());

        // `generateQRCodeUrl` is a suspend function. `runBlocking` on the unconfined dispatcher
        // calls it from Java by passing the lambda's continuation, and returns its result.
        String url = BuildersKt.runBlocking(Dispatchers.getUnconfined(),
                (scope, continuation) -> provider.generateQRCodeUrl(AmbientTestSupport.app(), continuation));

        assertNotNull(url);
        Uri uri = Uri.parse(url);
        assertEquals("/rra/upload", uri.getPath());
        // The token query value must have no surrounding whitespace; trimming it must leave it
        // unchanged.
        assertEquals(uri.getQueryParameter("token"), uri.getQueryParameter("token").trim());
        assertNotNull(uri.getQueryParameter("locale"));
    }
}
