/*
 * Sets up ambient components in a fixed order. It starts the weblab client, then sets up
 * configuration components for the default sensor. After a 15-second suspend, it syncs
 * configurations for that same sensor.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.ftv.ambient.ambientphotos.helper.AmbientInitializationHelper
import com.amazon.tv.ftvambient.utils.AmazonSensorManagerHelper
import kotlinx.coroutines.delay

internal class InitializeComponents(private val ambientInitializationHelper: AmbientInitializationHelper) {
    suspend fun run() {
        ambientInitializationHelper.initializeWeblabClient()
        val sensorType = AmazonSensorManagerHelper.getDefaultSensor(61)
        ambientInitializationHelper.initializeConfigurationComponents(sensorType)
        // delay suspends this coroutine for 15000 ms without blocking the thread.
        delay(15000L)
        ambientInitializationHelper.syncArcusConfigurations(sensorType)
    }
}
