/*
 * Factory for DeviceInfo. get() calls the static provideDeviceInfo, which returns the DeviceInfo
 * held by the module's ScreensaverContext and throws NullPointerException if that is null. The
 * context is read again on every call, with nothing cached here.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.DeviceInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDeviceInfoFactory implements Factory<DeviceInfo> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDeviceInfoFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DeviceInfo get() {
    return provideDeviceInfo(module);
  }

  public static ApplicationModule_ProvideDeviceInfoFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDeviceInfoFactory(module);
  }

  public static DeviceInfo provideDeviceInfo(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
