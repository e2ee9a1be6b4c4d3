/*
 * Declares a contract of no-argument accessors that hand out the collaborators of the ambient
 * photos code: the event stream, executors, Android and client context, account and device data,
 * the cloud client, configuration and weblab access, Alexa settings handling, feature checkers,
 * media providers, and launcher, sync and endpoint helpers. The interface holds no state and
 * requires no call order. Whatever implements it decides how each object is built and whether
 * repeated calls return the same one. Many of the returned types match objects that AmbientModule
 * constructs, so its wiring decides what several of these getters hand back.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.component;

import android.content.Context;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.cachemanager.CacheManager;
import com.amazon.ftv.ambient.ambientphotos.endpointstate.EndpointStateClientWrapper;
import com.amazon.ftv.ambient.ambientphotos.event.AlexaCollectionSettingsEventHandler;
import com.amazon.ftv.ambient.ambientphotos.event.AlexaProviderSettingsEventHandler;
import com.amazon.ftv.ambient.ambientphotos.event.AmbientEvent;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AIArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AmbientFeatureCheckersHelper;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.DynamicArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.InteractiveArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.SponsoredContentFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.ZazEndpointFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.helper.AmbientInitializationHelper;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProvider;
import com.amazon.ftv.ambient.ambientphotos.provider.SponsoredMediaProviderScreensaverAdapter;
import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.AssetLoaderWrapper;
import com.amazon.ftv.ambient.ambientphotos.unity.UnityShimProvider;
import com.amazon.ftv.ambient.ambientphotos.uss.USSSyncHelper;
import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.utils.CapabilityHub;
import com.amazon.ftv.ambient.ambientphotos.utils.CollectionSelectionConverter;
import com.amazon.ftv.ambient.ambientphotos.utils.EndpointsHelper;
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherCacheManipulationUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider;
import com.amazon.ftv.ambient.ambientphotos.utils.PhotosAppStateReader;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.WeblabExperimentManager;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;
import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionSerializer;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.CollectionIdFormatConverter;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import io.reactivex.subjects.Subject;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public interface AmbientComponent {

    /**
     * Subject is an RxJava type that is both an Observable and an Observer. The same object
     * therefore lets code publish AmbientEvents with onNext and lets other code subscribe to them.
     */
    Subject<AmbientEvent> getPublishSubject();

    /**
     * Typed as ScheduledExecutorService, unlike the two plain Executor getters below, so callers
     * can schedule delayed or repeating work on it.
     */
    ScheduledExecutorService getSingleThreadExecutor();

    Executor getBackgroundThreadExecutor();

    /**
     * The main and background executors share the Executor type, so a maintainer must pick the
     * getter by name; the type alone does not tell them apart.
     */
    Executor getMainThreadExecutor();

    AmbientContext getAmbientContext();

    ClientInfo getClientInfo();

    /**
     * AmbientModule builds this helper from eleven collaborators. Obtaining it therefore pulls in
     * configuration, Arcus controllers, weblab, feature checkers, the cloud client and account
     * info.
     */
    AmbientInitializationHelper getAmbientInitializationHelper();

    /**
     * AmbientModule builds this as a DeviceInfoImpl from account info, the customer attribute
     * store, the logger, metrics and a DeviceDataStore.
     */
    DeviceInfo getDeviceInfo();

    TokenProvider getTokenProvider();

    Context getAppContext();

    Logger getLogger();

    Metrics getMetrics();

    SystemUtil getSystemUtil();

    CDClient getCDClient();

    AssetLoaderWrapper getAssetLoaderWrapper();

    RemoteConfigurationUtil getRemoteConfigurationUtil();

    WeblabExperimentManager getWeblabExperimentManager();

    WeblabManager getWeblabManager();

    AlexaSettingsUtil getAlexaSettingsUtil();

    AlexaCollectionSettingsEventHandler getAlexaCollectionSettingsEventHandler();

    AlexaProviderSettingsEventHandler getAlexaProviderSettingsEventHandler();

    PhotosSettingsManager getPhotosSettingsManager();

    CacheManager getCacheManager();

    ScreensaverCollectionSelectionSerializer getCollectionSelectionSerializer();

    /**
     * AmbientModule supplies this type from its method named
     * provideScreensaverCollectionSelectionConverter, not from a method named after
     * CollectionSelectionConverter.
     */
    CollectionSelectionConverter getCollectionSelectionConverter();

    CollectionIdFormatConverter getCollectionIdFormatConverter();

    ArcusSamplingRateControllerProvider getArcusSamplingRateControllerProvider();

    ArcusBackgroundControllerProvider getArcusBackgroundControllerProvider();

    DynamicArtFeatureChecker getDynamicArtFeatureChecker();

    InteractiveArtFeatureChecker getInteractiveArtFeatureChecker();

    AIArtFeatureChecker getAIArtFeatureChecker();

    SponsoredContentFeatureChecker getSponsoredContentFeatureChecker();

    ZazEndpointFeatureChecker getZazEndpointFeatureChecker();

    AmbientFeatureCheckersHelper getAmbientFeatureCheckersHelper();

    /**
     * Returned as the PhotosMediaProvider interface. AmbientModule's implementation is a
     * PhotosMediaProviderScreensaverAdapter wrapping a ScreensaverItemProvider.
     */
    PhotosMediaProvider getPhotosMediaProvider();

    /**
     * Named for a sponsored media provider, but it returns the concrete adapter type, which
     * AmbientModule builds around a SponsoredContentItemProvider.
     */
    SponsoredMediaProviderScreensaverAdapter getSponsoredMediaProvider();

    LauncherCacheManipulationUtil getLauncherCacheManipulationUtil();

    LauncherSettingsProvider getLauncherSettingsProvider();

    USSSyncHelper getUSSSyncHelper();

    CapabilityHub getCapabilityHub();

    EndpointsHelper getEndpointsHelper();

    SettingsPreferences getSettingsPreferences();

    UnityShimProvider getUnityShimProvider();

    PhotosAppStateReader getPhotosAppStateReader();

    EndpointStateClientWrapper getEndpointStateClientWrapper();
}
