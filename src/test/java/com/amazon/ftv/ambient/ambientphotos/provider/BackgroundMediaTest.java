/*
 * Tests the background media provider built by the dependency graph. Each test starts the provider
 * on a worker thread while the main looper is pumped, then checks what `getNext` returns. With
 * sign-in, the default selection yields stock items whose views and caption are inflated on
 * display. After sign-out the fetch fails and the provider falls back to the example item. Glide
 * and the cached stock item provider are reset around each test so that no state leaks between
 * them.
 */
package com.amazon.ftv.ambient.ambientphotos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.LayoutTransition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.identity.SignInHost;

/** The background media source: stock content from the saved selection, or the example fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackgroundMediaTest {

    /**
     * StockContent keeps one item provider per process (built from the first context) and Glide one
     * engine: start without either.
     */
    @Before
    public void setUp() throws Exception {
        // Glide keeps one engine per process, so it is torn down before the stock provider is
        // forgotten and the next component builds against a fresh engine.
        com.bumptech.glide.Glide.tearDown();
        AmbientTestSupport.forgetStockContentItemProvider();
    }

    @After
    public void tearDown() {
        // Teardown also releases the component that `createComponent` built, so the next test's
        // `createComponent` starts its graph from scratch.
        com.bumptech.glide.Glide.tearDown();
        AmbientLibrary.destroyAmbientComponent();
    }

    /**
     * Runs `initialize` on its own thread and keeps idling the main looper until that thread ends.
     * Work that `initialize` posts to the main thread can therefore run while the test thread
     * waits. Each 20 ms join bounds how long a single pass goes without idling.
     */
    private static void initializeInBackground(PhotosMediaProvider provider) {
        Thread thread = new Thread(provider::initialize);
        thread.start();
        while (thread.isAlive()) {
            AmbientTestSupport.idleMain();
            try {
                thread.join(20);
            } catch (InterruptedException e) {
                // An interrupt while waiting fails the test instead of leaving the worker thread
                // running unnoticed.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void stockSelection_givesStockMediaWithViews() {
        AmbientComponent component = AmbientTestSupport.createComponent();
        PhotosMediaProvider provider = component.getPhotosMediaProvider();

        // The screensaver starts the provider off the main thread: it blocks on the network.
        initializeInBackground(provider);
        // Called only after `initialize` has returned, so the first stock item is expected to be
        // ready.
        PhotosMedia next = provider.getNext();
        // Lets any view or image work that `getNext` posted to the main thread finish before the
        // assertions run.
        AmbientTestSupport.idleMain();

        assertNotNull(next);
        assertTrue(provider.hasItemsAvailable());
        // The first item of the default selection is expected to be the stock image with node id
        // `stock-landscape-1` from the `FACTORY_IMAGES` provider.
        assertEquals("StockContentAmbientImageItem", next.getScreensaverItemClassName());
        assertEquals("stock-landscape-1", next.getNodeId());
        assertEquals("FACTORY_IMAGES", next.getProviderId());
        // `onDisplay` receives a root that holds a child frame tagged `CAPTION_FRAME` with a
        // layout transition. This is the only layout the test gives it.
        FrameLayout root = new FrameLayout(AmbientTestSupport.app());
        FrameLayout captionFrame = new FrameLayout(AmbientTestSupport.app());
        captionFrame.setTag("CAPTION_FRAME");
        captionFrame.setLayoutTransition(new LayoutTransition());
        root.addView(captionFrame);
        next.onDisplay(root);
        // Idling after display lets content and caption inflation posted to the main thread
        // complete before `getContent` is read.
        AmbientTestSupport.idleMain();
        View content = next.getContent();
        assertNotNull(content);
        assertNotNull(content.findViewById(com.amazon.ftv.ambient.ambientphotos.R.id.image));
        TextView caption = next.getCaption().findViewById(com.amazon.ftv.ambient.ambientphotos.R.id.date_caption_text);
        assertEquals("Mountain lake", caption.getText().toString());
        // After one item has been displayed, both directions are still expected to return an item.
        assertNotNull(provider.getNext());
        assertNotNull(provider.getPrevious());
    }

    @Test
    public void failedFetch_fallsBackToExampleProvider() {
        AmbientComponent component = AmbientTestSupport.createComponent();
        // Signing out before the provider is fetched from the graph makes its stock fetch fail,
        // which drives the fallback path checked below.
        SignInHost.signOut(AmbientTestSupport.app());
        PhotosMediaProvider provider = component.getPhotosMediaProvider();

        initializeInBackground(provider);
        PhotosMedia next = provider.getNext();

        assertNotNull(next);
        assertEquals("ExampleScreensaverItem", next.getScreensaverItemClassName());
    }
}
