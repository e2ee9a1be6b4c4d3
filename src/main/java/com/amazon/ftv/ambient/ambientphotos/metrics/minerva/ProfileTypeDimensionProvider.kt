package com.amazon.ftv.ambient.ambientphotos.metrics.minerva

import com.amazon.ftv.screensaver.framework.metrics.minerva.DimensionProvider
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper

/**
 * Class that provides the maturity level (adult, child) of the active profile as a dimension for metrics.
 */
class ProfileTypeDimensionProvider(
  private val profileType: Int
) : DimensionProvider {

  /**
   * Returns the maturity level (adult, child) of the active profile as a metrics dimension.
   */
  override fun getDimension(): Pair<String, String> = when (profileType) {
    // Only these two codes map to a known level. Any other value, including 0, reports Unknown.
    ProfileHelper.PROFILE_TYPE_ADULT -> DIMENSION_PROFILE_TYPE to DIMENSION_VALUE_PROFILE_ADULT
    ProfileHelper.PROFILE_TYPE_CHILD -> DIMENSION_PROFILE_TYPE to DIMENSION_VALUE_PROFILE_CHILD
    else -> DIMENSION_PROFILE_TYPE to DIMENSION_VALUE_PROFILE_UNKNOWN
  }

  companion object {
    /**
     * Public so other code can match on this dimension key.
     */
    const val DIMENSION_PROFILE_TYPE = "ProfileType"
    private const val DIMENSION_VALUE_PROFILE_ADULT = "Adult"
    private const val DIMENSION_VALUE_PROFILE_CHILD = "Child"
    private const val DIMENSION_VALUE_PROFILE_UNKNOWN = "Unknown"
  }
}
