/*
 * Produces the AlexaSettingsUtil type that the Alexa settings handler factories in this package
 * consume. It passes a Metrics and a Logger from their providers to
 * AmbientModule.provideAlexaSettingsUtil.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideAlexaSettingsUtilFactory
    implements Factory<AlexaSettingsUtil> {
  private final AmbientModule module;

  private final Provider<Metrics> metricsProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The constructor only stores the references. No provider is queried until get(), so a null
   * provider fails there rather than here.
   */
  public AmbientModule_ProvideAlexaSettingsUtilFactory(
      AmbientModule module, Provider<Metrics> metricsProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.metricsProvider = metricsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AlexaSettingsUtil get() {
    return provideAlexaSettingsUtil(module, metricsProvider.get(), loggerProvider.get());
  }

  public static AmbientModule_ProvideAlexaSettingsUtilFactory create(
      AmbientModule module, Provider<Metrics> metricsProvider, Provider<Logger> loggerProvider) {
    return new AmbientModule_ProvideAlexaSettingsUtilFactory(
        module, metricsProvider, loggerProvider);
  }

  public static AlexaSettingsUtil provideAlexaSettingsUtil(
      AmbientModule instance, Metrics metrics, Logger logger) {
    // Rejects a null module result with a NullPointerException instead of passing it on.
    return Preconditions.checkNotNull(
        instance.provideAlexaSettingsUtil(metrics, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
