package com.amazon.ftv.ambient.ambientphotos.metrics.minerva

import com.amazon.ftv.screensaver.framework.metrics.minerva.DimensionProvider

/**
 * Class that provides the user's content source as a dimension for metrics.
 * Currently this is a proxy implementation that just returns 'UNKNOWN'.
 */
class ContentSourceDimensionProvider : DimensionProvider {
  /**
   * The source is not looked up. Every call reports the same UNKNOWN value.
   */
  override fun getDimension() = DIMENSION_CONTENT_SOURCE to PIVOT_VALUE_UNKNOWN

  companion object {
    const val DIMENSION_CONTENT_SOURCE = "UserContentSource"
    private const val PIVOT_VALUE_UNKNOWN = "UNKNOWN"
  }
}
