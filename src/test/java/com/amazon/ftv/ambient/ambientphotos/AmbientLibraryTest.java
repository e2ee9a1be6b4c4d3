/*
 * Checks that AmbientLibrary builds its component graph once and then keeps it. After the shared
 * setup builds it, a second create with a different client context returns the same instance, and
 * its build type stays debug. The cached settings object is shared and keeps a written value, and
 * each other service resolves. tearDown destroys the graph so the next test builds it anew.
 */
package com.amazon.ftv.ambient.ambientphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AmbientLibraryTest {

    @After
    public void tearDown() {
        AmbientLibrary.destroyAmbientComponent();
    }

    @Test
    public void createAmbientComponent_buildsWorkingGraphOnce() {
        AmbientComponent component = AmbientTestSupport.createComponent();

        assertSame(component, AmbientLibrary.getAmbientComponent());
        // The release context passed here is ignored, as the debug build type checked below shows.
        assertSame(component, AmbientLibrary.createAmbientComponent(
                new AmbientLibrary.ClientContext(8, "8.0", "release"), AmbientTestSupport.app()));
        assertSame(AmbientTestSupport.app(), component.getAppContext());
        assertEquals("debug", component.getAmbientContext().getClientContext().getAppBuildType());
        assertEquals(AmbientTestSupport.ACCOUNT, component.getAmbientContext().getAccountId());
        // Cached singletons are shared, and the settings round-trip through SharedPreferences.
        assertSame(component.getSettingsPreferences(), component.getSettingsPreferences());
        // The written stage is read back through a second lookup, which returns the same settings
        // object.
        component.getSettingsPreferences().setDeviceStage("beta");
        assertEquals("beta", component.getSettingsPreferences().getDeviceStage());
        assertNotNull(component.getCDClient());
        assertNotNull(component.getUSSSyncHelper());
        assertNotNull(component.getAmbientFeatureCheckersHelper());
        assertNotNull(component.getUnityShimProvider());
        assertNotNull(component.getMetrics());
    }
}
