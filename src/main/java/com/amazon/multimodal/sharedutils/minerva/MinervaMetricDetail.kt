package com.amazon.multimodal.sharedutils.minerva

import com.amazon.multimodal.sharedutils.minerva.MinervaMetricField.Companion.AggregationType

/**
 * An internal representation for AggregatedMetricEvent data.
 * - Separates out singular fields and aggregated fields into separate store.
 * - Makes it easier to just compare and update aggregated fields.
 *
 * @param metricFields Metric fields
 */
internal class MinervaMetricDetail(
    private val metricFields: List<MinervaMetricField>
) {
    /**
     * Get metric fields without aggregation
     * @return List of metric fields without aggregation
     */
    val staticFields: List<MinervaMetricField>
        get() = metricFields.filter { it.aggregation == AggregationType.NONE }

    /**
     * Get metric fields with aggregation
     * @return List of metric fields with aggregation
     */
    val aggregatedFields: List<MinervaMetricField>
        get() = metricFields.filter { it.aggregation != AggregationType.NONE }

    /**
     * Check if one MinervaMetricDetail is aggregatable with another
     *
     * Lists need to have equal number of fields
     * fields need to be aggregatable after sorting using name, comparing index wise.
     * If the sizes differ or any field pair is not aggregatable return false.
     *
     * @param metricDetail MinervaMetricDetail to compare
     *
     * @return true if the fields are aggregatable
     */
    fun isAggregatable(metricDetail: MinervaMetricDetail): Boolean {
        // The size check keeps the index-wise loop from reading past the end of incomingFields.
        if (metricFields.size != metricDetail.metricFields.size) {
            return false
        }
        // Sort the fields because they might not be in insert order.
        val fields = metricFields.sortedBy { it.name }
        // For example, [b, a] and [a, b] both sort to [a, b]. With duplicate names the sort keeps
        // list order, so the same fields given in different orders can fail to match.
        val incomingFields = metricDetail.metricFields.sortedBy { it.name }

        for (i in fields.indices) {
            // Each pair must match name, aggregation and the value rule, and one mismatch rejects
            // the whole detail.
            if (!fields[i].isAggregatable(incomingFields[i])) {
                return false
            }
        }
        // Two empty details also reach here and count as aggregatable.
        return true
    }
}
