/*
 * Shows one media item as a full-screen screensaver page, with optional captions and an optional
 * smart-crop offset. The constructor takes its shared services from UserPhotos' application
 * component, so that component must exist before any instance is built. onCreateView must run
 * before onViewWillAppear, which uses the inflated views and starts the image load.
 * prepareResources downloads the image on an io thread and sets the resourcesPrepared flag that
 * isReady returns. The entry and exit animations come from the screensaver context, and
 * onDestroyView cancels pending work, clears the load and drops the main view references.
 */
package com.amazon.ftv.screensaver.provider.usercontent;

import android.animation.LayoutTransition;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringDef;

import com.amazon.ftv.screensaver.framework.AnimationStrategy;
import com.amazon.ftv.screensaver.framework.ItemIdAtSource;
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
import com.amazon.ftv.screensaver.provider.usercontent.helpers.UserContentScreensaverItemHelper;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserContentMetrics;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserMetricsHelper;
import com.amazon.ftv.screensaver.provider.usercontent.utils.SmartCroppingUtil;
import com.amazon.photos.datafetcher.model.MediaItem;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Data;
import lombok.NonNull;

import org.json.JSONObject;

public class UserContentScreensaverLegacySingleItem implements UserContentScreensaverItem, PreparedResourceContainer {
    private static final String TAG = "UsrCtntScrnsvrSnglItm";

    /**
     * Keys of the JSON object built by getIdAtSource; they are also the only values allowed by the
     * UserContentItemSourceIds annotation below.
     */
    public static final String NODE_ID = "nodeId", OWNER_ID = "ownerId", COLLECTION_ID = "collectionId";

    /**
     * Written by prepareResourcesOnCurrentThread, which runs on an io thread, and by
     * areResourcesPrepared; read by isReady from whichever thread asks, so it is atomic rather
     * than a plain boolean.
     */
    private final AtomicBoolean resourcesPrepared = new AtomicBoolean(false);

    private final Logger logger;
    private final ImageLoader imageLoader;
    private final UserContentScreensaverItemProvider itemProvider;
    private final UserMetricsHelper metricsHelper;
    private final UserContentScreensaverItemHelper userItemHelper;
    private final int id;
    private final MediaItem item;
    private final ScreensaverContext screensaverContext;
    private final ComponentMetrics componentMetrics;
    private final long minTimeOnScreen;
    /**
     * Holds the latest background preparation started by prepareResources, so that onDestroyView
     * can dispose of it.
     */
    private Disposable resourcePreparerDisposable;
    /**
     * Set by the image load in onViewWillAppear and cleared in onDestroyView; while it is null
     * there is no load to clear.
     */
    private ViewTarget<ImageView, Drawable> loadTarget;

    private boolean smartCaptionsEnabled;
    private boolean croppingEnabled;
    /**
     * Computed in the constructor from the caption flag given at that time;
     * reconstructAndSetSmartCaptionsIfNecessary refills whichever one is still null once captions
     * are turned on.
     */
    private String title, date;
    private ScreensaverCollectionSelection collectionSelection;
    /**
     * Holds at most one entry, the caption view, and only when onCreateView found a caption frame;
     * otherwise it stays empty.
     */
    private List<ScreensaverItem.ChildView> childViews;

    private ViewGroup containerView, captionFrame, captionContainer, gradientView, userPhotoWrapper;
    private ImageView userPhotoView;
    private TextView collectionCaptionText, dateCaptionText;
    private ImageDisplayLatencyHelper imageDisplayLatencyHelper;

