/*
 * Builds the MinervaMetrics value for the DeviceInfo binding. It takes a logger, a ProfileHelper
 * and the MinervaMetrics value passed as deviceTypeUsingDefault, and hands them to
 * MinervaMetricsModule.provideMinervaMetricsForDeviceInfo. get resolves the three Providers and
 * goes through the static method, which rejects a null result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsForDeviceInfoFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<ProfileHelper> profileHelperProvider;

  /**
   * Provider of another MinervaMetrics value. Resolving it on each get also triggers whatever
   * builds that value, such as the DeviceTypeUsingDefault binding if the graph wires it here.
   */
  private final Provider<MinervaMetrics> deviceTypeUsingDefaultProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsForDeviceInfoFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<ProfileHelper> profileHelperProvider,
      Provider<MinervaMetrics> deviceTypeUsingDefaultProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.profileHelperProvider = profileHelperProvider;
    this.deviceTypeUsingDefaultProvider = deviceTypeUsingDefaultProvider;
  }

  @Override
  public MinervaMetrics get() {
    return provideMinervaMetricsForDeviceInfo(module, loggerProvider.get(), profileHelperProvider.get(), deviceTypeUsingDefaultProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsForDeviceInfoFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<ProfileHelper> profileHelperProvider,
      Provider<MinervaMetrics> deviceTypeUsingDefaultProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsForDeviceInfoFactory(module, loggerProvider, profileHelperProvider, deviceTypeUsingDefaultProvider);
  }

  public static MinervaMetrics provideMinervaMetricsForDeviceInfo(MinervaMetricsModule instance,
      Logger logger, ProfileHelper profileHelper, MinervaMetrics deviceTypeUsingDefault) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message.
    // Unlike the DeviceTypeUsingDefault factory, this one never lets a null through.
    return Preconditions.checkNotNull(instance.provideMinervaMetricsForDeviceInfo(logger, profileHelper, deviceTypeUsingDefault), "Cannot return null from a non-@Nullable @Provides method");
  }
}
