/*
 * Builds an AlexaProviderSettingsEventHandler for injection by fetching AlexaSettingsUtil and
 * ProfileHelper from providers and handing them to AmbientModule's provider-settings method.
 * create and the constructor only store the three references. The static provide method makes the
 * actual call and applies the null guard.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.event.AlexaProviderSettingsEventHandler;
import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideAlexaProviderSettingsEventHandlerFactory implements Factory<AlexaProviderSettingsEventHandler> {
  private final AmbientModule module;

  private final Provider<AlexaSettingsUtil> alexaSettingsUtilProvider;

  private final Provider<ProfileHelper> profileHelperProvider;

  public AmbientModule_ProvideAlexaProviderSettingsEventHandlerFactory(AmbientModule module,
      Provider<AlexaSettingsUtil> alexaSettingsUtilProvider,
      Provider<ProfileHelper> profileHelperProvider) {
    this.module = module;
    this.alexaSettingsUtilProvider = alexaSettingsUtilProvider;
    this.profileHelperProvider = profileHelperProvider;
  }

  @Override
  public AlexaProviderSettingsEventHandler get() {
    // Providers are asked for their values on each get(), in argument order, so a provider that
    // throws stops the call before the module is reached.
    return provideAlexaProviderSettingsEventHandler(module, alexaSettingsUtilProvider.get(), profileHelperProvider.get());
  }

  public static AmbientModule_ProvideAlexaProviderSettingsEventHandlerFactory create(
      AmbientModule module, Provider<AlexaSettingsUtil> alexaSettingsUtilProvider,
      Provider<ProfileHelper> profileHelperProvider) {
    return new AmbientModule_ProvideAlexaProviderSettingsEventHandlerFactory(module, alexaSettingsUtilProvider, profileHelperProvider);
  }

  public static AlexaProviderSettingsEventHandler provideAlexaProviderSettingsEventHandler(
      AmbientModule instance, AlexaSettingsUtil alexaSettingsUtil, ProfileHelper profileHelper) {
    // A null handler from the module becomes a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideAlexaProviderSettingsEventHandler(alexaSettingsUtil, profileHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
