package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import com.amazon.adssetuservice.UnifiedAd;
import com.amazon.adssetuservice.UnifiedBaseAd;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.setu.ScreensaverAdResponseCallback;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ScheduleHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.SponsoredContentProviderMetrics;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.AdTypeHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.DirectionChange;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.DirectionHandler;

import io.reactivex.CompletableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.NonNull;

/**
 * AdStore keeps the fetched ads and provides the next ad to be shown
 */

public class AdStore implements ScreensaverAdResponseCallback {

    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();

    private static final String TAG = "Hallow::" + AdStore.class.getSimpleName();

    private CompletableEmitter mEmitter;

    private AtomicBoolean mIsRunning;

    private List<StatefulAd> mShownAdList;
    private Queue<ScreensaverUnifiedAd> mPendingAdQueue;
    private List<String> mCreativeList;
    private List<Long> mCreativeTimeList;

    private int mLastShownAdIndex;

    private long mAdReceivedTime;

    // Total ad request time for sequential ad network requests until an ad is accepted.
    private long mTotalAdRequestTime;
    private long mAdRequestStartTime;
    private long mAdWarmUpTime;

    // Frequency capping of duplicate creatives is disabled when this is zero.
    private int mMaxSameAdCount;

    // The maximal number of times allowed to retry when a duplicate ad is found.
    private int mMaxDupAdRetries;

    // The flag determines if AdStore is in a retry process
    private boolean mIsRetrying;

    // Number of retries used to find a non-duplicate ad
    private int mNumOfRetry;

    private PlacementNameProvider mPlacementNameProvider;

    private DirectionHandler mDirectionHandler;

    private boolean mIsFrontLoadingAllAds;

    private static final long THRESHOLD_TIME = 2000;

    private boolean mHasScreensaverAd;

    @NonNull
    private RetryListener mRetryListener;

    @NonNull
    private MetricsHelper mMetricsHelper;

    private long mNumAdsBeforeDup;
    private long mTimeBeforeDup;
    private boolean mIsCreativeFrequencyEnhancementEnabled;


    /**
     * Requires SponsoredContent's app component to be initialised already, because the direction
     * handler is fetched from it here rather than passed in.
     */
    public AdStore(@NonNull PlacementNameProvider placementNameProvider, @NonNull RetryListener retryListener,
            @NonNull MetricsHelper metricsHelper, @NonNull ScheduleHandler scheduleHandler) {
        this.mIsRunning = new AtomicBoolean(false);
        this.mShownAdList = new ArrayList<>();
        this.mPendingAdQueue = new LinkedList<>();
        this.mCreativeList = new ArrayList<>();
        this.mCreativeTimeList = new ArrayList<>();
        this.mLastShownAdIndex = -1;
        this.mMaxSameAdCount = 0;
        this.mIsRetrying = false;
        this.mNumOfRetry = 0;
        this.mTotalAdRequestTime = 0;
        // The constant is compared first, so a null UX type simply disables front-loading.
        this.mIsFrontLoadingAllAds = "Frontloading".equals(scheduleHandler.getAdUxType());
        this.mNumAdsBeforeDup = scheduleHandler.getNumAdsBeforeDup();
        this.mTimeBeforeDup = scheduleHandler.getTimeForAdsBeforeDup();
        this.mIsCreativeFrequencyEnhancementEnabled = scheduleHandler.isCreativeFrequencyEnhancementEnabled();
        this.mHasScreensaverAd = true;
        this.mPlacementNameProvider = placementNameProvider;
        this.mRetryListener = retryListener;
        this.mMetricsHelper = metricsHelper;
        this.mDirectionHandler = SponsoredContent.getAppComponent().getDirectionHandler();
    }

