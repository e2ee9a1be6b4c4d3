/*
 * Drives the ambient experience when the platform calls onStartAmbient. If ambient is turned off
 * in settings, no adult profile is validated, or the device is in store mode without the store
 * feature, it puts the device to sleep and finishes. Otherwise it enters standby or launches
 * MainActivity with ingress extras. Starting also ties preferences to the light and presence
 * sensors through listener tokens and a QuietHoursManager, and onStopAmbient releases those tokens
 * and replaces the power-off timer. An activity-switch observer registered in onCreate tracks the
 * foreground component, so restart and power-button handling skip relaunching a UI that is already
 * showing.
 */
package com.amazon.tv.ftvambient

import amazon.app.AmazonActivityManager

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.amazon.ambient.service.AmbientService
import com.amazon.android.amazonprofile.AmazonProfileManager
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientUPLRecorder
import com.amazon.tv.ftvambient.metrics.AmbientExperienceMetricEvent
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.preferences.MotionDetectionSensitivities
import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_UNLIMITED
import com.amazon.tv.ftvambient.quiethours.QuietHoursManager
import com.amazon.tv.ftvambient.utils.AmazonSensorManagerHelper
import com.amazon.tv.ftvambient.utils.DeviceStateUtils
import com.amazon.tv.ftvambient.utils.DeviceTimeoutUtils
import com.amazon.tv.ftvambient.utils.SensorUtils
import com.android.server.power.AmazonPowerManager

import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import timber.log.Timber

class AmbientExperienceService : AmbientService() {
    companion object {
        /**
         * Checked in ambientExperienceDisabled before casting the power manager service; without
         * it the device is not put to sleep, but the service still finishes.
         */
        private const val PHOENIX_SDK_FEATURE_AMAZON_POWER_MANAGER = "com.fireos.sdk.amazon_power_manager"
        //  Feature flag for store mode ambient experience
        private const val SYSTEM_FEATURE_STORE_AMBIENT_EXPERIENCE =
            "com.amazon.store_ambient_experience.enabled"
        // Delay before finishing the service from standby, with and without a presence sensor
        private val POWER_OFF_DELAY_WITH_SENSOR_MS = 6.minutes.inWholeMilliseconds
        /**
         * 6 minutes is 360000 ms when a presence sensor exists, against 100 ms without one;
         * powerOffDelay picks between them.
         */
        private const val POWER_OFF_DELAY_WITHOUT_SENSOR_MS = 100L

        private const val AMBIENT_PACKAGE_NAME = "com.amazon.tv.ftvambient"
        /**
         * Resolves to "com.amazon.tv.ftvambient.MainActivity" and is compared by exact match
         * against the observed foreground class, so it must stay equal to MainActivity's full
         * class name.
         */
        private const val AMBIENT_MAIN_ACTIVITY = "$AMBIENT_PACKAGE_NAME.MainActivity"

        // Alexa Anytime related settings
        private const val ALEXA_ANYTIME_ENABLED_VALUE = 1
        /**
         * Column read from the settings row; the row counts as enabled only when its value equals
         * ALEXA_ANYTIME_ENABLED_VALUE.
         */
        private const val ALEXA_ANYTIME_ENABLED = "enabled"
        private val ALEXA_ANYTIME_URI: Uri = Uri.parse("content://com.amazon.vizzini/settings/alexa/alexa_anytime")

        /**
         * Used only for logging; flags are matched as whole values, so a combined value such as 3
         * prints "UNKNOWN (3)" even though callers test the bits one at a time with and.
         */
        private fun reasonAndFlagsToString(reason: Int, flags: Int): String {
            val reasonStr = when (reason) {
                1 -> "REASON_APP_REQUEST"
                3 -> "REASON_LIGHTS_OFF"
                0 -> "REASON_OTHER"
                5 -> "REASON_POWER_KEY"
                2 -> "REASON_PRESENCE"
                4 -> "REASON_TIMEOUT"
                else -> "UNKNOWN ($reason)"
            }

            val flagStr = when (flags) {
                1 -> "FLAG_RESTARTING_TO_STANDBY"
                2 -> "FLAG_RESTARTING_TO_AMBIENT"
                else -> "UNKNOWN ($flags)"
            }

            return "reason: $reasonStr, flags: $flagStr"
        }

        /**
         * Ingress extras go on the MainActivity launch intent (reason code and wall-clock
         * milliseconds); the egress reason goes on the stopping broadcast.
         */
        const val EXTRA_INGRESS_REASON = "extra_ingress_reason"
        const val EXTRA_INGRESS_TIME = "extra_ingress_time"
        const val EXTRA_EGRESS_REASON = "extra_egress_reason"

        /**
         * Each broadcast is sent with setPackage(packageName), so only components in this app's
         * package receive it.
         */
        const val ACTION_AMBIENT_STARTING = "com.amazon.tv.ambient.STARTING"
        const val ACTION_AMBIENT_STANDBY = "com.amazon.tv.ambient.STANDBY"
        const val ACTION_AMBIENT_STOPPING = "com.amazon.tv.ambient.STOPPING"
    }

