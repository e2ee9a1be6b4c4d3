/*
 * Delivers a RestClient that AmbientModule builds from an AmbientContext. get() fetches the
 * context from its provider and passes it to the static provideRestClient, which makes the module
 * call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideRestClientFactory implements Factory<RestClient> {
  private final AmbientModule module;

  private final Provider<AmbientContext> ambientContextProvider;

  public AmbientModule_ProvideRestClientFactory(AmbientModule module,
      Provider<AmbientContext> ambientContextProvider) {
    this.module = module;
    this.ambientContextProvider = ambientContextProvider;
  }

  @Override
  public RestClient get() {
    // This factory holds no client, so each call asks the module for one again with the current
    // AmbientContext.
    return provideRestClient(module, ambientContextProvider.get());
  }

  public static AmbientModule_ProvideRestClientFactory create(AmbientModule module,
      Provider<AmbientContext> ambientContextProvider) {
    return new AmbientModule_ProvideRestClientFactory(module, ambientContextProvider);
  }

  public static RestClient provideRestClient(AmbientModule module,
      AmbientContext ambientContext) {
    // A null client from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideRestClient(ambientContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
