/*
 * Groups metric fields, splits them into fixed fields (aggregation NONE) and aggregated fields,
 * and decides whether two groups can share one event: sizes must match and, after both copies are
 * sorted by name, each pair must pass the field-level check.
 */
package com.amazon.layoutmanager.metrics.minerva

import com.amazon.layoutmanager.metrics.minerva.MinervaMetricField.Companion.AggregationType.NONE

/**
 * A class that contains multiple metric fields
 */
class MinervaMetricDetail (private val metricFields: List<MinervaMetricField>) {
    /**
     * Both lists are refiltered on every access, not cached.
     */
    val staticFields: List<MinervaMetricField> get() = metricFields.filter { f -> (f.aggregation == NONE) }

    val aggregatedFields: List<MinervaMetricField> get() = metricFields.filter { f -> (f.aggregation != NONE) }

    fun isAggregatable(metricDetail: MinervaMetricDetail): Boolean{
        if (metricFields.size != metricDetail.metricFields.size) {
            return false
        }
        var fields: MutableList<MinervaMetricField> = metricFields.toMutableList()
        var otherFields: MutableList<MinervaMetricField> = metricDetail.metricFields.toMutableList()

        // Sorting the copies makes the result independent of field order without changing the
        // stored list; for example, [b, a] matches [a, b].
        if (fields.size > 1) {
            fields.sortBy { it.name }
        }

        if (otherFields.size > 1) {
            otherFields.sortBy { it.name }
        }

        for (i in fields.indices) {
            if (!(fields[i].isAggregatable(otherFields[i]))) {
                return false
            }
        }
        return true
    }

}