    /**
     * Stays null if the system service is not an AmazonActivityManager; then the observer is never
     * registered, both foreground fields stay null and isAmbientInForeground always returns false.
     */
    private var activityManager: AmazonActivityManager? = null
    private var minervaMetricsWriter: MinervaMetricWriter? = null
    private var quietHoursManager: QuietHoursManager? = null

    private val dispatcher = Dispatchers.Default
    /**
     * Shared by the power-off timer, presence sensitivity updates and QuietHoursManager.
     */
    private val coroutineScope = CoroutineScope(Job() + dispatcher)

    private val sensorUtils: SensorUtils by inject()

    // Lazy timer that finishes the service after powerOffDelay(); started from standby when shouldEnterSTR() holds
    private var powerOffTimer = createPowerOffTimer()

    /**
     * The LAZY start means the delay does not begin until start() is called, and powerOffDelay()
     * is evaluated at that point; a cancelled Job cannot be started again, which is why
     * onStopAmbient builds a new one.
     */
    private fun createPowerOffTimer() = coroutineScope.launch(start = CoroutineStart.LAZY) {
        delay(powerOffDelay())
        Timber.i("Finishing after the timeout")
        this@AmbientExperienceService.finish()
    }

    private var motionDetectionPrefToken: PreferenceListenerToken? = null
    private var turnOffInDarkRoomPrefToken: PreferenceListenerToken? = null
    private var sleepTimeoutPrefToken: PreferenceListenerToken? = null

    private val preferenceStore: PreferenceStore by inject()

    /**
     * Updated on every activity resume; a null component clears both fields, so neither ambient
     * check then matches.
     */
    private val activitySwitchObserver = object : AmazonActivityManager.IActivitySwitchObserver {
        var foregroundPackage: String? = null
        var foregroundClass: String? = null

        override fun onActivityResume(cn: ComponentName?) {
            Timber.d("Activity switch: previous foreground: $foregroundPackage, $foregroundClass")
            foregroundClass = cn?.className
            foregroundPackage = cn?.packageName
            Timber.d("Activity switch: next foreground: $foregroundPackage, $foregroundClass")
        }
    }

    private fun isAmbientInForeground(): Boolean =
        activitySwitchObserver.foregroundClass == AMBIENT_MAIN_ACTIVITY

    // Try to create an instance of SystemEventListener and handle any exceptions
    // so as to not crash the service. This is needed on versions of FireOS that
    // haven't imported the required platform library.
    private val systemEventListener: SystemEventListener? =
        try {
            // Returns true only when the power button (id 1) arrives while MainActivity is not in
            // front and the foreground package is another app or the class name contains this
            // package; it then relaunches with reason 1 and CLEAR_TOP. With MainActivity already
            // in front, the event passes through unhandled.
            object : SystemEventListener {
                override fun onSystemEvent(event: SystemEvent?): Boolean {
                    event ?: return false
                    // event id 1 is the power button
                    if (event.id == 1 && !isAmbientInForeground()) {
                        if (activitySwitchObserver.foregroundPackage != AMBIENT_PACKAGE_NAME) {
                            Timber.i("Bring Ambient to foreground by power button")
                        } else if (activitySwitchObserver.foregroundClass?.contains(AMBIENT_PACKAGE_NAME) == true) {
                            Timber.i("Bring Ambient to foreground by power button")
                        } else {
                            Timber.d("System event not handled: ${event.id}")
                            return false
                        }
                        launchAmbientExperienceUI(1, AmbientStartType.RESTART)
                        return true
                    }
                    Timber.d("System event not handled: ${event.id}")
                    return false
                }
            }
        } catch (error: NoClassDefFoundError) {
            Timber.w(error, "SystemEventListener is missing from runtime library. This version of FireOS is outdated.")
            null
        } catch (exception: Exception) {
            Timber.e(exception, "Failed to create SystemEventListener!")
            null
        }

