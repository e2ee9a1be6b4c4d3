/*
 * Builds a cache-clear request for the given tags, serializes it to JSON and sends it as an
 * explicit ordered broadcast to a fixed receiver class in the launcher package. The serialized
 * request travels as a string extra under the payload key, so the receiver must read that key to
 * get the tags.
 */
package com.amazon.ftv.ambient.ambientphotos.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import timber.log.Timber

/**
 * Utility which communicates with Launcher to bust `ambient` based cache for Gallery v2.
 */
class LauncherCacheManipulationUtil(
        val context: Context
) {

    fun removeCacheByTags(tags: List<String>) {
        val cacheRequest = ClearCacheRequest(tags, null, null)
        val serializedRequest = JsonUtil.serialize(cacheRequest)

        val modificationBroadcast = Intent().apply {
            // Setting an explicit component delivers the broadcast only to this receiver class,
            // not to every receiver that handles the action.
            component = ComponentName(
                    PACKAGE_LAUNCHER,
                    RECEIVER_CLASS
            )
            action = ACTION_CLEAR_CACHE_FOR_ENTITY
            putExtra(EXTRA_PAYLOAD_KEY, serializedRequest)
        }

        Timber.i("Sending a cache clear request for Gallery v2 to Launcher")
        // Passing null as the permission means receivers need no permission to get this ordered
        // broadcast.
        context.sendOrderedBroadcast(modificationBroadcast, null)
    }

    companion object {
        private const val PACKAGE_LAUNCHER = "com.amazon.tv.launcher"
        private const val EXTRA_PAYLOAD_KEY = "payload"
        private const val RECEIVER_CLASS = "com.amazon.tv.mediabrowse.util.MediaBrowseCacheModificationBroadcastReceiver"
        private const val ACTION_CLEAR_CACHE_FOR_ENTITY = "com.amazon.tv.launcher.mediabrowse.CLEAR_CACHE_FOR_ENTITY"
    }
}
