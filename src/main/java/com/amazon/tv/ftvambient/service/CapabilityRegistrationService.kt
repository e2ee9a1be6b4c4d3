/*
 * Runs as a queued background job that resolves the ambient component, from the library first and
 * then from the app's fallback lookup, and reports to its capability hub whether one sensor type
 * is supported. When the launcher settings say gallery V2 is on, it also clears launcher cache
 * entries under four ambient tags. startService queues the work, and onHandleWork runs it on the
 * job's worker thread. A missing dependency logs and ends the job early, and any Exception is
 * caught and logged.
 */
package com.amazon.tv.ftvambient.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.utils.CapabilityHub
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherCacheManipulationUtil
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider
import com.amazon.tv.ftvambient.utils.AmazonSensorManagerHelper
import com.amazon.tv.ftvambient.utils.AmbientComponentUtils

import timber.log.Timber

class CapabilityRegistrationService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        Timber.i("onHandleWork")

        try {
            // The library's component is tried first, and the context-based lookup is used only
            // when that returns null.
            val ambientComponent = AmbientLibrary.getAmbientComponent() ?: AmbientComponentUtils.getAmbientComponent(applicationContext)
            if (ambientComponent == null) {
                Timber.e("ambientComponent null")
                return
            }

            val capabilityHub: CapabilityHub = ambientComponent.capabilityHub ?: run {
                Timber.e("capabilityHub null")
                return
            }
            // sensor type 61
            AmazonSensorManagerHelper.initialize(applicationContext)
            // Capabilities are reported before the launcher settings lookup, so a null provider or
            // cache util later still leaves the report done.
            capabilityHub.reportCapabilities(AmazonSensorManagerHelper.supportsSensor(61))
            Timber.i("reportCapabilities success")

            val launcherSettingsProvider: LauncherSettingsProvider = ambientComponent.launcherSettingsProvider ?: run {
                Timber.e("launcherSettingsProvider null")
                return
            }
            if (launcherSettingsProvider.isGalleryV2Enabled()) {
                val launcherCacheManipulationUtil: LauncherCacheManipulationUtil = ambientComponent.launcherCacheManipulationUtil ?: run {
                    Timber.e("launcherCacheManipulationUtil null")
                    return
                }
                // These four tags are removed in one call, and only when gallery V2 is enabled.
                launcherCacheManipulationUtil.removeCacheByTags(listOf("ambient_art", "ambient_collection_detail", "ambient_collection_detail_row", "ambient"))
                Timber.i("removeCacheByTags success")
            }
        } catch (ex: Exception) {
            Timber.e(ex, "Exception while registering capabilities")
        }
    }

    companion object {
        /**
         * JobIntentService expects one job id per service class, so every enqueue uses this
         * constant.
         */
        private const val JOB_ID = 1000

        fun startService(context: Context) {
            Timber.i("startService")
            enqueueWork(context, CapabilityRegistrationService::class.java, JOB_ID, Intent(context, CapabilityRegistrationService::class.java))
        }
    }
}
