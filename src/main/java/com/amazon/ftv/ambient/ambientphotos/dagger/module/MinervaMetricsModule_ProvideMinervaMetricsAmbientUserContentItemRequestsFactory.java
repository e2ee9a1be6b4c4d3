/*
 * Supplies the MinervaMetrics for user content item requests by delegating to
 * MinervaMetricsModule.provideMinervaMetricsAmbientUserContentItemRequests. The constructor or
 * create records the module and providers for a Logger and a MinervaMetricsWriter. Calling get
 * resolves the Logger, then the writer, and forwards both with the module through the static
 * helper, whose return value becomes get's result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientUserContentItemRequestsFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Only stores references; no provider is queried at construction, so dependency work is deferred
   * until get.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsAmbientUserContentItemRequestsFactory(MinervaMetricsModule module,
      Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
  }

  /**
   * Because no result field exists, every call goes back to the providers and the module. Sharing
   * one MinervaMetrics across callers depends on scoping outside this class.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientUserContentItemRequests(module, loggerProvider.get(),
        minervaMetricsWriterProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientUserContentItemRequestsFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientUserContentItemRequestsFactory(module, loggerProvider, minervaMetricsWriterProvider);
  }

  /**
   * Adds no logic of its own. A null instance throws a NullPointerException, and everything else
   * is the module method's behaviour.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientUserContentItemRequests(MinervaMetricsModule instance, Logger logger,
      MinervaMetricsWriter minervaMetricsWriter) {
    return instance.provideMinervaMetricsAmbientUserContentItemRequests(logger, minervaMetricsWriter);
  }
}
