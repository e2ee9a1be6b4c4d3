/*
 * Factory with no dependencies that calls LibraryModule.getCustomGson on each get(), so each call
 * yields a new Gson unless the factory is wrapped for caching.
 */
package com.amazon.setu.androidclientlibrary.dagger.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibraryModule_GetCustomGsonFactory implements Factory<Gson> {
  private final LibraryModule module;

  public LibraryModule_GetCustomGsonFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.getCustomGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LibraryModule_GetCustomGsonFactory create(LibraryModule module) {
    return new LibraryModule_GetCustomGsonFactory(module);
  }

  /** Proxies {@link LibraryModule#getCustomGson()}. */
  public static Gson getCustomGson(LibraryModule instance) {
    // Applies the same null check as get(), for callers that already hold a module and do not go
    // through the factory.
    return Preconditions.checkNotNull(
        instance.getCustomGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
