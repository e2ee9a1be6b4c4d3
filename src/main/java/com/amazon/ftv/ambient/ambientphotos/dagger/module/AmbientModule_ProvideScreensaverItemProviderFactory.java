/*
 * Supplies the ScreensaverItemProvider that AmbientModule creates without inputs, either through
 * get() or through the static provideScreensaverItemProvider.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmbientModule_ProvideScreensaverItemProviderFactory implements Factory<ScreensaverItemProvider> {
  private final AmbientModule module;

  public AmbientModule_ProvideScreensaverItemProviderFactory(AmbientModule module) {
    this.module = module;
  }

  @Override
  public ScreensaverItemProvider get() {
    // The module is asked again on every call, and this class stores no instance.
    return provideScreensaverItemProvider(module);
  }

  public static AmbientModule_ProvideScreensaverItemProviderFactory create(AmbientModule module) {
    return new AmbientModule_ProvideScreensaverItemProviderFactory(module);
  }

  public static ScreensaverItemProvider provideScreensaverItemProvider(AmbientModule module) {
    // Null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideScreensaverItemProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
