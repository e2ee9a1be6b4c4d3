package com.amazon.layoutmanager.metrics.minerva

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.amazon.layoutmanager.metrics.BaseMetricNames
import com.amazon.layoutmanager.metrics.minerva.MinervaMetricField.Companion.AggregationType.AVERAGE
import com.amazon.layoutmanager.metrics.minerva.MinervaMetricField.Companion.AggregationType.SUM
import com.amazon.minerva.client.api.AggregatedMetricEvent
import com.amazon.minerva.client.api.AggregationType
import com.amazon.minerva.client.api.AggregationType.SIMPLE_AVG
import com.amazon.minerva.client.api.AggregationType.SIMPLE_SUM
import com.amazon.minerva.client.api.AmazonMinerva
import com.amazon.minerva.client.api.Predefined
import com.amazon.minerva.client.api.Predefined.BUILD_TYPE
import com.amazon.minerva.client.api.Predefined.DEVICE_TYPE
import com.amazon.minerva.client.api.Predefined.MODEL
import com.amazon.minerva.client.api.Predefined.OTA_GROUP_NAME
import com.amazon.minerva.client.api.Predefined.SOFTWARE_VERSION
import java.util.Date

/**
 * Minerva metrics that are submitted every submissionInterval ms (1 hour, 3600000ms, by default).
 */
