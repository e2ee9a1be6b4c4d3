/*
 * Keeps the latest weather, light, presence, radar and widget-container values and broadcasts all
 * of them together to this app's package each time any one of them changes. Each update callback
 * stores its value and then calls sendDataToDynamicArtItem, which sends a fresh intent built by
 * prepareDataIntent. That intent carries a single "mergedJSON" extra: a Gson-serialized map
 * holding only the sources received so far, plus radarRaw, which is always present.
 */
package com.amazon.tv.ftvambient.background

import android.content.Context
import android.content.Intent

import com.amazon.tv.ftvambient.clock.RetrieveWeatherResponse
import com.amazon.tv.ftvambient.controller.WidgetController
import com.amazon.tv.ftvambient.service.SensorLightValue
import com.amazon.tv.ftvambient.service.SensorPresenceValue
import com.google.gson.Gson

import java.util.Locale

import timber.log.Timber

class SupplementalInfoUtilityImpl(private val context: Context) :
        SupplementalInfoUtility {

    /**
     * Set together with weatherRawJSON in onWeatherResponseUpdated, so the parsed fields and raw
     * text in the payload come from the same response.
     */
    private var weatherResponse: RetrieveWeatherResponse? = null
    private var weatherRawJSON: String = ""

    private var lightValue: SensorLightValue? = null

    private var presenceValue: SensorPresenceValue? = null

    private var radarRawJSON: String = ""

    private var widgetsContainerState: WidgetController.ContainerState? = null

    private val gson: Gson = Gson()

    override fun onWeatherResponseUpdated(response: RetrieveWeatherResponse, rawJSON: String) {
        Timber.d("updateWeatherResponse")
        this.weatherResponse = response
        this.weatherRawJSON = rawJSON
        sendDataToDynamicArtItem()
    }

    override fun onSensorLightValueUpdated(value: SensorLightValue) {
        Timber.d("updateSensorLightValue")
        lightValue = value
        sendDataToDynamicArtItem()
    }

    override fun onSensorPresenceValueUpdated(value: SensorPresenceValue) {
        Timber.d("updateSensorPresenceValue")
        presenceValue = value
        sendDataToDynamicArtItem()
    }

    override fun onRadarValueUpdated(rawJSON: String) {
        Timber.d("updateRadarValue")
        radarRawJSON = rawJSON
        sendDataToDynamicArtItem()
    }

    override fun onWidgetsContainerStateUpdated(state: WidgetController.ContainerState) {
        Timber.d("updateWidgetsContainerState")
        widgetsContainerState = state
        sendDataToDynamicArtItem()
    }

    /**
     * Sends one broadcast per update, with no batching, so several updates in a row produce
     * several broadcasts.
     */
    private fun sendDataToDynamicArtItem() {
        context.sendBroadcast(prepareDataIntent())
    }

    fun prepareDataIntent(): Intent {
        val broadcastIntent = Intent("com.amazon.ftv.ambient.ambientphotos.INFO_UPDATE")
        // Limits delivery to receivers inside this package.
        broadcastIntent.setPackage("com.amazon.tv.ftvambient")

        val dataMap = mutableMapOf<String, Any?>()

        if (weatherResponse != null) {
            dataMap["temperatureValue"] = weatherResponse?.temperatureValue
            dataMap["temperatureUnit"] = weatherResponse?.temperatureUnit
            dataMap["weatherIcon"] = weatherResponse?.weatherIcon
            dataMap["weatherRaw"] = weatherRawJSON
            // Gives three decimals, so 21.5 becomes "21.500". A null value becomes the string
            // "null".
            dataMap["weatherTemperatureCelsius"] = formatDouble(weatherResponse?.temperatureValueCelsius)
            dataMap["weatherTemperatureFahrenheit"] = formatDouble(weatherResponse?.temperatureValueFahrenheit)
        }

        if (widgetsContainerState != null) {
            dataMap["widgetsContainerState"] = widgetsContainerState?.name
        }

        if (lightValue != null) {
            // lux is widened to Double before formatting, so 12 becomes "12.000".
            dataMap["lightValue"] = formatDouble(lightValue?.lux?.toDouble())
        }

        if (presenceValue != null) {
            // Presence is serialized separately, so it sits inside mergedJSON as a JSON string,
            // not a nested object.
            dataMap["presenceValue"] = gson.toJson(presenceValue?.presence)
        }

        // Added even before any radar update, and is then an empty string.
        dataMap["radarRaw"] = radarRawJSON

        broadcastIntent.putExtra("mergedJSON", gson.toJson(dataMap))

        Timber.d("prepareDataIntent ${broadcastIntent.toUri(Intent.URI_INTENT_SCHEME)}")
        return broadcastIntent
    }

    /**
     * Locale.US keeps '.' as the decimal separator whatever the device locale is.
     */
    private fun formatDouble(value: Double?): String {
        return String.format(Locale.US, "%.3f", value)
    }

}
