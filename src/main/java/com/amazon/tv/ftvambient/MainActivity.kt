/*
 * Hosts the ambient screen and ties its Android lifecycle to the ambient framework, the component
 * controllers, metrics and telemetry. onCreate registers three broadcast receivers, starts the UPL
 * recording and session, and builds the controllers. onStart and onResume mark ambient active and
 * start it if needed. onStop decides whether to stop ambient right away, wait on a safety timeout,
 * or leave it running, then flushes metrics and closes sessions. Intents from launch and
 * onNewIntent can carry deep links, ingress timing or RRA results, which appear in a lazily built
 * overlay that takes back and key events while visible. Shared flags (isStarted,
 * shouldStopAmbient, shouldFinishActivity, egressReason) are written by the receivers and
 * lifecycle callbacks and read mostly in onStop.
 */
package com.amazon.tv.ftvambient

import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import com.amazon.ambient.service.AmbientManager
import com.amazon.android.hardware.input.AmazonInputManager
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientUPLRecorder
import com.amazon.tv.ftvambient.common.ScopeActivity
import com.amazon.tv.ftvambient.deeplink.BgSettingDeeplinkHandler
import com.amazon.tv.ftvambient.deeplink.DeepLinkHandler
import com.amazon.tv.ftvambient.logging.observeFirstFrame
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.AmbientPerformanceMetric
import com.amazon.tv.ftvambient.metrics.AmbientPerformanceMetricEvent
import com.amazon.tv.ftvambient.metrics.KeyPressTracker
import com.amazon.tv.ftvambient.metrics.MetricEventFactory
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.metrics.RraCevicheMetric
import com.amazon.tv.ftvambient.metrics.ceviche.AmbientLifecycleMetricEmitter
import com.amazon.tv.ftvambient.metrics.ceviche.ItemSubgroup
import com.amazon.tv.ftvambient.metrics.ceviche.RraSession
import com.amazon.tv.ftvambient.metrics.session.AmbientSessionTracker
import com.amazon.tv.ftvambient.metrics.session.BackgroundArtSessionTracker
import com.amazon.tv.ftvambient.presence.PresenceService
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.telemetry.AmbientTelemetrySignals
import com.amazon.tv.ftvambient.utils.AmazonSensorManagerHelper
import com.amazon.tv.ftvambient.utils.AmbientUpdateScreenUtils
import com.amazon.tv.ftvambient.utils.DeviceStateUtils
import com.amazon.tv.ftvambient.utils.PackageManagerUtils
import com.amazon.tv.ftvambient.utils.SensorUtils
import com.amazon.tv.ftvambient.voice.global.UPLRecorder
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgentImpl
import com.amazon.tv.ftvambient.voice.ui.AmbientSceneTag

import kotlin.time.TimeMark
import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.inject

import timber.log.Timber

import java.util.UUID

/**
 * Ambient entry point.
 */
class MainActivity : ScopeActivity(), ComponentCallbacks2, AmbientLifecycleOwner {

    /**
     * True between onStart and onStop; onStart reads the old value so the active-state signal and
     * first-frame observer run only when it was false, and the stop receiver acts only while it or
     * shouldFinishActivity is true.
     */
    private var isStarted = false
    /**
     * Set in onPause and read in onStop to report pause-to-stop latency; it stays null until the
     * first pause, and then no latency metric is sent.
     */
    private var onPauseMark: TimeMark? = null
    /**
     * Replaced with a new tracker on each onStart and reported in onStop, so counts cover one
     * start-to-stop span; onKeyUp needs onStart to have run first.
     */
    private lateinit var keyPressTracker: KeyPressTracker
    private val ambientManager: AmbientManager by inject()
    private val componentFactory: ComponentFactory by inject()
    private val alexaUIStateAgent: AlexaUIStateAgentImpl by inject()
    private val ambientSignalClient: AmbientSignalClient by inject()
    private val uplRecorder: UPLRecorder by inject()
    private val sensorUtils: SensorUtils by inject()
    private val ambientSessionTracker: AmbientSessionTracker by inject()
    private val ambientMetricsClient: AmbientMetricsClient by inject()
    private val backgroundArtSessionTracker: BackgroundArtSessionTracker by inject()
    private val lifecycleMetricEmitter: AmbientLifecycleMetricEmitter by inject()
    /**
     * Nullable, so onPause skips unregistering the key listener when no input manager is injected.
     */
    private val amazonInputManager: AmazonInputManager? by inject<AmazonInputManager>()
    private val bgSettingHandler: BgSettingDeeplinkHandler by inject()

