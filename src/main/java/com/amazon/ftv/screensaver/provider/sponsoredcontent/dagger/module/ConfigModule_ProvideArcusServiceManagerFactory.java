/*
 * Supplies ArcusServiceManager by calling ConfigModule.provideArcusServiceManager with a
 * DeviceInfo. The DeviceInfo is pulled from its Provider each time get() runs, and the same
 * null-checked path is reachable through the static helper.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.ArcusServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideArcusServiceManagerFactory implements Factory<ArcusServiceManager> {
  private final ConfigModule module;

  private final Provider<DeviceInfo> deviceInfoProvider;

  public ConfigModule_ProvideArcusServiceManagerFactory(ConfigModule module,
      Provider<DeviceInfo> deviceInfoProvider) {
    this.module = module;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public ArcusServiceManager get() {
    // The DeviceInfo is fetched at call time, so each instance built is given whatever the
    // provider returns then.
    return provideArcusServiceManager(module, deviceInfoProvider.get());
  }

  public static ConfigModule_ProvideArcusServiceManagerFactory create(ConfigModule module,
      Provider<DeviceInfo> deviceInfoProvider) {
    return new ConfigModule_ProvideArcusServiceManagerFactory(module, deviceInfoProvider);
  }

  public static ArcusServiceManager provideArcusServiceManager(ConfigModule instance,
      DeviceInfo deviceInfo) {
    // A null module result is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideArcusServiceManager(deviceInfo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
