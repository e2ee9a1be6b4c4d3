/*
 * Builds the ScreensaverItemProvider for a screensaver session from the app's dependency component
 * and stored settings. When user content is the chosen source, the Photos app disabled state is
 * read first. An unknown or disabled state falls back to the default collection, and a disabled
 * state also saves that default and syncs it to the cloud in the background. The first selected
 * collection then picks either the stock-content provider or a personal photos provider,
 * single-image or standard, configured with cadence, caption, cropping and weblab flags. Shuffle
 * and resume settings are applied last, while two static disposables track background work across
 * calls.
 */
package com.amazon.ftv.ambient.ambientphotos.provider;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.StockContent;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContentSetting;
import com.amazon.ftv.ambient.ambientphotos.uss.USSSyncHelper;
import com.amazon.ftv.ambient.ambientphotos.utils.PhotosAppStateReader;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;
import com.amazon.ftv.screensaver.framework.OverlaySupportChecker;
import com.amazon.ftv.screensaver.framework.ResumableScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.utils.IOUtils;
import com.amazon.ftv.screensaver.provider.usercontent.SingleUserContentImageItemProvider;
import com.amazon.ftv.screensaver.provider.usercontent.UserContentScreensaverItemProvider;
import com.amazon.ftv.screensaver.provider.usercontent.UserPhotos;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;

import timber.log.Timber;

public class AmbientContentProviderFactory
{
    /**
     * Cadence in milliseconds, set only on personal photos providers.
     */
    private static final long CADENCE_INTERVAL_10000MS = 10000L;

    /**
     * Assigned only while null and never reset to null in this class, so the background retry in
     * readPhotosDisableSetting starts at most once per class load, even after it completes.
     */
    private static Disposable readPhotosDisableSettingDisposable;
    /**
     * Each new cloud sync disposes the previous one before replacing it, so at most the latest
     * sync started here stays subscribed.
     */
    private static Disposable syncSelectionDisposable;

    private AmbientContentProviderFactory()
    {

    }

    /**
     * Synchronized on the class, so concurrent calls build providers one at a time; the background
     * tasks started here run on io threads outside this lock.
     */
    public static synchronized ScreensaverItemProvider getAmbientContentProvider()
    {
        AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        AmbientContext ambientContext = ambientComponent.getAmbientContext();
        TokenProvider tokenProvider = ambientComponent.getTokenProvider();
        ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider = ambientComponent.getArcusSamplingRateControllerProvider();
        CDClient cdClient = ambientComponent.getCDClient();

        SettingsPreferences settingsPreferences = ambientComponent.getSettingsPreferences();

        PublishSubject<Boolean> subject = PublishSubject.create();

        ScreensaverCollectionSelection selectedCollections = settingsPreferences.getCollectionSelection();
        if (settingsPreferences.isUserContentProvider()) {
            Timber.d("User Content selected as background collection.");
            PhotosAppStateReader photosAppStateReader = ambientComponent.getPhotosAppStateReader();
            // Null means the state could not be determined, either because the read threw or
            // because the reader returned null.
            Boolean isPhotosAppDisabled = readPhotosDisableSetting(photosAppStateReader, ambientContext.getAccountId());
            Timber.d(String.format("isPhotosAppDisabled: %s", isPhotosAppDisabled));

            // There are three cases. Null uses the default for this session without saving it,
            // TRUE uses and saves the default, and FALSE keeps the stored selection. For example,
            // a reader failure leaves the saved user-content choice in place for the next session.
            if (isPhotosAppDisabled == null || Boolean.TRUE.equals(isPhotosAppDisabled)) {
                Timber.d("Amazon Photos is either disallowed or unknown. Setting collection to default.");
                selectedCollections = settingsPreferences.getDefaultCollectionSelection();
                if (Boolean.TRUE.equals(isPhotosAppDisabled)) {
                    try {
                        // The cloud sync starts only after the local write succeeds. On
                        // IOException the default still applies to this session but is neither
                        // saved nor synced.
                        settingsPreferences.setCollectionSelection(selectedCollections, false);
                        syncUSSCollectionToCloudAsync();
                        Timber.d("Succeeded to set to default collection selection.");
                    } catch (IOException e) {
                        Timber.e("Failed to set to default collection selection.");
                    }
                }
            }
        }

        // Only the first selected collection decides the provider. An empty selection falls back to
        // the default collection for this session.
        if (selectedCollections.getSelectedScreensaverCollections().isEmpty()) {
            selectedCollections = settingsPreferences.getDefaultCollectionSelection();
        }
        // Precondition: the default selection must hold at least one collection, otherwise get(0)
        // throws IndexOutOfBoundsException.
        ScreensaverCollection selectedCollection = selectedCollections.getSelectedScreensaverCollections().get(0);
        // Each call installs a fresh subject on the context before the provider is created.
        ambientContext.setCollectionNameChangeBus(subject);
        ScreensaverItemProvider screensaverItemProvider;
        // The constant is on the left, so a collection with a null type takes the personal photos
        // branch instead of throwing.
        if (ScreensaverCollection.CollectionType.AMAZON_COLLECTION.equals(selectedCollection.getType())) {
            screensaverItemProvider = StockContent.getItemProvider(ambientContext);
        } else {
            if (hasSingleImageSelected(settingsPreferences)) {
                Timber.i("Creating single image personal photos provider");
                // The single-image path initializes UserPhotos with the client and token provider
                // itself, while the standard path hands the same values to getItemProvider.
                UserPhotos.init(ambientContext, cdClient, tokenProvider);
                screensaverItemProvider = new SingleUserContentImageItemProvider(ambientContext, getOverlaySupportChecker(), arcusSamplingRateControllerProvider, cdClient);
            } else {
                Timber.i("Creating standard personal photos provider");
                screensaverItemProvider = UserPhotos.getItemProvider(ambientContext, cdClient, tokenProvider, getOverlaySupportChecker(), arcusSamplingRateControllerProvider);
            }
            // The casts below require every personal photos provider to be a
            // UserContentScreensaverItemProvider; any other type would throw ClassCastException.
            screensaverItemProvider.setCadenceInterval(CADENCE_INTERVAL_10000MS);
            ((UserContentScreensaverItemProvider) screensaverItemProvider).updateSmartCaptionState(true);
            ((UserContentScreensaverItemProvider) screensaverItemProvider).updateCroppingState(true);

            // The weblab treatment is read once per call and split into three flags that are
            // applied to the provider below.
            CollageWeblabConfig collageWeblabConfig = getCollageWeblabConfig();
            ((UserContentScreensaverItemProvider) screensaverItemProvider).setSingleSmartCroppingWeblabEnabled(collageWeblabConfig.smartCropping);
            ((UserContentScreensaverItemProvider) screensaverItemProvider).setCompositePhotosWeblabEnabled(collageWeblabConfig.compositePhotos);
            ((UserContentScreensaverItemProvider) screensaverItemProvider).setCollagesWeblabEnabled(collageWeblabConfig.collages);
        }
        screensaverItemProvider.setIsShuffled(settingsPreferences.isShuffleEnabled());
        // Continuous playback is turned on before the resume point is loaded, and only for
        // providers that support resuming.
        if (screensaverItemProvider instanceof ResumableScreensaverItemProvider) {
            ((ResumableScreensaverItemProvider) screensaverItemProvider).setContinuousPlaybackEnabled(true);
            ((ResumableScreensaverItemProvider) screensaverItemProvider).loadResumePoint();
        }
        return screensaverItemProvider;
    }

