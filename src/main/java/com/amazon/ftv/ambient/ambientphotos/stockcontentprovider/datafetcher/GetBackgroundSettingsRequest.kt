/*
 * Serializable request carrying a device account id and a limit that defaults to 1.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.Serializable

@Serializable
data class GetBackgroundSettingsRequest(
    val deviceAccountId: String,
    val limit: Int = 1,
)
