/*
 * Gives Dagger the MinervaMetrics built by MinervaMetricsModule's APS overall-time method.
 * Construction stores the module and providers for a logger, a writer and an
 * ArcusSamplingRateControllerProvider. Each get() resolves those three and passes them, through
 * the static proxy, to the module, which returns the object. This factory keeps no result between
 * calls, so every get() asks the module for one.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallTimeFactory implements Factory<MinervaMetrics> {
  /**
   * Decides how the returned MinervaMetrics is configured; the factory only forwards its resolved
   * dependencies.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Resolved on every get(); the ArcusSamplingRateControllerProvider object it yields, not this
   * Provider, is what the module method takes.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallTimeFactory(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  @Override
  public MinervaMetrics get() {
    // Arguments resolve left to right, logger first and the ArcusSamplingRateControllerProvider
    // last, once per get() call.
    return provideMinervaMetricsAmbientApsOverallTime(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallTimeFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    // Mirrors the constructor exactly; arguments are kept as passed.
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallTimeFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /** Proxies {@link MinervaMetricsModule#provideMinervaMetricsAmbientApsOverallTime} */
  public static MinervaMetrics provideMinervaMetricsAmbientApsOverallTime(
      MinervaMetricsModule instance,
      Logger logger,
      MinervaMetricsWriter metricWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    // Direct path to the module method when the three dependencies are already resolved, so no
    // providers are involved.
    return instance.provideMinervaMetricsAmbientApsOverallTime(
        logger, metricWriter, arcusSamplingRateControllerProvider);
  }
}
