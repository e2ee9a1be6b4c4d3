/*
 * Provides a WeblabExperimentManager by drawing a WeblabManager, RemoteConfigurationUtil,
 * SettingsPreferences and Logger from their providers and passing them to
 * AmbientModule.provideWeblabExperimentManager. get() resolves the providers on each call and
 * delegates to the static method, which throws instead of returning null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.WeblabExperimentManager;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;
import com.amazon.ftv.screensaver.framework.log.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class AmbientModule_ProvideWeblabExperimentManagerFactory
    implements Factory<WeblabExperimentManager> {
  private final AmbientModule module;

  /**
   * Every get() also calls this provider, so the WeblabManager dependency is resolved before the
   * module method runs.
   */
  private final Provider<WeblabManager> weblabManagerProvider;

  private final Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Stores the module and the providers without querying them. A null module is only noticed when
   * get() dereferences it.
   */
  public AmbientModule_ProvideWeblabExperimentManagerFactory(
      AmbientModule module,
      Provider<WeblabManager> weblabManagerProvider,
      Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.weblabManagerProvider = weblabManagerProvider;
    this.remoteConfigurationUtilProvider = remoteConfigurationUtilProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public WeblabExperimentManager get() {
    // Providers are queried in the written order, weblab manager first and logger last, and their
    // results are passed straight through to the module.
    return provideWeblabExperimentManager(
        module,
        weblabManagerProvider.get(),
        remoteConfigurationUtilProvider.get(),
        settingsPreferencesProvider.get(),
        loggerProvider.get());
  }

  public static AmbientModule_ProvideWeblabExperimentManagerFactory create(
      AmbientModule module,
      Provider<WeblabManager> weblabManagerProvider,
      Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<Logger> loggerProvider) {
    return new AmbientModule_ProvideWeblabExperimentManagerFactory(
        module,
        weblabManagerProvider,
        remoteConfigurationUtilProvider,
        settingsPreferencesProvider,
        loggerProvider);
  }

  /**
   * Can be called directly with already-resolved arguments and still applies the same null check.
   */
  public static WeblabExperimentManager provideWeblabExperimentManager(
      AmbientModule instance,
      WeblabManager weblabManager,
      RemoteConfigurationUtil remoteConfigurationUtil,
      SettingsPreferences settingsPreferences,
      Logger logger) {
    // A null from the module raises NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideWeblabExperimentManager(
            weblabManager, remoteConfigurationUtil, settingsPreferences, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
