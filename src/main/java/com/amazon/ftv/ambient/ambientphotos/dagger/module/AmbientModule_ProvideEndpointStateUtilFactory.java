/*
 * Builds an EndpointStateUtil from SettingsPreferences and an AlexaSettingsUtil through
 * AmbientModule.provideEndpointStateUtil. Both providers are captured at construction and resolved
 * only when get is called, preferences first. The static method calls the module and converts a
 * null return into a NullPointerException carrying a fixed message.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.endpointstate.EndpointStateUtil;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideEndpointStateUtilFactory implements Factory<EndpointStateUtil> {
  private final AmbientModule module;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  /**
   * Supplies the module's second argument and is resolved only inside get.
   */
  private final Provider<AlexaSettingsUtil> alexaSettingsUtilProvider;

  public AmbientModule_ProvideEndpointStateUtilFactory(AmbientModule module,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AlexaSettingsUtil> alexaSettingsUtilProvider) {
    this.module = module;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.alexaSettingsUtilProvider = alexaSettingsUtilProvider;
  }

  @Override
  public EndpointStateUtil get() {
    // Each call resolves both providers and runs the module method again, since this factory keeps
    // no instance.
    return provideEndpointStateUtil(module, settingsPreferencesProvider.get(), alexaSettingsUtilProvider.get());
  }

  public static AmbientModule_ProvideEndpointStateUtilFactory create(AmbientModule module,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AlexaSettingsUtil> alexaSettingsUtilProvider) {
    return new AmbientModule_ProvideEndpointStateUtilFactory(module, settingsPreferencesProvider, alexaSettingsUtilProvider);
  }

  public static EndpointStateUtil provideEndpointStateUtil(AmbientModule instance,
      SettingsPreferences settingsPreferences, AlexaSettingsUtil alexaSettingsUtil) {
    // Can be used without a factory object when both values are already at hand, and the null
    // check applies either way.
    return Preconditions.checkNotNull(instance.provideEndpointStateUtil(settingsPreferences, alexaSettingsUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
