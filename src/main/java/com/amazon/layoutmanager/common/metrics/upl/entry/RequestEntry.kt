package com.amazon.layoutmanager.common.metrics.upl.entry

import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.metrics.upl.RequestError
import com.amazon.layoutmanager.common.metrics.upl.Segment
import com.amazon.layoutmanager.common.metrics.upl.SegmentStatus
import com.amazon.layoutmanager.common.metrics.upl.UplUtils
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.utils.LogUtils

/**
 * Implementation of [Entry].
 * [Segment]s can only be added once.
 */
class RequestEntry : Entry {

    private var transaction: Transaction? = null
    private var error: RequestError? = null
    private val status = HashMap<Segment, SegmentStatus>()
    private var created: Long = UplUtils.getCurrentTimestamp()
    private var timestamps = HashMap<Segment, Long>()
    private var onFinalizeListener: ((Segment) -> Unit) ?= null

    val widgetEntries = HashMap<String, WidgetEntry>()
    val metaData = HashMap<String, String>()

    init {
        // Every segment starts UNINITIALIZED, so status lookups for known segments are never null.
        Segment.values().forEach {
            status[it] = SegmentStatus.UNINITIALIZED
        }
    }

    override fun setTransaction(transaction: Transaction) {
        this.transaction = transaction
    }

    override fun getTransaction() : Transaction? {
        return transaction
    }

    override fun addSegmentTimestamp(segment: Segment, timestamp: Long, widget: Widget?) {
        // Only UNINITIALIZED segments accept a timestamp. RECORDED or ERROR are final, so a second
        // call is ignored.
        if (status[segment] != SegmentStatus.UNINITIALIZED) {
            LogUtils.debug(this, "Cannot addSegmentTimestamp. Segment is not UNINITIALIZED" +
                    " segment=$segment" +
                    ";segmentState=${status[segment]}" +
                    ";error=$error" +
                    ";transaction=$transaction")
            return
        }

        when (segment) {
            Segment.RequestOrigin, Segment.AppOnScreen, Segment.CoreProcessed -> {
                timestamps[segment] = timestamp
                finalizeSegment(segment, SegmentStatus.RECORDED)
            }

            // Widget segments
            Segment.RenderStarted,
            Segment.WidgetLoaded,
            Segment.WidgetOnScreen,
            Segment.RenderComplete,
            Segment.DocumentReady,
            Segment.DisplayComplete -> {
                // Widget segments need both the widget and the transaction's dirty ids to decide
                // whether to record.
                if (widget == null || transaction?.getDirtyIds() == null) {
                    LogUtils.error(this,"Cannot record segment=$segment" +
                            ";widgetId=${widget?.widgetId}" +
                            ";transaction=${if (widget == null) transaction else null}" +
                            ";")
                    return
                }

                // Widgets outside the dirty set are not measured.
                if (!transaction!!.getDirtyIds()!!.contains(widget.id)) {
                    return
                }

                val entry = widgetEntries[widget.id]
                if (entry != null) {
                    // Each widget entry keeps only the first timestamp per segment.
                    if (!entry.getSegmentFinalized(segment)) {
                        entry.addSegmentTimestamp(segment, timestamp, widget)
                    }
                    return
                }
                createEntry(widget).addSegmentTimestamp(segment, timestamp, widget)
            }

            else -> {
            }
        }
    }

    /**
     * Returns true if [Segment] recorded
     */
    override fun getSegmentRecorded(segment: Segment): Boolean {
        return status[segment] == SegmentStatus.RECORDED
    }

    /**
     * Returns true if [Segment] finalized. A [Segment] is
     * set to finalized after its timestamp has been set or
     * if it has been prematurely finalized with error.
     */
    override fun getSegmentFinalized(segment: Segment): Boolean {
        return status[segment] != SegmentStatus.UNINITIALIZED
    }

    /**
     * Returns a recorded [Segment] if recorded
     */
    override fun getSegmentTimestamp(segment: Segment): Long? {
        if (!getSegmentRecorded(segment)) {
            return null
        }
        return timestamps[segment]
    }

