/*
 * Builds a PhotosAppStateReader from nine dependencies. Each is held as a Provider, taken in get,
 * and passed with BaseModule to providePhotosAppStateReader. A component makes the factory through
 * create and then calls get for each request. Code that already holds the nine objects can call
 * the static method directly. The module does the construction; this class only fixes the argument
 * order and checks the result for null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.uss.USSSyncHelper;
import com.amazon.ftv.ambient.ambientphotos.utils.EndpointsHelper;
import com.amazon.ftv.ambient.ambientphotos.utils.PhotosAppStateReader;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class BaseModule_ProvidePhotosAppStateReaderFactory implements Factory<PhotosAppStateReader> {
  private final BaseModule module;

  private final Provider<CDClient> cdClientProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<EndpointsHelper> endpointsHelperProvider;

  private final Provider<Metrics> metricsProvider;

  private final Provider<USSSyncHelper> ussSyncHelperProvider;

  private final Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider;

  /**
   * A plain java.util.concurrent.Executor handed to the module for background work. Whatever is
   * bound for it decides which threads run that work.
   */
  private final Provider<Executor> backgroundExecutorProvider;

  /**
   * Stores the providers only and calls none of them, so building the factory creates none of the
   * dependencies.
   */
  public BaseModule_ProvidePhotosAppStateReaderFactory(
      BaseModule module,
      Provider<CDClient> cdClientProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<Logger> loggerProvider,
      Provider<EndpointsHelper> endpointsHelperProvider,
      Provider<Metrics> metricsProvider,
      Provider<USSSyncHelper> ussSyncHelperProvider,
      Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider,
      Provider<Executor> backgroundExecutorProvider) {
    this.module = module;
    this.cdClientProvider = cdClientProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.systemUtilProvider = systemUtilProvider;
    this.loggerProvider = loggerProvider;
    this.endpointsHelperProvider = endpointsHelperProvider;
    this.metricsProvider = metricsProvider;
    this.ussSyncHelperProvider = ussSyncHelperProvider;
    this.remoteConfigurationUtilProvider = remoteConfigurationUtilProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  @Override
  public PhotosAppStateReader get() {
    // Java evaluates these arguments left to right, so the CDClient is taken first and the
    // Executor last. If one provider throws, the later ones are not called and no reader is built.
    // Every call takes all nine again, so nothing is cached by this factory.
    return providePhotosAppStateReader(
        module,
        cdClientProvider.get(),
        settingsPreferencesProvider.get(),
        systemUtilProvider.get(),
        loggerProvider.get(),
        endpointsHelperProvider.get(),
        metricsProvider.get(),
        ussSyncHelperProvider.get(),
        remoteConfigurationUtilProvider.get(),
        backgroundExecutorProvider.get());
  }

  /**
   * All nine providers have distinct type arguments, so passing them in the wrong order fails to
   * compile rather than wiring the wrong object.
   */
  public static BaseModule_ProvidePhotosAppStateReaderFactory create(
      BaseModule module,
      Provider<CDClient> cdClientProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<Logger> loggerProvider,
      Provider<EndpointsHelper> endpointsHelperProvider,
      Provider<Metrics> metricsProvider,
      Provider<USSSyncHelper> ussSyncHelperProvider,
      Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider,
      Provider<Executor> backgroundExecutorProvider) {
    return new BaseModule_ProvidePhotosAppStateReaderFactory(
        module,
        cdClientProvider,
        settingsPreferencesProvider,
        systemUtilProvider,
        loggerProvider,
        endpointsHelperProvider,
        metricsProvider,
        ussSyncHelperProvider,
        remoteConfigurationUtilProvider,
        backgroundExecutorProvider);
  }

  /**
   * Can be called without providers by code that already holds the instances. Its parameters
   * follow the module method's order one to one.
   */
  public static PhotosAppStateReader providePhotosAppStateReader(
      BaseModule instance,
      CDClient cdClient,
      SettingsPreferences settingsPreferences,
      SystemUtil systemUtil,
      Logger logger,
      EndpointsHelper endpointsHelper,
      Metrics metrics,
      USSSyncHelper ussSyncHelper,
      RemoteConfigurationUtil remoteConfigurationUtil,
      Executor backgroundExecutor) {
    // If the module returns null, this throws a NullPointerException with the message below
    // instead of returning.
    return Preconditions.checkNotNull(instance.providePhotosAppStateReader(
        cdClient,
        settingsPreferences,
        systemUtil,
        logger,
        endpointsHelper,
        metrics,
        ussSyncHelper,
        remoteConfigurationUtil,
        backgroundExecutor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
