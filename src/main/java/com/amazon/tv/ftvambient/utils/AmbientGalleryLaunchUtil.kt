/*
 * Opens the ambient gallery for a caller: new background users get the first-time gallery screen,
 * and everyone else gets the photos settings screen.
 */
package com.amazon.tv.ftvambient.utils

import amazon.speech.simclient.event.EventClient
import android.app.Activity
import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider
import com.amazon.tv.ftvambient.common.LoadingDotsActivity
import com.amazon.tv.ftvambient.firsttime.FirstTimeActivity
import com.amazon.tv.ftvambient.firsttime.FirstTimeUserUtils

class AmbientGalleryLaunchUtil(
        private val eventClient: EventClient,
        private val photosSettingsManager: PhotosSettingsManager,
        private val launcherSettingsProvider: LauncherSettingsProvider) {

    fun launchAmbientGallery(activity: Activity) {
        if (FirstTimeUserUtils.isNewBackgroundUser(activity)) {
            FirstTimeActivity.showBgGallery(activity)
        } else {
            launchPhotosSettings(activity)
        }
    }

    private fun launchPhotosSettings(activity: Activity) {
        // The loading screen is shown only when gallery V2 is off, and it comes before settings
        // are opened.
        if(!launcherSettingsProvider.isGalleryV2Enabled()) {
            LoadingDotsActivity.showLoadingScreen(activity)
        }
        // initialize receives the event client right before showPhotosSettings, on every launch
        // through this path.
        photosSettingsManager.initialize(eventClient)
        photosSettingsManager.showPhotosSettings()
    }
}
