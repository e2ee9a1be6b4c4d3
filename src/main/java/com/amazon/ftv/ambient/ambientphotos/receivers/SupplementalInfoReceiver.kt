/*
 * Listens for supplemental-info update broadcasts and hands each one's extras Bundle to a callback
 * supplied by the caller. The companion holds the action string, the filter built from it and the
 * Bundle key names that consumers read. register attaches a receiver instance to a Context with
 * that filter. Delivery runs through onReceive, which ignores intents of any other action and logs
 * a warning instead of calling back when the extras are missing.
 */
package com.amazon.ftv.ambient.ambientphotos.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import timber.log.Timber

class SupplementalInfoReceiver(private val callback: Callback) : BroadcastReceiver() {

    init {
        Timber.d("()")
    }

    companion object {
        /**
         * Interface providing a callback for newly received supplemental info.
         */
        interface Callback {
            /**
             * Receive notification of newly available supplemental info.
             */
            fun onSupplementalInfoUpdated(info: Bundle)
        }

        const val ACTION = "com.amazon.ftv.ambient.ambientphotos.INFO_UPDATE"
        const val PACKAGE = "com.amazon.tv.ftvambient"
        /**
         * Built once from ACTION, so register lets broadcasts of that one action through and no
         * others.
         */
        val INTENT_FILTER: IntentFilter = IntentFilter(ACTION)
        const val KEY_MERGED_JSON = "mergedJSON"
        const val KEY_WEATHER_RAW_JSON = "weatherRaw"
        const val KEY_RADAR_RAW_JSON = "radarRaw"
        const val KEY_TEMPERATURE_UNIT = "temperatureUnit"
        const val KEY_WEATHER_TEMPERATURE_CELSIUS = "weatherTemperatureCelsius"
        const val KEY_WEATHER_TEMPERATURE_FAHRENHEIT = "weatherTemperatureFahrenheit"
        const val KEY_WEATHER_ICON = "weatherIcon"
        const val KEY_LIGHT_SENSOR_VALUE = "lightValue"
        const val KEY_PRESENCE_SENSOR_VALUE = "presenceValue"
        const val KEY_TEMPERATURE_VALUE = "temperatureValue"

        /**
         * Register the receiver so that it receives supplemental info update broadcasts.
         */
        fun register(context: Context, receiver: SupplementalInfoReceiver) {
            context.registerReceiver(receiver, INTENT_FILTER)
        }
    } // companion object

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("onReceive")

        // This repeats the filter's action test, so an intent with another action that is passed
        // to onReceive directly never reaches the callback.
        if ((intent != null) && (ACTION == intent.action)) {
            val bundle = intent.extras
            if (bundle != null) {
                callback.onSupplementalInfoUpdated(bundle)
            } else {
                Timber.w("Got null Bundle")
            }
        }
    }

} // class SupplementalInfoReceiver
