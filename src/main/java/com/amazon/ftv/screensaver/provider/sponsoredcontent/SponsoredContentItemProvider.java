/*
 * Supplies sponsored screensaver items to the framework and gates them on device and schedule
 * state. fetchInitialItems runs a staged startup chain: metrics first, then direction and
 * foreground-app helpers, then audio and schedule, then screen-state detectors, and finally
 * treatment, ad setup and scrim download in parallel. Each checkoutItem call checks thermal,
 * block-list, schedule and ad availability, and flips the enabled flag, which notifies
 * subscribers. It then builds an item from the schedule handler's delays and may start a single
 * pending ad prefetch. mCurrentItem marks whether a session has checked out anything. destroy uses
 * it to infer engagement and then releases detectors, the pending request and the scrim download.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ThermalNotificationProvider;
import com.amazon.ftv.screensaver.framework.utils.IOUtils;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.AdHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.AdState;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ScheduleHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.SponsoredContentProviderMetrics;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.AlexaAudioHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.AppConstants;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.DirectionHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.ForegroundAppHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.PowerManagerDetector;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.ScreenStateDetector;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.ScreenStateHandler;
import com.bumptech.glide.request.FutureTarget;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SponsoredContentItemProvider implements ScreensaverItemProvider {
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + SponsoredContentItemProvider.class.getSimpleName();

    /**
     * Upper bound in milliseconds on the whole startup chain before the timeout fallback completes
     * it.
     */
    static final long MAX_INIT_TIMEOUT = 4000L;
    /**
     * Pixel size passed to the image loader for the scrim download.
     */
    private static final int SCRIM_WIDTH = 1920;
    private static final int SCRIM_HEIGHT = 1080;

    private boolean mShouldShuffle = false;
    /**
     * Starts true, so the first disabling gate in checkoutItem emits a change to subscribers.
     */
    private boolean mIsEnabled = true;

    private ScreenStateDetector mScreenStateDetector;
    private PowerManagerDetector mPowerManagerDetector;
    private ScreensaverContext mScreensaverContext;
    private AdHandler mAdHandler;
    private ScheduleHandler mScheduleHandler;
    private ForegroundAppHelper mForegroundAppHelper;
    private DirectionHandler mDirectionHandler;
    private AlexaAudioHandler mAlexaAudioHandler;
    private final MetricsHelper mMetricsHelper;

    private SponsoredContentItem mCurrentItem;
    /**
     * True while a prefetch timer or ad request is pending. It blocks further prefetch scheduling
     * until the request completes or destroy clears it.
     */
    private AtomicBoolean mIsAdRequestScheduled;

    private long mSessionStartTime;
    private FutureTarget<File> mScrimFutureTarget;
    private Disposable mAdRequestDisposable;
    private final Subject<ScreensaverItemProvider> mOnEnableSubject;

    SponsoredContentItemProvider(
            ScreensaverContext screensaverContext,
            AdHandler adHandler,
            ScheduleHandler scheduleHandler,
            ForegroundAppHelper foregroundAppHelper,
            DirectionHandler directionHandler,
            AlexaAudioHandler alexaAudioHandler,
            MetricsHelper metricsHelper) {
        mScreensaverContext = screensaverContext;
        mAdHandler = adHandler;
        mScheduleHandler = scheduleHandler;
        mForegroundAppHelper = foregroundAppHelper;
        mDirectionHandler = directionHandler;
        mAlexaAudioHandler = alexaAudioHandler;
        mIsAdRequestScheduled = new AtomicBoolean(false);
        mOnEnableSubject = PublishSubject.create();
        // Registers the activity switch observer once at construction, before any fetch or
        // checkout.
        mForegroundAppHelper.registerActivitySwitchObserver();
        mMetricsHelper = metricsHelper;
    }

    /**
     * The startup chain replaces this detector with a new instance, so a value set here lasts only
     * until that stage runs.
     */
    public void setScreenStateDetector(ScreenStateDetector screenStateDetector) {
        mScreenStateDetector = screenStateDetector;
    }

    public void setPowerManagerDetector(PowerManagerDetector powerManagerDetector) {
        mPowerManagerDetector = powerManagerDetector;
    }

    public long getSessionStartTime() {
        return mSessionStartTime;
    }

    @Override
    public boolean isShuffled() {
        return mShouldShuffle;
    }

    @Override
    public void setIsShuffled(boolean shouldShuffle) {
        mShouldShuffle = shouldShuffle;
    }

    /**
     * Initializes the ad experience and downloads the scrim.
     * @param selection The collection selection that triggered this method
     * @return The Completable that will be providing items.
     */
    @Override
    public Completable fetchInitialItems(ScreensaverCollection selection) {
        log.d(TAG, "Starting initialization.");
        // Stored so destroy can measure the session length and pass the start time on to ad setup.
        mSessionStartTime = System.currentTimeMillis();

        ScreensaverCollection.CollectionType collectionType = getCollectionType();

        // Stages joined with andThen run in order, and mergeArray stages run concurrently. Ad
        // setup depends on the detectors created in the stage just before it.
        return mMetricsHelper.init(mScreensaverContext)
                .andThen(Completable.mergeArray(
                        mDirectionHandler.init(),
                        mForegroundAppHelper.init(mMetricsHelper)))
                .andThen(Completable.mergeArray(
                        mAlexaAudioHandler.init(() -> reportUserActivity("AlexaUtterance")),
                        mScheduleHandler.init(mScreensaverContext.getContext(), collectionType)))
                .andThen(getScreenStateDetectorIntializationCompletable())
                .andThen(Completable.mergeArray(
                        Completable.fromAction(() -> mMetricsHelper.setTreatment(mScheduleHandler.getTreatment())),
                        getAdInitializationCompletable(),
                        getScrimDownloadCompletable()))
                .onErrorComplete(t -> {
                    log.d(TAG, "Fetch initial items failed with error " + t);
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .timeout(MAX_INIT_TIMEOUT, TimeUnit.MILLISECONDS, Completable.fromAction(() -> {
                    log.d(TAG, "Fetch initial items timed out.");
                    mMetricsHelper.recordEvent(SponsoredContentProviderMetrics.InitializationTimeout);
                }));
    }

    @Override
    public boolean hasItemsAvailable() {
        return true;
    }

    @Override
    public ScreensaverItem checkoutItem(Direction direction) {
        log.v(TAG, "Checking out item.");

        // The gates run in order and each failure disables the provider and returns no item.
        // Passing all four re-enables it, and only a real change emits to subscribers.
        if (mScreensaverContext.getThermalState() == ThermalNotificationProvider.THERMAL_STATE_EXCEEDS) {
            log.v(TAG, "Thermal state is exceeds; returning null item.");
            setEnabled(false);
            return null;
        } else if (mForegroundAppHelper.shouldBlockAds()) {
            log.v(TAG, "Foreground app is on the ad block list; returning null item.");
            setEnabled(false);
            return null;
        } else if (!mScheduleHandler.isEnabled()) {
            log.v(TAG, "Ad experience disabled by Weblab; returning null item.");
            setEnabled(false);
            return null;
        } else if (!mAdHandler.hasScreensaverAd()) {
            log.v(TAG, "No Screensaver ad from Setu or screen off, returning null item.");
            setEnabled(false);
            return null;
        }
        setEnabled(true);

        // A null current item means this is the first checkout since construction or the last
        // destroy.
        if (mCurrentItem == null) {
            // Record on every new session.
            mMetricsHelper.recordEventWithUxType(
                    SponsoredContentProviderMetrics.AdEnabledScreensaverStart,
                    mScheduleHandler.getAdUxType());
            mMetricsHelper.recordEventWithClientMetric(
                    SponsoredContentProviderMetrics.ForegroundAppWhenLaunched,
                    mForegroundAppHelper.getForegroundApp());

            // If the ad isn't ready yet, record the last shown time.
            if (!mAdHandler.isAdReady()) {
                mScheduleHandler.recordLastShownTime();
            }
        }
        // The duration is read before the direction update. That update uses the previous item's
        // ad state, so it must also run before mCurrentItem is replaced below.
        long nextAdDuration = mScheduleHandler.getNextAdDuration();
        long nextItemShowDelay = updateDirectionAndGetNextDelay(direction);

        // Intersperse based modes
        if ("Interspersing".equals(mScheduleHandler.getAdUxType())) {
            // Get the diff for ad to be ready. A negative number would trigger immediate prefetch.
            long prefetchDelay = nextItemShowDelay - mScheduleHandler.getAdWarmUpTime();
            scheduleAdPrefetchTask(prefetchDelay);
        }

        // Skip the current ad group when no ad is ready at checkout.
        if (nextItemShowDelay == 0 && !mAdHandler.isAdReady()) {
            log.d(TAG, "Ad group ended early. An ad is not available at checkout.");
            mAdHandler.reportAdNotReady();
            nextItemShowDelay = mScheduleHandler.skipCurrentAdGroupAndGetNextDelay();
        }
        mCurrentItem = new SponsoredContentItem(
                mScreensaverContext,
                mAdHandler,
                mScheduleHandler,
                this,
                mMetricsHelper,
                nextAdDuration,
                nextItemShowDelay);
        log.v(TAG, "Checked out item with delay: " + nextItemShowDelay);
        return mCurrentItem;
    }

    @Override
    public void returnItem(ScreensaverItem screensaverItem) {
        // Only sponsored items still in NOT_READY or READY state record a last shown time. Other
        // states and other item types are ignored.
        if (screensaverItem instanceof SponsoredContentItem) {
            int state = ((SponsoredContentItem) screensaverItem).getAdState();
            if (state == AdState.NOT_READY || state == AdState.READY) {
                log.d(TAG, "Failed to show ad item, ad was not ready.");
                mScheduleHandler.recordLastShownTime();
            }
        }
    }

    /**
     * True when the session ran shorter than the expected duration, or when the last detected
     * interaction is more recent than it. Example: with 60000 ms expected and 20000 ms elapsed,
     * this returns true.
     */
    private boolean inferredUserAction(long currentTime, long sessionElapsed) {
        final long expectedSessionDuration = mScheduleHandler.getExpectedSessionDuration();

        return sessionElapsed < expectedSessionDuration || currentTime - mAdHandler.getDetectedInteractionTime() < expectedSessionDuration;
    }

    @Override
    public void destroy() {
        long currentTime = System.currentTimeMillis();
        long sessionElapsed = currentTime - mSessionStartTime;
        // Engagement is judged only when this session checked out an item, and it is recorded as
        // either succeeded or ignored.
        if (mCurrentItem != null) {
            if (inferredUserAction(currentTime, sessionElapsed)) {
                log.d(TAG, "Screensaver session ended early. Inferring user engagement.");
                reportUserActivity();
                mMetricsHelper.recordEvent(SponsoredContentProviderMetrics.RecordEventsSucceeded);
            } else {
                mMetricsHelper.recordEvent(SponsoredContentProviderMetrics.RecordEventsIgnored);
            }
        }
        if (mScreenStateDetector != null) {
            mScreenStateDetector.destroy();
        }
        mAlexaAudioHandler.destroy();
        // Clearing the item makes the next checkout count as a new session.
        mCurrentItem = null;
        IOUtils.disposeQuietly(mAdRequestDisposable);
        mIsAdRequestScheduled.set(false);
        if (mScrimFutureTarget != null) {
            // Cancels the scrim download with interruption, which surfaces as the exception caught
            // in the download action.
            mScrimFutureTarget.cancel(true);
        }
    }

    @Override
    public void setCadenceInterval(long durationInSeconds) {
        // Passes the interval on in seconds, unconverted.
        mScheduleHandler.setCadenceInterval(durationInSeconds);
    }

    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void setEnabled(boolean enabled) {
        // Emits only on a real change, so repeated calls with the same value stay silent.
        if (mIsEnabled == enabled) {
            return;
        }
        mIsEnabled = enabled;
        mOnEnableSubject.onNext(this);
    }

    @Override
    public Observable<ScreensaverItemProvider> getOnEnableObservable() {
        return mOnEnableSubject;
    }

    public long getIdleTime() {
        return mScheduleHandler.getIdleTime();
    }


    @Override
    public void prepItemForCheckout(Direction direction) {
        // Unlike checkout, this prefetch uses the full delay without subtracting the warm-up time.
        long nextItemShowDelay = updateDirectionAndGetNextDelay(direction);
        scheduleAdPrefetchTask(nextItemShowDelay);
    }

    @Override
    public long getPrefetchInterval() {
        return mScheduleHandler.getAdWarmUpTime();
    }

    @Override
    public long getRescheduleToleranceInterval() {
        return mScheduleHandler.getAdStartUpDelay();
    }

    @Override
    public void reportUserActivity() {
        // Tags the engagement as "Click" with the current wall-clock time.
        mAdHandler.onUserEngage(System.currentTimeMillis(), "Click");
    }

    public void reportUserActivity(String type) {
        mAdHandler.onUserEngage(System.currentTimeMillis(), type);
    }

    public ScreensaverCollection.CollectionType getCollectionType() {
        // Returns the first selected collection's type, or the fallback in the final return when
        // the selection is empty. A single selection of the fallback type gives the same result
        // either way.
        List<ScreensaverCollection> collections = mScreensaverContext.getCollectionSelection().getSelectedScreensaverCollections();
        if (collections.size() > 1 ||
                (collections.size() == 1 && collections.get(0).getType() != ScreensaverCollection.CollectionType.AMAZON_COLLECTION)) {
            return collections.get(0).getType();
        }
        return ScreensaverCollection.CollectionType.AMAZON_COLLECTION;
    }

    private Completable getScreenStateDetectorIntializationCompletable() {
        // Deferred so the detectors are created when this stage is subscribed, after the earlier
        // stages have finished.
        return Completable.defer(() -> {
            log.v(TAG, "Using HDMI");
            mScreenStateDetector = new ScreenStateHandler(mScreensaverContext.getContext());
            mPowerManagerDetector = new PowerManagerDetector(mScreensaverContext.getContext());
            // The callback reads the screen state when it fires, so the reported label matches the
            // state after the change.
            return mScreenStateDetector.init(() -> reportUserActivity(
                    mScreenStateDetector.isScreenOn() ?
                            "ScreenStateChangeOn" :
                            "ScreenStateChangeOff"));
        });
    }

    private Completable getAdInitializationCompletable() {
        // Deferred so the block-list and schedule checks read state set up by the earlier stages.
        return Completable.defer(() -> {
            if (mForegroundAppHelper.shouldBlockAds() || !mScheduleHandler.isEnabled()) {
                // We cannot find appropriate ad experience. Set screensaver to disabled.
                return Completable.fromAction(() -> {
                    log.d(TAG, "Ad experience disabled.");
                    setEnabled(false);
                });
            }
            // Example: a first ad delay of 2000 ms against a 5000 ms warm-up gives an immediate
            // fetch, while a delay of 8000 ms does not.
            boolean immediateFetch = mScheduleHandler.getFirstAdDelay() <= mScheduleHandler.getAdWarmUpTime();
            return mAdHandler.init(immediateFetch,
                    mScreenStateDetector,
                    mPowerManagerDetector,
                    mSessionStartTime);
        });
    }

    private Completable getScrimDownloadCompletable() {
        return Completable.fromAction(() -> {
            String imageUrl = AppConstants.getScrimUrl();
            // Stored in the field so destroy can cancel it. The image loader is read from the
            // static component, so that component must already be set.
            FutureTarget<File> target = mScrimFutureTarget = SponsoredContent.getAppComponent()
                    .getImageLoader()
                    .downloadOnly(mScreensaverContext.getContext(), imageUrl, SCRIM_WIDTH, SCRIM_HEIGHT);
            try {
                // Blocks this io thread until the download ends. Errors are logged only, so this
                // stage still completes.
                target.get();
            } catch (InterruptedException | ExecutionException e) {
                log.e(TAG, "Interrupted or Execution Exception during scrim download: " + e.getMessage());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Update the direction and get the delay until next ad.
     * @param direction The direction of the scroller.
     * @return The delay until next ad.
     */
    private long updateDirectionAndGetNextDelay(Direction direction) {
        // Without a current item the direction handler gets NONE as the ad state.
        if (mCurrentItem == null) {
            mDirectionHandler.setDirection(direction, AdState.NONE);
        } else {
            mDirectionHandler.setDirection(direction, mCurrentItem.getAdState());
        }
        return mScheduleHandler.getNextAdDelay();
    }

    /**
     * Schedule the prefetch ad task.
     * @param delay Delay to start the ad prefetch request. Set to 0 to request immediately
     */
    private void scheduleAdPrefetchTask(long delay) {
        // While a request is pending, further calls are dropped along with their delays. Success
        // clears the flag so a later checkout or prep can schedule again.
        if (!mIsAdRequestScheduled.get()) {
            mIsAdRequestScheduled.set(true);
            // Negative delays are clamped to 0, so the ad request starts right away.
            mAdRequestDisposable = Completable.timer(Math.max(0, delay), TimeUnit.MILLISECONDS)
                    .andThen(mAdHandler.requestAds())
                    .doOnComplete(() -> mIsAdRequestScheduled.set(false))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }
}
