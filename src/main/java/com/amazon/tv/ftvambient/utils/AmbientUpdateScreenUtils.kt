package com.amazon.tv.ftvambient.utils

/**
 * The variables within are used to determine if the update screen should be displayed on the landing screen.
 */
object AmbientUpdateScreenUtils {

    /**
     * The value that will be set to true if the update screen does needs to be displayed on the landing screen
     */
    var needToLaunchUpdateScreen = false

    /**
     * The value that will be set to true if it is acceptable to launch the update screen on the landing screen
     */
    var isOkayToLaunchUpdateScreen = false
}
