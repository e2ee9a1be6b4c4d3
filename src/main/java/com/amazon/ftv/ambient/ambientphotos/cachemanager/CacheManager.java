/*
 * Tracks how many bytes the precache has downloaded per day and per month and decides whether
 * further precaching is allowed. Usage counters, cycle timestamps and limit flags are static, so
 * every instance shares them, and each constructor reloads them from shared preferences.
 * bandwidthListener adds new bytes, applies the reset policy from BandwidthResetUtil and persists
 * the result, while hasEnoughBandwidth reports the flag and, once it is off, schedules a
 * background re-check that can turn it back on. All these updates, including resetCacheManager,
 * run while holding the lock on CacheManager.class.
 */
package com.amazon.ftv.ambient.ambientphotos.cachemanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.VideoCacheCallback;
import com.amazon.ftv.ambient.ambientphotos.utils.BandwidthResetUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

/**
 * Manages user bandwidth limits.
 */

public class CacheManager implements VideoCacheCallback {

    static final String BANDWIDTH_SETTINGS_PREFS_ID =
            "ambient_content_bandwidth_prefs";

    static final String CURRENT_MONTH_CYCLE_START_TIME =
            "currMonthCycleStartTimestamp";

    static final String LAST_USE_BANDWIDTH_TIME =
            "lastUseBandwidthTimestamp";

    static final String USED_DAY_BANDWIDTH = "dailyUsedBandwidth";
    /**
     * Static, so bytes counted by one instance are seen by all; a new instance overwrites it with
     * the stored value.
     */
    private static AtomicLong dailyUsedBandwidth = new AtomicLong();

    static final String USED_MONTH_BANDWIDTH = "monthlyUsedBandwidth";
    private static AtomicLong monthlyUsedBandwidth = new AtomicLong();

    /**
     * Stored as the timestamp default when the clock is untrusted; checkIfCurrUsageExceedsLimits
     * replaces it with the current time on the first call with an accurate clock.
     */
    static final long UNSET_TIMESTAMP = -1;
    private static long currCycleStartTime;
    private static long lastUseBandwidthTime;

    /**
     * Starts true; only the limit checks clear it, while the reset and re-check paths set it
     * again.
     */
    private static AtomicBoolean preCacheEnabled = new AtomicBoolean(true);
    private static AtomicBoolean monthLimitHit = new AtomicBoolean(false);
    private static AtomicBoolean dayLimitHit = new AtomicBoolean(false);

    private final Context context;
    private final SharedPreferences bandwidthSettings;
    private final BandwidthResetUtil bandwidthResetUtil;
    private final SystemUtil systemUtil;

    public CacheManager(Context context) {
        this.context = context;
        this.bandwidthSettings = context.getSharedPreferences(BANDWIDTH_SETTINGS_PREFS_ID, Context.MODE_PRIVATE);
        this.bandwidthResetUtil = new BandwidthResetUtil();
        AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        // Without a component, systemUtil stays null and every clock-dependent branch treats time
        // as inaccurate.
        this.systemUtil = ambientComponent != null ? ambientComponent.getSystemUtil() : null;
        init();
    }

    private void init() {
        loadBandwidthSettings();
    }

    /** A missing system utility (no ambient component) counts as an inaccurate clock. */
    private boolean isCurrentTimeAccurate() {
        return systemUtil != null && systemUtil.isCurrentTimeAccurate();
    }

    private void loadBandwidthSettings() {
        final long defaultTimestamp;

        if (!isCurrentTimeAccurate()) {
            Timber.e("loadBandwidthSettings, device time is inaccurate.");
            defaultTimestamp = CacheManager.UNSET_TIMESTAMP;
        } else {
            defaultTimestamp = systemUtil.currentTimeMillis();
        }

        // The defaults apply only when a key is absent, so a first run with an accurate clock
        // starts both the month cycle and the last use at now.
        this.currCycleStartTime = this.bandwidthSettings.getLong(CURRENT_MONTH_CYCLE_START_TIME, defaultTimestamp);
        this.lastUseBandwidthTime = this.bandwidthSettings.getLong(LAST_USE_BANDWIDTH_TIME, defaultTimestamp);
        this.dailyUsedBandwidth.set(this.bandwidthSettings.getLong(USED_DAY_BANDWIDTH, 0));
        this.monthlyUsedBandwidth.set(this.bandwidthSettings.getLong(USED_MONTH_BANDWIDTH, 0));

        Timber.i(String.format("loadBandwidthSettings, currCycleStartTime: %d, lastUseBandwidthTime: %d, DailyBandwidthSettings: %d, " +
            "MonthlyBandwidthSettings: %d", currCycleStartTime, lastUseBandwidthTime, dailyUsedBandwidth.get(), monthlyUsedBandwidth.get()));
    }

