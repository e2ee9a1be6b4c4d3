/*
 * Returns a MinervaMetricsWriter built by
 * MinervaMetricsModule.provideMinervaWriterAmbientSDKMetricsOneLens. Building the factory,
 * directly or via create, only saves the module and five providers. Nothing is resolved until get,
 * which takes one value from each provider in parameter order. Those values go through the static
 * helper into the module method, and its writer is returned without change.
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
 * As a Dagger Factory, it fills any injection point that expects a Provider of
 * MinervaMetricsWriter.
 */
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsOneLensFactory implements Factory<MinervaMetricsWriter> {
  /**
   * Kept as a direct reference, so every get call reaches the same module instance.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * get unboxes the Boolean from this provider into the helper's primitive parameter; a null from
   * the provider makes get throw NullPointerException.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsOneLensFactory(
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
   * Every call queries all five providers anew and stores nothing. Any single shared writer must
   * therefore come from the providers or the module method.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientSDKMetricsOneLens(
        module,
        minervaClientProvider.get(),
        appVersionDimensionProvider.get(),
        arcusDimensionValidatorProvider.get(),
        loggerProvider.get(),
        shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsOneLensFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsOneLensFactory(
        module,
        minervaClientProvider,
        appVersionDimensionProvider,
        arcusDimensionValidatorProvider,
        loggerProvider,
        shouldLogMetricsProvider);
  }

  /**
   * Gives the module method the five values exactly as received and in the same order. This allows
   * a call with resolved values and no factory object.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientSDKMetricsOneLens(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      Logger logger,
      boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientSDKMetricsOneLens(
        minervaClient,
        appVersionDimensionProvider,
        arcusDimensionValidator,
        logger,
        shouldLogMetrics);
  }
}