    @Override
    public void onScreensaverAdReceived(String adUnit, List<UnifiedBaseAd> ads) {
        log.d(TAG, ads.size() + " ad received for placement: " + adUnit);
        boolean isRetry = false;
        // Cleared before any further processing, so the store counts as idle even while a
        // duplicate retry is being set up.
        setRunning(false);

        // Update total ad request time
        long adRequestTime = getAdRequestTime();
        // Accumulates across sequential duplicate retries and is reset only when retryAdProcess is
        // not retrying; the warm-up check in shouldRetryForDuplicateAd compares against this sum.
        mTotalAdRequestTime += adRequestTime;

        // Record ad latencies
        recordAdLatencies(adRequestTime, adUnit);

        if (ads.size() > 0) {
            // If received a non empty list, fetch the first ad and convert to the one that is needed for
            // screensaver
            UnifiedAd ad = (UnifiedAd) ads.get(0);
            ScreensaverUnifiedAd screensaverAd = AdTypeHandler.convertToScreensaverUnifiedAd(ad);
            mHasScreensaverAd = true;
            mAdReceivedTime = System.currentTimeMillis();
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.AdRequestSucceeded, adUnit);
            isRetry = shouldRetryForDuplicateAd(screensaverAd, adUnit);
        } else {
            mHasScreensaverAd = false;
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.AdRequestFailed, adUnit);
        }

        // An empty list also goes through here with isRetry false, so the placement still advances
        // and the emitter completes with nothing queued.
        retryAdProcess(isRetry);
    }

    @Override
    public void onScreensaverAdRequestFailed(String adUnit) {
        log.e(TAG, "Failed to receive ad for placement: " + adUnit);
        setRunning(false);
        mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.AdRequestFailed, adUnit);
        // Unlike an empty response, a failure neither advances the placement nor resets the
        // accumulated request time.
        recordAdLatencies(getAdRequestTime(), adUnit);

        if (mEmitter != null && !mEmitter.isDisposed()) {
            mEmitter.onComplete();
        }
    }

    private boolean shouldRetryForDuplicateAd(final ScreensaverUnifiedAd screensaverAd, String adUnit) {
        log.v(TAG, "ScreensaverAd: " + screensaverAd);
        // Distance back to the creative's last occurrence: with [A, B, C] and creative A this is 3
        // - 0 = 3. An unseen creative gives size + 1, because lastIndexOf returns -1.
        long lastIndexOfDup = (long) (mCreativeList.size() - mCreativeList.lastIndexOf(screensaverAd.getCreativeId()));
        // True if it is the first time the creative is in the list or we've passed the ads before dup window
        boolean isPastDupWindow = lastIndexOfDup >= mNumAdsBeforeDup;
        // Accepted if capping is off, the creative is new, or the enhancement is on and it is
        // outside the window. Any nonzero mMaxSameAdCount is treated the same here, so without the
        // enhancement every repeat is rejected.
        if (mMaxSameAdCount == 0 || Collections.frequency(mCreativeList, screensaverAd.getCreativeId()) == 0
                 || (mIsCreativeFrequencyEnhancementEnabled && isPastDupWindow)) {
            // Record metrics depending on current dup window
            recordMetricsForFrequencyEnhancement(isPastDupWindow, screensaverAd, adUnit);

            // mCreativeList and mCreativeTimeList are index-aligned; the metrics code reads the
            // time at the creative's index, so both must always be appended together.
            mCreativeList.add(screensaverAd.getCreativeId());
            mCreativeTimeList.add(System.currentTimeMillis());
            mPendingAdQueue.offer(screensaverAd);

            if (mIsRetrying) {
                log.v(TAG, "Duplicate ad retry succeeded.");
                mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.FrequencyCapRetrySucceeded, adUnit);
            }

            return false;
        } else {
            // The ad is filtered out because of the frequency policy
            if (mIsCreativeFrequencyEnhancementEnabled) {
                mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.CreativeFrequencyNumAdsBeforeDupViolation, adUnit);
            }

            log.v(TAG, "Frequency cap reached. Will retry if needed.");
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.FrequencyCapReached, adUnit);

            // Both limits apply: the retry count, and the total request time against the warm-up
            // budget.
            if (mNumOfRetry < mMaxDupAdRetries && mTotalAdRequestTime < mAdWarmUpTime) {
                mNumOfRetry++;
                return true;
            }

            log.v(TAG, "Frequency cap retry limit reached. Collapsing the ad slot.");
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.FrequencyCapRetryFailed, adUnit);

            if (mIsFrontLoadingAllAds) {
                mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.FrontLoadingEndedEarly, adUnit);
            }
            // Nothing is queued, so the caller completes the emitter and this placement's slot
            // stays empty.
            return false;
        }
    }

    private void recordMetricsForFrequencyEnhancement(boolean isPastDupWindow, ScreensaverUnifiedAd screensaverAd, String adUnit) {
        if (Collections.frequency(mCreativeList, screensaverAd.getCreativeId()) > 0 &&
                mIsCreativeFrequencyEnhancementEnabled && isPastDupWindow) {
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.CreativeFrequencyDupShown, adUnit);

            // Number of times the duplicate creative will be shown is the current times it appears + 1
            mMetricsHelper.recordEventWithDupCount(SponsoredContentProviderMetrics.CreativeFrequencyDupShownNumberOfTimes,
                    Collections.frequency(mCreativeList, screensaverAd.getCreativeId()) + 1);

            // If the latest creative is past the duplicate window but was found within last X secs, report violation
            long lastTimeDupAppeared = mCreativeTimeList.get(mCreativeList.lastIndexOf(screensaverAd.getCreativeId()));
            if (System.currentTimeMillis() - lastTimeDupAppeared < mTimeBeforeDup) {
                mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.CreativeFrequencyTimeDupViolation, adUnit);
            }
        }
    }

    private void retryAdProcess(Boolean isRetry) {
        mIsRetrying = isRetry;
        if (isRetry) {
            // The same emitter is handed on, so it is completed only once a non-retry result
            // arrives.
            mRetryListener.onRetry(mEmitter);
        } else {
            mPlacementNameProvider.moveToNext();
            mTotalAdRequestTime = 0;
            mNumOfRetry = 0;

            if (mEmitter != null && !mEmitter.isDisposed()) {
                mEmitter.onComplete();
            }
        }
    }

    public CompletableEmitter getEmitter() {
        return mEmitter;
    }

    public void setEmitter(CompletableEmitter emitter) {
        mEmitter = emitter;
    }

    void setRunning(boolean isRunning) {
        mIsRunning.set(isRunning);
    }

    boolean isRunning() {
        return mIsRunning.get();
    }

    /**
     * AdStore will determine the appropriate next ad to be returned based on the flag that is set on
     * the ad. It can either return an ad that is in {@code mShownAdList}, or the currently buffered ad
     * @return Stateful ad used for next round.
     */
    StatefulAd provideAd() {
        // -1 means nothing has been shown yet, or the last shown ad was not found in mShownAdList.
        if (mLastShownAdIndex == -1) {
            // If this is the first ad we are showing, we can only use the currently buffered ad
            return getNextNewAd();
        }

        // For direction change type 2, keep returning the ad that is currently being shown
        if (mDirectionHandler.getDirectionChangeType() == DirectionChange.CHANGED_NOT_SHOWING) {
            return mShownAdList.get(mLastShownAdIndex);
        }

        // Determine the next ad based on the direction we are changing
        return getNextAdBasedOnDirection();
    }

    /**
     * Get the appropriate ad to return based on the current direction.
     */
    private StatefulAd getNextAdBasedOnDirection() {
        if (mDirectionHandler.getDirection() == ScreensaverItemProvider.Direction.FORWARD) {
            // If there are later ads in the shown list, return the next one first
            if (mLastShownAdIndex < mShownAdList.size() - 1) {
                return mShownAdList.get(mLastShownAdIndex + 1);
            } else {
                return getNextNewAd();
            }
        } else {
            // If we have other ads that has been shown, pull from the past
            if (mLastShownAdIndex > 0) {
                return mShownAdList.get(mLastShownAdIndex - 1);
            } else {
                return getNextNewAd();
            }
        }
    }

    private StatefulAd getNextNewAd() {
        if (!mPendingAdQueue.isEmpty()) {
            // The ad is peeked, not removed, so repeated calls such as hasNextAd wrap the same ad;
            // it leaves the queue only in onAdShowing.
            StatefulAd nextAd = new StatefulAd(mPendingAdQueue.peek());
            nextAd.setPlacementName(mPlacementNameProvider.getCurrentPlacementName());
            return nextAd;
        }

        return null;
    }

    boolean hasNextAd() {
        return provideAd() != null;
    }

    boolean hasScreensaverAd() {
        return mHasScreensaverAd;
    }

    void onAdShowing(StatefulAd statefulAd) {
        String adUnit = statefulAd.getPlacementName();
        // Only state 2 consumes the queue and counts as a first showing; state 4 counts as a
        // repeat showing.
        if (statefulAd.getState() == AdState.READY) {
            // Only add the ad to the ad list if it is actually shown.
            if (Objects.equals(statefulAd.getAd(), mPendingAdQueue.peek())) {
                mPendingAdQueue.remove();

                // Add the ad that will be shown to the list that tracks shown ads
                if (mDirectionHandler.getDirection() == ScreensaverItemProvider.Direction.FORWARD) {
                    mShownAdList.add(statefulAd);
                } else {
                    // Inserting at the front keeps the list in display order when moving backward,
                    // which is why the index is recomputed below and not incremented.
                    mShownAdList.add(0, statefulAd);
                }

                mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.AdRequestShownFirstTime, adUnit);
                mMetricsHelper.recordDurationEventWithPlacement(SponsoredContentProviderMetrics.TimeBeforeAdShownAfterReceived,
                        System.currentTimeMillis() - mAdReceivedTime, adUnit);
            } else {
                log.e(TAG, "Ad shown is not the one that gets fetched previously.");
            }
        } else if (statefulAd.getState() == AdState.SHOWN) {
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.AdRequestShownNotFirstTime, adUnit);
        }

        statefulAd.setState(AdState.SHOWING);
        // Yields -1 if the ad was never added, which sends the next provideAd back to the pending
        // queue.
        mLastShownAdIndex = mShownAdList.indexOf(statefulAd);
    }

    void onAdShown(StatefulAd statefulAd) {
        statefulAd.setState(AdState.SHOWN);
    }

    /**
     * Set the ad request start time so that we can calculate the ad request time when the ad is eventually
     * returned from the network
     * @param adRequestStartTime The epoch time in millisecond
     */
    public void setAdRequestStartTime(long adRequestStartTime) {
        mAdRequestStartTime = adRequestStartTime;
    }

    private long getAdRequestTime() {
        // Only meaningful after setAdRequestStartTime has been called for the current request.
        return System.currentTimeMillis() - mAdRequestStartTime;
    }

    private void recordAdLatencies(long adRequestTime, String adUnit) {
        // THRESHOLD_TIME is in milliseconds; 2000 matches the under-two-seconds metric.
        if (adRequestTime < THRESHOLD_TIME) {
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.AdRequestLatencyUnderTwoSeconds, adUnit);
        }

        mMetricsHelper.recordDurationEventWithPlacement(SponsoredContentProviderMetrics.AdRequestLatency, adRequestTime, adUnit);
    }

    public void setAdWarmUpTime(long adWarmUpTime) {
        mAdWarmUpTime = adWarmUpTime;
    }

    public void setMaxSameAdCount(int maxSameAdCount) {
        mMaxSameAdCount = maxSameAdCount;
    }

    public void setMaxDupAdRetries(int maxDupAdRetries) {
        mMaxDupAdRetries = maxDupAdRetries;
    }

    interface RetryListener {
        void onRetry(CompletableEmitter emitter);
    }
}
