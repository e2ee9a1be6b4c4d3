/*
 * Exercises the user photos provider through the cloud-drive SDK against a local photo server.
 * Each test first points the SDK endpoint system property at LocalServer, then builds a CDClient
 * with a fixed token. It gets a provider from UserPhotos or by constructing one after
 * UserPhotos.init, fetches a selection and checks out items. The tests cover four-photo album
 * paging with wrap-around, the resume point stored in shared preferences and read on the next
 * start, the shuffle refetch, the album list for settings, and smart-cropped and collage items
 * with captions. The endpoint property must be set before the client is created.
 */
package com.amazon.ftv.screensaver.provider.usercontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.amazon.ftv.screensaver.framework.glide.Priority;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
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
    public void albumPhotosArePagedInOrderAndWrapAround() throws InterruptedException {
        // Set before createClient so the new client is built against the local server.
        System.setProperty(DefaultEndpointConfiguration.ENDPOINT_SETTING, LocalServer.baseUrl() + "/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        TestHost host = new TestHost(app);
        // The token provider ignores its context and always returns the same string.
        TokenProvider tokenProvider = context -> "token";
        CDClient client = CDClientFactory.createClient(
                new ClientConfig.Builder(app, tokenProvider, "test-agent", "amzn1.application.test", "Test").build());
        ScreensaverCollectionSelection selection = new BasicScreensaverCollectionSelection(Collections.singletonList(
                new BasicScreensaverCollection("Summer", "summer", ScreensaverCollection.CollectionType.ALBUM)),
                1, 0L, 0L);
        host.selection = selection;

        ScreensaverItemProvider provider = UserPhotos.getItemProvider(host.screensaverContext, client, tokenProvider,
                overlay -> true, id -> new SamplingRateController(1.0));
        // The casts to resumable and to UserContentScreensaverItemProvider below depend on these
        // interfaces.
        assertTrue(provider instanceof ResumableScreensaverItemProvider);
        assertTrue(provider instanceof ResettableScreensaverItemProvider);
        provider.setCadenceInterval(10000);
        // The "Summer" album holds four photos, so the item count is 4.
        provider.fetchInitialItems(selection).blockingAwait();

        assertTrue(provider.hasItemsAvailable());
        assertEquals(Integer.valueOf(4), provider.getItemCount());
        List<String> positions = new ArrayList<>();
        // Five forward checkouts, each prepared first, give ids "0" to "3" and then wrap back to
        // "0".
        for (int i = 0; i < 5; i++) {
            provider.prepItemForCheckout(Direction.FORWARD);
            positions.add(provider.checkoutItem(Direction.FORWARD).getId());
        }
        assertEquals(java.util.Arrays.asList("0", "1", "2", "3", "0"), positions);
        ResumableScreensaverItemProvider resumable = (ResumableScreensaverItemProvider) provider;
        resumable.setContinuousPlaybackEnabled(true);
        // With continuous playback on, setResumePoint stores the node id of the current item under
        // KEY_NODE_ID in the playback settings preferences. The test expects an id starting with
        // "node-".
        resumable.setResumePoint();
        String resumeNode = app.getSharedPreferences(UserContentScreensaverItemProvider.PLAYBACK_SETTINGS_PREFS_ID, 0)
                .getString(UserContentScreensaverItemProvider.KEY_NODE_ID, null);
        assertTrue(String.valueOf(resumeNode), resumeNode != null && resumeNode.startsWith("node-"));

        FrameLayout container = new FrameLayout(activity);
        // A backward checkout gives a legacy single item; the cast relies on that.
        UserContentScreensaverLegacySingleItem item =
                (UserContentScreensaverLegacySingleItem) provider.checkoutItem(Direction.BACKWARDS);
        assertNotNull(item.onCreateView(LayoutInflater.from(activity), container));
        // The photo loads through the app's Glide registry (the user photo module) from the thumbnail service.
        Thread preparer = new Thread(item::prepareResourcesOnCurrentThread);
        preparer.start();
        while (preparer.isAlive()) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            preparer.join(20);
        }
        assertTrue(item.isReady());

        // Collages of smart-cropped photos, as the ambient library enables them.
        app.getSharedPreferences(UserContentScreensaverItemProvider.PLAYBACK_SETTINGS_PREFS_ID, 0).edit().clear().commit();
        resumable.setContinuousPlaybackEnabled(false);
        UserContentScreensaverItemProvider userProvider = (UserContentScreensaverItemProvider) provider;
        // These switches are set before the refetch, so the items built for the recent-photos
        // selection are collages.
        userProvider.setCompositePhotosWeblabEnabled(true);
        userProvider.setCollagesWeblabEnabled(true);
        userProvider.updateSmartCaptionState(true);
        provider.fetchInitialItems(new BasicScreensaverCollectionSelection(Collections.singletonList(
                new BasicScreensaverCollection("Recent photos", "500MOSTRECENT", ScreensaverCollection.CollectionType.RECENT_YOURS)),
                1, 0L, 0L)).blockingAwait();
        // The new selection's first item comes first; nothing prepared from the album is left.
        ScreensaverItem collage = provider.checkoutItem(Direction.FORWARD);
        // The class name is the failure message, showing which item type came back instead.
        assertTrue(collage.getClass().getName(), collage instanceof UserContentScreensaverSmartCroppingCollageItem);
        FrameLayout collageContainer = new FrameLayout(activity);
        FrameLayout captionFrame = new FrameLayout(activity);
        // A child tagged "CAPTION_FRAME" is added to the container before onCreateView, as
        // showWithCaption does.
        captionFrame.setTag("CAPTION_FRAME");
        collageContainer.addView(captionFrame);
        assertTrue(collage.onCreateView(LayoutInflater.from(activity), collageContainer)
                .findViewById(R.id.image_wrapper) instanceof CompositePhotosViewGroup);
    }

    @Test
    public void albumsAreListedForTheSettingsScreen() {
        System.setProperty(DefaultEndpointConfiguration.ENDPOINT_SETTING, LocalServer.baseUrl() + "/");
        Application app = Robolectric.buildActivity(Activity.class).setup().get().getApplication();
        TestHost host = new TestHost(app);
        TokenProvider tokenProvider = context -> "token";
        CDClient client = CDClientFactory.createClient(
                new ClientConfig.Builder(app, tokenProvider, "test-agent", "amzn1.application.test", "Test").build());

        // The request says user content is available and passes an empty selection, the empty
        // provider token and a limit of 10 collections.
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
            // Each collection is rendered as name/id/type, e.g. "Summer/summer/ALBUM", which the
            // assertion looks for.
            names.add(collection.getName() + "/" + collection.getId() + "/" + collection.getType());
        }
        assertTrue(names.toString(), names.contains("Summer/summer/ALBUM"));
    }

    @Test
    public void playbackResumesAtThePhotoOnScreenAndShuffleRefetchesTheAlbum() throws Exception {
        Application app = Robolectric.buildActivity(Activity.class).setup().get().getApplication();
        TestHost host = new TestHost(app);
        ScreensaverCollectionSelection summer = summerSelection();
        // The first start loads the resume point before fetching. It checks out "0" and then "1",
        // storing a resume point after each, so the last stored point is item "1".
        UserContentScreensaverItemProvider first = startProvider(host, app);
        first.setContinuousPlaybackEnabled(true);
        first.loadResumePoint();
        first.fetchInitialItems(summer).blockingAwait();
        assertEquals("0", first.checkoutItem(Direction.FORWARD).getId());
        first.setResumePoint();
        assertEquals("1", first.checkoutItem(Direction.FORWARD).getId());
        first.setResumePoint();

        // The next start of the screensaver goes on from the photo that was on screen.
        UserContentScreensaverItemProvider next = startProvider(host, app);
        next.setContinuousPlaybackEnabled(true);
        next.loadResumePoint();
        next.fetchInitialItems(summer).blockingAwait();
        assertEquals("1", next.checkoutItem(Direction.FORWARD).getId());

        // Switching shuffle on fetches the album again in random order.
        next.setIsShuffled(true);
        for (int i = 0; i < 400 && !next.hasItemsAvailable(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(next.getSearchConfiguration().isShuffleEnabled());
        // Comparing as sets ignores the shuffled order and checks that all four album photos came
        // back.
        assertEquals(new HashSet<>(Arrays.asList("node-beach", "node-desert", "node-tower", "node-lamp")),
                next.createNodeIdPositionMap().keySet());
    }

    @Test
    public void smartCroppedPhotosAndCollagesShowTheirCaptions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestHost host = new TestHost(activity.getApplication());
        // As the ambient library switches them on.
        UserContentScreensaverItemProvider provider = startProvider(host, activity.getApplication());
        // All four switches are on before the fetch, which is when the album's photos are grouped
        // into items.
        provider.updateSmartCaptionState(true);
        provider.setSingleSmartCroppingWeblabEnabled(true);
        provider.setCompositePhotosWeblabEnabled(true);
        provider.setCollagesWeblabEnabled(true);
        provider.fetchInitialItems(summerSelection()).blockingAwait();

        // The album's first three photos make a collage; the fourth stands alone, smart-cropped.
        assertEquals(Integer.valueOf(2), provider.getItemCount());
        ScreensaverItem collage = provider.checkoutItem(Direction.FORWARD);
        ScreensaverItem single = provider.checkoutItem(Direction.FORWARD);
        assertTrue(collage instanceof UserContentScreensaverSmartCroppingCollageItem);
        assertTrue(single instanceof UserContentScreensaverSmartCroppingItem);

        // The collage and the single item fill the two caption fields differently. The collage has
        // the collection name in date_caption_text, while the single item has it in
        // collection_caption_text and its date in the other field.
        View collageCaption = showWithCaption(activity, collage);
        assertEquals("Summer", text(collageCaption, R.id.date_caption_text));
        assertEquals("2021", text(collageCaption, R.id.collection_caption_text));
        View singleCaption = showWithCaption(activity, single);
        assertEquals(View.VISIBLE, singleCaption.getVisibility());
        assertEquals("Summer", text(singleCaption, R.id.collection_caption_text));
        assertEquals("January 1, 2022", text(singleCaption, R.id.date_caption_text));
    }

    /**
     * The one-album "Summer" selection that several tests fetch.
     */
    private static ScreensaverCollectionSelection summerSelection() {
        return new BasicScreensaverCollectionSelection(Collections.singletonList(
                new BasicScreensaverCollection("Summer", "summer", ScreensaverCollection.CollectionType.ALBUM)),
                1, 0L, 0L);
    }

    /**
     * The provider as UserPhotos.getItemProvider builds it; that method keeps one per process, so
     * each new one here stands for a new start of the program.
     */
    private static UserContentScreensaverItemProvider startProvider(TestHost host, Application app) {
        // Set again here because each start creates a new client, which reads the endpoint when it
        // is built.
        System.setProperty(DefaultEndpointConfiguration.ENDPOINT_SETTING, LocalServer.baseUrl() + "/");
        TokenProvider tokenProvider = context -> "token";
        // UserPhotos.init receives the client and token provider before the provider is
        // constructed directly, which gives a new provider on every call.
        UserPhotos.init(host.screensaverContext, CDClientFactory.createClient(
                new ClientConfig.Builder(app, tokenProvider, "test-agent", "amzn1.application.test", "Test").build()),
                tokenProvider);
        return new UserContentScreensaverItemProvider(host.screensaverContext, overlay -> true,
                id -> new SamplingRateController(1.0));
    }

    /** Puts the item on screen the way the screensaver does and returns its caption view. */
    private static View showWithCaption(Activity activity, ScreensaverItem item) {
        // The item is expected to place its caption in the frame tagged "CAPTION_FRAME", so that
        // frame is added before the item's view. After onViewWillAppear, the first child view is
        // returned as the caption.
        FrameLayout container = new FrameLayout(activity);
        FrameLayout captionFrame = new FrameLayout(activity);
        captionFrame.setTag("CAPTION_FRAME");
        container.addView(captionFrame);
        container.addView(item.onCreateView(LayoutInflater.from(activity), container));
        item.onViewWillAppear(Priority.NORMAL);
        return item.getChildViews().get(0).getView();
    }

    private static String text(View caption, int id) {
        // Assumes the id names a TextView inside the caption view and returns its current text.
        return ((TextView) caption.findViewById(id)).getText().toString();
    }
}
