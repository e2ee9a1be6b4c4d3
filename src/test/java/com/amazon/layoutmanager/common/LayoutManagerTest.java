/*
 * Runs the layout manager from the default payload: initialization, then a move, a resize, a
 * presentation error, clearing that error, a removal and a locale change. Each step waits for an
 * update of its request type from the callback that the support class collects. Each step reads
 * the grid again from the update it just received and acts on that composition, so the widget
 * indexes follow the earlier edits. tearDown destroys the layout manager after each test so the
 * next one finds it uninitialized.
 */
package com.amazon.layoutmanager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper;
import com.amazon.layoutmanager.common.model.CompositionState;
import com.amazon.layoutmanager.common.model.GridContainer;
import com.amazon.layoutmanager.common.model.PackingAlgorithm;
import com.amazon.layoutmanager.common.model.ScrollDirection;
import com.amazon.layoutmanager.common.model.Widget;
import com.amazon.layoutmanager.common.model.WidgetError;
import com.amazon.layoutmanager.common.model.WidgetSize;
import com.amazon.layoutmanager.common.model.WidgetState;
import com.amazon.layoutmanager.metrics.minerva.MinervaMetricsProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.AlarmManager;
import android.app.Application;

@RunWith(RobolectricTestRunner.class)
// The layout manager and the device clients are process-wide singletons: a sandbox of its own
// (the extra instrumented name only tells the sandboxes apart) starts this class with fresh ones.
@Config(application = Application.class, instrumentedPackages = {
        "com.amazon.layoutmanager.common.CoreAPI", "com.amazon.layoutmanager.common.model.", "isolated.LayoutManagerTest"})
public class LayoutManagerTest {
    /** The app's default composition with two widgets in its grid. */
    static final String PAYLOAD = "{\"id\":\"AMBIENT\",\"settingsUrl\":\"datastore://AmbientTV/Widgets/widget_settings\","
            + "\"root\":{\"type\":\"GRID\",\"id\":\"root\",\"packingAlgorithm\":\"PACKED_GRID\",\"scrollDirection\":\"HORIZONTAL\","
            + "\"children\":["
            + "{\"type\":\"WIDGET\",\"id\":\"w1\",\"packageUri\":\"package://widgets/weather\",\"size\":\"MEDIUM\","
            + "\"publishingInformation\":{\"locales\":{\"en-US\":{\"WIDGET_M\":{\"name\":\"Weather\",\"iconUri\":\"http://127.0.0.1/weather.png\"}}}},"
            + "\"supportedSizes\":[\"MEDIUM\",\"EXTRA_LARGE\"]},"
            + "{\"type\":\"WIDGET\",\"id\":\"w2\",\"packageUri\":\"package://widgets/news\",\"size\":\"SMALL\",\"supportedSizes\":[\"SMALL\"]}]}}";

    @After
    public void tearDown() throws Exception {
        // @After runs even when a test fails, so a failed test does not leave the layout manager
        // initialized for the next one.
        LayoutCoreTestSupport.finish();
    }

    @Test
    public void initializeGivesCompositionAndLocalRequestsUpdateIt() throws Exception {
        LayoutCoreTestSupport support = LayoutCoreTestSupport.start();

        support.initialize(PAYLOAD);

        // await skips updates of any other request type until an Init update arrives or the wait
        // times out.
        LayoutCoreTestSupport.Update init = support.await(Transaction.RequestType.Init);
        assertEquals("AMBIENT", init.composition.getId());
        assertEquals(CompositionState.Visible, init.composition.getCompositionState());
        // The setup starts the layout manager's metrics and its census alarm.
        assertNotNull(MinervaMetricsProvider.Companion.getInstance(MinervaMetricsHelper.FWP_METRICS_GROUP));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        // The composition's root grid is its child at index 0.
        GridContainer grid = (GridContainer) init.composition.getChildAtIndex(0);
        assertEquals(PackingAlgorithm.PackedGrid, grid.getPackingAlgorithm());
        assertEquals(ScrollDirection.Horizontal, grid.getScrollDirection());
        assertEquals(2, grid.getChildCount());
        Widget first = (Widget) grid.getChildAtIndex(0);
        assertEquals(WidgetSize.Medium, first.getSize());

        // Moving w1 from index 0 to index 1 swaps the two widgets, so w2 ends up at index 0.
        LayoutManager.INSTANCE.moveElement(grid, first, 1);
        LayoutCoreTestSupport.Update moved = support.await(Transaction.RequestType.LocalMove);
        assertTrue(moved.transaction.hasMovedIds());
        assertFalse(moved.transaction.hasDeletedIds());
        grid = (GridContainer) moved.composition.getChildAtIndex(0);
        assertEquals("w2", grid.getChildAtIndex(0).getId());

        // After the move, index 1 holds w1, whose supportedSizes include EXTRA_LARGE; w2 supports
        // only SMALL.
        LayoutManager.INSTANCE.resizeWidget((Widget) grid.getChildAtIndex(1), WidgetSize.ExtraLarge, false);
        grid = (GridContainer) support.await(Transaction.RequestType.LocalUpdate).composition.getChildAtIndex(0);
        assertEquals(WidgetSize.ExtraLarge, ((Widget) grid.getChildAtIndex(1)).getSize());

        // Index 0 is now w2, which the error puts in FailedTransient.
        LayoutManager.INSTANCE.reportPresentationError((Widget) grid.getChildAtIndex(0), WidgetError.InflationError);
        grid = (GridContainer) support.await(Transaction.RequestType.RenderFailed).composition.getChildAtIndex(0);
        assertEquals(WidgetState.FailedTransient, ((Widget) grid.getChildAtIndex(0)).getState());

        // Clearing the error brings w2 back to Created, and this arrives as a LocalUpdate rather
        // than under a request type of its own.
        LayoutManager.INSTANCE.clearWidgetRenderErrors((Widget) grid.getChildAtIndex(0));
        grid = (GridContainer) support.await(Transaction.RequestType.LocalUpdate).composition.getChildAtIndex(0);
        assertEquals(WidgetState.Created, ((Widget) grid.getChildAtIndex(0)).getState());

        // Removing w2 leaves w1 as the grid's only child, and the transaction lists w2 first among
        // its deleted ids.
        LayoutManager.INSTANCE.removeElement(grid.getChildAtIndex(0));
        LayoutCoreTestSupport.Update removed = support.await(Transaction.RequestType.LocalRemove);
        assertEquals("w2", removed.transaction.getDeletedIds().get(0));
        assertEquals(1, ((GridContainer) removed.composition.getChildAtIndex(0)).getChildCount());

        LayoutManager.INSTANCE.onLocaleChange();
        // w1, the only widget left, is among the ids that the locale change's LocalRender update
        // lists as updated.
        assertTrue(support.await(Transaction.RequestType.LocalRender).transaction.getUpdatedIds().contains("w1"));
    }
}
