package com.amazon.tv.ftvambient.background

import com.amazon.tv.ftvambient.clock.RetrieveWeatherResponse
import com.amazon.tv.ftvambient.controller.WidgetController
import com.amazon.tv.ftvambient.service.SensorLightValue
import com.amazon.tv.ftvambient.service.SensorPresenceValue

/**
 * Receives weather, radar and sensor updates. Each method is called once per new value, and
 * weather comes both parsed and as raw JSON.
 */
interface SupplementalInfoUtility {

    /**
     *  Called every time a new weather response is retrieved, with its object representation
     *  and the raw JSON data.
     */
    fun onWeatherResponseUpdated(response: RetrieveWeatherResponse, rawJSON: String)

    /**
     *  Called every time a new radar value is retrieved, as raw JSON.
     */
    fun onRadarValueUpdated(rawJSON: String)

    /**
     * Called when a new SensorLightValue value is available.
     */
    fun onSensorLightValueUpdated(value: SensorLightValue)

    /**
     * Called when a new SensorPresenceValue value is available.
     */
    fun onSensorPresenceValueUpdated(value: SensorPresenceValue)

    /**
     * Called when the widget container changes state.
     */
    fun onWidgetsContainerStateUpdated(state: WidgetController.ContainerState) {}
  
}
