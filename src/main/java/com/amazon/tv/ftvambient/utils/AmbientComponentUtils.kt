/*
 * Builds the ambient library's component from this app's own package version and tears it down
 * through the library.
 */
package com.amazon.tv.ftvambient.utils

import android.content.Context
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent
import timber.log.Timber

/**
 * Utility to obtain the [com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent].
 */
object AmbientComponentUtils {
    fun getAmbientComponent(context: Context): AmbientComponent? {
        Timber.d("Getting AmbientComponent.")

        // Flag 0 asks for basic package info, which includes the version fields.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode is narrowed to Int, so any high 32 bits are dropped.
        val versionCode = packageInfo.longVersionCode.toInt()
        val versionName = packageInfo.versionName

        // Creates the AmbientComponent to be used by the client
        return AmbientLibrary.createAmbientComponent(
            AmbientLibrary.ClientContext(versionCode, versionName, "release"),
            context
        )
    }

    /**
     * Takes no component argument and leaves the teardown to AmbientLibrary.
     */
    fun releaseAmbientComponent() {
        Timber.w("Releasing AmbientComponent.")
        AmbientLibrary.destroyAmbientComponent()
    }
}
