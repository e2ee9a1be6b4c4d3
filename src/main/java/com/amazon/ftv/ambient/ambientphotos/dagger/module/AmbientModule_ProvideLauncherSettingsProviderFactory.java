/*
 * Creates a LauncherSettingsProvider from an Android Context via AmbientModule. get() resolves the
 * context provider, and the static provideLauncherSettingsProvider makes the module call and
 * checks it for null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideLauncherSettingsProviderFactory implements Factory<LauncherSettingsProvider> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  public AmbientModule_ProvideLauncherSettingsProviderFactory(AmbientModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LauncherSettingsProvider get() {
    // No instance is kept, so every get() asks the module again with whatever Context the provider
    // currently returns.
    return provideLauncherSettingsProvider(module, contextProvider.get());
  }

  public static AmbientModule_ProvideLauncherSettingsProviderFactory create(AmbientModule module,
      Provider<Context> contextProvider) {
    return new AmbientModule_ProvideLauncherSettingsProviderFactory(module, contextProvider);
  }

  public static LauncherSettingsProvider provideLauncherSettingsProvider(AmbientModule module,
      Context context) {
    // Throws NullPointerException with this message if the module yields null. A null Context
    // argument is not checked here.
    return Preconditions.checkNotNull(module.provideLauncherSettingsProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
