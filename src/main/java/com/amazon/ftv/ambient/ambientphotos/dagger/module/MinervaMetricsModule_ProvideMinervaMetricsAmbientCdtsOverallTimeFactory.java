/*
 * Feeds the module's Cdts overall-time MinervaMetrics into Dagger's graph. The class pairs the
 * module with providers for Logger, MinervaMetricsWriter and ArcusSamplingRateControllerProvider.
 * get() resolves them and calls the static provide method, which just invokes the module's method
 * of the same name.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallTimeFactory
    implements Factory<MinervaMetrics> {
  /**
   * Not wrapped in a Provider: the module object passed in is the one every request reaches.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  /**
   * All four arguments are stored as given and none is resolved yet, so building the factory never
   * triggers the providers.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallTimeFactory(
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
   * Resolution order is logger, writer, then controller provider. A failure in an earlier one
   * means the later ones and the module are skipped.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientCdtsOverallTime(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  /**
   * Returns a fresh factory on each call; two factories built from the same arguments still share
   * the same module and providers.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallTimeFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallTimeFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  public static MinervaMetrics provideMinervaMetricsAmbientCdtsOverallTime(
      MinervaMetricsModule module,
      Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return module.provideMinervaMetricsAmbientCdtsOverallTime(
        logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
