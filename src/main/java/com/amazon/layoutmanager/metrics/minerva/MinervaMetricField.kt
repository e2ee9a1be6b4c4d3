/*
 * Describes one metric field and checks whether another field can be merged with it.
 */
package com.amazon.layoutmanager.metrics.minerva

import com.amazon.layoutmanager.metrics.minerva.MinervaMetricField.Companion.AggregationType
import com.amazon.layoutmanager.metrics.minerva.MinervaMetricField.Companion.AggregationType.NONE

/**
 * A class that contains Minerva metric field data
 */
class MinervaMetricField (
    val name: String,
    val value: Any,
    val aggregation: AggregationType,
    val shouldUpdate: Boolean = false
) {
    /**
     * Name and aggregation must match; a NONE field also needs an equal value, while SUM or
     * AVERAGE needs only the same runtime class, so 3L matches 5L but not 3.0.
     */
    fun isAggregatable(metricField: MinervaMetricField): Boolean {
        return ((metricField.name == name) && (metricField.aggregation == aggregation) &&

                (if (aggregation == NONE) {
                metricField.value == value
            }else {
                metricField.value::class == value::class
            }))
    }

    companion object {
        enum class AggregationType {
            SUM,
            AVERAGE,
            NONE
        }
    }

}
