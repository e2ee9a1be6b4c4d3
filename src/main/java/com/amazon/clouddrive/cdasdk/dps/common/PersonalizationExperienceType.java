package com.amazon.clouddrive.cdasdk.dps.common;

/**
 * Which experience a provider collection setting is for.
 */
public enum PersonalizationExperienceType {
    SCREENSAVER,
    WALLPAPER
}
