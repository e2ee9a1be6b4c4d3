/*
 * Maps setting preference keys to the item identifiers and value labels used when reporting
 * settings events. cevicheItemId looks a key up in SETTING_DISPLAY_NAMES and, on a hit, prefers
 * any entry in DISPLAY_NAME_OVERRIDES. MILLIS_DISPLAY turns stored wait-time values into short
 * labels. The constants supply the attribute keys and the fixed values of a settings event.
 */
package com.amazon.tv.ftvambient.metrics.ceviche

import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_EIGHT_HOURS
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_FIFTEEN_MINUTES
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_FIVE_MINUTES
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_FOUR_HOURS
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_ONE_HOUR
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_THIRTY_MINUTES
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_TEN_MINUTES
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_TWO_HOURS
import com.amazon.tv.ftvambient.preferences.WAIT_TIME_MILLIS_UNLIMITED

/**
 * Settings allowed keys and values
 */
class CevicheSettingsSchema : CevicheCommonSchema() {

    companion object {
        /**
         * Returns null for a key missing from SETTING_DISPLAY_NAMES, even if it has an override,
         * because the override is only consulted inside let. For example, "screen_off_timeout"
         * first yields "Wait_Time", and the override then turns it into "AmbientExperienceStart".
         * "clockPreference" has no override and yields "Clock".
         */
        fun cevicheItemId(key: String): String? =
            SETTING_DISPLAY_NAMES[key]?.first?.let { displayName ->
                DISPLAY_NAME_OVERRIDES[key] ?: displayName
            }

        /**
         * ITEM_NAME, ITEM_TYPE and the other names ending without a value suffix are attribute
         * keys. GROUP_COMPONENT_TYPE, NAVIGATION_METHOD_REMOTE, ITEM_TYPE_ACTION and the two
         * defaults are values written under those keys.
         */
        const val ITEM_COMPONENT_TYPE = "itemComponentType"
        const val ITEM_GROUP_COMPONENT_TYPE = "itemGroupComponentType"
        const val GROUP_COMPONENT_TYPE = "FTVAmbient"
        const val ITEM_NAME = "itemName"
        const val ITEM_POSITION = "itemPosition"
        const val ITEM_POSITION_DEFAULT = 0
        const val ITEM_SUBGROUP_COMPONENT_TYPE = "itemSubgroupComponentType"
        const val ITEM_SUBGROUP_POSITION = "itemSubgroupPosition"
        const val SUBGROUP_POSITION_DEFAULT = 0
        const val NAVIGATION_METHOD = "navigationMethod"
        const val NAVIGATION_METHOD_REMOTE = "REMOTE"
        const val ITEM_TYPE = "itemType"
        const val ITEM_TYPE_ACTION = "ACTION"

        /**
         * An override only takes effect for a key that also appears in SETTING_DISPLAY_NAMES. Both
         * keys here do.
         */
        val DISPLAY_NAME_OVERRIDES =
            mapOf(
                "screen_off_timeout" to
                    "AmbientExperienceStart",
                "sleep_after_idle_ingress" to
                    "AmbientExperienceTimeout",
            )
        /**
         * Keyed by the imported wait-time constants, so a lookup with any other millisecond value
         * returns null. If two of those constants were equal, mapOf would keep only the later
         * label.
         */
        val MILLIS_DISPLAY =
            mapOf(
                WAIT_TIME_MILLIS_FIVE_MINUTES to "5minutes",
                WAIT_TIME_MILLIS_TEN_MINUTES to "10minutes",
                WAIT_TIME_MILLIS_FIFTEEN_MINUTES to "15minutes",
                WAIT_TIME_MILLIS_THIRTY_MINUTES to "30minutes",
                WAIT_TIME_MILLIS_ONE_HOUR to "1hour",
                WAIT_TIME_MILLIS_TWO_HOURS to "2hours",
                WAIT_TIME_MILLIS_FOUR_HOURS to "4hours",
                WAIT_TIME_MILLIS_EIGHT_HOURS to "8hours",
                WAIT_TIME_MILLIS_UNLIMITED to "never",
            )

        /**
         * Only the first element of each Pair is read by cevicheItemId. The Boolean is not used by
         * the code shown here.
         */
        val SETTING_DISPLAY_NAMES =
            mapOf(
                // Ambient experience settings
                "backgroundRotationSpeedPreference" to Pair("Rotation_Speed", false),
                "shufflePreference" to Pair("Shuffle", false),
                "clockPreference" to Pair("Clock", false),
                "weatherPreference" to Pair("Weather", false),
                "persist.ftvambient.background.show" to Pair("Show_Background", false),
                "ambient_power_button_mode" to Pair("Power_Button", true),
                "ambient_motion_detection" to Pair("Motion_Detection", true),
                "screen_off_timeout" to Pair("Wait_Time", true),
                "ambient_turn_off_in_darkroom" to Pair("Turn_Off_Dark_Room", true),
                "ambient_quiet_hours" to Pair("Quiet_Hours", true),
                "sleep_after_idle_ingress" to Pair("Sleep_After_Idle", true),
                "ambient_experience_enabled" to
                    Pair("Ambient_Experience", true),
                "adaptiveBrightnessPreference" to
                    Pair("Adaptive_Brightness", true),
            )
    }
}
