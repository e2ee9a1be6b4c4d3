/*
 * Supplies the BasicDeviceInfo adapter by resolving a DeviceInfo and handing it to
 * ApplicationModule.provideBasicDeviceInfo, with a null check on the result.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.photos.datafetcher.search.BasicDeviceInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBasicDeviceInfoFactory
    implements Factory<BasicDeviceInfo> {
  private final ApplicationModule module;

  /**
   * Source of the DeviceInfo that the adapter reads through to; it is asked once per get().
   */
  private final Provider<DeviceInfo> deviceInfoProvider;

  public ApplicationModule_ProvideBasicDeviceInfoFactory(
      ApplicationModule module, Provider<DeviceInfo> deviceInfoProvider) {
    this.module = module;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public BasicDeviceInfo get() {
    // Each call resolves DeviceInfo again and wraps it in a new anonymous adapter.
    return provideInstance(module, deviceInfoProvider);
  }

  public static BasicDeviceInfo provideInstance(
      ApplicationModule module, Provider<DeviceInfo> deviceInfoProvider) {
    return proxyProvideBasicDeviceInfo(module, deviceInfoProvider.get());
  }

  public static ApplicationModule_ProvideBasicDeviceInfoFactory create(
      ApplicationModule module, Provider<DeviceInfo> deviceInfoProvider) {
    return new ApplicationModule_ProvideBasicDeviceInfoFactory(module, deviceInfoProvider);
  }

  public static BasicDeviceInfo proxyProvideBasicDeviceInfo(
      ApplicationModule instance, DeviceInfo deviceInfo) {
    // A null result would throw a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideBasicDeviceInfo(deviceInfo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
