/*
 * Supplies the MinervaMetrics object bound by MinervaMetricsModule's AEBCS-events method to
 * Dagger. The constructor keeps the module and two providers. Each get() call resolves a Logger
 * and a MinervaMetricsWriter, then asks the module, through the static proxy, for a result.
 * Nothing is cached here, so repeated get() calls reach the module method every time.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientAEBCSEventsFactory implements Factory<MinervaMetrics> {
  /**
   * Owns the decision of how the object is built; this class only forwards to its
   * provideMinervaMetricsAmbientAEBCSEvents method.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientAEBCSEventsFactory(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  @Override
  public MinervaMetrics get() {
    // Java evaluates the arguments left to right, so the logger provider is resolved before the
    // writer provider.
    return provideMinervaMetricsAmbientAEBCSEvents(
        module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientAEBCSEventsFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    // Does the same as the constructor and checks no argument, so a null provider only fails once
    // get() dereferences it.
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientAEBCSEventsFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /** Proxies {@link MinervaMetricsModule#provideMinervaMetricsAmbientAEBCSEvents} */
  public static MinervaMetrics provideMinervaMetricsAmbientAEBCSEvents(
      MinervaMetricsModule instance,
      Logger logger,
      MinervaMetricsWriter metricWriter) {
    // Lets a caller that already holds a Logger and a writer reach the module method without a
    // factory or any providers.
    return instance.provideMinervaMetricsAmbientAEBCSEvents(logger, metricWriter);
  }
}
