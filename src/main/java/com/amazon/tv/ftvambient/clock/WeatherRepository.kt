package com.amazon.tv.ftvambient.clock

import android.content.SharedPreferences
import com.amazon.tv.ftvambient.background.SupplementalInfoUtility
import java.net.HttpURLConnection
import java.net.URL
import kotlin.time.Duration.Companion.minutes
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Fetches weather data from the network. If the repository cannot retrieve the weather data
 * from the network, saved data will be returned if it was stored no more than
 * [CACHED_WEATHER_DATA_MS] ago.
 */
class WeatherRepository(
        private val authenticatedConnectionProvider: AuthenticatedConnectionProvider,
        private val sharedPref : SharedPreferences
) : KoinComponent {

    private val supplementalInfoUtility: SupplementalInfoUtility by
    inject()

    /**
     * Fetches the current weather report. If network request fails, return cached weather data.
     */
    fun getWeatherData(callback : WeatherRepositoryCallback<RetrieveWeatherResponse>) {
        // The cache is read before the request; a missing timestamp defaults to 0, so an empty
        // cache never passes the freshness check below.
        val cachedWeatherTimestamp = sharedPref.getLong(WEATHER_TIMESTAMP,0)
        val cachedWeatherTemperature = sharedPref.getInt(WEATHER_TEMPERATURE,0)
        val cachedWeatherIcon = sharedPref.getInt(WEATHER_ICON,0)
        val cachedWeatherTemperatureUnit = sharedPref.getInt(WEATHER_TEMPERATURE_UNIT,0)
        val cachedWeatherRawJSON = sharedPref.getString(WEATHER_RAW_JSON,"")
        val cachedWeatherSummary = sharedPref.getString(WEATHER_SUMMARY,"") ?: ""

        // Any exception in this block, including network, JSON parsing and cast errors, falls
        // through to the cached-data path in onFailure.
        runCatching {
            val url = URL(System.getProperty(WEATHER_URL_SETTING, NA_URL_PROD))
            val connection = authenticatedConnectionProvider.openConnection(url).apply{
                requestMethod = "GET"
            }
            // Only 400–599 counts as failure; any other code, such as 204 or 3xx, is read as a
            // weather body.
            if (validateResponseCode(connection)) {
                val weatherJSON = connection.inputStream.reader().use {
                    it.readText()
                }
                val weatherJson = JSONObject(weatherJSON)
                val weatherObject = parseWeatherJson(weatherJson)
                // The temperature unit and icon are stored by ordinal and read back with
                // values()[ordinal], so reordering their enums changes what cached entries decode to.
                sharedPref.edit()
                        .putLong(WEATHER_TIMESTAMP, System.currentTimeMillis())
                        .putInt(WEATHER_TEMPERATURE, weatherObject.temperatureValue)
                        .putInt(WEATHER_TEMPERATURE_UNIT, weatherObject.temperatureUnit.ordinal)
                        .putInt(WEATHER_ICON, weatherObject.weatherIcon.ordinal)
                        .putString(WEATHER_SUMMARY, weatherObject.weatherSummary)
                        .putString(WEATHER_RAW_JSON, weatherJSON)
                        .apply()
                // This still runs inside runCatching, so an exception thrown by the callback or
                // the supplemental update also leads to the cached-data path.
                sentOnSuccess(callback,weatherObject,weatherJSON)
                return
            }
            // Turns a rejected response into an exception so it takes the same cached-data path as
            // a network error.
            error("Weather request was not successful")
        }.onFailure {
            // A cache stored at time T is usable until T + 1,800,000 ms (30 minutes); after that
            // the caller gets onFailure.
            if(cachedWeatherTimestamp + CACHED_WEATHER_DATA_MS >= System.currentTimeMillis()
                && cachedWeatherRawJSON != null){
                Timber.d("Return cached weather data.")
                sentOnSuccess(callback,RetrieveWeatherResponse(
                        cachedWeatherTemperature,
                        TemperatureUnit.values()[cachedWeatherTemperatureUnit],
                        WeatherIcon.values()[cachedWeatherIcon],
                        cachedWeatherSummary),
                        cachedWeatherRawJSON)
            }else{
                Timber.e(it, "Error querying current weather")
                callback.onFailure()
            }
        }
    }

    /**
     * Checks the response code of the given [connection] and prints the error to logs
     * and returns false in case the response code is in the
     * error range (>= 400 && < 600)
     */
    private fun validateResponseCode(connection: HttpURLConnection): Boolean {
        // Reading responseCode sends the request, so connection and I/O errors surface here and
        // are caught by runCatching.
        val responseCode = connection.responseCode
        if (responseCode >= HTTP_RESPONSE_EXCEPTION_CODE_LOW &&
                responseCode <= HTTP_RESPONSE_EXCEPTION_CODE_HIGH) {
            // errorStream may be null, in which case null is logged.
            val responseError = connection.errorStream?.reader()?.use {
                it.readText()
            }
            Timber.e(responseError)
            return false
        }
        return true
    }

    /**
     * Get weather data from [weatherJson].
     */
    private fun parseWeatherJson(weatherJson: JSONObject): RetrieveWeatherResponse {
        // Missing keys throw JSONException and wrong types throw ClassCastException; both are
        // caught by the caller's runCatching.
        val weatherReport : JSONObject = weatherJson.get(KEY_WEATHER_REPORT) as JSONObject
        val weatherIcon =  WeatherIcon.fromIconNumber(weatherReport.get(KEY_WEATHER_ICON) as Int)
        val temperature : JSONObject = weatherReport.get(KEY_TEMPERATURE) as JSONObject
        // The JSON field name happens to be the same as the preference key WEATHER_SUMMARY.
        val weatherSummary = weatherReport.get(WEATHER_SUMMARY) as String
        // The cast requires a JSON integer; a decimal such as 21.5 is parsed as a Double and fails
        // the request.
        val temperatureValue = temperature.get(KEY_TEMP_VALUE) as Int
        // An unrecognised scale becomes UNKNOWN rather than failing the request.
        val temperatureUnit =
            when(temperature.get(KEY_TEMP_SCALE) as String){
                "F" ->  TemperatureUnit.FAHRENHEIT
                "C" ->  TemperatureUnit.CELSIUS
                "K" ->  TemperatureUnit.KELVIN
                else -> TemperatureUnit.UNKNOWN
            }
        return RetrieveWeatherResponse(temperatureValue, temperatureUnit, weatherIcon, weatherSummary)
    }

    /**
     * Sent the weather data to [callback] and to the [supplementalInfoUtility]
     */
    private fun sentOnSuccess(callback : WeatherRepositoryCallback<RetrieveWeatherResponse>,
                              response : RetrieveWeatherResponse, rawJSON : String){
        // The callback is notified before the supplemental info is updated.
        callback.onSuccess(response)
        supplementalInfoUtility.onWeatherResponseUpdated(response, rawJSON)
    }

    companion object {
        // SharedPreference to store cached weather data
        const val WEATHER_SHARED_PREFS = "com.amazon.tv.ambient.WEATHER_SHARED_PREFS"
        private const val NA_URL_PROD = "https://api.amazonalexa.com/v1/weatherReports/current"
        // Setting that points the weather request at another server (the local server replacement).
        const val WEATHER_URL_SETTING = "ftvambient.weather.url"
        private const val HTTP_RESPONSE_EXCEPTION_CODE_LOW = 400
        private const val HTTP_RESPONSE_EXCEPTION_CODE_HIGH = 599
        private const val KEY_WEATHER_REPORT = "weatherReport"
        private const val KEY_WEATHER_ICON = "weatherIcon"
        private const val KEY_TEMP_VALUE = "value"
        private const val KEY_TEMP_SCALE = "scale"
        private const val KEY_TEMPERATURE = "temperature"

        // SharedPreference keys for cached weather data
        private const val WEATHER_TIMESTAMP = "weatherTimestamp"
        private const val WEATHER_TEMPERATURE = "weatherTemperature"
        private const val WEATHER_ICON = "weatherIcon"
        private const val WEATHER_TEMPERATURE_UNIT = "weatherTemperatureUnit"
        private const val WEATHER_RAW_JSON = "weatherRawJSON"
        private const val WEATHER_SUMMARY = "weatherSummary"

        // If cached weather data is older than 30 minutes, the weather data is too outdated to use.
        val CACHED_WEATHER_DATA_MS: Long = 30.minutes.inWholeMilliseconds
    }

}
