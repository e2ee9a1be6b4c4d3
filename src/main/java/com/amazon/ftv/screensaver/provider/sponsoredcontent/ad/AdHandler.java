/*
 * Coordinates sponsored screensaver ads: when init's Completable runs it builds the AdStore,
 * placement provider, metrics helper and fetch helper, then gates ad requests, ad lookups and
 * metric reports on the screen state. A request passes through requestAdAction's early exits to
 * AdFetchHelper, whose responses go to the AdStore registered as its callback. The same AdStore is
 * given requestAdAction, so it can start further fetches itself. Until setup has run those
 * collaborators are null, and the methods that check for them return empty results or log instead
 * of acting.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ItemLifecycleListener;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.setu.AdFetchHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.ArcusServiceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ScheduleHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.SponsoredContentProviderMetrics;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.PowerManagerDetector;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.ScreenStateDetector;
import com.amazon.setu.androidclientlibrary.AdManagerV2;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.schedulers.Schedulers;

public class AdHandler implements ItemLifecycleListener {

    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + AdHandler.class.getSimpleName();
    private AdStore mAdStore;
    private PlacementNameProvider mPlacementNameProvider;
    private AdFetchHelper mAdFetchHelper;
    private BaseMetricsEventHelper mMetricsEventHelper;
    /**
     * Lets the ScreenIsOff metric be recorded once per screen-off period; it is reset to true
     * whenever the screen is seen on.
     */
    private boolean mRecordIfScreenIsOff;

    private ArcusServiceManager mArcusServiceManager;
    private ClientInfo mClientInfo;
    /**
     * Counter appended to the client session id; init starts it at 1, and suffix n is applied only
     * once the session is n times the pre-dup interval old.
     */
    private int mCreativeFrequencyEnhancementSuffix;
    /**
     * Wall-clock milliseconds passed to init and subtracted from currentTimeMillis to get the
     * session age.
     */
    private long mSessionStartTime;
    private MetricsHelper mMetricsHelper;
    private ScreenStateDetector mScreenStateDetector;
    private ScheduleHandler mScheduleHandler;
    private PowerManagerDetector mPowerManagerDetector;

    public void setScreenStateDetector(ScreenStateDetector screenStateDetector) {
        mScreenStateDetector = screenStateDetector;
    }

    public void setPowerManagerDetector(PowerManagerDetector powerManagerDetector) {
        mPowerManagerDetector = powerManagerDetector;
    }

    public AdHandler(ArcusServiceManager arcusServiceManager,
                     ScheduleHandler scheduleHandler,
                     ClientInfo clientInfo,
                     MetricsHelper metricsHelper) {
        mArcusServiceManager = arcusServiceManager;
        mScheduleHandler = scheduleHandler;
        mClientInfo = clientInfo;
        mMetricsHelper = metricsHelper;
    }

    /**
     * Resets per-session state, then returns the setup Completable. With waitForAd the first ad
     * request runs only after setup completes; otherwise the caller must request ads itself.
     * Nothing happens until the result is subscribed.
     */
    public Completable init(boolean waitForAd, ScreenStateDetector screenStateDetector, PowerManagerDetector powerManagerDetector, long sessionStartTime) {
        mScreenStateDetector = screenStateDetector;
        mPowerManagerDetector = powerManagerDetector;
        mCreativeFrequencyEnhancementSuffix = 1;
        mSessionStartTime = sessionStartTime;
        mRecordIfScreenIsOff = true;
        // initController is lazy, so the collaborator fields stay null until the returned
        // Completable is subscribed.
        Completable init = initController();
        return waitForAd ? init.andThen(requestAds()) : init;
    }

    public Completable requestAds() {
        // Runs requestAdAction on the io scheduler so the checks and the fetch happen off the
        // subscribing thread.
        return Completable.create(this::requestAdAction).subscribeOn(Schedulers.io());
    }

    /**
     * Each early exit completes the emitter at once, so a skipped request never leaves a caller
     * waiting. The checks run in this order: store missing, request in flight, ad already queued,
     * screen off. A null detector counts as screen on.
     */
    private void requestAdAction(CompletableEmitter requestAdEmitter) {
        if (mAdStore == null) {
            log.d(TAG, "Failed to request ads. AdStore has not been initialized.");
            requestAdEmitter.onComplete();
            return;
        }

        if (mAdStore.isRunning()) {
            log.d(TAG, "Failed to request ads. Previous Ad request hasn't finished.");
            requestAdEmitter.onComplete();
            return;
        }

        if (mAdStore.hasNextAd()) {
            log.d(TAG, "Already has ad to show; no need to fetch new ones.");
            requestAdEmitter.onComplete();
            return;
        }

        if (mScreenStateDetector != null && !mScreenStateDetector.isScreenOn()) {
            log.d(TAG, "The screen is off; no need to fetch ads.");
            requestAdEmitter.onComplete();
            return;
        }

        // Marking the request as in flight before fetching makes a second call stop at the
        // isRunning check; the emitter is not completed here but handed to the store.
        mAdStore.setRunning(true);
        mAdStore.setEmitter(requestAdEmitter);

        String nextPlacement = mPlacementNameProvider.getNextPlacementName();

        log.d(TAG, "Start to request ad for placement: " + nextPlacement);
        mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.AdRequested, nextPlacement);

        long currentTime = System.currentTimeMillis();
        long sessionDuration = currentTime - mSessionStartTime;
        // Example: with a pre-dup time of 600000 and suffix 1, a request 650000 ms into the
        // session sets the id to "<session>-1" and moves the suffix to 2, so the next change needs
        // 1200000 ms. Only one step is taken per request, even if several thresholds have passed.
        if (mScheduleHandler.isCreativeFrequencyEnhancementEnabled() && sessionDuration >= mScheduleHandler.getTimeForAdsBeforeDup() * mCreativeFrequencyEnhancementSuffix) {
            mAdFetchHelper.setSessionId(mClientInfo.getSessionId() + "-" + mCreativeFrequencyEnhancementSuffix);
            mCreativeFrequencyEnhancementSuffix++;
            log.v(TAG, "Changing session suffix to: " + mCreativeFrequencyEnhancementSuffix);
            mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.CreativeFrequencySessionIdChange, nextPlacement);
        }

        log.d(TAG, "Requesting ads from Setu");
        // Stamped right before the fetch so the start time excludes the checks and metrics above.
        mAdStore.setAdRequestStartTime(System.currentTimeMillis());
        mAdFetchHelper.fetchAds(nextPlacement);
    }

    public StatefulAd getNextAd() {
        // Returns null when the screen is known to be off or setup has not run; a null detector is
        // treated as screen on.
        if (mScreenStateDetector == null || mScreenStateDetector.isScreenOn()) {
            return mAdStore != null ? mAdStore.provideAd() : null;
        }
        return null;
    }

    public boolean hasScreensaverAd() {
        // Screen-off tracking runs even when the store is null; the result is true only when the
        // screen is on and the store holds a screensaver ad.
        boolean screenOn = mScreenStateDetector != null ? mScreenStateDetector.isScreenOn() : true;
        if (!screenOn) {
            if (mRecordIfScreenIsOff) {
                mMetricsHelper.recordEvent(SponsoredContentProviderMetrics.ScreenIsOff);
                mRecordIfScreenIsOff = false;  // Don't keep recording this metric
            }
        } else {
            // If screen back on; we can record again
            // otherwise; we do nothing here and keep
            // recordIfScreenIsOff being false
            mRecordIfScreenIsOff = true;
        }
        return screenOn && mAdStore != null && mAdStore.hasScreensaverAd();
    }

    public boolean isAdReady() {
        if (mScreenStateDetector == null || mScreenStateDetector.isScreenOn()) {
            return mAdStore != null && mAdStore.hasNextAd();
        }
        return false;
    }

    @Override
    public void onItemAppear(StatefulAd ad) {
        // Item callbacks are dropped until setup has created the store.
        if (mAdStore != null) {
            mAdStore.onAdShowing(ad);
        }
    }

    @Override
    public void onItemDisappear(StatefulAd ad) {
        if (mAdStore != null) {
            mAdStore.onAdShown(ad);
        }
    }

    /**
     * Engagement is passed to the metrics helper, where it can release stashed impression events.
     */
    public void onUserEngage(long timestamp) {
        if (mMetricsEventHelper != null) {
            mMetricsEventHelper.onUserEngage(timestamp);
        }
    }

    public void onUserEngage(long timestamp, String interactionType) {
        if (mMetricsEventHelper != null) {
            mMetricsEventHelper.onUserEngage(timestamp, interactionType);
        }
    }

    public void reportAdNotReady() {
        // Requires setup to have run, since the placement provider is created there.
        mMetricsHelper.recordEventWithPlacement(SponsoredContentProviderMetrics.AdNotReady, mPlacementNameProvider.getCurrentPlacementName());
    }

    public void reportClickEvent(StatefulAd ad) {
        // Reports are skipped only when a detector exists and says the screen is off, matching the
        // checks in requests and lookups.
        if (mScreenStateDetector != null && !mScreenStateDetector.isScreenOn()) {
            return;
        }
        if (mMetricsEventHelper == null) {
            log.d(TAG, "Failed to report click event. MetricsEventHelper has not been initialized.");
        } else {
            mMetricsEventHelper.reportClickEvent(ad, mPlacementNameProvider.getCurrentPlacementName());
        }
    }

    public void reportImpression(StatefulAd ad) {
        if (mScreenStateDetector != null && !mScreenStateDetector.isScreenOn()) {
            return;
        }
        if (mMetricsEventHelper == null) {
            log.d(TAG, "Failed to report impression. MetricsEventHelper has not been initialized.");
        } else {
            mMetricsEventHelper.reportImpression(ad, mPlacementNameProvider.getCurrentPlacementName());
        }
    }

    public void reportViewableImpression(StatefulAd ad, long constructTime) {
        if (mScreenStateDetector != null && !mScreenStateDetector.isScreenOn()) {
            return;
        }
        if (mMetricsEventHelper == null) {
            log.d(TAG, "Failed to report viewable impression. MetricsEventHelper has not been initialized.");
        } else {
            mMetricsEventHelper.reportViewableImpression(ad, mPlacementNameProvider.getCurrentPlacementName(), constructTime);
        }
    }

    private Completable initController() {
        return Completable.fromAction(() -> {
            log.d(TAG, "Initializing AdHandler.");
            Context appContext = SponsoredContent.getAppComponent().getAppContext();
            PlacementNameProvider placementNameProvider = new PlacementNameProvider();
            AdStore adStore = new AdStore(placementNameProvider, this::requestAdAction, mMetricsHelper, mScheduleHandler);
            initControllerAction(appContext, SponsoredContent.getAppComponent().getScreensaverContext(), placementNameProvider, adStore);
        });
    }

    /**
     * Package-private so collaborators can be passed in directly. The store and placement provider
     * are set first because the steps below use them. The metrics helper captures the detectors as
     * they are now, so later setScreenStateDetector or setPowerManagerDetector calls do not reach
     * it.
     */
    void initControllerAction(Context appContext, ScreensaverContext screensaverContext, PlacementNameProvider placementNameProvider, AdStore adStore) {
        mPlacementNameProvider = placementNameProvider;
        mAdStore = adStore;

        // Init AdStore configs from the schedule handler
        mAdStore.setAdWarmUpTime(mScheduleHandler.getAdWarmUpTime());
        mAdStore.setMaxSameAdCount(mScheduleHandler.getMaxSameAdCount());
        mAdStore.setMaxDupAdRetries(mScheduleHandler.getMaxDupAdRetries());

        mMetricsEventHelper = new AdMetricsEventHelperV2(mMetricsHelper, mArcusServiceManager, mScreenStateDetector, mPowerManagerDetector);

        AdManagerV2 adManagerV2 = new AdManagerV2(appContext, screensaverContext.getPFM());

        mAdFetchHelper = new AdFetchHelper(adManagerV2);
        // The fetch helper starts with the plain session id, and requestAdAction later swaps in
        // suffixed ids. With the store as the response callback, fetched ads land there.
        mAdFetchHelper.setSessionId(mClientInfo.getSessionId());
        mAdFetchHelper.setScreensaverAdResponseCallback(mAdStore);
    }

    public long getDetectedInteractionTime() {
        // Requires setup to have created the metrics helper.
        return mMetricsEventHelper.getDetectedInteractionTime();
    }

    /**
     * Replaces the helper made in setup; a value set before init's Completable runs is overwritten
     * there.
     */
    void setMetrcsEventHelper(BaseMetricsEventHelper metricsEventHelper) {
        mMetricsEventHelper = metricsEventHelper;
    }
}
