/*
 * Provides the MinervaMetrics for storage statistics exceptions through MinervaMetricsModule,
 * which receives a logger and a MinervaMetricsWriter. Construction only records the module and the
 * two providers. A call to get() resolves both providers and passes the results, with the module,
 * to the static provide method, which delegates to the module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsStorageStatsExceptionFactory implements Factory<MinervaMetrics> {
  /**
   * Held without a Provider wrapper, so the same module serves every call.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsStorageStatsExceptionFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsStorageStatsException(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsStorageStatsExceptionFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsStorageStatsExceptionFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /**
   * Returns the module's result as is; nothing is added or checked.
   */
  public static MinervaMetrics provideMinervaMetricsStorageStatsException(
      MinervaMetricsModule instance, Logger logger, MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsStorageStatsException(logger, minervaMetricsWriter);
  }
}
