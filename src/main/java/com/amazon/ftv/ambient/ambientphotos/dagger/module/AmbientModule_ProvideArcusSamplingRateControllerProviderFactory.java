/*
 * Builds the ArcusSamplingRateControllerProvider binding from five inputs: a context, system
 * utilities, device info, a logger and metrics. Construction only captures the providers, so none
 * of those objects is created or touched until get is called. Each get call resolves all five
 * providers and passes them to the static method, which invokes AmbientModule and enforces a
 * non-null return. No instance is remembered here, so repeated get calls yield whatever the module
 * returns each time.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideArcusSamplingRateControllerProviderFactory implements Factory<ArcusSamplingRateControllerProvider> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Supplies the value passed as the module's metrics argument.
   */
  private final Provider<Metrics> arcusManagerMetricsProvider;

  public AmbientModule_ProvideArcusSamplingRateControllerProviderFactory(AmbientModule module,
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
  public ArcusSamplingRateControllerProvider get() {
    // All five providers are queried even if the module ignores some of them, because the values
    // are fetched before the module call.
    return provideArcusSamplingRateControllerProvider(module, contextProvider.get(), systemUtilProvider.get(), deviceInfoProvider.get(), loggerProvider.get(), arcusManagerMetricsProvider.get());
  }

  public static AmbientModule_ProvideArcusSamplingRateControllerProviderFactory create(
      AmbientModule module, Provider<Context> contextProvider,
      Provider<SystemUtil> systemUtilProvider, Provider<DeviceInfo> deviceInfoProvider,
      Provider<Logger> loggerProvider, Provider<Metrics> arcusManagerMetricsProvider) {
    return new AmbientModule_ProvideArcusSamplingRateControllerProviderFactory(module, contextProvider, systemUtilProvider, deviceInfoProvider, loggerProvider, arcusManagerMetricsProvider);
  }

  public static ArcusSamplingRateControllerProvider provideArcusSamplingRateControllerProvider(
      AmbientModule instance, Context context, SystemUtil systemUtil, DeviceInfo deviceInfo,
      Logger logger, Metrics metrics) {
    // Can be called without a factory instance when the resolved values are already at hand, and
    // it still throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(instance.provideArcusSamplingRateControllerProvider(context, systemUtil, deviceInfo, logger, metrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
