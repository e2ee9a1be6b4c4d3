/*
 * Supplies a USSSyncHelper by gathering seven collaborators from injected providers and passing
 * them to AmbientModule.provideUSSSyncHelper. The seven are device info, settings, Alexa settings,
 * logger, CDClient, SystemUtil and RestClient. get() resolves every provider on each call and
 * delegates to the static method, which rejects a null result. The class stores only the module
 * and the providers, so any caching or sharing of the helper is decided outside it.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.RestClient;
import com.amazon.ftv.ambient.ambientphotos.uss.USSSyncHelper;
import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class AmbientModule_ProvideUSSSyncHelperFactory implements Factory<USSSyncHelper> {
  /**
   * Module whose provideUSSSyncHelper builds the helper. It must be non-null, or get() fails with
   * a NullPointerException at the method call.
   */
  private final AmbientModule module;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<AlexaSettingsUtil> alexaSettingsUtilProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<CDClient> cdClientProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<RestClient> restClientProvider;

  /**
   * Only stores references and queries no provider until get() runs, so building the factory never
   * creates any of the seven dependencies.
   */
  public AmbientModule_ProvideUSSSyncHelperFactory(
      AmbientModule module,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AlexaSettingsUtil> alexaSettingsUtilProvider,
      Provider<Logger> loggerProvider,
      Provider<CDClient> cdClientProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<RestClient> restClientProvider) {
    this.module = module;
    this.deviceInfoProvider = deviceInfoProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.alexaSettingsUtilProvider = alexaSettingsUtilProvider;
    this.loggerProvider = loggerProvider;
    this.cdClientProvider = cdClientProvider;
    this.systemUtilProvider = systemUtilProvider;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public USSSyncHelper get() {
    // Each call reads all seven providers in the written order and then invokes the module. If a
    // provider throws, the call stops before the module is reached.
    return provideUSSSyncHelper(
        module,
        deviceInfoProvider.get(),
        settingsPreferencesProvider.get(),
        alexaSettingsUtilProvider.get(),
        loggerProvider.get(),
        cdClientProvider.get(),
        systemUtilProvider.get(),
        restClientProvider.get());
  }

  public static AmbientModule_ProvideUSSSyncHelperFactory create(
      AmbientModule module,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AlexaSettingsUtil> alexaSettingsUtilProvider,
      Provider<Logger> loggerProvider,
      Provider<CDClient> cdClientProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<RestClient> restClientProvider) {
    return new AmbientModule_ProvideUSSSyncHelperFactory(
        module,
        deviceInfoProvider,
        settingsPreferencesProvider,
        alexaSettingsUtilProvider,
        loggerProvider,
        cdClientProvider,
        systemUtilProvider,
        restClientProvider);
  }

  /**
   * Entry point for callers that already have all seven arguments and no factory instance.
   */
  public static USSSyncHelper provideUSSSyncHelper(
      AmbientModule instance,
      DeviceInfo deviceInfo,
      SettingsPreferences settingsPreferences,
      AlexaSettingsUtil alexaSettingsUtil,
      Logger logger,
      CDClient cdClient,
      SystemUtil systemUtil,
      RestClient restClient) {
    // A null from the module is turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideUSSSyncHelper(
            deviceInfo,
            settingsPreferences,
            alexaSettingsUtil,
            logger,
            cdClient,
            systemUtil,
            restClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
