/*
 * Serializable context that carries only the id of the parent screen.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundSelectionContext(
    val parentScreenId: String,
)
