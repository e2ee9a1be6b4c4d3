/*
 * Keeps its own copies of the supported feature maps and the background content type qualifiers as
 * a Configurations value; neither list is exposed.
 */
package com.amazon.ftv.ambient.ambientphotos.model

class AmbientExperienceCapabilityConfiguration(
  supportedFeatures: List<Map<String, String>>,
  backgroundContentTypeQualifiers: List<BackgroundContentTypeQualifier>
) : Configurations {
  private val supportedFeatures: ArrayList<Map<String, String>> = ArrayList(supportedFeatures)
  private val backgroundContentTypeQualifiers: ArrayList<BackgroundContentTypeQualifier> =
    ArrayList(backgroundContentTypeQualifiers)
}
