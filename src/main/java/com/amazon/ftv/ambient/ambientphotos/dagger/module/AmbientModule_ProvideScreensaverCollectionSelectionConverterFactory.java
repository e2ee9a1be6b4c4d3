/*
 * Obtains a CollectionSelectionConverter from AmbientModule. The module needs no other
 * dependencies, so the factory keeps only the module and has no providers to resolve.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.utils.CollectionSelectionConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmbientModule_ProvideScreensaverCollectionSelectionConverterFactory implements Factory<CollectionSelectionConverter> {
  private final AmbientModule module;

  public AmbientModule_ProvideScreensaverCollectionSelectionConverterFactory(
      AmbientModule module) {
    this.module = module;
  }

  @Override
  public CollectionSelectionConverter get() {
    // Calls the module on every request. Any reuse of one converter depends on the module or on
    // scoping outside this class.
    return provideScreensaverCollectionSelectionConverter(module);
  }

  public static AmbientModule_ProvideScreensaverCollectionSelectionConverterFactory create(
      AmbientModule module) {
    return new AmbientModule_ProvideScreensaverCollectionSelectionConverterFactory(module);
  }

  public static CollectionSelectionConverter provideScreensaverCollectionSelectionConverter(
      AmbientModule module) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideScreensaverCollectionSelectionConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
