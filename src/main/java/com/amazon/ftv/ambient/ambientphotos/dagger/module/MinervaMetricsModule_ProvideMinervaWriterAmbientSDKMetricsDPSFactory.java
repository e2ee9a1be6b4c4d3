/*
 * Creates a MinervaMetricsWriter through
 * MinervaMetricsModule.provideMinervaWriterAmbientSDKMetricsDPS. The constructor and create just
 * record the module and five providers, so no dependency is built at that time. On get, each
 * provider is asked for a value in parameter order, and the values go through the static helper to
 * the module method. The module's result is returned directly.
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
 * Being a Dagger Factory, it can be injected anywhere a Provider of MinervaMetricsWriter is
 * expected.
 */
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsDPSFactory implements Factory<MinervaMetricsWriter> {
  /**
   * Stored directly, not behind a provider, so all get calls go to this one module instance.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The Boolean from this provider is unboxed when get passes it to the helper, so a null result
   * would raise NullPointerException.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsDPSFactory(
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
   * No value is kept between calls, and every provider is queried afresh each time. Reuse of the
   * writer or its inputs depends on those providers and the module method.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientSDKMetricsDPS(
        module,
        minervaClientProvider.get(),
        appVersionDimensionProvider.get(),
        arcusDimensionValidatorProvider.get(),
        loggerProvider.get(),
        shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsDPSFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsDPSFactory(
        module,
        minervaClientProvider,
        appVersionDimensionProvider,
        arcusDimensionValidatorProvider,
        loggerProvider,
        shouldLogMetricsProvider);
  }

  /**
   * Hands the five values to the module method unchanged and in order. Callers with already
   * resolved values can call this without a factory instance.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientSDKMetricsDPS(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      Logger logger,
      boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientSDKMetricsDPS(
        minervaClient,
        appVersionDimensionProvider,
        arcusDimensionValidator,
        logger,
        shouldLogMetrics);
  }
}
