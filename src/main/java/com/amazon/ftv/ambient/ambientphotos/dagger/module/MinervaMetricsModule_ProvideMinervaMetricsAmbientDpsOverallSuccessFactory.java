/*
 * Provides the Dps overall-success MinervaMetrics to Dagger by calling MinervaMetricsModule. A
 * call to get() pulls a Logger, a MinervaMetricsWriter and an ArcusSamplingRateControllerProvider
 * from the stored providers and passes them, through the static provide method, straight to the
 * module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallSuccessFactory
    implements Factory<MinervaMetrics> {
  /**
   * The module reference is fixed here and reused by every get().
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  /**
   * Stores references only; no provider is called until get().
   */
  public MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallSuccessFactory(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.minervaMetricsWriterProvider = minervaMetricsWriterProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
  }

  /**
   * No memoisation: repeated calls repeat the provider lookups and the module call. Any sharing of
   * the returned metrics object is decided by the module or the surrounding scope.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientDpsOverallSuccess(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  /**
   * Builds a new factory per call from the given module and providers.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallSuccessFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallSuccessFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Forwards its arguments unchanged and in the same order. Whatever the module returns or throws
   * passes straight through to the caller.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientDpsOverallSuccess(
      MinervaMetricsModule module,
      Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return module.provideMinervaMetricsAmbientDpsOverallSuccess(
        logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
