/*
 * Covers three pieces around the ambient graph. Glide's bitmap pool takes its size from remote
 * configuration, and AmbientUPLRecorder produces a session report and a device-event log line. The
 * Unity shim sends scene and radar messages to UnityPlayer. The Unity test counts the messages
 * already sent and searches only past that count, so earlier messages cannot satisfy its waits.
 * tearDown resets both Glide and the graph.
 */
package com.amazon.ftv.ambient.ambientphotos.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.unity.UnityShim;
import com.amazon.ftv.ambient.ambientphotos.unity.UnityShimProvider;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GlideMetricsAndUnityTest {

    @After
    public void tearDown() {
        // Glide.get keeps returning one instance until torn down, so without this the next test
        // would reuse this pool.
        Glide.tearDown();
        AmbientLibrary.destroyAmbientComponent();
    }

    @Test
    public void glide_isConfiguredByAmbientGlideModuleFromRemoteConfiguration() {
        AmbientComponent component = AmbientTestSupport.createComponent();
        // Initialized before the first Glide.get so that building Glide can read the configured
        // pool size.
        component.getAmbientInitializationHelper().initializeConfigurationComponents(false);

        long bitmapPool = Glide.get(AmbientTestSupport.app()).getBitmapPool().getMaxSize();

        assertEquals(component.getRemoteConfigurationUtil().getBitmapPoolSizeBytes(), bitmapPool);
    }

    @Test
    public void uplRecorder_reportsSessionAndEmitsDeviceEvents() {
        // The recorder is a shared singleton, so it is reset before this session starts.
        AmbientUPLRecorder.INSTANCE.resetToDefaults();
        // The ingress reason 3 reappears in the report as ingressReason:3; the start time lies 50
        // ms in the past.
        AmbientUPLRecorder.INSTANCE.startRecording(3, true, System.currentTimeMillis() - 50);
        AmbientUPLRecorder.markEvent("background_first_frame", false);
        AmbientUPLRecorder.markEvent("background_first_frame", false);

        String report = AmbientUPLRecorder.INSTANCE.getUPLReport();
        assertTrue(report, report.startsWith("startType:ColdStart"));
        assertTrue(report, report.contains("ingressReason:3") && report.contains("background_first_frame:"));
        boolean emitted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log items may carry a null message, hence the check before startsWith.
            emitted |= item.msg != null && item.msg.startsWith("Ambient#enter_ambient#1#");
        }
        assertTrue(emitted);
    }

    @Test
    public void unityShim_loadsScenesAndForwardsRadarDataOnUnityPlayer() throws Exception {
        AmbientComponent component = AmbientTestSupport.createComponent();
        UnityShimProvider provider = component.getUnityShimProvider();
        UnityShim shim = provider.getInstance();
        assertNotNull(shim);
        // Flushes pending main-thread work from building the shim, so the count below already
        // includes its messages.
        AmbientTestSupport.idleMain();
        int before = AmbientTestSupport.unityMessageCount();

        shim.loadScene(42L, "/scenes/lake");
        // awaitUnityMessage returns null after about five seconds without a match, and the
        // contains calls then throw.
        String loaded = AmbientTestSupport.awaitUnityMessage(before, "UnityShim", "LoadScene");
        assertTrue(loaded, loaded.contains("42") && loaded.contains("/scenes/lake"));

        // Unity's callbacks once the scene runs.
        shim.onUnitySceneLoadedSuccessfully("42");
        assertFalse(provider.isRunningRadarEnabledScene());
        shim.onRadarEnabledSceneStarted("42");
        assertTrue(provider.isRunningRadarEnabledScene());
        provider.updateRadarData("{\"presence\":1}");
        assertEquals("{\"presence\":1}", AmbientTestSupport.awaitUnityMessage(before, "RadarData", "UpdateData"));

        provider.unload();
        assertFalse(provider.isRunningRadarEnabledScene());
        assertNotNull(AmbientTestSupport.awaitUnityMessage(before, "UnityShim", "UnloadCurrentScene"));
    }
}
