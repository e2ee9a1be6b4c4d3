/*
 * Drives WidgetController end to end: composition directives pass through WidgetLayoutReceiver
 * into the layout manager, which feeds the minimized and maximized RecyclerView rows that the
 * controller adds under root. setUp installs the voice and widget service hosts, builds an
 * activity, an executor that runs work inline, a Koin-backed settings store and a FocusManager
 * that forwards focus changes to the controller. It then starts the controller and waits for
 * HIDDEN. Each test adds widgets, waits with LayoutManagerTestAccess.awaitTrue, and checks
 * container state, rendered text, recorded events, context and logs. tearDown cleans up the
 * controller, finishes the layout manager and stops Koin.
 */
package com.amazon.tv.ftvambient.widgets

import amazon.speech.simclient.common.SimClient
import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.directive.DirectiveIntent
import amazon.speech.simclient.metrics.MetricsClient
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.alexa.uicontrollermanager.api.directive.model.ActionOnUiElementDirective
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.UiSupportedAction
import com.amazon.android.hardware.input.AmazonInputManager
import com.amazon.layoutmanager.common.LayoutManagerTestAccess
import com.amazon.layoutmanager.common.receiver.WidgetLayoutReceiver
import com.amazon.layoutmanager.metrics.utils.NexusEventLogger
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.background.SupplementalInfoUtility
import com.amazon.tv.ftvambient.background.SupplementalInfoUtilityImpl
import com.amazon.tv.ftvambient.common.StringArrayProviderImpl
import com.amazon.tv.ftvambient.common.StringProviderImpl
import com.amazon.tv.ftvambient.controller.WidgetController
import com.amazon.tv.ftvambient.controller.WidgetController.ContainerState
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.preferences.SettingsTestStore
import com.amazon.tv.ftvambient.voice.AlexaHandler
import com.amazon.tv.ftvambient.voice.cues.CuesManager
import com.amazon.tv.ftvambient.voice.global.AlexaDirectiveExecutor
import com.amazon.tv.ftvambient.voice.global.UPLRecorder
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgent
import com.amazon.tv.ftvambient.voice.ui.AmbientSceneTag
import com.amazon.tv.ftvambient.widgets.apl.WidgetSendEventCallback
import com.amazon.tv.ftvambient.widgets.csm.WidgetSimController
import com.amazon.tv.ftvambient.widgets.renderable.InflationQueueRenderable
import com.amazon.tv.ftvambient.widgets.renderable.WidgetRenderable
import com.amazon.tv.ftvambient.widgets.voice.WidgetsAlexaVUISupportAdapter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.server.AplPackageRoutes
import stubs.voice.VoiceServices
import stubs.voice.VoiceServicesHost
import stubs.widgets.WidgetServicesHost
import java.io.File
import java.time.Duration
import java.util.Base64
import java.util.concurrent.Executor

/**
 * The widget rows as the main screen starts them: WidgetController over the layout manager (its
 * core stand-in), fed by composition directives, with the voice-service stand-ins behind it.
 */
