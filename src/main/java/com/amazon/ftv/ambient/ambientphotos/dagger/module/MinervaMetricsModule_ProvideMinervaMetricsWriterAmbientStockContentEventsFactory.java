/*
 * Creates the MinervaMetricsWriter for ambient stock content events by passing a Minerva client,
 * an app version dimension provider, an ArcusDimensionValidator, a logger and a should-log flag to
 * MinervaMetricsModule. All five inputs are held as providers and resolved only when get() runs;
 * the module itself is held directly. get() sends the resolved values through the static provide
 * method, which forwards them in the same order to the module. The flag arrives boxed from its
 * provider and is unboxed to a primitive boolean before the module sees it.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsWriterAmbientStockContentEventsFactory implements Factory<MinervaMetricsWriter> {
  /**
   * Same module instance for every get() call, since it is not wrapped in a Provider.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Supplies a boxed Boolean; get() unboxes it, so this provider must never return null.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  /**
   * Stores all six references without validation; problems with any provider surface only on
   * get().
   */
  public MinervaMetricsModule_ProvideMinervaMetricsWriterAmbientStockContentEventsFactory(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaMetricsWriterAmbientStockContentEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsWriterAmbientStockContentEventsFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsWriterAmbientStockContentEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  /**
   * Takes a primitive boolean, which is why get() must unbox; callers passing values directly
   * cannot pass null for the flag.
   */
  public static MinervaMetricsWriter provideMinervaMetricsWriterAmbientStockContentEvents(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator, Logger logger,
      boolean shouldLogMetrics) {
    return instance.provideMinervaMetricsWriterAmbientStockContentEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
