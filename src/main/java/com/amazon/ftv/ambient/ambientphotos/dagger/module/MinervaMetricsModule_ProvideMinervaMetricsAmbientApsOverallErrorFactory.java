/*
 * Hands Dagger the MinervaMetrics built by MinervaMetricsModule's APS overall-error method. The
 * constructor keeps the module plus three providers: logger, writer and
 * ArcusSamplingRateControllerProvider. On each get() all three are resolved and passed, through
 * the static proxy, to the module. Because no result is kept, each get() call asks the module
 * again and re-resolves all three dependencies.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallErrorFactory implements Factory<MinervaMetrics> {
  /**
   * Target of every get() call; how the MinervaMetrics is configured is decided in its
   * provideMinervaMetricsAmbientApsOverallError method.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  /**
   * Wraps an ArcusSamplingRateControllerProvider object in a javax.inject Provider; the module
   * receives the resolved object, not this wrapper.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallErrorFactory(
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
    // Evaluated left to right: logger, then writer, then the ArcusSamplingRateControllerProvider,
    // each fetched anew on every call.
    return provideMinervaMetricsAmbientApsOverallError(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallErrorFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    // Static factory that matches the constructor and stores its four arguments unchecked.
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallErrorFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /** Proxies {@link MinervaMetricsModule#provideMinervaMetricsAmbientApsOverallError} */
  public static MinervaMetrics provideMinervaMetricsAmbientApsOverallError(
      MinervaMetricsModule instance,
      Logger logger,
      MinervaMetricsWriter metricWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    // Lets a caller holding all three resolved dependencies build the object without constructing
    // this factory.
    return instance.provideMinervaMetricsAmbientApsOverallError(
        logger, metricWriter, arcusSamplingRateControllerProvider);
  }
}
