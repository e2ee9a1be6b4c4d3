/*
 * Base of the request types. It holds a RequestEntry and two clocks captured at construction,
 * which define an offset between wall-clock and elapsed timestamps. Subclasses hook entry
 * finalization and call recordFinalUpl, which sends the segment timestamps to a UPLRecorder in
 * wall-clock time, and recordFinalMetrics, which sends latencies to MinervaMetricsHelper. The
 * listener registered by setOnFinalize is invoked by subclasses once reporting is done.
 */
package com.amazon.layoutmanager.common.metrics.upl.request

import amazon.speech.simclient.metrics.upl.UPLRecorder
import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.metrics.upl.Segment
import com.amazon.layoutmanager.common.metrics.upl.UplUtils
import com.amazon.layoutmanager.common.metrics.upl.entry.RequestEntry
import com.amazon.layoutmanager.common.utils.LogUtils

/**
 * This abstract class is the parent of the CloudRequest and LocalRequest requests.
 */

internal abstract class Request(private val requestToken: String?,
                                val entry: RequestEntry = RequestEntry()) {
    /**
     * The listener is writable only through setOnFinalize.
     */
    var onFinalizeListener: (() -> Unit)? = null
        private set
    /**
     * These two values are read back to back, and their difference is the offset used by both
     * conversions below.
     */
    val requestWallclockTs = System.currentTimeMillis()
    val requestElapsedTs = UplUtils.getCurrentTimestamp()

    /**
     * The transaction is stored on the entry. Assigning null is ignored, so an existing
     * transaction is kept.
     */
    var transaction: Transaction?
        get() = entry.getTransaction()
        set(transaction) {
            if (transaction != null) {
                entry.setTransaction(transaction)
            }
        }

    /**
     * Example: with a wall-clock time of 1,000,000 and an elapsed time of 5,000 at creation, the
     * offset is 995,000, so timestamp 5,300 becomes 1,000,300.
     */
    fun timestampToWallclock(timestamp: Long): Long {
        return timestamp + requestWallclockTs - requestElapsedTs
    }

    /**
     * Inverse of timestampToWallclock: with the same offset of 995,000, wall-clock 1,000,300 maps
     * back to 5,300.
     */
    fun wallclockToTimestamp(wallclock: Long): Long {
        return wallclock - (requestWallclockTs - requestElapsedTs)
    }

    fun recordFinalUpl(uplRecorder: UPLRecorder, finalSegment: Segment) {
        var message = "#recordFinalUpl requestToken=$requestToken;method=$methodName;error=${entry.getError()}, upl {"
        // toSet keeps enum declaration order. RequestOrigin is dropped because it is the start
        // point and not a reported segment.
        var set: Set<Segment> = Segment.values().toSet()
        set = set.minus(Segment.RequestOrigin)
        for (segment in set) {
            val segmentTimestamp = entry.getSegmentTimestamp(segment)
            if (segmentTimestamp != null) {
                val metricTs = segmentTimestamp.toLong()
                message += "$segment:$metricTs;"
                recordUplSegment(uplRecorder, segment.toString(), metricTs)
                // The user-perceived latency is reported only when the final segment itself has a
                // timestamp.
                if (segment == finalSegment) {
                    recordUpl(uplRecorder, metricTs)
                }
            } else {
                LogUtils.debug(this, "Could not record final segment timestamp. Segment not finalized segment=$segment;requestToken=$requestToken")
            }
            // The loop stops at finalSegment whether or not it had a timestamp, so later segments
            // are not sent. If finalSegment is RequestOrigin, every segment is sent and the
            // summary line is not logged.
            if (segment == finalSegment) {
                LogUtils.info(this, "$message}")
                return
            }
        }
    }

    fun recordFinalMetrics(finalSegment: Segment) {
        var eventString = "#KPI recordFinalMetrics requestToken=$requestToken;method=$methodName;error=${entry.getError()}, metrics {"

        // The log string stops after the first entry matching finalSegment. Enum identity
        // comparison is enough here.
        for ((finalizedSegment, latency) in entry.getRecordedLatencies()) {
            LogUtils.debug(this, "$finalizedSegment:" + entry.getSegmentTimestamp(finalizedSegment))
            eventString += "$finalizedSegment:$latency;"
            if (finalizedSegment === finalSegment) {
                break
            }
        }

        // Per-widget latencies are sent only for widgets that have a labelTag, and only for
        // segments that map to a Minerva field name.
        for (widgetMetrics in entry.widgetEntries.values) {
            if (widgetMetrics.labelTag != null) {
                for ((finalizedSegment, latency) in widgetMetrics.getRecordedLatencies()) {
                    val fieldName = getMinervaFieldNameForSegment(finalizedSegment)
                    if (fieldName != null) {
                        MinervaMetricsHelper.recordWidgetLatencyMetric(widgetMetrics.widget, fieldName, latency)
                    }
                }
            }
        }

        var segment1 = Segment.RequestOrigin

        // A missing total latency ends reporting early, so the loading, rendering and perceived
        // latencies are not recorded either.
        val totalLatency = entry.getLatency(segment1, finalSegment)
        if (totalLatency == null) {
            LogUtils.warning(this, "Could not record total latency because segment is null. Segment not finalized transaction=" + transaction
                    + ";segment1=RequestOrigin(" + entry.getSegmentFinalized(segment1) + ");segment2=WidgetLoaded("
                    + entry.getSegmentFinalized(Segment.DisplayComplete) + ")")
            LogUtils.info(this, "$eventString}")
            return
        }
        // Metric names are the lowercased method name plus a suffix; for example, a method named
        // Render yields render_total.
        MinervaMetricsHelper.recordCommonLatencyMetric(methodName.lowercase() + "_" + "total", totalLatency)
        eventString += "Total:$totalLatency;"

        // The breakdown below is recorded only when both on-screen segments were recorded.
        if (!entry.getSegmentRecorded(Segment.WidgetOnScreen) || !entry.getSegmentRecorded(Segment.AppOnScreen)) {
            LogUtils.info(this, "$eventString}")
            return
        }

        // Loading runs from RequestOrigin to WidgetLoaded.
        var segment2 = Segment.WidgetLoaded
        val loadingLatency = entry.getLatency(segment1, segment2)
        if (loadingLatency != null) {
            MinervaMetricsHelper.recordCommonLatencyMetric(methodName.lowercase() + "_" + "loading", loadingLatency)
            eventString += "Loading:$loadingLatency;"
        } else {
            LogUtils.debug(this, "Could not record loading latency because segment is null. Segment not finalized transaction=" + transaction
                    + ";segment1=RequestOrigin(" + entry.getSegmentFinalized(segment1) + ");segment2=WidgetLoaded("
                    + entry.getSegmentFinalized(segment2) + ")")
        }

        // Rendering runs from WidgetOnScreen to DisplayComplete.
        segment1 = Segment.WidgetOnScreen
        segment2 = Segment.DisplayComplete
        val renderingLatency = entry.getLatency(segment1, segment2)
        if (renderingLatency != null) {
            MinervaMetricsHelper.recordCommonLatencyMetric(methodName.lowercase() + "_" + "rendering", renderingLatency)
            eventString += "Rendering:$renderingLatency;"
        } else {
            LogUtils.debug(this, "Could not record render latency because segment is null. Segment not finalized transaction=" + transaction
                    + ";segment1=RequestOrigin(" + entry.getSegmentFinalized(segment1) + ");segment2=WidgetLoaded("
                    + entry.getSegmentFinalized(segment2) + ")")
        }

        // Perceived latency runs from AppOnScreen to DisplayComplete.
        segment1 = Segment.AppOnScreen
        segment2 = Segment.DisplayComplete
        val perceivedLatency = entry.getLatency(segment1, segment2)
        if (perceivedLatency != null) {
            MinervaMetricsHelper.recordCommonLatencyMetric(methodName.lowercase() + "_" + "perceived", perceivedLatency)
            eventString += "Perceived:$perceivedLatency;"
        } else {
            LogUtils.debug(this, "Could not record perceived latency because segment is null. Segment not finalized transaction=" + transaction
                    + ";segment1=RequestOrigin(" + entry.getSegmentFinalized(segment1) + ");segment2=WidgetLoaded("
                    + entry.getSegmentFinalized(segment2) + ")")
        }

        LogUtils.info(this, "$eventString}")
    }

    /**
     * Returns null for segments that have no per-widget Minerva field. The when lists every
     * Segment value it handles, so a new Segment needs a branch here.
     */
    private fun getMinervaFieldNameForSegment(segment: Segment): String? {
        var fieldName: String? = null
        when (segment) {
            Segment.WidgetLoaded -> fieldName = "widget_loaded_latency"
            Segment.RequestOrigin, Segment.AppOnScreen, Segment.CoreProcessed, Segment.RenderStarted, Segment.WidgetOnScreen -> {
            }
            Segment.RenderComplete -> fieldName = "render_complete_latency"
            Segment.DocumentReady -> fieldName = "document_ready_latency"
            Segment.DisplayComplete -> fieldName = "display_complete_latency"
        }
        return fieldName
    }

    fun setOnFinalize(listener: (() -> Unit)) {
        onFinalizeListener = listener
    }

    /**
     * The elapsed timestamp is converted to wall-clock time before recording. A rejected argument
     * is only logged, so the caller's loop carries on with the next segment.
     */
    private fun recordUplSegment(uplRecorder: UPLRecorder, metric: String, ts: Long) {
        try {
            uplRecorder.recordDeviceProcessingSegment(metric, timestampToWallclock(ts), UPLRecorder.UplType.Visual)
            LogUtils.debug(this, "recordUplSegment requestToken=$requestToken;metric=$metric;ts=$ts")
        } catch (ex: IllegalArgumentException) {
            LogUtils.error(this, "recordUplSegment failed requestToken=$requestToken;metric=$metric;ts=$ts;error=" + ex.message)
        }
    }

    /**
     * The final segment's time is recorded as a visual UPL with the flag set to true. Both
     * argument and state errors from the recorder are logged and swallowed.
     */
    private fun recordUpl(uplRecorder: UPLRecorder, ts: Long) {
        try {
            uplRecorder.recordUserPerceivedLatency(timestampToWallclock(ts), UPLRecorder.UplType.Visual, true, null)
        } catch (ex: IllegalArgumentException) {
            LogUtils.error(this, "recordUpl failed requestToken=$requestToken;ts=$ts};error=" + ex.message)
        } catch (ex: IllegalStateException) {
            LogUtils.error(this, "recordUpl failed requestToken=$requestToken;ts=$ts};error=" + ex.message)
        }
    }

    /**
     * Used in log lines and as the prefix of the common latency metric names.
     */
    abstract val methodName: String
}
