/*
 * Builds the ambient graph, initializes its configuration components and checks the default flags.
 * It then writes a synced config file that turns off dynamic and interactive art, and checks that
 * both feature checkers follow it after a sync. The order matters: the defaults are read before
 * the file exists, and the sync runs only after the file is written.
 */
package com.amazon.ftv.ambient.ambientphotos.featurecheckers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Remote configuration defaults, a synced change reaching the feature checkers, experiments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeatureFlagsTest {

    @After
    public void tearDown() {
        // Destroys the graph so no later test inherits it.
        AmbientLibrary.destroyAmbientComponent();
    }

    @Test
    public void defaultsThenSyncedRemoteConfiguration_driveFeatureCheckers() throws Exception {
        AmbientComponent component = AmbientTestSupport.createComponent();

        component.getAmbientInitializationHelper().initializeConfigurationComponents(true);

        assertTrue(component.getRemoteConfigurationUtil().isInitialized());
        // The default disk cache size is pinned to this exact byte count.
        assertEquals(943718400L, component.getRemoteConfigurationUtil().getVideoDiskCacheSizeBytes());
        assertTrue(component.getDynamicArtFeatureChecker().isEnabled());
        assertTrue(component.getInteractiveArtFeatureChecker().isEnabled());
        // Sponsored content and AI art are off by default; the synced file below does not set
        // them.
        assertFalse(component.getSponsoredContentFeatureChecker().isEnabled());
        assertFalse(component.getAIArtFeatureChecker().isEnabled());

        // The remote-configuration stand-in serves this file for the debug background-control config.
        File syncFile = new File(AmbientTestSupport.app().getFilesDir(),
                "remote_configuration/DEBUG_CONFIG_ID_PLACEHOLDER.json");
        // Files.write needs the remote_configuration folder to exist; the result of mkdirs is
        // ignored because the folder may already be there.
        syncFile.getParentFile().mkdirs();
        Files.write(syncFile.toPath(),
                "{\"version\":1,\"isDynamicArtEnabled\":false,\"isIAEnabled\":false}".getBytes(StandardCharsets.UTF_8));
        // A new device's first sync is due: the stored default is marked as the default.
        component.getAmbientInitializationHelper().syncArcusConfigurations(true);

        // Both checkers now read the synced values instead of the defaults asserted above.
        assertFalse(component.getDynamicArtFeatureChecker().isEnabled());
        assertFalse(component.getInteractiveArtFeatureChecker().isEnabled());
    }
}
