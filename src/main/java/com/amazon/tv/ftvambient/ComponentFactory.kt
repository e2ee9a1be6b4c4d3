/*
 * Builds the screen's component controllers, keeps them in one list, and routes lifecycle, key and
 * focus events to them. Startup has two stages. initializeControllers creates the background and
 * menu controllers. A coroutine on a single-threaded main scope then runs
 * initSecondPriorityControllers: at once when no background is shown, when the background reports
 * it is ready, or after a ten-second countdown. A flag lets that stage run only once. Every
 * dispatch loop catches each controller's Throwable, so one failing controller does not stop the
 * rest, and key presses reach focused controllers before the others.
 */
package com.amazon.tv.ftvambient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.ViewGroup
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientUPLRecorder
import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider
import com.amazon.ftv.ambient.ambientphotos.utils.ObscuredState
import com.amazon.minerva.client.api.AggregationType
import com.amazon.tv.ftvambient.common.MutableProvider
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.common.provider
import com.amazon.tv.ftvambient.contextmenu.ContextMenuManager
import com.amazon.tv.ftvambient.contextmenu.createJarvisContextMenu
import com.amazon.tv.ftvambient.controller.BackgroundController
import com.amazon.tv.ftvambient.controller.BackgroundRotationController
import com.amazon.tv.ftvambient.controller.ClockController
import com.amazon.tv.ftvambient.controller.ComponentController
import com.amazon.tv.ftvambient.controller.HintController
import com.amazon.tv.ftvambient.controller.MenuController
import com.amazon.tv.ftvambient.controller.NPIController
import com.amazon.tv.ftvambient.controller.WidgetController
import com.amazon.tv.ftvambient.deeplink.DeepLinkHandler
import com.amazon.tv.ftvambient.firsttime.FirstTimeController
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.focus.FocusManager.FocusState
import com.amazon.tv.ftvambient.focus.FocusManager.Focusable
import com.amazon.tv.ftvambient.metrics.AmbientEngagementMetricEvent
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.voice.cues.CuesManager
import com.amazon.tv.ftvambient.voice.global.AlexaDirectiveExecutor
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgent
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * Owns every component controller and drives two-phase startup: background and menu controllers
 * first, then clock, NPI, hint, widget, first-time and rotation controllers once the background
 * finishes or a timeout expires.
 */
