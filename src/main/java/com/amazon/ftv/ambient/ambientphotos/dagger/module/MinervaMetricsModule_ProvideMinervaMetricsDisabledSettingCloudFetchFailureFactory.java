/*
 * Supplies a MinervaMetrics value for the DisabledSettingCloudFetchFailure binding. It draws a
 * logger, a metrics writer and an ArcusSamplingRateControllerProvider from their Providers and
 * passes them to the module method of the same name. create stores the module and the three
 * Providers, and get resolves them and goes through the static method, which does the actual
 * module call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchFailureFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * The Provider of the controller provider. The factory holds this Provider rather than a
   * resolved value, so the object is only fetched when get runs.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchFailureFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  @Override
  public MinervaMetrics get() {
    // All three Providers are resolved on every call, in the order logger, writer, controller
    // provider. Nothing is cached, so each call repeats the module call.
    return provideMinervaMetricsDisabledSettingCloudFetchFailure(module, loggerProvider.get(), minervaMetricsWriterProvider.get(), arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchFailureFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchFailureFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  public static MinervaMetrics provideMinervaMetricsDisabledSettingCloudFetchFailure(
      MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    // The value the module returns comes back without a null check, so a null from the module is
    // handed on unchanged.
    return instance.provideMinervaMetricsDisabledSettingCloudFetchFailure(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
