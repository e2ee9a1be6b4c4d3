/*
 * Provides the AppVersionDimensionProvider by reading the AmbientLibrary.ClientContext from its
 * provider and passing it to AmbientModule.provideAppVersionDimensionProvider. With a single
 * dependency, get() resolves the client context and delegates at once.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideAppVersionDimensionProviderFactory implements Factory<AppVersionDimensionProvider> {
  private final AmbientModule module;

  /**
   * ClientContext is the nested type on AmbientLibrary. It is fetched anew on every get() rather
   * than captured at construction.
   */
  private final Provider<AmbientLibrary.ClientContext> clientContextProvider;

  public AmbientModule_ProvideAppVersionDimensionProviderFactory(AmbientModule module,
      Provider<AmbientLibrary.ClientContext> clientContextProvider) {
    this.module = module;
    this.clientContextProvider = clientContextProvider;
  }

  @Override
  public AppVersionDimensionProvider get() {
    return provideAppVersionDimensionProvider(module, clientContextProvider.get());
  }

  public static AmbientModule_ProvideAppVersionDimensionProviderFactory create(
      AmbientModule module, Provider<AmbientLibrary.ClientContext> clientContextProvider) {
    return new AmbientModule_ProvideAppVersionDimensionProviderFactory(module, clientContextProvider);
  }

  public static AppVersionDimensionProvider provideAppVersionDimensionProvider(
      AmbientModule instance, AmbientLibrary.ClientContext clientContext) {
    // The module's result is null-checked, so a missing dimension provider fails with
    // NullPointerException at injection time.
    return Preconditions.checkNotNull(instance.provideAppVersionDimensionProvider(clientContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
