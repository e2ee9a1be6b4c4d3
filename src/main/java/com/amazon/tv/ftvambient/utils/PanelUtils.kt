/*
 * Classifies the display for burn-in handling and caches the result for the life of the process.
 * getBurnInType computes the type once through fetchBurnInType. An OLED signal from either source
 * wins over the screen feature, and a device with neither signal gets UNKNOWN.
 */
package com.amazon.tv.ftvambient.utils

import android.content.Context
import com.amazon.tv.sysappsinternal.SystemPropertyUtil

object PanelUtils {
    private var burnInType: BurnInType? = null

    private const val isOledPanelProperty = "ro.boot.panel_oled_support"

    enum class BurnInType {
        BURN_IN,
        NO_BURN_IN,
        UNKNOWN,
    }

    fun getBurnInType(context: Context): BurnInType {
        // After the first call the cached value is returned, so later changes to the feature or
        // properties are not seen.
        return burnInType ?: fetchBurnInType(context).also { burnInType = it }
    }

    /**
     * This is public and uncached, so each call reads the package manager and system property
     * again.
     */
    fun fetchBurnInType(context: Context): BurnInType {
        val hasScreen = context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")
        val isOledPanel: Boolean =
            AmbientConfigUtils.oledBurnInProtectionRequired(context) ||
                SystemPropertyUtil.getBooleanProperty(isOledPanelProperty, false)

        return when {
            isOledPanel -> BurnInType.BURN_IN
            hasScreen -> BurnInType.NO_BURN_IN
            else -> BurnInType.UNKNOWN
        }
    }

    fun hasScreen(context: Context?): Boolean {
        // A null context or package manager gives false.
        return context?.packageManager?.hasSystemFeature("com.amazon.hardware.tv_screen") ?: false
    }
}
