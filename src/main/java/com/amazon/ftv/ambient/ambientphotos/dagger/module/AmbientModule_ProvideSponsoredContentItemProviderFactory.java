/*
 * Builds a SponsoredContentItemProvider on demand by asking the AmbientContext provider for a
 * context and passing it to AmbientModule.provideSponsoredContentItemProvider. get() goes through
 * the static method, which callers may also use directly when they already hold a module and a
 * context.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContentItemProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class AmbientModule_ProvideSponsoredContentItemProviderFactory
    implements Factory<SponsoredContentItemProvider> {
  private final AmbientModule module;

  private final Provider<AmbientContext> ambientContextProvider;

  public AmbientModule_ProvideSponsoredContentItemProviderFactory(
      AmbientModule module, Provider<AmbientContext> ambientContextProvider) {
    this.module = module;
    this.ambientContextProvider = ambientContextProvider;
  }

  @Override
  public SponsoredContentItemProvider get() {
    // Nothing is cached here, so each call fetches a context and runs the module method again.
    return provideSponsoredContentItemProvider(module, ambientContextProvider.get());
  }

  public static AmbientModule_ProvideSponsoredContentItemProviderFactory create(
      AmbientModule module, Provider<AmbientContext> ambientContextProvider) {
    return new AmbientModule_ProvideSponsoredContentItemProviderFactory(
        module, ambientContextProvider);
  }

  public static SponsoredContentItemProvider provideSponsoredContentItemProvider(
      AmbientModule instance, AmbientContext context) {
    // If the module returns null, this throws a NullPointerException with the message below
    // instead of returning null.
    return Preconditions.checkNotNull(
        instance.provideSponsoredContentItemProvider(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
