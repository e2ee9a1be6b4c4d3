package com.amazon.ftv.screensaver.provider.sponsoredcontent.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ItemLifecycleListener;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.StatefulAd;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.SponsoredContentProviderMetrics;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.DirectionChange;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.DirectionHandler;
import com.android.server.power.AmazonPowerManager;

import io.reactivex.Completable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Handle the scheduling of ads in the screensaver, computing the
 * timing for ads from the schedule configuration.
 */
public class ScheduleHandler implements ItemLifecycleListener {

    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();

    private static final String TAG = "Hallow::" + ScheduleHandler.class.getSimpleName();

    private static final String SCREENSAVER_SLEEP_TIMEOUT = "sleep_timeout";

    /**
     * Fallbacks in ms for when the system settings cannot be read. With both defaults and the 20 s
     * buffer, init computes 20 min - 5 min - 20 s = 880,000 ms of expected session.
     */
    private static final long DEFAULT_SCREENSAVER_TIMEOUT = TimeUnit.MINUTES.toMillis(5);
    private static final long DEFAULT_SLEEP_TIMEOUT = TimeUnit.MINUTES.toMillis(20);

    // Used instead of the real elapsed time from screen off to display of the
    // Hallow experience when that time cannot be determined.
    private static final long DEFAULT_SESSION_END_BUFFER = TimeUnit.SECONDS.toMillis(20);

    private final MetricsHelper mMetricsHelper;
    private final DirectionHandler mDirectionHandler;

    /**
     * getNextAdDelay rounds the change type 2 delay down to it. It stays 0 until
     * setCadenceInterval is called, and then that delay is not rounded.
     */
    private long mCadenceInterval;
    private ScheduleConfig mConfig;
    /**
     * This is the position within the current ad group, kept in the range 0 to
     * getNumOfAdPerGroup() - 1. A value of 0 marks the start of a group.
     */
    private int mNextIndex;
    /**
     * Wall-clock ms when the last ad disappeared. It is 0 until the first ad disappears, and init
     * resets it to 0.
     */
    private long mLastShownTime;
    /**
     * This holds until init computes it from the system timeouts. It can go negative when the
     * sleep timeout is shorter than the screensaver timeout plus initialization time.
     */
    private long mExpectedSessionDuration = TimeUnit.MINUTES.toMillis(15);

    public void setCadenceInterval(long cadenceInterval) {
        mCadenceInterval = cadenceInterval;
    }

    public ScheduleHandler(MetricsHelper metricsHelper) {
        // A default config keeps mConfig non-null before init runs.
        mConfig = new ScheduleConfig();
        mNextIndex = 0;
        mLastShownTime = 0;
        // The app component is read here, so SponsoredContent must already hold a built component
        // when this handler is first created.
        mDirectionHandler = SponsoredContent.getAppComponent().getDirectionHandler();
        mMetricsHelper = metricsHelper;
    }

    public long getExpectedSessionDuration() {
        return mExpectedSessionDuration;
    }

    public Completable init(Context context, ScreensaverCollection.CollectionType collectionType) {
        // Nothing below runs until the Completable is subscribed. Each subscription reloads the
        // config and resets the index and last-shown time.
        return Completable.fromAction(() -> {
            log.d(TAG, "Initializing ScheduleHandler.");
            mConfig = SponsoredContent.getAppComponent().getConfigManager().getScheduleConfiguration(collectionType);
            mNextIndex = 0;
            mLastShownTime = 0;
            // With the defaults and an unknown display time this is 1,200,000 - 300,000 - 20,000 =
            // 880,000 ms.
            mExpectedSessionDuration = getSleepTimeout() - getScreenSaverTimeout()
                    - getScreensaverInitializationDuration(context);
        });
    }

    /**
     * Get the type of ad experience for the current ad based on these possible data from config:
     * adGroupInterval, firstAdDelay, eachAdDuration. These possible types are: AdExperienceDisabled,
     * Frontloading, Interspersing, and Delayed Frontloading.
     *
     * @return the ad experience type
     */
    public String getAdUxType() {
        String adUxType;
        // The checks depend on their order. A zero first-ad delay with a group interval longer
        // than the session is classed as Frontloading before the disabled check runs.
        if (mConfig.getFirstAdDelay() == 0 && mConfig.getAdGroupInterval() > mExpectedSessionDuration) {
            adUxType = "Frontloading";
        } else if (mConfig.getFirstAdDelay() > mExpectedSessionDuration || mConfig.getEachAdDuration() <= 0) {
            adUxType = "AdExperienceDisabled";
        } else if (mConfig.getAdGroupInterval() > mExpectedSessionDuration) {
            adUxType = "DelayedFrontloading";
        } else {
            adUxType = "Interspersing";
        }
        return adUxType;
    }

