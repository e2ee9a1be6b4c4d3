package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.event.AmbientEvent;
import com.amazon.ftv.ambient.ambientphotos.logging.TimberLogger;
import com.amazon.ftv.ambient.ambientphotos.receivers.ThermalNotificationBroadcastReceiver;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.uss.USSSyncHelper;
import com.amazon.ftv.ambient.ambientphotos.utils.EndpointsHelper;
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherCacheManipulationUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.PhotosAppStateReader;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.ScreensaverCollectionSelectionProviderImpl;
import com.amazon.ftv.ambient.ambientphotos.utils.StorageModeUtil;
import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.AccountInfoImpl;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.MarketplacePivot;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.CollectionIdFormatConverter;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.framework.utils.SystemUtilImpl;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.Executor;

/**
 * Supplies context-bound and general-purpose dependencies. Most methods construct a new object on
 * every call.
 */
public class BaseModule {

  private static final String APP_LOG_PREFIX = "Ambient";
  private static final String TAG = "BaseModule";
  private final Context context;
  private final AmbientLibrary.ClientContext clientContext;

  /**
   * Constructor to support DI of dependencies requiring the Android {@link Context}
   *
   * @param context Android {@link Context}
   * @param clientContext client context
   */
  public BaseModule(Context context, AmbientLibrary.ClientContext clientContext) {
    // Keeps the application context, not the one passed in, so objects built from this field never
    // retain a short-lived activity or service context. A null context fails here with
    // NullPointerException.
    this.context = context.getApplicationContext();
    this.clientContext =
        clientContext;
  }

  /**
   * @return the {@link Context} as provided by this component
   */
  Context provideContext() {
    return context;
  }

  /**
   * @return the client context as provided by client
   */
  AmbientLibrary.ClientContext provideAppContext() {
    return clientContext;
  }

  /**
   * @param context {@link Context} instance used to provide the {@link SystemUtil}
   * @param logger the instance of {@link Logger}
   * @return the {@link SystemUtil} as provided by this component
   */
  SystemUtil provideSystemUtil(Context context, Logger logger) {
    // Uses the context parameter, not the stored field, so whichever Context binding the graph
    // supplies is the one used.
    return new SystemUtilImpl(context, logger);
  }

  /** @return the {@link Logger} as provided by this component */
  Logger provideLogger() {
    // A new TimberLogger is built on every call.
    return new TimberLogger();
  }

  /**
   * @param context {@link Context} instance used to provide the application version code
   * @param logger the instance of {@link Logger}
   * @return the Application version code
   */
  int provideApplicationVersionCode(Context context, Logger logger) {
    int applVersionCode;
    try {
      applVersionCode =
          context
              .getPackageManager()
              .getPackageInfo(
                  context.getApplicationInfo().packageName,
                  PackageManager.GET_INTENT_FILTERS)
              .versionCode;
    } catch (PackageManager.NameNotFoundException ex) {
      logger.w(TAG, "Error occurred while getting application version code.", ex);
      // set to default value (0) when unable to get application version
      applVersionCode = 0;
    }
    // Holds either the installed versionCode or 0 after a failed lookup. Callers cannot tell 0
    // from a real version code of 0.
    return applVersionCode;
  }

  /**
   * @param accountManager the instance of MAPAccountManager
   * @param customerAttributeStore the instance of CustomerAttributeStore
   * @param systemUtil the instance of {@link SystemUtil}
   * @return the {@link AccountInfo} instance
   */
  AccountInfo provideAccountInfo(
      MAPAccountManager accountManager,
      CustomerAttributeStore customerAttributeStore,
      SystemUtil systemUtil) {
    // Uses the stored application context rather than a provided one, so AccountInfoImpl always
    // gets the application context.
    return new AccountInfoImpl(context, accountManager, customerAttributeStore, systemUtil);
  }

  /**
   * @param logger the instance of {@link Logger}
   * @param metrics the instance of {@link Metrics}
   * @return the {@link StorageModeUtil} instance
   */
  StorageModeUtil provideStorageModeUtil(Logger logger, Metrics metrics) {
    return new StorageModeUtil(logger, metrics);
  }

  /**
   * @param logger the instance of {@link Logger}
   * @param accountInfo the instance of {@link AccountInfo}
   * @return the instance of {@link MarketplacePivot}
   */
  MarketplacePivot provideMarketplacePivot(Logger logger, AccountInfo accountInfo) {
    return new MarketplacePivot(logger, accountInfo);
  }