    /**
     * Built on the first RRA result and reused for later ones; onDestroy destroys it and sets it
     * back to null.
     */
    private var rraController: RraResultsController? = null

    /**
     * Reset to true in every onStart; keepAmbientAlive and the stop receiver set it to false, and
     * onStop reads it to decide between stopAmbient and the safety timeout.
     */
    private var shouldStopAmbient: Boolean = true
    /**
     * Holds the result of componentFactory.onAmbientStopped from the last onStop; starts true so
     * the stop receiver can act before the first stop.
     */
    private var shouldFinishActivity: Boolean = true

    /**
     * Set by the stop receiver from the broadcast's extra and passed to emitDisappear in onStop;
     * stays -1 when no reason was delivered.
     */
    private var egressReason: Int = -1

    /**
     * Read from the intent in onStart or the stop broadcast; a voice-domain token gives its
     * correlation token to the first-frame endpoint record.
     */
    private var currentInteractionToken: InteractionToken? = null

    /**
     * SupervisorJob keeps one failed USS sync from cancelling the scope; onDestroy cancels it
     * along with any sync still running.
     */
    private val rraScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Runs the safety-timeout coroutine on the main thread; cancelled in onDestroy, which also
     * drops a pending timeout.
     */
    private val ambientAliveScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * At most one timeout is pending: onStop cancels the old job before launching a new one, and
     * onStart and onResume cancel it.
     */
    private var ambientAliveTimeoutJob: Job? = null

    /**
     * Keep ambient alive while the user interacts with external activities.
     */
    override fun keepAmbientAlive() {
        // Only holds if called after onStart, since onStart sets the flag back to true; the next
        // onStop then keeps ambient running and schedules the timeout.
        shouldStopAmbient = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.i("onCreate, Intent: $intent")
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_main)

        // Each receiver registered here is unregistered in onDestroy; the three calls must stay
        // paired.
        registerReceiver(ambientNeedUpdateReceiver, IntentFilter("com.amazon.tv.ftvambient.apkneedsupdate"))
        registerReceiver(onStopAmbientReceiver, IntentFilter("com.amazon.tv.ambient.STOPPING"))
        registerReceiver(onStandbyAmbientReceiver, IntentFilter("com.amazon.tv.ambient.STANDBY"))

        // Initialized before anything else in onCreate that may use sensors, such as the presence
        // check below.
        AmazonSensorManagerHelper.initialize(applicationContext)

        // Start the PresenceService only on devices with a presence sensor when the intent asks for it
        if (sensorUtils.hasPresenceSensor(this) && intent.getBooleanExtra("presenceService", false)) {
            startService(Intent(this, PresenceService::class.java))
        } else {
            Timber.i("Presence Service disabled")
        }

        // Defaults to 1 when the launcher sent no ingress reason, and the same value goes to the
        // UPL recorder and the controllers.
        val ingressSource = intent.getIntExtra("extra_ingress_reason", 1)
        // With an ingress time, latency is measured from that launch time; without one, the true
        // flag starts the measurement at this call.
        if (intent.hasExtra("extra_ingress_time")) {
            AmbientUPLRecorder.startRecording(ingressSource, false, intent.getLongExtra("extra_ingress_time", -1L))
        } else {
            Timber.i("Missing ingressTime from intent, start recording from now.")
            AmbientUPLRecorder.startRecording(ingressSource, true)
        }

        val mainLayout = findViewById<RelativeLayout>(R.id.main_layout)

        // Start a new session on Activity creation
        ambientSessionTracker.newSession(null)
        // The session is created first, so the appear metric is tied to it.
        lifecycleMetricEmitter.emitAppear(intent)

        componentFactory.initializeControllers(this, mainLayout, ingressSource, intent)

