/*
 * Runs the layout manager without WidgetController. LayoutManagerTestAccess.start returns a
 * support object that is initialized, then the test waits for its Init transaction. A
 * CompositionUpdateRequest inserts one widget that has no document, and the test takes it from the
 * resulting composition. It wraps the widget in a WidgetRenderable, inflates it, and checks that
 * the first child shows "Loading". tearDown finishes the layout manager after each test.
 */
package com.amazon.tv.ftvambient.widgets.renderable

import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.directive.DirectiveIntent
import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.amazon.layoutmanager.common.LayoutManagerTestAccess
import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.model.Container
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.layoutmanager.common.receiver.WidgetLayoutReceiver
import com.amazon.tv.ftvambient.widgets.csm.WidgetSimController
import com.amazon.tv.ftvambient.widgets.service.PresentationServiceClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// The layout manager and the device clients are process-wide singletons: a sandbox of its own
// (the extra instrumented name only tells the sandboxes apart) starts this class with fresh ones.
@Config(
    application = Application::class,
    instrumentedPackages = [
        "com.amazon.layoutmanager.common.CoreAPI", "com.amazon.layoutmanager.common.model.",
        "isolated.WidgetRenderableDocumentTest"]
)
class WidgetRenderableDocumentTest {

    @After
    fun tearDown() {
        LayoutManagerTestAccess.finish()
    }

    /** A widget still loading (here one the service shows at once) is shown with the app's loading document. */
    @Test
    fun loadingWidgetIsShownWithTheLoadingDocument() {
        val app = RuntimeEnvironment.getApplication()
        val support = LayoutManagerTestAccess.start()
        support.initialize()
        // The composition is sent only after Init completes, so the update applies to an
        // initialized manager.
        support.await(Transaction.RequestType.Init)
        // Unlike a full widget item, this one has no document, widgetId, clientId or
        // presentationUri.
        val item = """{"type":"WIDGET","id":"w3","state":"VISIBLE","packageUri":"package://widgets/clock","size":"EXTRA_SMALL","supportedSizes":["EXTRA_SMALL"]}"""
        WidgetLayoutReceiver().onReceive(app, DirectiveIntent.toIntent(Directive.Builder()
            .setNamespace("Alexa.Presentation.Composition").setName("CompositionUpdateRequest").setInstance("AMBIENT")
            .setPayload("""{"compositionId":"AMBIENT","revision":"r1","token":"t1","operations":[{"type":"INSERT_RANGE","id":"root","index":0,"items":[$item]}]}""").build()))
        // The composition's first child is a container whose first child is the widget; either
        // cast fails if the tree has another shape.
        val widget = (support.awaitComposition(Transaction.RequestType.CompositionUpdateRequest)
            .getChildAtIndex(0) as Container).getChildAtIndex(0) as Widget

        val renderable = WidgetRenderable(widget, PresentationServiceClient(app), WidgetSize.ExtraSmall,
            WidgetSimController(app), app, emptyList(), null, null)
        val view = renderable.inflate(app, FrameLayout(app), true)

        // The loading document's first child is a TextView reading "Loading".
        assertEquals("Loading", (view.getChildAt(0) as TextView).text.toString())
    }
}
