/*
 * Covers the ScreensaverItemProvider contract's defaults through ExampleScreensaverItemProvider,
 * and the example provider's items. The first test overrides the single-collection fetch to record
 * what a selection fetch forwards, then checks the base defaults for cadence and reschedule
 * tolerance. The second test checks out items and shows one the way the screensaver does: create
 * the view, add it to a container, then call the will-appear and did-appear callbacks. It then
 * reads ids, time on screen, the caption child view and the fade animation. Finally it checks that
 * disabling the provider emits on its enable observable.
 */
package com.amazon.ftv.screensaver.provider.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider.Direction;
import com.amazon.ftv.screensaver.framework.TestHost;
import com.amazon.ftv.screensaver.framework.glide.Priority;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The provider contracts and the basic provider, used by the ambient library as its fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BasicProviderTest {

    @Test
    public void selectionIsFetchedThroughItsFirstCollection() {
        List<ScreensaverCollection> fetched = new ArrayList<>();
        // Overriding the one-collection overload lets the test record what the selection overload
        // forwards. A null context is enough for the calls made in this test.
        ScreensaverItemProvider provider = new ExampleScreensaverItemProvider(null) {
            @Override
            public Completable fetchInitialItems(ScreensaverCollection collection) {
                fetched.add(collection);
                return Completable.complete();
            }
        };
        ScreensaverCollection first = new BasicScreensaverCollection("Trip", "album-1", ScreensaverCollection.CollectionType.ALBUM);

        // Builds a selection of two albums and waits on the returned Completable with
        // blockingAwait. The fetch has finished by the time the assertions run.
        provider.fetchInitialItems(new BasicScreensaverCollectionSelection(Arrays.asList(first,
                new BasicScreensaverCollection("Pets", "album-2", ScreensaverCollection.CollectionType.ALBUM)), 1, 0L, 0L))
                .blockingAwait();

        // Only the first collection reaches the override; the second album is never fetched.
        assertEquals(Arrays.asList(first), fetched);
        // The base provider throws from getCadenceInterval when no cadence was set, while
        // reschedule tolerance falls back to the shared default constant.
        assertThrows(UnsupportedOperationException.class, provider::getCadenceInterval);
        assertEquals(ScreensaverItemProvider.DEFAULT_RESCHEDULE_TOLERANCE_INTERVAL, provider.getRescheduleToleranceInterval());
    }

    @Test
    public void exampleProviderGivesEndlessCaptionedItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestHost host = new TestHost(activity.getApplication());
        ExampleScreensaverItemProvider provider = new ExampleScreensaverItemProvider(host.screensaverContext);
        List<ScreensaverItemProvider> enabled = new ArrayList<>();
        // Subscribing here, before setEnabled(false) at the end of the test, is what lets the
        // enabled list record that emission.
        Observable<ScreensaverItemProvider> onEnable = provider.getOnEnableObservable();
        onEnable.subscribe(enabled::add);
        // This 5000 ms cadence is what the second item later reports as its time on screen.
        provider.setCadenceInterval(5000);

        // Checked-out items get ids counting up from "0", so the second checkout is "1".
        ScreensaverItem first = provider.checkoutItem(Direction.FORWARD);
        ScreensaverItem second = provider.checkoutItem(Direction.FORWARD);
        FrameLayout container = new FrameLayout(activity);
        // The view must be created and attached to the container before the appear callbacks run,
        // because the caption child view then names this container as its preferred parent.
        View view = second.onCreateView(LayoutInflater.from(activity), container);
        container.addView(view);
        second.onViewWillAppear(Priority.IMMEDIATE);
        second.onViewDidAppear();

        assertEquals("0", first.getId());
        assertEquals("1", second.getId());
        assertEquals(5000, second.getTimeOnScreen());
        assertTrue(provider.hasItemsAvailable());
        ScreensaverItem.ChildView caption = second.getChildViews().get(0);
        assertSame(container, caption.getPreferredParentView());
        TextView title = caption.getView().findViewById(com.amazon.ftv.screensaver.provider.example.R.id.title_text);
        assertFalse(title.getText().toString().isEmpty());
        // The fadeview has an animation set once the item has appeared.
        assertNotNull(view.findViewById(com.amazon.ftv.screensaver.provider.example.R.id.fadeview).getAnimation());
        // Two calls in a row give different answers, first 0 and then 1000, and the test pins that
        // sequence.
        assertEquals(0, second.onViewWillDisappear());
        assertEquals(1000, second.onViewWillDisappear());

        provider.setEnabled(false);
        // Disabling emitted the provider itself exactly once.
        assertEquals(Arrays.asList(provider), enabled);
    }
}
