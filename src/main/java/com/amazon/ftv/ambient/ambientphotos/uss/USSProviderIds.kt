package com.amazon.ftv.ambient.ambientphotos.uss

/**
 * Provider ids used in USS background settings
 */
public object USSProviderIds {
  /**
   * These strings are sent and compared as providerId values, so they must match exactly.
   */
  const val FACTORY_IMAGES_PROVIDER = "FACTORY_IMAGES"
  const val AMAZON_PHOTOS_PROVIDER = "AMAZON_PHOTOS"
  const val SPONSORED_CONTENT_PROVIDER = "SPONSORED_CONTENT_PROVIDER"
}
