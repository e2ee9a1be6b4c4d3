/*
 * Tracks a request handled on the device rather than by the cloud. It marks RequestOrigin at
 * construction and builds a UPLRecorder from an InteractionRequestData stamped with this request's
 * wall-clock creation time. Finalization is split across two caller-chosen segments:
 * finalUPLSegment triggers UPL recording, and finalRequestSegment triggers the final metrics and
 * the finalize listener. When both are the same segment, UPL is recorded first.
 */
package com.amazon.layoutmanager.common.metrics.upl.request

import amazon.speech.simclient.metrics.MetricsClient
import amazon.speech.simclient.metrics.upl.UPLRecorder
import amazon.speech.simclient.metrics.upl.data.InteractionRequestData
import android.content.Intent
import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.metrics.upl.Segment
import com.amazon.layoutmanager.common.metrics.upl.UplRecorderManager
import com.amazon.layoutmanager.common.utils.LogUtils
import java.util.UUID

/**
 * This class is the representation of a request that does not interact with the cloud.
 */

internal class LocalRequest(metricsClient: MetricsClient,
                            requestTransaction: Transaction,
                            private val finalUPLSegment: Segment,
                            private val finalRequestSegment: Segment) : Request(requestTransaction.requestToken) {

    private val method: String = requestTransaction.requestType.toString()
    private var label: String = requestTransaction.requestType.toString()

    /**
     * The intent is filled with the request's method, label and start time, and is rendered into
     * the log line via toUri before the recorder is created.
     */
    private val intent: Intent = Intent()
    private val ird: InteractionRequestData = InteractionRequestData()
    private val uplRecorder: UPLRecorder

    init {
        entry.setTransaction(requestTransaction)

        intent.putExtra("namespace", method)
        intent.putExtra("name", label)
        intent.putExtra("intent_name", label)
        intent.putExtra("metrics_program_name", UplRecorderManager.WIDGETS_DOMAIN)
        intent.putExtra("interaction_label", label)
        intent.putExtra("interaction_start_time", requestWallclockTs)

        // The event request, initiation and interaction start all use the wall-clock time captured
        // when the Request was constructed. The event id is a fresh random UUID for each request.
        ird.setEventRequestTimestamp(requestWallclockTs).setInitiationTimestamp(requestWallclockTs).setInteractionLabel(label)
        ird.setEventId(UUID.randomUUID().toString())

        // The origin is already in the elapsed timebase, so unlike a cloud request no wall-clock
        // conversion is needed here.
        entry.addSegmentTimestamp(Segment.RequestOrigin, requestElapsedTs)

        LogUtils.info(this,"createUplRecorder methodName=$method;label=$label;intent=${intent.toUri(0)}")
        uplRecorder = UPLRecorder.createRecorder(UplRecorderManager.WIDGETS_DOMAIN, ird, method, label, metricsClient)

        entry.setOnFinalize { segment ->
            if (segment == finalUPLSegment) {
                recordFinalUpl(uplRecorder, segment)
                // This latency is read only as a check: a null means RequestOrigin or the final
                // segment was never finalized, and that is logged as an error.
                val uplLatency = entry.getLatency(Segment.RequestOrigin, segment)
                if (uplLatency == null) {
                    LogUtils.error(this, "Could not record device visual latency. Segment not finalized transaction=" + transaction
                            + ";segment1=RequestOrigin(" + entry.getSegmentFinalized(Segment.RequestOrigin) + ");segment2=" + segment
                            + "(" + entry.getSegmentFinalized(segment) + ")")
                }
            }
            // This check is separate from the one above, so a segment equal to both
            // finalUPLSegment and finalRequestSegment runs both blocks.
            if (segment == finalRequestSegment) {
                recordFinalMetrics(segment)
                onFinalizeListener?.invoke() ?: LogUtils.warning(this, "Could not finalize because the listener is null")
            }
        }
    }

    override val methodName: String
        get() = method
}
