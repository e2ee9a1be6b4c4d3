/*
 * A bound service whose binder receives light and presence readings from clients and keeps the
 * latest of each. Binder threads call the stub methods, and @Synchronized serializes them on the
 * stub instance. Light state switches with hysteresis. Starting from off, 10 lux stays off and 12
 * turns it on. Then 9 stays on, and 8 turns it off. Presence updates only log transitions between
 * presence and vacancy.
 */
package com.amazon.tv.ftvambient.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Parcel

import timber.log.Timber

class DeviceStateManipulator: Service() {
    // IPC object
    private val binder: IBinder = object: IDeviceStateManipulator.Stub() {
        private val TAG = "DeviceStateManipulator.Stub"

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            Timber.tag(TAG).v("onTransact($code)")
            return super.onTransact(code, data, reply, flags)
        }

        // An on state is left only at lux at or below OFF, and an off state only at lux at or
        // above ON, so readings between 8 and 12 never flip it.
        @Synchronized // called by binder threads
        override fun setSensorLightValue(value: SensorLightValue) {
            sensorLightValue = value
            if (sensorLightsAreOn) {
                if (sensorLightValue.lux <= SENSOR_LIGHT_VALUE_OFF) {
                    sensorLightsAreOn = false
                    Timber.tag(TAG).d("Lights just turned OFF")
                }
            } else {
                if (sensorLightValue.lux >= SENSOR_LIGHT_VALUE_ON) {
                    sensorLightsAreOn = true
                    Timber.tag(TAG).d("Lights just turned ON")
                }
            }
        }

        @Synchronized // called by binder threads
        override fun setSensorPresenceValue(value: SensorPresenceValue) {
            // The previous value is compared before it is overwritten, so the assignment has to
            // stay last.
            if (sensorPresenceValue.presence && !value.presence) {
                Timber.tag(TAG).d("Presence is no longer detected (vacancy)")
            } else if (!sensorPresenceValue.presence && value.presence) {
                Timber.tag(TAG).d("Presence is now detected")
            }
            sensorPresenceValue = value
        }
    }

    // state
    private var sensorLightValue = SensorLightValue() // latest value
    private var sensorLightsAreOn = false
    private var sensorPresenceValue = SensorPresenceValue() // latest value

    /**
     * Every client receives the same binder, so all of them share this service's state.
     */
    override fun onBind(intent: Intent): IBinder {
        Timber.v("onBind($intent)")
        return binder
    }

    companion object {
        // ON and OFF thresholds differ to give hysteresis
        const val SENSOR_LIGHT_VALUE_ON = 12
        const val SENSOR_LIGHT_VALUE_OFF = 8
        const val SENSOR_PROXIMITY_VALUE_PRESENCE = 0.6
        const val SENSOR_PROXIMITY_VALUE_VACANCY = 0.4
    }
}
