/*
 * Hands out a ScreensaverCollectionSelectionSerializer that AmbientModule makes with no inputs,
 * keeping just the module reference. get() and the static
 * provideScreensaverCollectionSelectionSerializer share one null-checked call path.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionSerializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmbientModule_ProvideScreensaverCollectionSelectionSerializerFactory implements Factory<ScreensaverCollectionSelectionSerializer> {
  private final AmbientModule module;

  public AmbientModule_ProvideScreensaverCollectionSelectionSerializerFactory(AmbientModule module) {
    this.module = module;
  }

  @Override
  public ScreensaverCollectionSelectionSerializer get() {
    // Delegates to the static method, so both routes use the same module call and null check.
    return provideScreensaverCollectionSelectionSerializer(module);
  }

  public static AmbientModule_ProvideScreensaverCollectionSelectionSerializerFactory create(
      AmbientModule module) {
    return new AmbientModule_ProvideScreensaverCollectionSelectionSerializerFactory(module);
  }

  public static ScreensaverCollectionSelectionSerializer provideScreensaverCollectionSelectionSerializer(
      AmbientModule module) {
    // A null serializer from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideScreensaverCollectionSelectionSerializer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
