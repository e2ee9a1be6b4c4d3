/*
 * Supplies a MinervaMetrics value for the DisabledSettingCloudFetchSuccess binding. It has the
 * same shape as the failure binding: a logger, a metrics writer and an
 * ArcusSamplingRateControllerProvider, taken from Providers and passed to the matching module
 * method. create stores the module and its Providers, and get resolves them on demand and passes
 * them through the static method.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchSuccessFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Held as a Provider so the controller provider is looked up only when get is called, not when
   * the factory is built.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchSuccessFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  @Override
  public MinervaMetrics get() {
    // A fresh lookup is done on each Provider every time get runs, left to right, and nothing is
    // cached. Whether two calls share objects depends on the Providers and the module.
    return provideMinervaMetricsDisabledSettingCloudFetchSuccess(module, loggerProvider.get(), minervaMetricsWriterProvider.get(), arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchSuccessFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchSuccessFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  public static MinervaMetrics provideMinervaMetricsDisabledSettingCloudFetchSuccess(
      MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    // The module's return value is not checked for null here; a null from the module goes to the
    // caller as it is.
    return instance.provideMinervaMetricsDisabledSettingCloudFetchSuccess(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
