/*
 * Supplies the MinervaMetricsWriter for AmbientCdsEvents through Dagger's Factory interface. The
 * factory keeps the module and one Provider per dependency, and each get() pulls a value from
 * every provider and hands them all to MinervaMetricsModule.provideMinervaWriterAmbientCdsEvents.
 * The static create method builds the factory, while the static provide method reaches the same
 * module method directly when the caller already holds the dependencies. The one module instance
 * is the only shared state, so every writer this factory returns comes from that object.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaWriterAmbientCdsEventsFactory
    implements Factory<MinervaMetricsWriter> {
  /**
   * Held as a plain object rather than a Provider, so the same module instance serves every get()
   * call.
   */
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The Boolean it supplies is unboxed into the primitive parameter of the static provide method,
   * so a null from this provider throws NullPointerException inside get().
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaWriterAmbientCdsEventsFactory(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // Only references are stored here, and no provider is called until get() runs.
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
  }

  @Override
  public MinervaMetricsWriter get() {
    // Each call queries all five providers again, in left-to-right argument order. Whether the
    // client, dimension helpers and logger are shared or fresh therefore depends on how those
    // providers are scoped, not on this factory.
    return provideMinervaWriterAmbientCdsEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientCdsEventsFactory create(
      MinervaMetricsModule module,
      Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider,
      Provider<Boolean> shouldLogMetricsProvider) {
    // Nothing is null-checked here, so a null module or provider fails only later, inside get().
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientCdsEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  public static MinervaMetricsWriter provideMinervaWriterAmbientCdsEvents(
      MinervaMetricsModule instance,
      AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator,
      Logger logger,
      boolean shouldLogMetrics) {
    // Forwards every argument except the module, in the order the module method declares them, and
    // returns that method's writer unchanged.
    return instance.provideMinervaWriterAmbientCdsEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
