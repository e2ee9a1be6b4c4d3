/*
 * Constructs a RemoteConfigurationUtil from five inputs (an Android Context, SystemUtil,
 * DeviceInfo, Logger and a Metrics instance) by delegating to
 * AmbientModule.provideRemoteConfigurationUtil. The constructor and create store the five
 * providers unchanged. get() resolves them and routes through the static provider method, which
 * other code can also call with ready objects. That method throws instead of returning a null
 * util.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideRemoteConfigurationUtilFactory implements Factory<RemoteConfigurationUtil> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Provider of the Metrics object that the module receives as its last argument, under the name
   * arcusManagerMetrics.
   */
  private final Provider<Metrics> arcusManagerMetricsProvider;

  public AmbientModule_ProvideRemoteConfigurationUtilFactory(AmbientModule module,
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
  public RemoteConfigurationUtil get() {
    // On every call the five providers are queried left to right, in the module's parameter order,
    // and the module is invoked again. If one provider throws, the ones after it are not asked.
    return provideRemoteConfigurationUtil(module, contextProvider.get(), systemUtilProvider.get(), deviceInfoProvider.get(), loggerProvider.get(), arcusManagerMetricsProvider.get());
  }

  public static AmbientModule_ProvideRemoteConfigurationUtilFactory create(AmbientModule module,
      Provider<Context> contextProvider, Provider<SystemUtil> systemUtilProvider,
      Provider<DeviceInfo> deviceInfoProvider, Provider<Logger> loggerProvider,
      Provider<Metrics> arcusManagerMetricsProvider) {
    return new AmbientModule_ProvideRemoteConfigurationUtilFactory(module, contextProvider, systemUtilProvider, deviceInfoProvider, loggerProvider, arcusManagerMetricsProvider);
  }

  public static RemoteConfigurationUtil provideRemoteConfigurationUtil(AmbientModule module,
      Context context, SystemUtil systemUtil, DeviceInfo deviceInfo, Logger logger,
      Metrics arcusManagerMetrics) {
    // A null result from the module becomes a NullPointerException with this message. The five
    // arguments themselves go through unchecked.
    return Preconditions.checkNotNull(module.provideRemoteConfigurationUtil(context, systemUtil, deviceInfo, logger, arcusManagerMetrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
