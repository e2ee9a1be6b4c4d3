/*
 * Checks that a composition update directive arriving by broadcast before the layout manager
 * starts is stored in WidgetDirectiveCache and replayed on initialization, and that one arriving
 * afterwards is applied to the live composition. removeDirective builds each directive intent, the
 * receiver is driven directly through onReceive, and the support object from
 * LayoutManagerTestAccess waits for the resulting CompositionUpdateRequest transactions.
 */
package com.amazon.layoutmanager.common.csm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.app.Application;
import android.content.Intent;

import com.amazon.layoutmanager.common.LayoutManager;
import com.amazon.layoutmanager.common.LayoutManagerTestAccess;
import com.amazon.layoutmanager.common.Transaction;
import com.amazon.layoutmanager.common.model.Container;
import com.amazon.layoutmanager.common.receiver.WidgetLayoutReceiver;
import com.amazon.layoutmanager.common.storage.WidgetDirectiveCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The layout manager and the device clients are process-wide singletons: a sandbox of its own
// (the extra instrumented name only tells the sandboxes apart) starts this class with fresh ones.
@Config(application = Application.class, instrumentedPackages = {
        "com.amazon.layoutmanager.common.CoreAPI", "com.amazon.layoutmanager.common.model.", "isolated.WidgetDirectiveTest"})
public class WidgetDirectiveTest {

    // Finishes the layout manager the test started, whatever the test's outcome.
    @After
    public void tearDown() throws Exception {
        LayoutManagerTestAccess.finish();
    }

    // Builds a directive intent whose JSON payload removes one child at index 0 of the node with
    // id root in the AMBIENT composition; revision r1 gives token t-r1, so each call is told apart
    // by its revision.
    private static Intent removeDirective(String revision) {
        String payload = "{\"compositionId\":\"AMBIENT\",\"revision\":\"" + revision + "\",\"token\":\"t-" + revision + "\","
                + "\"operations\":[{\"type\":\"REMOVE_RANGE\",\"id\":\"root\",\"index\":0,\"count\":1}]}";
        return DirectiveIntent.toIntent(new Directive.Builder().setNamespace("Alexa.Presentation.Composition")
                .setName("CompositionUpdateRequest").setPayload(payload).setInstance("AMBIENT").build());
    }

    @Test
    public void broadcastDirectiveIsCachedBeforeInitAndAppliedAfter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WidgetLayoutReceiver receiver = new WidgetLayoutReceiver();

        // Sent before start(): the assertion requires the receiver to have kept the directive in
        // the cache.
        receiver.onReceive(app, removeDirective("r1"));
        assertFalse(WidgetDirectiveCache.getInstance().isEmpty(app));

        LayoutManagerTestAccess support = LayoutManagerTestAccess.start();
        support.initialize();
        // Initialization must replay the cached r1 directive as a CompositionUpdateRequest whose
        // first deleted id is w1, and that replay must empty the cache.
        Transaction replayed = support.await(Transaction.RequestType.CompositionUpdateRequest);
        assertEquals("w1", replayed.getDeletedIds().get(0));
        assertTrue(WidgetDirectiveCache.getInstance().isEmpty(app));

        // With the manager running, a second removal at index 0 must leave the root with no
        // children and set the composition revision to r2.
        receiver.onReceive(app, removeDirective("r2"));
        Container root = (Container) support.awaitComposition(Transaction.RequestType.CompositionUpdateRequest)
                .getChildAtIndex(0);
        assertEquals(0, root.getChildCount());
        assertEquals("r2", support.lastComposition().getRevision());
    }
}
