package com.amazon.layoutmanager.common.metrics.upl.entry

import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.metrics.upl.RequestError
import com.amazon.layoutmanager.common.metrics.upl.Segment
import com.amazon.layoutmanager.common.model.Widget

/**
 * Entry for recording [Segment] events
 */
interface Entry {

    /**
     * Checks if a give [Segment] has been recorded
     * @param segment The [Segment] to check
     */
    fun getSegmentRecorded(segment: Segment) : Boolean

    /**
     * Checks if a give [Segment] has been finalized. Finalized segments
     * cannot have additional timestamps recorded
     *
     * A [Segment] is set to finalized after its timestamp has been set or
     * if it has been prematurely finalized with error.
     *
     * @param segment The [Segment] to check
     */
    fun getSegmentFinalized(segment: Segment) : Boolean

    /**
     * Gets the timestamp of a recorded [Segment]
     * @param segment The segment to get
     */
    fun getSegmentTimestamp(segment: Segment): Long?

    /**
     * Gets the latency if the provided [Segment] and the one recorded
     * prior to it. The latency is defined as the difference between the
     * [Segment] timestamp and the timestamp of the previously recorded [Segment].
     *
     * @param segment Segment to compute latency for
     */
    fun getSegmentLatency(segment: Segment): Long?

    /**
     * Gets the latency between provided [Segment] ordered by timestamp.
     * The latency is not necessarily sequentially ordered by the [Segment] enum.
     *
     * Ordering is determined by timestamp. However in the unlikely event timestamps
     * match order is then determined by the [Segment] enum index.
     *
     * @param startSegment - Start [Segment]
     * @param endSegment - End [Segment]
     */
    fun getLatency(startSegment: Segment, endSegment: Segment) :  Long?

    /**
     * Gets a list of all recorded [Segment]s and latencies
     */
    fun getRecordedLatencies() :  List<Pair<Segment, Long>>

    /**
     * Add the provided segment timestamp
     * @param segment Segment to record
     * @param timestamp Timestamp of event
     * @param widget Widget associated with event
     */
    fun addSegmentTimestamp(segment: Segment, timestamp: Long, widget: Widget? = null)

    /**
     * This method allows the caller to prematurely finalize entry. Calls to  [addSegmentTimestamp]
     * after this will be ignored.
     *
     * @param error RequestError
     * @param widget The [Widget] which prematurely finalized the entry
     */
    fun prematurelyFinalize(error: RequestError, widget: Widget? = null)

    /**
     * Returns [RequestError] if entry has been prematurely finalized
     */
    fun getError(): RequestError?

    /**
     * Sets the [Transaction] associated with this entry
     */
    fun setTransaction(transaction: Transaction)

    /**
     * Gets the [Transaction] associated with this entry
     */
    fun getTransaction(): Transaction?

    /**
     * Sets the callback for when a [Segment] of the entry is finalized
     */
    fun setOnFinalize(listener: (Segment) -> Unit)
}