    private void saveBandwidthSettings() {
        Timber.i(String.format("saveBandwidthSettings, currCycleStartTime: %d, lastUseBandwidthTime: %d, " +
            "DailyBandwidthSettings: %d, MonthlyBandwidthSettings: %d",
            currCycleStartTime, lastUseBandwidthTime, dailyUsedBandwidth.get(), monthlyUsedBandwidth.get()));
        // apply writes to disk asynchronously; the in-memory preference values update at once.
        this.bandwidthSettings.edit().putLong(CURRENT_MONTH_CYCLE_START_TIME, currCycleStartTime).apply();
        this.bandwidthSettings.edit().putLong(LAST_USE_BANDWIDTH_TIME, lastUseBandwidthTime).apply();
        this.bandwidthSettings.edit().putLong(USED_DAY_BANDWIDTH, dailyUsedBandwidth.get()).apply();
        this.bandwidthSettings.edit().putLong(USED_MONTH_BANDWIDTH, monthlyUsedBandwidth.get()).apply();
    }

    /**
     * Resets relevant bandwidth settings to unset/initial state in shared preferences
     */

    public void resetBandwidthSettings() {
        // Only the stored values are cleared; the static counters and flags in memory keep their
        // values until the next load or reset.
        this.bandwidthSettings.edit().clear().apply();
    }

    @Override
    public void bandwidthListener(long newBytesCached) {
        Timber.d("bandwidthListener, newBytesCached: " + newBytesCached);
        // Static state needs a class-wide lock; saving inside it keeps the stored snapshot
        // consistent with the counters just updated.
        synchronized (CacheManager.class) {
            checkIfCurrUsageExceedsLimits(newBytesCached);
            saveBandwidthSettings();
        }
    }

    /**
     * Check if the total cached bandwidth exceeded limit(daily/monthly).
     */
    private void checkIfCurrUsageExceedsLimits(long newBytesCached) {
        final RemoteConfigurationUtil configurationUtil = AmbientLibrary.getAmbientComponent().getRemoteConfigurationUtil();
        final long currentTime;

        if (!isCurrentTimeAccurate()) {
            Timber.e("bandwidthListener: device time is inaccurate.");
            // With an untrusted clock the bytes are still counted, but no reset policy runs, the
            // timestamps stay as they are and neither limit flag is set.
            dailyUsedBandwidth.addAndGet(newBytesCached);
            monthlyUsedBandwidth.addAndGet(newBytesCached);
        } else {
            currentTime = systemUtil.currentTimeMillis();

            // If either timestamp is unset both restart at now, so getResetPolicy never receives
            // UNSET_TIMESTAMP from this path.
            if (currCycleStartTime == UNSET_TIMESTAMP | lastUseBandwidthTime == UNSET_TIMESTAMP) {
                currCycleStartTime = currentTime;
                lastUseBandwidthTime = currentTime;
            }
            // The policy is computed from the previous use time before lastUseBandwidthTime moves
            // to now.
            BandwidthResetUtil.ResetBandwidthPolicy resetPolicy =
                    bandwidthResetUtil.getResetPolicy(currCycleStartTime, lastUseBandwidthTime, currentTime);
            lastUseBandwidthTime = currentTime;

            long dailyLimitBytes = configurationUtil.getDailyBandwidthLimitBytes();
            long montlyLimitBytes = configurationUtil.getMonthlyBandwidthLimitBytes();

            if (resetPolicy == BandwidthResetUtil.ResetBandwidthPolicy.NONE) {
                // Example: daily limit 100, already used 90, newBytesCached 20 gives 110, which is
                // at least 100, so dayLimitHit is set and precaching is disabled below.
                if (dailyUsedBandwidth.addAndGet(newBytesCached) >= dailyLimitBytes) {
                    dayLimitHit.set(true);
                }

                if (monthlyUsedBandwidth.addAndGet(newBytesCached) >= montlyLimitBytes) {
                    monthLimitHit.set(true);
                }
            } else if (resetPolicy == BandwidthResetUtil.ResetBandwidthPolicy.RESET_DAY) {
                // The day counter restarts at the new bytes and its flag clears, while the month
                // total keeps accumulating and is still checked.
                resetDailyBandwidthUsage(newBytesCached);

                if (monthlyUsedBandwidth.addAndGet(newBytesCached) >= montlyLimitBytes) {
                    monthLimitHit.set(true);
                }
            } else {
                // Any policy other than NONE or RESET_DAY starts a new cycle now, restarts both
                // counters at the new bytes, clears both flags and re-enables precaching.
                currCycleStartTime = currentTime;
                resetBandwidthUsage(newBytesCached, newBytesCached);
            }
        }

        // This check only disables precaching; re-enabling happens in the reset and update paths.
        if (dayLimitHit.get() | monthLimitHit.get()) {
            Timber.i("current bandwidth usage exceeds limits.");
            preCacheEnabled.set(false);
        }
    }

