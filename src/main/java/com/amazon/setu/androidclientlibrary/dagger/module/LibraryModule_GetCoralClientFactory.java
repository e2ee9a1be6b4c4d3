/*
 * Dagger factory that asks its Gson provider for a Gson and passes it to
 * LibraryModule.getCoralClient, returning the Coral client. get() builds a new client on each call
 * unless the factory is wrapped for caching, and both get() and the static proxy throw
 * NullPointerException if the module returns null.
 */
package com.amazon.setu.androidclientlibrary.dagger.module;

import com.amazon.adssetupublicwrapperservice.api.AdsSetuPublicWrapperServiceClientImp;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_GetCoralClientFactory
    implements Factory<AdsSetuPublicWrapperServiceClientImp> {
  private final LibraryModule module;

  private final Provider<Gson> gsonProvider;

  public LibraryModule_GetCoralClientFactory(
      LibraryModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AdsSetuPublicWrapperServiceClientImp get() {
    // The Gson is fetched on each call, so a cached Gson provider lets several clients share one
    // instance.
    return Preconditions.checkNotNull(
        module.getCoralClient(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LibraryModule_GetCoralClientFactory create(
      LibraryModule module, Provider<Gson> gsonProvider) {
    return new LibraryModule_GetCoralClientFactory(module, gsonProvider);
  }

  /** Proxies {@link LibraryModule#getCoralClient(Gson)}. */
  public static AdsSetuPublicWrapperServiceClientImp getCoralClient(
      LibraryModule instance, Gson gson) {
    return Preconditions.checkNotNull(
        instance.getCoralClient(gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
