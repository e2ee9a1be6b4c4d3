/*
 * Limits how fast each widget's user events are sent. Each widget gets a token bucket and a
 * bounded queue. An event is sent at once while the bucket has a token, queued when it has none,
 * and discarded with an error report and a counter metric when the queue is full. A background
 * HandlerThread ticks every fwpTokenInsertionIntervalMs and gives one token to one widget at a
 * time, in round-robin order, then sends that widget's oldest queued event with it. Synchronized
 * methods guard the shared list and maps, which both the caller's thread and the token thread
 * touch. Sending builds APL UserEvent metadata and passes it to SimEventSender.
 */
package com.amazon.layoutmanager.common.csm

import amazon.speech.simclient.event.EventMetadata
import android.os.Handler
import android.os.HandlerThread
import com.amazon.layoutmanager.common.LayoutManager
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.metrics.upl.UplLabel
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetError
import com.amazon.layoutmanager.common.payload.WidgetUserEventPayload
import com.amazon.layoutmanager.common.utils.LogUtils

class WidgetUserEventHandler(val simEventSender: SimEventSender) {

    companion object {
        private val TAG = "[com.amazon.widgets]" + WidgetUserEventHandler::class.java.simpleName
        private const val UPL_LABEL_WIDGET_TICK = "WidgetTick"
        private const val UPL_LABEL_WIDGET_EVENT = "WidgetEvent"
        private const val UPL_LABEL_WIDGET_CONNECTION_START = "WidgetConnectionStart"
        private const val UPL_LABEL_WIDGET_INTERACTION_STANDARD = "WidgetIMStandard"
        private const val UPL_LABEL_WIDGET_INTERACTION_INLINE = "WidgetIMInline"

        private var widgetUserEventHandler: WidgetUserEventHandler? = null

        /**
         * Bucket and queue sizes are read only in addWidget, so changing them affects only widgets
         * added afterwards. The interval is read again on every tick.
         */
        var fwpTokenBucketSize = 5
            private set
        var fwpTokenBucketQueueSize = 5
            private set
        var fwpTokenInsertionIntervalMs = 500
            private set

        /**
         * Call this before widgets are added if the new sizes should apply to them. The new
         * interval takes effect on the next tick, even for a handler that is already running.
         */
        fun setMMFlags(
            tokenBucketSize: Int,
            tokenBucketQueueSize: Int,
            tokenInsertionIntervalMs: Int
        ) {
            fwpTokenBucketSize = tokenBucketSize
            fwpTokenBucketQueueSize = tokenBucketQueueSize
            fwpTokenInsertionIntervalMs = tokenInsertionIntervalMs
            LogUtils.debug(TAG, "Set MMFlags: fwpTokenBucketSize = $fwpTokenBucketSize | " +
                    "fwpTokenBucketQueueSize = $fwpTokenBucketQueueSize | " +
                    "fwpTokenInsertionIntervalMs = $fwpTokenInsertionIntervalMs")
        }

        fun initialize(simEventSender: SimEventSender) {
            widgetUserEventHandler = WidgetUserEventHandler(simEventSender)
            LogUtils.debug(TAG, "WidgetUserEventHandler Initialized")
        }

        fun destroy() {
            widgetUserEventHandler?.destroy()
            widgetUserEventHandler = null
            LogUtils.debug(TAG, "WidgetUserEventHandler Destroyed")
        }

        fun getInstance(): WidgetUserEventHandler? {
            return widgetUserEventHandler
        }
    }

    /**
     * Position in widgetIds of the widget that gets the next token. Each tick moves it by one, so
     * with 3 widgets and 500 ms each widget gains at most one token every 1500 ms.
     */
    private var bucketIndex = 0
    private val widgetIds = mutableListOf<String>()
    private val bucketMap = HashMap<String, WidgetTokenBucket>()
    private val queueMap = HashMap<String, WidgetTokenBucketQueue>()

    /**
     * Started here, so every handler instance owns a running thread until destroy quits it.
     */
    private val eventThread = HandlerThread("tokenThread").apply {
        start()
    }

    private val eventHandler = Handler(eventThread.looper)

