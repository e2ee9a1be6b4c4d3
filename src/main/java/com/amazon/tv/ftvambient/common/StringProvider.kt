package com.amazon.tv.ftvambient.common

import androidx.annotation.StringRes

/**
 * Resolves the Android resource ID specified to the string defined in the application resources.
 */
interface StringProvider {

    /**
     * Resolves the string, filling its format placeholders from formatArgs when any are given.
     */
    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String

}