    /**
     * The legacy path maps to reason 0 and flags 0; with flags 0, bit 2 is clear, so a non-standby
     * start launches the UI.
     */
    override fun onStartAmbient() {
        Timber.w("Starting the Ambient Experience using legacy APIs, Fire OS update is recommended.")
        onStartAmbient(0, 0)
    }

    override fun onStartAmbient(reason: Int, flags: Int) {
        Timber.i("Start Ambient Experience (${reasonAndFlagsToString(reason, flags)})")

        // Taken before the checks so the UI receives the moment the platform called in, not the
        // moment the activity was launched.
        val ingressTime = System.currentTimeMillis()
        val aprofManager = AmazonProfileManager.getAmazonProfileManager(applicationContext)
        // Checks run in order of settings, profile, then store mode; the first failing one sleeps
        // the device and finishes, and sensors are not initialised.
        if (!preferenceStore.ambientExperience.get()) {
            Timber.i("Going to sleep because Ambient is disabled through settings")
            ambientExperienceDisabled()
        } else if (!aprofManager.adultValidatedState) {
            Timber.i("Going to sleep because no adult profile is unlocked")
            ambientExperienceDisabled()
        } else if (DeviceStateUtils.isStoreMode(applicationContext) && !packageManager.hasSystemFeature(SYSTEM_FEATURE_STORE_AMBIENT_EXPERIENCE)) {
            Timber.i("Going to sleep because device is in store mode and doesn't have store mode ambient experience enabled")
            ambientExperienceDisabled()
        } else {
            // Sensor listeners and the system event listener are set up only on the enabled path;
            // onStopAmbient undoes both.
            initSensors()
            systemEventListener?.let { registerSystemEventListener(it) }

            if (isStandbyAllowed()) {
                Timber.i("Entering Standby")

                // Started before enterStandby; the service finishes after powerOffDelay unless
                // onStopAmbient cancels the timer first.
                if (shouldEnterSTR()) {
                    Timber.i("Start a timer to enter Power Off state")
                    powerOffTimer.start()
                }

                enterStandby()

                Intent(ACTION_AMBIENT_STANDBY).also { intent ->
                    intent.setPackage(packageName)
                    sendBroadcast(intent)
                }
            } else {
                // flag 2: restarting to ambient
                if (flags and 2 == 0) {
                    // Skipped when bit 2 is set, because onStopAmbient launches MainActivity for
                    // that flag. For example, flags 2 gives 2 and 2 = 2, so no launch; flags 1
                    // gives 0, so the UI starts.
                    launchAmbientExperienceUI(reason, AmbientStartType.START, ingressTime)
                }
            }
        }
        Timber.d("onStartAmbient exit")
    }

    override fun onRestartAmbient(reason: Int, flags: Int) {
        if (!isAmbientInForeground()) {
            Timber.i("Restarting Ambient Experience (${reasonAndFlagsToString(reason, flags)})")
            // RESTART adds CLEAR_TOP to the intent, and the ingress time defaults to now.
            launchAmbientExperienceUI(reason, AmbientStartType.RESTART)
        } else {
            Timber.d("Not restarting Ambient Experience since it is already in the foreground")
        }
        Timber.d("onRestartAmbient exit")
    }

    override fun onStopAmbient() {
        Timber.w("Stopping the Ambient Experience using legacy APIs, Fire OS update is recommended.")
        onStopAmbient(0, 0)
    }

    override fun onStopAmbient(reason: Int, flags: Int) {
        Timber.i("Stop Ambient Experience (${reasonAndFlagsToString(reason, flags)})")
        // only turn off presence sensor
        setPresenceSensorState(MotionDetectionSensitivities.OFF.ordinal, coroutineScope)
        systemEventListener?.let { unregisterSystemEventListener(it) }
        // flag 2: restarting to ambient, flag 1: restarting to standby
        when {
            // Bit 2 is tested before bit 1, so flags 3 takes the launch branch. Bit 1 alone sends
            // no broadcast and leaves the UI up; with neither bit, STOPPING is broadcast with the
            // reason.
            flags and 2 != 0 -> {
                Timber.d("onStopAmbient: transitioning from standby to Ambient, launching the MainActivity")
                launchAmbientExperienceUI(reason, AmbientStartType.START)
            }
            flags and 1 != 0 -> {
                Timber.d("onStopAmbient: transitioning into standby, prevent UI from being explicitly destroyed")
            }
            else -> {
                Intent(ACTION_AMBIENT_STOPPING).also { intent ->
                    intent.setPackage(packageName)
                    intent.putExtra(EXTRA_EGRESS_REASON, reason)
                    sendBroadcast(intent)
                }
            }
        }

        // Tokens are released and nulled so the next initSensors registers fresh listeners instead
        // of stacking duplicates.
        turnOffInDarkRoomPrefToken?.unregister()
        turnOffInDarkRoomPrefToken = null
        motionDetectionPrefToken?.unregister()
        motionDetectionPrefToken = null
        sleepTimeoutPrefToken?.unregister()
        sleepTimeoutPrefToken = null
        // The timer is cancelled and then replaced, since a cancelled lazy Job cannot run again;
        // the next standby entry starts the fresh one.
        powerOffTimer.cancel()
        powerOffTimer = createPowerOffTimer()
        Timber.d("onStopAmbient exit")
    }