    /**
     * List of recorded [Segment]s and timestamp sorted by timestamp and
     * [Segment] index
     */
    private fun getSortedSegments(): List<Pair<Segment, Long>> {
        // Long plus Float gives a Float key. Subtracting created keeps the number small, so the
        // fraction ordinal/size, which is below 1, only breaks ties between equal timestamps. With
        // 9 segments, ordinals 2 and 5 at the same millisecond t sort as t+0.22 and t+0.56.
        return timestamps.toList().sortedBy { (segment, value) ->
            (value - created) + segment.ordinal.toFloat()/Segment.values().size
        }
    }

    /**
     * Returns the latency between [Segment] timestamps ordered by
     * timestamp and [Segment] index
     *
     * @param segment Segment to compute latency for
     */
    override fun getSegmentLatency(segment: Segment): Long? {
        if (!getSegmentRecorded(segment) || segment == Segment.RequestOrigin) {
            return null
        }

        // The baseline is RequestOrigin if recorded, otherwise the entry's creation time.
        var prevTimestamp = timestamps[Segment.RequestOrigin] ?: created
        getSortedSegments().forEach { (segmentIt, timestamp) ->
            if (segment == segmentIt) {
                // Non-local return from the inline forEach exits getSegmentLatency.
                return (timestamp - prevTimestamp)
            }
            prevTimestamp = timestamp
        }
        return null
    }

    /**
     * Returns ordered pairs of (segment,latency) recorded so far
     */
    override fun getRecordedLatencies(): List<Pair<Segment, Long>> {
        val result = mutableListOf<Pair<Segment,Long>>()
        var prevTimestamp = timestamps[Segment.RequestOrigin] ?: created
        getSortedSegments().forEach { (segment, timestamp) ->
            if (getSegmentRecorded(segment) && segment != Segment.RequestOrigin) {
                result.add(Pair(segment, timestamp - prevTimestamp))
                prevTimestamp = timestamp
            }
        }
        return result
    }

    /**
     * Returns latency between two [Segment]s. Latency is defined
     * sorted by timestamp and not necessarily the order in which the
     * [Segment] occurs as defined in [Segment]
     *
     * @param startSegment - Start [Segment]
     * @param endSegment - End [Segment]
     */
    override fun getLatency(startSegment: Segment, endSegment: Segment): Long? {
        // The result is negative when endSegment was recorded before startSegment.
        val endTimestamp = getSegmentTimestamp(endSegment) ?: return null
        val startTimestamp = getSegmentTimestamp(startSegment) ?: return null
        return endTimestamp - startTimestamp
    }

    /**
     * This method allows the caller to prematurely finalize entry. Calls to  [addSegmentTimestamp]
     * after this will be ignored.
     *
     * @param error RequestError
     * @param widget The [Widget] which prematurely finalized the entry
     */
    override fun prematurelyFinalize(error: RequestError, widget: Widget?) {
        // Nothing to do once every segment is finalized.
        if (Segment.values().all { getSegmentFinalized(it) }) {
            return
        }

        LogUtils.info(this, "Finalizing request entry transaction=$transaction;error=$error;widgetId=${widget?.id}")
        if (widget != null) {
            if (transaction == null) {
                return
            }

            if (!transaction!!.getDirtyIds().contains(widget.id)) {
                return
            }

            // A DESTROYED error for a replaced widget is expected and is not recorded. A deleted
            // widget never reaches DisplayComplete, so it is finalized below; else the roll-up
            // would wait for it until the request times out.
            if (error == RequestError.DESTROYED &&
                transaction!!.replacedIds.contains(widget.id) &&
                !transaction!!.deletedIds.contains(widget.id)) {
                return
            }

            val entry = widgetEntries[widget.id]
            if (entry != null) {
                entry.prematurelyFinalize(error, widget)
                return
            }
            createEntry(widget).prematurelyFinalize(error, widget)
            return
        }

        // With no widget, the error applies to the whole request and is pushed down to every
        // existing widget entry.
        this.error = error
        metaData["error"] = error.toString()
        widgetEntries.forEach { (_, entry) ->
            entry.prematurelyFinalize(error, entry.widget)
        }
        Segment.values().forEach { segment ->
            finalizeSegment(segment, SegmentStatus.ERROR)
        }
    }

