package com.amazon.ftv.screensaver.provider.usercontent;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.annotation.VisibleForTesting;

import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.clouddrive.cdasdk.dps.common.Layout;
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
import com.amazon.photos.datafetcher.model.CollectionContents;
import com.amazon.photos.datafetcher.model.MediaItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A {@link ScreensaverItem} for user uploaded content.
 * A {@link UserContentScreensaverSmartCroppingItem} uses
 * multiple {@link Layout}s of from a {@link CollectionContents} to populate the image views
 * containing the user photos.
 *
 * In addition, a {@link CollectionContents} can return smart captions for the user
 * content. In cases where smart captions are available and turned on, an additional caption view
 * will be shown with collection or date based captions. Captions are only
 * computed for items with at most {@value MAX_ALLOWED_CAPTIONS_COUNT} photos.
 */
public class UserContentScreensaverSmartCroppingItem implements UserContentScreensaverItem,
        PreparedResourceContainer, OverlaySupportChecker {
    private static final String TAG = "UsrCtntScrnsvrCmpsteItm";
    // Lower bound for caption display for composite items
    private static final int MIN_ALLOWED_CAPTIONS_COUNT = 0;
    // Upper bound for caption display for composite items
    private static final int MAX_ALLOWED_CAPTIONS_COUNT = 2;
    /**
     * The value is in milliseconds and is passed to every request's timeout option.
     */
    private static final int URL_LOADING_TIMEOUT = 10_000; // 10 seconds

    private final UserContentScreensaverItemProvider itemProvider;
    private final ScreensaverContext screensaverContext;
    private final CollectionContents collectionContents;
    private final List<ScreensaverItem.ChildView> childViews;
    private final CompositeSlideHelper compositeSlideHelper;
    private final ImageLoader imageLoader;
    private final OverlaySupportChecker overlaySupportChecker;
    private final Logger logger;
    private final ImageDisplayLatencyHelper imageDisplayLatencyHelper;
    private final UserContentScreensaverItemHelper userItemHelper;
    private final TokenProvider tokenProvider;
    private final AtomicBoolean resourcesPrepared;
    private final UserMetricsHelper metricsHelper;
    private final ScreensaverCollectionSelection collectionSelection;
    private final ComponentMetrics componentMetrics;
    private boolean smartCaptionsEnabled;

    // The following list represents the titles and dates for each media item, where each item's
    // title/date is displayed if its caption requirements meet the specified thresholds.
    // The order of each list corresponds to the order of each media item within the CollectionContent.
    // The titles/dates can be null if the corresponding media item does not have these properties.
    private List<String> titles;
    private List<String> dates;
    private final int captionAmount;
    private final long minTimeOnScreen;
    private final int itemId;

    private List<ImageView> userPhotoViews;
    private List<ViewTarget<ImageView, Drawable>> loadTargets;
    private CompositePhotosViewGroup userPhotoWrapper;
    private ViewGroup containerView;
    private ViewGroup captionFrame;
    private ViewGroup gradientView;
    private ViewGroup captionContainer;
    private TextView collectionCaptionText1;
    private TextView collectionCaptionText2;
    private TextView dateCaptionText1;
    private TextView dateCaptionText2;
    private Disposable resourcePreparerDisposable;

    @StringDef({COLLECTION_ID, NODE_ID, OWNER_ID, NODES_LIST_ID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserContentItemSourceIds {}
    public static final String COLLECTION_ID = "collectionId";
    public static final String NODE_ID = "nodeId";
    public static final String OWNER_ID = "ownerId";
    public static final String NODES_LIST_ID = "nodes";

    // A list of MediaItem's is used to represent a collection. These ids are used to uniquely
    // identify all of these MediaItem's in a collection.

    UserContentScreensaverSmartCroppingItem(@NonNull final UserContentScreensaverItemProvider itemProvider,
                                            @NonNull final CollectionContents collectionContents,
                                            @NonNull final ScreensaverContext screensaverContext,
                                            @NonNull final ScreensaverCollectionSelection collectionSelection,
                                            final int itemId,
                                            final long minTimeOnScreen,
                                            final boolean smartCaptionsEnabled,
                                            @NonNull final UserMetricsHelper metricsHelper,
                                            @NonNull final OverlaySupportChecker overlaySupportChecker) {
        resourcesPrepared = new AtomicBoolean(false);
        this.itemProvider = itemProvider;
        this.collectionContents = collectionContents;
        this.screensaverContext = screensaverContext;
        this.collectionSelection = collectionSelection;
        this.minTimeOnScreen = minTimeOnScreen;
        this.itemId = itemId;
        this.imageLoader = UserPhotos.getAppComponent().getImageLoader();
        this.smartCaptionsEnabled = smartCaptionsEnabled;
        this.overlaySupportChecker = overlaySupportChecker;
        this.logger = UserPhotos.getAppComponent().getLogger();
        this.userItemHelper = UserPhotos.getAppComponent().getUserContentScreensaverItemHelper();
        this.tokenProvider = UserPhotos.getAppComponent().getTokenProvider();
        this.metricsHelper = metricsHelper;
        this.componentMetrics = new ComponentMetrics(UserContentScreensaverItem.class.getSimpleName(), UserPhotos.getAppComponent().getMetrics());
        this.childViews = new ArrayList<>();
        // The helper is sized by the media item count, which is read once at construction.
        this.compositeSlideHelper = new CompositeSlideHelper(collectionContents.getMediaItems().size(), UserPhotos.getAppComponent().getMetrics());
        this.imageDisplayLatencyHelper = UserPhotos.getAppComponent().getImageDisplayMetricsHelper();
        this.loadTargets = new ArrayList<>();
        this.userPhotoViews = new ArrayList<>();
        // Must be computed before the titles and dates below, since both loops run from 0 to
        // captionAmount. It never exceeds the media item count, so get(i) there stays in range.
        this.captionAmount = getCaptionAmount(collectionContents.getMediaItems().size());

        // The lists start out empty rather than null because getTitlesForMediaItems and
        // getDatesForMediaItems clear the current list before refilling it.
        this.titles = new ArrayList<>();
        this.dates = new ArrayList<>();
        // Each getter refills and returns the same list it cleared, so these assignments keep the
        // same instances.
        this.titles = getTitlesForMediaItems();
        this.dates = getDatesForMediaItems();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        containerView = (ViewGroup) inflater.inflate(R.layout.usercontent_screensaver_composite_item, container, false);
        userPhotoWrapper = containerView.findViewById(R.id.image_wrapper);

        // The captions are looked up in and inflated into the container, so a valid container is required.
        if (container == null) {
            throw new IllegalArgumentException("A valid container is required as the second argument to onCreateView " +
                    "since UserContentScreensaverItem makes certain assumptions about layout.");
        }

        // If a view with the tag CAPTION_FRAME exists, create the caption container hosted inside it.
        captionFrame = container.findViewWithTag("CAPTION_FRAME");
        if (captionFrame != null) {
            captionContainer = (ViewGroup) inflater.inflate(R.layout.userphoto_caption_view, captionFrame, false);
            collectionCaptionText1 = captionContainer.findViewById(R.id.collection_caption_text);
            collectionCaptionText2 = captionContainer.findViewById(R.id.collection_caption_text_optional);

            dateCaptionText1 = captionContainer.findViewById(R.id.date_caption_text);
            dateCaptionText2 = captionContainer.findViewById(R.id.date_caption_text_optional);

            // Clearing the list first keeps repeated onCreateView calls from adding duplicate
            // child views.
            childViews.clear();
            childViews.add(new UserPhotoScreensaverCompositeItemChildView(captionContainer, captionFrame));
            gradientView = container.findViewWithTag("CAPTION_GRADIENT");
        }

        // The expected image count comes from the media item count, not from the number of
        // layouts.
        imageDisplayLatencyHelper.setImageCount(collectionContents.getMediaItems().size());
        if (collectionContents.getLayouts() != null) {
            // Exactly one ImageView is created per layout, in layout order. onViewWillAppear
            // relies on userPhotoViews index i matching layout i.
            for (int layoutNumber = 0; layoutNumber < collectionContents.getLayouts().size(); layoutNumber++) {
                ImageView imageView = getImageView(collectionContents.getLayouts().get(layoutNumber));
                userPhotoWrapper.addView(imageView);
                userPhotoViews.add(imageView);
                // Fires on every layout pass of each image view, so the latency helper gets a
                // callback per pass.
                imageView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        imageDisplayLatencyHelper.onImageDisplayed(v, collectionSelection));
            }
        } else {
            logger.wtf(TAG, "Null layouts provided for composite photos.");
            componentMetrics.recordCustomMetric(new ClientMetric().addCounter(UserContentMetrics.CollectionContentsNullLayoutsProvided, 1));
        }

        return containerView;
    }

    @VisibleForTesting
    @NonNull
    ImageView getImageView(@NonNull Layout collectionContentLayout) {
        final ImageView imageView = new ImageView(screensaverContext.getContext());
        final CompositePhotosViewGroup.LayoutParams layoutParams =
                new CompositePhotosViewGroup.LayoutParams(
                        collectionContentLayout.getWidth(),
                        collectionContentLayout.getHeight(),
                        collectionContentLayout.getX(),
                        collectionContentLayout.getY());
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    @Override
    public void onViewWillAppear(@NonNull Priority currentItemPriority) {
        // Ensure the ViewGroup which holds all of the user photo ImageViews is invisible as this
        // callback is completed before an animation occurs to fade it in
        userPhotoWrapper.setAlpha(0f);

        // Ensure the caption view is completely invisible for its appear animation
        if (captionContainer != null) {
            captionContainer.setAlpha(0);
            captionContainer.setVisibility(areSmartCaptionsEnabledAndValid() ? View.VISIBLE : View.INVISIBLE);
        }

        reconstructAndSetSmartCaptionsIfNecessary();

        // This gradient is made visible as part of the caption, so it should respect the validity
        // of the captions.
        if (areSmartCaptionsEnabledAndValid() && gradientView != null) {
            gradientView.setAlpha(1f);
            gradientView.setVisibility(View.VISIBLE);
        }

        // A fresh list is built for each appearance, so onDestroyView clears only the targets from
        // the latest one.
        loadTargets = new ArrayList<>();
        if (collectionContents.getLayouts() != null) {
            // The measured span covers building the URLs, including the token lookup, and issuing
            // the load requests in this loop.
            final long layoutLookupStartTime = UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();

            for (int i = 0; i < collectionContents.getLayouts().size(); i++) {
                final Layout layout = collectionContents.getLayouts().get(i);
                final ImageView imageView = userPhotoViews.get(i);

                // For composite items, images larger than their ImageView are cropped.
                if (collectionContents.getLayouts().size() > 1) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                final SourceableGlideUrl sourceableGlideUrl = getSourceableGlideUrl(layout);

                final ViewTarget<ImageView, Drawable> loadTarget =
                        imageLoader.load(containerView.getContext(),
                                sourceableGlideUrl, imageView,
                                new RequestOptions()
                                        .priority(currentItemPriority.getGlidePriority())
                                        .timeout(URL_LOADING_TIMEOUT),
                                null,
                                getLoadRequestListener());
                loadTargets.add(loadTarget);
            }

            final long layoutLookupEndTime = UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();
            userItemHelper.recordResourceLoadingFinishedMetrics(layoutLookupEndTime - layoutLookupStartTime, collectionSelection, componentMetrics,
                    collectionContents.getMediaItems().size());
        }

        // At least one media item is required here, since get(0) throws on an empty list.
        containerView.setTag(R.id.item_name_tag_id, collectionContents.getMediaItems().get(0).getName());
    }

    @Override
    public void prepareResources() {
        // Skipped when resources are already prepared. The work runs on the io scheduler and does
        // not block the caller. Errors are swallowed by onErrorComplete, so a failure only shows
        // as isReady() staying false. The disposable is kept so onDestroyView can cancel the work.
        if (!isReady()) {
            resourcePreparerDisposable = Completable.fromAction(this::prepareResourcesOnCurrentThread)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .onErrorComplete()
                    .subscribe();
        }
    }

    @Override
    public void prepareResourcesOnCurrentThread() {
        final long layoutLookupStartTime = UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();
        componentMetrics.recordCustomMetric(new ClientMetric()
                .addCounter(UserContentMetrics.AttemptedToPrepareResources, 1)
                .addPivot(new CollectionSelectionPivot(collectionSelection))
                .addPivot(new ImageLayoutPivot(this.collectionContents.getMediaItems().size(), true)));

        final List<Layout> layouts = collectionContents.getLayouts();
        // Null layouts throw here. Through prepareResources that error is swallowed, but a direct
        // call propagates it.
        Objects.requireNonNull(layouts);
        // flatMap does not keep layout order, which is fine because the results are only checked
        // for any false. Any error turns the whole result into a single false. blockingGet holds
        // the calling thread until every load has finished. An empty layout list yields an empty
        // result, which counts as success here.
        final List<Boolean> layoutPreparedSuccessfulResults = Observable.fromIterable(layouts)
                .flatMap(layout -> Observable.fromCallable(() -> loadImage(layout)))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .toList()
                .onErrorReturnItem(Collections.singletonList(false))
                .blockingGet();

        // This object's resource preparation should be considered successful only if all the
        // layouts were successes and prepared the resource
        resourcesPrepared.set(!layoutPreparedSuccessfulResults.contains(false));
        final long layoutLookupEndTime = UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();
        userItemHelper.recordResourcePreparationFinishedMetrics(layoutLookupEndTime - layoutLookupStartTime,
                collectionSelection, componentMetrics, resourcesPrepared.get(),
                this.collectionContents.getMediaItems().size());
    }

    /**
     * This method makes a call to load the given image to cache and it blocks
     * until the image is preloaded to cache.
     *
     * @param layout (Layout) The layout object
     * @return true if the image is prepared successfully, false otherwise
     */
    private boolean loadImage(Layout layout) {
        try {
            final SourceableGlideUrl sourceableGlideUrl = getSourceableGlideUrl(layout);

            metricsHelper.imageLoadRequest(new ImageLayoutPivot(this.collectionContents.getMediaItems().size(), true));
            // get() blocks until the download finishes or fails. Each request is bounded by
            // URL_LOADING_TIMEOUT.
            final File file = imageLoader
                    .downloadOnly(
                            UserPhotos.getAppComponent().getAppContext(),
                            sourceableGlideUrl,
                            new RequestOptions()
                                    .priority(com.bumptech.glide.Priority.IMMEDIATE)
                                    .timeout(URL_LOADING_TIMEOUT),
                            getDownloadRequestListener()
                    ).get();
            // A null file counts as a failure, the same as an exception.
            if (file != null) {
                logger.i(TAG, "Finished preparing smart cropping image");
                return true;
            }
            logger.w(TAG, "Failed to prepare smart cropping image");
            return false;
        } catch (final ExecutionException | InterruptedException e) {
            logWarnWithStacktraceSafely("Failed to prepare smart cropping image exc", e);
            return false;
        }
    }

    @Override
    public boolean areResourcesPrepared() {
        List<File> files = new ArrayList<>();
        try {
            // Check if the layout is null or not
            if (collectionContents.getLayouts() != null) {
                // Check if all the images are in cache or not
                for (int i = 0; i < collectionContents.getLayouts().size(); i++) {
                    SourceableGlideUrl sourceableGlideUrl = getSourceableGlideUrl(collectionContents.getLayouts().get(i));
                    // Get the file from the cache
                    files.add(imageLoader
                            .downloadOnly(
                                    UserPhotos.getAppComponent().getAppContext(),
                                    sourceableGlideUrl,
                                    new RequestOptions()
                                            .priority(com.bumptech.glide.Priority.IMMEDIATE)
                                            .timeout(URL_LOADING_TIMEOUT)
                                            .onlyRetrieveFromCache(true),
                                    null
                            ).get());
                }
            }
            // Null layouts leave files empty, so they count as not prepared. This overwrites the
            // flag that isReady() returns.
            resourcesPrepared.set(!files.isEmpty() && !files.contains(null));
        } catch (final ExecutionException | InterruptedException e) {
            logWarnWithStacktraceSafely("Unable to verify resource availability", e);
            resourcesPrepared.set(false);
        }

        return resourcesPrepared.get();
    }

    @Override
    public boolean isReady() {
        return resourcesPrepared.get();
    }

    @Override
    public void onViewDidAppear() {
        imageDisplayLatencyHelper.onViewDidAppear(collectionSelection);
        // Exactly one media item counts as SINGLE and any other count as COMPOSITE.
        final String pageName = collectionContents.getMediaItems().size() == 1 ? "SINGLE" : "COMPOSITE";
        componentMetrics.recordCustomMetric(new ClientMetric()
                .addCounter(UserContentMetrics.UserContentItemLayoutDisplayed, 1)
                .withPageName(pageName)
                .addPivot(new ImageLayoutPivot(this.collectionContents.getMediaItems().size(), true))
        , MetricRecordingType.CUSTOMER);
        screensaverContext.getDefaultOnEntryAnimationStrategy().animate(this, userPhotoWrapper);
        // Animate layout changes of the caption frame, but not disappearing children.
        if (captionFrame != null) {
            // The caption frame must already carry a LayoutTransition, because
            // getLayoutTransition() is dereferenced directly.
            captionFrame.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            captionFrame.getLayoutTransition().disableTransitionType(LayoutTransition.DISAPPEARING);
        }
    }

    @Override
    public long onViewWillDisappear() {
        AnimationStrategy exitAnimation = screensaverContext.getDefaultOnExitAnimationStrategy();
        if (containerView != null) {
            exitAnimation.animate(this, containerView);
        }

        if (captionContainer != null) {
            userItemHelper.fadeOutCaptionContainer(captionContainer);
        }

        // The gradient is only shown with valid captions, so hide it along with them.
        if (areSmartCaptionsEnabledAndValid() && gradientView != null) {
            gradientView.setVisibility(View.INVISIBLE);
        }
        // The caller receives the exit animation's duration, so it knows how long the
        // disappearance takes.
        return exitAnimation.getAnimationDuration();
    }

    @Override
    public void onViewDidDisappear() {
        imageDisplayLatencyHelper.onViewDidDisappear(collectionSelection);
    }

    @Override
    public void onDestroyView() {
        // Pending resource preparation is cancelled first, so it does not keep running after the
        // view is gone.
        IOUtils.disposeQuietly(resourcePreparerDisposable);

        if (loadTargets != null) {
            for (ViewTarget<ImageView, Drawable> loadTarget : loadTargets) {
                if (loadTarget != null) {
                    // The targets are cleared while containerView is still set, because its
                    // context is needed here. It is nulled only afterwards.
                    imageLoader.clear(containerView.getContext(), loadTarget);
                }
            }
        }

        if (containerView != null) {
            containerView.removeAllViews();
        }
        loadTargets = null;
        containerView = null;
        userPhotoViews = new ArrayList<>();
        collectionCaptionText1 = null;
        dateCaptionText1 = null;
        collectionCaptionText2 = null;
        dateCaptionText2 = null;
    }

    @NonNull
    @Override
    public ScreensaverItemProvider getItemProvider() {
        return itemProvider;
    }

    @NonNull
    @Override
    public View getView() {
        return containerView;
    }

    @NonNull
    @Override
    public List<ScreensaverItem.ChildView> getChildViews() {
        return childViews;
    }

    @Override
    public long getRelativeDelay() {
        return 0L;
    }

    @Override
    public int getWidth() {
        // The size is always the fixed screen size of the composite group, whatever the layouts
        // contain.
        return CompositePhotosViewGroup.FIRE_TV_WIDTH;
    }

    @Override
    public int getHeight() {
        return CompositePhotosViewGroup.FIRE_TV_HEIGHT;
    }

    @Override
    public String getId() {
        // The numeric item id passed to the constructor is the only identity reported here.
        return String.valueOf(itemId);
    }

    @Override
    public ItemIdAtSource getIdAtSource() {
        // The JSON is built when the supplier is called, not when it is returned. It holds one
        // entry per media item, in media item order, under the NODES_LIST_ID key.
        return () -> {
            final JSONArray ids = new JSONArray();
            for (MediaItem mediaItem : collectionContents.getMediaItems()) {
                ids.put(new JSONObject()
                        .put(NODE_ID, mediaItem.getNodeId())
                        .put(OWNER_ID, mediaItem.getOwnerId())
                        .put(COLLECTION_ID, mediaItem.getSourceCollectionId())
                );
            }
            return new JSONObject().put(NODES_LIST_ID, ids);
        };
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public long getTimeOnScreen() {
        // The item stays on screen for the minimum time passed to the constructor.
        return minTimeOnScreen;
    }

    @Override
    public boolean supportsOverlay() {
        return true;
    }

    @Override
    public boolean imageUnavailableLong() {
        return false;
    }

    @Override
    public void updateCroppingState(boolean shouldCrop) {
        // No-op.
    }

    @Override
    public void updateSmartCaptionState(final boolean enabled) {
        // Returns at once when the state does not change, so no captions are rebuilt.
        if (smartCaptionsEnabled == enabled) {
            return;
        }
        this.smartCaptionsEnabled = enabled;
        reconstructAndSetSmartCaptionsIfNecessary();

        if (captionContainer != null) {
            captionContainer.setVisibility(areSmartCaptionsEnabledAndValid() ?  View.VISIBLE : View.INVISIBLE);
            // The gradient follows the enabled flag only when the captions are valid. Otherwise
            // its visibility is left as it was.
            if (areSmartCaptionsValid() && gradientView != null ) {
                gradientView.setAlpha(1.0f);
                gradientView.setVisibility(smartCaptionsEnabled ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean isOverlaySupported(@NonNull final ScreensaverItem neighbor) {
        // A single-photo item always accepts an overlay. Composites defer to the injected checker.
        if (collectionContents.getMediaItems().size() == 1) {
            return true;
        }
        return overlaySupportChecker.isOverlaySupported(neighbor);
    }

    /**
     * @return a boolean indicating if captions should be used and are currently valid to be displayed.
     */
    private boolean areSmartCaptionsEnabledAndValid() {
        return smartCaptionsEnabled && areSmartCaptionsValid();
    }

    /**
     * @return true if any title or date within the caption range of the current item is non-empty.
     */
    private boolean areSmartCaptionsValid() {
        // Both lists always have captionAmount entries, so both are empty when captionAmount is 0
        // and the result is then false. One non-empty title or date at any position is enough to
        // make the captions valid.
        if (!this.titles.isEmpty() && !this.dates.isEmpty()) {
            for (int position = 0; position < captionAmount; position++) {
                String title = titles.get(position);
                String date = dates.get(position);
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(date)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reconstructs the smart captions for the current item if smart captions are turned on. Based on
     * the results of the list of valid TitleForMediaItems and DatesForMediaItems, set the captions if they exist.
     */
    private void reconstructAndSetSmartCaptionsIfNecessary() {
        if (!smartCaptionsEnabled) {
            return;
        }
        // The lists are rebuilt because the helper receives smartCaptionsEnabled, so their
        // contents can change when that flag changes.
        this.titles = getTitlesForMediaItems();
        this.dates = getDatesForMediaItems();
        if (!this.titles.isEmpty() && !this.dates.isEmpty()) {
            setCollectionCaptionIfValid();
            setDateCaptionsIfValid();
        }
    }

    /**
     * Sets collection captions after checking if the collection caption meets the set requirements.
     */
    private void setCollectionCaptionIfValid() {
        // Position 0 goes to the first text view and position 1 to the optional one. Null entries
        // leave the existing text in place.
        if (collectionCaptionText1 != null && this.titles.size() >= 1 && this.titles.get(0) != null) {
            collectionCaptionText1.setText(this.titles.get(0));
        }
        if (collectionCaptionText2 != null && this.titles.size() >= 2 && this.titles.get(1) != null) {
            collectionCaptionText2.setText(this.titles.get(1));
        }
    }

    /**
     * Sets date captions after checking if the corresponding captions meets the set requirements.
     */
    private void setDateCaptionsIfValid() {
        if (dateCaptionText1 != null && this.dates.size() >= 1 && this.dates.get(0) != null) {
            dateCaptionText1.setText(this.dates.get(0));
        }
        if (dateCaptionText2 != null && this.dates.size() >= 2 && this.dates.get(1) != null) {
            dateCaptionText2.setText(this.dates.get(1));
        }
    }

    @VisibleForTesting
    SourceableGlideUrl getSourceableGlideUrl(final Layout layout) {
        final LazyHeaders.Builder lazyHeadersBuilder = new LazyHeaders.Builder();
        // The access token is fetched through the blocking call each time a URL is built. It is
        // sent as a header rather than in the URL.
        lazyHeadersBuilder.addHeader("x-amz-access-token", tokenProvider.getAccessTokenBlocking(screensaverContext.getContext()));
        return new SourceableGlideUrl(layout.getPhotoUrl(), lazyHeadersBuilder.build());
    }

    /**
     * Returns a list of titles with each title being for their corresponding image inside a CollectionContent.
     * The order of this list corresponds to the order of the images within the CollectionContent.
     */
    List<String> getTitlesForMediaItems() {
        // The list is cleared and refilled in place and the same list object is returned. Entries
        // may be null when a media item has no title.
        this.titles.clear();
        for (int i = 0; i < this.captionAmount; i ++) {
            final MediaItem mediaItem = collectionContents.getMediaItems().get(i);
            final String title = this.userItemHelper.getTitleForMediaItem(mediaItem, smartCaptionsEnabled);
            this.titles.add(title);
        }
        return this.titles;
    }

    /**
     * Returns a list of dates with each date being for their corresponding image inside a CollectionContent.
     * The order of this list corresponds to the order of the images within the CollectionContent.
     */
    private List<String> getDatesForMediaItems() {
        this.dates.clear();
        for (int i = 0; i < this.captionAmount; i ++) {
            final MediaItem mediaItem = collectionContents.getMediaItems().get(i);
            final String date = this.userItemHelper.getDateForMediaItem(mediaItem, smartCaptionsEnabled);
            dates.add(date);
        }
        return this.dates;
    }

    private RequestListener<File> getDownloadRequestListener() {
        return new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable final GlideException e, final Object model,
                    final Target<File> target, final boolean isFirstResource) {
                if (null != e) {
                    Throwable t = e;
                    // When root causes are present, the first one is reported in place of the
                    // wrapping GlideException. A null exception records no failure.
                    if (!e.getRootCauses().isEmpty()) {
                        t = e.getRootCauses().get(0);
                    }
                    metricsHelper.imageLoadRequestFailed(t, new ImageLayoutPivot(collectionContents.getMediaItems().size(), true));
                }
                // Return false to allow Glide to continue processing and trigger failure UI.
                return false;
            }

            @Override
            public boolean onResourceReady(final File resource, final Object model, final Target<File> target, final DataSource dataSource,
                                           final boolean isFirstResource) {
                // A load served from cache is not counted as a success here.
                if (DataSource.REMOTE.equals(dataSource)) {
                    // Only recording success if the image was actually downloaded, not fetched from cache.
                    metricsHelper.imageLoadRequestSuccess(new ImageLayoutPivot(collectionContents.getMediaItems().size(), true));
                }
                // Return false to allow Glide to resume processing and display image.
                return false;
            }
        };
    }

    private RequestListener<Drawable> getLoadRequestListener() {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                // Display failures and successes are reported to the slide helper, one per image
                // request.
                compositeSlideHelper.onImageDisplayFailure();
                // Return false to allow Glide to continue processing and trigger failure UI.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                compositeSlideHelper.onImageDisplaySuccess();
                // Return false to allow Glide to resume processing and display image.
                return false;
            }
        };
    }

    private void logWarnWithStacktraceSafely(String message, Exception e) {
        logger.w(TAG, message);
    }

    /**
     * Get the valid number of captions based on the number of photos in a composite.
     * Items with more photos than the caption UI supports get no captions.
     *
     * @return The number of valid dates and titles for a set of photos
     */
    @VisibleForTesting
    int getCaptionAmount(final int numberOfPhotos) {
        // Returns the count unchanged for 0, 1 or 2 photos and 0 for anything larger. For example,
        // 2 photos give 2 captions and 3 photos give none. The text views hold at most two titles
        // and two dates.
        if (numberOfPhotos <= MAX_ALLOWED_CAPTIONS_COUNT) {
            return numberOfPhotos;
        }
        return MIN_ALLOWED_CAPTIONS_COUNT;
    }

    /**
     * Lombok generates the accessors and a constructor that takes both fields and rejects null for
     * either.
     */
    @Data
    private static class UserPhotoScreensaverCompositeItemChildView implements ScreensaverItem.ChildView {
        @lombok.NonNull private ViewGroup view;
        @lombok.NonNull private ViewGroup preferredParentView;
    }
}
