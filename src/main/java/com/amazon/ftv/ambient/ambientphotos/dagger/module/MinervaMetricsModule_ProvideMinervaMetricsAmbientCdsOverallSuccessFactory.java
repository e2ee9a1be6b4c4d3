/*
 * Wires the module's Cds overall-success MinervaMetrics into Dagger's object graph. The factory
 * keeps the module and three providers. Each get() draws a Logger, a MinervaMetricsWriter and an
 * ArcusSamplingRateControllerProvider from those providers and passes all three, through the
 * static provide method, to the module's matching method.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallSuccessFactory
    implements Factory<MinervaMetrics> {
  /**
   * Kept as a plain reference, not a Provider, so every get() calls the same module instance.
   */
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<MinervaMetricsWriter> minervaMetricsWriterProvider;

  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallSuccessFactory(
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
   * Nothing is cached here: each call asks the three providers again, in argument order, and then
   * calls the module. If one provider throws, the later ones are not asked and the module is never
   * reached.
   */
  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsAmbientCdsOverallSuccess(
        module,
        loggerProvider.get(),
        minervaMetricsWriterProvider.get(),
        arcusSamplingRateControllerProvider.get());
  }

  /**
   * Static form of the constructor; each call returns a new, independent factory.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallSuccessFactory create(
      MinervaMetricsModule module,
      Provider<Logger> loggerProvider,
      Provider<MinervaMetricsWriter> minervaMetricsWriterProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallSuccessFactory(
        module, loggerProvider, minervaMetricsWriterProvider, arcusSamplingRateControllerProvider);
  }

  /**
   * Lets callers that already hold the dependencies skip the providers. get() also goes through
   * here, so both paths reach the module in the same way.
   */
  public static MinervaMetrics provideMinervaMetricsAmbientCdsOverallSuccess(
      MinervaMetricsModule module,
      Logger logger,
      MinervaMetricsWriter minervaMetricsWriter,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider) {
    return module.provideMinervaMetricsAmbientCdsOverallSuccess(
        logger, minervaMetricsWriter, arcusSamplingRateControllerProvider);
  }
}
