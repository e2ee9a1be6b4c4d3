/*
 * Produces an EndpointStateClientWrapper from a Context, an EndpointStateUtil and
 * SettingsPreferences, delegating construction to AmbientModule.provideEndpointStateClientWrapper.
 * The providers are held from construction and queried only inside get, which resolves all three
 * and passes them to the static provider method. That method makes the module call and throws
 * NullPointerException if it returns null. No result is stored, so every get call calls the module
 * again.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.endpointstate.EndpointStateClientWrapper;
import com.amazon.ftv.ambient.ambientphotos.endpointstate.EndpointStateUtil;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideEndpointStateClientWrapperFactory implements Factory<EndpointStateClientWrapper> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  /**
   * The module's second argument, resolved after the context.
   */
  private final Provider<EndpointStateUtil> endpointStateUtilProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  public AmbientModule_ProvideEndpointStateClientWrapperFactory(AmbientModule module,
      Provider<Context> contextProvider, Provider<EndpointStateUtil> endpointStateUtilProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointStateUtilProvider = endpointStateUtilProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
  }

  @Override
  public EndpointStateClientWrapper get() {
    // All three values are fetched on each call, in parameter order, before the module is invoked.
    return provideEndpointStateClientWrapper(module, contextProvider.get(), endpointStateUtilProvider.get(), settingsPreferencesProvider.get());
  }

  public static AmbientModule_ProvideEndpointStateClientWrapperFactory create(AmbientModule module,
      Provider<Context> contextProvider, Provider<EndpointStateUtil> endpointStateUtilProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new AmbientModule_ProvideEndpointStateClientWrapperFactory(module, contextProvider, endpointStateUtilProvider, settingsPreferencesProvider);
  }

  public static EndpointStateClientWrapper provideEndpointStateClientWrapper(AmbientModule instance,
      Context context, EndpointStateUtil endpointStateUtil,
      SettingsPreferences settingsPreferences) {
    // Rejects a null wrapper with this message instead of injecting null.
    return Preconditions.checkNotNull(instance.provideEndpointStateClientWrapper(context, endpointStateUtil, settingsPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
