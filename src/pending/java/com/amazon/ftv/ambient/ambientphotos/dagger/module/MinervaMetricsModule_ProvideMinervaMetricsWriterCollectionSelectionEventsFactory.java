/*
 * Supplies a MinervaMetricsWriter for collection-selection events to dependency injection by
 * delegating to MinervaMetricsModule. It holds a module plus five providers. get pulls one value
 * from each provider and passes them, in fixed order, to the module method that does the real
 * construction. create and the static method let the same path be used without calling the
 * constructor or with explicit values.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsWriterCollectionSelectionEventsFactory
    implements Factory<MinervaMetricsWriter> {
  /**
   * Its provideMinervaMetricsWriterCollectionSelectionEvents builds the writer, and every path in
   * this class ends in that call.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsWriterCollectionSelectionEventsFactory(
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
   * Each call re-reads all five providers and calls the module again; nothing is cached here. The
   * Boolean from shouldLogMetricsProvider is unboxed into a boolean parameter, so a null value
   * throws NullPointerException before the module is reached.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaMetricsWriterCollectionSelectionEvents(
        module,
        minervaClientProvider.get(),
        appVersionDimensionProvider.get(),
        arcusDimensionValidatorProvider.get(),
        loggerProvider.get(),
        shouldLogMetricsProvider.get());
  }

  /**
   * Equivalent to the constructor. Providers are only stored here, so none is invoked until get.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricsWriterCollectionSelectionEventsFactory
      create(
          MinervaMetricsModule module,
          Provider<AmazonMinerva> minervaClientProvider,
          Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
          Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
          Provider<Logger> loggerProvider,
          Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsWriterCollectionSelectionEventsFactory(
        module,
        minervaClientProvider,
        appVersionDimensionProvider,
        arcusDimensionValidatorProvider,
        loggerProvider,
        shouldLogMetricsProvider);
  }

  /**
   * Pass-through: the module receives the five values unchanged and in the order given here.
   */
  public static MinervaMetricsWriter provideMinervaMetricsWriterCollectionSelectionEvents(
      MinervaMetricsModule instance,
      AmazonMinerva minerva,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator dimensionValidator,
      Logger LOG,
      boolean shouldLogMetrics) {
    return instance.provideMinervaMetricsWriterCollectionSelectionEvents(
        minerva,
        appVersionDimensionProvider,
        dimensionValidator,
        LOG,
        shouldLogMetrics);
  }
}
