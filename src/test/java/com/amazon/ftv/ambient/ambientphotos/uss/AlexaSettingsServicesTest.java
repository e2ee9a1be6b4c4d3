package com.amazon.ftv.ambient.ambientphotos.uss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.voice.EventServiceStandIn;

/** The voice-assistant directives: save the selection or provider, report it, broadcast the update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlexaSettingsServicesTest {
    private AmbientComponent component;
    private EventServiceStandIn events;

    @Before
    public void setUp() {
        component = AmbientTestSupport.createComponent();
        events = new EventServiceStandIn();
        AmbientTestSupport.bindService(EventServiceStandIn.ACTION, events);
    }

    @After
    public void tearDown() {
        AmbientLibrary.destroyAmbientComponent();
    }

    @Test
    public void setProviderCollections_savesSelectionReportsAndBroadcasts() {
        // `buildService(...).create()` runs the service's `onCreate`, so `onHandleWork` can be
        // called directly with no job scheduling.
        AlexaCollectionSettingsService service = Robolectric.buildService(AlexaCollectionSettingsService.class).create().get();

        // The payload holds one provider entry with one collection id. That id becomes the first
        // selected collection.
        service.onHandleWork(new Intent().putExtra("payload",
                "{\"providerCollections\":[{\"providerId\":\"FACTORY_IMAGES\",\"collectionIds\":[\"amazonCollection-art\"]}]}"));
        // Idling lets the report and broadcast posted to the main thread go out before the
        // assertions.
        AmbientTestSupport.idleMain();

        assertEquals("amazonCollection-art", component.getSettingsPreferences().getCollectionSelection()
                .getSelectedScreensaverCollections().get(0).getId());
        assertEquals("ProviderCollectionsReport", events.getEvents().get(0).metadata.getName());
        assertTrue(lastBroadcastActions().contains("com.amazon.tv.ftvambient.collection.update"));
    }

    @Test
    public void malformedCollectionsPayload_onlyReportsCurrentSettings() {
        AlexaCollectionSettingsService service = Robolectric.buildService(AlexaCollectionSettingsService.class).create().get();

        // Unparseable JSON must not replace the saved selection. The default collection stays
        // selected.
        service.onHandleWork(new Intent().putExtra("payload", "{not json"));
        AmbientTestSupport.idleMain();

        assertEquals("amazonCollection-default", component.getSettingsPreferences().getCollectionSelection()
                .getSelectedScreensaverCollections().get(0).getId());
        assertEquals("ProviderCollectionsReport", events.getEvents().get(0).metadata.getName());
        // No collection-update broadcast follows a failed parse, although the report above is
        // still sent.
        assertTrue(!lastBroadcastActions().contains("com.amazon.tv.ftvambient.collection.update"));
    }

    @Test
    public void setActiveProviderId_broadcastsAndReports() {
        AlexaProviderSettingsService service = Robolectric.buildService(AlexaProviderSettingsService.class).create().get();

        service.onHandleWork(new Intent().putExtra("payload", "{\"activeProviderId\":\"FACTORY_IMAGES\"}"));
        AmbientTestSupport.idleMain();

        assertTrue(lastBroadcastActions().contains("com.amazon.tv.ftvambient.provider.update"));
        assertEquals("ActiveProviderIdReport", events.getEvents().get(0).metadata.getName());
        // The report payload carries the provider id taken from the directive.
        assertTrue(events.getEvents().get(0).payload.contains("FACTORY_IMAGES"));
    }

    /**
     * Collects the action of every broadcast sent so far in the test, in send order.
     */
    private static List<String> lastBroadcastActions() {
        List<String> actions = new java.util.ArrayList<>();
        for (Intent intent : shadowOf(AmbientTestSupport.app()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }
}
