/*
 * Fans a single sync request out to every feature checker, then reports device capabilities along
 * with the radar flag. forceSync first refreshes the Arcus provider and then runs the same sync,
 * so the checkers read the refreshed values.
 */
package com.amazon.ftv.ambient.ambientphotos.featurecheckers

import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider
import com.amazon.ftv.ambient.ambientphotos.utils.CapabilityHub

class AmbientFeatureCheckersHelper(
    private val arcusBackgroundControllerProvider: ArcusBackgroundControllerProvider,
    private val aiArtFeatureChecker: AIArtFeatureChecker,
    private val sponsoredContentFeatureChecker: SponsoredContentFeatureChecker,
    private val dynamicArtFeatureChecker: DynamicArtFeatureChecker,
    private val interactiveArtFeatureChecker: InteractiveArtFeatureChecker,
    private val zazEndpointFeatureChecker: ZazEndpointFeatureChecker,
    private val capabilityHub: CapabilityHub
) {
    /**
     * hasRadarSensor is passed only to reportCapabilities, and the checkers never see it.
     */
    fun sync(hasRadarSensor: Boolean = false) {
        aiArtFeatureChecker.sync()
        sponsoredContentFeatureChecker.sync()
        dynamicArtFeatureChecker.sync()
        interactiveArtFeatureChecker.sync()
        zazEndpointFeatureChecker.sync()
        capabilityHub.reportCapabilities(hasRadarSensor)
    }

    fun forceSync(hasRadarSensor: Boolean = false) {
        arcusBackgroundControllerProvider.forceSync()
        sync(hasRadarSensor)
    }
}
