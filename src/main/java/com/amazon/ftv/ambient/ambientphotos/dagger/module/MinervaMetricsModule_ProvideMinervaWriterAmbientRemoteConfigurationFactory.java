/*
 * Builds a MinervaMetricsWriter through Dagger's Factory interface by way of the module's
 * provideMinervaWriterAmbientRemoteConfiguration. The inputs differ from the other writer
 * factories in this package: this one takes an AmbientLibrary.ClientContext and no
 * ArcusDimensionValidator. Each get() resolves the client, the AppVersionDimensionProvider, the
 * Logger, a Boolean flag and the ClientContext, in that order, and sends them through the static
 * method of the same name. The fields are final and no result is kept.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class MinervaMetricsModule_ProvideMinervaWriterAmbientRemoteConfigurationFactory implements Factory<MinervaMetricsWriter> {
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Unboxed by get() into a primitive boolean, so a null from this provider throws a
   * NullPointerException.
   */
  private final Provider<Boolean> shouldLogMetricsProvider;

  /**
   * Takes the slot the ArcusDimensionValidator holds in the sibling factories, but comes last in
   * every parameter list here. The logger and flag come before it, so changes must keep that
   * order.
   */
  private final Provider<AmbientLibrary.ClientContext> clientContextProvider;

  /**
   * Records the references only; no provider runs until get().
   */
  public MinervaMetricsModule_ProvideMinervaWriterAmbientRemoteConfigurationFactory(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider,
      Provider<AmbientLibrary.ClientContext> clientContextProvider) {
    this.module = module;
    this.minervaClientProvider = minervaClientProvider;
    this.appVersionDimensionProvider = appVersionDimensionProvider;
    this.loggerProvider = loggerProvider;
    this.shouldLogMetricsProvider = shouldLogMetricsProvider;
    this.clientContextProvider = clientContextProvider;
  }

  /**
   * The providers are called left to right, ending with the ClientContext. A failure in an earlier
   * one means the later ones, including the ClientContext provider, are never called.
   */
  @Override
  public MinervaMetricsWriter get() {
    return provideMinervaWriterAmbientRemoteConfiguration(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get(), clientContextProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaWriterAmbientRemoteConfigurationFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider,
      Provider<AmbientLibrary.ClientContext> clientContextProvider) {
    return new MinervaMetricsModule_ProvideMinervaWriterAmbientRemoteConfigurationFactory(module, minervaClientProvider, appVersionDimensionProvider, loggerProvider, shouldLogMetricsProvider, clientContextProvider);
  }

  /**
   * Forwards the five values to the module in the same order, without any checks. A null instance
   * throws a NullPointerException.
   */
  public static MinervaMetricsWriter provideMinervaWriterAmbientRemoteConfiguration(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider, Logger logger,
      boolean shouldLogMetrics, AmbientLibrary.ClientContext clientContext) {
    return instance.provideMinervaWriterAmbientRemoteConfiguration(minervaClient, appVersionDimensionProvider, logger, shouldLogMetrics, clientContext);
  }
}
