package com.amazon.ftv.ambient.ambientphotos.utils

import android.content.Context
import android.provider.Settings
import timber.log.Timber

class LauncherSettingsProvider(private val context: Context) {

    /**
     * Checks if Gallery V2 is enabled in the launcher settings
     *
     * @return true if the launcher setting is set to "true"; false otherwise.
     */
    fun isGalleryV2Enabled(): Boolean {
        return try {
            // A missing key gives null, which reads as false. toBoolean is true only for "true" in
            // any case, so values such as "1" or "yes" also read as false.
            Settings.Secure.getString(context.contentResolver, IS_SIDE_NAV_MENU_ENABLED_KEY)?.toBoolean() == true
        } catch (e: SecurityException) {
            Timber.e(e, "Failed to read Gallery V2 setting")
            false // safe fallback for the exception
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Invalid Gallery V2 setting value")
            false // also safe fall back for invalid arguments
        }
    }

    companion object {
        // Secure setting key that tells whether Gallery V2 is enabled
        const val IS_SIDE_NAV_MENU_ENABLED_KEY = "launcher.isBurtonEnabled"
    }
}