    /**
     * Should trailers be used in this experience?
     */
    public boolean getAreTrailersEnabled() {
        return mConfig.isTrailersEnabled();
    }

    /**
     * Is Creative Frequency Enhancement feature in Sponsored Content enabled?
     *
     * @return true if Creative Frequency Enhancement feature is enabled.
     */
    public boolean isCreativeFrequencyEnhancementEnabled() {
        return mConfig.isCreativeFrequencyEnhancementEnabled();
    }


    /**
     * Returns the bypass exit list from the schedule configuration.
     *
     * @return bypass exit list
     */
    public List<String> getBypassExitList() {
        return mConfig.getBypassExitList();
    }

    /**
     * Returns idle time in ms that this customer should use
     * before exiting a session.
     *
     * @return idle time to exit the screensaver.
     */
    public long getIdleTime() {
        return mConfig.getIdleTime();
    }

    public String getTreatment() {
        return mConfig.getTreatment();
    }

    /**
     * Return the delay before the very first ad appears.
     *
     * @return delay in ms before the first ad is shown
     */
    @SuppressWarnings("WeakerAccess")
    public long getFirstAdDelay() {
        return mConfig.getFirstAdDelay();
    }

    /**
     * Return the maximum number of times that the same ad can show consecutively
     *
     * @return Max number of times that the same ad can show
     */
    public int getMaxSameAdCount() {
        return mConfig.getMaxSameAdCount();
    }

    /**
     * Return the maximum number of retries to get a new unique ad in a row of too many like adjacent ads
     *
     * @return number of retries
     */
    public int getMaxDupAdRetries() {
        return mConfig.getMaxDupAdRetries();
    }

    /**
     * Return the key code configured as the action key.
     *
     * @return configured action key code
     */
    public int getActionKeyCode() {
        return mConfig.getActionKeyCode();
    }

    /**
     * Determine if ads for this customer type are turned on.
     *
     * @return true if each ad has a positive duration
     */
    public boolean isEnabled() {
        return mConfig.getEachAdDuration() > 0;
    }

    /**
     * Return the start-up delay before an ad appears.
     *
     * @return delay in milliseconds
     */
    public long getAdStartUpDelay() {
        return mConfig.getStartUpDelay();
    }

    /**
     * Return the time spent panning and zooming a poster before it appears.
     *
     * @return delay in milliseconds
     */
    public long getPanAndZoomDuration() {
        return mConfig.getPanAndZoomDuration();
    }

    /**
     * Return the time as the time spent warming up the next ad before it appears
     *
     * @return warm up time in milliseconds
     */
    public long getAdWarmUpTime() {
        return mConfig.getWarmUpTime();
    }

    /**
     * Return the duration of the next ad that should be displayed
     *
     * @return ad duration in milliseconds
     */
    public long getNextAdDuration() {
        return mConfig.getEachAdDuration();
    }

    /**
     * Fetch the config value for getTimeForAdsBeforeDup
     * @return time in ms for a slice of ads before dup is triggered
     */
    public long getTimeForAdsBeforeDup() {
        return mConfig.getTimeForAdsBeforeDup();
    }
    /**
     * Fetch the config value for getNumAdsBeforeDup
     * @return number of ads before dup
     */
    public long getNumAdsBeforeDup() {
        return mConfig.getNumAdsBeforeDup();
    }
    /**
     * Return the delay before showing the next ad
     *
     * @return delay in milliseconds
     */
    public long getNextAdDelay() {
        // The change types 0, 2 and 4 get their own delays. Any other value follows the group
        // position.
        switch (mDirectionHandler.getDirectionChangeType()) {
            case DirectionChange.IDLE:
                return getFirstAdDelay();
            case DirectionChange.CHANGED_NOT_SHOWING:
                // Worked example: 47,500 ms elapsed with a 10,000 ms cadence gives 40,000 ms.
                long elapsedTime = System.currentTimeMillis() - mLastShownTime;
                // Round down to the cadence interval; with no cadence set there is nothing to
                // round to.
                return mCadenceInterval > 0 ? (elapsedTime / mCadenceInterval) * mCadenceInterval : elapsedTime;
            case DirectionChange.NOT_CHANGED_NOT_SHOWING:
                // ad group interval - time since last shown
                return Math.max(0, mConfig.getAdGroupInterval() - (System.currentTimeMillis() - mLastShownTime));
            default:
                // Index 0 means a group has just wrapped or none has started, so a full group
                // interval is waited.
                if (mNextIndex == 0) {
                    return mConfig.getAdGroupInterval();
                }
                // Return 0 because we don't pause between consecutive ads.
                return 0;
        }
    }

