package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.Serializable

/**
 * Localized metadata
 */
@Serializable
data class LocalizedMetadata(
    val locale: String,
    val title: String? = null,
    val description: String? = null
)
