/*
 * Yields the MinervaMetrics for screensaver-disabled settings events by letting
 * MinervaMetricsModule build it from a logger and a metrics writer. The factory stores the module
 * and two providers at construction; get() resolves the logger and the writer, then routes them
 * through the static provide method to the module. The static method can also be called with
 * ready-made values, bypassing the providers.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsScreensaverDisabledSettingsEventsFactory implements Factory<MinervaMetrics> {
  /**
   * Every get() call reaches this same module instance.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Only assigns fields; a null provider is not caught here but only when get() calls it.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsScreensaverDisabledSettingsEventsFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsScreensaverDisabledSettingsEvents(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsScreensaverDisabledSettingsEventsFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsScreensaverDisabledSettingsEventsFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  public static MinervaMetrics provideMinervaMetricsScreensaverDisabledSettingsEvents(
      MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsScreensaverDisabledSettingsEvents(logger, minervaMetricsWriter);
  }
}
