/*
 * Wraps another MinervaMetrics and passes each record call on only while the foreground profile is
 * not a child profile; otherwise the call is dropped without error. The profile is read again on
 * every record call, so a profile switch affects the next metric.
 */
package com.amazon.ftv.screensaver.framework.metrics

import com.amazon.ftv.screensaver.framework.metrics.minerva.MetricId
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper

/**
 * Decorator that uses a [ProfileHelper] to check the foreground
 * profile and drops metrics while a child profile is in the foreground
 */
class MetricsChildProfileFilter(
    private val metrics: MinervaMetrics,
    private val profileHelper: ProfileHelper
) : MinervaMetrics {

    /**
     * Any other profile type, an unrecognised one included, lets the metric through.
     */
    private fun shouldForwardRequest(): Boolean {
        // 7091 is the profile type of a child profile
        return profileHelper.foregroundProfileType != ProfileHelper.PROFILE_TYPE_CHILD
    }

    /**
     * Support queries ignore the profile, so a metric can report as supported while its recordings
     * are being dropped.
     */
    override fun isMetricSupported(id: MetricId): Boolean = metrics.isMetricSupported(id)

    override val supportedMetrics: Set<MetricId> get() = metrics.supportedMetrics

    override fun recordCustomMetric(
        componentName: String,
        clientMetric: ClientMetric,
        vararg metricRecordingTypes: MetricRecordingType
    ) {
        // The spread operator passes the recording types on as separate vararg values rather than
        // as one array argument.
        if (shouldForwardRequest()) metrics.recordCustomMetric(
            componentName, clientMetric, *metricRecordingTypes
        )
    }

    override fun recordSimpleEvent(
        componentName: String,
        metricName: MetricName,
        vararg metricRecordingTypes: MetricRecordingType
    ) {
        if (shouldForwardRequest()) metrics.recordSimpleEvent(
            componentName, metricName, *metricRecordingTypes
        )
    }

    override fun recordSimpleDuration(
        componentName: String,
        metricName: MetricName,
        elapsedTime: Double
    ) {
        if (shouldForwardRequest()) metrics.recordSimpleDuration(
            componentName, metricName, elapsedTime
        )
    }
}
