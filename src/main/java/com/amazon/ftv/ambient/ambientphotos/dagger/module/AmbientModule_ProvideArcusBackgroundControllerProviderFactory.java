/*
 * Creates the ArcusBackgroundControllerProvider from an Android Context, a SystemUtil, a
 * DeviceInfo, a Logger and a Metrics instance, forwarding them in that order to
 * AmbientModule.provideArcusBackgroundControllerProvider. The same type is an input to the
 * feature-checkers and initialization-helper factories in this package. As in the sibling
 * factories, get() resolves every provider on each call, and the static method guards against a
 * null module result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideArcusBackgroundControllerProviderFactory implements Factory<ArcusBackgroundControllerProvider> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The only Metrics input here. It is passed last to the module as arcusManagerMetrics, and which
   * Metrics binding it receives is decided where this factory is built.
   */
  private final Provider<Metrics> arcusManagerMetricsProvider;

  public AmbientModule_ProvideArcusBackgroundControllerProviderFactory(AmbientModule module,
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
  public ArcusBackgroundControllerProvider get() {
    // Context is resolved first and the metrics last. Each call queries all five providers and
    // invokes the module again, with no caching in this class.
    return provideArcusBackgroundControllerProvider(module, contextProvider.get(), systemUtilProvider.get(), deviceInfoProvider.get(), loggerProvider.get(), arcusManagerMetricsProvider.get());
  }

  public static AmbientModule_ProvideArcusBackgroundControllerProviderFactory create(
      AmbientModule module, Provider<Context> contextProvider,
      Provider<SystemUtil> systemUtilProvider, Provider<DeviceInfo> deviceInfoProvider,
      Provider<Logger> loggerProvider, Provider<Metrics> arcusManagerMetricsProvider) {
    return new AmbientModule_ProvideArcusBackgroundControllerProviderFactory(module, contextProvider, systemUtilProvider, deviceInfoProvider, loggerProvider, arcusManagerMetricsProvider);
  }

  public static ArcusBackgroundControllerProvider provideArcusBackgroundControllerProvider(
      AmbientModule instance, Context context, SystemUtil systemUtil, DeviceInfo deviceInfo,
      Logger logger, Metrics arcusManagerMetrics) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideArcusBackgroundControllerProvider(context, systemUtil, deviceInfo, logger, arcusManagerMetrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
