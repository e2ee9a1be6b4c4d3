/*
 * Decorates a BasicMinervaMetrics built from the same writer and sampledMetricId by letting each
 * record call through only when the sampling controller accepts it. Support queries pass straight
 * through without sampling. The controller is created on the first record call from the provider
 * and reused for every later call, and each call is sampled independently.
 */
package com.amazon.ftv.screensaver.framework.metrics.minerva

import com.amazon.ftv.screensaver.framework.log.Logger
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.ftv.screensaver.framework.metrics.MetricName
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType

class SamplingMinervaMetrics(
    private val logger: Logger,
    programName: String,
    private val metricsWriter: MinervaMetricsWriter,
    private val sampledMetricId: MetricId,
    private val samplingRateControllerProvider: SamplingRateControllerProvider
) : MinervaMetrics {

    private companion object {
        const val TAG = "SamplingMinervaMetrics"
    }

    private val basicMinervaMetrics = BasicMinervaMetrics(
        logger,
        programName,
        metricsWriter,
        sampledMetricId
    )

    /**
     * Stays null until the first record call; only initializeSamplingRateController assigns it.
     */
    private var samplingRateController : SamplingRateController? = null

    override val supportedMetrics: Set<MetricId> get() = basicMinervaMetrics.supportedMetrics

    override fun isMetricSupported(id: MetricId): Boolean {
        return basicMinervaMetrics.isMetricSupported(id)
    }

    override fun recordCustomMetric(
        componentName: String,
        clientMetric: ClientMetric,
        vararg metricRecordingTypes: MetricRecordingType
    ) {
        // Must run before the !! below, which relies on the controller having been created here.
        initializeSamplingRateController()
        // A rejected sample is dropped silently, with nothing written and nothing logged.
        if (!samplingRateController!!.acceptSample()) {
            return
        }
        basicMinervaMetrics.recordCustomMetric(
            componentName,
            clientMetric,
            *metricRecordingTypes
        )
    }

    override fun recordSimpleEvent(
        componentName: String,
        metricName: MetricName,
        vararg metricRecordingTypes: MetricRecordingType
    ) {
        initializeSamplingRateController()
        if (!samplingRateController!!.acceptSample()) {
            return
        }
        basicMinervaMetrics.recordSimpleEvent(
            componentName,
            metricName,
            *metricRecordingTypes
        )
    }

    override fun recordSimpleDuration(
        componentName: String,
        metricName: MetricName,
        elapsedTime: Double
    ) {
        initializeSamplingRateController()
        if (!samplingRateController!!.acceptSample()) {
            return
        }
        basicMinervaMetrics.recordSimpleDuration(
            componentName,
            metricName,
            elapsedTime
        )
    }


    /**
     * If createControllerFor throws, the field stays null and the next record call tries again.
     */
    private fun initializeSamplingRateController() {
        if (samplingRateController == null) {
            samplingRateController = samplingRateControllerProvider.createControllerFor(sampledMetricId)
        }
    }
}