    /**
     * Every service is fetched through UserPhotos.getAppComponent(), so calling this before
     * UserPhotos.init or setAppComponent fails with a NullPointerException.
     */
    UserContentScreensaverLegacySingleItem(UserContentScreensaverItemProvider itemProvider,
                                 final MediaItem sourceItem,
                                 ScreensaverContext screensaverContext,
                                 ScreensaverCollectionSelection selection,
                                 int id,
                                 long minTimeOnScreen,
                                 boolean smartCaptionsEnabled,
                                 boolean croppingEnabled,
                                 UserMetricsHelper metricsHelper) {
        this.itemProvider = itemProvider;
        this.item = sourceItem;
        this.screensaverContext = screensaverContext;
        collectionSelection = selection;
        this.minTimeOnScreen = minTimeOnScreen;
        this.id = id;
        imageLoader = UserPhotos.getAppComponent().getImageLoader();
        this.smartCaptionsEnabled = smartCaptionsEnabled;
        this.croppingEnabled = croppingEnabled;
        logger = UserPhotos.getAppComponent().getLogger();
        userItemHelper = UserPhotos.getAppComponent().getUserContentScreensaverItemHelper();
        this.metricsHelper = metricsHelper;
        componentMetrics = new ComponentMetrics("UserContentScreensaverItem", UserPhotos.getAppComponent().getMetrics());
        childViews = new ArrayList<>();
        // Title and date depend on smartCaptionsEnabled, so an item built with captions off may
        // later need reconstruction when captions are switched on.
        title = userItemHelper.getTitleForMediaItem(sourceItem, smartCaptionsEnabled);
        date = userItemHelper.getDateForMediaItem(sourceItem, smartCaptionsEnabled);
        imageDisplayLatencyHelper = UserPhotos.getAppComponent().getImageDisplayMetricsHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        containerView = (ViewGroup) inflater.inflate(R.layout.usercontent_screensaver_single_item, container, false);
        userPhotoView = containerView.findViewById(R.id.user_photo_image);
        userPhotoWrapper = containerView.findViewById(R.id.image_wrapper);

        // The caption frame and the gradient are looked up by tag in the host container, not in
        // the item's own layout, which is why a null container is rejected.
        if(container == null) {
            throw new IllegalArgumentException("A valid container is required as the second argument to onCreateView since UserContentScreensaverItem makes certain assumptions about layout.");
        }
        // With no view tagged CAPTION_FRAME, the caption container, the caption texts and the
        // gradient all stay null and childViews stays empty, so every later use of them checks for
        // null.
        captionFrame = container.findViewWithTag("CAPTION_FRAME");
        if (captionFrame != null) {
            // The caption view is inflated without being attached; it is handed out through
            // getChildViews with captionFrame as its preferred parent. Clearing first keeps a
            // repeated onCreateView from adding a second entry.
            captionContainer = (ViewGroup) inflater.inflate(R.layout.userphoto_caption_view, captionFrame, false);
            collectionCaptionText = captionContainer.findViewById(R.id.collection_caption_text);
            dateCaptionText = captionContainer.findViewById(R.id.date_caption_text);
            childViews.clear();
            childViews.add(new UserPhotoScreensaverSingleItemChildView(captionContainer, captionFrame));

            gradientView = container.findViewWithTag("CAPTION_GRADIENT");
        }

        // Each layout change of the photo view reports a display to the latency helper, using the
        // collection selection current at that moment.
        userPhotoView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                                                 oldBottom) -> imageDisplayLatencyHelper.onImageDisplayed(v, collectionSelection));

        return containerView;
    }

    @Override
    public void onViewWillAppear(Priority priority) {
        // The wrapper starts fully transparent so that the entry animation in onViewDidAppear can
        // fade it in.
        userPhotoWrapper.setAlpha(0);

        if(captionContainer != null) {
            captionContainer.setAlpha(0);
            // The caption is shown only if captions are enabled and at least one of title and date
            // is non-empty; for example, enabled with an empty title and a null date gives
            // INVISIBLE.
            captionContainer.setVisibility(areSmartCaptionsEnabledAndValid() ? View.VISIBLE : View.INVISIBLE);
        }

        if (collectionCaptionText != null) {
            collectionCaptionText.setText(title);
        }

        if (dateCaptionText != null) {
            dateCaptionText.setText(date);
        }

        if(areSmartCaptionsEnabledAndValid() && gradientView != null) {
            gradientView.setAlpha(1f);
            gradientView.setVisibility(View.VISIBLE);
        }

        if (userPhotoView != null) {
            // FIT_CENTER is restored on every appearance, so turning cropping off through
            // updateCroppingState takes effect the next time the item appears.
            userPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if(croppingEnabled) {
                // The crop offset is computed against the full system display size, not the size
                // of the view.
                DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                Point cropPoint = SmartCroppingUtil.getCroppingOffset(item, width, height);
                // A null offset keeps FIT_CENTER. Otherwise the MATRIX scale type draws the image
                // unscaled, shifted by (x, y) through a pure translation.
                if(cropPoint != null) {
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(cropPoint.x, cropPoint.y);
                    userPhotoView.setScaleType(ImageView.ScaleType.MATRIX);
                    userPhotoView.setImageMatrix(matrix);
                }
            }
        }

        // The elapsed time covers only the call to load itself and is recorded as a single-image
        // layout.
        long start = UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();
        loadTarget = imageLoader.load(containerView.getContext(), new SourceableMediaItem(item), userPhotoView,
                new RequestOptions().priority(priority.getGlidePriority()), null, null);
        long time = UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();
        userItemHelper.recordResourceLoadingFinishedMetrics(time - start, collectionSelection, componentMetrics, 1);
        containerView.setTag(R.id.item_name_tag_id, item.getName());
    }

    @Override
    public void prepareResources() {
        // Does nothing once the item is ready. Errors are turned into completion, so a failure
        // shows only in the flag, the logs and the metrics written by
        // prepareResourcesOnCurrentThread.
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
        // Preparing resources should be something done in the background
        long start =  UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();
        // The attempt is counted before the download, so every call adds one attempt whatever the
        // outcome.
        componentMetrics.recordCustomMetric(new ClientMetric()
                .addCounter(UserContentMetrics.AttemptedToPrepareResources, 1)
                .addPivot(new CollectionSelectionPivot(collectionSelection))
                .addPivot(new ImageLayoutPivot(1)));
        try {
            //resource will be a file reference on success.
            File imageFile = imageLoader.downloadOnly(
                    UserPhotos.getAppComponent().getAppContext(),
                    new SourceableMediaItem(item),
                    new RequestOptions().priority(com.bumptech.glide.Priority.IMMEDIATE),
                    null).get();
            // A null file counts as a failure, the same as an exception.
            if(imageFile != null) {
                resourcesPrepared.set(true);
                logger.i(TAG, "Finished preparing resources");
            } else {
                resourcesPrepared.set(false);
                logger.w(TAG, "Failed to prepare resources");
            }
        } catch (ExecutionException | InterruptedException e) {
            resourcesPrepared.set(false);
            logger.w(TAG, "Failed to prepare resources", e);
        }
        long finish = UserPhotos.getAppComponent().getSystemUtil().elapsedRealTimeMillis();
        // Duration and outcome are recorded after both success and the two caught failure types.
        userItemHelper.recordResourcePreparationFinishedMetrics(finish - start, collectionSelection, componentMetrics, resourcesPrepared.get(), 1);
    }

    @Override
    public boolean areResourcesPrepared() {
        try {
            // The request may only be answered from the cache, so this checks whether the image is
            // still stored without fetching it again; it also blocks on get() and refreshes the
            // flag, so an image later evicted from the cache now reports false.
            File imageFile = imageLoader.downloadOnly(
                    UserPhotos.getAppComponent().getAppContext(),
                    new SourceableMediaItem(item),
                    new RequestOptions().priority(com.bumptech.glide.Priority.IMMEDIATE).onlyRetrieveFromCache(true),
                    null).get();
            resourcesPrepared.set(imageFile != null);
        } catch (ExecutionException | InterruptedException e) {
            logger.w(TAG, "Unable to verify resource availability", e);
            resourcesPrepared.set(false);
        }
        return resourcesPrepared.get();
    }

    @Override
    public boolean isReady() {
        // Returns the last recorded flag without checking the cache, unlike areResourcesPrepared.
        return resourcesPrepared.get();
    }

    @Override
    public void onViewDidAppear() {
        imageDisplayLatencyHelper.onViewDidAppear(collectionSelection);

        // Recorded as a customer-facing metric with page name SINGLE and a layout pivot of one
        // image.
        componentMetrics.recordCustomMetric(new ClientMetric()
                .addCounter(UserContentMetrics.UserContentItemLayoutDisplayed, 1)
                .withPageName("SINGLE")
                .addPivot(new ImageLayoutPivot(1)), MetricRecordingType.CUSTOMER);

        AnimationStrategy fadeInAnimationStrategy = screensaverContext.getDefaultOnEntryAnimationStrategy();
        // Entry fades only the wrapper, from the alpha 0 set in onViewWillAppear; the exit
        // animation below runs on the whole container.
        fadeInAnimationStrategy.animate(this, userPhotoWrapper);
        if(captionFrame != null) {
            // Lets the caption frame animate changes to its children's layout while removing views
            // without a disappearing animation.
            captionFrame.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            captionFrame.getLayoutTransition().disableTransitionType(LayoutTransition.DISAPPEARING);
        }
    }

    @Override
    public long onViewWillDisappear() {
        AnimationStrategy fadeOutAnimationStrategy = screensaverContext.getDefaultOnExitAnimationStrategy();
        if(containerView != null) {
            fadeOutAnimationStrategy.animate(this, containerView);
        }
        if(captionContainer != null) {
            userItemHelper.fadeOutCaptionContainer(captionContainer);
        }
        if(areSmartCaptionsEnabledAndValid() && gradientView != null) {
            gradientView.setVisibility(View.INVISIBLE);
        }
        // The caller receives the exit duration, so it knows how long the fade-out runs.
        return fadeOutAnimationStrategy.getAnimationDuration();
    }

    @Override
    public void onViewDidDisappear() {
        imageDisplayLatencyHelper.onViewDidDisappear(collectionSelection);
    }

    @Override
    public void onDestroyView() {
        // Stops a preparation that is still running, so it does not finish after the view is gone.
        IOUtils.disposeQuietly(resourcePreparerDisposable);
        if(loadTarget != null) {
            // loadTarget is non-null only after onViewWillAppear, which also required
            // containerView, so the context is available here.
            imageLoader.clear(containerView.getContext(), loadTarget);
        }
        if(containerView != null) {
            containerView.removeAllViews();
        }
        loadTarget = null;
        containerView = null;
        userPhotoView = null;
        collectionCaptionText = null;
        dateCaptionText = null;
    }

    @Override
    public ScreensaverItemProvider getItemProvider() {
        return itemProvider;
    }

    @Override
    public View getView() {
        return containerView;
    }

    @Override
    public List<ScreensaverItem.ChildView> getChildViews() {
        return childViews;
    }

    @Override
    public long getRelativeDelay() {
        return 0;
    }

    @Override
    public boolean imageUnavailableLong() {
        return false;
    }

    @Override
    public int getWidth() {
        return item.getWidth();
    }

    @Override
    public int getHeight() {
        return item.getHeight();
    }

    @Override
    public String getId() {
        // The numeric id as a decimal string, for example 42 becomes "42".
        return String.valueOf(id);
    }

    @Override
    public ItemIdAtSource getIdAtSource() {
        // Builds a new JSON object on each call, reading the item's ids at that moment.
        return () -> {
            JSONObject idObject = new JSONObject();
            idObject.put(NODE_ID, item.getNodeId());
            idObject.put(OWNER_ID, item.getOwnerId());
            idObject.put(COLLECTION_ID, item.getSourceCollectionId());
            return idObject;
        };
    }

    @Override
    public long getTimeOnScreen() {
        return minTimeOnScreen;
    }

    @Override
    public boolean supportsOverlay() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void updateSmartCaptionState(boolean shouldHaveSmartCaption) {
        // Does nothing when the state is unchanged.
        if(smartCaptionsEnabled == shouldHaveSmartCaption) {
            return;
        }
        smartCaptionsEnabled = shouldHaveSmartCaption;
        // Only fills missing caption text when captions are being turned on; turning them off
        // leaves title and date unchanged.
        reconstructAndSetSmartCaptionsIfNecessary();

        if(captionContainer != null) {
            captionContainer.setVisibility(areSmartCaptionsEnabledAndValid() ? View.VISIBLE : View.INVISIBLE);
            // The gradient is touched only when at least one caption text is non-empty, and then
            // follows the new enabled flag.
            if(areSmartCaptionsValid() && gradientView != null) {
                gradientView.setAlpha(1f);
                gradientView.setVisibility(smartCaptionsEnabled ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void updateCroppingState(boolean croppingEnabled) {
        // Only stores the flag; the crop is applied or skipped at the next onViewWillAppear.
        this.croppingEnabled = croppingEnabled;
    }

    private boolean areSmartCaptionsEnabledAndValid() {
        return smartCaptionsEnabled && areSmartCaptionsValid();
    }

    private boolean areSmartCaptionsValid() {
        // True when either text is non-empty; for example, title "Beach" with date null gives
        // true, and null with "" gives false.
        return !(TextUtils.isEmpty(title) && TextUtils.isEmpty(date));
    }

    private void reconstructAndSetSmartCaptionsIfNecessary() {
        if(!smartCaptionsEnabled) {
            return;
        }
        // Only null values are recomputed, with captions forced on; an empty string is kept as it
        // is.
        if(title == null) {
            title = userItemHelper.getTitleForMediaItem(item, true);
        }
        if(collectionCaptionText != null) {
            collectionCaptionText.setText(title);
        }
        if(date == null) {
            date = userItemHelper.getDateForMediaItem(item, true);
        }
        if(dateCaptionText != null) {
            dateCaptionText.setText(date);
        }
    }

    /**
     * Source-retention string annotation restricting marked values to the three id keys above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({NODE_ID, OWNER_ID, COLLECTION_ID})
    public @interface UserContentItemSourceIds {

    }

    /**
     * Lombok generates accessors, equals and hashCode, and a constructor that throws
     * NullPointerException when either field is null.
     */
    @Data
    private static class UserPhotoScreensaverSingleItemChildView implements ScreensaverItem.ChildView {
        @NonNull
        private ViewGroup view;
        @NonNull
        private ViewGroup preferredParentView;
    }
}
