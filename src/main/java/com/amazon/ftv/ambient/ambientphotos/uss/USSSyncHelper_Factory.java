/*
 * Supplies USSSyncHelper instances to the Dagger graph from seven dependency providers. get()
 * pulls one value from each provider on every call and passes them to the constructor, so whether
 * dependencies are shared between helpers depends on how each provider is scoped. create builds
 * the factory from providers, and newInstance constructs a helper directly from ready values.
 */
package com.amazon.ftv.ambient.ambientphotos.uss;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.RestClient;
import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds one provider per USSSyncHelper constructor parameter, in constructor order.
 */
public final class USSSyncHelper_Factory implements Factory<USSSyncHelper> {
  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<AlexaSettingsUtil> alexaSettingsUtilProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<CDClient> cdClientProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<RestClient> restClientProvider;

  public USSSyncHelper_Factory(Provider<DeviceInfo> deviceInfoProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AlexaSettingsUtil> alexaSettingsUtilProvider, Provider<Logger> loggerProvider,
      Provider<CDClient> cdClientProvider, Provider<SystemUtil> systemUtilProvider,
      Provider<RestClient> restClientProvider) {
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
    // Providers are queried on every call, not cached; argument order must match the USSSyncHelper
    // constructor exactly.
    return newInstance(deviceInfoProvider.get(), settingsPreferencesProvider.get(), alexaSettingsUtilProvider.get(), loggerProvider.get(), cdClientProvider.get(), systemUtilProvider.get(), restClientProvider.get());
  }

  public static USSSyncHelper_Factory create(Provider<DeviceInfo> deviceInfoProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AlexaSettingsUtil> alexaSettingsUtilProvider, Provider<Logger> loggerProvider,
      Provider<CDClient> cdClientProvider, Provider<SystemUtil> systemUtilProvider,
      Provider<RestClient> restClientProvider) {
    // Static builder used by the dependency graph; it only stores the providers and resolves
    // nothing yet.
    return new USSSyncHelper_Factory(deviceInfoProvider, settingsPreferencesProvider, alexaSettingsUtilProvider, loggerProvider, cdClientProvider, systemUtilProvider, restClientProvider);
  }

  public static USSSyncHelper newInstance(DeviceInfo deviceInfo,
      SettingsPreferences settingsPreferences, AlexaSettingsUtil alexaSettingsUtil, Logger logger,
      CDClient cdClient, SystemUtil systemUtil, RestClient restClient) {
    // Bypasses the providers entirely, so callers supply already-built dependencies.
    return new USSSyncHelper(deviceInfo, settingsPreferences, alexaSettingsUtil, logger, cdClient, systemUtil, restClient);
  }
}
