package com.amazon.multimodal.sharedutils.minerva

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.amazon.minerva.client.api.AggregatedMetricEvent
import com.amazon.minerva.client.api.AggregationType
import com.amazon.minerva.client.api.AmazonMinerva
import com.amazon.minerva.client.api.Predefined

import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

/**
 * Caches Minerva metric events and periodically submits them to the Minerva Client.
 */
class MinervaMetricsProvider(
    private val context: Context,
    private val metricGroup: String,
    private val submissionInterval: Long,
    private val minervaMetricAdapter: MinervaMetricAdapter = MinervaMetricAdapter()
) {
    /**
     * Keyed by the detail that first created each event. Later details that are aggregatable with
     * that key and come with the same schema id share its event. This is a var because each flush
     * swaps in a fresh map.
     */
    private var eventMap = mutableMapOf<MinervaMetricDetail, AggregatedMetricEvent>()
    private val eventSchemaIds = mutableMapOf<MinervaMetricDetail, String>()
    /**
     * A single thread runs queued record calls one at a time, in submission order.
     */
    private val backgroundExecutor: Executor = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so the periodic flush runs on the main thread.
     */
    private val eventHandler = Handler(Looper.getMainLooper())
    private var isPhotosForwardEnabled = false

    private lateinit var submitMetricsRunnable: Runnable

    init {
        Log.i(TAG, "Initializing the MinervaMetricsProvider.")
        submitMetricsRunnable = object : Runnable {
            override fun run() {
                // Reposting before the flush keeps the schedule going even if the flush throws.
                // Runs are spaced one interval apart, measured from the start of each run.
                eventHandler.postDelayed(this, submissionInterval)
                recordCachedMetrics()
            }
        }
        // The first flush happens one interval after construction, not immediately.
        eventHandler.postDelayed(submitMetricsRunnable, submissionInterval)
    }

    /**
     * Returns the MetricEvent for the given MinervaMetricDetail. If the event is already become part of a group of
     * MinervaMetricDetail, then the corresponding MetricEvent is returned. New MetricEvent is
     * created if no matching one is found.
     *
     * @param metricDetail The metric detail to be used to find or create a metric event.
     *
     * @param schemaId The metric schema id to be used create a metric event.
     *
     * @return the corresponding MetricEvent
     */
    @Synchronized
    private fun getMetricEvent(metricDetail: MinervaMetricDetail, schemaId: String): AggregatedMetricEvent {
        // This is a linear scan, and the first stored key aggregatable with metricDetail wins. One
        // event can collect many details while being stored under the first one only.
        for (storedMetric in eventMap.keys) {
            if (storedMetric.isAggregatable(metricDetail) && eventSchemaIds[storedMetric] == schemaId) {
                val event = eventMap[storedMetric]
                if (event != null) {
                    Log.d(TAG, "Found existing MetricEvent for MinervaMetricDetail.")
                    return event
                }
            }
        }
        // With no match, the new event is stored under this detail, which becomes the key later
        // details are tested against.
        val newEvent = createMetricEvent(schemaId, metricDetail)
        eventMap[metricDetail] = newEvent
        eventSchemaIds[metricDetail] = schemaId
        Log.d(TAG, "Created new MetricEvent for MinervaMetricDetail.")
        return newEvent
    }

    /**
     * Creates the MetricEvent for the given MinervaMetricDetail
     *
     * @param schemaId The metric schema id to be used for creating the new metric event
     *
     * @param metricDetail The MinervaMetricDetail to use for creating the new MetricEvent
     *
     * @return the corresponding MetricEvent
     */
    fun createMetricEvent(schemaId: String, metricDetail: MinervaMetricDetail): AggregatedMetricEvent {
        val newEvent = minervaMetricAdapter.createAggregatedMetricEvent(metricGroup, schemaId)
        // Static fields are set only once, when the event is created, and details merged into it
        // later don't change them. Values of any other type, including Int, are skipped without a
        // log.
        for (field in metricDetail.getStaticFields()) {
            when (val value = field.value) {
                is Double -> newEvent.addDouble(field.name, value)
                is Long -> newEvent.addLong(field.name, value)
                is Boolean -> newEvent.addBoolean(field.name, value)
                is String -> newEvent.addString(field.name, value)
                is Date -> newEvent.addTimestamp(field.name, value)
                is Predefined -> newEvent.addPredefined(value)
            }
        }

        newEvent.addPredefined(Predefined.SOFTWARE_VERSION)
        newEvent.addPredefined(Predefined.BUILD_TYPE)
        newEvent.addPredefined(Predefined.MODEL)
        newEvent.addPredefined(Predefined.DEVICE_TYPE)
        newEvent.addPredefined(Predefined.OTA_GROUP_NAME)

        // The flag is read at creation, so an event keeps the mode that held when it was made.
        // handlePhotoModeChange flushes first, so no event mixes both modes.
        if (isPhotosForwardEnabled) {
            newEvent.addLong("inPhotoForwardMode", 1)
        }

        return newEvent
    }

    /**
     * Records the given metric data. If an existing matching metric is found, the counters,
     * averages, etc are updated accordingly.
     *
     * @param metricDetail The complete data for the metric. If any metrics have existing counters, averages, etc
     *                     the data for a matching, preexisting metric will be updated accordingly.
     *
     * @param schemaId The metric schema id to be used for creating the new metric event
     */
    fun recordMetric(metricDetail: MinervaMetricDetail, schemaId: String) {
        Log.d(TAG, "Recording metric for Minerva")
        val metricEvent = getMetricEvent(
            metricDetail = metricDetail,
            schemaId = schemaId
        )

        // Fields with shouldUpdate false add nothing to the event.
        for (field in metricDetail.getAggregatedFields()) {
            if (!field.shouldUpdate) continue
            // Aggregations other than AVERAGE and SUM are dropped without a log.
            val aggregationType = when (field.aggregation) {
                MinervaMetricField.Companion.AggregationType.AVERAGE -> AggregationType.SIMPLE_AVG
                MinervaMetricField.Companion.AggregationType.SUM -> AggregationType.SIMPLE_SUM
                else -> null
            }
            aggregationType?.let {
                when (field.value) {
                    is Double -> {
                        metricEvent.addAggregatedDouble(
                            field.name,
                            field.value as Double,
                            it
                        )
                    }
                    is Long -> {
                        metricEvent.addAggregatedLong(
                            field.name,
                            field.value as Long,
                            it
                        )
                    }
                    is Int -> {
                        // Int is widened and goes through the long path, so Int and Long values
                        // under one name add together.
                        metricEvent.addAggregatedLong(
                            field.name,
                            (field.value as Int).toLong(),
                            it
                        )
                    }
                    else -> {
                        Log.e(TAG, "The value type of the given metric " +
                                "field (${field.name}) is invalid.")
                    }
                }
            }
        }

        Log.d(TAG, "Metric recorded for Minerva")
    }

    /**
     * Records all cached metrics. The cache is cleared.
     */
    @Synchronized
    private fun recordCachedMetrics() {
        // Swapping the map instead of clearing it leaves the flushed collection untouched by
        // records that follow.
        val completeMetricSet = eventMap
        Log.i(TAG, "Recording ${completeMetricSet.size} cached metrics to the Minerva Client")
        eventMap = mutableMapOf()
        eventSchemaIds.clear()
        commitMetricEvents(completeMetricSet.values)
    }

    /**
     * Utility to commit a given list of MetricEvents to the Minerva Client
     */
    fun commitMetricEvents(metricEvents: Collection<AggregatedMetricEvent>) {
        var minervaClient: AmazonMinerva? = null
        try {
            // Each flush makes its own client. The finally block queues its shutdown after the
            // records, and the null check covers a failed creation.
            minervaClient = minervaMetricAdapter.createMinervaClient(context, MINERVA_REGION)
            for (event in metricEvents) {
                // Records are queued on the background thread so the main looper isn't blocked.
                backgroundExecutor.execute {
                    minervaClient!!.record(event) }
            }
            Log.i(TAG, "Cached metrics recorded to the Minerva Client")
        } catch (error: IllegalStateException) {
            Log.e(TAG, "An error occurred while attempting to record metrics to the Minerva Client: " +
                    "${error.message}")
        } catch (error: NullPointerException) {
            Log.e(TAG, "An error occurred while attempting to record metrics to the Minerva Client: " +
                    "${error.message}")
        } catch (error: RejectedExecutionException) {
            Log.e(TAG, "An error occurred while attempting to record metrics to the Minerva Client: " +
                    "${error.message}")
        } finally {
            val client = minervaClient
            if (client != null) {
                try {
                    backgroundExecutor.execute { client.shutdown() }
                } catch (error: RejectedExecutionException) {
                    client.shutdown()
                }
            }
        }
    }

    /**
     * Removes any pending event callbacks and records all cached metrics.
     */
    fun destroy() {
        Log.i(TAG, "Destroying the MinervaMetricsProvider, recording all cached metrics.")
        // Callbacks are removed first so the timer can't flush again after destroy. Metrics
        // recorded after this are not sent.
        eventHandler.removeCallbacks(submitMetricsRunnable)
        recordCachedMetrics()
        (backgroundExecutor as? ExecutorService)?.shutdown()
    }

    /**
     * Records Photo Forward mode change in metric
     *
     */
    fun handlePhotoModeChange(enabled: Boolean) {
        Log.i(TAG, "Handling photo mode change")
        // The flag is set before flushing, so events made under the old mode are sent and later
        // events are created with the new one.
        isPhotosForwardEnabled = enabled
        recordCachedMetrics()
    }

    companion object {
        private const val TAG = "MinervaMetricsProvider"
        private const val MINERVA_REGION = "us-east-1"
    }
}
