/*
 * Names the three counted outcomes of a news widget data sync.
 */
package com.amazon.tv.ftvambient.metrics

enum class NewsWidgetDataSynchronizationMetric : MetricName {
    DATA_REQUESTED,
    NO_ERROR,
    ERROR_EMPTY_RESULTS
}
