package com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus;

/**
 * Constants for Arcus configurations keys
 */
public final class KeyConstants {

    /*
     * Prefix used for local treatment tool
     */
    public static final String TREATMENT_PREFIX = "Treatment";

    /*
     * Constants for local treatment tool overriding config values
     */
    public static final String USER_TREATMENT_SUFFIX = "_User";

    /*
     * Name of the attribute key for arcus rule
     */
    public static final String ATTRIBUTE_KEY_DEVICE_TYPE = "DeviceType";

    /**
     * Key for impression standard
     */
    public static final String IMPRESSION_STANDARD = "ImpressionStandard";

    /*
     * Key for impression screen coverage
     */
    public static final String IMPRESSION_SCREEN_COVERAGE = "ImpressionScreenCoverage";

    /*
     * Key for impression duration time
     */
    public static final String IMPRESSION_DURATION_TIME = "ImpressionDurationTime";

    /*
    * Key for engagement time
    */
    public static final String ENGAGEMENT_TIME = "EngagementTime";

    /**
     * Key for maximum allowed dup
     */
    public static final String MAX_DUP_AD_RETRIES = "MaxDupAdRetries";

    /**
     * Key for number of ads before dup
     */
    public static final String NUM_ADS_BEFORE_DUP = "NumAdsBeforeDup";

    /**
     * Key for wait time before dup
     */
    public static final String TIME_FOR_ADS_BEFORE_DUP = "TimeForAdsBeforeDup";

    /*
     * Name of the call to action key
     */
    public static final String ACTION_KEY_NAME = "ActionKeyName";

    /*
     * Key for bypass exit screensaver list
     */
    public static final String BYPASS_EXIT_LIST = "BypassExitList";

    /*
     * Key for blocked device list
     */
    public static final String BLOCKED_DEVICES_LIST = "BlockedDevicesList";

    /*
     * Name of the idle time key
     */
    public static final String IDLE_TIME = "IdleTime";

    /*
     * Name of the warm up time key
     */
    public static final String WARM_UP_TIME = "WarmUpTime";

    /*
     * Name of the pan and zoom duration key
     */
    public static final String PAN_AND_ZOOM_DURATION = "PanAndZoomDuration";

    /**
     * Key for first ad delay time
     */
    public static final String FIRST_AD_DELAY = "FirstAdDelay";

    /*
     * Name of the maximum same ad count key
     */
    public static final String MAX_SAME_AD_COUNT = "MaxSameAdCount";

    /*
    * Name of the key which governs how long the ads stays on the screen.
    */
    public static final String EACH_AD_DURATION = "EachAdDuration";

    /*
     * Name of the key which governs when the first ad is shown during Screensaver.
     */
    public static final String FIRST_AD_DELAY_OVERRIDE = "FirstAdDelayOverride";

    /**
     * Key for start up delay
     */
    public static final String START_UP_DELAY = "StartUpDelay";

    /**
     * Arcus timing: how often to sync config settings.
     */
    public static final String ARCUS_SYNC_INTERVAL = "ArcusSyncInterval";

    /**
     * Arcus timing: how often to have a new group of ads
     */
    public static final String AD_GROUP_INTERVAL = "AdGroupInterval";

    /**
     * Arcus timing: number of ads in a single group
     */
    public static final String NUM_OF_AD_PER_GROUP = "NumOfAdPerGroup";

    /**
     * Not instantiable
     */
    private KeyConstants() {

    }
}
