/*
 * Turns a composite-photos-enabled flag into a metric pivot under the CompositePhotosEnabled key,
 * reporting TRUE when enabled and FALSE otherwise.
 */
package com.amazon.ftv.screensaver.framework.metrics

data class CompositePhotosEnabledPivot(private val isEnabled: Boolean) : MetricPivot {
    companion object {
        private const val COMPOSITE_ENABLED = "TRUE"
        private const val COMPOSITE_DISABLED = "FALSE"
        const val PIVOT_KEY = "CompositePhotosEnabled"
    }

    override fun getPivotValue(): String = if (isEnabled) COMPOSITE_ENABLED else COMPOSITE_DISABLED
    override fun getPivotKey(): String = PIVOT_KEY
}
