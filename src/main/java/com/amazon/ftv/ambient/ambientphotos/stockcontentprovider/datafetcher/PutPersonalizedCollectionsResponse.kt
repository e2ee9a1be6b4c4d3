/*
 * Serializable response carrying only a list of personalized collection IDs as strings.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.Serializable

@Serializable data class PutPersonalizedCollectionsResponse(val personalizedCollectionIds: List<String>)
