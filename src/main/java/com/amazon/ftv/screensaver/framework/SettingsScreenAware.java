package com.amazon.ftv.screensaver.framework;

/**
 * When implemented, this Class can listen to the events published by the Settings UI
 * to detect WHEN the Settings UI is presented to the user OR dismissed by the user
 */
public interface SettingsScreenAware {

    /**
     * Supposed to represent the point in time in which the user can now safely interact with the
     * Settings UI.
     */
    void onSettingsAppeared();

    /**
     * Supposed to represent the point in time in which the user has just dismissed the Settings UI
     */
    void onSettingsDisappeared();
}
