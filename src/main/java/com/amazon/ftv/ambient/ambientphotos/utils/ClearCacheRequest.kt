/*
 * Carries optional lists of tags, refs and ref types; each may be null.
 */
package com.amazon.ftv.ambient.ambientphotos.utils

data class ClearCacheRequest(
    val tags: List<String>?,
    val refs: List<String>?,
    val refTypes: List<String>?
)
