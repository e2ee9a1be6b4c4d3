/*
 * Produces the MinervaMetrics for blank screen session duration by calling
 * MinervaMetricsModule.provideMinervaMetricsBlankScreenSessionDuration. Three providers are held
 * alongside the module: a Logger, a MinervaMetricsWriter and an
 * ArcusSamplingRateControllerProvider. A get call resolves them in that order and hands them to
 * the static helper, which makes the single module call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsBlankScreenSessionDurationFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * This is a Provider of an ArcusSamplingRateControllerProvider, not the object itself. Its get
   * is called once per factory get, so the instance used depends on how that provider is scoped.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  /**
   * Stores the module and three providers without invoking any of them. A null reference only
   * fails later, when get or the helper uses it.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsBlankScreenSessionDurationFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  /**
   * Each call performs three provider lookups and one module call. The factory keeps no previous
   * result, so sharing one MinervaMetrics depends on scoping elsewhere.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsBlankScreenSessionDuration(module, loggerProvider.get(),
        minervaMetricsWriterProvider.get(), arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsBlankScreenSessionDurationFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsBlankScreenSessionDurationFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Static entry point for code that already holds the three dependencies. It adds no checks or
   * conversion before reaching the module method.
   */
  public static MinervaMetrics provideMinervaMetricsBlankScreenSessionDuration(
      MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return instance.provideMinervaMetricsBlankScreenSessionDuration(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
