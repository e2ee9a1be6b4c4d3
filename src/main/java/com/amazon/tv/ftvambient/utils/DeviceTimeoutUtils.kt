/*
 * Keeps three secure system settings in step, so the device stays awake through ambient mode
 * before it sleeps. The sleep timeout is written as the idle wait plus the ambient duration plus a
 * one-minute lag. The ambient inactivity timeout holds the ambient duration alone. Inputs come
 * from PreferenceStore, and every write except deleteAmbientInactivityTimeout goes through
 * setSecureSettingInt, which refuses negative values.
 */
package com.amazon.tv.ftvambient.utils

import com.amazon.tv.ftvambient.preferences.PreferenceStore
import kotlin.math.max
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import timber.log.Timber

object DeviceTimeoutUtils {

    /**
     * Equals 60000 ms of slack, added to each computed sleep timeout.
     */
    val AMBIENT_POWER_MANAGER_WAKE_LOCKS_LAG_MS = 1.toDuration(DurationUnit.MINUTES).inWholeMilliseconds.toInt()

    private const val SETTING_AMBIENT_INACTIVITY_TIMEOUT: String = "ambient_inactivity_to"
    private const val SETTING_CONTEXTUAL_SCREEN_OFF_TIMEOUT: String = "contextual_screen_off_timeout"
    private const val SETTING_SLEEP_TIMEOUT: String = "sleep_timeout"

    fun updateAmbientDuration(preferenceStore: PreferenceStore, ingressReason: Int) {
        // ingressReason is only logged; every reason uses the same stored duration.
        Timber.d("DeviceTimeoutUtils ingressReason $ingressReason")
        val ambientDurationMillis =
            preferenceStore.sleepAfterIdleIngressMillis.get()

        setAmbientDurationInMilliseconds(preferenceStore, ambientDurationMillis)
    }

    private fun setAmbientDurationInMilliseconds(
        preferenceStore: PreferenceStore,
        ambientDurationMillis: Int
    ) {
        // Takes the larger of the stored wait time and the current contextual screen-off setting,
        // with -1 as the read fallback. For example, an ambient duration of 300000, a wait of
        // 120000 and a setting of 600000 give a sleep timeout of 300000 + 600000 + 60000 = 960000.
        val screenOffTimeout = max(
            preferenceStore.waitTimeMillis.get(),
            preferenceStore.settingsSecurePreferenceProvider
                .getInt(SETTING_CONTEXTUAL_SCREEN_OFF_TIMEOUT, -1)
        )
        setSecureSettingInt(
            preferenceStore,
            SETTING_SLEEP_TIMEOUT,
            ambientDurationMillis + screenOffTimeout + AMBIENT_POWER_MANAGER_WAKE_LOCKS_LAG_MS
        )
        setSecureSettingInt(
            preferenceStore,
            SETTING_AMBIENT_INACTIVITY_TIMEOUT,
            ambientDurationMillis
        )
    }

    fun updateIdleToAmbientTimeout(preferenceStore: PreferenceStore) {
        val currentIdleTimeOut = preferenceStore.waitTimeMillis.get()
        // The contextual screen-off setting is updated first, so it matches the wait time used in
        // the sum below.
        setSecureSettingInt(
            preferenceStore,
            SETTING_CONTEXTUAL_SCREEN_OFF_TIMEOUT,
            currentIdleTimeOut
        )

        val systemWideSleepOut = preferenceStore.settingsSecurePreferenceProvider
            .getInt(SETTING_SLEEP_TIMEOUT, -1)
        val expectedNewSleepOut =
            currentIdleTimeOut + preferenceStore.sleepAfterIdleIngressMillis.get() +
                    AMBIENT_POWER_MANAGER_WAKE_LOCKS_LAG_MS
        // The sleep timeout is only ever raised here. For example, 120000 + 300000 + 60000 =
        // 480000 replaces a stored 420000 but not a stored 900000, and an absent setting reads as
        // -1, so any non-negative sum is written.
        if (expectedNewSleepOut > systemWideSleepOut) {
            setSecureSettingInt(preferenceStore, SETTING_SLEEP_TIMEOUT, expectedNewSleepOut)
        } else {
            Timber.i("Current sleepTimeOut value is already larger $systemWideSleepOut > $expectedNewSleepOut")
        }
    }

    fun deleteAmbientInactivityTimeout(preferenceStore: PreferenceStore) {
        Timber.i("Disabling ambient inactivity timeout by setting to -1")
        // This writes directly, because setSecureSettingInt would drop the -1.
        preferenceStore.settingsSecurePreferenceProvider
            .setInt(SETTING_AMBIENT_INACTIVITY_TIMEOUT, -1)
    }

    private fun setSecureSettingInt(
        preferenceStore: PreferenceStore,
        key: String,
        value: Int
    ) {
        // A negative value is logged and skipped, which leaves the existing setting unchanged.
        if (value < 0) {
            Timber.wtf("Attempt to set negative settings key: $key value: $value")
            return
        }
        Timber.i("Setting settings key: $key value: $value")
        preferenceStore.settingsSecurePreferenceProvider.setInt(key, value)
    }
}