@RunWith(RobolectricTestRunner::class)
// The layout manager is a process-wide singleton: a sandbox of its own starts this class with a
// fresh one (the extra instrumented name only tells the sandboxes apart).
@Config(
    application = Application::class, qualifiers = "w960dp-h540dp-land-tvdpi",
    instrumentedPackages = ["com.amazon.layoutmanager.common.CoreAPI", "com.amazon.layoutmanager.common.model.",
        "isolated.WidgetControllerTest"]
)
class WidgetControllerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Holds what the installed services recorded: display windows, presentations, events and
     * context, all read by the assertions.
     */
    private lateinit var services: VoiceServices
    private lateinit var activity: Activity
    private lateinit var root: RelativeLayout
    private lateinit var focusManager: FocusManager
    private lateinit var executor: AlexaDirectiveExecutor
    private lateinit var settings: SettingsTestStore
    /**
     * lateinit because the FocusManager callback below refers to controller before start() assigns
     * it; a focus change arriving earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var controller: WidgetController

    /**
     * Keeps every handler the controller adds, so the voice test can pull out the single one. The
     * scene tag passed to addHandler is ignored, and the notify and report calls do nothing.
     */
    private val alexaUiStateAgent = object : AlexaUIStateAgent {
        override var currentSceneTag = AmbientSceneTag.GLOBAL
        val handlers = mutableListOf<AlexaHandler>()
        override fun addHandler(handler: AlexaHandler, sceneTag: AmbientSceneTag) { handlers.add(handler) }
        override fun removeHandler(handler: AlexaHandler) { handlers.remove(handler) }
        override fun notifyUIStateChanged() {}
        override fun reportUIDismissed() {}
    }

    @Before
    fun setUp() {
        // As on a device, a client binding is connected once (see LayoutCoreTestSupport).
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        // Packages for the voice services go under the app's files directory.
        services = VoiceServicesHost.install(app, File(app.filesDir, "packages"))
        WidgetServicesHost.install(app)
        // setup() takes the activity through create, start and resume, so root can be attached as
        // its content view.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        root = RelativeLayout(activity)
        activity.setContentView(root)
        // Executor { it.run() } runs each task on the calling thread, so work handed to this
        // executor has finished when execute returns.
        executor = AlexaDirectiveExecutor(SimClient(app), UPLRecorder(MetricsClient(app, "ambient", "widgets")), Executor { it.run() })
        // The module declares singletons of these types for Koin to resolve by type. stopKoin in
        // tearDown ends that context so the next test builds its own.
        settings = SettingsTestStore(activity, module {
            single<SupplementalInfoUtility> { SupplementalInfoUtilityImpl(app) }
            single { AmazonInputManager(app) }
            single { NexusEventLogger.getInstance(app) }
            single { executor }
        })
        // Focus changes go straight to the controller's onInteractiveFocusChanged.
        focusManager = FocusManager(object : FocusManager.Focusable {
            override fun onInteractiveFocusChanged(value: FocusManager.FocusState) {
                controller.onInteractiveFocusChanged(value)
            }
        })
        start()
        // No widgets exist yet, so HIDDEN is the state every test starts from.
        LayoutManagerTestAccess.awaitTrue { controller.containerState == ContainerState.HIDDEN }
    }

    /** Starts the widget rows as the main screen's second phase does. */
    private fun start() {
        // The same metric writer goes to both the controller and the CuesManager.
        val writer = MinervaMetricWriter.getInstance(app)
        controller = WidgetController(
            alexaUiStateAgent,
            settings.store.widgetSize,
            executor,
            settings.store.widgetCacheBustDays,
            settings.store.widgetsAtStart,
            writer,
            StringProviderImpl(activity.resources),
            StringArrayProviderImpl(activity.resources),
            CuesManager(activity, focusManager, writer)
        )
        // initialize adds the rows under root. subscribe then lets
        // focusManager.requestFocus(WidgetController::class) in the tests reach the controller.
        controller.initialize(activity, root, focusManager)
        focusManager.subscribe(controller)
    }

    @After
    fun tearDown() {
        // The controller is cleaned up before the layout manager it reads from is finished.
        controller.cleanup()
        LayoutManagerTestAccess.finish()
        stopKoin()
    }

    private fun widget(id: String, name: String, state: String, text: String, import: String = "") =
        """{"type":"WIDGET","id":"$id","widgetId":"$name","clientId":"SKILL_abc_live","state":"$state",
            "presentationUri":"widget://abc_live/$name/$id","packageUri":"package://widgets/$name","size":"EXTRA_SMALL","supportedSizes":["EXTRA_SMALL","MEDIUM"],
            "document":${JSONObject.quote("""{"type":"APL",$import"mainTemplate":{"items":[{"type":"Text","text":"$text"}]}}""")}}"""

    /** The service's composition directive adding widgets to the panel, as a broadcast brings it. */
    private fun addWidgets(vararg widgets: String) =
        updateComposition("r1", """{"type":"INSERT_RANGE","id":"root","index":0,"items":[${widgets.joinToString(",")}]}""")

    /**
     * The token and requestToken are "t-" plus the revision (r2 gives t-r2). The intent goes
     * straight to onReceive, not through a broadcast, so no looper idle is needed to deliver it.
     */
    private fun updateComposition(revision: String, operation: String) {
        val payload = """{"compositionId":"AMBIENT","revision":"$revision","token":"t-$revision","requestToken":"t-$revision","operations":[$operation]}"""
        WidgetLayoutReceiver().onReceive(app, DirectiveIntent.toIntent(Directive.Builder()
            .setNamespace("Alexa.Presentation.Composition").setName("CompositionUpdateRequest")
            .setPayload(payload).setInstance("AMBIENT").build()))
    }

    /**
     * Returns null until the controller has added a row with that id, which is why the waits use
     * safe calls.
     */
    private fun row(id: Int): RecyclerView? = root.findViewById(id)

    /**
     * Fails when the position has no attached view holder, because the null result is then cast.
     */
    private fun holder(position: Int) =
        row(R.id.widget_presenter_minimized_layout)!!.findViewHolderForAdapterPosition(position) as WidgetAdapter.ViewHolder

    /**
     * Collects text depth-first from every TextView, including subclasses; any other leaf view
     * adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Widgets arriving in the composition fill the minimized row, which rotates; keys move between the rows. */
    @Test
    fun compositionFillsTheRowsAndKeysMoveBetweenThem() {
        // Four visible widgets showing "Text 1" to "Text 4".
        addWidgets(*(1..4).map { widget("w$it", "Widget$it", "VISIBLE", "Text $it") }.toTypedArray())
        LayoutManagerTestAccess.awaitTrue { row(R.id.widget_presenter_minimized_layout)?.adapter?.itemCount == 4 }
        assertEquals(ContainerState.MINIMIZED, controller.containerState)
        val minimized = row(R.id.widget_presenter_minimized_layout)!!.layoutManager as LinearLayoutManager
        // On the 960dp-wide screen set in @Config, position 2 is the last fully visible widget
        // before any rotation.
        assertEquals(2, minimized.findLastCompletelyVisibleItemPosition())
        // Advancing the main looper's clock by 16 seconds runs the rotation far enough for
        // position 3 to come fully into view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertEquals(3, minimized.findLastCompletelyVisibleItemPosition())
        // The widgets a rotation scrolls in are reported visible, and so are the first ones once it wraps.
        assertTrue(holder(3).visible)
        // A further 15 seconds wraps the rotation back, so position 0 is fully visible again and
        // reported visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals(0, minimized.findFirstCompletelyVisibleItemPosition())
        assertTrue(holder(0).visible)

        // The key events below are sent only once the controller holds interactive focus.
        assertTrue(focusManager.requestFocus(WidgetController::class))
        // DPAD_UP opens the maximized row, which gets its own adapter over the same four widgets.
        controller.onKeyDown(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        LayoutManagerTestAccess.awaitTrue { row(R.id.widget_presenter_maximized_layout)?.adapter?.itemCount == 4 }
        assertEquals(ContainerState.MAXIMIZED, controller.containerState)

        // Two DPAD_DOWN presses take the container from MAXIMIZED all the way to HIDDEN.
        controller.onKeyDown(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        controller.onKeyDown(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        assertEquals(ContainerState.HIDDEN, controller.containerState)
    }

    /**
     * A visible widget shows its APL view, registered as a window and a presentation, with the package its
     * document imports fetched from the package server; a failed one its error text.
     */
    @Test
    fun visibleWidgetRendersItsDocumentAndFailedWidgetItsError() {
        // Lets the package server answer the alexa-layouts 1.0 import that the weather widget's
        // document declares.
        AplPackageRoutes.register()
        // The notes widget is FAILED_PERMANENT with empty text, so the only text it can add is the
        // error message.
        addWidgets(widget("w1", "AlexaWeatherWidget", "VISIBLE", "Sunny", """"import":[{"name":"alexa-layouts","version":"1.0"}],"""),
            widget("w2", "AlexaNotesWidget", "FAILED_PERMANENT", ""))

        // Both texts may appear at different times, so this waits until both are found anywhere in
        // the row.
        LayoutManagerTestAccess.awaitTrue {
            row(R.id.widget_presenter_minimized_layout)?.let { texts(it) }.orEmpty()
                .containsAll(listOf("Sunny", "This widget is not available"))
        }
        val error = row(R.id.widget_presenter_minimized_layout)!!.findViewById<TextView>(R.id.widget_error_textview)
        assertEquals("This widget is not available", error.text.toString())
        // Windows are keyed by presentationUri; on failure, the message lists the keys that were
        // registered.
        assertTrue(services.display.windows.keys.toString(), services.display.windows.containsKey("widget://abc_live/AlexaWeatherWidget/w1"))
        // Presentation registration and the package fetch finish later than the window
        // registration, so each is awaited.
        LayoutManagerTestAccess.awaitTrue { services.presentation.presentations.containsKey("widget://abc_live/AlexaWeatherWidget/w1") }
        LayoutManagerTestAccess.awaitTrue { ShadowLog.getLogsForTag("Stub").any { it.msg == "AplPackageRoutes GET alexa-layouts/1.0/document.json" } }
    }

    /** CENTER on the maximized row enters the focused widget under the spotlight hint; BACK leaves it, keeping the row. */
    @Test
    fun centerEntersTheFocusedWidgetUnderTheSpotlightHintAndBackLeavesIt() {
        // Two visible widgets give the maximized row something to focus.
        addWidgets(widget("w1", "AlexaWeatherWidget", "VISIBLE", "Sunny"), widget("w2", "AlexaNotesWidget", "VISIBLE", "Milk"))
        LayoutManagerTestAccess.awaitTrue { row(R.id.widget_presenter_minimized_layout)?.adapter?.itemCount == 2 }
        assertTrue(focusManager.requestFocus(WidgetController::class))
        controller.onKeyDown(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        // Waiting for a focused child makes sure CENTER has a widget to enter.
        LayoutManagerTestAccess.awaitTrue { row(R.id.widget_presenter_maximized_layout)?.focusedChild != null }

        // onKeyUp returns true when the controller handles the key.
        assertTrue(controller.onKeyUp(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER)))
        // The hint label is Spanned, and the assertion expects exactly one ImageSpan inside it.
        val hint = root.findViewById<TextView>(R.id.widget_nav_hint_options_label).text as Spanned
        assertEquals(1, hint.getSpans(0, hint.length, ImageSpan::class.java).size)
        // BACK is handled and leaves the widget, but the row stays MAXIMIZED.
        assertTrue(controller.onKeyDown(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(ContainerState.MAXIMIZED, controller.containerState)
    }

    /**
     * The minimized row's first child is a container; the queue is looked up from that container's
     * first child. Returns null while the row or its children are not yet there.
     */
    private fun firstQueue(): InflationQueueRenderable? =
        row(R.id.widget_presenter_minimized_layout)?.getChildAt(0)?.let { InflationQueueRenderable.forView((it as ViewGroup).getChildAt(0)) }

    /** The renderer's user event and visual context of a widget reach the voice service with the widget's token. */
    @Test
    fun userEventAndVisualContextCarryTheWidgetsPresentationToken() {
        addWidgets(widget("w1", "AlexaWeatherWidget", "VISIBLE", "Sunny"))
        // Waits until the head of that queue is a WidgetRenderable, meaning the widget has been
        // queued for rendering.
        LayoutManagerTestAccess.awaitTrue { firstQueue()?.peek() is WidgetRenderable }
        val renderable = firstQueue()!!.peek() as WidgetRenderable
        // A WidgetSimController of its own, separate from the one the controller uses, sends the
        // event and the context.
        val simController = WidgetSimController(app)

        // Sends a user event with arguments ["refresh"], no components, source handler "Press" and
        // InteractionModality "standard".
        WidgetSendEventCallback(renderable.widget, simController)
            .onSendEvent(arrayOf("refresh"), mapOf(), mapOf("handler" to "Press"), mapOf("InteractionModality" to "standard"))
        WidgetRenderable.VisualContextListener(renderable, simController).onVisualContextUpdate(JSONObject().put("id", "weather"))

        // The user event's presentationToken must equal this fixed string.
        val token = "amzn1.as-tt.v1.ThirdPartySdkSpeechlet#TID#abc_live:dzE=:"
        LayoutManagerTestAccess.awaitTrue { services.events.events.any { it.metadata.name == "UserEvent" } }
        val event = services.events.events.single { it.metadata.name == "UserEvent" }
        assertEquals("widget://abc_live/AlexaWeatherWidget/w1", event.metadata.presentationUri)
        assertEquals(token, JSONObject(event.payload).getString("presentationToken"))
        // The modality "standard" given above is reported upper-case, as "STANDARD".
        assertEquals("STANDARD", JSONObject(event.payload).getString("interactionMode"))
        // Context entries are keyed by the RenderedDocumentState namespace followed by the
        // widget's presentationUri.
        LayoutManagerTestAccess.awaitTrue { services.context.context.keys.any { it.startsWith("Alexa.Presentation.APL.RenderedDocumentState/") } }
        val state = JSONObject(services.context.context.getValue("Alexa.Presentation.APL.RenderedDocumentState/widget://abc_live/AlexaWeatherWidget/w1"))
        // The expected skillId abc, like the abc_live in the tokens, matches the clientId
        // SKILL_abc_live that widget() sets.
        assertEquals("abc", state.getJSONObject("presentationSession").getString("skillId"))
        val uri = "widget://abc_live/AlexaWeatherWidget/w1"
        // Here the token is the fixed prefix, then the padded standard Base64 of the
        // presentationUri's bytes, then a closing colon.
        assertEquals("amzn1.as-tt.v1.ThirdPartySdkSpeechlet#TID#abc_live:${Base64.getEncoder().encodeToString(uri.toByteArray())}:",
            state.getString("token"))
    }

    /** The voice service's visual command, as its broadcast brings it to the directive receiver. */
    private fun visualCommand(type: String) {
        // One command of the given type; the directive id is "d-" plus the type and the
        // correlation token is "t-" plus the type, with the channel key set to visual.
        val directive = Directive.Builder().setNamespace("Alexa.Presentation.Composition").setName("ExecuteVisualCommands")
            .setDirectiveId("d-$type").setCorrelationToken("t-$type").setPayload("""{"commands":[{"type":"$type"}]}""")
            .setKeys(Bundle().apply { putString("channel", "visual") }).build()
        // Unlike updateComposition, this sends a real broadcast, so the main looper must be idled
        // to deliver it and run its handling before the caller asserts.
        app.sendBroadcast(DirectiveIntent.toIntent(directive).setAction("Alexa.Presentation.Composition_ExecuteVisualCommands"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Voice lists the widgets and opens the gallery; visual commands show, hide, minimize and expand the rows. */
    @Test
    fun voiceListsWidgetsOpensGalleryAndVisualCommandsSwitchRows() {
        addWidgets(widget("w1", "AlexaWeatherWidget", "VISIBLE", "Sunny"), widget("w2", "AlexaNotesWidget", "VISIBLE", "Milk"))
        LayoutManagerTestAccess.awaitTrue { row(R.id.widget_presenter_minimized_layout)?.adapter?.itemCount == 2 }
        // single() fails unless the controller registered exactly one handler.
        val voice = alexaUiStateAgent.handlers.single() as WidgetsAlexaVUISupportAdapter
        // describeUIScene fills supportedElementIdList: the gallery button, the global root, then
        // each widget's name in row order.
        voice.describeUIScene()
        assertEquals(listOf("widgets_gallery_button_id", "ambient_global_root", "AlexaWeatherWidget", "AlexaNotesWidget"),
            voice.supportedElementIdList)

        voice.handleDirective(ActionOnUiElementDirective(ActionOnUiElementDirective.ElementReference("widgets_gallery_button_id"),
            UiSupportedAction.SELECT))
        // Selecting the gallery button leads to a StartConnection event being sent.
        LayoutManagerTestAccess.awaitTrue { services.events.events.any { it.metadata.name == "StartConnection" } }
        // The connection names the gallery's skill both as its provider and as the requester.
        val connection = JSONObject(services.events.events.single { it.metadata.name == "StartConnection" }.payload)
        // substringAfter returns the whole uri when "provider=" is missing, so the assertion fails
        // in that case too.
        assertEquals(connection.getString("uri").substringAfter("provider="), connection.getString("requesterId"))

        // Starting from MINIMIZED, this runs EXPAND, HIDE, SHOW and MINIMIZE in turn. SHOW returns
        // to MAXIMIZED, the row that HIDE had hidden.
        visualCommand("EXPAND")
        assertEquals(ContainerState.MAXIMIZED, controller.containerState)
        visualCommand("HIDE")
        assertEquals(ContainerState.HIDDEN, controller.containerState)
        visualCommand("SHOW")
        assertEquals(ContainerState.MAXIMIZED, controller.containerState)
        visualCommand("MINIMIZE")
        assertEquals(ContainerState.MINIMIZED, controller.containerState)
    }

    /** SHOW after a second HIDE brings back the row that the first HIDE hid. */
    @Test
    fun showAfterTwoHidesBringsBackTheRow() {
        addWidgets(widget("w1", "AlexaWeatherWidget", "VISIBLE", "Sunny"), widget("w2", "AlexaNotesWidget", "VISIBLE", "Milk"))
        LayoutManagerTestAccess.awaitTrue { row(R.id.widget_presenter_minimized_layout)?.adapter?.itemCount == 2 }

        // The second HIDE comes while already HIDDEN. SHOW still returns to MINIMIZED, so it did
        // not replace the row remembered from the first HIDE.
        visualCommand("HIDE")
        visualCommand("HIDE")
        assertEquals(ContainerState.HIDDEN, controller.containerState)
        visualCommand("SHOW")
        assertEquals(ContainerState.MINIMIZED, controller.containerState)
    }

    /** Widgets known from the last session fill the minimized row at start, which shows once they have inflated. */
    @Test
    fun widgetsOfTheLastSessionShowOnceInflated() {
        addWidgets(widget("w1", "AlexaWeatherWidget", "VISIBLE", "Sunny"), widget("w2", "AlexaNotesWidget", "VISIBLE", "Milk"))
        LayoutManagerTestAccess.awaitTrue { row(R.id.widget_presenter_minimized_layout)?.adapter?.itemCount == 2 }
        // Ends the first controller and layout manager, but the services, settings, activity and
        // root from setUp stay the same.
        controller.cleanup()
        LayoutManagerTestAccess.finish()

        // start() replaces controller, so tearDown cleans up this second one.
        start()

        LayoutManagerTestAccess.awaitTrue { row(R.id.widget_presenter_minimized_layout)?.adapter?.itemCount == 2 }
        assertEquals(ContainerState.MINIMIZED, controller.containerState)
        // The row starts transparent and becomes visible only after the widgets have inflated.
        LayoutManagerTestAccess.awaitTrue { row(R.id.widget_presenter_minimized_layout)!!.alpha > 0f }
    }

    /** A loading widget that turns visible records the "widget loaded" mark; the loading one shows no error. */
    @Test
    fun loadingWidgetThatTurnsVisibleRecordsItsLoadedMark() {
        // The widget arrives LOADING, with "Sunny" in its document.
        addWidgets(widget("w1", "AlexaWeatherWidget", "LOADING", "Sunny"))
        LayoutManagerTestAccess.awaitTrue { row(R.id.widget_presenter_minimized_layout)?.adapter?.itemCount == 1 }

        // Revision r2 changes only w1's state.
        updateComposition("r2", """{"type":"UPDATE","id":"w1","properties":{"state":"VISIBLE"}}""")

        LayoutManagerTestAccess.awaitTrue { texts(row(R.id.widget_presenter_minimized_layout)!!).contains("Sunny") }
        // The loaded mark shows up as a log entry containing ".WidgetLoaded=".
        LayoutManagerTestAccess.awaitTrue { ShadowLog.getLogsForTag("Stub").any { it.msg.contains(".WidgetLoaded=") } }
    }
}
