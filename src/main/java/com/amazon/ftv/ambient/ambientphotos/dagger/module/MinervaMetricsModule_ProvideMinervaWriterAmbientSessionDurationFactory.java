/*
 * Supplies a MinervaMetricsWriter made by
 * MinervaMetricsModule.provideMinervaWriterAmbientSessionDuration. Constructing the factory,
 * directly or through create, only records the module and five providers. The get method later
 * resolves each provider once per call, in parameter order, and sends the values through the
 * static helper. The module method's writer is then returned as is.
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
 * Acting as a Dagger Factory, it can be injected wherever a Provider of MinervaMetricsWriter is
 * required.
 */
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientSessionDurationFactory implements Factory<MinervaMetricsWriter> {
  /**
   * A direct reference, so one module instance serves all get calls.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The Boolean this provider yields is unboxed for the helper's primitive parameter; a null value
   * would cause get to throw NullPointerException.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientSessionDurationFactory(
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
   * The five providers are queried again on each call and nothing is cached. Whether calls share a
   * writer is up to those providers and the module method.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientSessionDuration(
        module,
        minervaClientProvider.get(),
        appVersionDimensionProvider.get(),
        arcusDimensionValidatorProvider.get(),
        loggerProvider.get(),
        shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientSessionDurationFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientSessionDurationFactory(
        module,
        minervaClientProvider,
        appVersionDimensionProvider,
        arcusDimensionValidatorProvider,
        loggerProvider,
        shouldLogMetricsProvider);
  }

  /**
   * Calls the module method with the five values in the same order and returns its result
   * untouched. It is usable by a caller that holds resolved values and no factory.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientSessionDuration(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      Logger logger,
      boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientSessionDuration(
        minervaClient,
        appVersionDimensionProvider,
        arcusDimensionValidator,
        logger,
        shouldLogMetrics);
  }
}
