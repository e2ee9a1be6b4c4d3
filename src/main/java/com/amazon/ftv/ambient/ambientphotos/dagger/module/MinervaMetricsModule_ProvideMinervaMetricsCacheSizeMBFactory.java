/*
 * Supplies the MinervaMetrics for cache size in megabytes by delegating to
 * MinervaMetricsModule.provideMinervaMetricsCacheSizeMB. The factory stores the module with
 * providers for a Logger, a MinervaMetricsWriter and an ArcusSamplingRateControllerProvider. Each
 * get resolves those three in order and passes them, together with the module, through the static
 * helper into the module method.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsCacheSizeMBFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Holds the Arcus dependency behind a Provider, so the ArcusSamplingRateControllerProvider
   * instance is fetched lazily on each get call rather than once at construction.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  /**
   * Fields are final and set once here in the same order as create's parameters. No argument is
   * validated.
   */
  public MinervaMetricsModule_ProvideMinervaMetricsCacheSizeMBFactory(MinervaMetricsModule module,
      Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  /**
   * The logger is resolved first, then the writer, then the Arcus provider. Every call repeats
   * these lookups because no MinervaMetrics is cached in this class.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsCacheSizeMB(module, loggerProvider.get(), minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsCacheSizeMBFactory create(MinervaMetricsModule module,
      Provider<Logger> loggerProvider, Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsCacheSizeMBFactory(module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Calls the module's instance method with the given arguments unchanged. A null instance throws
   * a NullPointerException before any metrics object is built.
   */
  public static MinervaMetrics provideMinervaMetricsCacheSizeMB(MinervaMetricsModule instance, Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return instance.provideMinervaMetricsCacheSizeMB(logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
