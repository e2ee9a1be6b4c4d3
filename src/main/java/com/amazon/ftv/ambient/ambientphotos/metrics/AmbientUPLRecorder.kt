package com.amazon.ftv.ambient.ambientphotos.metrics

import androidx.annotation.VisibleForTesting
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.logging.DeviceEvent
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics
import com.amazon.ftv.screensaver.framework.metrics.MetricName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/*
 * Captures the user perceived launch time (UPL) in various events during ambient button pressed to
 * the moment NPI is displayed in a single ambient session. It defines a single ambient session as
 * the duration between the start of ambient entry handling (intent received) to the
 * point NPI is fully displayed on the screen.
 */
object AmbientUPLRecorder {
    const val TAG = "AmbientUPLRecorder"

    /**
     * A value of 0 or less means no session has started. In that state markEvent stores nothing
     * and getUPLReport returns NO_UPL_DATA_MESSAGE.
     */
    private var ingressTime = 0L
    private var isWarmStart = false
    private var hasStartedBefore = false
    internal var isAdsDisplayed = false
    /**
     * Each metric launch catches its own failures, so one failed record does not throw out of its
     * coroutine.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)
    private var componentMetrics: ComponentMetrics? = null
    @VisibleForTesting
    internal var timeProvider: () -> Long = { System.currentTimeMillis() }
    private var ingressReason: Int = -1
    private var ambientApkVersionCode: String? = null
    private val eventTimes = mutableMapOf<String, Long>()

    // Metadata
    const val START_TYPE = "StartType"
    const val COLD_START = "ColdStart"
    const val WARM_START = "WarmStart"
    const val APK_VERSION_CODE = "AMBIENT_APK_VERSION_CODE"
    const val LAUNCH_REASON = "AmbientLaunchReason"

    @VisibleForTesting
    internal const val NO_UPL_DATA_MESSAGE = "No UPL data recorded."

    fun setIsAdsDisplayed(adsDisplayed: Boolean) {
        Timber.d("setIsAdsDisplayed: $adsDisplayed")
        isAdsDisplayed = adsDisplayed
    }

    /**
     * Only the first start after process start or resetToDefaults is cold. isWarmStart must be
     * read from hasStartedBefore before that flag is set. Clearing eventTimes lets every event be
     * marked once per session.
     */
    @Synchronized
    fun startRecording(ingressReason: Int, fromEnterAmbient: Boolean,
                       ingressTime: Long = timeProvider()) {
        this.ingressTime = ingressTime
        eventTimes.clear()
        isWarmStart = hasStartedBefore
        hasStartedBefore = true
        isAdsDisplayed = false
        this.ingressReason = ingressReason
        Timber.i("startRecording at $ingressTime, isWarmStart:$isWarmStart, ingressReason:$ingressReason")
        if (fromEnterAmbient) {
            DeviceEvent.emitDeviceEvent(DeviceEvent.EVENT_ENTER_AMBIENT, 1, TAG, this.ingressTime.toString())
        }
    }

    /**
     * If the event is already marked, then it will be skipped to avoid overwriting.
     */
    @JvmStatic
    fun markEvent(event: String, recordLatencyMetric: Boolean = false) {
        // On this @JvmStatic function @Synchronized would lock the class, while the other
        // @Synchronized functions lock this object, so the block takes their lock.
        synchronized(this) {
            // The time is taken before any checks, so latency reflects when markEvent was called.
            val eventTime = timeProvider()
            // The first mark in a session wins, and a stored 0 counts as unset. Marks made before
            // startRecording are logged but not stored, so they can be marked again once a session
            // starts.
            if (!eventTimes.containsKey(event) || eventTimes[event] == 0L) {
                DeviceEvent.emitDeviceEvent(event, 0, TAG)
                if (ingressTime <= 0L) {
                    Timber.w("markEvent $event before initialization. ${eventTime}ms")
                } else {
                    Timber.i("markEvent $event, +${eventTime - ingressTime}ms")
                    eventTimes[event] = eventTime
                    if (recordLatencyMetric) {
                        recordLatencyMetric(eventTime, event)
                    }
                }
            } else {
                Timber.d("EndTime for $event already set. Skipping update.")
            }
        }
    }

    private fun recordLatencyMetric(eventTime: Long, eventName: String) {
        // Example: ingress at 1000 and event at 1350 give 350ms.
        val timeSpent = eventTime - ingressTime
        if (!checkAndInitMetrics()) {
            return
        }
        when (eventName) {
            DeviceEvent.EVENT_ACTIVITY_FULLY_DRAWN -> {
                // Skip this metric for ads to avoid double logging.
                if (!isAdsDisplayed) recordLatencyMetric(AmbientAppMetrics.FullyDrawnLatency, timeSpent)
            }
            DeviceEvent.EVENT_MAIN_LAYOUT_FIRST_FRAME -> {
                recordLatencyMetric(AmbientAppMetrics.AmbFirstFrameLatency, timeSpent)
            }
            DeviceEvent.EVENT_BACKGROUND_FIRST_FRAME -> {
                // Skip the following 2 metrics for ads to avoid double logging from both
                // AmbientActivity and AmbientAdsActivity.
                if (!isAdsDisplayed) {
                    recordLatencyMetric(AmbientAppMetrics.BgFirstFrameLatency, timeSpent)
                    // Example: main layout first frame at 1200 and background first frame at 1350
                    // give 150ms. This needs the main layout event marked earlier in the same
                    // session.
                    eventTimes[DeviceEvent.EVENT_MAIN_LAYOUT_FIRST_FRAME]?.let {
                        recordLatencyMetric(
                                AmbientAppMetrics.BlackInterstitialDuration, eventTime - it)
                    } ?: Timber.d(
                            "No timestamp recorded for AmbFirstFrame. Skip BlackInterstitialDuration metric.")
                }
            }
            else -> Timber.d("Event not recognized for metric recording: $eventName")
        }
    }

