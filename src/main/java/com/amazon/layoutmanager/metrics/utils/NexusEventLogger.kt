package com.amazon.layoutmanager.metrics.utils

import android.content.Context
import android.util.Log
import com.amazon.client.metrics.nexus.MetadataType
import com.amazon.client.metrics.nexus.NexusEventRecorder
import com.amazon.client.metrics.nexus.RecorderConfig
import com.amazon.layoutmanager.metrics.nexus.AnchorBaseEvent
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONException

/**
 * Singleton class that can be used to report metrics using the Nexus Metric system
 */
class NexusEventLogger(private val nexusEventRecorder: NexusEventRecorder) {

    /**
     * Secondary constructor from [Context].
     */
    private constructor(context: Context) : this(
            NexusEventRecorder.get(
                    RecorderConfig.newBuilder(context.applicationContext, ANCHOR_NEXUS_PRODUCER_ID).build(),
            ),
    )

    /**
     * Companion object to be used when logging events to Nexus.
     */
    companion object {

        private const val TAG = "[com.amazon.widgets]NexusEventLogger"
        private const val ANCHOR_NEXUS_PRODUCER_ID = "alexa-anchor"
        private var instance: NexusEventLogger? = null

        // Get or create a new instance of the NexusEventLogger class.
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): NexusEventLogger {
            // Created once; later calls reuse it and ignore the passed context.
            instance = instance ?: NexusEventLogger(context)
            return instance!!
        }

        /**
         * Thread pool executor used to run metric recording logic on a background thread.
         */
        protected val EVENT_LOGGING_EXECUTOR: ExecutorService = ThreadPoolExecutor(
                1,
                8,
                5L,
                TimeUnit.MINUTES,
                ArrayBlockingQueue<Runnable>(256),
        )
    }

    /**
     * Log an [AnchorBaseEvent] to nexus.
     *
     * @param event - the event to log to nexus.
     */
    fun logEvent(event: AnchorBaseEvent) {
        // With 8 busy threads and a full queue, execute throws RejectedExecutionException here, on
        // the caller's thread; the event is then logged and dropped.
        try {
            EVENT_LOGGING_EXECUTOR.execute {
                try {
                    val recordingJsonData = event.toJSON()
                    // toString(2) indents the JSON by two spaces.
                    Log.d(TAG, "Widget Nexus event ${recordingJsonData.toString(2)}")
                    nexusEventRecorder.record(recordingJsonData, MetadataType.ANONYMOUS)
                } catch (e: JSONException) {
                    Log.e(TAG, e.message, e)
                } catch (e: IllegalStateException) {
                    Log.e(TAG, "Timestamp error", e)
                    // Logged and dropped like other failures; this catch must stay ahead of the
                    // Throwable catch.
                } catch (e: RejectedExecutionException) {
                    Log.e(TAG, "Unable to report nexus metric event.", e)
                } catch (t: Throwable) {
                    Log.e(TAG, "Nexus catch-all", t)
                }
            }
        } catch (e: RejectedExecutionException) {
            Log.e(TAG, "Unable to report nexus metric event.", e)
        }
    }
}
