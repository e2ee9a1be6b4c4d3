/*
 * Tests the stock content pipeline against the local server. The collection provider caches the
 * fetched catalogue and serves it again after sign-out. The video cache proxy downloads a URL to a
 * local file. The cache manager compares reported bandwidth use with the remote daily limit, and
 * an over-budget start still offers cached items. The item provider chooses item classes, inflates
 * their views and classifies video URLs. The video cache proxy and the component are released
 * after each test.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport;
import com.amazon.ftv.ambient.ambientphotos.cachemanager.CacheManager;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.animation.StockContentAnimationHelper;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.HttpProxyCacheUtils;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.VideoCache;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.identity.SignInHost;
import stubs.server.BackgroundContentRoutes;
import stubs.server.LocalServer;

/** Stock catalogue cache, video pre-cache through the local proxy, bandwidth budget, item types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StockContentTest {

    @After
    public void tearDown() {
        // The video cache proxy is process-wide, so it is released before the component to give
        // the next test a fresh proxy.
        VideoCache.releaseVideoCache();
        AmbientLibrary.destroyAmbientComponent();
    }

    @Test
    public void catalogue_isServedFromCacheOnceFetched() {
        AmbientComponent component = AmbientTestSupport.createComponent();
        StockContentAmbientCollectionProvider collections =
                new StockContentAmbientCollectionProvider(component.getAmbientContext());
        // The default selection from settings preferences is the one the local server answers with
        // five items.
        ScreensaverCollectionSelection selection = component.getSettingsPreferences().getDefaultCollectionSelection();

        // The first fetch runs while signed in, so the provider receives the service's items and
        // caches them for this selection.
        List<StockContentMediaItem> fetched = collections.getStockContentItems(selection, false).blockingGet();
        // Without sign-in the service refuses; the same selection still gets the cached items.
        SignInHost.signOut(AmbientTestSupport.app());
        // After sign-out the service refuses requests, so this second call can only succeed from
        // the cache filled by the first.
        List<StockContentMediaItem> cached = collections.getStockContentItems(selection, false).blockingGet();

        assertEquals(5, fetched.size());
        assertEquals(fetched, cached);
    }

    @Test
    public void videoPrecache_goesThroughTheLocalProxyCache() throws Exception {
        AmbientTestSupport.createComponent();
        HttpProxyCacheServer proxy = VideoCache.getProxy(AmbientTestSupport.app());
        // The URL names a PNG on the local server's stock path. The proxy caches any HTTP
        // resource, whatever its type.
        String url = LocalServer.baseUrl() + BackgroundContentRoutes.STOCK_CONTENT_PATH + "/media/stock-art-1.png";
        List<Integer> progress = new ArrayList<>();
        // Records each progress percentage the proxy reports, so the test can check that the final
        // report is 100.
        CacheListener listener = (file, cachedUrl, percents, bytes) -> progress.add(percents);

        assertTrue(HttpProxyCacheUtils.preCacheVideoUsingProxy(proxy, listener, url));

        assertTrue(proxy.isCached(url));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        // Once fully cached, the proxy returns a `file:` URL for the local copy instead of a local
        // HTTP address.
        assertTrue(proxy.getProxyUrl(url).startsWith("file:"));
    }

    @Test
    public void cacheManager_stopsPrecachingOverTheDailyBudget() throws Exception {
        AmbientComponent component = AmbientTestSupport.createComponent();
        // Loads the configuration components, so `getDailyBandwidthLimitBytes` returns the remote
        // limit that the cache manager compares against.
        component.getAmbientInitializationHelper().initializeConfigurationComponents(false);
        CacheManager cacheManager = component.getCacheManager();

        // Reports 1024 bytes of use, well under the daily limit, so precaching is still allowed.
        cacheManager.bandwidthListener(1024L);
        assertTrue(cacheManager.hasEnoughBandwidth());

        // Reporting the full daily limit on top of the earlier 1024 bytes puts usage over budget.
        cacheManager.bandwidthListener(component.getRemoteConfigurationUtil().getDailyBandwidthLimitBytes());
        try {
            assertFalse(cacheManager.hasEnoughBandwidth());

            // Starting over the budget, before any item was shown, loops what is in the cache.
            StockContentAmbientItemProvider provider = new StockContentAmbientItemProvider(component.getAmbientContext(),
                    new StockContentAmbientCollectionProvider(component.getAmbientContext()));
            ScreensaverCollectionSelection selection = component.getSettingsPreferences().getDefaultCollectionSelection();
            // A one-element array carries any throwable out of the worker thread, so the test
            // thread can assert that none occurred.
            Throwable[] failure = new Throwable[1];
            // `fetchInitialItems` blocks on I/O, so it runs off the test thread while the main
            // looper is idled every 20 ms. Checking out an item straight after the fetch covers
            // the case where no item has been shown yet.
            Thread start = new Thread(() -> {
                try {
                    provider.fetchInitialItems(selection).blockingAwait();
                    provider.prepItemForCheckout(com.amazon.ftv.screensaver.framework.ScreensaverItemProvider.Direction.FORWARD);
                } catch (Throwable t) {
                    failure[0] = t;
                }
            });
            start.start();
            while (start.isAlive()) {
                AmbientTestSupport.idleMain();
                start.join(20);
            }
            // A null failure means both the blocking fetch and the checkout completed, even though
            // the budget was exhausted.
            assertEquals(null, failure[0]);
            assertTrue(provider.hasItemsAvailable());
        } finally {
            // The usage counters are process-wide.
            cacheManager.resetCacheManager();
        }
        assertTrue(cacheManager.hasEnoughBandwidth());
    }

    @Test
    public void videoAndDynamicArtItems_inflateTheirViews() {
        AmbientComponent component = AmbientTestSupport.createComponent();
        StockContentAmbientCollectionProvider collections =
                new StockContentAmbientCollectionProvider(component.getAmbientContext());
        StockContentAmbientItemProvider provider = new StockContentAmbientItemProvider(component.getAmbientContext(), collections);
        // The selection is assigned to the field directly, without `fetchInitialItems`, so items
        // can be created from a list fetched here.
        provider.collectionSelection = component.getSettingsPreferences().getDefaultCollectionSelection();
        List<StockContentMediaItem> items = collections.getStockContentItems(provider.collectionSelection, false).blockingGet();
        FrameLayout container = new FrameLayout(AmbientTestSupport.app());

        // The server replacement's video and dynamic-art items; their layout holds a LottieAnimationView.
        StockContentAmbientItem video = provider.createStockContentAmbientItem(items.get(3), 3, false);
        StockContentAmbientItem scene = provider.createStockContentAmbientItem(items.get(4), 4, false);

        assertTrue(video instanceof StockContentAmbientVideoItem);
        assertTrue(scene instanceof StockContentDynamicArtAmbientItem);
        for (StockContentAmbientItem item : List.of(video, scene)) {
            assertNotNull(item.onCreateView(LayoutInflater.from(AmbientTestSupport.app()), container)
                    .findViewById(com.amazon.ftv.ambient.ambientphotos.R.id.lottieLoadingDots));
        }
    }

    @Test
    public void captionFadeOut_leavesTheCaptionHidden() {
        FrameLayout caption = new FrameLayout(AmbientTestSupport.app());

        StockContentAnimationHelper.fadeOutCaptionContainer(caption);
        // Advancing the main looper clock by one second runs the fade animation to its end, which
        // sets the caption to `GONE`.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.GONE, caption.getVisibility());
    }

    @Test
    public void isVideoType_readsVendorTypeOrFileExtension() {
        AmbientComponent component = AmbientTestSupport.createComponent();
        StockContentAmbientItemProvider provider = new StockContentAmbientItemProvider(component.getAmbientContext(),
                new StockContentAmbientCollectionProvider(component.getAmbientContext()));

        // The vendor type `VIDEO` marks a video whatever the URL.
        assertTrue(provider.isVideoType("VIDEO", "http://127.0.0.1/media/item"));
        // With type `IMAGE`, the file extension decides. `.MP4` matches despite its case and the
        // trailing query string, and `.mov` matches too.
        assertTrue(provider.isVideoType("IMAGE", "http://127.0.0.1/media/clip.MP4?v=2"));
        assertTrue(provider.isVideoType("IMAGE", "http://127.0.0.1/media/clip.mov"));
        // The path contains `mov` twice, in `remove` and `movie`, but ends in `.png`, so only the
        // extension is matched and not a substring.
        assertFalse(provider.isVideoType("IMAGE", "http://127.0.0.1/remove/movie-poster.png"));
    }
}
