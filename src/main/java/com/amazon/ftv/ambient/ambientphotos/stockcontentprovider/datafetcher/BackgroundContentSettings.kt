/*
 * Wraps a plain list of settings with an emptiness check and two factory helpers.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

data class BackgroundContentSettings(
    val settings: List<BackgroundContentSetting>,
) {
    val isEmpty: Boolean
        get() = this.settings.isEmpty()

    companion object {
        // Returns a wrapper over an empty list, so its isEmpty is true.
        fun empty() = BackgroundContentSettings(listOf())

        fun of(
            settings: List<BackgroundContentSetting>,
        ) = BackgroundContentSettings(settings)
    }
}