    /**
     * Skip the remaining ads in the current ad group and return the next delay value.
     *
     * @return delay in milliseconds
     */
    public long skipCurrentAdGroupAndGetNextDelay() {
        // Resetting to 0 starts a new group, matching what the default branch of getNextAdDelay
        // gives at index 0.
        mNextIndex = 0;
        return mConfig.getAdGroupInterval();
    }

    public void recordLastShownTime() {
        mLastShownTime = System.currentTimeMillis();
    }

    ScheduleConfig getConfig() {
        return mConfig;
    }

    int getNextIndex() {
        return mNextIndex;
    }

    @Override
    public void onItemAppear(StatefulAd item) {
        if (mDirectionHandler.getDirection() == ScreensaverItemProvider.Direction.FORWARD) {
            // A per-group count of 0 makes both branches throw ArithmeticException. Going backward
            // from 0 with 3 per group gives (0 - 1 + 3) % 3 = 2. The added count keeps the
            // dividend non-negative, since Java's % keeps the sign of the dividend.
            mNextIndex = (mNextIndex + 1) % mConfig.getNumOfAdPerGroup();
        } else {
            mNextIndex = (mNextIndex - 1 + mConfig.getNumOfAdPerGroup()) % mConfig.getNumOfAdPerGroup();
        }
    }

    @Override
    public void onItemDisappear(StatefulAd item) {
        // Delays that use the last-shown time count from when the previous ad left the screen.
        recordLastShownTime();
    }

    private static long getScreenSaverTimeout() {
        Context context = SponsoredContent.getAppComponent().getAppContext();
        try {
            // screen_off_timeout is a platform setting in ms. When it is absent, the 5 minute
            // default is used.
            return Settings.System.getLong(context.getContentResolver(), "screen_off_timeout");
        } catch (Settings.SettingNotFoundException e) {
            log.e(TAG, "No idle setting found. Returning default value.");
            return DEFAULT_SCREENSAVER_TIMEOUT;
        }
    }

    private static long getSleepTimeout() {
        Context context = SponsoredContent.getAppComponent().getAppContext();
        // Secure settings are read only when WRITE_SECURE_SETTINGS is granted. Without it, the 20
        // minute default is returned and no read is attempted.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_SECURE_SETTINGS)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                return Settings.Secure.getLong(context.getContentResolver(), SCREENSAVER_SLEEP_TIMEOUT);
            } catch (Settings.SettingNotFoundException e) {
                log.e(TAG, "No sleep setting found. Returning default value.");
                return DEFAULT_SLEEP_TIMEOUT;
            }
        } else {
            log.e(TAG, "Not allowed to read from secure settings.");
            return DEFAULT_SLEEP_TIMEOUT;
        }
    }

    private long getScreensaverInitializationDuration(Context context) {
        // getSystemService returns null when no service has this name, which leaves the -1
        // sentinel in place.
        AmazonPowerManager pm = (AmazonPowerManager) context.getSystemService("amazonpowermanagerservice");
        long screensaverDisplayTime = -1;
        if (pm != null) {
            screensaverDisplayTime = pm.getScreensaverDisplayTime();
        }

        long duration;
        // A display time of 0 or less counts as unknown and falls back to the 20 s buffer. Exactly
        // one metric is recorded on either path. Example: displayed at 1,000,000 and now 1,012,500
        // gives 12,500 ms.
        if (screensaverDisplayTime > 0) {
            duration = System.currentTimeMillis() - screensaverDisplayTime;
            log.i(TAG, "Screensaver initialization duration: " + duration + " ms");
            mMetricsHelper.recordDurationEvent(SponsoredContentProviderMetrics.HallowInitializationDuration, duration);
        } else {
            duration = DEFAULT_SESSION_END_BUFFER;
            log.w(TAG, "Failed to determine screensaver initialization duration, defaulting to " + duration + " ms");
            mMetricsHelper.recordEvent(SponsoredContentProviderMetrics.HallowInitializationDurationNotIdentified);
        }
        return duration;
    }
}
