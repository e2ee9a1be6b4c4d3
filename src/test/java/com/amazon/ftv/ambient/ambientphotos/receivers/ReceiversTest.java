/*
 * Tests the broadcast receivers. The device-stage receiver writes the stage and custom service
 * URLs into settings preferences, and it clears a URL when it receives `CLEAR` or an empty value.
 * The thermal receiver, registered by the graph only when the device reports the thermal feature,
 * records state rises on the ambient context and publishes one event per rise. The
 * supplemental-info broadcast delivers its merged JSON to a loaded Unity scene.
 */
package com.amazon.ftv.ambient.ambientphotos.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.event.AmbientEvent;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.unity.UnityShim;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * Each test builds its own component, and teardown destroys it, so preferences and registrations
 * do not carry over between tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiversTest {

    @After
    public void tearDown() {
        AmbientLibrary.destroyAmbientComponent();
    }

    @Test
    public void deviceStageReceiver_setsAndClearsStageAndUrls() {
        AmbientComponent component = AmbientTestSupport.createComponent();
        SettingsPreferences preferences = component.getSettingsPreferences();
        DeviceStageReceiver receiver = new DeviceStageReceiver();

        // The stage and both custom URLs arrive together as extras of one broadcast with the
        // device-stage action.
        receiver.onReceive(AmbientTestSupport.app(), new Intent("com.amazon.tv.ftvambient.deviceStage")
                .putExtra("device_stage", "gamma")
                .putExtra("custom_token_url", "http://127.0.0.1:1/token")
                .putExtra("custom_photo_upload_url", "http://127.0.0.1:1/upload"));
        assertEquals("gamma", preferences.getDeviceStage());
        assertEquals("http://127.0.0.1:1/token", preferences.getCustomRRATokenUrl());

        // The second broadcast has no stage extra, so the stored stage `gamma` is kept. `CLEAR`
        // and an empty string both remove their URL, and the getters then return null.
        receiver.onReceive(AmbientTestSupport.app(), new Intent("com.amazon.tv.ftvambient.deviceStage")
                .putExtra("custom_token_url", "CLEAR")
                .putExtra("custom_photo_upload_url", ""));
        assertEquals("gamma", preferences.getDeviceStage());
        assertNull(preferences.getCustomRRATokenUrl());
        assertNull(preferences.getCustomRRAPhotoUploadUrl());

        // Another action is ignored.
        receiver.onReceive(AmbientTestSupport.app(), new Intent("other").putExtra("device_stage", "beta"));
        assertEquals("gamma", preferences.getDeviceStage());
    }

    @Test
    public void thermalReceiver_registeredWithGraph_publishesOnlyRises() {
        // The thermal feature flag must be set before `createComponent`, because the graph decides
        // at build time whether to register the thermal receiver.
        shadowOf(AmbientTestSupport.app().getPackageManager())
                .setSystemFeature("com.fireos.sdk.thermal_event_manager", true);
        AmbientComponent component = AmbientTestSupport.createComponent();
        // The observer subscribes before any broadcast is sent, so it sees every event published
        // by the two sends below.
        TestObserver<AmbientEvent> events = component.getPublishSubject().test();
        // The receiver is built (and registered) with the context the screensaver runs in.
        AmbientContext ambientContext = component.getAmbientContext();

        // A rise to 2 followed by a drop to 1. The state stays at 2 and only one event is
        // published, so the drop neither updates the state nor emits anything.
        sendThermal(2);
        sendThermal(1);

        assertEquals(2, ambientContext.getThermalState());
        events.assertValues(AmbientEvent.THERMAL_STATE_CHANGE);
    }

    @Test
    public void supplementalInfoBroadcast_reachesUnityScene() throws Exception {
        AmbientComponent component = AmbientTestSupport.createComponent();
        UnityShim shim = component.getUnityShimProvider().getInstance();
        AmbientTestSupport.idleMain();
        // Recording the message count first lets `awaitUnityMessage` consider only messages sent
        // after this point.
        int before = AmbientTestSupport.unityMessageCount();
        // The scene is loaded under id 7 and then reported loaded with the string `"7"`, so a live
        // scene exists to receive the data.
        shim.loadScene(7L, "/scenes/weather");
        shim.onUnitySceneLoadedSuccessfully("7");

        AmbientTestSupport.app().sendBroadcast(new Intent(SupplementalInfoReceiver.ACTION)
                .putExtra(SupplementalInfoReceiver.KEY_MERGED_JSON, "{\"weatherIcon\":\"sun\"}"));
        // Idling the main looper delivers the broadcast to the registered receiver.
        shadowOf(Looper.getMainLooper()).idle();

        // The merged JSON is expected unchanged as the argument of `UpdateData` on `DataObject`.
        assertEquals("{\"weatherIcon\":\"sun\"}", AmbientTestSupport.awaitUnityMessage(before, "DataObject", "UpdateData"));
    }

    /**
     * Sends one thermal event with the given state and idles the main looper, so the receiver has
     * handled the event before the method returns.
     */
    private static void sendThermal(int state) {
        AmbientTestSupport.app().sendBroadcast(new Intent("amazon.intent.action.THERMAL_EVENT")
                .putExtra("amazon.intent.extra.THERMAL_STATE", state));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
