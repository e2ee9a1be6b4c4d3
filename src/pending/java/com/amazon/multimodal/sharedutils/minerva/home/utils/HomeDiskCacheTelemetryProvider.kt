/*
 * Turns disk cache events for one store type into grouped Minerva metric events. Each record
 * method builds a list that names all five of the store type's metric fields. Only the field for
 * the event being recorded is flagged with shouldUpdate = true and carries a real value; the other
 * four get zero placeholders with shouldUpdate = false. Every call then goes to minervaLogger
 * under the same schema id, so events for one store type always carry the same field set.
 */
package com.amazon.multimodal.sharedutils.minerva.home.utils

import com.amazon.multimodal.sharedutils.CacheTelemetryProvider
import com.amazon.multimodal.sharedutils.LogUtils
import com.amazon.multimodal.sharedutils.minerva.MinervaMetricField

/**
 * Helper class that records cache events as Amazon Minerva events.
 *
 * @property minervaLogger The HomeMinervaMetricLogger instance for sending all metrics
 * @property storeType The store type for which we need to record metrics
 */
class HomeDiskCacheTelemetryProvider(
    private val minervaLogger: HomeMinervaMetricLogger,
    private val storeType: StoreType
) : CacheTelemetryProvider {

    /**
     * bytesWritten is already a Long, so it matches the long, summed type used by the count and
     * size placeholders.
     */
    override fun recordBytesWritten(bytesWritten: Long) {
        LogUtils.debug(this, "CacheHealth for type: $storeType  Bytes written: $bytesWritten")
        // Count and size placeholders come first as 0L sums, then latency placeholders as 0.0
        // averages, and the real field is appended last.
        val metricFields = StoreType.createDefaultMetricFields(
            listOf(storeType.hitMetric, storeType.missMetric)
        )
        StoreType.addDefaultDoubleMetricFields(
            metricFields,
            listOf(storeType.getLatencyMetric, storeType.putLatencyMetric)
        )
        // Example for IMAGE: ImageCacheHitCount and ImageCacheMissCount as 0L,
        // ImageCacheGetLatency and ImageCachePutLatency as 0.0, then ImageCacheWriteBytes with the
        // real byte count. That makes five fields, and only the last is flagged for update.
        metricFields.add(
            MinervaMetricField(
                name = storeType.writeSizeMetric,
                value = bytesWritten,
                aggregation = MinervaMetricField.Companion.AggregationType.SUM,
                shouldUpdate = true
            )
        )
        // The schema id string is the same in every record method of this class.
        minervaLogger.logGroupedMetricEvent(metricFields, "sddb/2/02330400")
    }

    /**
     * A hit always adds 1L to a summed field, so the total reflects the number of hits.
     */
    override fun recordCacheHit() {
        LogUtils.debug(this, "CacheHealth for type: $storeType cache hit")
        val metricFields = StoreType.createDefaultMetricFields(
            listOf(storeType.missMetric, storeType.writeSizeMetric)
        )
        StoreType.addDefaultDoubleMetricFields(
            metricFields,
            listOf(storeType.getLatencyMetric, storeType.putLatencyMetric)
        )
        metricFields.add(
            MinervaMetricField(
                name = storeType.hitMetric,
                value = 1L,
                aggregation = MinervaMetricField.Companion.AggregationType.SUM,
                shouldUpdate = true
            )
        )
        minervaLogger.logGroupedMetricEvent(metricFields, "sddb/2/02330400")
    }

    /**
     * This mirrors recordCacheHit with the hit and miss fields swapped. Only the miss count gets
     * the 1L.
     */
    override fun recordCacheMiss() {
        LogUtils.debug(this, "CacheHealth for type: $storeType cache miss")
        val metricFields = StoreType.createDefaultMetricFields(
            listOf(storeType.hitMetric, storeType.writeSizeMetric)
        )
        StoreType.addDefaultDoubleMetricFields(
            metricFields,
            listOf(storeType.getLatencyMetric, storeType.putLatencyMetric)
        )
        metricFields.add(
            MinervaMetricField(
                name = storeType.missMetric,
                value = 1L,
                aggregation = MinervaMetricField.Companion.AggregationType.SUM,
                shouldUpdate = true
            )
        )
        minervaLogger.logGroupedMetricEvent(metricFields, "sddb/2/02330400")
    }

    /**
     * All three long fields are placeholders here. Only the put latency is a double placeholder,
     * because the get latency is the real value added below.
     */
    override fun recordGetLatency(duration: Double) {
        LogUtils.debug(this, "CacheHealth for type: $storeType get latency")
        val metricFields = StoreType.createDefaultMetricFields(
            listOf(storeType.hitMetric, storeType.writeSizeMetric, storeType.missMetric)
        )
        StoreType.addDefaultDoubleMetricFields(
            metricFields,
            listOf(storeType.putLatencyMetric)
        )
        // The duration is averaged, not summed. Two calls with 10.0 and 30.0 contribute to an
        // average of 20.0.
        metricFields.add(
            MinervaMetricField(
                name = storeType.getLatencyMetric,
                value = duration,
                aggregation = MinervaMetricField.Companion.AggregationType.AVERAGE,
                shouldUpdate = true
            )
        )
        minervaLogger.logGroupedMetricEvent(metricFields, "sddb/2/02330400")
    }

    /**
     * This mirrors recordGetLatency with the get and put latency fields swapped.
     */
    override fun recordPutLatency(duration: Double) {
        LogUtils.debug(this, "CacheHealth for type: $storeType put latency")
        val metricFields = StoreType.createDefaultMetricFields(
            listOf(storeType.hitMetric, storeType.writeSizeMetric, storeType.missMetric)
        )
        StoreType.addDefaultDoubleMetricFields(
            metricFields,
            listOf(storeType.getLatencyMetric)
        )
        metricFields.add(
            MinervaMetricField(
                name = storeType.putLatencyMetric,
                value = duration,
                aggregation = MinervaMetricField.Companion.AggregationType.AVERAGE,
                shouldUpdate = true
            )
        )
        minervaLogger.logGroupedMetricEvent(metricFields, "sddb/2/02330400")
    }

    /**
     * Contains MetricField Names for each Store.
     */
    enum class StoreType(
        val hitMetric: String,
        val missMetric: String,
        val writeSizeMetric: String,
        val getLatencyMetric: String,
        val putLatencyMetric: String
    ) {
        /**
         * Each constant supplies the five field names for its store. The names are prefixed per
         * store, so different stores never share a field name.
         */
        ARL(
            hitMetric = "ArlCacheHitCount",
            missMetric = "ArlCacheMissCount",
            writeSizeMetric = "ArlCacheWriteBytes",
            getLatencyMetric = "ArlCacheGetLatency",
            putLatencyMetric = "ArlCachePutLatency"
        ),
        COMPOSITION(
            hitMetric = "CompositionCacheHitCount",
            missMetric = "CompositionCacheMissCount",
            writeSizeMetric = "CompositionCacheWriteBytes",
            getLatencyMetric = "CompositionCacheGetLatency",
            putLatencyMetric = "CompositionCachePutLatency"
        ),
        IMAGE(
            hitMetric = "ImageCacheHitCount",
            missMetric = "ImageCacheMissCount",
            writeSizeMetric = "ImageCacheWriteBytes",
            getLatencyMetric = "ImageCacheGetLatency",
            putLatencyMetric = "ImageCachePutLatency"
        );

        companion object {
            /**
             * Each name becomes a 0L SUM field with shouldUpdate = false. The result is mutable so
             * that callers can append the double placeholders and the real field. An empty name
             * list gives an empty list.
             */
            fun createDefaultMetricFields(filedNames: List<String>): MutableList<MinervaMetricField> {
                return filedNames.map {
                    MinervaMetricField(
                        name = it,
                        value = 0L,
                        aggregation = MinervaMetricField.Companion.AggregationType.SUM, // Count should always be long
                        shouldUpdate = false
                    )
                }.toMutableList()
            }

            /**
             * Mutates the given list in place instead of returning a new one. Fields are appended
             * in the order of fieldListToAdd.
             */
            fun addDefaultDoubleMetricFields(
                defaultList: MutableList<MinervaMetricField>,
                fieldListToAdd: List<String>
            ) {
                // Each added field is a 0.0 AVERAGE placeholder with shouldUpdate = false. This
                // matches the Double type of the real latency values.
                fieldListToAdd.forEach {
                    defaultList.add(
                        MinervaMetricField(
                            name = it,
                            value = 0.0,
                            aggregation = MinervaMetricField.Companion.AggregationType.AVERAGE, // Latency should be double
                            shouldUpdate = false
                        )
                    )
                }
            }
        }
    }
}
