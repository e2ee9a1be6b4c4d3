/*
 * Drives the ambient screen's widget panel. It moves the panel among minimized, maximized and
 * hidden container renderables and keeps them in step with LayoutManager compositions.
 * initialize() must run before anything else: it builds the three renderables, starts
 * LayoutManager with compositionUpdateCallback, and registers the size preference listener and the
 * voice adapters; cleanup() releases them. Each composition update is posted to the main thread,
 * where it refreshes the widget name/id map, sends add/remove metrics, feeds the container to all
 * three renderables and, on the first update, inflates the starting container. Key events, voice
 * directives, preference changes and timeouts all funnel into updateWidgetContainerLayout, which
 * records prevState before swapping containerState so hints can cross-fade between containers.
 */
package com.amazon.tv.ftvambient.controller

import amazon.speech.simclient.event.EventClient
import amazon.speech.simclient.event.EventMetadata
import amazon.speech.simclient.event.EventResult
import amazon.speech.simclient.event.EventStatusCallback
import amazon.speech.simclient.metrics.upl.UPLRecorder
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazon.android.hardware.input.AmazonInputManager
import com.amazon.android.hardware.input.KeyEventCallback
import com.amazon.apl.android.APLController
import com.amazon.apl.android.RuntimeConfig
import com.amazon.client.metrics.nexus.EndpointTypeProvider
import com.amazon.layoutmanager.common.LayoutManager
import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.interfaces.CompositionUpdatedCallback
import com.amazon.layoutmanager.common.metrics.MetricsProvider
import com.amazon.layoutmanager.common.model.Composition
import com.amazon.layoutmanager.common.model.CompositionState
import com.amazon.layoutmanager.common.model.Container
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.metrics.nexus.NexusWidgetEvent
import com.amazon.layoutmanager.metrics.utils.AndroidPlatform
import com.amazon.layoutmanager.metrics.utils.NexusEventLogger
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.background.SupplementalInfoUtility
import com.amazon.tv.ftvambient.common.AmbientBus
import com.amazon.tv.ftvambient.common.AmbientEvent
import com.amazon.tv.ftvambient.common.IntegerProvider
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.contextmenu.MenuOption
import com.amazon.tv.ftvambient.firsttime.FirstTimeUserUtils
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.logging.observeFirstFrame
import com.amazon.tv.ftvambient.metrics.AmbientHintMetric
import com.amazon.tv.ftvambient.metrics.CompositionStateMetric
import com.amazon.tv.ftvambient.metrics.MetricEventFactory
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.metrics.NewsWidgetDataSynchronizationMetric
import com.amazon.tv.ftvambient.metrics.nexus.NexusWidgetEventFactory
import com.amazon.tv.ftvambient.newswidget.CdaObserver
import com.amazon.tv.ftvambient.newswidget.NewsWidgetDataSinkAdapter
import com.amazon.tv.ftvambient.newswidget.NewsWidgetDataSourceRepository
import com.amazon.tv.ftvambient.preferences.PreferenceListener
import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import com.amazon.tv.ftvambient.preferences.WidgetSizes
import com.amazon.tv.ftvambient.preferences.WidgetsAtStartVisibilities
import com.amazon.tv.ftvambient.preferences.types.EnumPreference
import com.amazon.tv.ftvambient.preferences.types.IntegerPreference
import com.amazon.tv.ftvambient.utils.AnimationUtils
import com.amazon.tv.ftvambient.voice.cues.CuesManager
import com.amazon.tv.ftvambient.voice.ui.AmbientSceneTag
import com.amazon.tv.ftvambient.widgets.apl.retriever.PackageLoader
import com.amazon.tv.ftvambient.widgets.csm.WidgetSimController
import com.amazon.tv.ftvambient.widgets.renderable.ContainerRenderable
import com.amazon.tv.ftvambient.widgets.renderable.CurrentFocused
import com.amazon.tv.ftvambient.widgets.renderable.HiddenContainerRenderable
import com.amazon.tv.ftvambient.widgets.renderable.InflationCompleted
import com.amazon.tv.ftvambient.widgets.renderable.InflationQueueRenderable
import com.amazon.tv.ftvambient.widgets.renderable.MaximizedContainerRenderable
import com.amazon.tv.ftvambient.widgets.renderable.MinimizedContainerRenderable
import com.amazon.tv.ftvambient.widgets.service.PresentationServiceClient
import com.amazon.tv.ftvambient.widgets.voice.ExecuteVisualCommandsAdapter
import com.amazon.tv.ftvambient.widgets.voice.ScrollDirection
import com.amazon.tv.ftvambient.widgets.voice.WidgetsAlexaVUISupportAdapter
import com.google.common.collect.BiMap
import com.google.common.collect.HashBiMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.util.UUID

/**
 * Controller implementation for the Widgets HUD elements. cleanup() must be called on this when it is no longer needed to free up resources.
 */
