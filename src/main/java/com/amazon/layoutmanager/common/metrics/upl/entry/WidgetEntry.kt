package com.amazon.layoutmanager.common.metrics.upl.entry

import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.metrics.upl.RequestError
import com.amazon.layoutmanager.common.metrics.upl.Segment
import com.amazon.layoutmanager.common.metrics.upl.SegmentStatus
import com.amazon.layoutmanager.common.metrics.upl.UplLabel
import com.amazon.layoutmanager.common.metrics.upl.UplUtils
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.utils.LogUtils

/**
 * A data class that stores request and segment information. A [Transaction]
 * is passed as context but is designed to work when it is omitted. It is just best practice to include
 * it.
 *
 * @param widget A widget model that will be used to pull the Id/composition.
 */
class WidgetEntry(val widget: Widget) : Entry {
    val metaData = hashMapOf<String, String>()
    private var requestTransaction: Transaction? = null
    private var error: RequestError? = null
    private var onFinalizeListener: ((segment: Segment) -> Unit)? = null
    private val status: HashMap<Segment, SegmentStatus> = hashMapOf()
    /**
     * Construction time, used as the fallback when RenderStarted is never recorded.
     */
    private var created: Long = UplUtils.getCurrentTimestamp()
    /**
     * 0L means "not recorded". Each getter below then falls back to the previous segment's
     * timestamp, ending at created. A segment recorded with timestamp 0L also takes the fallback.
     */
    private var renderStarted: Long = 0L
    private var widgetLoaded: Long = 0L
    private var widgetOnScreen: Long = 0L
    private var renderComplete: Long = 0L
    private var documentReady: Long = 0L
    private var displayComplete: Long = 0L
    private fun getRenderStarted() = if (renderStarted == 0L) created else renderStarted
    private fun getWidgetLoaded() = if (widgetLoaded == 0L) getRenderStarted() else widgetLoaded
    /**
     * With renderStarted=100, widgetLoaded unset and widgetOnScreen=250, this returns 250.
     * getWidgetLoaded returns 100, so WidgetOnScreen latency is 150.
     */
    private fun getWidgetOnScreen() =
        if (widgetOnScreen == 0L) getWidgetLoaded() else widgetOnScreen

    private fun getRenderComplete() =
        if (renderComplete == 0L) getWidgetOnScreen() else renderComplete

    private fun getDocumentReady() =
        if (documentReady == 0L) getRenderComplete() else documentReady

    private fun getDisplayComplete() =
        if (displayComplete == 0L) getDocumentReady() else displayComplete

    val labelTag: String?
    val compositionId: String

    init {
        compositionId = widget.composition.id
        labelTag = UplLabel.getLabelTag(
            widget.clientId,
            widget.widgetId
        )
        metaData["clientId"] = widget.clientId
        metaData["widgetId"] = widget.widgetId
        // Every Segment gets an entry here. Unsupported ones are marked UNSUPPORTED, which
        // getSegmentFinalized treats as finalized, so they can never be recorded.
        Segment.values().forEach {
            status[it] = if (segmentSupported(it)) {
                SegmentStatus.UNINITIALIZED
            } else {
                SegmentStatus.UNSUPPORTED
            }
        }
    }

    override fun setTransaction(transaction: Transaction) {
        requestTransaction = transaction
    }

    override fun getTransaction(): Transaction? {
        return requestTransaction
    }


    /**
     * Adds the [timestamp] for a provided segment. Marking a segment as recorded will automatically attempt
     * to finalize the segment. If the segment has already been finalized,
     * this method has no effect. Calling this with a [Segment] not supported by this data class
     * has no effect.
     *
     * @param segment The segment to set.
     * @param timestamp The timestamp for the provided segment
     * @param widget Provide this so this [Entry] can confirm it matches
     */
    override fun addSegmentTimestamp(segment: Segment, timestamp: Long, widget: Widget?) {
        // Ids are compared with a null-safe call, so a null widget contributes a null id to the
        // comparison.
        if (widget?.id != this.widget.id) {
            LogUtils.error(
                this,
                "Cannot addSegmentTimestamp. Widget ids do not match " +
                        "widgetId=${this.widget.id};segmentWidgetId=${widget?.id};" +
                        "transaction=$requestTransaction"
            )
            return
        }
        // A segment is recorded at most once. Later timestamps for a RECORDED, ERROR or
        // UNSUPPORTED segment are ignored, and the first value wins.
        if (getSegmentFinalized(segment)) {
            LogUtils.warning(
                this,
                "Cannot addSegmentTimestamp. Segment is is finalized " +
                        "segment=$segment;segmentState=${status[segment]}" +
                        "widgetId=${this.widget.id};transaction=$requestTransaction"
            )
            return
        }
        when (segment) {
            Segment.RenderStarted -> {
                renderStarted = timestamp
            }
            Segment.WidgetLoaded -> {
                widgetLoaded = timestamp
            }
            Segment.WidgetOnScreen -> {
                widgetOnScreen = timestamp
            }
            Segment.RenderComplete -> {
                renderComplete = timestamp
            }
            Segment.DocumentReady -> {
                documentReady = timestamp
            }
            Segment.DisplayComplete -> {
                displayComplete = timestamp
            }
            else -> {
                return
            }
        }
        // The timestamp is stored before finalizing, so the listener can already read it through
        // getSegmentTimestamp.
        finalizeSegment(
            segment, SegmentStatus.RECORDED
        )
    }

