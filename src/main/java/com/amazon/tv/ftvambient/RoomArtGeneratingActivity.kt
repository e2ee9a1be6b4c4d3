/*
 * Shows a waiting screen while room art is generated, and closes it on a RESULT_READY broadcast,
 * on back, when paused, or after a 60-second timeout that opens the error activity. onCreate notes
 * the start time and an ingress counter, registers the broadcast receiver, then calls showUI.
 * showUI sets the layout, sends an appear event under a new instance id and starts the timeout
 * coroutine. onDestroy cancels that timer, sends a matching disappear event, records how long the
 * screen was up and unregisters the receiver.
 */
package com.amazon.tv.ftvambient

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.amazon.tv.ftvambient.common.ScopeActivity
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.metrics.RraCevicheMetric
import com.amazon.tv.ftvambient.metrics.RraMetrics
import com.amazon.tv.ftvambient.metrics.getRraMetricWriter
import com.amazon.tv.ftvambient.metrics.recordCounter
import com.amazon.tv.ftvambient.metrics.recordDuration
import com.amazon.tv.ftvambient.metrics.ceviche.ItemSubgroup
import com.amazon.tv.ftvambient.metrics.ceviche.RraSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import timber.log.Timber
import java.util.UUID
import kotlin.time.Duration.Companion.seconds

/**
 * Generating room art activity.
 */
class RoomArtGeneratingActivity : ScopeActivity() {

    companion object {
        const val RESULT_READY_ACTION = "com.amazon.tv.ftvambient.RESULT_READY"
        /**
         * 60 seconds becomes 60000 ms for the coroutine delay.
         */
        internal val AUTO_DISMISS_TIMEOUT_MILLIS = 60.seconds.inWholeMilliseconds
    }

    private val ambientMetricsClient: AmbientMetricsClient by inject()
    private var timeoutJob: Job? = null
    /**
     * Stays 0 until onCreate sets it, and onDestroy records a duration only when it is above 0.
     */
    private var ingressTime = 0L
    private var minervaMetricWriter: MinervaMetricWriter? = null
    /**
     * Holds the id shared by the appear and disappear events; it stays null until showUI runs, so
     * no disappear event is sent without an appear.
     */
    private var curatingInstanceId: String? = null

    /**
     * Cancels the timeout before finishing so the error screen cannot open after a result has
     * arrived.
     */
    private val resultReadyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == RESULT_READY_ACTION) {
                Timber.i("RESULT_READY received - cancelling timeout and finishing")
                timeoutJob?.cancel()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.i("onCreate")
        super.onCreate(savedInstanceState)
        ingressTime = System.currentTimeMillis()
        minervaMetricWriter = applicationContext.getRraMetricWriter()
        minervaMetricWriter?.recordCounter(RraMetrics.RRA_CURATING_INGRESS)
        
        val filter = IntentFilter(RESULT_READY_ACTION)
        registerReceiver(resultReadyReceiver, filter)
        
        showUI()
    }
    
    private fun showUI() {
        setContentView(R.layout.activity_room_art_generating)
        Timber.i("RoomArtGeneratingActivity started")

        emitCurationAppear()

        // Start 60s timeout to show error screen
        timeoutJob = CoroutineScope(Dispatchers.Main).launch {
            delay(AUTO_DISMISS_TIMEOUT_MILLIS)
            Timber.w("RoomArtGeneratingActivity timeout - showing error screen")
            minervaMetricWriter?.recordCounter(RraMetrics.RRA_CURATING_TIMEOUT)
            showErrorAndFinish()
        }
    }

    /**
     * On success this method does not call finish; opening the new activity pauses this one, and
     * onPause then finishes it.
     */
    private fun showErrorAndFinish() {
        val intent = Intent(this, RoomArtErrorActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            startActivity(intent)
            minervaMetricWriter?.recordCounter(RraMetrics.RRA_ERROR_SCREEN_SHOWN)
        } catch (e: Exception) {
            Timber.e(e, "Failed to launch RoomArtErrorActivity on timeout")
            minervaMetricWriter?.recordCounter(RraMetrics.RRA_CURATING_DISPLAY_FAILURE)
            finish()
        }
    }

    /**
     * Any pause ends the screen, and the cleanup in onDestroy follows.
     */
    override fun onPause() {
        super.onPause()
        // Activity is being backgrounded
        Timber.i("onPause - finishing activity as it's being backgrounded")
        finish()
    }

    override fun onBackPressed() {
        Timber.i("onBackPressed")
        minervaMetricWriter?.recordCounter(RraMetrics.RRA_CURATING_BACK_DISMISS)
        timeoutJob?.cancel()
        finish()
    }
    
    override fun onDestroy() {
        timeoutJob?.cancel()
        curatingInstanceId?.let { emitCuration(RraCevicheMetric.RRA_CURATING_DISAPPEAR, it) }

        // For example, with ingress at 1000 and now at 61000, the recorded duration is 60000 ms.
        if (ingressTime > 0L) {
            val durationMillis = System.currentTimeMillis() - ingressTime
            minervaMetricWriter?.recordDuration(RraMetrics.RRA_CURATING_DURATION, durationMillis)
        }

        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // that case is logged instead of crashing the teardown.
        try {
            unregisterReceiver(resultReadyReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.e("Receiver was not registered")
        }
        super.onDestroy()
        Timber.i("RoomArtGeneratingActivity finished")
    }

    private fun emitCurationAppear() {
        val instanceId = UUID.randomUUID().toString()
        curatingInstanceId = instanceId
        emitCuration(RraCevicheMetric.RRA_CURATING_APPEAR, instanceId)
    }

    /**
     * Each event carries the RRA subgroup, the metric name as itemId, the instance id and the
     * current RraSession id, and is sent as a business-intelligence metric.
     */
    private fun emitCuration(metric: RraCevicheMetric, instanceId: String) {
        val attributes = mapOf(
            "itemSubgroupName" to ItemSubgroup.RRA.value,
            "itemId" to metric.name,
            "instanceId" to instanceId,
            "ambient_session_id" to RraSession.id
        )
        ambientMetricsClient.recordEvent(
            AmbientMetricEvent(metric, attributes),
            MetricType.BUSINESS_INTELLIGENCE
        )
    }
}
