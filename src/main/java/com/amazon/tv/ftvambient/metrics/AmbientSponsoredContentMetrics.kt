/*
 * Enumerates the sponsored content MetricName constants, for ad quits and provider results.
 */
package com.amazon.tv.ftvambient.metrics

enum class AmbientSponsoredContentMetrics : MetricName {
    QUIT_ADS_WITH_REMOTE,
    GOT_INVALID_AD_FROM_PROVIDER,
    GOT_READY_AD_FROM_PROVIDER,
}