    /**
     * See if the segment has been set.
     *
     * @return true if segment has been recorded.
     */
    override fun getSegmentRecorded(segment: Segment): Boolean {
        return when (status[segment]) {
            SegmentStatus.RECORDED -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * See if the segment has been finalized.
     *
     * @return true if segment has been finalized.
     */
    override fun getSegmentFinalized(segment: Segment): Boolean {
        // Only UNINITIALIZED counts as open. RECORDED, ERROR, UNSUPPORTED and a missing map entry
        // all count as finalized.
        return when (status[segment]) {
            SegmentStatus.UNINITIALIZED -> {
                false
            }
            else -> {
                true
            }
        }
    }

    override fun getSegmentTimestamp(segment: Segment): Long? {
        // ERROR and UNSUPPORTED segments yield null here, even if a timestamp was stored.
        return if (!getSegmentRecorded(segment)) {
            null
        } else when (segment) {
            Segment.RequestOrigin,
            Segment.CoreProcessed,
            Segment.AppOnScreen -> {
                LogUtils.error(
                    this,
                    "Cannot getFinalSegmentTimestamp." +
                            " Segment is not supported for WidgetEntry segment=$segment;" +
                            "widgetId=${widget.id};transaction=$requestTransaction"
                )
                null
            }
            Segment.RenderStarted -> getRenderStarted()
            Segment.WidgetLoaded -> getWidgetLoaded()
            Segment.WidgetOnScreen -> getWidgetOnScreen()
            Segment.RenderComplete -> getRenderComplete()
            Segment.DocumentReady -> getDocumentReady()
            Segment.DisplayComplete -> getDisplayComplete()
        }
    }

    override fun getSegmentLatency(segment: Segment): Long? {
        return if (!getSegmentRecorded(segment)) {
            null
        } else {
            when (segment) {
                Segment.RequestOrigin,
                Segment.CoreProcessed,
                Segment.AppOnScreen -> {
                    LogUtils.error(
                        this,
                        "Cannot getFinalSegmentLatency." +
                                " Segment is not supported for WidgetEntry segment=$segment;" +
                                "widgetId=${widget.id};transaction=$requestTransaction"
                    )
                    null
                }
                Segment.RenderStarted -> {
                    // render started has no latency
                    null
                }
                Segment.WidgetLoaded -> {
                    // entry start is render started
                    val loaded = getWidgetLoaded()
                    val rendered = getRenderStarted()
                    // Out-of-order timestamps are clamped to 0 rather than producing a negative
                    // latency.
                    if (loaded > rendered) {
                        (loaded - rendered)
                    } else {
                        0L
                    }
                }
                Segment.WidgetOnScreen -> {
                    // entry start is loaded
                    val onScreen = getWidgetOnScreen()
                    val loaded = getWidgetLoaded()
                    if (onScreen > loaded) {
                        (onScreen - loaded)
                    } else {
                        0L
                    }
                }
                Segment.RenderComplete -> {
                    // entry start is widget on screen
                    val complete = getRenderComplete()
                    val onScreen = getWidgetOnScreen()
                    if (complete > onScreen) {
                        (complete - onScreen)
                    } else {
                        0L
                    }
                }
                Segment.DocumentReady -> {
                    // entry start is render complete
                    val ready = getDocumentReady()
                    val complete = getRenderComplete()
                    if (ready > complete) {
                        (ready - complete)
                    } else {
                        0L
                    }
                }
                Segment.DisplayComplete -> {
                    // entry start is document ready
                    val display = getDisplayComplete()
                    val ready = getDocumentReady()
                    if (display > ready) {
                        (display - ready)
                    } else {
                        0L
                    }
                }
            }
        }
    }

    /**
     * RenderStarted is never listed because it has no latency. Segments that are not RECORDED are
     * skipped, so the list may be empty.
     */
    override fun getRecordedLatencies(): List<Pair<Segment, Long>> {
        val latencyList = arrayListOf<Pair<Segment, Long>>()
        getSegmentLatency(Segment.WidgetLoaded)?.let {
            latencyList.add(Pair(Segment.WidgetLoaded, it))
        }
        getSegmentLatency(Segment.WidgetOnScreen)?.let {
            latencyList.add(Pair(Segment.WidgetOnScreen, it))
        }
        getSegmentLatency(
            Segment.RenderComplete
        )?.let {
            latencyList.add(Pair(Segment.RenderComplete, it))
        }
        getSegmentLatency(Segment.DocumentReady)?.let {
            latencyList.add(Pair(Segment.DocumentReady, it))
        }
        getSegmentLatency(Segment.DisplayComplete)?.let {
            latencyList.add(Pair(Segment.DisplayComplete, it))
        }
        return latencyList
    }

    override fun getLatency(
        startSegment: Segment,
        endSegment: Segment
    ): Long? {
        val endTimestamp = getSegmentTimestamp(endSegment)
        // the start timestamp is only looked up once the end timestamp is known
        val startTimestamp = if (endTimestamp != null) getSegmentTimestamp(startSegment) else null
        // Unlike getSegmentLatency, this difference is not clamped and is negative when the end
        // segment precedes the start segment.
        return if (endTimestamp != null && startTimestamp != null) {
            endTimestamp - startTimestamp
        } else {
            null
        }
    }

    /**
     * For when we know a problem warrants finalizing. Does nothing if all
     * segments are already finalized.
     * If any of the segments are already recorded, those values will be
     * used to record correct latencies.
     */
    override fun prematurelyFinalize(error: RequestError, widget: Widget?) {
        // This runs before the widget check, so a fully finalized entry returns silently even for
        // a mismatched widget. Unsupported segments count as finalized here.
        val allFinalized = Segment.values().all { segment ->
            getSegmentFinalized(segment)
        }
        if (allFinalized) {
            return
        }
        if (widget?.id != this.widget.id) {
            LogUtils.error(
                this,
                "Widget ids do not match " +
                        "widgetId=${this.widget.id};finalizeWidgetId=${widget?.id};" +
                        "transaction=$requestTransaction"
            )
            return
        }
        LogUtils.info(
            this,
            "Finalizing widget entry " +
                    "transaction=$requestTransaction;error=$error;" +
                    "widgetId=${widget?.id}"
        )
        // A later call with a different error is ignored once all segments are finalized. A
        // partial finalize cannot occur here, because every open segment is closed below.
        this.error = error
        metaData["error"] = error.toString()
        // Segments already RECORDED keep their status and timestamps, because finalizeSegment
        // skips them. The listener fires only for segments moved to ERROR.
        Segment.values().forEach {
            finalizeSegment(it, SegmentStatus.ERROR)
        }
    }

    override fun getError(): RequestError? {
        return error
    }

    override fun setOnFinalize(listener: (segment: Segment) -> Unit) {
        onFinalizeListener = listener
    }

    /**
     * Mark a segment as finalized, this is called only from [addSegmentTimestamp]
     * and [prematurelyFinalize]
     *
     * @param segment The segment to mark finalized.
     */
    private fun finalizeSegment(
        segment: Segment,
        segmentStatus: SegmentStatus
    ) {
        // This guard makes the listener fire at most once per segment.
        if (getSegmentFinalized(segment)) {
            return
        }
        status[segment] = segmentStatus
        // The status is set before the callback, so the listener already sees the segment as
        // finalized.
        onFinalizeListener?.invoke(segment)
    }

    companion object {
        /**
         * This must stay in step with the getters and the when branches above. A segment marked
         * true here without a matching branch is finalized as RECORDED with no stored timestamp.
         */
        fun segmentSupported(segment: Segment): Boolean {
            return when (segment) {
                Segment.RequestOrigin,
                Segment.AppOnScreen,
                Segment.CoreProcessed
                -> false
                Segment.RenderStarted,
                Segment.WidgetLoaded,
                Segment.WidgetOnScreen,
                Segment.RenderComplete,
                Segment.DocumentReady,
                Segment.DisplayComplete
                -> true
            }
        }
    }
}