class ComponentFactory(
    private val preferenceStore: PreferenceStore,
    private val alexaUiStateAgent: AlexaUIStateAgent,
    private val ambientSignalClient: AmbientSignalClient,
    private val stringProvider: StringProvider,
    private val stringArrayProvider: StringArrayProvider,
    private val launcherSettingsProvider: LauncherSettingsProvider,
    private val photosSettingsManager: PhotosSettingsManager
) : Focusable {

    /**
     * Set in initializeControllers. While it is null, reportKeyPressMetricEvent records nothing.
     */
    private var appContext: Context? = null
    /**
     * Kept in creation order: background and menu first, then the six second-stage controllers.
     * Key dispatch, focus subscription, obscuring and cleanup all walk this list.
     */
    private val controllers = mutableListOf<ComponentController>()
    private lateinit var focusManager: FocusManager
    private lateinit var backgroundController: BackgroundController
    private lateinit var menuController: MenuController
    /**
     * Nullable because it exists only after the second stage. Until then, the MENU handling in
     * onKeyUp does nothing.
     */
    private var widgetController: WidgetController? = null
    private lateinit var backgroundRotationController: BackgroundRotationController
    /**
     * Passed to NPIController in the second stage. Its value is set when MenuController is
     * created, which happens in the first stage.
     */
    private var contextMenuProvider: MutableProvider<ContextMenuManager> = provider()
    /**
     * Set true on the first run of the second stage. Later calls from the timer, the listener or
     * outside callers then return early.
     */
    private var isDelayedControllersInitialized = AtomicBoolean(false)
    /**
     * Holds the pending countdown. Each launchDelayedControllerTimer call cancels the old job and
     * replaces it.
     */
    private var initDelayedControllersJob: Job? = null
    /**
     * limitedParallelism(1) on Main runs these coroutines one at a time on the main thread, so
     * second-stage views are built on the UI thread.
     */
    private val initControllersScope = CoroutineScope(Dispatchers.Main.limitedParallelism(1))

    /**
     * Handed to BackgroundController. Its callback starts the second stage with no delay.
     */
    private val backgroundInitListener = object : BackgroundInitListener {
        override fun onInitComplete(
            activity: Activity,
            rootView: ViewGroup,
            ingressReason: Int
        ) {
            onBackgroundControllerInitComplete(activity, rootView, ingressReason)
        }
    }

    private fun onBackgroundControllerInitComplete(
        activity: Activity,
        rootView: ViewGroup,
        ingressReason: Int
    ) {
        // Uses the default zero timeout. The job skips the delay and runs the second stage on its
        // next dispatch, and the pending ten-second countdown is cancelled.
        launchDelayedControllerTimer(activity, rootView, ingressReason)
    }

    /**
     * Needs initializeControllers to have run first, because focusManager and backgroundController
     * are lateinit and are read here.
     */
    fun initSecondPriorityControllers(
        activity: Activity,
        rootView: ViewGroup,
        ingressReason: Int
    ) {
        if (isDelayedControllersInitialized.get()) {
            Timber.d("Already initialize the delayed controllers. Do nothing")
            return
        }
        // The flag is set before any controller is built, so a call that arrives while this runs
        // returns early.
        isDelayedControllersInitialized.set(true)

        // Cancel the countdown timer since we are executing the task right now.
        initDelayedControllersJob?.cancel()

        // This marker and the completed marker bracket the second stage for startup timing.
        AmbientUPLRecorder.markEvent("delayed_controller_started")
        ClockController().apply {
            initialize(activity, rootView, focusManager)
        }.also {
            controllers.add(it)
        }

        NPIController(alexaUiStateAgent, contextMenuProvider, stringProvider, stringArrayProvider).apply {
            initialize(activity, rootView, focusManager)
        }.also {
            controllers.add(it)
        }

        HintController(stringProvider, stringArrayProvider).apply {
            minervaMetricWriter = MinervaMetricWriter.getInstance(activity.applicationContext)
            initialize(activity, rootView, focusManager)
        }.also {
            controllers.add(it)
        }

        // Stored in a field, not just added to the list, so onKeyUp can ask it to add its entry to
        // the MENU context menu.
        widgetController = WidgetController(
            alexaUiStateAgent,
            preferenceStore.widgetSize,
            KoinJavaComponent.get(AlexaDirectiveExecutor::class.java),
            preferenceStore.widgetCacheBustDays,
            preferenceStore.widgetsAtStart,
            MinervaMetricWriter.getInstance(activity.applicationContext),
            stringProvider,
            stringArrayProvider,
            CuesManager(activity, focusManager, MinervaMetricWriter.getInstance(activity.applicationContext))
        ).apply {
            initialize(activity, rootView, focusManager)
        }.also {
            controllers.add(it)
        }

        FirstTimeController(ingressReason).apply {
            initialize(activity, rootView, focusManager)
        }.also {
            controllers.add(it)
        }

        // Also registered as a listener on the background controller, so it is told about
        // background events from now on.
        backgroundRotationController = BackgroundRotationController(preferenceStore.showBackground).apply {
            initialize(activity, rootView, focusManager)
        }.also {
            controllers.add(it)
            backgroundController.addListener(it)
        }

        // Subscribes the whole list, which includes the first-stage controllers as well as the six
        // just created.
        updateFocusManagerSubscriptions()
        AmbientUPLRecorder.markEvent("delayed_controller_completed")
        // Reported only after every second-stage controller has been initialized and subscribed.
        activity.reportFullyDrawn()
        AmbientUPLRecorder.markEvent("activity_fully_drawn", true)
    }

    /**
     * Allow delayed components to subscribe to focus
     */
    fun updateFocusManagerSubscriptions() {
        // Each subscription has its own try, so one controller that throws does not keep the later
        // ones from subscribing.
        for (controller in controllers) {
            try {
                focusManager.subscribe(controller)
            } catch (t: Throwable) {
                Timber.e(t, "Failure subscribing to ${controller::class.simpleName}")
            }
        }
    }

    fun initializeControllers(
        activity: Activity,
        rootView: ViewGroup,
        ingressReason: Int,
        intent: Intent?
    ) {
        Timber.i("Initialize Controllers.")
        // The intent is handled before any controller exists.
        DeepLinkHandler.handleIntent(intent, activity)

        // Passes this factory as the Focusable, so focus changes come back through
        // onInteractiveFocusChanged.
        focusManager = FocusManager(this)

        appContext = activity.applicationContext

        backgroundController = BackgroundController(
            alexaUiStateAgent,
            backgroundInitListener,
            ambientSignalClient,
            stringProvider,
            stringArrayProvider,
            MinervaMetricWriter.getInstance(activity.applicationContext),
            launcherSettingsProvider,
            photosSettingsManager
        )

        /**
         * Switching to previewing mode before background controller is initialized.
         */
        initializePreviewingImage(intent)

        // Runs after initializePreviewingImage, which delegates to backgroundController and so
        // needs it already assigned.
        backgroundController.initialize(activity, rootView, focusManager)
        controllers.add(backgroundController)

        // Gets the background controller and a function reference for building the context menu.
        // The provider's value is set here so NPIController can reach the menu later.
        menuController = MenuController(backgroundController, stringProvider, ::createJarvisContextMenu)
            .apply { initialize(activity, rootView, focusManager) }
            .also {
                controllers.add(it)
                contextMenuProvider.setValue(it)
            }

        // With no background there is nothing to wait for, so the second stage is scheduled at
        // once.
        if (!preferenceStore.showBackground.get()) {
            onBackgroundControllerInitComplete(activity, rootView, ingressReason)
        } else if (focusManager.getFocusState() == FocusState.PREROLL_AD) {
            // During a preroll ad no timer is started. The second stage then waits for the
            // background callback or a direct call.
            Timber.i("Ads currently showing. Waiting for completion before launching delayed controller timer.")
        } else {
            // This is a fallback after 10000 ms. If the background callback arrives first, it
            // replaces this job and runs the stage earlier.
            launchDelayedControllerTimer(activity, rootView, ingressReason, BACKGROUND_INIT_TIMEOUT)
        }
    }

    private fun launchDelayedControllerTimer(
        activity: Activity,
        rootView: ViewGroup,
        ingressReason: Int,
        timeout: Long = 0,
    ) {
        Timber.i("Setting ${timeout}ms timeout for starting delayed controllers.")
        // Cancelling first means at most one countdown is ever pending.
        initDelayedControllersJob?.cancel()
        initDelayedControllersJob = initControllersScope.launch {
            if (timeout > 0) {
                delay(timeout)
                Timber.i("Countdown timer for $timeout ms, safe check if the rest of the controllers are initialized")
            }
            // The flag check inside makes a run after an earlier trigger a no-op.
            initSecondPriorityControllers(activity, rootView, ingressReason)
        }
    }

    /**
     * map runs before all, so every controller is told even after one returns false; all on its
     * own would stop early. A controller that throws counts as false, and an empty list gives
     * true.
     */
    fun onAmbientStopped(): Boolean = controllers.map { controller ->
        try {
            controller.onAmbientStopped()
        } catch (t: Throwable) {
            Timber.e(t, "Failure reporting onAmbientStopped to ${controller::class.simpleName}")
            false
        }
    }.all { it }

    /**
     * The metrics are recorded first. run then returns the Boolean from reportKeyPress, so the
     * result says whether any controller consumed the key.
     */
    fun onKeyUp(keyEvent: KeyEvent) = reportKeyPressMetricEvent(keyEvent).run {
        // The focused widget offers its remove option in the menu MENU opens.
        if (keyEvent.keyCode == KeyEvent.KEYCODE_MENU) widgetController?.onShowContextMenu(menuController)
        reportKeyPress("onKeyUp") { controller -> controller.onKeyUp(keyEvent) }
    }

    private fun reportKeyPressMetricEvent(keyEvent: KeyEvent) {
        // Each press adds to two sums: the total and one category. For example, DPAD_LEFT adds 1
        // to RemotePressTotal and 1 to RemotePressDpad.
        appContext?.let { context ->
            AmbientEngagementMetricEvent("RemotePressTotal").also {
                MinervaMetricWriter.getInstance(context).addAggregatedEvent(it, AggregationType.SIMPLE_SUM)
            }
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> AmbientEngagementMetricEvent("RemotePressPlayPause")
                KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_DOWN -> AmbientEngagementMetricEvent("RemotePressDpad")
                KeyEvent.KEYCODE_DPAD_CENTER -> AmbientEngagementMetricEvent("RemotePressCenter")
                KeyEvent.KEYCODE_BACK -> AmbientEngagementMetricEvent("RemotePressBack")
                KeyEvent.KEYCODE_HOME -> AmbientEngagementMetricEvent("RemotePressHome")
                KeyEvent.KEYCODE_MENU -> AmbientEngagementMetricEvent("RemotePressMenu")
                else -> AmbientEngagementMetricEvent("RemotePressOther")
            }.also { event ->
                MinervaMetricWriter.getInstance(context).addAggregatedEvent(event, AggregationType.SIMPLE_SUM)
            }
        }
    }

    /**
     * BACK moves the focus manager to active only when some controller consumed it. Other keys
     * enter active before they are dispatched.
     */
    private fun onBackDown(event: KeyEvent): Boolean {
        if (reportKeyPress("onKeyDown") { controller -> controller.onKeyDown(event) }) {
            focusManager.enterActive()
            return true
        }
        return false
    }

    fun onKeyDown(keyEvent: KeyEvent): Boolean = if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
        onBackDown(keyEvent)
    } else {
        // In the spotlight, customize-mat and preroll-ad states, focus is left where it is and the
        // key is still dispatched.
        if (focusManager.getFocusState() != FocusState.SPOTLIGHT &&
            focusManager.getFocusState() != FocusState.CUSTOMIZE_MAT &&
            focusManager.getFocusState() != FocusState.PREROLL_AD
        ) {
            focusManager.enterActive()
        }
        reportKeyPress("onKeyDown") { controller -> controller.onKeyDown(keyEvent) }
    }

    /**
     * Splits the controllers into focused and unfocused, keeping list order in each. For example,
     * with [background, menu, clock] and only clock focused, the order is clock, background, menu.
     * The first controller that returns true stops the search. A controller that throws is logged
     * and treated as not having handled the key.
     */
    private fun reportKeyPress(type: String, reportKeyPress: (ComponentController) -> Boolean): Boolean {
        val inFocusComponents = mutableListOf<ComponentController>()
        val outOfFocusComponents = mutableListOf<ComponentController>()
        controllers.forEach {
            if (focusManager.isFocused(it::class)) {
                inFocusComponents.add(it)
            } else {
                outOfFocusComponents.add(it)
            }
        }

        val componentsList = listOf(inFocusComponents, outOfFocusComponents)
        for (components in componentsList) {
            for (controller in components) {
                try {
                    if (reportKeyPress(controller)) {
                        return true
                    }
                } catch (t: Throwable) {
                    Timber.e(t, "Failure reporting $type to ${controller::class.simpleName}")
                }
            }
        }
        return false
    }

    /**
     * After the list is cleared, every dispatch method iterates nothing. Cancelling the job stops
     * a pending countdown from building controllers after cleanup.
     */
    fun cleanup() {
        for (controller in controllers) {
            try {
                controller.cleanup()
            } catch (t: Throwable) {
                Timber.e(t, "Failure cleaning up component")
            }
        }
        controllers.clear()

        // Cancel the countdown timer.
        initDelayedControllersJob?.cancel()
        initDelayedControllersJob = null
        Timber.i("Cleanup completed")
    }

    fun refreshControllersUI() {
        for (controller in controllers) {
            try {
                controller.refreshUI()
            } catch (t: Throwable) {
                Timber.e(t, "Failure refreshing UI for component")
            }
        }
    }

    /**
     * Every controller is told it is fully obscured, using ObscuredState.ALL.
     */
    fun onControllersObscured() {
        for (controller in controllers) {
            try {
                controller.onObscured(ObscuredState.ALL)
            } catch (t: Throwable) {
                Timber.e(t, "Failure pausing UI component")
            }
        }
    }

    /**
     * Called by the FocusManager built in initializeControllers, with this factory as its
     * Focusable. Each controller hears the new state, and one that throws does not stop the rest.
     */
    override fun onInteractiveFocusChanged(value: FocusState) {
        controllers.forEach {
            try {
                it.onInteractiveFocusChanged(value)
            } catch (t: Throwable) {
                Timber.e(t, "Failure in focusStateChanged")
            }
        }
    }

    companion object {
        /**
         * 10 seconds, which is 10000 ms. It is passed as the countdown in initializeControllers.
         */
        internal val BACKGROUND_INIT_TIMEOUT: Long = 10.seconds.inWholeMilliseconds
    }

    /**
     * Reads lateinit backgroundController, so a call before initializeControllers throws
     * UninitializedPropertyAccessException.
     */
    fun initializePreviewingImage(intent: Intent?) = backgroundController.initializePreviewingImage(intent)

    /**
     * Delegates to the background controller, so it has the same ordering requirement as
     * initializePreviewingImage.
     */
    fun handlePreviewingImage() = backgroundController.handlePreviewingImage()
}
