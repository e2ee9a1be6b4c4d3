/*
 * After this app's package is replaced, clears the image and Unity caches synchronously. It then
 * waits two seconds on a background coroutine and asks the launcher cache service to clear the
 * launcher's cache, while goAsync keeps the broadcast open until that coroutine ends.
 */
package com.amazon.tv.ftvambient

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherCacheManipulationService
import com.amazon.tv.ftvambient.utils.FileUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

/**
 * Both constructor parameters have defaults, so the system can create the receiver with no
 * arguments, and callers can supply a different service or dispatcher.
 */
class PackageReplacedReceiver(
    internal val launcherCacheManipulationService: LauncherCacheManipulationService = LauncherCacheManipulationService(),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            Timber.d("Received ACTION_MY_PACKAGE_REPLACED")

            FileUtils.clearImageAndUnityCache(context)

            // This must be called before onReceive returns. The finally block below finishes it on
            // both success and failure, so the broadcast is never left pending.
            val pendingResult = goAsync()

            CoroutineScope(dispatcher).launch {
                try {
                    withContext(dispatcher) {
                        delay(2.seconds)
                        launcherCacheManipulationService.clearCacheOnAmbientPackageChanged(context)
                        Timber.d("Cache clear command sent to Launcher")
                    }
                } catch (e: Exception) {
                    Timber.e(e, "An error occurred while clearing launcher cache")
                } finally {
                    pendingResult.finish()
                }
            }
        }
    }
}
