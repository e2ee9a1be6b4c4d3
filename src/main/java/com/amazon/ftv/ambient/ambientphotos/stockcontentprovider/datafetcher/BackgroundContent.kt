/*
 * Serializable data holding background ids and a type string, plus an optional selection context
 * that defaults to null.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundContent(
    val backgroundIds: List<String>,
    val backgroundType: String,
    val backgroundSelectionContext: BackgroundSelectionContext? = null
)
