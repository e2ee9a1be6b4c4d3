/*
 * Supplies a CacheManager by passing the Context from its provider to
 * AmbientModule.provideCacheManager and checking that the result is not null. The context is
 * looked up each time get is called, not at construction.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.cachemanager.CacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideCacheManagerFactory implements Factory<CacheManager> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  public AmbientModule_ProvideCacheManagerFactory(AmbientModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheManager get() {
    return provideCacheManager(module, contextProvider.get());
  }

  public static AmbientModule_ProvideCacheManagerFactory create(AmbientModule module,
      Provider<Context> contextProvider) {
    return new AmbientModule_ProvideCacheManagerFactory(module, contextProvider);
  }

  public static CacheManager provideCacheManager(AmbientModule instance, Context context) {
    // Whatever the module returns passes through unchanged once it clears the null check, while a
    // null becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideCacheManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
