package com.amazon.tv.ftvambient.common

import androidx.annotation.ArrayRes

/**
 * Resolves the Android string array ID specified to the string array defined in the application
 * resources.
 */
interface StringArrayProvider {
    /**
     * resId must name an array resource in the application resources.
     */
    fun getStringArray(@ArrayRes resId: Int): Array<String>
}
