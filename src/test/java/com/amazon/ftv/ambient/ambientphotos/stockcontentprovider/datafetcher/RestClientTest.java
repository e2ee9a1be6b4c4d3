/*
 * Tests the background content REST client against the local server. It covers paging through
 * stock items, fetching selected items by content id, and the background settings round trip. It
 * also covers saving personalised collections, and the empty or `FALSE` results the client returns
 * when the user is signed out. The setup builds a fresh component and client before each test, and
 * teardown destroys the component.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.identity.SignInHost;

/** The background content service client against the local server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RestClientTest {
    /**
     * Both fields are rebuilt in `setUp`, so every test starts with a client bound to a new
     * component.
     */
    private AmbientComponent component;
    private RestClient restClient;

    @Before
    public void setUp() {
        component = AmbientTestSupport.createComponent();
        restClient = new RestClient(component.getAmbientContext());
    }

    @After
    public void tearDown() {
        AmbientLibrary.destroyAmbientComponent();
    }

    @Test
    public void getStockContentItems_followsPagesAndPrefersContentIds() {
        // With a last argument of 2, the call still returns all five items of the default
        // collection, in service order. The test name ties this to following pages.
        List<StockContentMediaItem> items = restClient.getStockContentItems(
                Collections.singletonList("amazonCollection-default"), Collections.emptyList(), false, 2L);

        List<String> ids = new ArrayList<>();
        for (StockContentMediaItem item : items) {
            ids.add(item.getContentItemId());
            // Every item URL must point at the local server, so later image loads stay within the
            // test process.
            assertTrue(item.getUrl(), item.getUrl().startsWith("http://127.0.0.1:"));
        }
        assertEquals(List.of("stock-landscape-1", "stock-landscape-2", "stock-landscape-3", "stock-video-1", "stock-dynamic-1"), ids);
        assertEquals("Mountain lake", items.get(0).getCaptionTitle());

        // With one content id and the flag set, only that item comes back, even though the
        // collection holds more.
        List<StockContentMediaItem> single = restClient.getStockContentItems(
                Collections.singletonList("amazonCollection-default"), List.of("stock-art-2"), true, 10L);
        assertEquals(1, single.size());
        assertEquals("stock-art-2", single.get(0).getContentItemId());
    }

    @Test
    public void backgroundSettings_roundTripAndPersonalizedCollections() {
        BackgroundContentSetting setting = new BackgroundContentSetting(
                List.of(new BackgroundContent(List.of("amazonCollection-art"), "COLLECTION", null)), "FACTORY_IMAGES");

        // An account with nothing stored yields an empty list, not null.
        assertTrue(restClient.getBackgroundSettings("rest-client-account").isEmpty());
        assertTrue(restClient.putBackgroundSettings("rest-client-account", List.of(setting)));
        // The returned setting must equal the one that was put. This relies on the setting's own
        // equality across a JSON round trip.
        assertEquals(List.of(setting), restClient.getBackgroundSettings("rest-client-account"));

        // Saving one personalised collection returns a list with one entry.
        List<String> saved = restClient.savePersonalizedCollections(List.of(new PersonalizedCollection(
                new LocalizedMetadata("en-US", "Living room", null), List.of("stock-art-1"))));
        assertEquals(1, saved.size());
    }

    @Test
    public void requestsWithoutSignIn_failQuietly() {
        SignInHost.signOut(AmbientTestSupport.app());

        assertTrue(restClient.getStockContentItems(
                Collections.singletonList("amazonCollection-default"), Collections.emptyList(), false, 2L).isEmpty());
        // A signed-out put reports `Boolean.FALSE` instead of throwing.
        assertEquals(Boolean.FALSE, restClient.putBackgroundSettings("device-account-1", Collections.emptyList()));
    }
}