    /**
     * The runnable posts itself again before doing the work, so ticks repeat at the current
     * interval for as long as the looper runs.
     */
    private val addTokenRunnable: Runnable = object : Runnable {
        override fun run() {
            eventHandler.postDelayed(this, fwpTokenInsertionIntervalMs.toLong())
            addTokenToBucket()
        }
    }

    /**
     * The first token arrives one interval after construction. New buckets start full, so no token
     * is needed before then.
     */
    init {
        eventHandler.postDelayed(addTokenRunnable, fwpTokenInsertionIntervalMs.toLong())
    }

    @Synchronized
    fun addWidget(widgetId: String) {
        if (widgetIds.contains(widgetId)) {
            return
        }
        widgetIds.add(widgetId)
        bucketMap[widgetId] = WidgetTokenBucket(fwpTokenBucketSize)
        queueMap[widgetId] = WidgetTokenBucketQueue(fwpTokenBucketQueueSize)

        LogUtils.debug(TAG, "Widget Added: $widgetId")
    }

    @Synchronized
    fun removeWidget(widgetId: String) {
        if (!widgetIds.contains(widgetId)) {
            return
        }
        // This keeps the cursor on the same next widget. For example, with [a,b,c] and index 2
        // (pointing at c), removing a gives [b,c] and index 1, which still points at c. If the
        // widget under the cursor is the last one, the index ends up past the end, so the next
        // tick adds nothing and wraps to 0.
        if (bucketIndex > widgetIds.indexOf(widgetId)) {
            bucketIndex--
        }
        widgetIds.remove(widgetId)
        bucketMap.remove(widgetId)
        queueMap.remove(widgetId)

        LogUtils.debug(TAG, "Widget Removed: $widgetId")
    }

    @Synchronized
    fun handleUserEvent(widget: Widget, userEvent: WidgetUserEventPayload) {
        // A widget that was never added, or was already removed, has no bucket, so its events are
        // discarded rather than sent.
        val bucket = bucketMap[widget.id] ?: return discardEvent(widget)
        val queue = queueMap[widget.id] ?: return discardEvent(widget)

        if (bucket.hasToken()) {
            LogUtils.info(TAG, "Sending User Event: ${widget.id}")
            sendUserEvent(userEvent)
            bucket.useToken()
            LogUtils.info(
                TAG,
                "User Event Sent: ${widget.id} - Number of Tokens in Bucket: ${bucket.getCount()}"
            )
        } else {
            // The queue holds the event until addTokenToBucket hands this widget a token.
            if (queue.enqueue(userEvent)) {
                LogUtils.info(
                    TAG,
                    "User Event Added to Queue: ${widget.id} - Number of Events in Queue: ${queue.getCount()}"
                )
            } else {
               discardEvent(widget)
            }
        }
    }

    fun sendUserEvent(userEventPayload: WidgetUserEventPayload) {
        val userEvent = userEventPayload.toString()
        val labelPrefix: String
        val interactionMode: WidgetUserEventPayload.InteractionModes? = userEventPayload.interactionMode
        // The order of checks decides the label. Tick beats expand, and expand beats any
        // interaction mode. Standard also matches when the payload text contains the modality
        // marker, even if interactionMode is not set.
        if (userEventPayload.isTickHandler) {
            labelPrefix = UPL_LABEL_WIDGET_TICK
        }  else if (userEventPayload.isWidgetExpand) {
            labelPrefix = UPL_LABEL_WIDGET_CONNECTION_START
        }
        else if (interactionMode == WidgetUserEventPayload.InteractionModes.STANDARD
            || userEvent.contains("InteractionModality:Standard")) {
            labelPrefix = UPL_LABEL_WIDGET_INTERACTION_STANDARD
        } else if (interactionMode == WidgetUserEventPayload.InteractionModes.INLINE) {
            labelPrefix = UPL_LABEL_WIDGET_INTERACTION_INLINE
        }
        else {
            // Fallback when no known interaction modality is present.
            labelPrefix = UPL_LABEL_WIDGET_EVENT
        }

        val builder = EventMetadata.Builder()
            .setNamespace("Alexa.Presentation.APL")
            .setName("UserEvent")
            .setPresentationUri(userEventPayload.presentationUri)

        // A null tag from UplLabel adds nothing, so the label is just the prefix.
        val label = labelPrefix +
                (UplLabel.getLabelTag(
                    userEventPayload.clientId,
                    userEventPayload.widgetId
                ) ?: "")


        builder.setLabel(label)
        // The event is stamped with the payload's interaction start time, not the time it is sent,
        // so a queued event keeps its original time.
        builder.setTimestamp(userEventPayload.interactionStartTime)
        val metadata = builder.build()
        simEventSender.sendEvent(metadata, userEvent)
    }

