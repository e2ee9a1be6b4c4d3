/*
 * Produces a MinervaMetricsWriter by way of
 * MinervaMetricsModule.provideMinervaWriterAmbientSDKMetricsCDTS. Construction, whether direct or
 * through create, keeps only the module and five providers. The providers are not consulted until
 * get, which pulls one value from each in declaration order. Those values pass through the static
 * helper, and the module's writer is returned unchanged.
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
 * Implements Dagger's Factory, so the injection graph can use it as the Provider of this
 * MinervaMetricsWriter.
 */
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDTSFactory implements Factory<MinervaMetricsWriter> {
  /**
   * A plain reference rather than a provider, so the same module object serves every call.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * get unboxes this provider's Boolean into a primitive for the helper; a null value would throw
   * NullPointerException inside get.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDTSFactory(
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
   * Each call resolves all five providers again and keeps no result. Whether the writer is shared
   * between calls is decided by the providers and the module method.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientSDKMetricsCDTS(
        module,
        minervaClientProvider.get(),
        appVersionDimensionProvider.get(),
        arcusDimensionValidatorProvider.get(),
        loggerProvider.get(),
        shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDTSFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDTSFactory(
        module,
        minervaClientProvider,
        appVersionDimensionProvider,
        arcusDimensionValidatorProvider,
        loggerProvider,
        shouldLogMetricsProvider);
  }

  /**
   * Passes its arguments straight to the module method in the same order and returns the result.
   * It lets code that already holds the resolved values skip creating a factory.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientSDKMetricsCDTS(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      Logger logger,
      boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientSDKMetricsCDTS(
        minervaClient,
        appVersionDimensionProvider,
        arcusDimensionValidator,
        logger,
        shouldLogMetrics);
  }
}
