/*
 * Gives Dagger a CollectionIdFormatConverter by asking BaseModule for one. The factory takes no
 * other dependencies and keeps only the module.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.utils.CollectionIdFormatConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseModule_ProvideCollectionIdFormatConverterFactory implements Factory<CollectionIdFormatConverter> {
  private final BaseModule module;

  public BaseModule_ProvideCollectionIdFormatConverterFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public CollectionIdFormatConverter get() {
    // Each get calls the module again, so whether the same converter is reused depends on the
    // module, not on this factory.
    return provideCollectionIdFormatConverter(module);
  }

  public static BaseModule_ProvideCollectionIdFormatConverterFactory create(BaseModule module) {
    return new BaseModule_ProvideCollectionIdFormatConverterFactory(module);
  }

  public static CollectionIdFormatConverter provideCollectionIdFormatConverter(BaseModule instance) {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideCollectionIdFormatConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