  /** @return CustomerAttributeStore instance */
  CustomerAttributeStore provideCustomerAttributeStore() {
    // Passes the application context field, not a provided context.
    return CustomerAttributeStore.getInstance(context);
  }

  /** @return MAPAccountManager instance */
  MAPAccountManager provideMAPAccountManager() {
    // Builds a new MAPAccountManager on every call.
    return new MAPAccountManager(context);
  }

  /**
   * Return a new instance of PublishSubject
   *
   * @return PublishSubject
   */
  Subject<AmbientEvent> providePublishSubject() {
    // Each call yields a separate subject, and only subscribers to that same instance see events
    // pushed into it. Publisher and listeners must therefore be handed one shared instance.
    return PublishSubject.create();
  }

  /**
   * Create a listener for thermal status events
   *
   * @param logger logger
   * @param context context
   * @param thermalStatsEventPublisher event publisher for thermal status events
   * @return listener to register or null if the device lacks the thermal event manager feature
   */
  ThermalNotificationBroadcastReceiver provideThermalNotificationProvider(
      Logger logger,
      Context context,
      Subject<AmbientEvent> thermalStatsEventPublisher) {
    // Stays null unless the feature check passes. Callers must check for null before registering
    // the receiver.
    ThermalNotificationBroadcastReceiver result = null;
    // The receiver is built only on devices that report the thermal event manager system feature.
    if (context
        .getPackageManager()
        .hasSystemFeature("com.fireos.sdk.thermal_event_manager")) {
      result = new ThermalNotificationBroadcastReceiver(logger, thermalStatsEventPublisher);
      context.registerReceiver(result, new IntentFilter("amazon.intent.action.THERMAL_EVENT"));
    }
    return result;
  }

  /**
   * @param context {@link Context} instance used to provide {@link SettingsPreferences}
   * @param logger the instance of {@link Logger}
   * @return the {@link SettingsPreferences} instance
   */
  SettingsPreferences provideSettingsPreferences(Context context, Logger logger) {
    return new SettingsPreferences(context, logger);
  }

  /**
   * @return the {@link CollectionIdFormatConverter} as provided by this component
   */
  CollectionIdFormatConverter provideCollectionIdFormatConverter() {
    return new CollectionIdFormatConverter();
  }

  /**
   * Return an instance of Photos selected collections provider
   *
   * @param converter Collection id format converter
   * @return selected collection provider
   */
  ScreensaverCollectionSelectionProvider provideScreensaverCollectionSelectionProvider(
      CollectionIdFormatConverter converter) {
    return new ScreensaverCollectionSelectionProviderImpl(converter);
  }

  /**
   * Instantiate Photos app state reader
   *
   * @param cdClient cloud drive client
   * @param settingsPreferences instance of Settings Preferences
   * @param systemUtil instance of system utility
   * @param logger instance of logger
   * @param endpointsHelper instance of endpoint helper
   * @param metrics instance of metrics
   * @param ussSyncHelper instance of USSSyncHelper
   * @param remoteConfigUtil instance of RemoteConfiguration util
   * @param executor executor used by the reader
   * @return instance of PhotosAppStateReader
   */
  PhotosAppStateReader providePhotosAppStateReader(
      CDClient cdClient, SettingsPreferences settingsPreferences,
      SystemUtil systemUtil,
      Logger logger,
      EndpointsHelper endpointsHelper,
      Metrics metrics,
      USSSyncHelper ussSyncHelper,
      RemoteConfigurationUtil remoteConfigUtil,
      Executor executor) {
    // No checks are made here. A null dependency reaches the PhotosAppStateReader constructor
    // unchanged.
    return new PhotosAppStateReader(
        cdClient,
        settingsPreferences,
        systemUtil,
        logger,
        endpointsHelper,
        metrics,
        ussSyncHelper,
        remoteConfigUtil,
        executor);
  }

  /**
   * Provide an instance of {@link LauncherCacheManipulationUtil} for manipulating the cache.
   *
   * @param context Context used to build the util.
   * @return an instance of {@link LauncherCacheManipulationUtil} for manipulating the cache.
   */
  LauncherCacheManipulationUtil provideLauncherCacheManipulationUtil(Context context) {
    return new LauncherCacheManipulationUtil(context);
  }
}
