package com.amazon.ftv.screensaver.provider.usercontent.utils

/**
 * An object that provides settings needed by the library
 * to handle thumbnail operations.
 */
interface ThumbnailSettingsProvider {

    /**
     * A value that controls the compression level of JPEG
     * output from the library.
     */
    val quality : Int?
        get() = null // Defaults to the value used in the library.
}
