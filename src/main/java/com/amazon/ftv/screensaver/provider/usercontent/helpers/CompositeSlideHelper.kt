/*
 * Tracks the images of one composite slide and records metrics counters for it. Callers report
 * each image through the success and failure callbacks. The success counter is recorded once every
 * image has displayed. The failure counter is recorded once per instance. The two are independent,
 * so one slide can record both.
 */
package com.amazon.ftv.screensaver.provider.usercontent.helpers

import com.amazon.ftv.screensaver.framework.metrics.ClientMetric
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics
import com.amazon.ftv.screensaver.framework.metrics.Metrics
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserContentMetrics

class CompositeSlideHelper {
    private val imageCount: Int
    private var imageDisplayedCount: Int = 0
    private val componentMetrics: ComponentMetrics

    private var imageDisplayFailed = false

    constructor(imageCount: Int, metrics: Metrics) {
        this.imageCount = imageCount
        imageDisplayedCount = 0

        componentMetrics = ComponentMetrics(METRICS_COMPONENT, metrics)
    }

    fun onImageDisplaySuccess() {
        // The check uses equality. With imageCount 3, only the third success records the counter,
        // and later calls record nothing. An imageCount of 0 never records.
        imageDisplayedCount++

        if (imageDisplayedCount == imageCount) {
            componentMetrics.recordCustomMetric(ClientMetric()
                    .addCounter(UserContentMetrics.CompositeSlideDisplaySuccess, 1))
        }
    }

    fun onImageDisplayFailure() {
        // The flag keeps repeated failures on the same slide from recording more counters.
        if (imageDisplayFailed) {
            return
        }
        imageDisplayFailed = true
        componentMetrics.recordCustomMetric(ClientMetric()
                .addCounter(UserContentMetrics.CompositeSlideDisplayFailure, 1))
    }

    companion object {
        const val METRICS_COMPONENT: String = "CompositeSlideHelper"
    }
}
