/*
 * Holds fetched background content settings and treats the first entry as the current one.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

data class GetBackgroundSettingsResponse (
    val backgroundContentSettings: List<BackgroundContentSettings>,
) {
    /**
     * True for an empty list too, since all() holds when there are no entries.
     */
    fun isEmpty(): Boolean {
        return backgroundContentSettings.all { it.isEmpty }
    }

    /**
     * An empty list yields BackgroundContentSettings.empty() instead of throwing.
     */
    val currentSettings: BackgroundContentSettings
        get() = backgroundContentSettings.firstOrNull() ?: BackgroundContentSettings.empty()


    companion object {
        fun of(backgroundContentSettings: List<BackgroundContentSettings>): GetBackgroundSettingsResponse {
            return GetBackgroundSettingsResponse(backgroundContentSettings)
        }

        fun empty(): GetBackgroundSettingsResponse {
            return GetBackgroundSettingsResponse(emptyList())
        }
    }
}