class WidgetController constructor(
    private val alexaUiStateAgent: com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgent,
    private val widgetSizePref: EnumPreference<WidgetSizes>,
    private val alexaDirectiveExecutor: com.amazon.tv.ftvambient.voice.global.AlexaDirectiveExecutor,
    private val widgetCacheBustDays: IntegerPreference,
    private val widgetVisibilityPref: EnumPreference<com.amazon.tv.ftvambient.preferences.WidgetsAtStartVisibilities>,
    private val minervaMetricWriter: MinervaMetricWriter,
    private val stringProvider: StringProvider,
    private val stringArrayProvider: StringArrayProvider,
    private val cuesManager: CuesManager,
) : ComponentController, KoinComponent {
    // initialized in initialize()
    private lateinit var focusManager: FocusManager
    /**
     * Returned when widgetSizeListener is registered in initialize(); cleanup() unregisters
     * through it, so calling cleanup() without a prior initialize() throws on this unset lateinit.
     */
    private lateinit var widgetSizePrefToken: PreferenceListenerToken

    /**
     * Set in initialize() and nulled first thing in cleanup(); prewarmAria and the gallery launch
     * use it through null checks, so after cleanup they do nothing.
     */
    private var appContext: Context? = null
    /**
     * View that every container root is added to; layout and focus methods log and return when it
     * is null, which is the case before initialize() and after cleanup().
     */
    private var containerParent: ViewGroup? = null
    /**
     * Added to alexaUiStateAgent in initialize() and show(), and removed in hide() and cleanup();
     * a true result from its update() on each composition triggers notifyUIStateChanged.
     */
    private var vuiSupportAdapter: WidgetsAlexaVUISupportAdapter? = null
    /**
     * Registered with alexaDirectiveExecutor so visual-command directives reach
     * executeVisualCommandsCallback; it is built with the main-thread compUpdateHandler.
     */
    private var executeVisualCommandsAdapter: ExecuteVisualCommandsAdapter? = null
    /**
     * One renderable per ContainerState, all built in initialize(); findContainerByState maps a
     * state onto them, and all three receive every composition update even while not shown.
     */
    private lateinit var widgetsContainerXS: MinimizedContainerRenderable
    private lateinit var widgetsContainerM: MaximizedContainerRenderable
    private lateinit var widgetsContainerHidden: HiddenContainerRenderable
    /**
     * State before the most recent transition, written by initialize() and
     * updateWidgetContainerLayout; updateContainerHint compares it with containerState to decide
     * whether to cross-fade.
     */
    private lateinit var prevState: ContainerState
    /**
     * State that show() restores. hide() and the show-then-hide timeout write it only when leaving
     * a non-hidden state, so hiding twice keeps the first saved value; a HIDE start preference
     * sets it to MINIMIZED. Example: from MAXIMIZED, hide() saves MAXIMIZED and show() returns to
     * MAXIMIZED.
     */
    private var savedStateWhenHidden: ContainerState = ContainerState.fromPref(widgetSizePref.get())
    /**
     * Job that fades in the minimized container after 10 s if inflation has not reported;
     * cancelled by initial inflation completion, by focus becoming ACTIVE, or by cleanup().
     */
    private var showInitialContainerFallback: Job? = null
    /**
     * Job from startChildViewAttachFallback that waits 3 s for a newly added widget view to
     * attach; the attach listener or cleanup() cancels it.
     */
    private var childViewAttachFallback: Job? = null
    private var simController: WidgetSimController? = null
    /**
     * Current warm-up coroutine; prewarmAria starts a new one only when this is null or no longer
     * active.
     */
    private var ariaPrewarmHandler: Job? = null
    private var presentationServiceClient: PresentationServiceClient? = null
    /**
     * Created on first use on the main dispatcher, so the fallback and warm-up jobs run their view
     * and focus work on the main thread.
     */
    private val coroutineScope: CoroutineScope by lazy { createCoroutineScope() }
    /**
     * Taken from the parent view in initialize(); toggleArrows reads the caret's content
     * description from it.
     */
    private var resources: Resources? = null

    /**
     * Fallback cue screen, used when a focused widget name has no entry in widgetToCuesScreen.
     */
    private val cuesScreen = CuesManager.CuesScreen.CUES_WIDGETS
    private val cuesScreenCalenderWidget = CuesManager.CuesScreen.CUES_CALENDER_WIDGET
    private val cuesScreenWeatherWidget = CuesManager.CuesScreen.CUES_WEATHER_WIDGET
    private val cuesScreenStickyNotesWidget = CuesManager.CuesScreen.CUES_STICKY_NOTES_WIDGET
    private val cuesScreenSmartHomeWidget = CuesManager.CuesScreen.CUES_SH_WIDGET
    private val cuesScreenWhatToEatWidget = CuesManager.CuesScreen.CUES_WHAT_TO_EAT_WIDGET
    private val cuesScreenMusicWidget = CuesManager.CuesScreen.CUES_MUSIC
    private val cuesScreenCookPadWidget = CuesManager.CuesScreen.CUES_COOK_PAD_WIDGET
    private val cuesScreenLiveTVWidget = CuesManager.CuesScreen.CUES_LIVE_TV_WIDGET
    private val cuesScreenOrderStatusWidget = CuesManager.CuesScreen.CUES_ORDER_STATUS_WIDGET
    private val cuesScreenVodWidget = CuesManager.CuesScreen.CUES_VOD_RECOMMENDATION_WIDGET
    /**
     * Recomputed in initialize(); cues driven by composition updates are shown only while this is
     * false, and the first CompositionUpdateRequest clears it.
     */
    private var isFirstTimeUser = true

    /* Nexus Metrics for Fire TV WidgetPanel state (FWP) metrics */
    private val nexusEventLogger: Lazy<NexusEventLogger> = KoinJavaComponent.inject(NexusEventLogger::class.java)
    /**
     * Maps the widget name (widget.widgetId) to the LayoutManager element id (widget.id). It is
     * written only with forcePut and never pruned, so ids of widgets that were removed still
     * resolve when FWP_WIDGET_REMOVED is logged. forcePut also drops any older name bound to the
     * same id, which keeps inverse lookups unique.
     */
    private val widgetIdLookup: BiMap<String, String> = HashBiMap.create(); // Mapping between widget name and Id

    /**
     * Non-null only while a visual-command show() or hide() runs, so updateWidgetContainerLayout
     * can hand the directive id to the enter and first-frame calls.
     */
    private var directiveId: String? = null
    /**
     * Set at the end of inflateInitialContainer. Until then, composition updates inflate a
     * container instead of switching states, and an empty composition forces HIDDEN.
     */
    private var hasInflatedInitialContainers: Boolean = false

    /**
     * Set once the minimized container's initial inflation has completed.
     */
    private var initialInflationCompleted: Boolean = false

    /**
     * Told the new state at the end of every effective updateWidgetContainerLayout call.
     */
    private val supplementalInfoUtility: SupplementalInfoUtility by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Nullable injection; when no input manager is provided, starting and stopping key tracking do
     * nothing.
     */
    private val amazonInputManager: AmazonInputManager? by inject<AmazonInputManager>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Parent passed to the cues presenter; the `as ViewGroup` casts would throw if cues were
     * requested before initialize().
     */
    private var widgetControllerView: ViewGroup? = null

    /**
     * Whether removeMenuOption is currently in the context menu, so that onShowContextMenu adds it
     * at most once.
     */
    private var removeOptionAdded: Boolean = false

    private fun createCoroutineScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main)
    }

    /**
     * Main thread handler to run the CompositionUpdateCallback from the LayoutManager
     */
    private val compUpdateHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Active only between startTrackingWidgetInteraction and stopTrackingWidgetInteraction.
     */
    private val widgetInteractionKeyEventCallback: KeyEventCallback =
        KeyEventCallback { event -> onWidgetInteractionKeyEvent(event) }

    /**
     * The five D-pad keys the input manager reports to the callback while a maximized widget is
     * being interacted with.
     */
    private val widgetInteractionKeys: IntArray = intArrayOf(
        KeyEvent.KEYCODE_DPAD_CENTER,
        KeyEvent.KEYCODE_DPAD_LEFT,
        KeyEvent.KEYCODE_DPAD_RIGHT,
        KeyEvent.KEYCODE_DPAD_UP,
        KeyEvent.KEYCODE_DPAD_DOWN,
    )

    /**
     * Logs one WIDGET_INTERACTION event with the selected maximized widget's id and size for each
     * key-down. Key-ups, and any key when no widget is selected, are ignored. It reads
     * widgetsContainerM, so it relies on initialize() having run.
     */
    private fun onWidgetInteractionKeyEvent(event: KeyEvent) {
        val widget = widgetsContainerM.selectedWidget
        if (widget != null && event.action == KeyEvent.ACTION_DOWN) {
            val metric = NexusWidgetEventFactory.createWidgetEvent(
                NexusWidgetEvent.EventType.WIDGET_INTERACTION,
                widget.widgetId
            )
            // The factory can return null, in which case nothing is logged.
            if (metric != null) {
                Timber.i("Sending widget metric event WIDGET_INTERACTION. KeyEvent: $event, Size: ${widget.size.name}")
                metric.setWidgetSize(widget.size.name);
                nexusEventLogger.value.logEvent(metric)
            }
        }
    }

    /**
     * Callback class containing functionality to be executed once the LayoutManager initial inflation is complete
     * @property inflationCompletedCallback InflationCallback
     */
    private val inflationCompletedCallback = object : InflationCompleted {
        // Acts only if the state is still MINIMIZED when the first inflation ends. It fades in the
        // container that was inflated at zero alpha, marks initial inflation done so later
        // additions scroll to the front, cancels the 10 s fallback and starts rotation. If the
        // state changed meanwhile, initialInflationCompleted stays false.
        override fun onInitialInflationCompleted(view: ViewGroup) {
            Timber.i("onInitialInflationCompleted")
            if (containerState == ContainerState.MINIMIZED) {
                fadeInInitialContainer()
                initialInflationCompleted = true
                showInitialContainerFallback?.cancel() // Inflation completed before timeout, remove fallback
                widgetsContainerXS.startRotationTimer()
            }
        }

        // Each later inflation end starts the warm-up service and clears the minimized container's
        // inflation listeners, so a listener added there fires for only one round.
        override fun onInflationCompleted(view: ViewGroup) {
            Timber.i("onInflationCompleted")
            prewarmAria()
            widgetsContainerXS.clearInflationCompleteListeners()
        }
    }

    private fun findContainerByState(state: ContainerState): ContainerRenderable {
        return when (state) {
            ContainerState.MAXIMIZED -> widgetsContainerM
            ContainerState.MINIMIZED -> widgetsContainerXS
            ContainerState.HIDDEN -> widgetsContainerHidden
        }
    }

    /**
     * Recomputed on every read. The set*Layout helpers read it before containerState is
     * reassigned, so they see the outgoing container.
     */
    private val currentContainer
        get() = findContainerByState(containerState)

    /**
     * Widget count of the current container. Zero makes D-pad up release focus, makes gainFocus
     * succeed without moving view focus, and makes the visual commands return early.
     */
    private val widgetCount
        get() = currentContainer.getWidgetCount()

    /**
     * Starts the warm-up service with a 30 s timeout extra, using startForegroundService on API 26
     * and later and startService below that. The job then waits the same 30 s, so while it is
     * active further calls start nothing. Once appContext is null, no service is started.
     */
    private fun prewarmAria() {
        if (ariaPrewarmHandler == null || ariaPrewarmHandler?.isActive == false) {
            ariaPrewarmHandler = coroutineScope.launch {
                val prewarmService = Intent().apply {
                    setClassName(ARIA_PACKAGE_NAME, WARM_UP_SERVICE_CLASS_NAME)
                    putExtra(WARM_UP_SERVICE_TIMEOUT_KEY, WARM_UP_SERVICE_TIMEOUT_MS)
                }
                Timber.i("Prewarming ARIA")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    appContext?.startForegroundService(prewarmService)
                } else {
                    appContext?.startService(prewarmService)
                }
                delay(WARM_UP_SERVICE_TIMEOUT_MS)
                ariaPrewarmHandler?.cancel()
            }
        }
    }

    /**
     * Callback class containing functionality to be executed once the current widget has rendered and received focus
     * @property currentFocusedWidgetCallback CurrentFocused
     */
    private val currentFocusedWidgetCallback = object : CurrentFocused {
        // Called by the maximized container once its focused widget has rendered. It is registered
        // on every switch to MAXIMIZED and when the initial container inflated is the maximized
        // one.
        override fun onCurrentWidgetFocused(currentFocusedWidget: String) {
            Timber.i("Displaying the cues now for %s", currentFocusedWidget)
            displayCueForFocusedWidget(currentFocusedWidget)
        }
    }

    private val cdaRepository:NewsWidgetDataSourceRepository by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val cdaScope: CoroutineScope by inject(named("NewsWidgetScope"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val newsWidgetDataSinkAdapter: NewsWidgetDataSinkAdapter by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val cdaObserver: CdaObserver by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private var isNewsWidgetDataSyncEnabled = false

    /**
     * Callback class run when WidgetSize Preference changes
     * @property widgetSizeListener PreferenceListener<WidgetSizes>
     */
    private val widgetSizeListener = PreferenceListener<WidgetSizes> { value -> onWidgetSizeChanged(value) }

    /**
     * Ignores the passed value and re-reads the preference. updateWidgetContainerLayout returns
     * early when the mapped state equals containerState. Example: changing to SMALL while
     * MAXIMIZED moves to MINIMIZED and keeps focus if the controller held it.
     */
    private fun onWidgetSizeChanged(value: WidgetSizes) {
        Timber.d("Widget Size changed to $value")
        updateWidgetContainerLayout(
            containerParent,
            ContainerState.fromPref(widgetSizePref.get()),
            focusManager.isFocused(WidgetController::class)
        )
    }

    /**
     * Callback class run on Composition Update events from [LayoutManager].
     *
     * @property compositionUpdateCallback CompositionUpdatedCallback
     */
    private val compositionUpdateCallback = object: CompositionUpdatedCallback {
        // The body is posted to the main thread. Its steps run in order: skip empty compositions,
        // record the state metric, require the presentation client, refresh the name map, log
        // add/remove metrics, update all containers, then inflate or adjust the layout, and
        // finally show cues.
        override fun onCompositionUpdated(composition: Composition, transaction: Transaction) {
            compUpdateHandler.post {
                Timber.i("CompositionUpdated, Transaction:" + transaction.requestType)
                // With no child there is no container at index 0 to read, so nothing else runs,
                // not even the state metric.
                if (composition.childCount == 0) {
                    Timber.e("EmptyComposition")
                    return@post
                }
                val compositionState = composition.getCompositionState()
                emitCompositionStateMetricEvent(compositionState)

                // Set in initialize() and nulled in cleanup(); updates arriving outside that span
                // are dropped after the metric.
                val pSC = presentationServiceClient
                if (pSC == null) {
                    Timber.e("onCompositionUpdated called before presentationServiceClient set")
                    return@post
                }

                /* Store the XS Container */
                //Assuming one XS Container is inflated for now
                val container = composition.getChildAtIndex(0) as Container
                // True when the shown container holds no widgets yet and this transaction adds
                // some, for example a panel hidden because it was empty getting its first widget.
                // Later this switches to the preferred size.
                var currTransactionEmpty = false
                if (widgetCount == 0 && transaction.newIds.size > 0) {
                    currTransactionEmpty = true // false to true because newIds has 1+ items.
                } else if (container.childCount == 0 && !hasInflatedInitialContainers) {
                    containerState = ContainerState.HIDDEN // Composition is empty, render a hidden container.
                }

                // Refreshed before the metric loops so that ids new in this transaction resolve to
                // names.
                updateWidgetNameIdBiMap(container)

                // Init transactions carry the startup widgets and log no FWP_WIDGET_ADDED; ids
                // with no name are logged by findWidgetNameById and skipped.
                if (transaction.requestType != Transaction.RequestType.Init) {
                    for (id in transaction.newIds){
                        Timber.d("Adding widget id: $id")
                        val name = findWidgetNameById(widgetIdLookup, id)
                        if (name != null) {
                            val metric = NexusWidgetEventFactory.createWidgetEvent(
                                NexusWidgetEvent.EventType.FWP_WIDGET_ADDED,
                                name
                            )
                            if (metric != null) {
                                Timber.i("Sending widget metric event FWP_WIDGET_ADDED")
                                nexusEventLogger.value.logEvent(metric)
                            }
                        }
                    }
                } else {
                    Timber.i("Skip recording FWP_WIDGET_ADDED metrics as it's the init transaction")
                }

                // Removal events are logged for every request type, Init included.
                for (id in transaction.deletedIds){
                    Timber.d("Deleting widget id: $id")
                    val name = findWidgetNameById(widgetIdLookup, id)
                    if (name != null) {
                        val metric = NexusWidgetEventFactory.createWidgetEvent(
                            NexusWidgetEvent.EventType.FWP_WIDGET_REMOVED,
                            name
                        )
                        if (metric != null) {
                            Timber.i("Sending widget metric event FWP_WIDGET_REMOVED")
                            nexusEventLogger.value.logEvent(metric)
                        }
                    }
                }

                Timber.i("Container has " + container.childCount.toString() + " widgets")
                // All three renderables get the same container, so whichever becomes current next
                // already holds the latest widgets.
                widgetsContainerM.update(container, appContext, simController, pSC, transaction)
                widgetsContainerXS.update(container, appContext, simController, pSC, transaction)
                widgetsContainerHidden.update(container, appContext, simController, pSC, transaction)
                // A true result means the voice-visible widget state changed.
                if (vuiSupportAdapter?.update(container) == true) {
                    /* Update the AlexaUIStateAgent to let skills know the new state */
                    alexaUiStateAgent.notifyUIStateChanged()
                }

                // Marks render start in the transaction's UPL recorder, when it has one, with the
                // current wall-clock time.
                val uplRecorder = transaction.uplRecorder
                val compRenderStartTime = System.currentTimeMillis()
                uplRecorder?.recordDeviceProcessingSegment(
                    UPL_RENDER_STARTED,
                    compRenderStartTime,
                    UPLRecorder.UplType.Visual
                )

                // Only the first update inflates, using containerState, which may have been forced
                // to HIDDEN above or by the start preference.
                if (!hasInflatedInitialContainers) {
                    inflateInitialContainer() // Compositions may contain any number of widgets, and any may fail to render.
                } else {
                    // On later updates, an empty composition hides the panel unless it is already
                    // hidden; otherwise, the first widgets after an empty panel trigger
                    // switchToDefaultContainer.
                    if ((container.childCount == 0) && (containerState != ContainerState.HIDDEN)) {
                        /* If no children in the composition, post an update to hide the view and return */
                        updateWidgetContainerLayout(
                            containerParent,
                            ContainerState.HIDDEN,
                            focusManager.isFocused(WidgetController::class)
                        )
                    } else if (currTransactionEmpty) {
                        /* This block will be executed if there is at least one additional widget after a composition update */
                        switchToDefaultContainer()
                    }

                    // After inflation callback completion, if an additional widget was added, scroll it into view
                    if (transaction.newIds.size > 0 && initialInflationCompleted) {
                        // This runs only after the minimized container's initial inflation has
                        // finished. The attach listener moves focus to the new front view once it
                        // attaches. The 3 s fallback is started only if the container accepted the
                        // listener.
                        scrollContainerToFront()
                        // We may need to wait if animations are in play before we can gain focus
                        if (addOnChildAttachStateChangeListener()) {
                            childViewAttachFallback = startChildViewAttachFallback()
                        }
                    }
                }

                // This should not show up when the user is experiencing the app for the first time
                if (transaction.requestType == Transaction.RequestType.CompositionUpdateRequest || transaction.requestType == Transaction.RequestType.LocalRemove) {
                    // Composition-driven cues appear on update requests and local removals, never
                    // on Init, and only for returning users; the cue screen follows the
                    // preferences, not the focused widget.
                    if (!isFirstTimeUser) {
                        Timber.i("Display the Cues due to the compositionUpdateCallback")
                        cuesManager.initializePresenter(
                            getCuesScreenBasedOnPreferences(), widgetControllerView as ViewGroup, trigger = "trigger22"
                        )
                        minervaMetricWriter.recordEvent(
                            MetricEventFactory.createEvent(AmbientHintMetric.WIDGET_GALLERY_UPDATE_TRIGGER)
                        )
                    }
                }

                // Cleared after the cue check, so the first CompositionUpdateRequest for a
                // first-time user still shows no cues.
                if(transaction.requestType == Transaction.RequestType.CompositionUpdateRequest) {
                    isFirstTimeUser = false
                }
            }
        }
    }
    /**
     * After 3 s it activates focus and then either focuses the container or requests focus for
     * this controller. It then clears its own reference and removes the attach listener, reaching
     * the same end state as the listener path.
     */
    private fun startChildViewAttachFallback(): Job {
        return coroutineScope.launch {
            delay(CHILD_VIEW_ATTACH_TIMEOUT_MILLIS)
            Timber.i("Fallback triggered, attempting to gain focus")
            focusManager.enterActive()
            if (focusManager.isFocused(WidgetController::class)) {
                gainFocus()
            } else {
                focusManager.requestFocus(WidgetController::class)
            }
            childViewAttachFallback = null
            removeOnChildAttachStateChangeListener()
        }
    }

    /**
     * Returns the current container's answer; the caller starts the fallback only on true.
     */
    private fun addOnChildAttachStateChangeListener(): Boolean {
        return currentContainer.addOnChildAttachStateChangeListener(childAttachStateChangeListener)
    }

    private val childAttachStateChangeListener = object: RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // In the minimized state only the view at position 0 counts, matching
            // scrollContainerToFront. Other attaches are ignored and the listener stays in place.
            if (containerState == ContainerState.MINIMIZED) {
                // Only react to the view at the first position.
                if (widgetsContainerXS.getPositionFromView(view) != 0) return
            }
            // Activates focus, then focuses the attached view if the controller already has focus,
            // or requests focus otherwise. Removing the listener and cancelling the fallback makes
            // this happen once.
            focusManager.enterActive()
            if (focusManager.isFocused(WidgetController::class)) {
                view.requestFocus()
            } else {
                focusManager.requestFocus(WidgetController::class)
            }
            removeOnChildAttachStateChangeListener()
            childViewAttachFallback?.cancel()
            childViewAttachFallback = null
        }
        override fun onChildViewDetachedFromWindow(view: View) {
            // Necessary impl of interface, but unused
        }
    }
    private fun removeOnChildAttachStateChangeListener() {
        currentContainer.removeOnChildAttachStateChangeListener(childAttachStateChangeListener)
    }

    /**
     * Scroll the current container to the beginning (index 0).
     */
    private fun scrollContainerToFront() {
        Timber.i("Scrolling to Front")
        // Minimized: widget focus is cleared before scrolling. Maximized: an active inner-widget
        // interaction is ended first, which stops key tracking, leaves inner navigation and exits
        // spotlight, and then the container scrolls.
        when (containerState) {
            ContainerState.MINIMIZED -> {
                widgetsContainerXS.clearWidgetFocus()
                widgetsContainerXS.scrollToFront()
            }
            ContainerState.MAXIMIZED -> {
                getFocusedInflationQueue()?.let { focusedQueue ->
                    if (focusedQueue.isFocusInsideWidget) {
                        stopTrackingWidgetInteraction()
                        widgetsContainerM.exitInnerWidgetNavigation()
                        focusManager.exitSpotlight()
                    }
                }
                widgetsContainerM.scrollToFront()
            }
            else -> Timber.w("Unhandled widget container state: \" + $containerState")
        }
    }

    /**
     * Maps LayoutManager states onto metric values: Created and Visible both count as no error,
     * and any other state becomes UNKNOWN and is logged. One event is recorded per non-empty
     * composition update.
     */
    @SuppressLint("BinaryOperationInTimber")
    private fun emitCompositionStateMetricEvent(compositionState: CompositionState)
    {
        val compositionStateMetric: CompositionStateMetric
        when (compositionState)
        {
            CompositionState.Created, CompositionState.Visible ->
                compositionStateMetric = CompositionStateMetric.COMPOSITION_STATE_NO_ERROR

            CompositionState.Loading ->
                compositionStateMetric = CompositionStateMetric.COMPOSITION_STATE_LOADING

            CompositionState.FailedTransient ->
                compositionStateMetric = CompositionStateMetric.COMPOSITION_STATE_TEMP_ERROR

            CompositionState.FailedPermanent ->
                compositionStateMetric = CompositionStateMetric.COMPOSITION_STATE_PERMANENT_ERROR

            else -> {
                compositionStateMetric = CompositionStateMetric.COMPOSITION_STATE_UNKNOWN
                Timber.i( "Unknown composition state. Check CompositionState from WidgetLayoutManagerCommon-Android package")
            }
        }

        val event = MetricEventFactory.createEvent(compositionStateMetric)
        minervaMetricWriter.recordEvent(event)
    }

    /**
     * Switches to the state given by the size preference. The inflation callback is attached to
     * that container first so its completion is handled. Focus is kept if the controller holds it.
     */
    private fun switchToDefaultContainer() {
        val defaultState = ContainerState.fromPref(widgetSizePref.get())
        findContainerByState(defaultState).addInflationCompleteListener(inflationCompletedCallback)
        updateWidgetContainerLayout(containerParent, defaultState, focusManager.isFocused(WidgetController::class))
    }

    /**
     * Inflates the container for containerState. A HIDE start preference forces HIDDEN and saves
     * MINIMIZED for show(), whatever the size preference. With no parent view it returns before
     * setting hasInflatedInitialContainers, so the next update tries again.
     */
    private fun inflateInitialContainer() {
        val parentView = containerParent
        if (parentView == null) {
            Timber.e("Can't inflate, ParentView is null")
            return
        }
        if (widgetVisibilityPref.get() == WidgetsAtStartVisibilities.HIDE) {
            containerState = ContainerState.HIDDEN
            savedStateWhenHidden = ContainerState.MINIMIZED
        }
        when (containerState) {
            ContainerState.MINIMIZED -> {
                widgetsContainerXS.addInflationCompleteListener(inflationCompletedCallback)
                // Inflated at alpha 0, so nothing shows until fadeInInitialContainer runs from the
                // initial inflation callback or from the 10 s fallback.
                widgetsContainerXS.inflate(parentView.context, parentView, true).alpha = NO_OPACITY
                if (widgetVisibilityPref.get() == WidgetsAtStartVisibilities.SHOW_THEN_HIDE) {
                    // With SHOW_THEN_HIDE, the container later calls hideCallback, which hides the
                    // panel.
                    widgetsContainerXS.showThenHide(hideCallback)
                }
                // Fades in and starts rotation if inflation has not finished within 10 s;
                // onInitialInflationCompleted and ACTIVE focus cancel it.
                showInitialContainerFallback = coroutineScope.launch {
                    delay(SHOW_XS_FALLBACK_TIMEOUT_MILLIS)
                    Timber.i("XS Widgets failed to render before timeout, showing now")
                    fadeInInitialContainer()
                    widgetsContainerXS.startRotationTimer()
                }
            }
            ContainerState.MAXIMIZED -> {
                // The maximized container is shown as inflated, with no fade and no fallback.
                widgetsContainerM.inflate(parentView.context, parentView, true)
                widgetsContainerM.addCurrentFocusedWidgetCallback(currentFocusedWidgetCallback)
                if (widgetVisibilityPref.get() == WidgetsAtStartVisibilities.SHOW_THEN_HIDE) {
                    widgetsContainerM.showThenHide(hideCallback)
                }
            }
            ContainerState.HIDDEN -> {
                widgetsContainerHidden.inflate(parentView.context, parentView, true)
            }
        }
        hasInflatedInitialContainers = true
    }

    private val hideCallback = ContainerRenderable.HideWidgetsCallback {
        onShowThenHideTimeout()
    }

    /**
     * Saves the current non-hidden state for show(), then hides without requesting focus.
     */
    private fun onShowThenHideTimeout() {
        Timber.d("ShowThenHide timeout callback invoked")
        if (containerState != ContainerState.HIDDEN) savedStateWhenHidden = containerState
        updateWidgetContainerLayout(containerParent, ContainerState.HIDDEN, false)
    }

    /**
     * Starts from the size preference (SMALL is MINIMIZED, LARGE is MAXIMIZED).
     * updateWidgetContainerLayout moves the containers along with this value; the direct writes in
     * the composition callback and inflateInitialContainer only pick which container gets inflated
     * first.
     */
    var containerState: ContainerState = ContainerState.fromPref(widgetSizePref.get())

    /**
     * Must run before any member that touches focusManager or the containers. Order: containers
     * and prevState, then APL and PackageLoader, the SIM controller and the connected presentation
     * client, then LayoutManager with its callback, metrics, parent view, preference listener and
     * voice adapters. Updates are posted to the main looper, so when this runs on the main thread
     * they are handled only after it returns.
     */
    override fun initialize(activity: Activity, parentView: ViewGroup, focusMgr: FocusManager) {
        val applicationContext = activity.applicationContext
        appContext = applicationContext
        focusManager = focusMgr
        widgetsContainerXS = MinimizedContainerRenderable(focusManager)
        widgetsContainerM = MaximizedContainerRenderable(focusManager)
        widgetsContainerHidden = HiddenContainerRenderable(focusManager)
        prevState = containerState
        widgetControllerView = parentView

        // Decides whether composition-driven cues are suppressed for this session.
        isFirstTimeUser = isFirstTimeLaunch(activity)

        APLController.initializeAPL(applicationContext, RuntimeConfig.builder().build())
        PackageLoader.initialize(applicationContext, widgetCacheBustDays.get())
        simController = WidgetSimController(activity.applicationContext)
        presentationServiceClient = PresentationServiceClient(activity)
        presentationServiceClient?.connect()

        Timber.i("LayoutManagerInit")
        // Registers compositionUpdateCallback and passes the datastore URI, a default payload
        // describing an empty horizontal grid, and a metrics provider.
        LayoutManager.initialize(
            applicationContext,
            compositionUpdateCallback,
            DATASTORE_URI,
            DEFAULT_WIDGETS_PAYLOAD,
            MetricsProvider(applicationContext, METRICS_SERVICE_NAME)
        )

        AndroidPlatform.init(
            applicationContext,
            APP_NAME,
            "",
            EndpointTypeProvider.EndpointType.PROD
        )

        containerParent = parentView
        resources = parentView.resources
        // From here on, size preference changes move the panel through onWidgetSizeChanged.
        widgetSizePrefToken = widgetSizePref.registerListener(widgetSizeListener)

        // The adapter serves the ambient UI scene; vuiCallback handles its gallery and scroll
        // requests.
        WidgetsAlexaVUISupportAdapter(stringProvider, stringArrayProvider,vuiCallback).also {
            /* Add the VUI support for widgets when widgets are active */
            alexaUiStateAgent.addHandler(it, AmbientSceneTag.AMBIENT_UI_SCENE)
            vuiSupportAdapter = it
        }

        // The adapter is built with the main-thread handler; directives reach
        // executeVisualCommandsCallback.
        ExecuteVisualCommandsAdapter(compUpdateHandler, executeVisualCommandsCallback).also {
            alexaDirectiveExecutor.registerHandler(it)
            executeVisualCommandsAdapter = it
        }

        // Fetch the news recommendations when the controller is initialized
        if (isNewsWidgetDataSyncEnabled) {
            cdaScope.launch {
                try {
                    Timber.i("Getting news recommendations from CDA")
                    val newsWidgetItemList = cdaRepository.getNewsItems()
                    minervaMetricWriter.recordEvent(
                        MetricEventFactory.createEvent(NewsWidgetDataSynchronizationMetric.DATA_REQUESTED)
                    )
                    if (newsWidgetItemList.isEmpty()) {
                        Timber.w("No news items received")
                        minervaMetricWriter.recordEvent(
                            MetricEventFactory.createEvent(NewsWidgetDataSynchronizationMetric.ERROR_EMPTY_RESULTS)
                        )
                    } else {
                        minervaMetricWriter.recordEvent(
                            MetricEventFactory.createEvent(NewsWidgetDataSynchronizationMetric.NO_ERROR)
                        )
                    }
                    newsWidgetDataSinkAdapter.pushItems(newsWidgetItemList)
                    cdaObserver.register()
                } catch (e: Throwable) {
                    Timber.e(e)
                    cdaObserver.unregister()
                }
            }
        }
    }

    /**
     * Releases what initialize() set up. appContext is nulled first, so warm-up and gallery
     * requests become no-ops. The jobs are cancelled, and LayoutManager is destroyed after the
     * presentation client is dropped, so any update still posted stops at the null client check.
     * It requires initialize() to have run, because the lateinit containers and token are read.
     */
    override fun cleanup() {
        appContext = null
        ariaPrewarmHandler?.cancel()
        widgetsContainerXS.cleanup()
        widgetsContainerM.cleanup()
        widgetsContainerHidden.cleanup()
        presentationServiceClient?.disconnect()
        presentationServiceClient = null
        PackageLoader.destroy()
        vuiSupportAdapter?.let {
            alexaUiStateAgent.removeHandler(it)
        }
        vuiSupportAdapter = null
        executeVisualCommandsAdapter?.let {
            alexaDirectiveExecutor.removeHandler(it)
        }
        executeVisualCommandsAdapter = null
        widgetSizePrefToken.unregister()
        showInitialContainerFallback?.cancel()
        showInitialContainerFallback = null
        childViewAttachFallback?.cancel()
        childViewAttachFallback = null
        resources = null
        containerParent = null
        simController = null
        LayoutManager.destroy()
        stopTrackingWidgetInteraction()

        if (isNewsWidgetDataSyncEnabled) {
            cdaScope.cancel()
            cdaObserver.unregister()
        }
    }

    /**
     * Only handled while the controller has focus; a true return consumes the key.
     * activeWidgetInteraction is true when the focused inflation queue has focus inside a widget.
     * D-pad up climbs HIDDEN to MINIMIZED to MAXIMIZED and then releases focus; an empty container
     * releases focus straight away.
     */
    override fun onKeyDown(keyEvent: KeyEvent): Boolean {
        val activeWidgetInteraction: Boolean =
            getFocusedInflationQueue()?.let { it.isFocusInsideWidget } ?: false
        if (!focusManager.isFocused(WidgetController::class)) {
            return false
        }
        when (keyEvent.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (activeWidgetInteraction) {
                    /* Do nothing if inner-widget navigation is active. */
                    return false
                }
                if (containerState == ContainerState.MINIMIZED) {
                    if (widgetCount == 0) {
                        // If XS container empty, release focus
                        releaseFocus(keyEvent.keyCode)
                    } else {
                        updateWidgetContainerLayout(containerParent, ContainerState.MAXIMIZED, true)
                    }
                } else if (containerState == ContainerState.HIDDEN) {
                    if (widgetCount == 0) {
                        // If no widgets, release focus
                        releaseFocus(keyEvent.keyCode)
                    } else {
                        updateWidgetContainerLayout(containerParent, ContainerState.MINIMIZED, true)
                    }
                } else {
                    /* ContainerState.MAXIMIZED - Give up focus back to the system*/
                    /* intentional: user pressed dpad up to release focus */
                    releaseFocus(keyEvent.keyCode)
                }
            }

            // BACK is consumed only when it ends inner-widget navigation in the maximized state:
            // key tracking stops, navigation exits, and spotlight ends.
            KeyEvent.KEYCODE_BACK -> {
                if (activeWidgetInteraction) {
                    if (containerState == ContainerState.MAXIMIZED) {
                        stopTrackingWidgetInteraction()
                        widgetsContainerM.exitInnerWidgetNavigation()
                        focusManager.exitSpotlight()
                    } else {
                        Timber.e("Unexpected state: tried to back out of inner-widget navigation when we're not maximized!")
                        /* Unrecoverable through normal means. Fall through and hit the default return as
                        a best effort to prevent future unexpected behavior. */
                        return false
                    }
                } else {
                    return false
                }
            }

            // Down steps MAXIMIZED to MINIMIZED to HIDDEN while keeping focus; from HIDDEN it puts
            // focus into passive mode. The key is consumed in all three cases.
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (activeWidgetInteraction) {
                    /* Do nothing if inner-widget navigation is active. */
                    return false
                }
                if (containerState == ContainerState.MAXIMIZED) {
                    updateWidgetContainerLayout(containerParent, ContainerState.MINIMIZED, true)
                } else if (containerState == ContainerState.MINIMIZED) {
                    updateWidgetContainerLayout(containerParent, ContainerState.HIDDEN, true)
                } else if (containerState == ContainerState.HIDDEN) {
                    focusManager.enterPassive()
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // While hidden, left and right step the background through AmbientBus; in other
                // states these keys are not consumed here.
                if (containerState == ContainerState.HIDDEN) {
                    AmbientBus.sendEvent(AmbientEvent.BACKGROUND_PREVIOUS)
                }
                else {
                    return false
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (containerState == ContainerState.HIDDEN) {
                    AmbientBus.sendEvent(AmbientEvent.BACKGROUND_NEXT)
                }
                else {
                    return false
                }
            }

            else -> return false
        }
        return true
    }

    /**
     * Only the minimized container fades in; if its root view does not exist yet, nothing happens.
     */
    private fun fadeInInitialContainer() {
        // Show the minimized container
        if (containerState == ContainerState.MINIMIZED) {
            val root = widgetsContainerXS.widgetRootView ?: return
            AnimationUtils.fadeIn(root)
        }
    }

    override fun refreshUI() {
        // Resumes key tracking when a maximized widget is still selected.
        if (widgetsContainerM.selectedWidget != null) {
            startTrackingWidgetInteraction()
        }
    }

    override fun onKeyUp(keyEvent: KeyEvent): Boolean {
        // Key-up handling also requires focus. Right scrolls only the minimized container, and
        // CENTER enters inner-widget navigation; both are skipped while an interaction is already
        // active.
        if (!focusManager.isFocused(WidgetController::class)) {
            return false
        }
        val activeWidgetInteraction: Boolean =
            getFocusedInflationQueue()?.let { it.isFocusInsideWidget } ?: false
        when (keyEvent.keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                /* Only the minimized container scrolls here */
                /* If widget selected, do not scroll */
                if (activeWidgetInteraction) {
                    return false
                }
                when (containerState) {
                    ContainerState.MINIMIZED ->
                        widgetsContainerXS.scroll(ScrollDirection.RIGHT)
                    else -> return false
                }
            }
            KeyEvent.KEYCODE_DPAD_CENTER ->
                if (activeWidgetInteraction) {
                    return false
                } else {
                    when (containerState) {
                        ContainerState.MINIMIZED ->
                            widgetsContainerXS.enterInnerWidgetNavigation()
                        // Entering a maximized widget also starts key tracking and spotlight
                        // focus; the minimized container only enters navigation.
                        ContainerState.MAXIMIZED -> {
                            Timber.i("Enter Medium Widget. Start listening to key events")
                            widgetsContainerM.enterInnerWidgetNavigation()
                            startTrackingWidgetInteraction()
                            focusManager.enterSpotlight()
                        }
                        else -> {
                        }
                    }
                }
            else -> return false
        }
        return true
    }

    override fun onFocusChanged(focused: Boolean) {
        Timber.i("WidgetController: onFocusChanged $focused")

        // Hints use the current interactive focus state together with the new focused flag.
        updateAllHints(focusManager.getFocusState(), focused)
    }

    override fun onInteractiveFocusChanged(value: FocusManager.FocusState) {
        Timber.i("WidgetController: onInteractiveFocusChanged $value")
        /* Once focus becomes active, show the initial container right away instead of
         * waiting for the fallback timeout */
        if (showInitialContainerFallback?.isActive == true &&
            value == FocusManager.FocusState.ACTIVE) {
            showInitialContainerFallback?.cancel()
            fadeInInitialContainer()
        }

        updateAllHints(value, focusManager.isFocused(WidgetController::class))
    }

    private fun updateAllHints(
        value: FocusManager.FocusState,
        isFocused: Boolean
    ) {
        // Updates both the container hint and the inner-widget hint for the same focus inputs.
        updateContainerHint(value, isFocused)
        updateIntrawidgetHintUI(value, isFocused)
    }

    /**
     * Cross-fade widget state hint between the previous container and the current one as necessary.
     */
    private fun updateContainerHint(focusState: FocusManager.FocusState, isFocused: Boolean) {
        // Example: moving from MINIMIZED to MAXIMIZED with ACTIVE focus held fades out the
        // minimized hint, and the maximized hint fades in only if the state is still MAXIMIZED
        // when that fade ends. Without ACTIVE focus, or without controller focus, the current hint
        // fades out; with no state change, it simply fades in.
        val prevContainerHasChanged = prevState != containerState
        val prevContainerHintRootView = if (prevContainerHasChanged) {
            val prevContainer = findContainerByState(prevState)
            prevContainer.hintRootView
        } else {
            null
        }
        val hintRootView = currentContainer.hintRootView
        if (focusState != FocusManager.FocusState.ACTIVE || !isFocused) {
            // not showing the hint, fade it out
            hintRootView?.let { AnimationUtils.fadeOut(it) }
        } else if (prevContainerHasChanged && prevContainerHintRootView != null) {
            // Captured so the delayed fade-in can tell whether another transition happened during
            // the fade-out.
            val stateAtFadeOut = containerState
            // crossfade the previous container's hint with this one
            AnimationUtils.fadeOut(prevContainerHintRootView) {
                // show the new hint once the old one is gone, unless the state changed meanwhile
                if (stateAtFadeOut == containerState) {
                    hintRootView?.let { AnimationUtils.fadeIn(it) }
                }
            }
        } else {
            // just fade it in, it isn't fading out
            hintRootView?.let { AnimationUtils.fadeIn(it) }
        }
    }

    private fun updateIntrawidgetHintUI(
        focusState: FocusManager.FocusState,
        isFocused: Boolean
    ) {
        // The inner-widget hint shows only when spotlighted, focused and maximized. Its view is
        // inflated the first time it is needed; in all other cases an existing view fades out.
        val parentView = containerParent ?: return
        val isSpotlight = focusState == FocusManager.FocusState.SPOTLIGHT
        if (isSpotlight && isFocused && containerState == ContainerState.MAXIMIZED) {
            // us being spotlighted, time to turn it on and show it
            val root: View
            if (widgetsContainerM.widgetNavRootView == null) {
                root = widgetsContainerM.inflateWidgetNavRootView(parentView)
            } else {
                root = widgetsContainerM.widgetNavRootView ?: return
            }
            AnimationUtils.fadeIn(root)
        } else {
            // us no longer being spotlighted/focused, time to turn it down
            val oldRoot = widgetsContainerM.widgetNavRootView ?: return
            AnimationUtils.fadeOut(oldRoot) {}
        }
    }

    override fun releaseFocus(keyCode: Int) {
        // The caret arrows are hidden only when the focus manager grants the release.
        if (focusManager.requestReleaseFocus(WidgetController::class, keyCode)) {
            Timber.d("Focus released from $containerState")
            toggleArrows(false)
        } else {
            Timber.d("Cannot lose focus from $containerState")
        }
    }

    /**
     * Fails only when there is no parent view. The arrows are shown first. An empty container or
     * the HIDDEN state counts as accepted without moving view focus; otherwise the result is
     * whether the state's layout view took focus.
     */
    override fun gainFocus(): Boolean {
        if (containerParent == null) {
            Timber.w("Can't request focus. ParentView is null")
            return false
        }
        toggleArrows(true)
        if (widgetCount == 0) return true
        return when (containerState) {
            ContainerState.MINIMIZED -> didAcceptFocus(R.id.widget_presenter_minimized_layout)
            ContainerState.MAXIMIZED -> didAcceptFocus(R.id.widget_presenter_maximized_layout)
            ContainerState.HIDDEN -> true
        }
    }

    private fun didAcceptFocus(layoutID: Int): Boolean {
        // A missing layout view or a refused requestFocus both give false.
        return containerParent?.findViewById<View>(layoutID)?.requestFocus() ?: false
    }

    /**
     * Any non-maximized state, hidden included, goes to MAXIMIZED; neither branch requests focus.
     */
    fun toggleWidgetContainerLayout(parent: ViewGroup) {
        if (containerState == ContainerState.MAXIMIZED) {
            updateWidgetContainerLayout(parent, ContainerState.MINIMIZED)
        } else {
            updateWidgetContainerLayout(parent, ContainerState.MAXIMIZED)
        }
    }

    override fun hide() {
        // Saves a non-hidden state for show(), hides while passing any current directive id,
        // withdraws the voice handler and notifies, then shows the arrows.
        if (containerState != ContainerState.HIDDEN) savedStateWhenHidden = containerState
        updateWidgetContainerLayout(containerParent, ContainerState.HIDDEN, directiveId = directiveId)
        vuiSupportAdapter?.let {
            alexaUiStateAgent.removeHandler(it)
            alexaUiStateAgent.notifyUIStateChanged()
        }
        toggleArrows(true)
    }

    override fun show() {
        // Restores the saved state; if it matches containerState, the layout call changes nothing.
        // The voice handler is re-added with a notify, and the arrows are hidden.
        updateWidgetContainerLayout(containerParent, savedStateWhenHidden, directiveId = directiveId)
        vuiSupportAdapter?.let {
            alexaUiStateAgent.addHandler(it, AmbientSceneTag.AMBIENT_UI_SCENE)
            alexaUiStateAgent.notifyUIStateChanged()
        }
        toggleArrows(false)
    }

    /**
     * The single place containers are swapped. Requests for the current state, or with no parent,
     * do nothing. Example, MINIMIZED to MAXIMIZED: prevState becomes MINIMIZED, the maximized
     * container enters at the minimized container's position, containerState becomes MAXIMIZED,
     * focus is taken if requested, the focused-widget cue callback is attached, hints cross-fade,
     * and supplementalInfoUtility is notified.
     */
    fun updateWidgetContainerLayout(
        parent: ViewGroup?,
        newState: ContainerState,
        shouldGainFocus: Boolean = false,
        directiveId: String? = null
    ) {
        if (parent == null) {
            Timber.w("Can't toggle widget container layout. ParentView is null")
            return
        }
        if (containerState == newState) return
        Timber.i("Updating ContainerState from $containerState to $newState")
        val context = parent.context
        // Reads integer resources from the parent's context for the exit calls.
        val integerProvider = IntegerProvider { resId ->
            context.resources.getInteger(resId)
        }
        // Must stay before the assignment, because the set* helpers read containerState and
        // currentContainer as the outgoing state.
        prevState = containerState
        containerState = when(newState) {
            ContainerState.MINIMIZED -> {
                setWidgetContainerLayoutXS(context, parent, integerProvider, directiveId, shouldGainFocus)
                ContainerState.MINIMIZED
            }
            ContainerState.MAXIMIZED -> {
                setWidgetContainerLayoutM(context, parent, integerProvider, directiveId, shouldGainFocus)
                ContainerState.MAXIMIZED
            }
            else /* HIDDEN */  -> {
                setWidgetContainerLayoutHidden(context, parent, integerProvider, directiveId)
                ContainerState.HIDDEN
            }
        }
        // Runs after the assignment, so it targets the incoming container's layout.
        if (shouldGainFocus) {
            gainFocus()
        }
        if (newState == ContainerState.MAXIMIZED) {
            widgetsContainerM.addCurrentFocusedWidgetCallback(currentFocusedWidgetCallback)
        }
        updateAllHints(focusManager.getFocusState(), focusManager.isFocused(WidgetController::class))
        supplementalInfoUtility.onWidgetsContainerStateUpdated(newState)
    }

    /**
     * Reuses or inflates the minimized root without attaching it. It exits the maximized container
     * when coming from MAXIMIZED and otherwise tears down the hidden presenters. It enters with
     * the previous state and the previous container's position, and adds the root to the parent
     * only if it is detached.
     */
    private fun setWidgetContainerLayoutXS(
        context: Context, parent: ViewGroup, integerProvider: IntegerProvider,
        directiveId: String?, shouldGainFocus : Boolean
    ) {
        val minimizedView = widgetsContainerXS.widgetRootView ?:
            widgetsContainerXS.inflate(context, parent, false)
        if (containerState == ContainerState.MAXIMIZED) {
            widgetsContainerM.exit(integerProvider)
        } else {
            widgetsContainerHidden.tearDownPresenters()
        }
        widgetsContainerXS.enter(containerState, currentContainer.currentPosition, shouldGainFocus, directiveId)
        if (minimizedView.parent == null) {
            parent.addView(minimizedView)
        }
    }

    /**
     * Reuses or inflates the maximized root, exits the minimized container toward MAXIMIZED, and
     * enters at the outgoing container's position; the root is attached only if it is detached.
     */
    private fun setWidgetContainerLayoutM(
        context: Context, parent: ViewGroup, integerProvider: IntegerProvider,
        directiveId: String?, shouldGainFocus : Boolean
    ) {
        val maximizedView =
            widgetsContainerM.widgetRootView ?: widgetsContainerM.inflate(context, parent, false)
        widgetsContainerXS.exit(ContainerState.MAXIMIZED, integerProvider)
        widgetsContainerM.enter(currentContainer.currentPosition, shouldGainFocus, directiveId)
        if (maximizedView.parent == null) {
            parent.addView(maximizedView)
        }
    }

    /**
     * Exits whichever of maximized or minimized was showing, watches the hidden root's first frame
     * under WIDGET_VIEW_TAG with the directive id, and attaches the root if it is detached.
     */
    private fun setWidgetContainerLayoutHidden(
        context: Context,
        parent: ViewGroup,
        integerProvider: IntegerProvider,
        directiveId: String?
    ) {
        val hiddenView = widgetsContainerHidden.widgetRootView
            ?: widgetsContainerHidden.inflate(context, parent, false)
        if (containerState == ContainerState.MAXIMIZED) {
            widgetsContainerM.exit(integerProvider)
        } else {
            widgetsContainerXS.exit(ContainerState.HIDDEN, integerProvider)
        }
        this.observeFirstFrame(hiddenView, WIDGET_VIEW_TAG, directiveId)
        if (hiddenView.parent == null) {
            parent.addView(hiddenView)
        }
    }

    private fun onEventStatus(result: EventResult?) {
        // A null or any other result falls to the generic failure log.
        when (result) {
            EventResult.SUCCESS, EventResult.SUCCESS_NO_CONTENT -> Timber.d("Event callback : Sent event successfully.")
            EventResult.ALEXA_DISCONNECTED, EventResult.INTERNAL_ERROR, EventResult.TIMEOUT -> Timber.e(
                "Event callback : Connection failed. Error Code: $result"
            )
            else -> Timber.e("Event send failed. Error Code: $result")
        }
    }

    /**
     * Sends a StartConnection event built as {uri, requesterId, input: {requestId, caller}}, with
     * a fresh random UUID as requestId on every call. Metadata carries the namespace, name, task
     * label and current time. A new EventClient is made per call, and the outcome is only logged
     * through eventStatusCallback.
     */
    fun launchWidgetGallery(appContext: Context) {
        Timber.d("Sending StartConnection event to open Widget Gallery.")
        val client = EventClient(appContext)

        val input = JSONObject()
        input.put(REQUEST_ID_PROPERTY, UUID.randomUUID().toString())
        input.put(INPUT_CALLER_PROPERTY, CALLER)

        val jsonObject = JSONObject()
        jsonObject.put(URI_PROPERTY, SKILL_URI)
        jsonObject.put(REQUESTER_ID_PROPERTY, REQUESTER_ID)
        jsonObject.put(INPUT_PROPERTY, input)

        val metadata: EventMetadata = EventMetadata.Builder()
            .setNamespace(HEADER_NAMESPACE)
            .setName(HEADER_NAME)
            .setLabel(TASK)
            .setTimestamp(System.currentTimeMillis())
            .build()

        Timber.d("Event data: %s", jsonObject)
        client.sendEvent(metadata, jsonObject.toString(), eventStatusCallback)
    }

    private val eventStatusCallback: EventStatusCallback =
        EventStatusCallback { result -> onEventStatus(result) }

    private fun getFocusedInflationQueue(): InflationQueueRenderable? {
        // Only the minimized and maximized containers have inflation queues. Null while hidden
        // means no inner-widget interaction and no remove menu option.
        return when (containerState) {
            ContainerState.MINIMIZED -> widgetsContainerXS.getFocusedInflationQueue()
            ContainerState.MAXIMIZED -> widgetsContainerM.getFocusedInflationQueue()
            else -> null
        }
    }

    /**
     * Looks the id up in the inverse view. Example: after forcePut("AlexaNotesWidget", "a1"), the
     * id "a1" gives "AlexaNotesWidget"; an unknown id gives null and an error log.
     */
    private fun findWidgetNameById(widgetNameIdMap: BiMap<String, String>, widgetId: String): String? {
        return widgetNameIdMap.inverse()[widgetId].also {
            if (it == null) {
                Timber.e("Unable to find widget name for widget id: $widgetId")
            }
        }
    }

    private fun updateWidgetNameIdBiMap(container: Container) {
        // Adds or replaces a mapping for every widget in the container; entries are never removed.
        for (index in 0 until container.childCount) {
            val widget =  container.getChildAtIndex(index) as Widget
            widgetIdLookup.forcePut(widget.widgetId, widget.id)
            Timber.d("Widget name, widget id: ${widget.widgetId}, ${widget.id}")
        }
    }

    private fun removeWidget() {
        // Removes the widget at the front of the focused queue through LayoutManager, stopping key
        // tracking first; with no queue or no widget, nothing is removed.
        val queue = getFocusedInflationQueue()
        if (queue != null) {
            val widget = queue.peekWidget()
            if (widget != null) {
                Timber.i("Removing widget ${widget.widgetId}")
                stopTrackingWidgetInteraction()
                LayoutManager.removeElement(widget)
            }
        } else {
            Timber.e("No widget to remove")
        }
    }

    private fun getCuesScreenBasedOnPreferences(): CuesManager.CuesScreen {
        // The HIDE start preference takes priority; otherwise the size preference picks the
        // maximized or minimized cue screen.
        val screen = if (widgetVisibilityPref.get() == WidgetsAtStartVisibilities.HIDE) CuesManager.CuesScreen.CUES_NO_WIDGET else
            if (ContainerState.fromPref(widgetSizePref.get()) == ContainerState.MAXIMIZED) CuesManager.CuesScreen.CUES_M_WIDGETS else
                if (ContainerState.fromPref(widgetSizePref.get()) == ContainerState.MINIMIZED) CuesManager.CuesScreen.CUES_XS_WIDGETS else cuesScreen
        Timber.i("getCuesScreenBasedOnPreferences(): the cuesScreen is %s", screen)
        return screen
    }

    /**
     * Display the cue based on the widget that is visible at the time the cues are invoked
     */
    fun displayCueForFocusedWidget(currentFocusedWidget: String){
        // Records the focus-trigger metric, then picks the cue screen and trigger for the widget
        // name, falling back to cuesScreen and an empty trigger. Example: "AlexaSHWidget" has a
        // trigger in widgetsList but no entry in widgetToCuesScreen, so it gets the CUES_WIDGETS
        // screen with its own trigger.
        minervaMetricWriter.recordEvent(
            MetricEventFactory.createEvent(AmbientHintMetric.WIDGET_FOCUS_TRIGGER)
        )
        cuesManager.initializePresenter(
            widgetToCuesScreen.getOrDefault(currentFocusedWidget, cuesScreen),
            widgetControllerView as ViewGroup, trigger = widgetsList[currentFocusedWidget] ?:""
        )
    }

    private fun isFirstTimeLaunch(activity: Activity): Boolean {
        //Checking Timeout Validation as this will be used as a flag to check first time user for Cues
        return if(FirstTimeUserUtils.getFirstLaunch(activity) == 0L) { // default it returns is 0L
            true
        }
        else {
            val currentTime: Long = System.currentTimeMillis()
            val firstLaunchTime: Long = FirstTimeUserUtils.getFirstLaunch(activity)

            val diff = currentTime - firstLaunchTime
            diff < WARM_UP_SERVICE_TIMEOUT_MS
        }

    }

    private val executeVisualCommandsCallback =
        object : ExecuteVisualCommandsAdapter.Callback {
            override fun showWidgets(directiveId: String) {
                // Every command returns early on an empty container. showWidgets and hideWidgets
                // set directiveId only for the duration of show() or hide().
                if (widgetCount == 0) {
                    return
                }
                this@WidgetController.directiveId = directiveId
                show()
                this@WidgetController.directiveId = null
            }
            override fun hideWidgets(directiveId: String) {
                if (widgetCount == 0) {
                    return
                }
                this@WidgetController.directiveId = directiveId
                hide()
                this@WidgetController.directiveId = null
            }
            override fun minimizeWidgets(directiveId: String) {
                if (widgetCount == 0) {
                    return
                }
                // Minimizing while minimized hides the panel, minimizing while maximized shrinks
                // it and hides the arrows, and a hidden panel is left alone.
                when (containerState) {
                    ContainerState.MINIMIZED -> {
                        hideWidgets(directiveId)
                    }
                    ContainerState.MAXIMIZED -> {
                        updateWidgetContainerLayout(containerParent, ContainerState.MINIMIZED, directiveId = directiveId)
                        toggleArrows(false)
                    }
                    else -> return
                }
            }
            override fun maximizeWidgets(directiveId: String) {
                if (widgetCount == 0) {
                    return
                }
                // Maximizes from any state, hidden included, without requesting focus.
                updateWidgetContainerLayout(containerParent, ContainerState.MAXIMIZED, directiveId = directiveId)
                toggleArrows(false)
            }
        }

    private val vuiCallback = object : WidgetsAlexaVUISupportAdapter.Callback {
        override fun widgetsGallery() {
            // After cleanup, appContext is null and no gallery event is sent.
            appContext?.let {
                launchWidgetGallery(it)
            }
        }

        override fun handleScrolling(direction: ScrollDirection) {
            // Scrolls the container currently shown; in the hidden state it only logs.
            when (containerState) {
                ContainerState.MAXIMIZED -> widgetsContainerM.scroll(direction)
                ContainerState.MINIMIZED -> widgetsContainerXS.scroll(direction)
                else -> Timber.e("Attempting to scroll a ${containerState.name} widget container.")
            }
        }
    }

    /**
     * Context menu entry whose action removes the front widget of the focused queue.
     */
    private val removeMenuOption: MenuOption = MenuOption(
        R.string.menu_option_remove_widget
    ) {
        removeWidget()
    }

    fun onShowContextMenu(menuController: MenuController) {
        // Each menu opening also attempts a warm-up. The remove option is added once while a
        // focused queue exists, and removed and reset when none does.
        prewarmAria()
        if (getFocusedInflationQueue() != null) {
            if (!removeOptionAdded) {
                menuController.addOptions(listOf(removeMenuOption))
                removeOptionAdded = true
            }
        }else {
            menuController.removeOptions(listOf(removeMenuOption))
            removeOptionAdded = false
        }
    }

    private fun toggleArrows(show: Boolean) {
        // Without the caret view nothing changes. When shown, the caret is visible with its
        // content description; otherwise it is invisible with a blank description.
        val arrowView: View = containerParent?.findViewById<View>(R.id.icon_caret_up) ?: return
        val contentDesc = if (show) {
            resources?.getString(R.string.caret_content_description)
        } else {
            "     " // intentionally blank
        }
        arrowView.contentDescription = contentDesc
        arrowView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun startTrackingWidgetInteraction() {
        Timber.i("Start listening to key events.")
        // Reports the five widgetInteractionKeys to onWidgetInteractionKeyEvent until stopped.
        amazonInputManager?.registerKeyEventListListener(
            widgetInteractionKeyEventCallback, widgetInteractionKeys
        )
    }

    private fun stopTrackingWidgetInteraction() {
        Timber.i("Stop listening to key events.")
        amazonInputManager?.unRegisterKeyEventListListener()
        // Clearing the selection stops interaction metrics and keeps refreshUI from restarting
        // tracking.
        widgetsContainerM.selectedWidget = null
    }

    companion object {
        /**
         * Wait before the minimized container fades in even though inflation has not completed.
         */
        private const val SHOW_XS_FALLBACK_TIMEOUT_MILLIS = 10_000L

        /**
         * 3 s, which is 3000 ms, before the focus fallback runs when no new widget view has
         * attached.
         */
        private val CHILD_VIEW_ATTACH_TIMEOUT_MILLIS: Long = 3.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        private const val DATASTORE_URI = "datastore://Packages/WidgetPanel/AMBIENT"
        /**
         * Passed to LayoutManager.initialize: a root grid with no children, packed and scrolling
         * horizontally.
         */
        private const val DEFAULT_WIDGETS_PAYLOAD = """
            {
                "id": "AMBIENT",
                "settingsUrl": "datastore://AmbientTV/Widgets/widget_settings",
                "root":
                {
                    "type": "GRID",
                    "id": "root",
                    "children": [],
                    "packingAlgorithm": "PACKED_GRID",
                    "scrollDirection": "HORIZONTAL"
                }
            }
            """
        /**
         * Public tag under which the hidden container's first frame is observed.
         */
        const val WIDGET_VIEW_TAG = "WidgetView"
        private const val APP_NAME = "com.amazon.tv.ftvambient"
        private const val METRICS_SERVICE_NAME = "FTV.Ambient"
        private const val CALLER = "FireTV-Ambient"
        private const val SKILL_ID_GAMMA = "<SKILL_ID_GAMMA>"
        private const val SKILL_ID_PROD = "<SKILL_ID_PROD>"
        private const val REQUESTER_ID = SKILL_ID_PROD
        private const val TASK = "LaunchWidgetGallery"
        /**
         * Both the connection target and its provider parameter use SKILL_ID_PROD, the same id
         * sent as requesterId.
         */
        private const val SKILL_URI =
            "connection://" + SKILL_ID_PROD + "." + TASK + "/2?provider=" + SKILL_ID_PROD
        /**
         * Alpha given to the minimized container at initial inflation, before it fades in.
         */
        private const val NO_OPACITY = 0.0f
        private const val UPL_RENDER_STARTED = "RenderStarted"
        private const val HEADER_NAMESPACE = "Alexa.Skill.Connections"
        private const val HEADER_NAME = "StartConnection"
        private const val INPUT_PROPERTY = "input"
        private const val URI_PROPERTY = "uri"
        private const val INPUT_CALLER_PROPERTY = "caller"
        private const val REQUESTER_ID_PROPERTY = "requesterId"
        private const val REQUEST_ID_PROPERTY = "requestId"
        private const val ARIA_PACKAGE_NAME = "com.amazon.aria"
        private const val WARM_UP_SERVICE_CLASS_NAME = "com.amazon.aria.KeepAliveService"
        private const val WARM_UP_SERVICE_TIMEOUT_KEY = "Requested_Timeout"
        /**
         * 30 000 ms: sent as the warm-up service's timeout extra, waited by the warm-up job, and
         * compared against in isFirstTimeLaunch.
         */
        private val WARM_UP_SERVICE_TIMEOUT_MS = 30.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
    }

    /**
     * Panel layout state; findContainerByState gives each value its own renderable.
     */
    enum class ContainerState {
        MINIMIZED,
        MAXIMIZED,
        HIDDEN;

        companion object {
            fun fromPref(widgetSize: WidgetSizes) : ContainerState {
                // Exhaustive over WidgetSizes, so the preference never maps to HIDDEN; hiding
                // comes only from actions or the start-visibility preference.
                return when(widgetSize) {
                    WidgetSizes.SMALL -> MINIMIZED
                    WidgetSizes.LARGE -> MAXIMIZED
                }
            }
        }
    }

    /**
     * Cue trigger label per widget name; "AlexaSHWidget" and "SHFavoritesWidget" share one label.
     */
    private val widgetsList = mutableMapOf(
        "AlexaNotesWidget" to "trigger3StickyNoteswidgetWidget",
        "AlexaScheduleWidget" to "trigger3Calenderwidget",
        "AlexaMusicWidget" to "trigger3MusicWidget",
        "AlexaWeatherWidget" to "trigger3WeatherWidget",
        "AlexaSHWidget" to "trigger3SmartHomeWidget",
        "AlexaWhatToEatWidget" to "trigger3WhattoEatWidget",
        "CookpadRecipeOfTheDayWidget" to "trigger3CookPadwidget",
        "VodRecommendationsWidget" to "trigger3VodWidget",
        "LiveTvRecommendationsWidget" to "trigger3LiveTvRecommendationsWidget",
        "SHFavoritesWidget" to "trigger3SmartHomeWidget",
        "AlexaOrderStatusWidget" to "trigger3OrderStatusWidget"
    )

    /**
     * Cue screen per widget name. Names missing here, such as "AlexaSHWidget", fall back to
     * cuesScreen in displayCueForFocusedWidget.
     */
    private val widgetToCuesScreen = mutableMapOf(
        "AlexaNotesWidget" to cuesScreenStickyNotesWidget,
        "AlexaScheduleWidget" to cuesScreenCalenderWidget,
        "AlexaMusicWidget" to cuesScreenMusicWidget,
        "AlexaWeatherWidget" to cuesScreenWeatherWidget,
        "SHFavoritesWidget" to cuesScreenSmartHomeWidget,
        "AlexaWhatToEatWidget" to cuesScreenWhatToEatWidget,
        "CookpadRecipeOfTheDayWidget" to cuesScreenCookPadWidget,
        "LiveTvRecommendationsWidget" to cuesScreenLiveTVWidget,
        "AlexaOrderStatusWidget" to cuesScreenOrderStatusWidget,
        "VodRecommendationsWidget" to cuesScreenVodWidget
    )
}
