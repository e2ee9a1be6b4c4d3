/*
 * Reads sponsored-content overrides from Settings.Global, using the content resolver of the app
 * context held by SponsoredContent's app component. A key that is not set falls back to a default,
 * except the scrim address, which can be null.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import android.provider.Settings;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContent;

import java.util.Locale;

public final class SettingsReader {

    public static final String STAGE_DEBUG = "debug";
    public static final String STAGE_PROD = "prod";

    private static final String DETECT_SCREEN_OFF = "com.amazon.ftv.screensaver.provider.sponsoredcontent.DETECT_SCREEN_OFF";
    private static final String STAGE = "com.amazon.ftv.screensaver.provider.sponsoredcontent.STAGE";
    private static final String SCRIM_URL = "com.amazon.ftv.screensaver.provider.sponsoredcontent.SCRIM_URL";
    private static final String STAGE_DEFAULT = STAGE_PROD;
    private static final boolean DETECT_SCREEN_OFF_DEFAULT = true;

    private SettingsReader() {
    }

    public static String getStage() {
        String value = Settings.Global.getString(
                SponsoredContent.getAppComponent().getAppContext().getContentResolver(), STAGE);
        if (value == null) {
            value = STAGE_DEFAULT;
        }
        // The value is lower-cased with the root locale and then trimmed, so " DEBUG " becomes
        // "debug" and matches STAGE_DEBUG.
        return value.toLowerCase(Locale.ROOT).trim();
    }

    public static boolean getScreenOffDetection() {
        String value = Settings.Global.getString(
                SponsoredContent.getAppComponent().getAppContext().getContentResolver(), DETECT_SCREEN_OFF);
        // Unset means true. Any set value other than "true", ignoring case, means false; for
        // example "1" or "yes" turns detection off.
        return value == null ? DETECT_SCREEN_OFF_DEFAULT : Boolean.parseBoolean(value);
    }

    /**
     * The scrim image's address where the setting names one, else null.
     */
    public static String getScrimUrl() {
        return Settings.Global.getString(
                SponsoredContent.getAppComponent().getAppContext().getContentResolver(), SCRIM_URL);
    }
}
