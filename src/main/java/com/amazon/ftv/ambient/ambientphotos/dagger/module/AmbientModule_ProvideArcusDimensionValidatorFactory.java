/*
 * Supplies an ArcusDimensionValidator to Dagger by resolving five dependencies from providers and
 * handing them to AmbientModule.provideArcusDimensionValidator. The constructor and create only
 * store the module and the providers, and nothing is resolved until get runs. get pulls one
 * instance from each provider and routes them through the static provideArcusDimensionValidator.
 * That static method is the one place the module is called, and it rejects a null result. The
 * factory keeps no cache, so every get call runs the module method again.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideArcusDimensionValidatorFactory implements Factory<ArcusDimensionValidator> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Its value reaches the module as the metrics argument, the last of the five.
   */
  private final Provider<Metrics> arcusManagerMetricsProvider;

  public AmbientModule_ProvideArcusDimensionValidatorFactory(AmbientModule module,
      Provider<Context> contextProvider, Provider<SystemUtil> systemUtilProvider,
      Provider<DeviceInfo> deviceInfoProvider, Provider<Logger> loggerProvider,
      Provider<Metrics> arcusManagerMetricsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.systemUtilProvider = systemUtilProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.loggerProvider = loggerProvider;
    this.arcusManagerMetricsProvider = arcusManagerMetricsProvider;
  }

  @Override
  public ArcusDimensionValidator get() {
    // Providers are read in parameter order on each call, and an exception thrown by any of them
    // propagates before the module is reached.
    return provideArcusDimensionValidator(module, contextProvider.get(), systemUtilProvider.get(), deviceInfoProvider.get(), loggerProvider.get(), arcusManagerMetricsProvider.get());
  }

  public static AmbientModule_ProvideArcusDimensionValidatorFactory create(AmbientModule module,
      Provider<Context> contextProvider, Provider<SystemUtil> systemUtilProvider,
      Provider<DeviceInfo> deviceInfoProvider, Provider<Logger> loggerProvider,
      Provider<Metrics> arcusManagerMetricsProvider) {
    return new AmbientModule_ProvideArcusDimensionValidatorFactory(module, contextProvider, systemUtilProvider, deviceInfoProvider, loggerProvider, arcusManagerMetricsProvider);
  }

  public static ArcusDimensionValidator provideArcusDimensionValidator(AmbientModule instance,
      Context context, SystemUtil systemUtil, DeviceInfo deviceInfo, Logger logger,
      Metrics metrics) {
    // A null from the module makes checkNotNull throw a NullPointerException carrying this
    // message, so null is never injected.
    return Preconditions.checkNotNull(instance.provideArcusDimensionValidator(context, systemUtil, deviceInfo, logger, metrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
