/*
 * Serializable API response whose settings arrive as a list of lists, one level deeper than
 * BackgroundContentSettings.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.Serializable

@Serializable
data class GetBackgroundSettingsApiResponse(
    val backgroundContentSettings: List<List<BackgroundContentSetting>>,
)
