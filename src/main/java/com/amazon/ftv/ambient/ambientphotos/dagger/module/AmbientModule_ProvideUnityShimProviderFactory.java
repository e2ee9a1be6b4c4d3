/*
 * Exposes AmbientModule.provideUnityShimProvider as a factory that needs no other dependencies.
 * get() calls the module each time, and the static helper refuses a null result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.unity.UnityShimProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess")
public final class AmbientModule_ProvideUnityShimProviderFactory
    implements Factory<UnityShimProvider> {
  private final AmbientModule module;

  public AmbientModule_ProvideUnityShimProviderFactory(AmbientModule module) {
    this.module = module;
  }

  @Override
  public UnityShimProvider get() {
    // Nothing is cached, so every call asks the module again.
    return provideUnityShimProvider(module);
  }

  public static AmbientModule_ProvideUnityShimProviderFactory create(AmbientModule module) {
    return new AmbientModule_ProvideUnityShimProviderFactory(module);
  }

  public static UnityShimProvider provideUnityShimProvider(AmbientModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideUnityShimProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
