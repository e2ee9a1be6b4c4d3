/*
 * Wraps a cloud-driven Transaction as a Request, optionally reusing an existing RequestEntry. It
 * seeds the entry with the origin and core-processed times carried on the transaction. When the
 * entry finalizes DisplayComplete, it records UPL and then the final metrics, and then calls the
 * finalize listener.
 */
package com.amazon.layoutmanager.common.metrics.upl.request

import amazon.speech.simclient.metrics.upl.UPLRecorder
import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.metrics.upl.Segment
import com.amazon.layoutmanager.common.metrics.upl.entry.RequestEntry
import com.amazon.layoutmanager.common.utils.LogUtils

/**
 *  This class is the representation of a request that interacts with the cloud.
 */

internal class CloudRequest(transaction: Transaction, val uplRecorder: UPLRecorder, existingEntry: RequestEntry? = null) : Request(transaction.requestToken, existingEntry ?: RequestEntry()) {
    private val method: String = transaction.requestType.toString()

    init {
        this.transaction = transaction
        // Transaction times are wall-clock values. They are shifted into the entry's elapsed
        // timebase by wallclockToTimestamp. A null value leaves the segment unset, so any latency
        // starting at RequestOrigin will be missing later.
        transaction.directiveReceived?.let { directiveReceived ->
            entry.addSegmentTimestamp(Segment.RequestOrigin, wallclockToTimestamp(directiveReceived.toLong()))
        }
        transaction.coreProcessed?.let { coreProcessed ->
            entry.addSegmentTimestamp(Segment.CoreProcessed, wallclockToTimestamp(coreProcessed.toLong()))
        }

        // Only DisplayComplete triggers reporting, and other finalized segments are ignored. The
        // order is UPL first, then metrics, then the listener.
        entry.setOnFinalize { segment ->
            if (segment == Segment.DisplayComplete) {
                recordFinalUpl(uplRecorder, segment)
                recordFinalMetrics(segment)
                onFinalizeListener?.invoke() ?: LogUtils.warning(this, "Could not finalize because the listener is null")
            }
        }
    }

    override val methodName: String
        get() = method
}
