/*
 * Supplies the MinervaMetricsWriter for the AmbientUSSSyncFromCloudToDevice channel. The factory
 * keeps MinervaMetricsModule and five providers: the client, an AppVersionDimensionProvider, an
 * ArcusDimensionValidator, a Logger and a Boolean flag. Each get() call asks every provider for a
 * value in that order and forwards them through the static provide method to the module, which
 * builds the writer; nothing is cached between calls and the module's result is returned without a
 * null check.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MinervaMetricsModule_ProvideMinervaMetricsWriterAmbientUSSSyncFromCloudToDeviceFactory implements Factory<MinervaMetricsWriter> {
  private final MinervaMetricsModule module;

  private final Provider<AmazonMinerva> minervaClientProvider;

  // A Provider wrapping an AppVersionDimensionProvider; get() calls it to obtain the object the
  // module receives.
  private final Provider<AppVersionDimensionProvider> appVersionDimensionProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  private final Provider<Logger> loggerProvider;

  // Holds a boxed Boolean while the static provide method takes a primitive boolean, so get()
  // unboxes the value and a null from this provider would throw NullPointerException there.
  private final Provider<Boolean> shouldLogMetricsProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsWriterAmbientUSSSyncFromCloudToDeviceFactory(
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
    // Six provider calls per invocation, so each writer is built with the flag and dependencies
    // current at its own get() call, not those of an earlier one.
    return provideMinervaMetricsWriterAmbientUSSSyncFromCloudToDevice(module, minervaClientProvider.get(), appVersionDimensionProvider.get(), arcusDimensionValidatorProvider.get(), loggerProvider.get(), shouldLogMetricsProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsWriterAmbientUSSSyncFromCloudToDeviceFactory create(
      MinervaMetricsModule module, Provider<AmazonMinerva> minervaClientProvider,
      Provider<AppVersionDimensionProvider> appVersionDimensionProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<Logger> loggerProvider, Provider<Boolean> shouldLogMetricsProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsWriterAmbientUSSSyncFromCloudToDeviceFactory(module, minervaClientProvider, appVersionDimensionProvider, arcusDimensionValidatorProvider, loggerProvider, shouldLogMetricsProvider);
  }

  // Static entry that skips the factory; arguments reach the module method in the same order they
  // arrive.
  public static MinervaMetricsWriter provideMinervaMetricsWriterAmbientUSSSyncFromCloudToDevice(
      MinervaMetricsModule instance, AmazonMinerva minervaClient,
      AppVersionDimensionProvider appVersionDimensionProvider,
      ArcusDimensionValidator arcusDimensionValidator, Logger logger, boolean shouldLogMetrics) {
    return instance.provideMinervaMetricsWriterAmbientUSSSyncFromCloudToDevice(minervaClient, appVersionDimensionProvider, arcusDimensionValidator, logger, shouldLogMetrics);
  }
}