    /**
     * Both values are cached after the first success. A failure returns false and is retried on
     * the next call.
     */
    private fun checkAndInitMetrics(): Boolean {
        if (componentMetrics == null) {
            // Do not log event if cannot init componentMetrics.
            val ambientComponent = AmbientLibrary.getAmbientComponent()
            val metrics = ambientComponent?.getMetrics() ?: run {
                Timber.e("Not able to initialize componentMetrics, skip recording metrics.")
                return false
            }
            componentMetrics = ComponentMetrics(TAG, metrics)
        }
        if (ambientApkVersionCode == null) {
            // Do not log event if cannot get Ambient APK version code.
            ambientApkVersionCode =
                    AmbientLibrary.getAmbientComponent()
                            ?.getAmbientContext()
                            ?.getClientContext()
                            ?.appVersionCode
                            ?.toString()
                            ?: run {
                                Timber.e("Not able to get appVersionCode, skip recording metrics.")
                                return false
                            }
        }
        return true
    }

    private fun recordLatencyMetric(metricName: MetricName, timeSpent: Long) {
        // A negative value can come from a wall-clock change, or from an ingressTime later than
        // the event.
        if (timeSpent < 0) {
            Timber.w("Trying to record latency metric $metricName with value < 0, skip.")
            return
        }
        Timber.i("recordLatencyMetric name: $metricName, value: $timeSpent")
        // The metadata reads the current fields when the coroutine runs, not when it is launched.
        coroutineScope.launch {
            runCatching {
                val metric =
                    ClientMetric()
                        .addTimer(metricName, timeSpent)
                        .addMetadata(START_TYPE, if (isWarmStart) WARM_START else COLD_START)
                        .addMetadata(APK_VERSION_CODE, ambientApkVersionCode)
                        .addMetadata(LAUNCH_REASON, ingressReason.toString())
                componentMetrics?.recordCustomMetric(metric)
                    ?: run {
                        Timber.e("componentMetrics is not initialized, not able to record metric.")
                    }
            }.onFailure {
                Timber.e(it, "Failed to record metric. Metric name: $metricName")
            }
        }
    }

    /** Return the user perceived launch time for the given [event] . */
    private fun getUPLForEvent(event: String): Long {
        // Returns -1 when the event was not marked or no session has started.
        return if (eventTimes[event] == null || ingressTime == 0L) {
            -1L
        } else eventTimes[event]!! - ingressTime
    }

    /**
     * Return the set of all UPLs as a map with keys as event names and values as the UPL for the
     * event name.
     */
    @VisibleForTesting
    @Synchronized
    internal fun getAllUPLs(): Map<String, Long> {
        val allUpls = mutableMapOf<String, Long>()
        eventTimes.forEach { allUpls[it.key] = getUPLForEvent(it.key) }
        return allUpls
    }

    /**
     * Return a string representation of the UPL recorded during this ambient session. It includes
     * the start type (cold or warm start), ingressTime, ingressReason, isAdsDisplayed, and all user
     * perceived launch time since ambient button pressed till NPI fully displayed on screen.
     */
    @Synchronized
    fun getUPLReport(): String {
        return when {
            (ingressTime <= 0L) -> NO_UPL_DATA_MESSAGE
            else -> {
                // Example: "startType:WarmStart, ingressTime:1000, ingressReason:2,
                // isAdsDisplayed:false, main_layout_first_frame:200ms".
                val allUpls =
                    getAllUPLs().entries.joinToString(separator = ", ") { "${it.key}:${it.value}ms" }
                "startType:${if (isWarmStart) WARM_START else COLD_START}, " +
                        "ingressTime:$ingressTime, " +
                        "ingressReason:$ingressReason, " +
                        "isAdsDisplayed:$isAdsDisplayed, " +
                        allUpls
            }
        }
    }

    /** Reset the record to the default. */
    @Synchronized
    fun resetToDefaults() {
        // Clearing hasStartedBefore makes the next startRecording count as cold.
        hasStartedBefore = false
        ingressTime = 0L
        eventTimes.clear()
        isWarmStart = false
        isAdsDisplayed = false
        ingressReason = -1
        // Restores the real clock after a test has replaced it.
        timeProvider = { System.currentTimeMillis() }
    }

    /** Return the system time for UPL recording to happen. */
    fun getIngressTime(): Long {
        return ingressTime
    }

    /** Return the reason for launching ambient. */
    fun getIngressReason(): Int {
        return ingressReason
    }
}
