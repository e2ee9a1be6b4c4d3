package com.amazon.tv.ftvambient.metrics.ceviche

/** Represents a group of similar events in Ceviche */
internal enum class ItemSubgroup(val value: String) {
    /** Events related to the background image displayed during one session */
    BACKGROUND_IMAGE("BackgroundImage"),

    /** Events related to the lifecycle of Ambient */
    AMBIENT_LIFECYCLE("AmbientLifecycle"),

    /** Events related to the new feature tooltip */
    NEW_FEATURE_TOOLTIP("AmbientNewFeatureTooltip"),

    /** Events related to the Ambient-specific settings menu */
    AMBIENT_MENU("AmbientMenu"),

    /** Events related to the Ambient Mats editor*/
    MATS("AmbientMats"),

    /** Events related to RRA */
    RRA("RoomRecommendedArt"),

    /**Events related to Ambient Preferences Settings */
    PREFERENCES_SETTING("AmbientPreferencesSetting"),

    /**Events related to Ambient Advanced Settings */
    ADVANCED_SETTINGS("AmbientAdvancedSettings"),
}
