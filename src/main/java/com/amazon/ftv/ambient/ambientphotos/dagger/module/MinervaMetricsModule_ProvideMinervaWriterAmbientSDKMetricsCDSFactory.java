/*
 * Builds a MinervaMetricsWriter through
 * MinervaMetricsModule.provideMinervaWriterAmbientSDKMetricsCDS. The constructor and create only
 * store the module and five providers, and no dependency is resolved at that point. Each get call
 * then asks every provider for a value, in parameter order, and hands the values through the
 * static helper to the module method. The writer the module returns is passed back as is.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * As a Dagger Factory, it can stand in wherever a Provider of MinervaMetricsWriter is injected.
 */
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDSFactory implements Factory<MinervaMetricsWriter> {
  /**
   * Held directly rather than through a provider, so every get call uses this same module
   * instance.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Supplies a boxed Boolean that get unboxes for the helper's boolean parameter; if this provider
   * returned null, get would throw NullPointerException.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDSFactory(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  /**
   * Nothing is cached here: the providers are queried again on each call. Any sharing of the
   * writer or its inputs therefore comes from the providers and the module method, not from this
   * class.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientSDKMetricsCDS(
        module,
        minervaClientProvider.get(),
        appVersionDimensionProvider.get(),
        arcusDimensionValidatorProvider.get(),
        loggerProvider.get(),
        shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDSFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDSFactory(
        module,
        minervaClientProvider,
        appVersionDimensionProvider,
        arcusDimensionValidatorProvider,
        loggerProvider,
        shouldLogMetricsProvider);
  }

  /**
   * Forwards the five values unchanged, in the same order, to the module method. A caller that
   * already holds resolved values can use this without building a factory.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientSDKMetricsCDS(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      Logger logger,
      boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientSDKMetricsCDS(
        minervaClient,
        appVersionDimensionProvider,
        arcusDimensionValidator,
        logger,
        shouldLogMetrics);
  }
}