    /**
     * Returns the error. If this request and none of its associated
     * widget entries error out, null is returned.
     */
    override fun getError(): RequestError? {
        if (error != null) {
            return error
        }

        // HashMap iteration order is unspecified, so with several failing widgets any one of their
        // errors may be returned.
        widgetEntries.forEach { (_, entry) ->
            if (entry.getError() != null) {
                return entry.getError()
            }
        }

        return null
    }

    /**
     * Sets the callback invoked when a [Segment] is finalized.
     */
    override fun setOnFinalize(listener: (Segment) -> Unit) {
        onFinalizeListener = listener
    }

    private fun createEntry(widget: Widget) : Entry {
        val entry = WidgetEntry(widget)
        widgetEntries[widget.id] = entry

        // Roll-up: the request never receives widget segments directly. Once every dirty widget
        // has finalized DisplayComplete, it copies the widget segments from the widget whose
        // DisplayComplete is latest.
        entry.setOnFinalize {
            if (it == Segment.DisplayComplete &&
                !getSegmentFinalized(it) && widgetsFinalized(it)) {

                // org-entry doesn't have last segment event, so we
                // pull it from the last WidgetEntry that occurs
                val lastEntry = getLastWidgetEntry()
                if (lastEntry != null) {
                    Segment.values().forEach { segment ->
                        if (WidgetEntry.segmentSupported(segment)) {
                            if (lastEntry.getSegmentRecorded(segment)) {
                                lastEntry.getSegmentTimestamp(segment)?.let { timestamp ->
                                    timestamps[segment] = timestamp
                                    finalizeSegment(segment, SegmentStatus.RECORDED)
                                }
                            } else {
                                // Segments the chosen widget never recorded are closed as ERROR,
                                // so none stays UNINITIALIZED.
                                finalizeSegment(segment, SegmentStatus.ERROR)
                            }
                        }
                    }
                } else {
                    LogUtils.error(this, "Failed to record DisplayComplete metrics for all widgets")
                    Segment.values().forEach { segment ->
                        if (WidgetEntry.segmentSupported(segment)) {
                            finalizeSegment(segment, SegmentStatus.ERROR)
                        }
                    }
                }
            }
        }

        return entry
    }

    private fun finalizeSegment(segment: Segment, segmentStatus: SegmentStatus) {
        // The first status wins, and the listener fires at most once per segment.
        if (getSegmentFinalized(segment)) {
            return
        }

        status[segment] = segmentStatus
        onFinalizeListener?.invoke(segment)
    }

    private fun getLastWidgetEntry() : WidgetEntry? {
        return widgetEntries.values.sortedBy {
            // A widget without a DisplayComplete timestamp sorts as 0, so the last element is the
            // latest finisher.
            it.getSegmentTimestamp(Segment.DisplayComplete) ?: 0L
        }.lastOrNull()
    }

    private fun widgetsFinalized(segment: Segment) : Boolean {
        return when(segment) {
            Segment.RequestOrigin, Segment.AppOnScreen, Segment.CoreProcessed -> true

            Segment.RenderStarted,
            Segment.WidgetLoaded,
            Segment.WidgetOnScreen,
            Segment.RenderComplete,
            Segment.DocumentReady,
            Segment.DisplayComplete -> {
                // Without a transaction or dirty ids, widgets cannot be counted as finalized.
                val dirtyIds = transaction?.getDirtyIds() ?: return false
                // A dirty id with no widget entry yet counts as not finalized, which holds the
                // roll-up back.
                dirtyIds.all { id ->
                    widgetEntries[id]?.getSegmentFinalized(segment) ?: false
                }
            }
            else -> false
        }
    }
}
