/*
 * Supplies a DeviceCapabilityReporter by calling AmbientModule.provideDeviceCapabilityReporter.
 * That method takes no inputs, so the factory holds only the module and no providers.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.utils.DeviceCapabilityReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmbientModule_ProvideDeviceCapabilityReporterFactory implements Factory<DeviceCapabilityReporter> {
  private final AmbientModule module;

  public AmbientModule_ProvideDeviceCapabilityReporterFactory(AmbientModule module) {
    this.module = module;
  }

  @Override
  public DeviceCapabilityReporter get() {
    // Each call invokes the module again, because no instance is kept here.
    return provideDeviceCapabilityReporter(module);
  }

  public static AmbientModule_ProvideDeviceCapabilityReporterFactory create(AmbientModule module) {
    return new AmbientModule_ProvideDeviceCapabilityReporterFactory(module);
  }

  public static DeviceCapabilityReporter provideDeviceCapabilityReporter(AmbientModule instance) {
    // A null return is turned into a NullPointerException with this message instead of being
    // handed to the caller.
    return Preconditions.checkNotNull(instance.provideDeviceCapabilityReporter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
