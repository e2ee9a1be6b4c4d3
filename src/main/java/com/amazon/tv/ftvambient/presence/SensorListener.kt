/*
 * Feeds ambient light readings and presence readings, from either a sensor or a broadcast intent,
 * to a bound IDeviceStateManipulator service and to SupplementalInfoUtility. register() picks the
 * sensors, attaches one shared SensorEventListener to them at a one-second sampling period, binds
 * to the service and registers a broadcast receiver; unregister() tears these down. Sensor
 * callbacks and the receiver callback update the cached light and presence values, then push them
 * to the service through a nullable reference. That reference is set and cleared only by the
 * service connection callbacks, so values produced before onServiceConnected are not sent to the
 * service.
 */
package com.amazon.tv.ftvambient.presence

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import com.amazon.tv.ftvambient.background.SupplementalInfoUtility
import com.amazon.tv.ftvambient.service.IDeviceStateManipulator
import com.amazon.tv.ftvambient.service.SensorLightValue
import com.amazon.tv.ftvambient.service.SensorPresenceValue
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Listens for sensor events and communicates with the IDeviceStateManipulator service
 */
class SensorListener(
    private val context: Context
) : KoinComponent {

    companion object {
        private const val PACKAGE_NAME = "com.amazon.tv.ftvambient"

        /*
         * Intent actions
         */

        private const val ACTION_BIND_TO_DEVICE_STATE_MANIPULATOR =
            "$PACKAGE_NAME.service.BIND_TO_DEVICE_STATE_MANIPULATOR"

        /*
         * Presence detection
         *
         * Device-private sensor types start at SENSOR_TYPE_DEVICE_PRIVATE_BASE; the presence
         * detection sensor type is offset by 0x48 from that base.
         */

        private const val SENSOR_TYPE_DEVICE_PRIVATE_BASE = 0x0001_0000

        /**
         * Sensor type number passed to getDefaultSensor and matched against event.sensor.type in
         * the listener, so both must use this same value.
         */
        const val TYPE_PRESENCE_DETECTION = SENSOR_TYPE_DEVICE_PRIVATE_BASE + 0x48

        /*
         * Sampling rate used for any of the sensors we record information about
         */

        private val SAMPLING_PERIOD_MICROSECONDS =
            1.toDuration(DurationUnit.SECONDS).inWholeMicroseconds.toInt()

    }

    /**
     * Null until onServiceConnected runs and again after a disconnect or unregister(); every call
     * through it uses ?. so updates are skipped while it is null.
     */
    private var deviceStateManipulator: IDeviceStateManipulator? = null
    private var intentReceiver: PresenceIntentReceiver? = null
    /**
     * Stops register() from registering a receiver a second time and lets unregister() skip
     * unregisterReceiver when nothing was registered.
     */
    private var intentReceiverIsRegistered = false
    private val supplementalInfoUtility: SupplementalInfoUtility
            by inject()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var sensorLight: Sensor? = null
    private var sensorPresence: Sensor? = null
    private var sensorLightValue = SensorLightValue()
    private var sensorPresenceValue = SensorPresenceValue()
    /**
     * Late-initialised in register(); unregister() checks isInitialized before use because reading
     * it earlier would throw.
     */
    private lateinit var deviceStateManipulatorConnection: ServiceConnection

    /**
     * Sensor event listener used for both light and proximity sensors
     */
    private val sensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // Proximity and the device-private presence type share one handler, since
            // detectSensors() uses whichever of the two exists as the presence sensor.
            when (event.sensor.type) {
                Sensor.TYPE_LIGHT -> handleLightSensorValueUpdate(event)
                Sensor.TYPE_PROXIMITY -> handleProximitySensorValueUpdate(event)
                TYPE_PRESENCE_DETECTION -> handleProximitySensorValueUpdate(event)
                else -> Timber.e("Unhandled sensor event $event")
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            Timber.v("onSensorAccuracyChanged - $sensor, $accuracy")
        }
    }

    /**
     * Handed to PresenceIntentReceiver; it sets presence directly and reports it to the service
     * every time, without the change check or the SupplementalInfoUtility call that the sensor
     * path makes.
     */
    val callbackPresenceEventFromIntent = { isPresent: Boolean ->
        sensorPresenceValue = SensorPresenceValue(isPresent)
        updateDeviceStateManipulator("Intent")
    }

    /**
     * Registers the listener for various Android Sensor Framework sensors, initiates a
     * connection with the IDeviceStateManipulator service and registers the presence
     * intent receiver.
     */
    fun register() {
        detectSensors()

        // A missing light sensor leaves sensorLight null, so no listener is registered for it and
        // no light values are reported.
        sensorLight?.let {
            sensorManager.registerListener(
                sensorEventListener,
                it,
                SAMPLING_PERIOD_MICROSECONDS
            )
            Timber.v("Listening for ${buildString {
                append("light sensor events every $SAMPLING_PERIOD_MICROSECONDS us")
            }}")
        }
        sensorPresence?.let {
            sensorManager.registerListener(
                sensorEventListener,
                it,
                SAMPLING_PERIOD_MICROSECONDS
            )
            Timber.v("Listening for ${buildString {
                append("proximity sensor events every $SAMPLING_PERIOD_MICROSECONDS us")
            }}")
        }


        // Built fresh on each register() call; unregister() unbinds whichever connection object
        // was stored last.
        deviceStateManipulatorConnection = object : ServiceConnection {
            private val TAG = "${SensorListener::class.java.simpleName}.DeviceStateManipulator.binder"
            override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
                Timber.tag(TAG).v("onServiceCreated($className, $service)")
                // Converts the raw binder into the AIDL interface; updates that arrive after this
                // point reach the service.
                deviceStateManipulator = IDeviceStateManipulator.Stub.asInterface(service)
            }

            override fun onServiceDisconnected(className: ComponentName?) {
                Timber.tag(TAG).v("onServiceDisconnected($className)")
                Timber.tag(TAG).e("Service has unexpectedly disconnected")
                // Dropping the reference makes later updates skip the service instead of calling
                // into a dead binder.
                deviceStateManipulator = null
            }
        }
        // BIND_AUTO_CREATE starts the service if it is not running; the explicit package keeps the
        // action-based intent aimed at this app.
        context.bindService(
            Intent().apply {
                action = ACTION_BIND_TO_DEVICE_STATE_MANIPULATOR
                setPackage(PACKAGE_NAME)
            },
            deviceStateManipulatorConnection,
            Context.BIND_AUTO_CREATE
        )

        /*
         * Initialize intent receiver for presence events
         */
        intentReceiver = PresenceIntentReceiver()
        if (!intentReceiverIsRegistered) {
            intentReceiver?.let { intentReceiver ->
                intentReceiver.setPresenceEventStateListener(callbackPresenceEventFromIntent);
                context.registerReceiver(
                    intentReceiver,
                    IntentFilter("com.amazon.tv.ftvambient.presence.PRESENCE_EVENT")
                )
                intentReceiverIsRegistered = true;
            }
        } else {
            Timber.e("initialize - intent receiver is already registered!");
        }
    }

    fun unregister() {
        sensorManager.unregisterListener(sensorEventListener)
        Timber.v("No longer listening for any sensor events")
        // Guards unbindService for the case where unregister() runs before register() ever
        // assigned the connection.
        if (::deviceStateManipulatorConnection.isInitialized) {
            context.unbindService(deviceStateManipulatorConnection)
            deviceStateManipulator = null
        }
        if (intentReceiverIsRegistered) {
            intentReceiver?.let { context.unregisterReceiver(it) }
            intentReceiverIsRegistered = false
        }
    }

    /**
     * The logSensorDetails calls only write what the SensorManager reports; the sensor choice
     * comes from the getDefaultSensor calls after them.
     */
    private fun detectSensors() {
        logSensorDetails("android.sensor.light", Sensor.TYPE_LIGHT)
        logSensorDetails("android.sensor.proximity", Sensor.TYPE_PROXIMITY)
        logSensorDetails("TYPE_PRESENCE_DETECTION", TYPE_PRESENCE_DETECTION)
        logSensorDetails("TYPE_ALL", Sensor.TYPE_ALL)

        sensorLight = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
        sensorPresence = sensorManager.getDefaultSensor(TYPE_PRESENCE_DETECTION)
        // Falls back to the standard proximity sensor when no device-private presence sensor
        // exists; both stay null-safe in register().
        if (sensorPresence == null) {
            sensorPresence = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        }
    }

    private fun logSensorDetails(name: String, type: Int) {
        Timber.d(buildString {
            append(name)
            append(" ($type)")
            append(":")
        })
        // Logs every sensor of the given type; passing Sensor.TYPE_ALL lists every sensor on the
        // device.
        for (sensor in sensorManager.getSensorList(type)) {
            Timber.v("  $sensor")
        }
    }

    /**
     * Reports the light level to the IDeviceStateManipulator service and the supplemental
     * info utility whenever the rounded lux value changes.
     */
    private fun handleLightSensorValueUpdate(event: SensorEvent) {
        val newLightValue = event.values[0].roundToInt()

        // Compares whole lux values, so a move from 12.0 to 12.4 rounds to 12 and is ignored,
        // while 12.6 rounds to 13 and is reported.
        if (newLightValue != sensorLightValue.lux.roundToInt()) {
            Timber.v(
                "Light sensor (${event.sensor.name}) value changed from " +
                        "$sensorLightValue to $newLightValue lux"
            )

            // The stored value is the rounded lux, so the next comparison uses the reported number
            // rather than the raw reading.
            sensorLightValue = SensorLightValue(newLightValue.toFloat())
            deviceStateManipulator?.setSensorLightValue(sensorLightValue)
            supplementalInfoUtility.onSensorLightValueUpdated(sensorLightValue)
        }
    }

    /**
     * Hysteresis: a reading of 0.3 clears presence, 0.7 sets it, and 0.5 keeps whatever state was
     * held before. Nothing is sent unless the state actually flips.
     */
    private fun handleProximitySensorValueUpdate(event: SensorEvent) {
        var hasNewValue = false

        /*
         * Using the latest sensor information, determine if the presence state has changed.
         * Values between the two thresholds leave the current state unchanged.
         */

        if (event.values[0].toDouble() <= .4) {
            if (sensorPresenceValue.presence) {
                /* Change from present to not present */
                sensorPresenceValue = SensorPresenceValue(false)
                hasNewValue = true
            }
        } else if (event.values[0].toDouble() >= .6) {
            if (!sensorPresenceValue.presence) {
                /* Change from not present to present */
                sensorPresenceValue = SensorPresenceValue(true)
                hasNewValue = true
            }
        }

        // Both consumers are notified only when the state flips, so a steady stream of identical
        // readings produces no calls.
        if (hasNewValue) {
            updateDeviceStateManipulator(event.sensor.name)
            supplementalInfoUtility.onSensorPresenceValueUpdated(sensorPresenceValue)
        }
    }

    /**
     * Shared by the sensor path and the intent path; the argument only labels the source in the
     * log.
     */
    private fun updateDeviceStateManipulator(sensorName: String) {
        Timber.v("Proximity sensor ($sensorName) value changed to $sensorPresenceValue")
        deviceStateManipulator?.setSensorPresenceValue(sensorPresenceValue)
    }

}
