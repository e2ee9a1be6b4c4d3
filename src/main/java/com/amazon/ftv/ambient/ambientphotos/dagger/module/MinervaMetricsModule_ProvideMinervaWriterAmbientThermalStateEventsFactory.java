/*
 * Builds a MinervaMetricsWriter for ambient thermal-state events through the module's
 * provideMinervaWriterAmbientThermalStateEvents method. It takes the same inputs as the
 * storage-events writer, except that no profile-type dimension provider is passed. The constructor
 * or create keeps one Provider per input. get() resolves all of them on each call and passes the
 * values through the static helper to the module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientThermalStateEventsFactory implements Factory<MinervaMetricsWriter> {
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * get() unboxes this value with booleanValue, so a Provider that yields null throws a
   * NullPointerException and no writer is built.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientThermalStateEventsFactory(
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
    // All five Providers are asked anew on each call and the module builds the result again,
    // unless the Providers or the module reuse objects. A Provider that throws stops the call
    // before the module runs.
    return provideMinervaWriterAmbientThermalStateEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get().booleanValue());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientThermalStateEventsFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientThermalStateEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  /**
   * Lets callers supply values they have already resolved. The module's return passes straight
   * through, null included.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientThermalStateEvents(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator, Logger logger, boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientThermalStateEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
