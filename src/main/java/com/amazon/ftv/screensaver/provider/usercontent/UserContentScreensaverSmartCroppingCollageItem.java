/*
 * Turns one smart-cropping collection into a full-screen screensaver slide: either one image
 * placed by the collection's first layout, or a collage that fills the whole screen, both fetched
 * from a single authenticated URL. The constructor builds that URL, prepareResources downloads it
 * into Glide's cache, and the view lifecycle (onCreateView, onViewWillAppear, onViewDidAppear,
 * onViewWillDisappear, onDestroyView) inflates the views, loads the cached image, animates it and
 * then clears it. Two counters passed in by the constructor's caller, collageNotGenerated and
 * collageNotGeneratedCount, record 0-byte downloads, and the count becomes the Glide cache
 * signature. Captions appear only when enabled and the collection carries non-empty primary or
 * secondary text.
 */
package com.amazon.ftv.screensaver.provider.usercontent;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.clouddrive.cdasdk.dps.common.Layout;
import com.amazon.clouddrive.cdasdk.dps.common.LayoutType;
import com.amazon.ftv.screensaver.framework.AnimationStrategy;
import com.amazon.ftv.screensaver.framework.ItemIdAtSource;
import com.amazon.ftv.screensaver.framework.OverlaySupportChecker;
import com.amazon.ftv.screensaver.framework.PreparedResourceContainer;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.glide.ImageLoader;
import com.amazon.ftv.screensaver.framework.glide.Priority;
import com.amazon.ftv.screensaver.framework.helpers.ImageDisplayLatencyHelper;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.CollectionSelectionPivot;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.ImageLayoutPivot;
import com.amazon.ftv.screensaver.framework.metrics.MetricRecordingType;
import com.amazon.ftv.screensaver.framework.utils.IOUtils;
import com.amazon.ftv.screensaver.provider.usercontent.glide.SourceableGlideUrl;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.CompositeSlideHelper;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.UserContentScreensaverItemHelper;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserContentMetrics;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserMetricsHelper;
import com.amazon.photos.datafetcher.model.MediaItem;
import com.amazon.photos.datafetcher.model.SmartCroppingCollageCollectionContents;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.signature.ObjectKey;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserContentScreensaverSmartCroppingCollageItem
    implements UserContentScreensaverItem, PreparedResourceContainer, OverlaySupportChecker {
    /**
     * JSON keys written for each media item by getIdAtSource.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final String OWNER_ID = "ownerId";
    /**
     * Key of the top-level array in the JSON from getIdAtSource; the array holds one object per
     * media item.
     */
    public static final String NODES_LIST_ID = "nodes";
    public static final String NODE_ID = "nodeId";
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final String COLLECTION_ID = "collectionId";
    /**
     * Glide request timeout in milliseconds (10 s). It is used by the display load, the download
     * and the cache-only check, so it also bounds how long the blocking Future.get calls can wait.
     */
    private static final int URL_LOADING_TIMEOUT = 10000;
    /**
     * Determines where this item receives its data.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @interface UserContentItemSourceIds {}
    private static final String TAG = "UsrCtntScrnsvrCllgeItm";

    @NonNull
    private final UserContentScreensaverItemProvider itemProvider;
    @NonNull
    private final SmartCroppingCollageCollectionContents collectionContents;
    @NonNull
    private final ScreensaverContext screensaverContext;
    @NonNull
    private final Logger logger;
    @NonNull
    private final UserContentScreensaverItemHelper userItemHelper;
    @NonNull
    private final TokenProvider tokenProvider;
    @NonNull
    private final UserMetricsHelper metricsHelper;
    @NonNull
    private final ComponentMetrics componentMetrics;
    /**
     * Outcome of the last download in loadImage or the last cache check in areResourcesPrepared;
     * isReady only reads it.
     */
    @NonNull
    private final AtomicBoolean resourcesPrepared;
    /**
     * Set true when a download yields a 0-byte file, and set false when a non-empty file comes
     * from cache or a remote collage arrives; imageUnavailableLong reports it.
     */
    @NonNull
    private final AtomicBoolean collageNotGenerated;
    /**
     * Counts 0-byte downloads. Its string form is the request signature, so with count 0 the cache
     * key uses "0", and after one empty download it uses "1", which keeps the empty file cached
     * under "0" from being served again.
     */
    @NonNull
    private final AtomicInteger collageNotGeneratedCount;
    /**
     * Built once in the constructor, with the access token already fixed in its headers.
     */
    @NonNull
    private final SourceableGlideUrl imageUrl;
    @NonNull
    private final OverlaySupportChecker overlaySupportChecker;
    /**
     * Sized by the media item count and told whether each display load succeeded or failed.
     */
    @NonNull
    private final CompositeSlideHelper compositeSlideHelper;
    @NonNull
    private final ScreensaverCollectionSelection collectionSelection;
    @NonNull
    private final ImageLoader imageLoader;
    /**
     * Holds at most one entry, the caption container, and is rebuilt on each onCreateView that
     * finds a caption frame.
     */
    @NonNull
    private final List<ChildView> childViews;
    @Nullable
    private ViewGroup containerView;
    @Nullable
    private ImageView userPhotoView;
    @Nullable
    private ViewGroup captionContainer;
    @Nullable
    private ViewGroup captionFrame;
    @Nullable
    private TextView primaryCaptionText;
    @Nullable
    private TextView secondaryCaptionText;
    /**
     * Glide target from onViewWillAppear, cleared again in onDestroyView.
     */
    @Nullable
    private ViewTarget<ImageView, Drawable> loadTarget;
    @Nullable
    private ViewGroup gradientView;
    /**
     * Set only when a single image is prepared in the background, so onDestroyView can stop it.
     */
    @Nullable
    private Disposable resourcePreparerDisposable;
    @Nullable
    private CompositePhotosViewGroup userPhotoWrapper;
    @NonNull
    private final ImageDisplayLatencyHelper imageDisplayLatencyHelper;

    private final int id; // used by the framework to distinguish items
    private final long minTimeOnScreen; // the minimum amount of time this item should be on screen
    /**
     * Not final, because updateSmartCaptionState can toggle it while the item is shown.
     */
    private boolean smartCaptionsEnabled;


    /**
     * Collaborators come from the UserPhotos app component; the two collage flags come from the
     * caller.
     */
    UserContentScreensaverSmartCroppingCollageItem(
        @NonNull final UserContentScreensaverItemProvider itemProvider,
        @NonNull final SmartCroppingCollageCollectionContents collectionContents,
        @NonNull final ScreensaverContext screensaverContext,
        @NonNull final ScreensaverCollectionSelection collectionSelection,
        final int id,
        final long minTimeOnScreen,
        final boolean smartCaptionsEnabled,
        @NonNull final UserMetricsHelper metricsHelper,
        @NonNull final OverlaySupportChecker overlaySupportChecker,
        @NonNull final AtomicBoolean collageNotGenerated,
        @NonNull final AtomicInteger collageNotGeneratedCount) {
        this.itemProvider = itemProvider;
        this.collectionContents = collectionContents;
        this.screensaverContext = screensaverContext;
        this.overlaySupportChecker = overlaySupportChecker;
        this.logger = UserPhotos.getAppComponent().getLogger();
        this.userItemHelper = UserPhotos.getAppComponent().getUserContentScreensaverItemHelper();
        this.tokenProvider = UserPhotos.getAppComponent().getTokenProvider();
        this.metricsHelper = metricsHelper;
        this.componentMetrics = new ComponentMetrics("UserContentScreensaverItem", UserPhotos.getAppComponent().getMetrics());
        this.resourcesPrepared = new AtomicBoolean(false);
        this.collageNotGenerated = collageNotGenerated;
        this.collageNotGeneratedCount = collageNotGeneratedCount;
        this.id = id;
        this.minTimeOnScreen = minTimeOnScreen;
        this.imageLoader = UserPhotos.getAppComponent().getImageLoader();
        this.childViews = new ArrayList<>();
        this.smartCaptionsEnabled = smartCaptionsEnabled;
        // Must stay after collectionContents, screensaverContext and tokenProvider are assigned,
        // because getSourceableGlideUrl reads all three. It also waits on the token fetch.
        this.imageUrl = getSourceableGlideUrl();
        this.compositeSlideHelper = new CompositeSlideHelper(
            collectionContents.getMediaItems().size(), UserPhotos.getAppComponent().getMetrics());
        this.collectionSelection = collectionSelection;
        this.imageDisplayLatencyHelper = UserPhotos.getAppComponent().getImageDisplayMetricsHelper();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @NonNull
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container) {
        // Inflated without attaching; the caller is expected to add the returned view.
        containerView = (ViewGroup)
            inflater.inflate(R.layout.usercontent_screensaver_composite_item, container, false);

        userPhotoWrapper = containerView.findViewById(R.id.image_wrapper);

        // A missing container is rejected only after inflation, since the caption frame and
        // gradient below are looked up in the container rather than in this item's layout.
        if (container == null) {
            throw new IllegalArgumentException(
                "A valid container is required as the second argument to onCreateView since "
                    + "UserContentScreensaverItem makes certain assumptions about layout.");
        }

        // If the container has no view tagged CAPTION_FRAME, no caption views are created, and
        // every later caption step sees null and skips itself.
        captionFrame = container.findViewWithTag("CAPTION_FRAME");
        if (captionFrame != null) {
            captionContainer = (ViewGroup)
                inflater.inflate(R.layout.userphoto_caption_view, captionFrame, false);

            primaryCaptionText = captionContainer.findViewById(R.id.date_caption_text);
            secondaryCaptionText = captionContainer.findViewById(R.id.collection_caption_text);
            // Cleared first so that a repeated onCreateView does not stack duplicate caption
            // children.
            childViews.clear();
            // The caption container is only inflated against the frame, not attached to it; the
            // child view pairs it with the frame as its preferred parent.
            childViews.add(new UserPhotoScreensaverCollageItemChildView(captionContainer, captionFrame));

            gradientView = container.findViewWithTag("CAPTION_GRADIENT");
        }

        // The photo view is the wrapper's only child added here; its layout params decide where it
        // sits.
        userPhotoView = getImageView();
        userPhotoWrapper.addView(userPhotoView);

        return containerView;
    }

    @RestrictTo({RestrictTo.Scope.TESTS, RestrictTo.Scope.LIBRARY_GROUP})
    @NonNull
    @VisibleForTesting
    ImageView getImageView() {
        final ImageView imageView = new ImageView(screensaverContext.getContext());

        final CompositePhotosViewGroup.LayoutParams layoutParams;
        // A collage covers the full screen from the origin. A single image takes the size and
        // position of the first layout, so getLayouts must not be empty in that case.
        if (isCollage()) {
            layoutParams = new CompositePhotosViewGroup.LayoutParams(getWidth(), getHeight(), 0, 0);
        } else {
            final Layout layout = collectionContents.getLayouts().get(0);
            layoutParams = new CompositePhotosViewGroup.LayoutParams(layout.getWidth(), layout.getHeight(), layout.getX(), layout.getY());
        }

        imageView.setLayoutParams(layoutParams);

        // The latency helper is notified on every layout change of the image view, not only the
        // first one.
        imageView.addOnLayoutChangeListener(
            (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> imageDisplayLatencyHelper.onImageDisplayed(view, collectionSelection));

        return imageView;
    }

    @Override
    public void onViewWillAppear(@NonNull final Priority priority) {
        // The wrapper and captions start fully transparent; the entry animation in onViewDidAppear
        // runs on the wrapper.
        userPhotoWrapper.setAlpha(0f);
        if (captionContainer != null) {
            captionContainer.setAlpha(0f);
            // INVISIBLE rather than GONE keeps the caption's space in the layout while it is
            // hidden.
            captionContainer.setVisibility(areSmartCaptionsEnabledAndValid() ? View.VISIBLE : View.INVISIBLE);
        }

        // Caption text is filled in before the gradient is shown, so text and gradient show up
        // together.
        setSmartCaptionsIfEnabled();
        if (areSmartCaptionsEnabledAndValid() && gradientView != null) {
            gradientView.setAlpha(1f);
            gradientView.setVisibility(View.VISIBLE);
        }

        // The recorded elapsed time spans only the imageLoader.load call made here, and it is
        // reported with a count of 1.
        final long imageLoadStartTime = UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();
        // Uses the same URL and signature as the download in loadImage, so this request can be
        // served from the file cached there.
        loadTarget = imageLoader.load(containerView.getContext(),
            imageUrl, userPhotoView, new RequestOptions()
                .priority(priority.getGlidePriority())
                .signature(getRequestSignature())
                .timeout(URL_LOADING_TIMEOUT),
            null, getLoadRequestListener());
        final long imageLoadFinishedTime = UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();
        long imageLoadElapsedTime = imageLoadFinishedTime - imageLoadStartTime;
        userItemHelper.recordResourceLoadingFinishedMetrics(imageLoadElapsedTime, collectionSelection, componentMetrics, 1);

        // Tags the view with the first media item's name, which assumes the collection holds at
        // least one item.
        containerView.setTag(R.id.item_name_tag_id, collectionContents.getMediaItems().get(0).getName());
    }

    @Override
    public void prepareResources() {
        // Does nothing once a download has already succeeded.
        if (!isReady()) {
            // onErrorComplete turns any failure in the action into completion, so blockingGet does
            // not throw for it; a failed download shows up only as resourcesPrepared being false.
            final Completable prepareResourcesCompletable = Completable.fromAction(this::prepareResourcesOnCurrentThread)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorComplete();
            // A collage blocks the caller until the download ends. A single image is subscribed in
            // the background, and its disposable is kept for onDestroyView.
            if (isCollage()) {
                prepareResourcesCompletable.blockingGet();
            } else {
                // single images are prepared in the background without blocking the caller
                resourcePreparerDisposable = prepareResourcesCompletable.subscribe();
            }
        }
    }

    @Override
    public void prepareResourcesOnCurrentThread() {
        long resourcePrepStartTime = UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();
        // Counts each preparation attempt, pivoted by collection selection and item count.
        componentMetrics.recordCustomMetric(
            new ClientMetric()
                .addCounter(UserContentMetrics.AttemptedToPrepareResources, 1)
                .addPivot(new CollectionSelectionPivot(collectionSelection))
                .addPivot(new ImageLayoutPivot(collectionContents.getMediaItems().size(), true))
        );
        // Blocks until the image download completes.
        resourcesPrepared.set(loadImage());
        final long resourcePrepFinishedTime = UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();
        final long resourcePrepElapsedTime = resourcePrepFinishedTime - resourcePrepStartTime;
        // Reports the elapsed time together with whether the download succeeded.
        userItemHelper.recordResourcePreparationFinishedMetrics(
                resourcePrepElapsedTime,
                collectionSelection,
                componentMetrics,
                resourcesPrepared.get(),
                1);
    }

    private boolean loadImage() {
        try {
            // Records the request before downloading; the listener below records its failure or
            // success.
            metricsHelper.imageLoadRequest(new ImageLayoutPivot(collectionContents.getMediaItems().size(), true));
            // Downloads at IMMEDIATE priority with the current signature. The listener updates the
            // collage flags from the result.
            final Future<File> imageLoaderFuture =
                imageLoader.downloadOnly(
                        UserPhotos.getAppComponent().getAppContext(),
                    imageUrl,
                    new RequestOptions()
                        .priority(com.bumptech.glide.Priority.IMMEDIATE)
                        .signature(getRequestSignature())
                        .timeout(URL_LOADING_TIMEOUT),
                    getDownloadRequestListener()
                );

            // Blocks until the file arrives or the request fails. A 0-byte file is still a
            // non-null result and counts as prepared here; only the listener marks it as not
            // generated.
            final Object result = imageLoaderFuture.get();
            if (result != null) {
                logger.i(TAG, "Finished preparing smart cropping image");
                return true;
            } else {
                logger.w(TAG, "Failed to prepare smart cropping image");
                return false;
            }
        } catch (final ExecutionException | InterruptedException exc) {
            logWarnWithStacktraceSafely("Failed to prepare smart cropping image exc", exc);
            return false;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean areResourcesPrepared() {
        try {
            // onlyRetrieveFromCache stops any network access, so a cache miss fails the future and
            // ends in the catch block as false. No listener is passed, so the collage flags stay
            // unchanged.
            final Future<File> imageLoaderFuture =
                imageLoader.downloadOnly(
                        UserPhotos.getAppComponent().getAppContext(),
                    imageUrl,
                    new RequestOptions()
                        .priority(com.bumptech.glide.Priority.IMMEDIATE)
                        .signature(getRequestSignature())
                        .timeout(URL_LOADING_TIMEOUT)
                        .onlyRetrieveFromCache(true),
                    null
                );

            final Object result = imageLoaderFuture.get();
            // Overwrites the prepared flag, so isReady afterwards reflects the current cache state
            // rather than the last download.
            resourcesPrepared.set(result != null);
        } catch (final ExecutionException | InterruptedException exc) {
            logWarnWithStacktraceSafely("Unable to verify resource availability", exc);
            resourcesPrepared.set(false);
        }
        return resourcesPrepared.get();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Override
    public boolean isReady() {
        // Cheap check with no I/O; it reflects whichever of loadImage or areResourcesPrepared ran
        // last.
        return resourcesPrepared.get();
    }

    @SuppressLint("WrongThread")
    @Override
    public void onViewDidAppear() {
        imageDisplayLatencyHelper.onViewDidAppear(collectionSelection);
        // The page name separates collage displays from single-image displays in the metric.
        final String pageName = isCollage() ? "COMPOSITE" : "SINGLE";
        componentMetrics.recordCustomMetric(
                new ClientMetric()
                        .addCounter(UserContentMetrics.UserContentItemLayoutDisplayed, 1)
                        .withPageName(pageName)
                        .addPivot(new ImageLayoutPivot(collectionContents.getMediaItems().size(), true)),
                MetricRecordingType.CUSTOMER);

        final AnimationStrategy entryStrategy = screensaverContext.getDefaultOnEntryAnimationStrategy();
        // The entry animation targets only the photo wrapper; captions are not animated by this
        // call.
        entryStrategy.animate(this, userPhotoWrapper);

        if (captionFrame != null) {
            // Animates the caption frame when its children resize, but not when a child is
            // removed.
            captionFrame.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            captionFrame.getLayoutTransition().disableTransitionType(LayoutTransition.DISAPPEARING);
        }
    }

    @Override
    public long onViewWillDisappear() {
        final AnimationStrategy exitStrategy = screensaverContext.getDefaultOnExitAnimationStrategy();
        if (containerView != null) {
            // The exit animation runs on the whole container, unlike the entry animation, which
            // runs on the wrapper.
            exitStrategy.animate(this, containerView);
        }

        if (captionContainer != null) {
            userItemHelper.fadeOutCaptionContainer(captionContainer);
        }

        if (areSmartCaptionsEnabledAndValid() && gradientView != null) {
            // The gradient is hidden only in the case where onViewWillAppear showed it.
            gradientView.setVisibility(View.INVISIBLE);
        }

        // return how long it will take for this item to animate off the screen
        return exitStrategy.getAnimationDuration();
    }

    @SuppressLint("WrongThread")
    @Override
    public void onViewDidDisappear() {
        imageDisplayLatencyHelper.onViewDidDisappear(collectionSelection);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Override
    public void onDestroyView() {
        // Stops a background preparation that prepareResources may have started for a single
        // image.
        IOUtils.disposeQuietly(resourcePreparerDisposable);

        if (loadTarget != null) {
            // Clearing the Glide target cancels the display request and releases its resource.
            imageLoader.clear(containerView.getContext(), loadTarget);
        }

        if (containerView != null) {
            containerView.removeAllViews();
        }

        // Dropping the view references lets the views be collected after the item leaves the
        // screen.
        loadTarget = null;
        containerView = null;
        userPhotoView = null;
        primaryCaptionText = null;
        secondaryCaptionText = null;
    }

    @NonNull
    @Override
    public ScreensaverItemProvider getItemProvider() {
        return itemProvider;
    }

    @Nullable
    @Override
    public View getView() {
        return containerView;
    }

    @NonNull
    @Override
    public List<ChildView> getChildViews() {
        return childViews;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getWidth() {
        // The same fixed full-screen size serves as the collage's layout size in getImageView.
        return CompositePhotosViewGroup.FIRE_TV_WIDTH;
    }

    @Override
    public int getHeight() {
        return CompositePhotosViewGroup.FIRE_TV_HEIGHT;
    }

    @NonNull
    @Override
    public String getId() {
        return String.valueOf(id);
    }

    @NonNull
    @Override public ItemIdAtSource getIdAtSource() {
        // Builds the JSON lazily, each time it is asked for. For two media items it yields
        // {"nodes":[{nodeId, ownerId, collectionId},{...}]}, in list order.
        return () -> {
            final JSONArray array = new JSONArray();
            for(MediaItem mediaItem : collectionContents.getMediaItems()) {
                array.put(
                    new JSONObject()
                        .put(NODE_ID, mediaItem.getNodeId())
                        .put(OWNER_ID, mediaItem.getOwnerId())
                        .put(COLLECTION_ID, mediaItem.getSourceCollectionId())
                );
            }

            return new JSONObject().put(NODES_LIST_ID, array);
        };
    }

    @Override public long getRelativeDelay() {
        return 0;
    }

    @Override
    public void updateCroppingState(boolean croppingEnabled) {
        // does not support cropping
    }

    @Override
    public int getMarginThickness() {
        // Comes directly from the collection contents.
        return collectionContents.getMarginThickness();
    }

    @Override
    public long getTimeOnScreen() {
        return minTimeOnScreen;
    }

    @Override public void updateSmartCaptionState(boolean smartCaptionState) {
        // Returns early when the state is unchanged, so repeated calls cause no view work.
        if (smartCaptionsEnabled == smartCaptionState) {
            return;
        }

        smartCaptionsEnabled = smartCaptionState;
        // Text is written only when enabling; disabling leaves the old text in place and just
        // hides the container.
        setSmartCaptionsIfEnabled();
        if (captionContainer != null) {
            captionContainer.setVisibility(areSmartCaptionsEnabledAndValid() ? View.VISIBLE : View.INVISIBLE);
            // The gradient follows the flag only when the captions have text. For example,
            // disabling with a valid caption hides both the container and the gradient, while with
            // empty captions the gradient is left as it is.
            if (areSmartCaptionsValid() && gradientView != null) {
                gradientView.setAlpha(1f);
                gradientView.setVisibility(smartCaptionsEnabled ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean imageUnavailableLong() {
        // Read from the flag passed in by the caller, which the download listener updates.
        return collageNotGenerated.get();
    }

    @Override
    public boolean supportsOverlay() {
        return true;
    }

    @Override
    public boolean isOverlaySupported(@NonNull ScreensaverItem screensaverItem) {
        // A single image always allows an overlay; only a collage asks the injected checker about
        // the pairing.
        if (isCollage()) {
            // check to see if combination of collage and screensaverItem supports overlay
            return overlaySupportChecker.isOverlaySupported(screensaverItem);
        }
        return true;
    }

    private boolean areSmartCaptionsEnabledAndValid() {
        // Both conditions are needed: the user setting, and actual caption text to show.
        return smartCaptionsEnabled && areSmartCaptionsValid();
    }

    /**
     * True when a caption exists and at least one of its texts is non-empty. For example, a
     * primary of "" with a non-empty secondary still counts as valid.
     */
    private boolean areSmartCaptionsValid() {
        return collectionContents.getCaption() != null &&
            (!TextUtils.isEmpty(collectionContents.getCaption().getPrimaryText()) ||
             !TextUtils.isEmpty(collectionContents.getCaption().getSecondaryText()));
    }

    private void setSmartCaptionsIfEnabled() {
        if (!smartCaptionsEnabled) {
            return;
        }

        // Each text view is written only when its text is non-null, so a null text leaves whatever
        // the view showed before.
        if (primaryCaptionText != null && collectionContents.getCaption() != null && collectionContents.getCaption().getPrimaryText() != null) {
            primaryCaptionText.setText(collectionContents.getCaption().getPrimaryText());
        }

        if (secondaryCaptionText != null && collectionContents.getCaption() != null && collectionContents.getCaption().getSecondaryText() != null) {
            secondaryCaptionText.setText(collectionContents.getCaption().getSecondaryText());
        }
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.TESTS})
    @VisibleForTesting
    @NonNull SourceableGlideUrl getSourceableGlideUrl() {
        final LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
        // Fetches the access token synchronously on the calling thread; the value is then fixed in
        // the headers for this item's lifetime.
        headerBuilder.addHeader(
            "x-amz-access-token",
            tokenProvider.getAccessTokenBlocking(screensaverContext.getContext()));

        // The source id is "Collage:" plus the collection id for a collage, or the first media
        // item's node id for a single image.
        String srcId = isCollage() ? "Collage:" + collectionContents.getId() : collectionContents.getMediaItems().get(0).getNodeId();
        return new SourceableGlideUrl(collectionContents.getUrl(),
            headerBuilder.build(), srcId);
    }

    private ObjectKey getRequestSignature() {
        // The signature changes each time collageNotGeneratedCount is incremented, which forces a
        // new cache key for later requests.
        return new ObjectKey(collageNotGeneratedCount.toString());
    }

    private boolean isCollage() {
        // Compares the enum name with the layout-type string; any other value, null included, is
        // treated as a single image.
        return LayoutType.COLLAGE.name().equals(collectionContents.getLayoutType());
    }

    /**
     * True when the file is 0 bytes, whatever the shared flag currently holds, so a first empty
     * file also counts as "not generated".
     */
    private boolean collageNotGeneratedYet(@NonNull final File file) {
        final boolean collageNotGenerated = file.length() == 0L;
        if (collageNotGenerated) {
            logger.d(TAG, "Collage not generated yet. ID: " + collectionContents.getId());
        }
        return collageNotGenerated;
    }

    private RequestListener<File> getDownloadRequestListener() {
        return new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(final GlideException e, final Object model, final Target<File> target, final boolean isFirstResource) {
                // The exception may be null. The first root cause is reported when one exists, and
                // otherwise the exception itself.
                if (e != null) {
                    final Throwable rootCauseE;
                    if (!e.getRootCauses().isEmpty()) {
                        rootCauseE = e.getRootCauses().get(0);
                    } else {
                        rootCauseE = e;
                    }
                    metricsHelper.imageLoadRequestFailed(rootCauseE, new ImageLayoutPivot(collectionContents.getMediaItems().size(), true));
                }
                // Returning false lets Glide continue its normal failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(final File resource, final Object model, final Target<File> target, final DataSource dataSource, final boolean isFirstResource) {
                // The branch order matters. An empty file is checked first, whatever its source. A
                // cached file only clears the flag. A remote collage clears the flag and records
                // its receipt. A remote single image records success. So an empty remote collage
                // takes the first branch and raises the count.
                if (collageNotGeneratedYet(resource)) {
                    collageNotGeneratedCount.getAndIncrement();
                    collageNotGenerated.set(true);
                    metricsHelper.collageNotGeneratedYet();
                } else if (!DataSource.REMOTE.equals(dataSource)) {
                    collageNotGenerated.set(false);
                } else if (isCollage()) {
                    collageNotGenerated.set(false);
                    metricsHelper.collageReceived();
                } else {
                    metricsHelper.imageLoadRequestSuccess(new ImageLayoutPivot(collectionContents.getMediaItems().size(), true));
                }

                return false;
            }
        };
    }

    private RequestListener<Drawable> getLoadRequestListener() {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                // Display outcomes go to the composite slide helper, not to the download metrics.
                compositeSlideHelper.onImageDisplayFailure();
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target,
                                           final DataSource dataSource, final boolean isFirstResource) {
                compositeSlideHelper.onImageDisplaySuccess();
                return false;
            }
        };
    }

    private void logWarnWithStacktraceSafely(@NonNull final String message, @NonNull final Exception exc) {
        // Writes only the message, at warning level, under TAG.
        logger.w(TAG, message);
    }

    /**
     * Lombok generates a constructor taking both fields, along with getters, setters, equals and
     * hashCode.
     */
    @AllArgsConstructor
    @Data
    private static class UserPhotoScreensaverCollageItemChildView implements ChildView {
        /**
         * The view for this child.
         */
        @NonNull private ViewGroup view;
        /**
         * The preferred parent view for this child.
         */
        @NonNull private ViewGroup preferredParentView;
    }
}
