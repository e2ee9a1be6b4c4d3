package com.amazon.ftv.ambient.ambientphotos.metrics.minerva

import com.amazon.ftv.screensaver.framework.metrics.minerva.DimensionProvider

/**
 * Appends a dimension that holds the client version name.
 */
class AppVersionDimensionProvider(private val clientVersionName: String) : DimensionProvider {
    /**
     * Returns the dimension ([DIMENSION_APP_VERSION], client version name).
     */
    override fun getDimension(): Pair<String, String> {
        // The key is always DIMENSION_APP_VERSION, and the value is the name passed at
        // construction, so it stays the same for this instance.
        return Pair(DIMENSION_APP_VERSION, clientVersionName)
    }

    companion object {
        const val DIMENSION_APP_VERSION = "AppVersion"
    }
}