class MinervaMetricsProvider(
    context: Context,
    private val metricGroup: String,
    private val submissionInterval: Long = SUBMISSION_INTERVAL,
    private val minervaMetricAdapter: MinervaMetricAdapter = MinervaMetricAdapter()) {

    private val appContext: Context
    private val minervaClient: AmazonMinerva
    private val defaultPredefinedKeys: MutableList<Predefined> = mutableListOf(
            SOFTWARE_VERSION,
            BUILD_TYPE,
            MODEL,
            DEVICE_TYPE,
            OTA_GROUP_NAME
    )
    /**
     * All recordMetric work runs on this single thread, so metrics are applied in the order they
     * were posted.
     */
    private val eventThread = HandlerThread("minervaMetricsProvider")
    private val eventHandler: Handler
    private lateinit var submitMetricsRunnable: Runnable
    /**
     * Each key is the detail that created its event. Lookups scan the keys with isAggregatable
     * rather than using key equality.
     */
    private var eventMap: MutableMap<MinervaMetricDetail, AggregatedMetricEvent> = mutableMapOf()
    private val eventSchemaIds: MutableMap<MinervaMetricDetail, String> = mutableMapOf()

    init {
        appContext = context
        minervaClient = minervaMetricAdapter.createMinervaClient(context, MINERVA_REGION)
        Log.i(TAG, "Initializing the MinervaMetricsProvider.")
        eventThread.start()
        eventHandler = Handler(eventThread.looper)

        // Posting the next run before recording keeps runs one interval apart, measured from the
        // start of each run.
        submitMetricsRunnable = Runnable {
            eventHandler.postDelayed(submitMetricsRunnable, submissionInterval)
            recordCachedMetrics()
        }
        eventHandler.postDelayed(submitMetricsRunnable, submissionInterval)
    }

    @Synchronized private fun getMetricEvent(
        metricDetail: MinervaMetricDetail,
        schemaId: String,
        predefinedKeys: List<String>?
    ): AggregatedMetricEvent {
        // Attempt to return existing metric event
        for (cached in eventMap.keys) {
            // Returns the first matching cached event, which collects all aggregated values until
            // the next flush.
            if (cached.isAggregatable(metricDetail) && eventSchemaIds[cached] == schemaId) {
                val existingDetail = eventMap[cached]
                if (existingDetail != null) {
                    Log.d(TAG, "Found existing MetricEvent for MinervaMetricDetail.")
                    return existingDetail
                }
            }
        }

        // Otherwise create a new metric event
        val newEvent = minervaMetricAdapter.createAggregatedMetricEvent(metricGroup, schemaId)

        // Static values are written only here, at creation. Types other than Double, Long,
        // Boolean, String and Date are not written.
        for (i in metricDetail.staticFields) {
            when (val value = i.value) {
                is Double -> newEvent.addDouble(i.name, value)
                is Long -> newEvent.addLong(i.name, value)
                is Boolean -> newEvent.addBoolean(i.name, value)
                is String -> newEvent.addString(i.name, value)
                is Date -> newEvent.addTimestamp(i.name, value)
            }
        }

        // Record the predefined fields
        recordPredefinedFields(newEvent, predefinedKeys)

        // Later details with the same names, static values, aggregated value types and schema id
        // reuse this event until the map is swapped.
        eventMap[metricDetail] = newEvent
        eventSchemaIds[metricDetail] = schemaId
        Log.d(TAG, "Created new MetricEvent for MinervaMetricDetail.")
        return newEvent
    }

    /**
     * Record predefined key value pairs when the metric event created
     *
     * @param metricEvent an metric event
     * @param requiredPredefinedFields keys of required Minerva predefined fields, if it is null, then the default Minerva predefined fields will be used, if it is an empty list, then it would be ignored
     * @see Predefined
     */
    private fun recordPredefinedFields(metricEvent: AggregatedMetricEvent, requiredPredefinedFields: List<String>?) {
        // Null means the default keys, an empty list means none, and unknown names are dropped.
        if (requiredPredefinedFields == null) {
            // Record every default predefined field
            defaultPredefinedKeys.forEach { field ->
                metricEvent.addPredefined(field)
            }
        }else if (requiredPredefinedFields.isNotEmpty()) {
            // Only record the fields that listed in predefinedKeys
            requiredPredefinedFields.mapNotNull { stringToEnum(it) }.forEach { field ->
                metricEvent.addPredefined(field)
            }
        }
    }

    /**
     * Get Enum value by String
     *
     * @param value string name of the possible Predefined enum
     * return corresponding Predefined enum or null if cannot find it
     */
    private fun stringToEnum(value: String): Predefined? {
        return try {
            // Needs the exact constant name, for example "MODEL"; any other spelling yields null.
            Predefined.valueOf(value)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Record metrics to the Minerva Client
     *
     * @param metricDetail MinervaMetricDetail which has the specific metrics
     * @param schemaId the schema id used to record
     * @param predefinedKeys keys of required Minerva predefined fields, if it is null, then the default Minerva predefined fields will be used, if it is an empty list, then it would be ignored
     * @see Predefined
     */
    fun recordMetric(
        metricDetail: MinervaMetricDetail,
        schemaId: String,
        predefinedKeys: List<String>? = null
    ) {
        // Runs on the event thread, so the caller never blocks on client or map work.
        eventHandler.post {
            if (!areAggregatedMetricsSupported(appContext)) {
                Log.e(TAG, "The current FOS build does not support Aggregated Metrics, cannot record this metric.")
                return@post
            }
            Log.d(TAG, "Recording metric for Minerva")

            val metricEvent = getMetricEvent(metricDetail, schemaId, predefinedKeys)

            for (metricField in metricDetail.aggregatedFields) {
                // Fields with shouldUpdate false still count when matching events but add no
                // value.
                if (!metricField.shouldUpdate)
                    continue

                // NONE cannot occur here because aggregatedFields excludes it. A null type makes
                // the branches below add nothing.
                val simpleAggType: AggregationType? = when (metricField.aggregation) {
                    AVERAGE -> SIMPLE_AVG
                    SUM -> SIMPLE_SUM
                    else -> null
                }

                when (val value = metricField.value) {
                    is Double -> {
                        simpleAggType?.let {
                            metricEvent.addAggregatedDouble(
                                metricField.name,
                                value,
                                it
                            )
                        }
                    }
                    is Long -> {
                        simpleAggType?.let {
                            metricEvent.addAggregatedLong(
                                metricField.name,
                                value,
                                it
                            )
                        }
                    }
                    is Int -> {
                        // Int is widened to Long, so counts such as the cardinality field are sent
                        // as longs.
                        simpleAggType?.let {
                            metricEvent.addAggregatedLong(
                                metricField.name,
                                value.toLong(),
                                it
                            )
                        }
                    }
                    else -> {
                        Log.e(TAG, "The value type of the given metric field (${metricField.name}) is invalid.")
                    }
                }
            }
            Log.d(TAG, "Metric recorded for Minerva")
        }
    }

    /**
     * Synchronized with getMetricEvent, so destroy on another thread cannot swap the map in the
     * middle of a lookup.
     */
    @Synchronized private fun recordCachedMetrics() {
        // The count is taken now, before the swap. The posted record lands in the new map, so a
        // flush of 4 events reports 4 at the next flush.
        recordEnumFieldsCardinality()
        try {
            val oldEventMap = eventMap
            Log.i(TAG, "Recording ${oldEventMap.size} cached metrics to the Minerva Client")
            // The map is replaced before recording. If record throws part way, the old events not
            // yet sent are discarded, not retried.
            eventMap = mutableMapOf()
            eventSchemaIds.clear()
            for ((_, metricEvent) in oldEventMap) {
                minervaClient.record(metricEvent)
            }
            Log.i(TAG, "Cached metrics recorded to the Minerva Client")
        } catch (e: IllegalStateException) {
            Log.e(TAG, "An error occurred while attempting to record metrics to the Minerva Client: ${e.message}")
        } catch (e: NullPointerException) {
            Log.e(TAG, "An error occurred while attempting to record metrics to the Minerva Client: ${e.message}")
        } catch (e: OutOfMemoryError) {
            Log.wtf(TAG, "An error occurred while attempting to record metrics to the Minerva Client: ${e.message}")
        }
    }

    private fun recordEnumFieldsCardinality() {
        val fields: MutableList<MinervaMetricField> = ArrayList()

        fields.add(
            MinervaMetricField(
                BaseMetricNames.Minerva.Cardinality.CARDINALITY,
                eventMap.size,
                SUM,
                shouldUpdate = true
            )
        )
        recordMetric(MinervaMetricDetail(fields), BaseMetricNames.Minerva.CARDINALITY_SCHEMA_ID)
    }

    fun destroy() {
        Log.i(TAG, "Destroying the MinervaMetricsProvider, recording all cached metrics.")
        // Stops the periodic flush. The final flush runs on the event thread after the records
        // already posted, then once more for the cardinality record the first one posts, and the
        // client is shut down once both have been sent.
        eventHandler.removeCallbacks(submitMetricsRunnable)
        eventHandler.post {
            recordCachedMetrics()
            eventHandler.post {
                recordCachedMetrics()
                minervaClient.shutdown()
                eventThread.quitSafely()
            }
        }
        synchronized(Companion) {
            if (minervaMetricsProviderMap[metricGroup] === this) {
                minervaMetricsProviderMap.remove(metricGroup)
            }
        }
    }

    companion object {
        private const val TAG = "[com.amazon.widgets]" + "MinervaMetricsProvider"
        private const val SUBMISSION_INTERVAL: Long = 3600000
        private const val MINERVA_PACKAGE_NAME = "com.fireos.sdk.minerva"
        /**
         * Null until first checked, then cached for the process and shared by every provider.
         */
        private var supportAggregatedMetric: Boolean? = null
        private const val MINERVA_REGION = "us-east-1"
        /**
         * One provider, with its own thread, per metric group.
         */
        private var minervaMetricsProviderMap: MutableMap<String, MinervaMetricsProvider> = mutableMapOf()
        private var context: Context? = null

        fun areAggregatedMetricsSupported(context: Context): Boolean {
            with(supportAggregatedMetric) {
                if (this != null) {
                    return this
                }
            }
            val pm = context.applicationContext.packageManager
            // True only when the feature is declared with a version of at least 8.
            supportAggregatedMetric = pm.hasSystemFeature(MINERVA_PACKAGE_NAME, 8)
            return supportAggregatedMetric as Boolean
        }

        /**
         * Must be called before getInstance, or getInstance returns null for any group it has not
         * yet created.
         */
        fun initialize(context: Context) {
            this.context = context
        }

        @Synchronized
        fun getInstance(metricGroup: String): MinervaMetricsProvider? {
            val ctx = context
            if (minervaMetricsProviderMap.containsKey(metricGroup)){
                return minervaMetricsProviderMap[metricGroup]
            }else if (ctx != null) {
                val minervaMetricsProvider = MinervaMetricsProvider(ctx, metricGroup)
                minervaMetricsProviderMap[metricGroup] = minervaMetricsProvider
                return minervaMetricsProvider
            } else {
                Log.e(TAG, "Trying to get the MinervaMetricsProvider but the context or context is null")
                return null
            }
        }
    }
}
