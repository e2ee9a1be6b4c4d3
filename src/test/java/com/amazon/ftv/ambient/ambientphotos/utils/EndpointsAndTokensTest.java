/*
 * Checks three things against routes registered on a local server. Endpoint configuration starts
 * empty in the settings preferences and is filled by one initializeEndpointCache call. The token
 * provider returns the test token only while an account is signed in. The photos-app state reader
 * reports disabled until a background fetch caches the cloud setting as "ENABLED". setUp points
 * the endpoint system property at the local server before it builds the component. tearDown clears
 * that property and destroys the component, so each test starts from a fresh one.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.clouddrive.cdasdk.DefaultEndpointConfiguration;
import com.amazon.clouddrive.cdasdk.EndpointConfiguration;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport;
import com.amazon.ftv.ambient.ambientphotos.auth.MAPTokenProvider;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.identity.SignInHost;
import stubs.server.LocalServer;
import stubs.server.PhotoRoutes;

/** Endpoint discovery (cached in settings), sign-in tokens and the photos-app-disabled state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EndpointsAndTokensTest {
    /**
     * Rebuilt in setUp for every test; the tests read and drive its settings preferences,
     * endpoints helper and photos-app state reader.
     */
    private AmbientComponent component;

    @Before
    public void setUp() {
        PhotoRoutes.register();
        // Set before the component is built, so anything that reads this property while the
        // component is created already sees the local server address.
        System.setProperty(DefaultEndpointConfiguration.ENDPOINT_SETTING, LocalServer.baseUrl() + "/");
        component = AmbientTestSupport.createComponent();
    }

    @After
    public void tearDown() {
        System.clearProperty(DefaultEndpointConfiguration.ENDPOINT_SETTING);
        // Destroying the component here keeps one test's cached settings and helpers from reaching
        // the next test's createComponent.
        AmbientLibrary.destroyAmbientComponent();
    }

    @Test
    public void endpointCache_discoversAccountEndpointOnce() {
        // Null here shows that creating the component alone caches no endpoint configuration; only
        // the explicit call below fills it.
        assertNull(component.getSettingsPreferences().getEndpointConfiguration());

        component.getEndpointsHelper().initializeEndpointCache();

        EndpointConfiguration cached = component.getSettingsPreferences().getEndpointConfiguration();
        assertNotNull(cached);
        assertTrue(component.getEndpointsHelper().getEndpointConfiguration() != null);
    }

    @Test
    public void accessToken_onlyForSignedInAccount() {
        assertEquals(AmbientTestSupport.TOKEN,
                new MAPTokenProvider().getAccessTokenBlocking(AmbientTestSupport.app()));

        SignInHost.signOut(AmbientTestSupport.app());
        // After signOut the same provider returns null rather than the earlier token.
        assertNull(new MAPTokenProvider().getAccessTokenBlocking(AmbientTestSupport.app()));
    }

    @Test
    public void photosAppDisabledState_disabledUntilCloudSettingArrives() throws Exception {
        PhotosAppStateReader reader = component.getPhotosAppStateReader();

        // Unknown at first: treated as disabled while the cloud setting is fetched in the background.
        assertTrue(reader.isPhotosAppDisabled(AmbientTestSupport.ACCOUNT));

        // Polls up to 100 times with a 50 ms sleep, about five seconds in all, and stops early
        // once the background fetch has stored "ENABLED".
        boolean enabled = false;
        for (int i = 0; i < 100 && !enabled; i++) {
            Thread.sleep(50);
            enabled = "ENABLED".equals(component.getSettingsPreferences().getCachedCloudIsPhotosAppDisabledSetting());
        }
        assertTrue(enabled);
        // Once the cached setting reads ENABLED, the same reader no longer reports the photos app
        // as disabled.
        assertFalse(reader.isPhotosAppDisabled(AmbientTestSupport.ACCOUNT));
    }
}
