/*
 * Builds the application component once and hands out a single shared item provider and a single
 * shared collection provider that rely on it. Both provider getters call init first, so whichever
 * runs first builds the component from its arguments, and the arguments of later calls are
 * ignored. Once the component is built, a network callback is registered that logs each time a
 * network becomes available. Every method that creates or changes shared state is synchronized on
 * the class except setAppComponent.
 */
package com.amazon.ftv.screensaver.provider.usercontent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.ftv.screensaver.framework.OverlaySupportChecker;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.metrics.minerva.SamplingRateControllerProvider;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.component.ApplicationComponent;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.component.DaggerApplicationComponent;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.ApplicationModule;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.AuthModule;
import com.amazon.ftv.screensaver.provider.usercontent.dagger.module.CDSModule;
import com.amazon.ftv.screensaver.provider.usercontent.utils.DefaultThumbnailSettingsProvider;
import com.amazon.ftv.screensaver.provider.usercontent.utils.ThumbnailSettingsProvider;

public final class UserPhotos {
    public static final String LOG_PREFIX = "UserPhotos";

    private static final String TAG = LOG_PREFIX;

    /**
     * Null until init or setAppComponent runs; item classes read it through getAppComponent
     * without synchronization.
     */
    private static ApplicationComponent appComponent;

    /**
     * Starts as the default provider and can be swapped at any time through the synchronized
     * setter.
     */
    private static ThumbnailSettingsProvider thumbnailSettingsProvider = new DefaultThumbnailSettingsProvider();

    private static ScreensaverCollectionProvider collectionProvider;

    private static ScreensaverItemProvider itemProvider;

    /**
     * Private constructor to prevent constructing UserPhotos instances.
     */
    private UserPhotos() {}

    /**
     * Sets the provider used to determine scaled thumbnail aspects
     * @param provider The ThumbnailSettingsProvider to use
     */
    public static synchronized void setThumbnailSettingsProvider(ThumbnailSettingsProvider provider) {
        thumbnailSettingsProvider = provider;
    }

    /**
     * Gets the provider used to determine scaled thumbnail aspects
     * @return The ThumbnailSettingsProvider to use
     */
    public static synchronized ThumbnailSettingsProvider getThumbnailSettingsProvider() {
        return thumbnailSettingsProvider;
    }

    /**
     * The first call builds the provider; later calls return the same instance and their arguments
     * are not used.
     */
    public static synchronized ScreensaverItemProvider getItemProvider(
            @NonNull ScreensaverContext screensaverContext,
            @NonNull CDClient cdClient,
            @NonNull TokenProvider tokenProvider,
            @NonNull OverlaySupportChecker overlaySupportChecker,
            @NonNull SamplingRateControllerProvider samplingRateControllerProvider){
        if (itemProvider == null) {
            // A no-op when the component already exists, for example after getCollectionProvider
            // or setAppComponent.
            UserPhotos.init(screensaverContext, cdClient, tokenProvider);
            itemProvider = new UserContentScreensaverItemProvider(screensaverContext, overlaySupportChecker,
                    samplingRateControllerProvider);
        }
        return itemProvider;
    }

    public static synchronized ScreensaverCollectionProvider getCollectionProvider(
            @NonNull ScreensaverContext screensaverContext,
            @NonNull CDClient cdsClient,
            @NonNull TokenProvider tokenProvider,
            @NonNull SamplingRateControllerProvider samplingRateControllerProvider){
        if(collectionProvider == null) {
            UserPhotos.init(screensaverContext, cdsClient, tokenProvider);
            // Only the sampling controller is passed here, unlike the item provider, which also
            // receives the context and the overlay checker.
            collectionProvider = new UserContentScreensaverCollectionProvider(samplingRateControllerProvider);
        }
        return collectionProvider;
    }

    public static ApplicationComponent getAppComponent() {
        return appComponent;
    }

    static ScreensaverCollection createScreensaverCollection(String collectionId,
                                                             String collectionName,
                                                             ScreensaverCollection.CollectionType collectionType,
                                                             int expectedItemCount) {
        // The constructor takes the name before the id, the reverse of this method's parameter
        // order.
        return new UserContentScreensaverCollection(collectionName, collectionId, collectionType, expectedItemCount);
    }

    @MainThread
    @VisibleForTesting
    public static void setAppComponent(ApplicationComponent component) {
        // Replaces the component unconditionally; once it is set, init no longer builds one or
        // registers the network callback.
        appComponent = component;
    }

    public static synchronized void init(ScreensaverContext context, CDClient cdClient, TokenProvider tokenProvider) {
        // Only the first call with no component builds one, so the modules are created from that
        // first call's context, client and token provider.
        if (appComponent == null) {
            appComponent = DaggerApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(context))
                    .cDSModule(new CDSModule(cdClient))
                    .authModule(new AuthModule(tokenProvider))
                    .build();

            // Log when network connectivity is restored
            initNetworkListener();
        }
    }

    private static synchronized void initNetworkListener() {
        // Reads the component through getAppComponent, so this only works after appComponent has
        // been assigned in init.
        ConnectivityManager cm = (ConnectivityManager) getAppComponent().getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Without a connectivity service, no callback is registered and only an error is logged.
        if (cm == null) {
            Log.e(TAG, "Unable to listen for network changes");
            return;
        }

        // An empty request with default capabilities; the callback only logs when a network
        // becomes available and changes no state.
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            public void onAvailable(Network network) {
                Log.d(TAG, "Network was restored");
            }
        });
    }
}
