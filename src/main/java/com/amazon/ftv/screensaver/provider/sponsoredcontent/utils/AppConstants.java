/*
 * Holds the shared string keys, metric names and weblab identifiers that the sponsored-content
 * provider uses, plus one lookup that resolves the scrim image URL. The constants are compile-time
 * strings and unmodifiable lists, so any thread can read them. getScrimUrl is the only behaviour
 * here. It takes an explicit scrim URL from SettingsReader when one is set. Otherwise it picks a
 * URL from the stage that SettingsReader reports.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Final, with a private constructor, so it serves only as a namespace for its static members.
 */
public final class AppConstants {

    /*** For holding all IntentString Extra Keys***/
    public static final String INTENT_STRING_EXTRA_SOURCE = "source";
    /**
     * Each value here is the extra key itself. Renaming one changes the key, so the code that puts
     * an extra and the code that reads it must keep using the same string.
     */
    public static final String IS_HDMI_ON = "isHdmiOn";
    public static final String IS_POWER_MANAGER_ON = "isPowerManagerOn";
    public static final String SCREENSAVER_FOREGROUND_APP = "foregroundApp";
    public static final String SCREENSAVER_USER_INTERACTION = "userInteraction";
    public static final String SCREENSAVER_INTERACTION_AD_CLICK_ID = "adClickId";

    public static final String PHOTO_SCREENSAVER_FAIL_TO_START = "ScreensaverFailToStart";

    /*** ARCUS APPCONFIG KEYS ***/
    public static final String ARCUS_DEBUG_KEY = "<ARCUS_DEBUG_APP_CONFIG_ARN>";
    /**
     * The debug and prod configuration keys sit side by side, and nothing in this class chooses
     * between them.
     */
    public static final String ARCUS_PROD_KEY = "<ARCUS_PROD_APP_CONFIG_ARN>";

    /*** WEBLAB TEST KEYS ***/
    public static final String WEBLAB_CLIENT_APP_NAME = "FTVScreensaverSponsoredContentProvider";
    public static final String WEBLAB_CLIENT_APP_VERSION = "1.0";
    public static final String WEBLAB_CLIENT_ID = "SponsoredContent";
    public static final String WEBLAB_CLIENT_WORKING_DIRECTORY = "sponsored_content_weblab";
    /**
     * A literal session id, so every caller gets the same string on every device and run.
     */
    public static final String WEBLAB_DEFAULT_SESSION_ID = "123-1234567-1234567";

    /**
     * DEFAULT_C and C are different strings, so a comparison against one never matches the other.
     */
    public static final String WEBLAB_TREATMENT_DEFAULT_CONTROL = "DEFAULT_C";

    public static final String WEBLAB_TREATMENT_CONTROL = "C";

    //W1.6 Sponsored Content Weblab
    public static final String WEBLAB_NAME = "HALLOW_UX_TREATMENT_1_6_239346";

    //Trailers Weblab for Screensaver
    public static final String TRAILERS_WEBLAB_NAME = "HALLOW_TRAILERS_251760";

    // User collections weblab for the Screen Saver
    public static final String USER_COLLECTIONS_WEBLAB_NAME = "HALLOW_USER_COLLECTIONS_310126";

    // Metrics weblabs
    public static final String ADMANAGER_METRICS_WEBLAB_NAME = "HALLOW_ADMANAGER_METRICS_823205";
    public static final String ADMANAGER_DEVICE_ATTRIBUTES_WEBLAB_NAME = "HALLOW_ADMANAGER_DEVICE_ATTRIBUTES_838856";

    //Creative Frequency Weblab
    public static final String CREATIVE_FREQUENCY_WEBLAB_NAME = "HALLOW_CREATIVE_FREQUENCY_ENHANCEMENT_410709";

    /** Scrim Resource URL Constants **/
    private static final String SCRIM_PROD_URL = "https://scrim-prod.example/images/scrim_full.png";
    private static final String SCRIM_DEBUG_URL = "https://scrim-debug.example/images/scrim_full.png";

    public static final String SCREENSAVER = "Screensaver";
    public static final String SCREENSAVER_AD = "ScreensaverAd";
    public static final String REPORT_TO_LEGACY_DOWNSTREAM = "ReportToLegacyDownstream";

    /** TrackAds keys, values and constants **/
    public static final String CEVICHE_PACKAGE_NAME = "com.fireos.sdk.ceviche";
    public static final String CEVICHE_TRACK_ADS_CLASS = "com.amazon.ceviche.ads.TrackAds";
    public static final String TRACK_ADS_ITEM_TYPE = "itemType";
    public static final String TRACK_ADS_RANKER_AD = "rankerAd";
    public static final String TRACK_ADS_REPORTING_URL = "reportingURL";

    /*** Impression Standard **/
    public static final String IMPRESSION_STANDARD_GROUPM = "GROUPM";
    public static final String IMPRESSION_STANDARD_MRC = "MRC";

    /*** Ceviche Ads Metric Constants **/
    public static final String CEVICHE_METRIC_APPEAR = "Appear";
    public static final String CEVICHE_METRIC_UPDATE = "Update";
    public static final String CEVICHE_METRIC_CLICK = "Click";
    public static final String CEVICHE_METRIC_SCREEN = "Screen";
    public static final String CEVICHE_METRIC_SETTING = "Setting";
    public static final String CEVICHE_METRIC_FOCUS = "Focus";
    public static final String CEVICHE_METRIC_DISAPPEAR = "Disappear";

