/*
 * Tracks remote key presses and turns them into a report. recordKeyEvent counts each key release
 * and keeps the first and last release with wall-clock times. getReportInJson combines these with
 * the ingress reason and time from AmbientUPLRecorder. emitMetric copies the report's integer
 * fields onto a KEY_PRESS_REPORT event and writes it through MinervaMetricWriter. Nothing here
 * resets the counts, so one tracker instance covers all presses it has seen.
 */
package com.amazon.tv.ftvambient.metrics

import android.content.Context
import android.view.KeyEvent

import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientUPLRecorder

import org.json.JSONObject

import timber.log.Timber

class KeyPressTracker (private val context: Context) {
    private var keyPressCount: Int = 0
    private var lastKeyPress: SimplifiedKeyPressEvent? = null
    private var firstKeyPress: SimplifiedKeyPressEvent? = null

    fun recordKeyEvent(keyEvent: KeyEvent) {
        val now = System.currentTimeMillis()
        Timber.i("recordKeyEvent: ${keyEvent.keyCode}, $now")

        // Only key-up actions count, so each press and release pair is recorded once.
        if (keyEvent.action == KeyEvent.ACTION_UP) {
            val simplifiedKeyPressEvent = SimplifiedKeyPressEvent(keyCode = keyEvent.keyCode, timestamp = now)
            // The first release is kept for the tracker's lifetime, while lastKeyPress is
            // overwritten on every release.
            if (firstKeyPress == null) {
                firstKeyPress = simplifiedKeyPressEvent
            }
            lastKeyPress = simplifiedKeyPressEvent

            keyPressCount++
        }
    }

    /**
     * With no presses the report holds only the ingress reason and a count of 0; the key code and
     * timing fields appear after the first release.
     */
    internal fun getReportInJson(): JSONObject {
        val result = JSONObject()

        val ingressReason = AmbientUPLRecorder.getIngressReason()
        result.put(INGRESS_REASON, ingressReason)

        result.put(TOTAL_KEY_PRESS_COUNT, keyPressCount)

        firstKeyPress?.let {
            result.put(FIRST_KEY_CODE, it.keyCode)
            // Offsets are written only when the ingress time is positive; for example, ingress at
            // 1000 and a first press at 4500 give 3500.
            if (AmbientUPLRecorder.getIngressTime() > 0) {
                result.put(TIME_OF_FIRST_KEY_PRESS_SINCE_INGRESS, it.timestamp - AmbientUPLRecorder.getIngressTime())
            }
        }
        lastKeyPress?.let {
            result.put(LAST_KEY_CODE, it.keyCode)
            if (AmbientUPLRecorder.getIngressTime() > 0) {
                result.put(TIME_OF_LAST_KEY_PRESS_SINCE_INGRESS, it.timestamp - AmbientUPLRecorder.getIngressTime())
            }
        }

        // Both fields are set on the first release, so this holds whenever any press was recorded;
        // a single press gives a duration of 0.
        if (lastKeyPress != null && firstKeyPress != null) {
            result.put(DURATION_BETWEEN_FIRST_AND_LAST_KEY_PRESS, lastKeyPress!!.timestamp - firstKeyPress!!.timestamp)
        }

        return result
    }

    fun getReport(): String {
        return getReportInJson().toString()
    }

    /**
     * Does nothing when the factory returns null.
     */
    fun emitMetric() {
        Timber.d("emitMetric")
        val metricEventInterface = MetricEventFactory.createEvent(AmbientKeyPressMetrics.KEY_PRESS_REPORT)
        metricEventInterface?.let {
            val report = getReportInJson()
            val keys = report.keys()
            while (keys.hasNext()) {
                val key = keys.next().toString()
                // Only integral values can be recorded on the metric event
                when (val value = report.get(key)) {
                    is Int -> it.addLong(key, value.toLong())
                    is Long -> it.addLong(key, value)
                    else -> Timber.w("Unsupported value type: $value")
                }
            }
            // The event goes directly to MinervaMetricWriter rather than through the writers
            // registered on AmbientMetricsClient.
            MinervaMetricWriter.getInstance(context).recordEvent(it)
        }
    }

    companion object {
        const val INGRESS_REASON = "AmbientLaunchReason"
        const val TOTAL_KEY_PRESS_COUNT = "TotalKeyPressCount"

        const val FIRST_KEY_CODE = "FirstKeyCode"
        const val LAST_KEY_CODE = "LastKeyCode"

        const val TIME_OF_FIRST_KEY_PRESS_SINCE_INGRESS = "TimeOfFirstKeyPressSinceIngress"
        const val TIME_OF_LAST_KEY_PRESS_SINCE_INGRESS = "TimeOfLastKeyPressSinceIngress"
        const val DURATION_BETWEEN_FIRST_AND_LAST_KEY_PRESS = "DurationBetweenFirstAndLastKeyPress"

    }
}
