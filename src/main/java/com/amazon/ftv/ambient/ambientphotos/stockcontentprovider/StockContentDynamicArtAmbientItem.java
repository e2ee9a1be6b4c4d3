/*
 * Shows a Unity-rendered dynamic art scene as a screensaver item, with a thumbnail covering it
 * until Unity reports that the scene has loaded. onCreateView gets a UnityShim from the provider,
 * registers a callback under instanceSequenceId and attaches the shim's view into the layout's
 * frame. Scene loading starts from onViewWillAppear or from onDynamicArtResourcePrepared, using
 * either the downloaded bundle path or a path override read from secure settings. When Unity
 * reports success, the callback moves to the main thread to emit a load-duration metric, fade out
 * the thumbnail and fade view, cancel the stuck-scene recovery broadcast and mark the content
 * ready.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.R;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.animation.StockContentAnimationHelper;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem;
import com.amazon.ftv.ambient.ambientphotos.unity.UnityShim;
import com.amazon.ftv.ambient.ambientphotos.unity.UnityShimCallback;
import com.amazon.ftv.ambient.ambientphotos.unity.UnityShimProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.glide.Priority;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;

import java.io.File;

import timber.log.Timber;

public class StockContentDynamicArtAmbientItem extends StockContentAmbientItemX {
    public static String COMPONENT_NAME = "StockContentDynamicArtAmbientItem";
    private static String TAG = "AmbientPhotos-" + COMPONENT_NAME;

    private final static long DYNAMIC_ART_FADE_IN_DURATION = 5000;
    private final static long DYNAMIC_ART_FADE_OUT_DURATION = 3000;
    /**
     * If Unity has not reported success this long after loadScene, a broadcast tells the ambient
     * engine to move on to the next item.
     */
    private final static long DYNAMIC_ART_LOADING_FAILURE_DELAY_MS = 20000;
    private final static long DYNAMIC_ART_THUMBNAIL_FADE_IN_DURATION_MILLIS = 1000;
    private final static long DYNAMIC_ART_THUMBNAIL_FADE_OUT_DURATION_MILLIS = 5000;

    @NonNull
    private final UnityShimProvider unityShimProvider;
    private UnityShim unityShim; //may be null if UnityShim isn't ready to be initialized

    /**
     * Set in setMediaItemLocalFilePath, and only while resourcesPrepared is true;
     * startUnityLoading uses it when no override is set.
     */
    String unityAssetBundlePath;

    //Metrics collection
    private long unityViewLoadingStartTime = -1;  //uninitialized value

    /**
     * A single callback per item, registered under instanceSequenceId, so the shim can send load
     * results to the matching item.
     */
    private final UnityShimCallbackImpl callback = new UnityShimCallbackImpl();
    /**
     * Bound to the main looper so the success callback can post its view and animation work onto
     * the UI thread.
     */
    private Handler mMainHandler = null;

    // used to override the scene
    private String unityAssetBundleOverride = null;
    /**
     * Secure settings key; a non-empty value replaces the downloaded bundle path and allows
     * loading even before resources are prepared.
     */
    private static String OVERRIDE_PATH_KEY = "ia_scene_path";

    /* package-private: */
    StockContentDynamicArtAmbientItem(
            @NonNull ScreensaverItemProvider itemProvider,
            @Nullable StockContentMediaItem mediaItem,
            @NonNull ScreensaverContext screensaverContext,
            @Nullable ScreensaverCollectionSelection collectionSelection,
            @Nullable Metrics metrics,
            int sequenceIndex,
            long displayDurationMillis,
            boolean isFirstItem,
            @NonNull UnityShimProvider unityShimProvider,
            boolean isLastItem) {
        super(
                itemProvider,
                mediaItem,
                screensaverContext,
                collectionSelection,
                metrics,
                sequenceIndex,
                displayDurationMillis,
                isFirstItem,
                isLastItem);

        mMainHandler = new Handler(Looper.getMainLooper());
        this.unityShimProvider = unityShimProvider;

        // Read once per item, so a change to the setting only affects items created afterwards.
        this.unityAssetBundleOverride = this.getSceneOverridePath(); // gets ia_scene_path key
    }

    /**
     * The start time is stamped in startUnityLoading just before loadScene, so a success callback
     * measures the time from the loadScene call to the reported load.
     */
    private void emitLoadingDurationMetric() {
        long unityViewLoadingEndTime = getElapsedRealTimeMillis();
        emitResourcePreparationDuration(
                getDurationMillis(unityViewLoadingStartTime, unityViewLoadingEndTime));
    }

    @Override
    protected String getEventTagForCurrentItem() {
        return COMPONENT_NAME;
    }

    // A scheduled intent that sends an intent to go to the next scene if the current dynamic art scene
    // gets stuck and Unity is not able to notify the ambient engine to go to the next item
    private void scheduleDynamicArtLoadFailureRecoveryIntent() {
        // The runnable on retryHandler is removed in onDestroyView and on load success, so it only
        // fires for a scene that stays silent; each null check below aborts without broadcasting.
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Timber.w("Unity not responding, going to next scene");
                Intent intent = new Intent("com.amazon.tv.ftvambient.dynamicartloadfailure");
                final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
                if (ambientComponent == null) {
                    Timber.e("Null AmbientComponent");
                    return;
                }
                if (ambientComponent.getAppContext() == null || ambientComponent.getAppContext().getApplicationContext() == null) {
                    Timber.e("Null app context");
                    return;
                }
                if (ambientComponent.getAppContext().getApplicationContext().getPackageName() == null) {
                    Timber.e("Null package name");
                    return;
                }
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package.
                intent.setPackage(ambientComponent.getAppContext().getApplicationContext().getPackageName());
                ambientComponent.getAppContext().getApplicationContext().sendBroadcast(intent);
            }
        }, DYNAMIC_ART_LOADING_FAILURE_DELAY_MS);
    }

    /*
        Create item screen component
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container) {
        Timber.d("onCreateView");
        // getInstance may return null; in that case the same layout is returned without a Unity
        // view, and later calls to startUnityLoading and jitter return early.
        unityShim = unityShimProvider.getInstance();

        if (unityShim == null) {
            Timber.e("Failed to initialize UnityShim, returning fallback view");
            topView = layoutInflater.inflate(R.layout.stockcontent_videoview_item, container, false);
            fadeView = topView.findViewById(R.id.fadeview);
            inflateCaptionView(layoutInflater, container, topView);
            return topView;
        }
        Timber.d("UnityShim initialized, registering callback");
        // The callback is registered before the view is attached and before any loadScene call, so
        // a success report cannot arrive before this item is listening.
        unityShim.registerCallback(instanceSequenceId, callback);
        topView = layoutInflater.inflate(R.layout.stockcontent_videoview_item, container, false);
        fadeView = topView.findViewById(R.id.fadeview);
        inflateCaptionView(layoutInflater, container, topView);
        FrameLayout unityFrameLayout = topView.findViewById(R.id.stockcontentview);
        attachUnityViewToParent(unityFrameLayout);
        return topView;
    }

    @Override
    public void onViewWillAppear(@Nullable Priority priority) {
        Timber.d("onViewWillAppear");
        super.onViewWillAppear(priority);
        // Loading can start now if the downloaded resources are ready or an override path exists;
        // otherwise it waits for onDynamicArtResourcePrepared, which starts it once the item is
        // visible.
        if (!resourcesPrepared.get() && !hasValidUnityAssetBundleOverride()) {
            Timber.e("Unity assetBundle is not prepared");
        } else {
            startUnityLoading();
        }

        progressAnimationView = topView.findViewById(R.id.progressAnimationView);
        fadeView.bringToFront();
        thumbnailView = topView.findViewById(R.id.thumbnailView);
        // Note: Never removing the thumbnail, because the underlying unity view may take some time to draw its first frame
        Timber.d("Start loading thumbnail");
        assetLoaderWrapper.loadThumbnailIntoView(topView.getContext(), thumbnailView, mediaItem);
        // The thumbnail starts invisible and fades in over 1000 ms; being in front, it hides the
        // Unity view until the 5000 ms fade-out on load success.
        thumbnailView.setVisibility(View.INVISIBLE);
        thumbnailView.bringToFront();

        StockContentAnimationHelper.fadeInThumbnailView(thumbnailView, DYNAMIC_ART_THUMBNAIL_FADE_IN_DURATION_MILLIS);
    }

    /**
     * Reached from setMediaItemLocalFilePath when the path is not delayed; if the item is not yet
     * visible, onViewWillAppear starts loading later because resourcesPrepared is then true.
     */
    void onDynamicArtResourcePrepared() {
        Timber.v("onDynamicArtResourcePrepared");
        successfullyPreparedResources("RemoteDownloadedAssets");
        if (isCurrentlyVisible) {
            startUnityLoading();
        }
    }

    private void startUnityLoading() {
        if (unityShim == null) {
            Timber.e("Cannot start Unity loading - UnityShim is null");
            return;
        }
        String path = unityAssetBundlePath;
        // The override wins over the downloaded path, e.g. a settings value for ia_scene_path is
        // loaded even if unityAssetBundlePath is already set.
        if (hasValidUnityAssetBundleOverride()) {
            path = unityAssetBundleOverride;
            Timber.w(String.format("Using unityAssetBundleOverride %s", unityAssetBundleOverride));
        }

        unityViewLoadingStartTime = getElapsedRealTimeMillis();
        Timber.i("Unity scene loading started");
        // An empty path is only logged; loadScene is still called with it.
        if (path == null || path.isEmpty()) {
            Timber.w("unityAssetBundlePath is null or empty");
        }
        unityShim.loadScene(instanceSequenceId, path);
        // The recovery broadcast is scheduled only for items other than the initial one.
        if (!isInitialItem) {
            //Send a signal to ambient engine to go to the next slide if the load scene succeeds but the underlying unity scene is unresponsive
            scheduleDynamicArtLoadFailureRecoveryIntent();
        }
    }

    @Override
    public void onViewDidAppear() {
        Timber.d("onViewDidAppear");
        super.onViewDidAppear();
        if (unityShim != null) {
            unityShim.jitter();
        }

        // Emitted on every appearance, whether or not a UnityShim was available.
        emitDeviceEventForCurrentItem("background_drawn");
    }

    @Override
    public void onDestroyView() {
        Timber.d(String.format("onDestroyView %s",formatSequenceIndex()));
        // Deregistering first stops late Unity callbacks from reaching this item, and clearing
        // retryHandler stops a pending recovery broadcast from skipping the scene that follows.
        if (unityShim != null) {
            unityShim.deregisterCallback(instanceSequenceId);
        }
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        // Cleared after super.onDestroyView, so any later startUnityLoading on this item returns
        // early.
        unityShim = null;
    }

    @Override
    public void clearResourcePreparerDisposable() {
        unityShim = null;
        super.clearResourcePreparerDisposable();
    }

    private boolean hasValidUnityAssetBundleOverride() {
        return unityAssetBundleOverride != null && !unityAssetBundleOverride.isEmpty();
    }

    /**
     * Returns null when the component or context is missing, which
     * hasValidUnityAssetBundleOverride treats as no override.
     */
    private String getSceneOverridePath() {
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            Timber.e("getSceneOverridePath Null AmbientComponent");
            return null;
        }

        if (ambientComponent.getAppContext() == null || ambientComponent.getAppContext().getApplicationContext() == null) {
            Timber.e("getSceneOverridePath Null app context");
            return null;
        }

        return Settings.Secure.getString(ambientComponent.getAppContext().getApplicationContext().getContentResolver(), OVERRIDE_PATH_KEY);
    }

    private void attachUnityViewToParent(ViewGroup parentViewGroup) {
        Timber.d("attachUnityViewToParent");
        if (parentViewGroup == null) {
            Timber.w("ParentViewGroup is null");
            return;
        }
        // unityShim is not null here, because this is called only from onCreateView after its null
        // check.
        View unityView = unityShim.getView();
        // The shim's view can still belong to an earlier item's layout, and Android's addView
        // throws IllegalStateException for a child that already has a parent, so it is detached
        // first.
        detachFromParentView(unityView);
        if (unityView != null) {
            parentViewGroup.addView(unityView);
            Timber.d("UnityView attached into hierarchy");
            return;
        }
        Timber.w("Can't attach UnityView is null");
    }

    private void detachFromParentView(View view) {
        if ( view == null ) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        Timber.d("View detached");
    }

    @Override
    protected void showUpdateRequiredScreen() {
        // Only the visible item sends the update broadcast.
        if (!isCurrentlyVisible) {
            Timber.w("Current item isn't visible. Skipping update screen");
            return;
        }
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent == null) {
            Timber.w("Unable to show update screen");
            return;
        }

        Timber.e("S3 version may be invalid in Unity url: %s , showing Update Screen", mediaUrl);
        Intent showUpdateIntent = new Intent("com.amazon.tv.ftvambient.apkneedsupdate");
        showUpdateIntent.setPackage(ambientComponent.getAppContext().getPackageName());
        ambientComponent.getAppContext().sendBroadcast(showUpdateIntent);
    }

    @Override
    protected void setMediaItemLocalFilePath(final File file, boolean delayed) {
        // The path is stored only once resources are prepared; with delayed set, it is stored
        // without starting a load.
        if (resourcesPrepared.get()) {
            unityAssetBundlePath = file.getAbsolutePath();
            if (!delayed) {
                onDynamicArtResourcePrepared();
            }
        }
    }

    /**
     * Inner (non-static) class, so its methods reach the outer item's views, handlers and metrics.
     */
    class UnityShimCallbackImpl implements UnityShimCallback {

        public void unloadActiveSceneCallback(int instanceSequenceId) {
        }

        @Override
        public void onUnitySceneLoadingFailure() {
        }

        @Override
        public void onUnitySceneLoadedSuccessfully() {
            // The work is posted to the main looper so the view animations run on the UI thread
            // whichever thread reports the load.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Timber.i("Unity scene loaded. %s", StockContentDynamicArtAmbientItem.this.toString());
                    emitLoadingDurationMetric();
                    stopProgressAnimation();
                    StockContentAnimationHelper.fadeOutThumbnailView(thumbnailView, DYNAMIC_ART_THUMBNAIL_FADE_OUT_DURATION_MILLIS);
                    StockContentAnimationHelper.fadeOut(fadeView, DYNAMIC_ART_FADE_IN_DURATION);
                    // The scene has responded, so the pending recovery broadcast is cancelled
                    // before the content is marked ready.
                    retryHandler.removeCallbacksAndMessages(null);
                    notifyContentReady();
                }
            });
        }
    }
}
