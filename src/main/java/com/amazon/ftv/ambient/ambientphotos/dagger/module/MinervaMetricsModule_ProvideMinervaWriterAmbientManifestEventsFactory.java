/*
 * Builds a MinervaMetricsWriter through Dagger's Factory interface. The constructor or create
 * stores the module and five providers. Each get() resolves an AmazonMinerva client, an
 * AppVersionDimensionProvider, an ArcusDimensionValidator, a Logger and a Boolean flag, then
 * passes them to the module's provideMinervaWriterAmbientManifestEvents. The static method of the
 * same name reaches that module method for callers that already hold resolved values. The only
 * state is the final references set at construction, and no result is kept between calls.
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
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientManifestEventsFactory implements Factory<MinervaMetricsWriter> {
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * get() unboxes the Boolean from this provider into the boolean parameter, so a null here ends
   * in a NullPointerException before the module is reached.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  /**
   * Only stores the references and invokes no provider, so every dependency is resolved later,
   * inside get().
   */
  public MinervaMetricsModule_ProvideMinervaWriterAmbientManifestEventsFactory(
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
   * Java evaluates the arguments left to right, so the providers are called in the listed order.
   * If one throws, the later ones are skipped and no writer is built. Each call repeats the whole
   * resolution.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientManifestEvents(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientManifestEventsFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientManifestEventsFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  /**
   * Hands its arguments to the module instance unchanged and checks none of them, so a null
   * instance fails here with a NullPointerException.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientManifestEvents(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator, Logger logger, boolean shouldLogMetrics) {
    return instance.provideMinervaWriterAmbientManifestEvents(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
