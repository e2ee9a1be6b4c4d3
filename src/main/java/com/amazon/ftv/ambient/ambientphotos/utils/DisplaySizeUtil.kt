/*
 * Labels the default display as HD, FHD or UHD by its physical pixel height. The caller's default
 * is returned when the context or display is unavailable, or when the height is under 720.
 */
package com.amazon.ftv.ambient.ambientphotos.utils

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary

import timber.log.Timber

object DisplaySizeUtil {
    const val RESOLUTION_HD = "HD"
    const val RESOLUTION_FHD = "FHD"
    const val RESOLUTION_UHD = "UHD"
    private const val UHD_HEIGHT = 2160
    private const val FHD_HEIGHT = 1080
    private const val HD_HEIGHT = 720

    @SuppressLint("NewApi")
    @JvmStatic
    fun getDisplayResolution(defaultResolution: String): String {
        var resolution: String = defaultResolution
        // If ambientComponent or either context is null, the default is returned unchanged.
        AmbientLibrary.ambientComponent
            ?.appContext
            ?.applicationContext
            ?.run {
                val displayMgr =
                    getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                val defaultDisplay = displayMgr.getDisplay(Display.DEFAULT_DISPLAY)

                defaultDisplay?.run {
                    val width: Int = mode.physicalWidth
                    val height: Int = mode.physicalHeight

                    Timber.d("The physical size of display is width: ${width}, height: ${height}")

                    // Only height is compared, highest threshold first: 2160 gives UHD, 1440 gives
                    // FHD, 800 gives HD, and 480 keeps the default.
                    if (height >= UHD_HEIGHT) {
                        resolution = RESOLUTION_UHD
                    } else if (height >= FHD_HEIGHT) {
                        resolution = RESOLUTION_FHD
                    } else if (height >= HD_HEIGHT) {
                        resolution = RESOLUTION_HD
                    }
                }
            }

        Timber.i("Display resolution is $resolution")
        return resolution
    }
}
