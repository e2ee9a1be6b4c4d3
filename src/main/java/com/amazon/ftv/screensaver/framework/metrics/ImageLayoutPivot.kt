/*
 * Turns an image count and a smart-crop flag into a metric pivot under the ImageLayout key that
 * names the layout used.
 */
package com.amazon.ftv.screensaver.framework.metrics

data class ImageLayoutPivot @JvmOverloads constructor(
    private val imageCount: Int,
    private val isSmartCropped: Boolean = false
) : MetricPivot {

    companion object {
        const val COMPOSITE_VALUE = "COMPOSITE"
        const val SINGLE_SMART_CROPPED_VALUE = "SINGLE_SMART_CROPPED"
        const val SINGLE_VALUE = "SINGLE"
        const val PIVOT_KEY = "ImageLayout"
    }

    /**
     * Any count other than one, zero included, is COMPOSITE; for example, (3, true) gives
     * COMPOSITE and (1, true) gives SINGLE_SMART_CROPPED.
     */
    override fun getPivotValue(): String = when {
        imageCount != 1 -> COMPOSITE_VALUE
        isSmartCropped -> SINGLE_SMART_CROPPED_VALUE
        else -> SINGLE_VALUE
    }

    override fun getPivotKey(): String = PIVOT_KEY
}
