/*
 * Supplies a MinervaMetricsWriter for Dagger by implementing Factory. The module and five
 * providers are captured when the object is created. Each get() resolves the client, the
 * AppVersionDimensionProvider, the ArcusDimensionValidator, the Logger and a Boolean flag, then
 * routes them through the static provideMinervaWriterAmbientOneLensEvents into the module method
 * of the same name. Callers with ready values can use that static method directly. The fields are
 * final, and no value survives from one get() to the next.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientOneLensEventsFactory implements Factory<MinervaMetricsWriter> {
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Its boxed Boolean is unboxed when get() passes it on, so a provider that yields null causes a
   * NullPointerException instead of a writer.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  /**
   * Stores the six references without touching the providers, which defers all resolution to
   * get().
   */
  public MinervaMetricsModule_ProvideMinervaWriterAmbientOneLensEventsFactory(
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

  /**
   * The provider calls happen in argument order, left to right. A failure partway leaves the later
   * providers uncalled and the module method unreached. Nothing is remembered, so each call
   * resolves everything again.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientOneLensEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientOneLensEventsFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientOneLensEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  /**
   * Delegates straight to the module instance with the given values and does no null checks of its
   * own. A null instance throws a NullPointerException here.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientOneLensEvents(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator, Logger logger, boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientOneLensEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
