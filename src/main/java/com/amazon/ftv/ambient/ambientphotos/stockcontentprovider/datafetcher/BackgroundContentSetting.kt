/*
 * Serializable pairing of a provider id with the background contents it supplies.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundContentSetting(
    val backgroundContents: List<BackgroundContent>,
    val providerId: String,
)
