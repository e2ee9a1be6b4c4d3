/*
 * Supplies CollectionTypeConverter from ApplicationModule.provideCollectionTypeConverter. It needs
 * no dependencies, so the factory holds only the module.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import com.amazon.ftv.screensaver.provider.usercontent.utils.CollectionTypeConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCollectionTypeConverterFactory
    implements Factory<CollectionTypeConverter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCollectionTypeConverterFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CollectionTypeConverter get() {
    // Every call runs provideCollectionTypeConverter, which builds a new converter; nothing is
    // cached here.
    return provideInstance(module);
  }

  public static CollectionTypeConverter provideInstance(ApplicationModule module) {
    return proxyProvideCollectionTypeConverter(module);
  }

  public static ApplicationModule_ProvideCollectionTypeConverterFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideCollectionTypeConverterFactory(module);
  }

  public static CollectionTypeConverter proxyProvideCollectionTypeConverter(
      ApplicationModule instance) {
    // A null return would throw a NullPointerException with this message instead of reaching an
    // injection point.
    return Preconditions.checkNotNull(
        instance.provideCollectionTypeConverter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