        // Handles RRA extras that arrived with the launch intent; later deliveries go through
        // onNewIntent.
        handleRraIntent(intent)
    }

    override fun onStart() {
        Timber.i("onStart")
        super.onStart()
        // Receivers are enabled on every start, before the directive receiver and the rest of
        // start-up below run.
        PackageManagerUtils.enableAllReceivers(this)

        val wasStarted = isStarted

        isStarted = true
        // Clears any keep-alive from the previous start so each start defaults to stopping ambient
        // at onStop.
        shouldStopAmbient = true
        shouldFinishActivity = true
        // Cancel any pending safety timeout if user navigated back to Ambient
        ambientAliveTimeoutJob?.cancel()
        ambientAliveTimeoutJob = null
        currentInteractionToken = intent.getInteractionToken()
        alexaUIStateAgent.initializeDirectiveReceiver()

        if (!wasStarted) {
            onAmbientActiveStateChanged(true)
            val launchObserverView = findViewById<View>(R.id.main_layout)
            // The callback marks the first drawn frame of the main layout in the UPL report and,
            // for voice launches, records the voice endpoint with that frame.
            observeFirstFrame(launchObserverView) {
                AmbientUPLRecorder.markEvent("main_layout_first_frame", true)
                currentInteractionToken?.let { token ->
                    if (token.domain == InteractionToken.Domain.VOICE) {
                        uplRecorder.recordEndpoint(token.correlationToken, it)
                    }
                }
            }
        }
        keyPressTracker = KeyPressTracker(this)
    }

    override fun onResume() {
        Timber.i("onResume")
        super.onResume()

        // Cancel any pending safety timeout if user navigated back to Ambient
        ambientAliveTimeoutJob?.cancel()
        ambientAliveTimeoutJob = null

        // Opens a new session when none is open, so a resume after onStop still has a session for
        // metrics.
        if (ambientSessionTracker.sessionId.isEmpty()) {
            ambientSessionTracker.newSession(null)
        }

        // Deep-link intents skip startAmbient; otherwise ambient starts only if the framework says
        // it is not already in ambient.
        if (!ambientManager.isInAmbient() && !DeepLinkHandler.isDeepLink(intent)) {
            ambientManager.startAmbient()
        }

        alexaUIStateAgent.currentSceneTag = AmbientSceneTag.AMBIENT_UI_SCENE
        alexaUIStateAgent.notifyUIStateChanged()

        componentFactory.refreshControllersUI()

        // The flag is true only between onResume and onPause, so an update request received while
        // paused is launched here on return.
        AmbientUpdateScreenUtils.isOkayToLaunchUpdateScreen = true
        launchAmbientUpdateScreenIfNeed()
    }

    override fun onNewIntent(intent: Intent?) {
        Timber.i("onNewIntent, Intent: $intent")
        super.onNewIntent(intent)
        intent?.let {
            // Either a bgSetting deep link or an ingress reason counts as a new appearance,
            // opening a session if none is open before the appear metric.
            val isBgSettingDeeplink = it.data?.path == "/bgSetting"
            val hasIngressIntent = it.hasExtra("extra_ingress_reason")
            if (isBgSettingDeeplink || hasIngressIntent) {
                if (ambientSessionTracker.sessionId.isEmpty()) {
                    ambientSessionTracker.newSession(null)
                }
                lifecycleMetricEmitter.emitAppear(it)
            }
        }
        // Only a handled deep link replaces the activity's intent and broadcasts a collection
        // update, limited to this package.
        if (intent != null && DeepLinkHandler.handleIntent(intent, this)) {
            setIntent(intent)
            sendBroadcast(
                Intent("com.amazon.tv.ftvambient.collection.update").apply { `package` = packageName },
            )
        }
        // A new ingress time restarts UPL recording for this delivery, with the reason defaulting
        // to 1 as in onCreate.
        if (intent?.hasExtra("extra_ingress_time") == true) {
            setIntent(intent)
            AmbientUPLRecorder.startRecording(
                intent.getIntExtra("extra_ingress_reason", 1),
                false,
                intent.getLongExtra("extra_ingress_time", -1L),
            )
        }

        if (componentFactory.initializePreviewingImage(intent)) {
            componentFactory.handlePreviewingImage()
        }

        // Handle RRA results delivered via onNewIntent
        handleRraIntent(intent)
    }

    private fun handleRraIntent(intent: Intent?) {
        // Both extras must be present; a missing JSON string or ID array ends the call with
        // nothing shown.
        if (intent?.getStringExtra("extra_collections_json") == null) return
        val collectionIds = intent.getStringArrayExtra("extra_collection_ids") ?: return
        Timber.i("RRA results received with ${collectionIds.size} collections")
        showRraResults(intent.getStringExtra("extra_collections_json")!!, collectionIds)
        // Clear the RRA extras once handled
        intent.removeExtra("extra_collections_json")
        intent.removeExtra("extra_collection_ids")
    }

    private fun showRraResults(collectionsJson: String, collectionIds: Array<String>) {
        val overlay = findViewById<View>(R.id.rra_overlay)

        // Callbacks are captured once at creation, so later calls only pass new data to show.
        if (rraController == null) {
            rraController = RraResultsController(
                activity = this,
                rootView = overlay,
                bgSettingHandler = bgSettingHandler,
                onBgSettingApplied = {
                    // User picked a collection: announce the collection update and record the metric
                    sendBroadcast(Intent("com.amazon.tv.ftvambient.collection.update"))
                    emitBgSettingAppliedCeviche()
                    // Sync the collection selection with USS for the device and the cloud
                    rraScope.launch {
                        // runCatching also catches a missing ambient component, since the !!
                        // throws inside it and the failure is logged instead of crashing the
                        // coroutine.
                        runCatching {
                            AmbientLibrary
                                .getAmbientComponent()
                                ?.getUSSSyncHelper()!!
                                .syncCollectionSelectionForDeviceAndCloud()
                        }.onFailure { Timber.e(it, "Error syncing USS setting after RRA selection") }
                            .onSuccess { Timber.i("Synced USS setting successfully after RRA selection") }
                    }
                },
                onIdleTimeout = {
                    Timber.i("RRA idle timeout \u2014 resuming normal screensaver")
                    componentFactory.refreshControllersUI()
                },
                ambientMetricsClient = ambientMetricsClient,
            )
        }

        rraController?.show(collectionsJson, collectionIds)
    }

    private fun emitBgSettingAppliedCeviche() {
        // The enum constant's name is used as both itemId and itemName; positions are fixed at 0,
        // and each event gets a fresh random instanceId.
        val itemName = RraCevicheMetric.RRA_BG_SETTING_APPLIED.name
        val event = AmbientMetricEvent(
            RraCevicheMetric.RRA_BG_SETTING_APPLIED,
            mapOf(
                "itemSubgroupName" to ItemSubgroup.RRA.value,
                "itemId" to itemName,
                "instanceId" to UUID.randomUUID().toString(),
                "ambient_session_id" to RraSession.id,
                "itemGroupComponentType" to "FTVAmbient",
                "itemSubgroupComponentType" to RRA_COMPONENT_TYPE,
                "itemSubgroupPosition" to 0,
                "itemName" to itemName,
                "itemComponentType" to RRA_COMPONENT_TYPE,
                "itemPosition" to 0,
                "itemType" to "ACTION",
                "navigationMethod" to "REMOTE",
            ),
        )
        ambientMetricsClient.recordEvent(event, MetricType.BUSINESS_INTELLIGENCE)
    }

    override fun onBackPressed() {
        // The overlay gets back presses first; only when its handler returns false does the
        // default back handling run.
        if (rraController?.onBackPressed() == true) return
        super.onBackPressed()
    }

    override fun onPause() {
        // Recorded first, before logging and teardown, so their time counts toward the
        // pause-to-stop latency.
        onPauseMark = TimeSource.Monotonic.markNow()
        Timber.i("onPause")
        Timber.i("MainActivity paused. Stop listening to key events.")
        // Key-event listening stops while paused.
        amazonInputManager?.unRegisterKeyEventListListener()
        componentFactory.onControllersObscured()
        AmbientUpdateScreenUtils.isOkayToLaunchUpdateScreen = false
        super.onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // If RRA overlay is showing, don't dismiss with first key — let RRA handle it
        if (rraController?.isVisible == true) return super.onKeyDown(keyCode, event)

        if (!componentFactory.onKeyDown(event)) {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Recorded before the overlay check, so key-ups are counted even while the overlay is
        // visible.
        keyPressTracker.recordKeyEvent(event)
        // If RRA overlay is showing, don't process further — let RRA handle it
        if (rraController?.isVisible == true) return super.onKeyUp(keyCode, event)

        // A key-up the controllers do not consume falls through to default handling; consumed ones
        // return true.
        if (!componentFactory.onKeyUp(event)) {
            return super.onKeyUp(keyCode, event)
        }
        return true
    }

    fun reportOnPauseToStopLatency() {
        onPauseMark?.let {
            // For example, a pause followed by a stop 350 ms later emits 350; nothing is emitted
            // if onPause never ran.
            emitAmbientEgressMetric(it.elapsedNow().inWholeMilliseconds)
        }
    }

    fun emitAmbientEgressMetric(durationInMilliseconds: Long) {
        Timber.d("emitAmbientEgressLatency $durationInMilliseconds")
        // The cast assumes the factory returns an AmbientPerformanceMetricEvent for this metric;
        // otherwise it throws a ClassCastException.
        val metric = MetricEventFactory.createEvent(AmbientPerformanceMetric.AMBIENT_EGRESS_PAUSE_TO_STOP_MS)
        (metric as AmbientPerformanceMetricEvent).setMetricNameValue(durationInMilliseconds)
        MinervaMetricWriter.getInstance(applicationContext).recordEvent(metric)
    }

    override fun onStop() {
        Timber.i("onStop")
        isStarted = false

        // Make sure sibling focus is restored when the activity stops.
        rraController?.unblockSiblingFocus()

        Timber.i("AmbientUPLRecorder: getUPLReport. ${AmbientUPLRecorder.getUPLReport()}")
        alexaUIStateAgent.reportUIDismissed()
        alexaUIStateAgent.removeDirectiveReceiver()

        // Must run before the check below, which uses its result to decide whether ambient becomes
        // inactive.
        shouldFinishActivity = componentFactory.onAmbientStopped()

        // A stop that neither finishes the activity nor is asked to by the controllers leaves
        // ambient marked active.
        if (isFinishing || shouldFinishActivity) {
            onAmbientActiveStateChanged(false)
        }

        // Stop ambient unless it was kept alive for an external activity or the device is dozing.
        // When kept alive, schedule a safety timeout that stops ambient later;
        // onStart() and onResume() cancel it if the user comes back.
        if (shouldStopAmbient && !DeviceStateUtils.isDozing(this)) {
            Timber.i("Requesting to framework that device exits the Ambient state")
            ambientManager.stopAmbient()
        } else if (!shouldStopAmbient) {
            Timber.i("Ambient kept alive for external activity, scheduling safety timeout")
            ambientAliveTimeoutJob?.cancel()
            ambientAliveTimeoutJob = ambientAliveScope
                .launch {
                    // Waits AMBIENT_ALIVE_TIMEOUT_MS, 120,000 ms or two minutes, unless onStart,
                    // onResume or onDestroy cancels the job first.
                    delay(AMBIENT_ALIVE_TIMEOUT_MS)
                    // Re-check dozing after the delay; only stop ambient if the device is not dozing.
                    if (!DeviceStateUtils.isDozing(this@MainActivity)) {
                        Timber.w("Ambient alive timeout expired, stopping ambient")
                        ambientManager.stopAmbient()
                    } else {
                        Timber.i("Ambient alive timeout expired, but device is dozing; skipping stopAmbient()")
                    }
                }
        }

        // Metrics are flushed and sessions closed after the ambient decision; the latency report
        // uses onPauseMark from the last pause.
        MinervaMetricWriter.getInstance(applicationContext).recordAggregatedMetricEvents()
        Timber.i("keyPressReport: ${keyPressTracker.getReport()}")
        keyPressTracker.emitMetric()
        lifecycleMetricEmitter.emitDisappear(egressReason)
        backgroundArtSessionTracker.closeSession()
        ambientSessionTracker.closeSession()
        reportOnPauseToStopLatency()
        super.onStop()
    }

    override fun onDestroy() {
        Timber.i("onDestroy")
        // Cancelling both scopes also ends any pending safety timeout and any USS sync still
        // running.
        rraScope.cancel()
        ambientAliveScope.cancel()
        // The overlay controller is destroyed and dropped before the receivers are unregistered
        // and the controllers cleaned up.
        rraController?.destroy()
        rraController = null
        unregisterReceiver(onStopAmbientReceiver)
        unregisterReceiver(ambientNeedUpdateReceiver)
        unregisterReceiver(onStandbyAmbientReceiver)
        componentFactory.cleanup()
        super.onDestroy()
    }

    override fun onTrimMemory(level: Int) {
        // Memory levels are only logged; nothing is released here.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> {
                Timber.d("Trim memory: beginning to run low on memory.")
            }
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> {
                Timber.d("Trim memory: running lower on memory.")
            }
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                Timber.w("Trim memory: memory level critical. Background processes may be affected.")
            }
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                Timber.d("Trim memory: UI Hidden")
            }
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> {
                Timber.d("Trim memory: beginning to run low on memory and Ambient is on the LRU list.")
            }
            ComponentCallbacks2.TRIM_MEMORY_MODERATE -> {
                Timber.d("Trim memory: running lower on memory and Ambient is on the LRU list.")
            }
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                Timber.w("Trim memory: memory level critical and Ambient is near the top of LRU list.")
            }
            else -> {
                Timber.d("Trim memory: Unknown. Level: $level")
            }
        }
    }

    private val onStopAmbientReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Acts only while started or when the last stop left the activity to finish; setting
            // shouldStopAmbient to false keeps onStop from calling stopAmbient before the task is
            // removed.
            if (isStarted || shouldFinishActivity) {
                shouldStopAmbient = false
                // A missing intent or extra leaves the egress reason at -1.
                egressReason = intent?.getIntExtra("extra_egress_reason", -1)
                    ?: -1
                currentInteractionToken = intent?.getInteractionToken()
                finishAndRemoveTask()
            }
        }
    }

    private val onStandbyAmbientReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Timber.i("Device transitioning into standby, moving main activity task into background")
            // Passing true moves the task back even when this activity is not at its root.
            moveTaskToBack(true)
        }
    }

    private val ambientNeedUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The request stays pending if the activity is paused and is launched by the next
            // onResume.
            AmbientUpdateScreenUtils.needToLaunchUpdateScreen = true
            launchAmbientUpdateScreenIfNeed()
        }
    }

    private fun onAmbientActiveStateChanged(active: Boolean) {
        // A new session token is requested only when becoming active, before the signal is
        // emitted.
        if (active) { ambientSignalClient.refreshAmbientSessionToken() }
        val signal = AmbientTelemetrySignals.AmbientStateChangedSignal("AmbientMainActivity", active)
        ambientSignalClient.apply {
            emit(signal)
            // The flag is set after the signal is emitted, so both report the same state.
            isAmbientActive = active
        }
    }

    private fun launchAmbientUpdateScreenIfNeed() {
        Timber.d("needToLaunchUpdateScreen: ${AmbientUpdateScreenUtils.needToLaunchUpdateScreen}")
        Timber.d("isOkayToLaunchUpdateScreen: ${AmbientUpdateScreenUtils.isOkayToLaunchUpdateScreen}")
        // Both flags must be true; clearing the need flag before starting keeps one request from
        // opening the update screen twice.
        if (AmbientUpdateScreenUtils.needToLaunchUpdateScreen && AmbientUpdateScreenUtils.isOkayToLaunchUpdateScreen) {
            AmbientUpdateScreenUtils.needToLaunchUpdateScreen = false
            Timber.i("Launching Update Screen activity")
            startActivity(Intent(this, AmbientCheckForUpdateActivity::class.java))
        }
    }

    private companion object {
        /**
         * Delay before a kept-alive ambient is stopped if the user has not come back.
         */
        const val AMBIENT_ALIVE_TIMEOUT_MS = 120_000L

        const val RRA_COMPONENT_TYPE = "AmbientRRA"
    }
}
