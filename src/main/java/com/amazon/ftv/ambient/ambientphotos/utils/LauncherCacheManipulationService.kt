package com.amazon.ftv.ambient.ambientphotos.utils

import android.content.Context
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import timber.log.Timber

class LauncherCacheManipulationService {

    /**
     * Clears the Ambient Gallery v2 related cache within Launcher
     *
     * This does the minimal work of building a serialized Json request and sending the
     * broadcast
     *
     * @param context Context needed in order to send the broadcast
     */
    fun clearCacheOnAmbientPackageChanged(context: Context) {
        val util = getLauncherCacheManipulationUtil(context)
        Timber.d("Sending cache clear request due to Ambient Package changes")
        // Package changes bust only the destination list tag, a narrower set than the Gallery v2
        // tags used for background setting changes.
        util.removeCacheByTags(PACKAGE_CHANGE_LAUNCHER_CACHE_BUST_TAGS)
    }

    /**
     * Clears the Ambient Gallery v2 user settings related cache within Launcher
     *
     * This does the minimal work of building a serialized Json request and sending the
     * broadcast
     *
     * @param context Context needed in order to send the broadcast
     */
    fun clearCacheOnBackgroundSettingsChanged(context: Context) {
        val util = getLauncherCacheManipulationUtil(context)
        Timber.d("Sending cache clear request due to Background Setting changed")
        // Sends every Gallery v2 tag in one request rather than one broadcast per tag.
        util.removeCacheByTags(LAUNCHER_GALLERY_V2_TAGS)
    }

    /**
     * Prefers the util held by the ambient component; when the component or its util is null, a
     * new util is built from the given context, so callers always get one to send through.
     */
    private fun getLauncherCacheManipulationUtil(context: Context): LauncherCacheManipulationUtil {
        return if (AmbientLibrary.ambientComponent?.launcherCacheManipulationUtil != null) {
            AmbientLibrary.ambientComponent!!.launcherCacheManipulationUtil
        } else {
            Timber.w("Cache manipulation util is not available.")
            LauncherCacheManipulationUtil(context)
        }
    }

    companion object {
        /**
         * Tags to bust within Launcher's cache specifically for package changes
         */
        private val PACKAGE_CHANGE_LAUNCHER_CACHE_BUST_TAGS = listOf("destinationList")

        /**
         * All Tags relevant to Ambient Gallery v2 which needs to be busted.
         */
        private val LAUNCHER_GALLERY_V2_TAGS = listOf(
                "ambient_art",
                "ambient_collection_detail",
                "ambient_collection_detail_row",
                "ambient"
        )
    }
}
