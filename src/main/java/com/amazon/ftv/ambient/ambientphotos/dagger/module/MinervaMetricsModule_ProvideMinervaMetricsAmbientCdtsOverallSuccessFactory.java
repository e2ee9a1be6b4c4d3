/*
 * Produces the Cdts overall-success MinervaMetrics for Dagger by delegating to
 * MinervaMetricsModule. Its four fields are set once. On each request, get() obtains the logger,
 * writer and sampling-rate controller provider from their providers and forwards them through the
 * static method to the module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no state beyond its constructor arguments, so one instance can serve any number of get()
 * calls.
 */
public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallSuccessFactory
    implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Asked only inside get(), so the controller provider is resolved per request rather than when
   * the factory is built.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallSuccessFactory(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  /**
   * Each call makes three provider calls plus one module call, and no result is remembered. Any
   * caching therefore lives in the module or in scoping applied around this factory.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientCdtsOverallSuccess(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallSuccessFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallSuccessFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Usable without a factory instance when the dependencies are already in hand.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientCdtsOverallSuccess(
      MinervaMetricsModule module,
      Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return module.provideMinervaMetricsAmbientCdtsOverallSuccess(
        logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
