package com.amazon.ftv.screensaver.provider.usercontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.CDClientFactory;
import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.DefaultEndpointConfiguration;
import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ResettableScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ResumableScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionProviderToken;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionResult;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionsRequest;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider.Direction;
import com.amazon.ftv.screensaver.framework.TestHost;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.LocalServer;

/** The user photos provider over the cloud-drive SDK and the photo server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserPhotosTest {

    @Test
    public void albumPhotosArePagedInOrderAndWrapAround() {
        System.setProperty(DefaultEndpointConfiguration.ENDPOINT_SETTING, LocalServer.baseUrl() + "/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        TestHost host = new TestHost(app);
        TokenProvider tokenProvider = context -> "token";
        CDClient client = CDClientFactory.createClient(
                new ClientConfig.Builder(app, tokenProvider, "test-agent", "amzn1.application.test", "Test").build());
        ScreensaverCollectionSelection selection = new BasicScreensaverCollectionSelection(Collections.singletonList(
                new BasicScreensaverCollection("Summer", "summer", ScreensaverCollection.CollectionType.ALBUM)),
                1, 0L, 0L);
        host.selection = selection;

        ScreensaverItemProvider provider = UserPhotos.getItemProvider(host.screensaverContext, client, tokenProvider,
                overlay -> true, id -> new SamplingRateController(1.0));
        assertTrue(provider instanceof ResumableScreensaverItemProvider);
        assertTrue(provider instanceof ResettableScreensaverItemProvider);
        provider.setCadenceInterval(10000);
        provider.fetchInitialItems(selection).blockingAwait();

        assertTrue(provider.hasItemsAvailable());
        assertEquals(Integer.valueOf(4), provider.getItemCount());
        List<String> positions = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            provider.prepItemForCheckout(Direction.FORWARD);
            positions.add(provider.checkoutItem(Direction.FORWARD).getId());
        }
        assertEquals(java.util.Arrays.asList("0", "1", "2", "3", "0"), positions);

        FrameLayout container = new FrameLayout(activity);
        ScreensaverItem item = provider.checkoutItem(Direction.BACKWARDS);
        assertNotNull(item.onCreateView(LayoutInflater.from(activity), container));
    }

    @Test
    public void albumsAreListedForTheSettingsScreen() {
        System.setProperty(DefaultEndpointConfiguration.ENDPOINT_SETTING, LocalServer.baseUrl() + "/");
        Application app = Robolectric.buildActivity(Activity.class).setup().get().getApplication();
        TestHost host = new TestHost(app);
        TokenProvider tokenProvider = context -> "token";
        CDClient client = CDClientFactory.createClient(
                new ClientConfig.Builder(app, tokenProvider, "test-agent", "amzn1.application.test", "Test").build());

        ScreensaverCollectionResult result = UserPhotos.getCollectionProvider(host.screensaverContext, client,
                tokenProvider, id -> new SamplingRateController(1.0)).fetchScreensaverCollections(
                ScreensaverCollectionsRequest.builder()
                        .isUserContentAvailable(true)
                        .screensaverCollectionSelection(new BasicScreensaverCollectionSelection(
                                Collections.emptyList(), 1, 0L, 0L))
                        .screensaverCollectionProviderToken(ScreensaverCollectionProviderToken.EMPTY)
                        .limit(10)
                        .build());

        List<String> names = new ArrayList<>();
        for (ScreensaverCollection collection : result.getCollections()) {
            names.add(collection.getName() + "/" + collection.getId() + "/" + collection.getType());
        }
        assertTrue(names.toString(), names.contains("Summer/summer/ALBUM"));
    }
}
