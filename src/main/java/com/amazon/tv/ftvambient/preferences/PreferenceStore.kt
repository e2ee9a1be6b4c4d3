package com.amazon.tv.ftvambient.preferences

/**
 * These strings are the exact names values are stored under. Changing one means values saved under
 * the old string are no longer found.
 */
internal const val ADAPTIVE_BRIGHTNESS_KEY = "adaptiveBrightnessPreference"
internal const val CLOCK_KEY = "clockPreference"
internal const val MOTION_DETECTION_KEY = "ambient_motion_detection"
internal const val BACKGROUND_ROTATION_SPEED_KEY = "backgroundRotationSpeedPreference"
/**
 * Unlike the other keys, this one uses a dotted form. Keep each spelling exactly as written; don't
 * normalize case or separators.
 */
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
