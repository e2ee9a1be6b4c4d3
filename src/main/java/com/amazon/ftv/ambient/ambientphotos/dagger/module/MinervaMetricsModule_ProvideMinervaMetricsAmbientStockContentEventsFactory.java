/*
 * Creates the MinervaMetrics for stock content events through
 * MinervaMetricsModule.provideMinervaMetricsAmbientStockContentEvents. The module and providers
 * for a Logger and a MinervaMetricsWriter are captured once. Every get call resolves those two
 * providers in that order and passes the values, with the module, through the static helper that
 * invokes the module method.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientStockContentEventsFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * No argument checks are made, so a null here fails later, with a NullPointerException when get
   * or the helper dereferences it.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsAmbientStockContentEventsFactory(MinervaMetricsModule module,
      Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  /**
   * Caches nothing between calls. Each call performs both provider lookups and one module
   * invocation.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientStockContentEvents(module, loggerProvider.get(),
        minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientStockContentEventsFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientStockContentEventsFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /**
   * Gives callers holding a Logger and writer a way to reach the module method without
   * constructing the factory.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientStockContentEvents(MinervaMetricsModule instance, Logger logger,
      MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsAmbientStockContentEvents(logger, minervaMetricsWriter);
  }
}