    /**
     * Any exception from the reader is logged and turned into null, so callers never see it.
     */
    private static Boolean readPhotosDisableSetting(PhotosAppStateReader photosAppStateReader, String accountId) {
        Boolean isPhotosAppDisabled = null;

        try {
            isPhotosAppDisabled = photosAppStateReader.isPhotosAppDisabled(accountId);
        } catch (Exception e) {
            Timber.e(e, "Failed read disable setting from PhotosAppStateReader.");
        }

        // Retry the read once in the background when the value is unknown
        if (isPhotosAppDisabled == null && readPhotosDisableSettingDisposable == null) {
            // The retry runs on the io scheduler and logs and swallows its own errors. It does not
            // change the value returned to this caller, which stays null.
            readPhotosDisableSettingDisposable = Completable
                    .fromAction(() -> photosAppStateReader.isPhotosAppDisabled(accountId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnError(error -> Timber.e(error, "Error reading Photos disable setting in background"))
                    .onErrorComplete()
                    .doOnComplete(() -> IOUtils.disposeQuietly(readPhotosDisableSettingDisposable))
                    .subscribe();
        }
        return isPhotosAppDisabled;
    }

    private static void syncUSSCollectionToCloudAsync() {
        // Does nothing if the component or its USSSyncHelper is null.
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        if (ambientComponent != null) {
            final USSSyncHelper ussSyncHelper = ambientComponent.getUSSSyncHelper();
            if (ussSyncHelper != null) {
                IOUtils.disposeQuietly(syncSelectionDisposable);
                // Sync errors are logged and then treated as completion, so a failure never
                // reaches the caller.
                syncSelectionDisposable = Completable
                        .fromAction(ussSyncHelper::syncFromDeviceToCloud)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnError(error -> Timber.e(error, "Error syncing default collection"))
                        .onErrorComplete()
                        .doOnComplete(() -> IOUtils.disposeQuietly(syncSelectionDisposable))
                        .subscribe();
            }
        }
    }

    private static OverlaySupportChecker getOverlaySupportChecker()
    {
        // Accepts every item, so overlays are allowed on all personal photos.
        return screensaverItem -> true;
    }

    private static boolean hasSingleImageSelected(SettingsPreferences settingsPreferences)
    {
        // No stored setting means no single image. Otherwise the result is true if any background
        // content has type "SINGLE_ASSET"; each type must be non-null because equals is called on
        // it.
        BackgroundContentSetting setting = settingsPreferences.getBackgroundContentSetting();
        if (setting == null) {
            return false;
        }
        return setting.getBackgroundContents().stream()
                .anyMatch(it -> it.getBackgroundType().equals("SINGLE_ASSET"));
    }

    private static CollageWeblabConfig getCollageWeblabConfig()
    {
        final WeblabManager weblabManager = AmbientLibrary.getAmbientComponent().getWeblabManager();
        final String weblabTreatment = weblabManager.getTreatmentAndRecordTrigger(
                WeblabManager.MobileWeblab.AMAZON_PHOTOS_AMBIENT_COLLAGES_1373296.name()
        );
        // T1 enables smart cropping and composite photos, and T2 enables smart cropping and
        // collages. Any other value, including null, disables all three.
        return "T1".equals(weblabTreatment) ? new CollageWeblabConfig(true, true, false)
                : "T2".equals(weblabTreatment) ? new CollageWeblabConfig(true, false, true)
                : new CollageWeblabConfig(false, false, false);
    }

    /**
     * Immutable set of the three weblab-driven flags produced by getCollageWeblabConfig.
     */
    private static class CollageWeblabConfig
    {
        final boolean smartCropping;
        final boolean compositePhotos;
        final boolean collages;

        CollageWeblabConfig(boolean smartCropping, boolean compositePhotos, boolean collages)
        {
            this.smartCropping = smartCropping;
            this.compositePhotos = compositePhotos;
            this.collages = collages;
        }
    }

}
