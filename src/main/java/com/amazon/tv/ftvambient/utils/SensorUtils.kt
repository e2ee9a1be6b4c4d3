package com.amazon.tv.ftvambient.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.amazon.ambient.service.AmbientManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class SensorUtils(private val ambientManager: AmbientManager) {

    /**
     * Sets the presence sensitivity on the ambient manager.
     */
    fun setPresenceSensitivity(state: Int, coroutineScope: CoroutineScope) {
        Timber.i("Motion Detection: $state")
        // This returns before the sensitivity is applied. Failures inside the launched call are
        // only logged and never rethrown.
        coroutineScope.launch {
            try {
                // NoSuchMethodError is an Error, not an Exception, so it needs its own catch. It
                // is raised when the runtime AmbientManager lacks this method.
                ambientManager.setPresenceSensitivity(state)
            } catch (e: NoSuchMethodError) {
                Timber.e("setPresenceSensitivity() is missing from runtime library.")
            } catch (e: Exception) {
                Timber.e(e, "Failed to call setPresenceSensitivity()!")
            }
        }
    }

    /**
     * Checks if the given device has an active presence sensor such as mmWave or Wi-Fi radar.
     *
     * @param context Activity context used to query system sensor data.
     * @return `true` if a presence sensor is detected, `false` otherwise.
     */
    fun hasPresenceSensor(context: Context): Boolean {
        // The check short-circuits: the Wi-Fi query runs only when neither the vendor sensor nor a
        // proximity sensor is found.
        return hasMmWaveRadarSensor(context) || hasWiFiRadarSensor()
    }

    /**
     * Checks if an mmWave radar sensor is available on this device.
     */
    fun hasMmWaveRadarSensor(context: Context): Boolean {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // 65608 is a vendor-specific sensor type; fall back to the proximity sensor
        val sensor = sensorManager.getDefaultSensor(65608) ?: sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        // A device with only a proximity sensor also returns true here.
        return sensor != null
    }

    /**
     * Checks if a Wi-Fi radar sensor is available on this device.
     */
    fun hasWiFiRadarSensor(): Boolean {
        return AmazonSensorManagerHelper.supportsSensor(51)
    }

    /**
     * Checks if the given device has a light sensor.
     *
     * @param context Application context used to query system sensor data.
     * @return `true` if a light sensor is detected, `false` otherwise.
     */
    fun hasLightSensor(context: Context): Boolean {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
        return lightSensor != null
    }

    /**
     * Check if light sensor is supported for ambient mode.
     * This considers both hardware capability and the Ambient configuration.
     */
    fun supportsLightSensor(context: Context): Boolean {
        // First check if device has the sensor
        val hasSensor = hasLightSensor(context)
        // Hardware is checked first, so the Ambient config is read only on devices that actually
        // have a light sensor.
        if (!hasSensor) {
            Timber.d("Device does not have light sensor.")
            return false
        }

        // Then check if Ambient allows its use on this device
        val isAllowed = AmbientConfigUtils.lightSensorSupported(context)
        if (!isAllowed) {
            Timber.d("Light sensor is not supported for Ambient in this device.")
            return false
        }

        return true
    }
}
