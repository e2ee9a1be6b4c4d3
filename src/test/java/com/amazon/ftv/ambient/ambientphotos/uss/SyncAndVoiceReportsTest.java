package com.amazon.ftv.ambient.ambientphotos.uss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.endpointstate.model.EndpointState;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContent;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContentSetting;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.RestClient;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import stubs.voice.CapabilityServiceStandIn;
import stubs.voice.EndpointStateServiceStandIn;
import stubs.voice.EventServiceStandIn;

/** Cloud and device selection sync, voice-service reports, endpoint state and capabilities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncAndVoiceReportsTest {
    private AmbientComponent component;

    @Before
    public void setUp() {
        component = AmbientTestSupport.createComponent();
    }

    @After
    public void tearDown() {
        AmbientLibrary.destroyAmbientComponent();
    }

    /**
     * Builds a one-collection stock selection with no name, the given source flag, and fixed
     * values of 1000 for both numeric fields. The source flag decides whether a sync pushes or
     * pulls.
     */
    private static ScreensaverCollectionSelection stockSelection(String collectionId, int source) {
        return new BasicScreensaverCollectionSelection(Collections.singletonList(
                new BasicScreensaverCollection(null, collectionId, ScreensaverCollection.CollectionType.AMAZON_COLLECTION)),
                source, 1000L, 1000L);
    }

    @Test
    public void ussSync_pushesLocalSelectionThenPullsCloudSelection() throws Exception {
        // Saving the selection as `CHANGED` makes the first sync upload it.
        component.getSettingsPreferences().setCollectionSelection(stockSelection("amazonCollection-art", ScreensaverCollectionSelection.CHANGED), false);
        RestClient cloud = new RestClient(component.getAmbientContext());

        component.getUSSSyncHelper().syncCollectionSelectionForDeviceAndCloud();

        // `device-account-1` is the account the sync writes under on the local server.
        List<BackgroundContentSetting> uploaded = cloud.getBackgroundSettings("device-account-1");
        assertEquals(1, uploaded.size());
        assertEquals(List.of("amazonCollection-art"), uploaded.get(0).getBackgroundContents().get(0).getBackgroundIds());
        // The uploaded selection is marked, so the next sync pulls the cloud setting instead.
        assertEquals(ScreensaverCollectionSelection.SYNCED, component.getSettingsPreferences().getCollectionSelection().getSource());

        // A different cloud setting is written only after the first sync, so the second sync has
        // something new to pull.
        cloud.putBackgroundSettings("device-account-1", List.of(new BackgroundContentSetting(
                List.of(new BackgroundContent(List.of("amazonCollection-default"), "COLLECTION", null)), "FACTORY_IMAGES")));
        component.getUSSSyncHelper().syncCollectionSelectionForDeviceAndCloud();

        ScreensaverCollectionSelection pulled = component.getSettingsPreferences().getCollectionSelection();
        assertEquals("amazonCollection-default", pulled.getSelectedScreensaverCollections().get(0).getId());
    }

    @Test
    public void collectionReportAndEndpointState_reachVoiceServices() {
        EventServiceStandIn events = new EventServiceStandIn();
        EndpointStateServiceStandIn endpointStates = new EndpointStateServiceStandIn(3);
        AmbientTestSupport.bindService(EventServiceStandIn.ACTION, events);
        AmbientTestSupport.bindService(EndpointStateServiceStandIn.ACTION, endpointStates);
        ScreensaverCollectionSelection selection = stockSelection("amazonCollection-art", ScreensaverCollectionSelection.CHANGED);

        component.getAlexaCollectionSettingsEventHandler().sendProviderCollectionsReport(true, selection);
        component.getEndpointStateClientWrapper().addOrUpdateEndpointState(selection);
        AmbientTestSupport.idleMain();

        EventServiceStandIn.SentEvent sent = events.getEvents().get(0);
        assertEquals("Alexa.Screensaver.Photos", sent.metadata.getNamespace());
        assertTrue(sent.payload, sent.payload.contains("FACTORY_IMAGES") && sent.payload.contains("amazonCollection-art"));
        // The state is looked up by the same namespace as the event and the `ProviderCollections`
        // name. A null state would mean the update never arrived.
        EndpointState state = endpointStates.getState(
                new EndpointStateIdentifier("Alexa.Screensaver.Photos", "ProviderCollections"));
        assertNotNull(state);
    }

    @Test
    public void capabilityHub_publishesBothInterfaces() throws Exception {
        CapabilityServiceStandIn capabilities = new CapabilityServiceStandIn();
        AmbientTestSupport.bindService(amazon.speech.simclient.capability.CapabilityClient.BIND_ACTION, capabilities);

        component.getCapabilityHub().reportCapabilities(false);
        AmbientTestSupport.idleMain();

        String payload = capabilities.getCapabilities().get(
                "com.amazon.ftv.ambient.ambientphotos.utils.DeviceCapabilityReporter");
        assertNotNull(payload);
        // The payload is a JSON array, and it must hold exactly two entries, one for each
        // published interface.
        assertEquals(2, new JSONArray(payload).length());
    }
}
