/*
 * Builds the default settings by reading booleans, integers and strings from the app's resources,
 * so these values can differ by resource configuration. Clock and weather visibility and the three
 * mat settings are fixed in code instead. Three string resources are turned into enum constants by
 * name, and a fixed constant is used when no name matches. The Resources object is captured once
 * at construction, and every get call reads from it again.
 */
package com.amazon.tv.ftvambient.preferences

import android.content.Context
import android.content.res.Resources
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.mat.MatColor
import com.amazon.tv.ftvambient.mat.MatTexture
import com.amazon.tv.ftvambient.mat.MatThickness

class DefaultValuesConfigProviderImpl(context: Context) :
    DefaultValuesConfigProvider {

    val mResources: Resources = context.resources

    /**
     * Returns a new DefaultValuesConfig on every call. If a resource id is missing, the Resources
     * getter throws Resources.NotFoundException; there is no fallback for that case.
     */
    override fun get(): DefaultValuesConfig {
        // For the enum fields, a resource value of "long_press_toggles_mode" yields
        // LONG_PRESS_TOGGLES_MODE. An unknown string such as "fast" yields
        // SHORT_PRESS_TOGGLES_MODE for power button behavior, or FIVE_MINUTES and MEDIUM for the
        // other two fields.
        return DefaultValuesConfig(
            firstTimePower = mResources.getBoolean(R.bool.first_time_power),
            aIArtPresented = mResources.getBoolean(R.bool.ai_art_presented),
            shuffleEnabled = mResources.getBoolean(R.bool.shuffle_enabled),
            clockVisibility = ContentVisibility.SHOW_THEN_HIDE,
            weatherVisibility = ContentVisibility.SHOW_THEN_HIDE,
            turnOffInDarkRoomEnabled = mResources.getBoolean(R.bool.turn_off_in_dark_room_enabled),
            adaptiveBrightnessEnabled = mResources.getBoolean(R.bool.adaptive_brightness_enabled),
            showBackground = mResources.getBoolean(R.bool.show_background),
            // Enum values are matched by name ignoring case, falling back to a default
            backgroundRotationSpeeds = mResources.getString(R.string.background_rotation_speeds).let { value ->
                BackgroundRotationSpeeds.values().firstOrNull { it.name.equals(value, ignoreCase = true) }
                    ?: BackgroundRotationSpeeds.FIVE_MINUTES
            },
            powerButtonBehaviors = mResources.getString(R.string.power_button_behaviors).let { value ->
                PowerButtonBehaviors.values().firstOrNull { it.name.equals(value, ignoreCase = true) }
                    ?: PowerButtonBehaviors.SHORT_PRESS_TOGGLES_MODE
            },
            motionDetectionSensitivities = mResources.getString(R.string.motion_detection_sensitivities).let { value ->
                MotionDetectionSensitivities.values().firstOrNull { it.name.equals(value, ignoreCase = true) }
                    ?: MotionDetectionSensitivities.MEDIUM
            },
            waitTimesMillis = mResources.getInteger(R.integer.wait_times_millis),
            sleepAfterIdleIngressMillis = mResources.getInteger(R.integer.sleep_after_idle_ingress_millis),
            quietHourIntervals = mResources.getString(R.string.quiet_hour_intervals),
            ambientExperienceEnabled = mResources.getBoolean(R.bool.ambient_experience_enabled),
            newFeatureTooltipSession = mResources.getInteger(R.integer.new_feature_tooltip_session),
            matThickness = MatThickness.NONE,
            matColor = MatColor.LIGHT_CREAM,
            matTexture = MatTexture.NONE
        )
    }
}
