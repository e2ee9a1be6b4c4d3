/*
 * Supplies an EndpointsHelper by asking four providers for a CDClient, SettingsPreferences, Logger
 * and AmbientContext, then handing them to AmbientModule.provideEndpointsHelper. The instance form
 * holds the providers and resolves them on each get(). The static create builds the same factory
 * as the constructor. The static provideEndpointsHelper runs the module call directly with ready
 * objects and rejects a null result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.utils.EndpointsHelper;
import com.amazon.ftv.screensaver.framework.log.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideEndpointsHelperFactory implements Factory<EndpointsHelper> {
  private final AmbientModule module;

  private final Provider<CDClient> cdClientProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AmbientContext> screensaverContextProvider;

  public AmbientModule_ProvideEndpointsHelperFactory(AmbientModule module,
      Provider<CDClient> cdClientProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider, Provider<Logger> loggerProvider,
      Provider<AmbientContext> screensaverContextProvider) {
    this.module = module;
    this.cdClientProvider = cdClientProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.loggerProvider = loggerProvider;
    this.screensaverContextProvider = screensaverContextProvider;
  }

  @Override
  public EndpointsHelper get() {
    // Each call fetches all four dependencies again and calls the module again. Nothing is cached
    // here, so whether callers share one EndpointsHelper depends on the module or on a scoping
    // wrapper around this factory.
    return provideEndpointsHelper(module, cdClientProvider.get(), settingsPreferencesProvider.get(), loggerProvider.get(), screensaverContextProvider.get());
  }

  public static AmbientModule_ProvideEndpointsHelperFactory create(AmbientModule module,
      Provider<CDClient> cdClientProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider, Provider<Logger> loggerProvider,
      Provider<AmbientContext> screensaverContextProvider) {
    return new AmbientModule_ProvideEndpointsHelperFactory(module, cdClientProvider, settingsPreferencesProvider, loggerProvider, screensaverContextProvider);
  }

  public static EndpointsHelper provideEndpointsHelper(AmbientModule module, CDClient cdClient,
      SettingsPreferences settingsPreferences, Logger logger, AmbientContext screensaverContext) {
    // A null from the module becomes a NullPointerException carrying this message, so null never
    // reaches consumers. Null arguments are passed through to the module unchecked.
    return Preconditions.checkNotNull(module.provideEndpointsHelper(cdClient, settingsPreferences, logger, screensaverContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
