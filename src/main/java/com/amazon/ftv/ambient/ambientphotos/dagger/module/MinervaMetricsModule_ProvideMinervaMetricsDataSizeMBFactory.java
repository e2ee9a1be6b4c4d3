/*
 * Supplies a MinervaMetrics value to the dependency graph. It takes a logger, a metrics writer and
 * an ArcusSamplingRateControllerProvider from their Providers and hands them to
 * MinervaMetricsModule.provideMinervaMetricsDataSizeMB. The graph builds this factory once through
 * create and then calls get whenever it needs the value. get forwards to the static method, which
 * makes the module call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsDataSizeMBFactory implements Factory<MinervaMetrics> {
  /**
   * The module instance whose method builds the value; every get call goes to this same instance.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsDataSizeMBFactory(MinervaMetricsModule module,
      Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  @Override
  public MinervaMetrics get() {
    // Each Provider is asked again on every call, left to right in argument order, and nothing is
    // cached here. Whether repeated calls share objects depends on those Providers and on the
    // module.
    return provideMinervaMetricsDataSizeMB(module, loggerProvider.get(), minervaMetricsWriterProvider.get(), arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsDataSizeMBFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider, Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsDataSizeMBFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  public static MinervaMetrics provideMinervaMetricsDataSizeMB(MinervaMetricsModule instance,
      Logger logger, MinervaMetricsWriter minervaMetricsWriter, ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    // The module's result is returned without a null check, so a null from the module reaches the
    // caller as it is.
    return instance.provideMinervaMetricsDataSizeMB(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
