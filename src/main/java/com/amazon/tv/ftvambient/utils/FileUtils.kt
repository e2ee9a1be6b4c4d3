/*
 * Deletes the image disk cache folder under the app's cache directory, logging the error instead
 * of throwing if the delete fails.
 */
package com.amazon.tv.ftvambient.utils

import android.content.Context
import java.io.File
import timber.log.Timber

object FileUtils {
    private const val IMAGE_AND_UNITY_CACHE_PATH = "/image_manager_disk_cache"

    private fun clearDataAtPath(path: String) {
        Timber.d("Deleting $path")
        // runCatching turns any exception from the recursive delete into a log entry, so callers
        // never see it.
        runCatching { File(path).deleteRecursively() }
            .onFailure { throwable -> Timber.e(throwable, "Failure to delete file.") }
    }

    fun clearImageAndUnityCache(context: Context) {
        clearDataAtPath(context.cacheDir.path + IMAGE_AND_UNITY_CACHE_PATH)
    }
}
