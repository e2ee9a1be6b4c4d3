/*
 * Stores a content type and a maximum resolution as private Configurations data.
 */
package com.amazon.ftv.ambient.ambientphotos.model

class BackgroundContentTypeQualifier(
  type: String,
  maxResolution: String
) : Configurations {
  private val type : String = type
  private val maxResolution : String = maxResolution
}
