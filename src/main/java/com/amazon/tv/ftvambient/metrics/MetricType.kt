/*
 * The two categories a metric can belong to: business intelligence or health.
 */
package com.amazon.tv.ftvambient.metrics

enum class MetricType {
    BUSINESS_INTELLIGENCE,
    HEALTH
}
