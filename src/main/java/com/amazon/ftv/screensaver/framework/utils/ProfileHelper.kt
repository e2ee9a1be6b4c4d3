/*
 * Exposes the foreground profile's type as an Int that lint restricts to the three constants
 * listed in the ProfileType annotation.
 */
package com.amazon.ftv.screensaver.framework.utils

import androidx.annotation.IntDef

interface ProfileHelper {
    @ProfileType
    val foregroundProfileType: Int

    companion object {
        const val PROFILE_TYPE_UNKNOWN: Int = 0
        const val PROFILE_TYPE_ADULT: Int = 5687
        const val PROFILE_TYPE_CHILD: Int = 7091

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(PROFILE_TYPE_UNKNOWN, PROFILE_TYPE_ADULT, PROFILE_TYPE_CHILD)
        annotation class ProfileType
    }
}
