/*
 * Serializable pairing of localized metadata with a list of content IDs.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.Serializable

@Serializable
data class PersonalizedCollection(
    val localizedMetadata: LocalizedMetadata,
    val contentIds: List<String>,
)