    @SuppressLint("ServiceCast")
    override fun onCreate() {
        Timber.d("onCreate")
        AmazonSensorManagerHelper.initialize(applicationContext)
        minervaMetricsWriter = MinervaMetricWriter.getInstance(applicationContext)
        // A safe cast, so an unexpected service type leaves activityManager null rather than
        // throwing.
        activityManager =
            applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? AmazonActivityManager
        activityManager?.registerActivitySwitchObserver(activitySwitchObserver)
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand - startId: $startId intent: $intent")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        activityManager?.unregisterActivitySwitchObserver(activitySwitchObserver)
        activityManager = null
        // QuietHoursManager is released here and not in onStopAmbient; initSensors also cleans up
        // any previous instance before replacing it.
        powerOffTimer.cancel()
        quietHoursManager?.cleanup()
        quietHoursManager = null
        super.onDestroy()
    }

    /**
     * Order of steps: load recording, metric event, STARTING broadcast, ambient duration update,
     * then the activity launch. time defaults to now, but onStartAmbient passes its earlier
     * ingressTime.
     */
    private fun launchAmbientExperienceUI(
        reason: Int,
        ambientStartType: AmbientStartType,
        time: Long = System.currentTimeMillis()
    ) {
        AmbientUPLRecorder.startRecording(reason, true, time)
        when(ambientStartType) {
            AmbientStartType.START -> Timber.i("Starting Ambient")
            AmbientStartType.RESTART -> Timber.i("Restarting Ambient")
        }
        minervaMetricsWriter?.recordEvent(AmbientExperienceMetricEvent.getInstance(reason.toLong()))

        Intent(ACTION_AMBIENT_STARTING).also { intent ->
            intent.setPackage(packageName)
            sendBroadcast(intent)
        }

        DeviceTimeoutUtils.updateAmbientDuration(preferenceStore, reason)

        val startIntent = Intent(applicationContext, MainActivity::class.java).apply {
            // NEW_TASK is needed because the activity is started from a service context, which has
            // no task of its own.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(EXTRA_INGRESS_REASON, reason)
            putExtra(EXTRA_INGRESS_TIME, time)
            if (ambientStartType == AmbientStartType.RESTART) {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
        Timber.d("starting activity with Intent: $startIntent")
        startActivity(startIntent)
    }

    // Query the Vizzini settings provider for the state of the alexa anytime feature
    private fun getAlexaAnytimeSetting(contentResolver: ContentResolver): Boolean {
        // A null cursor skips the block and yields false.
        val query = contentResolver.query(ALEXA_ANYTIME_URI, arrayOf(ALEXA_ANYTIME_ENABLED), null, null, null)

        query?.use {
            // An empty cursor, a null value, or any value other than ALEXA_ANYTIME_ENABLED_VALUE
            // gives false; only the first row is read.
            if (it.count > 0) {
                val anytimeIdx = it.getColumnIndex(ALEXA_ANYTIME_ENABLED)
                // count is > 0 so we then move to the next row
                // in which case is the first row in the table
                it.moveToNext()

                if (!it.isNull(anytimeIdx) && it.getInt(anytimeIdx) == ALEXA_ANYTIME_ENABLED_VALUE) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Catches NoSuchMethodError so that toggling the preference on runtimes without setSensorState
     * only logs instead of crashing.
     */
    private fun setLightSensorState(state: Boolean) {
        try {
            Timber.i("Turn Off in Dark Room: $state")
            // sensor 5: light sensor
            setSensorState(5, state)
        } catch (error: NoSuchMethodError) {
            Timber.e(error, "setSensorState() is missing from runtime library")
        } catch (exception: Exception) {
            Timber.e(exception, "Failed to call setSensorState()!")
        }
    }

    fun setPresenceSensorState(state: Int, coroutineScope: CoroutineScope) {
        // state is a MotionDetectionSensitivities ordinal: ordinal 0 turns the sensor off and any
        // higher ordinal turns it on, while the full ordinal is passed on as the sensitivity.
        val presenceState = state > 0
        Timber.i("Set Presence sensor state: $presenceState")
        // sensor 8: presence sensor
        setSensorState(8, presenceState)
        sensorUtils.setPresenceSensitivity(state, coroutineScope)
    }

    /**
     * With a radar sensor, the device powers off only when motion detection is OFF. Without one,
     * it powers off whenever the anytime setting is not enabled, including when the query fails or
     * returns no rows.
     */
    private fun shouldEnterSTR(): Boolean {
        val hasRadarSensor = sensorUtils.hasWiFiRadarSensor()

        if (hasRadarSensor) {
            // decide power off state solely based off of sensors
            return preferenceStore.motionDetection.get() == MotionDetectionSensitivities.OFF
        } else {
            // decide power off state solely based off of "Alexa Anytime" voice assistant setting
            return !getAlexaAnytimeSetting(applicationContext.contentResolver)
        }
    }

    /**
     * For example, with a presence sensor and sleepAfterIdleIngressMillis equal to
     * WAIT_TIME_MILLIS_UNLIMITED, the result is false even if turnOffInDarkRoom is true; without a
     * presence sensor, only turnOffInDarkRoom decides.
     */
    private fun shouldLightSensorBeActive(): Boolean {
        // if the device has a presence sensor, pretend like the light sensor isn't present if
        // the sleep behavior is off.
        if (
            sensorUtils.hasPresenceSensor(this) &&
            (preferenceStore.sleepAfterIdleIngressMillis.get() == WAIT_TIME_MILLIS_UNLIMITED)
        ) {
            return false
        }
        return preferenceStore.turnOffInDarkRoom.get()
    }

    /**
     * The sleep-timeout listener exists only when both light and presence sensors are present; it
     * re-evaluates the light sensor and refreshes the ambient duration with reason 0. The light
     * state is also applied once directly after registering.
     */
    private fun initSensors() {
        if (sensorUtils.hasLightSensor(this)) {
            turnOffInDarkRoomPrefToken = preferenceStore.turnOffInDarkRoom.registerListener {
                setLightSensorState(shouldLightSensorBeActive())
            }

            setLightSensorState(shouldLightSensorBeActive())
            if (sensorUtils.hasPresenceSensor(this)) {
                sleepTimeoutPrefToken = preferenceStore.sleepAfterIdleIngressMillis.registerListener {
                    setLightSensorState(shouldLightSensorBeActive())
                    DeviceTimeoutUtils.updateAmbientDuration(preferenceStore, 0)
                }
            }
        }

        if (sensorUtils.hasPresenceSensor(this)) {
            motionDetectionPrefToken = preferenceStore.motionDetection.registerListener {
                setPresenceSensorState(it.ordinal, coroutineScope)
            }
            // Created only on devices with a presence sensor, and released when replaced or in onDestroy.
            quietHoursManager?.cleanup()
            // Receives setPresenceSensorState as its callback and shares this service's coroutine
            // scope.
            quietHoursManager = QuietHoursManager(
                preferenceStore, this::setPresenceSensorState, coroutineScope
            )
        }
    }

    @SuppressLint("WrongConstant")
    private fun ambientExperienceDisabled() {
        // finish() runs whether or not the power manager feature exists.
        if (packageManager.hasSystemFeature(PHOENIX_SDK_FEATURE_AMAZON_POWER_MANAGER)) {
            val service = getSystemService("amazonpowermanagerservice") as AmazonPowerManager
            service.putDeviceToSleep(true)
        } else {
            Timber.e("Failed to find Phoenix SDK module for Amazon Power Manager")
        }
        finish()
    }

    /**
     * Read when the lazy timer starts running, so the sensor check reflects the device at standby
     * time.
     */
    private fun powerOffDelay(): Long =
        if (sensorUtils.hasPresenceSensor(this)) {
            POWER_OFF_DELAY_WITH_SENSOR_MS
        } else {
            POWER_OFF_DELAY_WITHOUT_SENSOR_MS
        }

    /**
     * RESTART differs from START only in its log text and in adding FLAG_ACTIVITY_CLEAR_TOP to the
     * launch intent.
     */
    private enum class AmbientStartType {
        START,
        RESTART
    }
}
