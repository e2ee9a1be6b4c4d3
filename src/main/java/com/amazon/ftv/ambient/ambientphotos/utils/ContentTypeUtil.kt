/*
 * Classifies media type strings, ignoring surrounding whitespace and letter case. "dynamic" and
 * "interactive" both count as Unity scenes, but only "interactive" counts as interactive art.
 */
package com.amazon.ftv.ambient.ambientphotos.utils

/**
 * Util class that checks for unity content type
 */
object ContentTypeUtil {
    const val DYNAMIC_ART_MEDIA_TYPE = "dynamic"
    const val INTERACTIVE_MEDIA_TYPE = "interactive"

    @JvmStatic
    fun isUnityScene(type: String) =
        type.trim().run {
            equals(DYNAMIC_ART_MEDIA_TYPE, ignoreCase = true) ||
                equals(INTERACTIVE_MEDIA_TYPE, ignoreCase = true)
        }

    @JvmStatic
    fun isInteractiveArt(type: String) =
        type.trim().equals(INTERACTIVE_MEDIA_TYPE, ignoreCase = true)
}
