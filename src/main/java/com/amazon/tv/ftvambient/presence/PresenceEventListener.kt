package com.amazon.tv.ftvambient.presence

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.annotation.VisibleForTesting
import com.amazon.tv.ftvambient.service.SensorPresenceValue
import timber.log.Timber
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Listens for presence sensor events on supported devices. A sensor of type
 * [SENSOR_TYPE_PRESENCE] is preferred, otherwise [Sensor.TYPE_PROXIMITY] is used.
 *
 * Values up to [VACANCY_VALUE_MAX] are reported as vacancy, values from [PRESENCE_VALUE_MIN]
 * as presence; values in between are ignored.
 */
class PresenceEventListener(
  private val sensorManager: SensorManager,
  // Called when the presence state changes.
  private val callback: (event: SensorPresenceValue) -> Unit
) : SensorEventListener {

  /**
   * The actual sensor is set in [detectSensors]. If no sensors are available, this sensor stays
   * null.
   */
  private var presenceSensor: Sensor? = null

  /**
   * The last reported presence state: vacant or presence.
   */
  private var presenceSensorValue: SensorPresenceValue? = null

  companion object {
    /**
     * Name logged for sensors of type [SENSOR_TYPE_PRESENCE].
     */
    private const val PRESENCE_SENSOR_NAME = "TYPE_PRESENCE_DETECTION"
    /**
     * Non-standard type; getDefaultSensor returns null for it on devices without such a sensor.
     */
    private const val SENSOR_TYPE_PRESENCE = 65608

    /**
     * Values at or below this are a vacancy, values at or above [PRESENCE_VALUE_MIN] a presence.
     */
    @VisibleForTesting
    internal const val VACANCY_VALUE_MAX = 0.4f

    /**
     * The gap between 0.4 and 0.6 is a dead band: a reading of 0.5 changes nothing, so noise
     * around one threshold cannot toggle the state.
     */
    @VisibleForTesting
    internal const val PRESENCE_VALUE_MIN = 0.6f

    /**
     * One second, passed to registerListener as 1,000,000 microseconds.
     */
    private val samplingPeriod = 1.toDuration(DurationUnit.SECONDS)
  }

  override fun onSensorChanged(sensorEvent: SensorEvent?) {
    Timber.v("onSensorChanged for ${sensorEvent?.sensor?.stringType}")
    val sensorType = sensorEvent?.sensor?.type
    // Both types are accepted because detectSensors may pick either one.
    if (sensorEvent != null &&
      (sensorType == SENSOR_TYPE_PRESENCE || sensorType == Sensor.TYPE_PROXIMITY)) {
      onPresenceSensorChanged(sensorEvent)
    } else {
      Timber.v("Ignoring sensorEvent $sensorEvent")
    }
  }

  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    Timber.v("onSensorAccuracyChanged - $sensor, $accuracy")
  }

  fun register() {
    // Sensors are detected again on every register() call.
    detectSensors()

    // Local copy so the null check smart-casts; the property itself is mutable.
    val presenceSensor = presenceSensor
    if (presenceSensor != null) {
      sensorManager.registerListener(
        this,
        presenceSensor,
        samplingPeriod.inWholeMicroseconds.toInt()
      )
      Timber.v("Listening for presence sensor events every $samplingPeriod")
    } else {
      Timber.w("No sensors for presence available.")
    }
  }

  fun unregister() {
    sensorManager.unregisterListener(this)
    // Cleared so the first reading after the next register() is reported even if it matches the
    // last state.
    presenceSensorValue = null
    Timber.v("Stopped listening for presence sensor events")
  }

  /**
   * Update [presenceSensor] if a matching sensor is found and log details about
   * all sensors for debugging.
   */
  private fun detectSensors() {
    logSensorDetails(Sensor.STRING_TYPE_PROXIMITY, Sensor.TYPE_PROXIMITY)
    // Logging only; the chosen sensor is picked below.
    logSensorDetails(PRESENCE_SENSOR_NAME, SENSOR_TYPE_PRESENCE)

    // If there's a presence sensor, use it.
    // If not, check for a proximity sensor.
    // If not, the presence sensor is disabled.
    presenceSensor = sensorManager.getDefaultSensor(SENSOR_TYPE_PRESENCE)
      ?: sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
  }

  /**
   * Log all sensors of a type for debugging.
   */
  private fun logSensorDetails(name: String, type: Int) {
    Timber.d("$name ($type):")
    for (sensor in sensorManager.getSensorList(type)) {
      Timber.v("  $sensor")
    }
  }

  private fun onPresenceSensorChanged(event: SensorEvent) {
    // Only the first element of the event values is used.
    val value = event.values[0]

    // enable callback if there's a state change
    val presenceValue = if (value <= VACANCY_VALUE_MAX) {
      SensorPresenceValue(false)
    } else if (value >= PRESENCE_VALUE_MIN) {
      SensorPresenceValue(true)
    } else {
      null
    }

    // The callback fires only when the new state differs (by equals) from the last reported one;
    // dead-band readings never fire it.
    if (presenceValue != null && presenceSensorValue != presenceValue) {
      presenceSensorValue = presenceValue
      Timber.i("Presence event detected: $presenceSensorValue")
      callback(presenceValue)
    } else {
      Timber.v("Presence event ignored due to insignificant change. value=$value")
    }
  }
}
