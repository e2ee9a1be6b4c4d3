/*
 * Reports Interactive Art as available only when the device supports the radar sensor and the
 * ambient library's component supplies a feature checker that reports it as enabled.
 */
package com.amazon.tv.ftvambient.utils

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import timber.log.Timber

object FeatureCheckerUtils {

    fun isInteractiveArtAvailable(): Boolean {
        // Check if the radar sensor (sensor type 61) is supported
        val sensorSupported = AmazonSensorManagerHelper.supportsSensor(61)

        // Check if the client enabled Interactive Art
        val ambientComponent = AmbientLibrary.getAmbientComponent()
        val interactiveArtFeatureChecker = ambientComponent?.interactiveArtFeatureChecker
        // A missing ambient component or checker counts as disabled instead of failing.
        val interactiveArtEnabled = ambientComponent != null
                && interactiveArtFeatureChecker != null
                && interactiveArtFeatureChecker.isEnabled()

        Timber.d("Radar sensor available: $sensorSupported, Interactive art enabled: $interactiveArtEnabled")
        return sensorSupported && interactiveArtEnabled
    }
}
