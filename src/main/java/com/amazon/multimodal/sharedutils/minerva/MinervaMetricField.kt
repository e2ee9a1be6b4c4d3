package com.amazon.multimodal.sharedutils.minerva

/**
 * An internal representation for fields in MinervaMetricDetail
 *
 * - Holds name, value, aggregation details for the field.
 * - Only implements essential methods needed for our use case.
 *
 * @param name The name for the metric field
 * @param value The value for the metric field
 * @param aggregation The aggregation type  of the metric field
 * @param shouldUpdate If the field should update or keep the original value
 */
internal class MinervaMetricField(
        val name: String,
        val value: Any,
        val aggregation: AggregationType,
        val shouldUpdate: Boolean = false) {

    companion object {
        /**
         * NONE marks a static field, while SUM and AVERAGE mark aggregated ones.
         */
        enum class AggregationType { SUM, AVERAGE, NONE }
    }

    /**
     * Check if one MinervaMetricField is aggregatable
     *
     * - Always check name and type restriction
     * - Check values with these rules:
     *     - Aggregated fields - Can only be updated with values of the same Type (Long / Double / etc.)
     *     - Non aggregated fields - Can only be updated with the same value.
     *
     * @param metricField MinervaMetricField to compare
     *
     * @return true if the fields are aggregatable.
     */
    fun isAggregatable(metricField: MinervaMetricField): Boolean {
        // Static fields need equal values and aggregated fields need the same runtime class, so
        // Long 1L against Int 1 fails either way.
        val isValuesValid =
            if (aggregation == AggregationType.NONE) {
                // Uses equals, so 1 and 1L differ, while two equal strings match.
                metricField.value == value
            } else {
                metricField.value::class == value::class
            }

        // Name and aggregation must always match, whatever the value check gave.
        return metricField.name == name &&
                metricField.aggregation == aggregation &&
                isValuesValid
    }
}