    /**
     * Check if there is enough bandwidth for precache.
     * When precaching is disabled, availability is re-evaluated in the background.
     */
    public boolean hasEnoughBandwidth() {
        // The caller gets false at once; a background re-check may re-enable precaching for later
        // calls, and any error it throws is dropped by onErrorComplete.
        if (!preCacheEnabled.get()) {
            Completable.fromAction(this::updateBandwidthAvailability)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .onErrorComplete()
                    .subscribe();
            return false;
        }
        return true;
    }

    /**
     * Resets usage when a new day or month has started and updates whether precaching is enabled.
     */
    private void updateBandwidthAvailability() {
        synchronized (CacheManager.class) {
            updateBandwidthAvailabilityLocked();
        }
    }

    private void updateBandwidthAvailabilityLocked() {
        // With an untrusted clock preCacheEnabled is left unchanged, so it stays false.
        if (!isCurrentTimeAccurate()) {
            Timber.e("Skipping updateBandwidthAvailability: device time is inaccurate.");
        } else {
            final long currentTime = systemUtil.currentTimeMillis();
            final BandwidthResetUtil.ResetBandwidthPolicy resetPolicy =
                    bandwidthResetUtil.getResetPolicy(currCycleStartTime, lastUseBandwidthTime, currentTime);

            // A month reset zeroes both counters and flags, and the new state is saved before the
            // flag is recomputed.
            if (resetPolicy == BandwidthResetUtil.ResetBandwidthPolicy.RESET_MONTH) {
                currCycleStartTime = currentTime;
                lastUseBandwidthTime = currentTime;
                resetBandwidthUsage(0, 0);
                saveBandwidthSettings();
            } else if (resetPolicy == BandwidthResetUtil.ResetBandwidthPolicy.RESET_DAY) {
                lastUseBandwidthTime = currentTime;
                resetDailyBandwidthUsage(0);
                saveBandwidthSettings();
            }

            // Precaching comes back only if neither flag is set; after a day reset with the month
            // flag still set it stays off.
            preCacheEnabled.set(!(dayLimitHit.get() | monthLimitHit.get()));
        }

        Timber.d("shouldReEnableCache: " + preCacheEnabled.get());
    }

    /**
     * The first argument becomes the daily total and the second the monthly total.
     */
    private void resetBandwidthUsage(long daylyBytesCached, long monthlyBytesCached) {
        resetDailyBandwidthUsage(daylyBytesCached);
        resetMonthlyBandwidthUsage(monthlyBytesCached);
        preCacheEnabled.set(true);
    }

    private void resetDailyBandwidthUsage(long bytesCached) {
        dailyUsedBandwidth.set(bytesCached);
        dayLimitHit.set(false);
    }

    private void resetMonthlyBandwidthUsage(long bytesCached) {
        monthlyUsedBandwidth.set(bytesCached);
        monthLimitHit.set(false);
    }

    /**
     * Zeroes both counters and flags and re-enables precaching; the cycle start time is kept, and
     * lastUseBandwidthTime moves to now only when the clock is accurate.
     */
    public void resetCacheManager() {
        Timber.i("resetCacheManager.");
        synchronized (CacheManager.class) {
            resetBandwidthUsage(0, 0);

            if (isCurrentTimeAccurate()) {
                lastUseBandwidthTime = systemUtil.currentTimeMillis();
            }

            saveBandwidthSettings();
        }
    }
}
