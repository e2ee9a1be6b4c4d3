/*
 * Supplies the MinervaMetrics object for collection selection events: get() takes a Logger and a
 * MinervaMetricsWriter from their providers and hands them to
 * MinervaMetricsModule.provideMinervaMetricsCollectionSelectionEvents. No instance is retained, so
 * each get() repeats both provider calls and the module call. The result is returned without a
 * null check, so a null from the module reaches the caller unchanged.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MinervaMetricsModule_ProvideMinervaMetricsCollectionSelectionEventsFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsCollectionSelectionEventsFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  // The logger is requested before the writer, matching the left-to-right argument order.
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsCollectionSelectionEvents(module, loggerProvider.get(), minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsCollectionSelectionEventsFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsCollectionSelectionEventsFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  // Works without a factory object; the parameter name ties the writer to this event stream, but
  // any MinervaMetricsWriter is accepted.
  public static MinervaMetrics provideMinervaMetricsCollectionSelectionEvents(
      MinervaMetricsModule instance, Logger logger,
      MinervaMetricsWriter minervaMetricsWriterCollectionSelectionEvents) {
    return instance.provideMinervaMetricsCollectionSelectionEvents(logger, minervaMetricsWriterCollectionSelectionEvents);
  }
}
