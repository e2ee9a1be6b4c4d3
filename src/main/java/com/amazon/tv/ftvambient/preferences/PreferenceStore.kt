/*
 * Builds the ambient-mode settings as typed preference objects, each bound to one of three
 * providers (shared preferences, secure settings, system settings) and given a default read from
 * DefaultValuesConfig or fixed in code. Apart from showBackground, each preference is built
 * through a helper that passes it to withTelemetry, which registers a change listener. That
 * listener emits a setting-changed signal and, for keys in the settings schema's display-name
 * table, launches a business-intelligence metric on metricsScope. Enum settings are read through
 * anonymous subclasses that parse the stored string or int and fall back to the default on bad
 * data. Clock and weather also rewrite old boolean strings.
 */
package com.amazon.tv.ftvambient.preferences

import com.amazon.tv.ftvambient.mat.MatColor
import com.amazon.tv.ftvambient.mat.MatTexture
import com.amazon.tv.ftvambient.mat.MatThickness
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.SettingsMetric
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheSettingsSchema
import com.amazon.tv.ftvambient.metrics.ceviche.ItemSubgroup
import com.amazon.tv.ftvambient.metrics.session.AmbientSessionTracker
import com.amazon.tv.ftvambient.preferences.providers.PreferenceProvider
import com.amazon.tv.ftvambient.preferences.types.BooleanPreference
import com.amazon.tv.ftvambient.preferences.types.EnumPreference
import com.amazon.tv.ftvambient.preferences.types.EnumPreferenceAsInt
import com.amazon.tv.ftvambient.preferences.types.IntegerPreference
import com.amazon.tv.ftvambient.preferences.types.Preference
import com.amazon.tv.ftvambient.preferences.types.StringPreference
import com.amazon.tv.ftvambient.preferences.types.SystemPropertyBooleanPreference
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.telemetry.AmbientTelemetrySignals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.UUID

internal const val ADAPTIVE_BRIGHTNESS_KEY = "adaptiveBrightnessPreference"
internal const val CLOCK_KEY = "clockPreference"
internal const val MOTION_DETECTION_KEY = "ambient_motion_detection"
internal const val BACKGROUND_ROTATION_SPEED_KEY = "backgroundRotationSpeedPreference"
internal const val SHOW_BACKGROUND_KEY = "persist.ftvambient.background.show"
internal const val WEATHER_KEY = "weatherPreference"
internal const val MAT_TEXTURE_KEY = "matTexture"
internal const val MAT_COLOR_KEY = "matColor"
internal const val MAT_THICKNESS_KEY = "matThickness"
internal const val SHUFFLE_KEY = "shufflePreference"
internal const val WAIT_TIME_KEY = "screen_off_timeout"
internal const val QUIET_HOURS_KEY = "ambient_quiet_hours"
internal const val POWER_BUTTON_KEY = "ambient_power_button_mode"
internal const val FIRST_TIME_MENU_KEY = "firstMenu"
internal const val FIRST_TIME_POWER_KEY = "firstPower"
internal const val FIRST_TIME_AI_ART_KEY = "firstTimeAIArtAck"
internal const val AMBIENT_EXPERIENCE_KEY = "ambient_experience_enabled"
internal const val NEW_FEATURE_TOOLTIP_SESSION_KEY = "newFeatureTooltipSession"
internal const val TURN_OFF_IN_DARK_ROOM_KEY = "ambient_turn_off_in_darkroom"
internal const val SLEEP_AFTER_IDLE_INGRESS_KEY = "sleep_after_idle_ingress"

/**
 * The property initializers below read these constructor values while the store is being built, so
 * each provider, the config and the telemetry clients must be ready when the store is created.
 */
