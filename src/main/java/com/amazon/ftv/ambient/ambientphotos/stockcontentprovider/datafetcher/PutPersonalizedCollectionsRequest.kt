/*
 * Serializable body pairing a device account ID with a list of personalized collections.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.Serializable

@Serializable
data class PutPersonalizedCollectionsRequest(
        val deviceAccountId: String,
        val personalizedCollections: List<PersonalizedCollection>,
)
