/*
 * Builds two AlexaCapability entries and passes them to DeviceCapabilityReporter in a single
 * report call. The screensaver entry lists DYNAMIC when dynamic art is enabled. The ambient
 * experience entry lists AI_ART and INTERACTIVE_ART features, plus image and video qualifiers at
 * the display's resolution. The feature checkers and the display are queried again on each
 * reportCapabilities call.
 */
package com.amazon.ftv.ambient.ambientphotos.utils

import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AIArtFeatureChecker
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.DynamicArtFeatureChecker
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.InteractiveArtFeatureChecker
import com.amazon.ftv.ambient.ambientphotos.model.AlexaCapability
import com.amazon.ftv.ambient.ambientphotos.model.AmbientExperienceCapabilityConfiguration
import com.amazon.ftv.ambient.ambientphotos.model.BackgroundContentTypeQualifier
import com.amazon.ftv.ambient.ambientphotos.model.ScreensaverConfigurations

import timber.log.Timber

/**
 * CapabilityHub is responsible to:
 *
 * 1. Query the Capabilities of the Ambient Mode
 * 2. Generate Alexa Capability object based on the above information
 * 3. Call Capability Reporter to report to Alexa
 */
class CapabilityHub(
    private val reporter: DeviceCapabilityReporter,
    private val dynamicArtFeatureChecker: DynamicArtFeatureChecker,
    private val aIArtFeatureChecker: AIArtFeatureChecker,
    private val interactiveArtFeatureChecker: InteractiveArtFeatureChecker
) {
    /**
     * Report the device capabilities of screensaver and ambient experience modules.
     *
     * @param hasRadarSensor : true if radar sensor is available, othewise, false
     */
    fun reportCapabilities(
        hasRadarSensor: Boolean = false
    ) {
        // The screensaver entry always comes first and the ambient entry second; both are sent
        // even when their feature lists are empty.
        val capabilities = listOf(
            createScreensaverCapability(),
            createFireTvAmbientExperienceCapability(hasRadarSensor)
        )

        reporter.report(capabilities)
    }

    private fun createScreensaverCapability(): AlexaCapability {
        // Features here are plain strings, whereas the ambient interface uses name maps.
        val capabilities = mutableListOf<String>()
        if (dynamicArtFeatureChecker.isEnabled()) {
            capabilities.add(DYNAMIC_ART_CAPABILITY)
            Timber.i("Dynamic Art is enabled, add it to Capability")
        }

        val configuration = ScreensaverConfigurations(capabilities)

        return AlexaCapability(
            ALEXA_SCREENSAVER_INTERFACE,
            ALEXA_SCREENSAVER_VERSION,
            configuration
        )
    }

    private fun createFireTvAmbientExperienceCapability(
        hasRadarSensor: Boolean = false
    ): AlexaCapability {
        // Each feature is a single-entry map, for example {"name": "AI_ART"}.
        val capabilities = mutableListOf<Map<String, String>>()

        if (aIArtFeatureChecker.isEnabled()) {
            Timber.i("AI Art is enabled, add it to Capability")
            capabilities.add(mapOf("name" to AI_ART_CAPABILITY))
        }

        // Interactive art needs both the radar flag and the checker. Without radar the checker is
        // not queried, so with the default hasRadarSensor false it is never listed.
        if (hasRadarSensor && interactiveArtFeatureChecker.isEnabled()) {
            Timber.i("Radar sensor is available and Interactive Art is enabled, add it to Capability")
            capabilities.add(mapOf("name" to INTERACTIVE_ART_CAPABILITY))
        }

        val configuration = AmbientExperienceCapabilityConfiguration(
            supportedFeatures = capabilities,
            backgroundContentTypeQualifiers = getBackgroundContentTypeQualifiersByResolution()
        )

        return AlexaCapability(
            ALEXA_FIRE_TV_AMBIENT_EXPERIENCE_INTERFACE,
            ALEXA_FIRE_TV_AMBIENT_EXPERIENCE_VERSION,
            configuration
        )
    }

    private fun getBackgroundContentTypeQualifiersByResolution(): List<BackgroundContentTypeQualifier> {
        val backgroundContentTypeQualifiers = mutableListOf<BackgroundContentTypeQualifier>()

        // UHD is returned when the display can't be read; otherwise the measured label is used,
        // for example "FHD" for a 1080-line display.
        val resolution = DisplaySizeUtil.getDisplayResolution(
            DisplaySizeUtil.RESOLUTION_UHD
        )
        // Image and video share one resolution, so this list always has exactly two entries.
        backgroundContentTypeQualifiers.add(BackgroundContentTypeQualifier(CONTENT_TYPE_IMAGE, resolution))
        backgroundContentTypeQualifiers.add(BackgroundContentTypeQualifier(CONTENT_TYPE_VIDEO, resolution))

        Timber.i("Publishing image/video in resolution: $resolution")

        return backgroundContentTypeQualifiers
    }

    companion object {
        /**
         * These interface names and versions go unchanged into each AlexaCapability.
         */
        private const val ALEXA_SCREENSAVER_INTERFACE = "Alexa.Screensaver.Photos"
        private const val ALEXA_SCREENSAVER_VERSION = "1.1"
        private const val ALEXA_FIRE_TV_AMBIENT_EXPERIENCE_INTERFACE = "FireTv.AmbientExperience"
        private const val ALEXA_FIRE_TV_AMBIENT_EXPERIENCE_VERSION = "1.2"
        private const val DYNAMIC_ART_CAPABILITY = "DYNAMIC"
        private const val AI_ART_CAPABILITY = "AI_ART"
        private const val INTERACTIVE_ART_CAPABILITY = "INTERACTIVE_ART"
        private const val CONTENT_TYPE_IMAGE = "image"
        private const val CONTENT_TYPE_VIDEO = "video"
    }
}