    /**
     * Reports UserEventDiscarded to LayoutManager, logs the discard and increments the widget's
     * failure counter.
     */
    private fun discardEvent(widget: Widget) {
        LayoutManager.reportPresentationError(widget, WidgetError.UserEventDiscarded)
        LogUtils.error(TAG, "User Event Discarded: ${widget.id}")
        MinervaMetricsHelper.recordWidgetCounterMetric(widget, "user_event_failed_count")
    }

    @Synchronized
    fun addTokenToBucket() {
        // The range check guards against an empty list and an index left past the end by
        // removeWidget.
        if (bucketIndex in 0 until widgetIds.size) {
            val widgetId = widgetIds[bucketIndex]
            val bucket = bucketMap[widgetId]
            val queue = queueMap[widgetId]
            if (bucket != null && queue != null && bucket.addToken()) {
                LogUtils.debug(
                    TAG,
                    "Token Added to Bucket: $widgetId - Number of Tokens in Bucket: ${bucket.getCount()}"
                )
                // A token is added and then spent right away on one queued event. This happens
                // only when addToken succeeded, so a full bucket never drains the queue.
                queue.dequeue()?.let {
                    LogUtils.info(TAG, "Sending User Event: $widgetId")
                    sendUserEvent(it)
                    bucket.useToken()
                    LogUtils.info(
                        TAG,
                        "Event Sent: $widgetId - Number of Tokens in Bucket: ${bucket.getCount()}"
                    )
                }
            }
        }
        // Wraps the cursor around. For example, with 2 widgets and index 1 it goes back to 0.
        bucketIndex = if (widgetIds.size > 0) (bucketIndex + 1) % widgetIds.size else 0
    }

    /**
     * Returns the internal list itself, typed as read-only, so it reflects later calls to add or
     * remove.
     */
    fun getWidgetIds(): List<String> {
        return widgetIds
    }

    @Synchronized
    fun destroy() {
        // Stops the token thread and its pending tick. Clearing the maps makes any later
        // handleUserEvent discard its event.
        eventThread.quitSafely()
        eventHandler.removeCallbacks(addTokenRunnable)
        widgetIds.clear()
        bucketMap.clear()
        queueMap.clear()
        LogUtils.debug(TAG, "Destroyed")
    }

    /**
     * The bucket starts full. Its initial count is also its capacity, so addToken fails once the
     * bucket is full.
     */
    class WidgetTokenBucket(private val initialTokenCount: Int) {
        private var tokenCount = initialTokenCount

        fun hasToken(): Boolean {
            return tokenCount > 0
        }

        fun useToken(): Boolean {
            if (tokenCount > 0) {
                tokenCount -= 1
                return true
            }
            return false
        }

        fun addToken(): Boolean {
            if (tokenCount < initialTokenCount) {
                tokenCount += 1
                return true
            }
            return false
        }

        fun getCount(): Int {
            return tokenCount
        }
    }

    /**
     * A FIFO queue capped at queueSize. enqueue returns false when the queue is full, and the
     * caller then discards the event.
     */
    class WidgetTokenBucketQueue(private val queueSize: Int) {
        private val queue = mutableListOf<WidgetUserEventPayload>()

        fun enqueue(userEvent: WidgetUserEventPayload): Boolean {
            if (queue.size < queueSize) {
                queue.add(userEvent)
                return true
            }
            return false
        }

        fun dequeue(): WidgetUserEventPayload? {
            if (queue.isNotEmpty()) {
                val userEvent = queue[0]
                // queue[0] equals itself, so the first matching element removed is the head.
                queue.remove(userEvent)
                return userEvent
            }
            return null
        }

        fun isNotEmpty(): Boolean {
            return queue.isNotEmpty()
        }

        fun getCount(): Int {
            return queue.size
        }
    }

}
