/*
 * Base class for stock-content screensaver items: it builds an optional caption overlay, drives
 * the item's appear/disappear lifecycle and makes sure its media file is on local storage before
 * the item is shown. The constructor copies the media fields and sets up metrics, a main-thread
 * retry handler and a process-wide sequence id. prepareResourcesOnCurrentThread wraps
 * prepareResourcesInternal(false) with request and ready metrics, and areResourcesPrepared runs
 * the same path in cache-only mode; both update the shared resourcesPrepared flag that isReady
 * reads. Subclasses supply setMediaItemLocalFilePath and clearResourcePreparerDisposable, and they
 * signal readiness through notifyContentReady, which fires its callback at most once per instance.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider;

import android.animation.LayoutTransition;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.R;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.logging.DeviceEvent;
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.animation.StockContentAnimationHelper;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.AssetLoaderWrapper;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.GlideHelper;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem;
import com.amazon.ftv.ambient.ambientphotos.utils.AmbientConstants;
import com.amazon.ftv.screensaver.framework.CaptionedScreensaverItem;
import com.amazon.ftv.screensaver.framework.PreparedResourceContainer;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.glide.Priority;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.CollectionSelectionPivot;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.bumptech.glide.load.engine.GlideException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

public abstract class StockContentAmbientItem implements CaptionedScreensaverItem, PreparedResourceContainer {
    public static String COMPONENT_NAME = "StockContentAmbientItem";
    public static String STOCK_CONTENT_COLLECTION_SELECTION_PIVOT = "CollectionSelection";
    public static String STOCK_CONTENT_COLLECTION_REASON_PIVOT = "Reason";

    public static final String REASON_PRECACHED = "PrecachedVideos";
    public static final String REASON_DOWNLOADED_VIDEOS = "RemoteDownloadedVideos";
    public static final String REASON_DOWNLOADED_ASSETS = "RemoteDownloadedAssets";

    private static final long DEFAULT_INITIAL_DELAY = 0;
    private static final long DURATION_FADE_OUT = AmbientConstants.AMBIENT_FADEOUT_TIME;

    /**
     * Shared by every instance, so each item gets a distinct, increasing id; the id appears only
     * in log text through formatSequenceIndex.
     */
    private final static AtomicLong SEQUENCE_GENERATOR = new AtomicLong(0);
    private static final String CAPTION_FRAME_TAG = "CAPTION_FRAME";

    protected final ScreensaverContext screensaverContext;
    protected final StockContentMediaItem mediaItem;
    protected final int itemIndex;
    protected boolean isCurrentlyVisible = false;
    protected final long instanceSequenceId;
    private final ScreensaverCollectionSelection collectionSelection;
    protected boolean isInitialItem;
    protected LottieAnimationView lottieProgressBar;
    protected TextView progressText;
    protected ConstraintLayout progressAnimationView;
    private Runnable onContentReady;
    /**
     * Once set, this is never cleared in this class, so an instance reports content-ready at most
     * once over its life.
     */
    private final AtomicBoolean contentReadySignalled = new AtomicBoolean(false);
    protected View fadeView;
    protected ViewGroup captionContainer;
    private TextView captionTitleText;
    private TextView captionSubtitleText;
    private ViewGroup captionFrame;

    private ScreensaverItemProvider itemProvider;
    private List<ScreensaverItem.ChildView> childViews;

    protected String mediaUrl;
    protected ImageView thumbnailView;

    // This is the final rendered view for this item.
    protected View topView;
    protected View wrapperView;

    private boolean isDisplayInfoEnabled = false;
    /**
     * Written by both prepare paths and by the failure and success helpers, and read by isReady
     * without starting any download.
     */
    protected AtomicBoolean resourcesPrepared;
    protected AssetLoaderWrapper assetLoaderWrapper;
    protected final ComponentMetrics componentMetrics;
    protected CollectionSelectionPivot collectionSelectionPivot;
    private final long minTimeOnScreen;

    private String title;
    private String type;
    private String captionTitle;
    private String captionSubtitle;

    /**
     * Bound to the main looper, so every posted retry runs on the UI thread;
     * retryLoadingContentView and onDestroyView both drop its pending callbacks.
     */
    protected Handler retryHandler;
    private static String TAG = "AmbientPhotos-StockContentAmbientItem";

    @Override
    public String toString() {
        return String.format("%s() %s itemIndex %d isCurrentlyVisible %s contentItemId %s",
                getClass().getSimpleName(), formatSequenceIndex(), itemIndex, isCurrentlyVisible, mediaItem.getContentItemId());
    }

    @Override
    public void finalize() throws Throwable {
        Timber.v(String.format("finalize %s %s", getClass().getSimpleName(), formatSequenceIndex()));
        super.finalize();
    }

    protected String formatSequenceIndex() {
        return String.format("sequenceIndex %d", instanceSequenceId);
    }

    /**
     * Package-private, so concrete subclasses must live in this package. The text fields are
     * copied from mediaItem once here, and later changes to mediaItem are not seen through them.
     * The asset loader comes from the global component without a null check, unlike
     * prepareResourcesInternal and getElapsedRealTimeMillis, which check first.
     */
    StockContentAmbientItem(final ScreensaverItemProvider itemProvider, final StockContentMediaItem mediaItem,
                            final ScreensaverContext screensaverContext, final ScreensaverCollectionSelection collectionSelection,
                            final Metrics metrics, final int itemIndex, final long minTimeOnScreen, final boolean displayInfo,
                            final boolean isFirst) {
        this.itemProvider = itemProvider;
        this.mediaItem = mediaItem;
        this.screensaverContext = screensaverContext;
        this.collectionSelection = collectionSelection;
        this.minTimeOnScreen = minTimeOnScreen;
        this.itemIndex = itemIndex;
        instanceSequenceId = SEQUENCE_GENERATOR.getAndIncrement();
        this.isDisplayInfoEnabled = displayInfo;
        this.isInitialItem = isFirst;
        childViews = new ArrayList<>();
        title = mediaItem.getTitle();
        type = mediaItem.getType();
        captionTitle = mediaItem.getCaptionTitle();
        captionSubtitle = mediaItem.getCaptionSubtitle();
        mediaUrl = mediaItem.getUrl();
        resourcesPrepared = new AtomicBoolean(false);
        assetLoaderWrapper = AmbientLibrary.getAmbientComponent().getAssetLoaderWrapper();
        componentMetrics = new ComponentMetrics(COMPONENT_NAME, metrics);
        collectionSelectionPivot = new CollectionSelectionPivot(collectionSelection);
        retryHandler = new Handler(Looper.getMainLooper());
        Timber.d(toString());
        Timber.v(String.format("mediaUrl %s", mediaUrl));
    }

    /**
     * Does nothing if topView or container is null. The caption is inflated with attachToRoot
     * false, so it is not added to the frame here; it is registered as the single child view
     * paired with its frame. If container has no view tagged CAPTION_FRAME, the caption fields and
     * childViews are left as they were.
     */
    protected void inflateCaptionView(final LayoutInflater inflater, final ViewGroup container, final View topView) {
        if (topView == null || container == null) {
            Timber.d("TopView for CaptionView is null");
            return;
        }

        wrapperView = topView.findViewById(R.id.wrapper);

        captionFrame = (ViewGroup) container.findViewWithTag(CAPTION_FRAME_TAG);
        if (captionFrame != null) {
            captionContainer = (ViewGroup) inflater.inflate(
                    R.layout.stockcontent_caption_view, captionFrame, false);
            captionTitleText = (TextView) captionContainer.findViewById(R.id.date_caption_text);
            captionSubtitleText = (TextView) captionContainer.findViewById(R.id.collection_caption_text);

            childViews.clear();
            childViews.add(new StockContentAmbientItemChildView(captionContainer, captionFrame));
        }

    }

    /**
     * Re-runs onViewWillAppear at IMMEDIATE priority to refresh the view. Pending callbacks are
     * removed first, so only the most recent retry can still fire. A delay of zero or less runs at
     * once when already on the main thread and is posted otherwise. Any exception is logged and
     * not rethrown.
     */
    protected void retryLoadingContentView(final long delayMs) {
        Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    onViewWillAppear(Priority.IMMEDIATE);
                    Timber.i("Content view was successfully refreshed");
                } catch (Exception ex) {
                    Timber.e(ex, "Error attempting to refresh the content view: %s", ex.getMessage());
                }
            }
        };
        // cancel any pending messages
        retryHandler.removeCallbacksAndMessages(null);
        if (delayMs <= 0) {
            if (Looper.myLooper() == Looper.getMainLooper()) { // run on current thread if there is no delay && we are on main thread
                retryRunnable.run();
            } else {
                retryHandler.post(retryRunnable);
            }
        } else {
            retryHandler.postDelayed(retryRunnable, delayMs);
        }
    }

    /**
     * Sets the wrapper and caption to alpha 0 so the entry animation in onViewDidAppear starts
     * from transparent. The caption is VISIBLE only when display info is enabled, and its texts
     * are refreshed on each appearance.
     */
    @Override
    public void onViewWillAppear(final Priority priority) {
        isCurrentlyVisible = true;
        if (wrapperView != null) {
            wrapperView.setAlpha(0.0f);
        }
        if (captionContainer != null) {
            captionContainer.setAlpha(0.0f);
            captionContainer.setVisibility(isDisplayInfoEnabled ? View.VISIBLE : View.INVISIBLE);
        }
        if (captionTitleText != null) {
            captionTitleText.setText(captionTitle);
        }
        if (captionSubtitleText != null) {
            captionSubtitleText.setText(captionSubtitle);
        }
    }

    protected void stopProgressAnimation() {
        StockContentAnimationHelper.stopProgressAnimation(progressAnimationView, lottieProgressBar);
    }

    @Override
    public long getRelativeDelay() {
        return DEFAULT_INITIAL_DELAY;
    }

    public void setOnContentReady(Runnable onContentReady) {
        this.onContentReady = onContentReady;
    }

    /**
     * compareAndSet lets only the first caller through, even across threads. If no callback has
     * been set at that moment, the signal is still used up and a callback set later never runs.
     */
    protected void notifyContentReady() {
        if (!contentReadySignalled.compareAndSet(false, true)) {
            return;
        }

        Timber.d("Content ready %s", toString());

        if (null != onContentReady) {
            onContentReady.run();
        }

    }

    /**
     * Starts the context's default entry animation on the wrapper. On the caption frame it enables
     * CHANGING transitions and disables DISAPPEARING ones, then emits the background_drawn device
     * event.
     */
    @Override
    public void onViewDidAppear() {
        isCurrentlyVisible = true;

        if (wrapperView != null) {
            screensaverContext.getDefaultOnEntryAnimationStrategy().animate(this, wrapperView);
        }
        if (null != captionFrame) {
            captionFrame.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            captionFrame.getLayoutTransition().disableTransitionType(LayoutTransition.DISAPPEARING);
        }

        emitDeviceEventForCurrentItem("background_drawn");
    }

    @Override
    public void onViewDidDisappear() {
        //no-op
    }

    /**
     * Starts the exit animation and the caption fade-out, then returns the fade duration so the
     * caller knows how long the item takes to leave.
     */
    @Override
    public long onViewWillDisappear() {
        isCurrentlyVisible = false;

        if (wrapperView != null) {
            screensaverContext.getDefaultOnExitAnimationStrategy().animate(this, wrapperView);
        }
        if (captionContainer != null) {
            StockContentAnimationHelper.fadeOutCaptionContainer(captionContainer);
        }

        return DURATION_FADE_OUT;
    }

    /**
     * Teardown order: the subclass disposable is cleared first and the content-ready callback is
     * dropped, so no late signal runs. The caption is detached from its frame, and Glide releases
     * the thumbnail before the reference is cleared. Pending retries are cancelled so
     * onViewWillAppear cannot run after teardown. topView is emptied and removed from its parent
     * only when it is a ViewGroup.
     */
    @Override
    public void onDestroyView() {
        clearResourcePreparerDisposable();

        onContentReady = null;

        if (null != captionTitleText) {
            captionTitleText = null;
        }

        if (null != captionSubtitleText) {
            captionSubtitleText = null;
        }

        if (null != captionContainer && null != captionFrame) {
            captionFrame.removeView(captionContainer);
        }
        captionContainer = null;
        captionFrame = null;

        if (null != progressAnimationView) {
            progressAnimationView = null;
        }

        GlideHelper.releaseImageWithGlide(thumbnailView);
        thumbnailView = null;

        retryHandler.removeCallbacksAndMessages(null);

        if (topView != null && topView instanceof ViewGroup) {
            ((ViewGroup) topView).removeAllViews();
            ViewGroup parent = ((ViewGroup) topView.getParent());
            if (parent != null) {
                parent.removeView(topView);
            }
            topView = null;
        }

        if (fadeView != null) {
            fadeView.setAnimation(null);
            fadeView = null;
        }

        assetLoaderWrapper = null;
        wrapperView = null;
        childViews.clear();
    }

    @Override
    public ScreensaverItemProvider getItemProvider() {
        return itemProvider;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public View getView() {
        return topView;
    }

    @Override
    public List<ScreensaverItem.ChildView> getChildViews() {
        return childViews;
    }

    @Override
    public int getWidth() {
        return topView == null ? 0 : topView.getWidth();
    }

    @Override
    public int getHeight() {
        return topView == null ? 0 : topView.getHeight();
    }

    @Override
    public boolean supportsOverlay() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * The id is the item index as text; for example, index 3 gives "3".
     */
    @Override
    public String getId() {
        return String.valueOf(itemIndex);
    }

    public String getProviderId() {
        return "FACTORY_IMAGES";
    }

    public String getOwnerId() {
        return "";

    }

    @Override
    public long getTimeOnScreen() {
        return this.minTimeOnScreen;
    }

    /**
     * Returns early when the state is unchanged. Otherwise it toggles the caption at once if one
     * exists. INVISIBLE keeps the caption's layout space, unlike GONE.
     */
    @Override
    public void updateDisplayInfoState(boolean enabled) {
        if (isDisplayInfoEnabled == enabled){
            return;
        }
        isDisplayInfoEnabled = enabled;
        if (captionContainer != null) {
            captionContainer.setVisibility(isDisplayInfoEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean isReady() {
        return resourcesPrepared.get();
    }

    /**
     * Blocks the calling thread for the download, with request and ready metrics recorded around
     * it.
     */
    @Override
    public void prepareResourcesOnCurrentThread() {
        final long startTime = recordBackgroundItemRequested();

        // Prepare resources for image
        prepareImageOnCurrentThread();

        recordBackgroundItemReady(startTime);
    }

    /**
     * Counts the attempt and emits background_item_requested, then returns the start timestamp,
     * which is -1 when the component is missing.
     */
    protected long recordBackgroundItemRequested() {
        componentMetrics.recordCustomMetric(new ClientMetric()
                .addCounter(AmbientAppMetrics.AttemptedToPrepareResources, 1));
        // log device event
        emitDeviceEventForCurrentItem("background_item_requested");
        return getElapsedRealTimeMillis();
    }

    /**
     * The duration becomes -1 when either timestamp was unavailable; it is emitted as a timer with
     * the collection pivot.
     */
    protected void recordBackgroundItemReady(long startTime) {
        // Calculate elapsed time for resource preparation
        final double elapsedTime = getDurationMillis(startTime, getElapsedRealTimeMillis());
        emitDeviceEventForCurrentItem("background_item_ready");
        emitResourcePreparationDuration(elapsedTime);
    }

    protected void emitResourcePreparationDuration(double duration) {
        Timber.i("Time elapsed <ResourcePreparation>: " + duration);
        componentMetrics.recordCustomMetric(new ClientMetric()
                .addTimer(AmbientAppMetrics.ResourcePreparationDuration, duration)
                .addPivot(collectionSelectionPivot));
    }

    protected void emitDeviceEventForCurrentItem(String eventName) {
        DeviceEvent.emitDeviceEvent(
                eventName
                , 0
                , getEventTagForCurrentItem()
                , collectionSelectionPivot.getPivotValue()
                , getNodeId());
    }

    protected String getEventTagForCurrentItem() {
        return COMPONENT_NAME;
    }

    private void prepareImageOnCurrentThread() {
        prepareResourcesInternal(false);
    }

    /**
     * When isCacheCheckOnly is true, the loader is asked only for a cached copy, as the cacheOnly
     * argument in isCached marks. If the component is null, the method returns false and leaves
     * resourcesPrepared as it was. Otherwise the flag follows file validity, and the subclass
     * receives the path only for a valid file. An ExecutionException records a failure, and for a
     * full download its Glide cause is also examined. An InterruptedException only records the
     * failure.
     */
    boolean prepareResourcesInternal(boolean isCacheCheckOnly) {
        if (AmbientLibrary.getAmbientComponent() == null) {
            Timber.e("AmbientComponent is null in prepareResourcesInternal");
            return false;
        }

        // Get and cache the media to be rendered
        try {
            File mediaFile = assetLoaderWrapper.downloadAsset(mediaUrl, isCacheCheckOnly);

            // An existing but empty file counts as not prepared; for example, a length of 0 sets
            // the flag to false.
            resourcesPrepared.set(isLocalFileValid(mediaFile));

            if (resourcesPrepared.get()) {
                setMediaItemLocalFilePath(mediaFile, isCacheCheckOnly);
            }
        }
        catch (ExecutionException e) {
            failedToPrepareResource(e);
            if (!isCacheCheckOnly) {
                processAssetDownloadExecutionException(e);
            }
        }
        catch (InterruptedException e) {
            failedToPrepareResource(e);
        }
        finally {
            Timber.i("Prepare resources %s",
                    (!resourcesPrepared.get()) ? "failed" : "succeeded");
        }

        return resourcesPrepared.get();
    }

    /**
     * Only GlideException causes are examined. With no root causes, the method returns after
     * logging. Only when the first root cause is a FileNotFoundException does it call
     * showUpdateRequiredScreen.
     */
    private void processAssetDownloadExecutionException(final ExecutionException e) {
        Timber.w(e, "ExecutionException during resource preparation. %s", toString());
        // we're catching Glide specific Exceptions here
        if (e.getCause() instanceof GlideException) {
            GlideException cause = (GlideException) e.getCause();
            cause.logRootCauses(TAG);
            if (cause.getRootCauses().size() == 0) {
                return;
            }

            Throwable result = cause.getRootCauses().get(0);
            if (result instanceof FileNotFoundException) {
                showUpdateRequiredScreen();
            }
        }
    }

    /**
     * This default only logs; a subclass that has an update screen overrides it.
     */
    protected void showUpdateRequiredScreen() {

        Timber.w("Current item isn't unity scene. Skipping update screen");
    }

    /**
     * Runs the cache-only path, so unlike isCached it can set resourcesPrepared and pass a valid
     * cached file to setMediaItemLocalFilePath with isCacheCheckOnly true.
     */
    @Override
    public boolean areResourcesPrepared() {
        return prepareResourcesInternal(true);
    }

    /**
     * Forces the flag false and counts the failure under the collection pivot.
     */
    protected void failedToPrepareResource(Exception e) {
        resourcesPrepared.set(false);
        Timber.w(e, String.format("Failed to prepare resources: %s", toString()));
        componentMetrics.recordCustomMetric(new ClientMetric()
                .addCounter(AmbientAppMetrics.FailedToPrepareResources, 1)
                .addPivot(collectionSelectionPivot));
    }

    /**
     * Forces the flag true and stores the given reason string as "Reason" metadata on the success
     * counter.
     */
    protected void successfullyPreparedResources(String reason) {
        resourcesPrepared.set(true);
        Timber.i(String.format("Finished preparing resources: %s", toString()));
        componentMetrics.recordCustomMetric(new ClientMetric()
                .addCounter(AmbientAppMetrics.SuccessfullyPreparedResources, 1)
                .addPivot(collectionSelectionPivot)
                .addMetadata("Reason", reason));
    }

    /**
     * Called only with a file that passed isLocalFileValid, together with whether the lookup was
     * cache-only.
     */
    abstract protected void setMediaItemLocalFilePath(File mediaFile, boolean isCacheCheckOnly);

    public boolean failedToLoadVideo() {
        return false;
    }
    public abstract void clearResourcePreparerDisposable();

    /**
     * Checks the cache without touching resourcesPrepared; any loader failure is treated as not
     * cached.
     */
    public boolean isCached() {
        try {
            File cachedImageFile = assetLoaderWrapper.downloadAsset(mediaUrl, /* cacheOnly = */ true);
            return isLocalFileValid(cachedImageFile);
        }
        catch (ExecutionException | InterruptedException ex) {
            Timber.d(String.format("Media %s isn't cached", getId()));
            return false;
        }
    }

    /**
     * A file counts as valid only if it is non-null, exists, is not a directory and has more than
     * zero bytes.
     */
    private static boolean isLocalFileValid(File localFile) {
        return localFile != null && localFile.exists() && !localFile.isDirectory() &&
                localFile.length() > 0;
    }

    public String getNodeId() {
        return mediaItem.getContentItemId();
    }

    public String getSourceCollectionId() {
        return mediaItem.getCollectionId();
    }

    public String getThumbnailUrl() {
        return mediaItem.getThumbnailUrl();
    }

    public String getSourceCollectionTitle(){
        return title;
    }

    public String getMediaType(){
        return type;
    }

    /**
     * Returns -1 when the component is unavailable, and getDurationMillis treats that as a missing
     * timestamp.
     */
    protected long getElapsedRealTimeMillis() {
        AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent != null) return ambientComponent.getSystemUtil().elapsedRealTimeMillis();
        else Timber.e("AmbientComponent is null in getElapsedRealTimeMillis");
        return -1L;
    }

    /**
     * For example, start 1000 and end 1450 give 450; if either value is negative, the result is
     * -1.
     */
    protected double getDurationMillis(long startTimeStamp, long endTimeStamp) {
        if ( (startTimeStamp < 0) || (endTimeStamp < 0) ) return -1;
        return endTimeStamp - startTimeStamp;
    }
}
