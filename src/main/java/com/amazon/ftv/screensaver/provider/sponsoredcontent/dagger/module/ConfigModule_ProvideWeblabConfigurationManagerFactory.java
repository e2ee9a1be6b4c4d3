/*
 * Supplies WeblabConfigurationManager by handing a ScreensaverContext and a MetricsHelper, each
 * taken from its own Provider, to ConfigModule.provideWeblabConfigurationManager. The module then
 * unpacks the context and account info from the ScreensaverContext.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.weblab.WeblabConfigurationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideWeblabConfigurationManagerFactory implements Factory<WeblabConfigurationManager> {
  private final ConfigModule module;

  private final Provider<ScreensaverContext> screensaverContextProvider;

  private final Provider<MetricsHelper> metricsHelperProvider;

  public ConfigModule_ProvideWeblabConfigurationManagerFactory(ConfigModule module,
      Provider<ScreensaverContext> screensaverContextProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    this.module = module;
    this.screensaverContextProvider = screensaverContextProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public WeblabConfigurationManager get() {
    // Java evaluates arguments left to right, so the ScreensaverContext provider is queried before
    // the MetricsHelper provider on every get(); both are resolved afresh per call.
    return provideWeblabConfigurationManager(module, screensaverContextProvider.get(), metricsHelperProvider.get());
  }

  public static ConfigModule_ProvideWeblabConfigurationManagerFactory create(ConfigModule module,
      Provider<ScreensaverContext> screensaverContextProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    return new ConfigModule_ProvideWeblabConfigurationManagerFactory(module, screensaverContextProvider, metricsHelperProvider);
  }

  public static WeblabConfigurationManager provideWeblabConfigurationManager(ConfigModule instance,
      ScreensaverContext screensaverContext, MetricsHelper metricsHelper) {
    // A null manager from the module fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideWeblabConfigurationManager(screensaverContext, metricsHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