    /*** Engaged View values ***/
    public static final String ENGAGED_VIEW_SCREEN_STATE_OFF = "ScreenStateChangeOff";
    public static final String ENGAGED_VIEW_SCREEN_STATE_ON = "ScreenStateChangeOn";
    public static final String ENGAGED_VIEW_ALEXA = "AlexaUtterance";
    public static final String ENGAGED_VIEW_CLICK = "Click";

    /*** Property names for JSONObject additionalInfo */
    public static final String PROP_ADDITIONAL_INFO = "additionalInfo";

    /**
     * Key names used as event tags: one per remote or gamepad button, plus an UNKNOWN name.
     */
    public static final String EVENT_TAG_KEYNAME_DPAD_CENTER = "DPAD_CENTER";
    public static final String EVENT_TAG_KEYNAME_DPAD_UP = "DPAD_UP";
    public static final String EVENT_TAG_KEYNAME_DPAD_RIGHT = "DPAD_RIGHT";
    public static final String EVENT_TAG_KEYNAME_DPAD_DOWN = "DPAD_DOWN";
    public static final String EVENT_TAG_KEYNAME_DPAD_LEFT = "DPAD_LEFT";
    public static final String EVENT_TAG_KEYNAME_MEDIA_PLAY_PAUSE = "MEDIA_PLAY_PAUSE";
    public static final String EVENT_TAG_KEYNAME_MEDIA_FAST_FORWARD = "MEDIA_FAST_FORWARD";
    public static final String EVENT_TAG_KEYNAME_MEDIA_REWIND = "MEDIA_REWIND";
    public static final String EVENT_TAG_KEYNAME_BACK = "BACK";
    public static final String EVENT_TAG_KEYNAME_HOME = "HOME";
    public static final String EVENT_TAG_KEYNAME_UNKNOWN = "UNKNOWN";
    public static final String EVENT_TAG_KEYNAME_BUTTON_A = "BUTTON_A";
    public static final String EVENT_TAG_KEYNAME_BUTTON_Y = "BUTTON_Y";
    public static final String EVENT_TAG_KEYNAME_BUTTON_X = "BUTTON_X";
    public static final String EVENT_TAG_KEYNAME_BUTTON_L1 = "BUTTON_L1";
    public static final String EVENT_TAG_KEYNAME_BUTTON_R1 = "BUTTON_R1";
    public static final String EVENT_TAG_KEYNAME_BUTTON_THUMBL = "BUTTON_THUMBL";
    public static final String EVENT_TAG_KEYNAME_BUTTON_THUMBR = "BUTTON_THUMBR";

    /**
     * Each list is Arrays.asList wrapped in Collections.unmodifiableList, so add, remove or set
     * throws UnsupportedOperationException. Lookups and iteration follow the literal order.
     */
    public static final List<String> PHOTO_SCREENSAVER_MERGED_EXIT_METRICS =
            Collections.unmodifiableList(Arrays.asList(
                    "ScreensaverExitTime",
                    "ScreensaverExitContent",
                    "ScreensaverExitButton"
            ));

    public static final List<String> PHOTO_SCREENSAVER_START_METRICS =
            Collections.unmodifiableList(Arrays.asList(
                    "ScreensaverStart",
                    "ScreensaverPhotoMode",
                    "ForegroundAppWhenLaunched"
            ));

    public static final List<String> PHOTO_SCREENSAVER_SETTINGS_METRICS =
            Collections.unmodifiableList(Arrays.asList(
                    "SelectScreenSaverCollection",
                    "SetScreenSaverSlideSpeed",
                    "SetScreenSaverIdleTime",
                    "SetScreenSaverSlideStyle",
                    "SetScreenSaverShuffle",
                    "SetScreensaverAlexaHints",
                    "SetScreenSaverDisplayInfo"
            ));

    public static final List<String> PHOTO_SCREENSAVER_CLICK_METRICS =
            Collections.unmodifiableList(Arrays.asList(
                    "ScreensaverNavigateLeft",
                    "ScreensaverNavigateRight"
            ));

    /**
     * List.contains compares exactly and is case-sensitive, so the entry Menu does not match menu
     * or MENU.
     */
    public static final List<String> PHOTO_SCREENSAVER_EVENT_TAG_BLOCKLIST =
            Collections.unmodifiableList(Arrays.asList(
                    "Menu"
            ));

    /**
     * Blocks instantiation, since every member is static.
     */
    private AppConstants() {
    }

    /**
     * A non-null URL from SettingsReader wins outright. Only when it is null does the stage
     * decide: exactly "debug" yields SCRIM_DEBUG_URL, and any other stage, such as "prod" or
     * "beta", yields SCRIM_PROD_URL.
     */
    public static String getScrimUrl() {
        final String scrimUrl = SettingsReader.getScrimUrl();
        if (scrimUrl != null) {
            return scrimUrl;
        }
        // A string switch compares with equals, so a stage of "Debug" differs from "debug" and
        // falls to the production URL.
        switch (SettingsReader.getStage()) {
            case "debug": return SCRIM_DEBUG_URL;
            default: return SCRIM_PROD_URL;
        }
    }
}