class PreferenceStore(
    val sharedPreferenceProvider: PreferenceProvider,
    val settingsSecurePreferenceProvider: PreferenceProvider,
    val settingsSystemPreferenceProvider: PreferenceProvider,
    val defaultValuesConfig: DefaultValuesConfig,
    val ambientSignalClient: AmbientSignalClient,
    private val ambientMetricsClient: AmbientMetricsClient,
    private val ambientSessionTracker: AmbientSessionTracker,
    private val metricsScope: CoroutineScope,
) {
    /**
     * The default lambda runs against defaultValuesConfig once, here at construction, so a later
     * change to the config does not alter this preference's default. The result is returned with
     * the telemetry listener already registered.
     */
    private fun booleanPreference(
        key: String,
        preferenceProvider: PreferenceProvider,
        getDefault: DefaultValuesConfig.() -> Boolean
    ): BooleanPreference =
        BooleanPreference(preferenceProvider, key, defaultValuesConfig.getDefault()).withTelemetry()

    private fun stringPreference(
        key: String,
        preferenceProvider: PreferenceProvider,
        getDefault: DefaultValuesConfig.() -> String
    ): StringPreference =
        StringPreference(preferenceProvider, key, defaultValuesConfig.getDefault()).withTelemetry()

    private fun integerPreference(
        key: String,
        preferenceProvider: PreferenceProvider,
        getDefault: DefaultValuesConfig.() -> Int
    ): IntegerPreference =
        IntegerPreference(preferenceProvider, key, defaultValuesConfig.getDefault()).withTelemetry()

    var firstTimePowerPresented = booleanPreference("firstPower", sharedPreferenceProvider) {
        firstTimePower
    }

    var firstTimeAIArtPresented = booleanPreference("firstTimeAIArtAck", sharedPreferenceProvider) {
        aIArtPresented
    }

    /**
     * Builds an enum preference stored as the constant's name string; get() parses the stored
     * string with enumValueOf, so renaming a constant makes previously stored values unreadable
     * and they come back as the default.
     */
    private inline fun <reified T : Enum<T>> enumPreference(
        key: String,
        preferenceProvider: PreferenceProvider,
        getDefault: DefaultValuesConfig.() -> T
    ): EnumPreference<T> {
        val default = defaultValuesConfig.getDefault()

        return object : EnumPreference<T>(preferenceProvider, key, default) {
            override fun get(): T {
                return convertToEnum(getPreferenceString())
            }

            // Returns the default value if the conversion fails
            private fun convertToEnum(value: String): T {

                // enumValueOf throws IllegalArgumentException for any string that is not an exact
                // constant name, including an empty or differently cased one; runCatching turns
                // that into a failure result instead of crashing the read.
                val convertedEnum = runCatching {
                    enumValueOf<T>(value)
                }

                if (convertedEnum.isFailure) {
                    Timber.w("Failed to convert \"$value\" to enum for preference $key")
                }

                // On failure the default is returned but nothing is written back, so the bad
                // stored string stays and is logged again on every read.
                return convertedEnum.getOrDefault(default)
            }
        }.withTelemetry()
    }

    /**
     * Like enumPreference, but reads may write: a legacy value accepted by legacyMapper, or an
     * unparseable one, is replaced in storage so the next read parses a proper constant name.
     */
    private inline fun <reified T : Enum<T>> enumPreferenceWithUpdate(
        key: String,
        preferenceProvider: PreferenceProvider,
        noinline legacyMapper: ((String) -> T?)? = null,
        getDefault: DefaultValuesConfig.() -> T
    ): EnumPreference<T> {
        val default = defaultValuesConfig.getDefault()

        return object : EnumPreference<T>(preferenceProvider, key, default) {
            override fun get(): T {
                return convertToEnum(getPreferenceString())
            }

            // Returns the default value if the conversion fails
            private fun convertToEnum(value: String): T {
                // First check if it's a legacy value that needs mapping
                legacyMapper?.invoke(value)?.let { mappedValue ->
                    Timber.d("Mapped legacy value \"$value\" to $mappedValue for preference $key")
                    set(mappedValue) // Update to new format
                    // Example: a stored "true" for clock maps to SHOW_THEN_HIDE, set writes that
                    // constant, and the next get() parses "SHOW_THEN_HIDE" directly. The mapper
                    // runs before enumValueOf, so a mapper that also matched real constant names
                    // would cause a write on every read.
                    return mappedValue
                }

                val convertedEnum = runCatching {
                    enumValueOf<T>(value)
                }

                // An unparseable value is overwritten with the default, so the warning appears
                // once rather than on each read.
                if (convertedEnum.isFailure) {
                    Timber.w(
                        "%s%s",
                        "Failed to convert \"$value\" to enum for preference $key.",
                        "Returning and storing default value $default"
                    )
                    set(default) // If we fail to convert to enum, store default value
                }

                return convertedEnum.getOrDefault(default).also {
                    Timber.d("Returning enum value $it for preference $key")
                }
            }
        }.withTelemetry()
    }

    /**
     * Converts a legacy boolean string value to the ContentVisibility enum.
     * - "true" → SHOW_THEN_HIDE
     * - "false" → HIDE
     * - anything else → null
     */
    private fun legacyBooleanToVisibility(value: String): ContentVisibility? {
        return when (value) {
            "true" -> ContentVisibility.SHOW_THEN_HIDE
            "false" -> ContentVisibility.HIDE
            else -> null // Not a legacy value, use default enum conversion
        }
    }

    /**
     * Clock and weather accept stored "true"/"false" through legacyBooleanToVisibility and rewrite
     * them as ContentVisibility names on first read; other strings go through normal enum parsing.
     */
    val clock: EnumPreference<ContentVisibility> =
        enumPreferenceWithUpdate("clockPreference", sharedPreferenceProvider, ::legacyBooleanToVisibility) {
            this.clockVisibility
        }

    val weather: EnumPreference<ContentVisibility> =
        enumPreferenceWithUpdate("weatherPreference", sharedPreferenceProvider, ::legacyBooleanToVisibility) {
            this.weatherVisibility
        }

    val backgroundShuffle = booleanPreference("shufflePreference", sharedPreferenceProvider) {
        shuffleEnabled
    }

    val turnOffInDarkRoom =
        booleanPreference("ambient_turn_off_in_darkroom", settingsSecurePreferenceProvider) {
            turnOffInDarkRoomEnabled
        }

    val adaptiveBrightness =
        booleanPreference("adaptiveBrightnessPreference", sharedPreferenceProvider) {
            adaptiveBrightnessEnabled
        }

    /**
     * Built directly rather than through booleanPreference, so no telemetry listener is attached
     * and its default is the literal true instead of a DefaultValuesConfig value.
     */
    val showBackground =
        SystemPropertyBooleanPreference(
            sharedPreferenceProvider,
            "persist.ftvambient.background.show",
            true
        )

    val backgroundRotationSpeed =
        enumPreference(
            "backgroundRotationSpeedPreference",
            sharedPreferenceProvider
        ) { backgroundRotationSpeeds }

    /**
     * Stored as an int index into the enum's declaration order (see enumPreferenceAsInt), so
     * reordering or inserting constants in that enum changes what existing stored values mean.
     */
    val powerButton =
        enumPreferenceAsInt("ambient_power_button_mode", settingsSecurePreferenceProvider) {
            powerButtonBehaviors
        }

    val motionDetection =
        enumPreferenceAsInt("ambient_motion_detection", settingsSecurePreferenceProvider) {
            motionDetectionSensitivities
        }

    /**
     * The stored value is in milliseconds, the same unit as the WAIT_TIME_MILLIS_* constants.
     */
    val waitTimeMillis = integerPreference("screen_off_timeout", settingsSystemPreferenceProvider) {
        waitTimesMillis
    }

    val sleepAfterIdleIngressMillis =
        integerPreference("sleep_after_idle_ingress", sharedPreferenceProvider) {
            sleepAfterIdleIngressMillis
        }

    val quietHours =
        stringPreference("ambient_quiet_hours", settingsSecurePreferenceProvider) {
            quietHourIntervals
        }

    val ambientExperience =
        booleanPreference("ambient_experience_enabled", settingsSecurePreferenceProvider) {
            ambientExperienceEnabled
        }

    val newFeatureTooltipSession =
        integerPreference("newFeatureTooltipSession", sharedPreferenceProvider) {
            newFeatureTooltipSession
        }

    /**
     * These three enum defaults are fixed in code rather than taken from DefaultValuesConfig; the
     * lambda still runs on the config receiver but ignores it.
     */
    val widgetSize: EnumPreference<WidgetSizes> =
        enumPreference("widgetSizePreference", sharedPreferenceProvider) { WidgetSizes.SMALL }

    val widgetsAtStart: EnumPreference<WidgetsAtStartVisibilities> =
        enumPreference("widgetsAtStartPreference", sharedPreferenceProvider) { WidgetsAtStartVisibilities.SHOW_THEN_HIDE }

    val border: EnumPreference<BorderStyles> =
        enumPreference("borderPreference", sharedPreferenceProvider) { BorderStyles.NONE }

    val matThicknessPreference: EnumPreference<MatThickness> =
        enumPreference("matThickness", sharedPreferenceProvider) {
            matThickness
        }

    val matColor: EnumPreference<MatColor> =
        enumPreference("matColor", sharedPreferenceProvider) {
            matColor
        }

    val matTexturePreference: EnumPreference<MatTexture> =
        enumPreference("matTexture", sharedPreferenceProvider) {
            matTexture
        }

    /** Days after which a cached APL package is fetched again (the layout core's disk cache default). */
    val widgetCacheBustDays = integerPreference("widgetCacheBustDays", sharedPreferenceProvider) { 7 }

    /**
     * Attaches a listener to the preference to send signals upon setting change
     */
    private fun <S, T : Preference<S>> T.withTelemetry() = apply {
        // The listener ignores the value it is given and reads the preference's own metric string
        // instead; inside the lambda this is the preference, and in the apply block below this is
        // that string.
        registerListener {
            this.getMetricString().apply {
                val preference = this@withTelemetry
                val settingChangeSignal = AmbientTelemetrySignals.AmbientSettingChangedSignal(
                    actor = PreferenceStore::class.simpleName!!,
                    changedSetting = preference.key,
                    newSettingValue = this
                )
                // The signal is emitted for every change to any preference registered here; the
                // metric below is only recorded for keys that have an entry in the settings
                // schema's display-name table.
                ambientSignalClient.emit(settingChangeSignal)

                // Check if setting has display name and log metric
                CevicheSettingsSchema.SETTING_DISPLAY_NAMES[preference.key]?.let { (displayName, isAdvanced) ->
                    val subgroup = if (isAdvanced) {
                        ItemSubgroup.ADVANCED_SETTINGS
                    } else {
                        ItemSubgroup.PREFERENCES_SETTING
                    }

                    // isAdvanced picks both the subgroup and the metric: advanced keys log
                    // ADVANCED_SETTING_CLICK under ADVANCED_SETTINGS, others
                    // PREFERENCES_SETTING_CLICK under PREFERENCES_SETTING.
                    val metric = if (isAdvanced) {
                        SettingsMetric.ADVANCED_SETTING_CLICK
                    } else {
                        SettingsMetric.PREFERENCES_SETTING_CLICK
                    }

                    val currentTooltipSession = ambientSessionTracker.sessionId
                    // Get display name override if it exists, otherwise use default from SETTING_DISPLAY_NAMES
                    val display = CevicheSettingsSchema.DISPLAY_NAME_OVERRIDES[preference.key] ?: displayName
                    // Numeric values such as wait times are looked up for a readable label; a
                    // non-numeric string like an enum name, or a number with no label, is used as
                    // is.
                    val timeDisplay = CevicheSettingsSchema.MILLIS_DISPLAY[this.toIntOrNull()] ?: this

                    // instanceId is a fresh random UUID for each change, and itemName joins the
                    // display name and value label with a hyphen, e.g. display "Clock" and value
                    // "HIDE" give "Clock-HIDE".
                    val params = mapOf(
                        "itemSubgroupName" to subgroup.value,
                        "itemId" to display,
                        "instanceId" to UUID.randomUUID().toString(),
                        "ambient_session_id" to currentTooltipSession,
                        "itemGroupComponentType" to "FTVAmbient",
                        "itemSubgroupComponentType" to subgroup.value,
                        "itemSubgroupPosition" to 0,
                        "itemName" to "$display-$timeDisplay",
                        "itemComponentType" to subgroup.value,
                        "itemPosition" to 0,
                        "itemType" to "ACTION",
                        "navigationMethod" to "REMOTE",
                    )

                    val ambientMetricEvent = AmbientMetricEvent(metric,params)
                    // Recording runs in a coroutine on metricsScope, so the listener returns
                    // without waiting for the metrics client; if that scope is already cancelled
                    // the event is not recorded.
                    metricsScope.launch {
                        ambientMetricsClient.recordEvent(
                            ambientMetricEvent,
                            MetricType.BUSINESS_INTELLIGENCE
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds an enum preference stored as an int and read as the constant at that index of
     * enumValues, i.e. its ordinal position.
     */
    private inline fun <reified T : Enum<T>> enumPreferenceAsInt(
        key: String,
        preferenceProvider: PreferenceProvider,
        getDefault: DefaultValuesConfig.() -> T
    ): EnumPreferenceAsInt<T> {
        val default = defaultValuesConfig.getDefault()

        return object : EnumPreferenceAsInt<T>(preferenceProvider, key, default) {
            override fun get(): T {
                return convertToEnum(getPreferenceInt())
            }

            // Returns the default value if the conversion fails
            private fun convertToEnum(value: Int): T {

                val convertedEnum = runCatching {
                    // Indexing throws ArrayIndexOutOfBoundsException for a negative value or one
                    // at or past the constant count; e.g. with three constants, stored 3 or -1
                    // yields the default and a warning, and, unlike enumPreferenceWithUpdate,
                    // nothing is written back.
                    enumValues<T>()[value]
                }

                if (convertedEnum.isFailure) {
                    Timber.w("Failed to convert \"$value\" to enum for preference $key")
                }

                return convertedEnum.getOrDefault(default)
            }
        }.withTelemetry()
    }

}
