/*
 * Serializable payload pairing a device account ID with a list of background content settings.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.Serializable

@Serializable
data class PutBackgroundSettingsRequest(
    val deviceAccountId: String,
    val backgroundContentSettings: List<BackgroundContentSetting>,
)
