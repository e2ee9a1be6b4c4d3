/*
 * Supplies an AlexaCollectionSettingsEventHandler by pulling an AlexaSettingsUtil and a
 * ProfileHelper from their providers and passing both to the matching method on AmbientModule.
 * get() is the injection path. The static provide method lets a caller hand in ready instances and
 * skip the providers, while still rejecting a null result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.event.AlexaCollectionSettingsEventHandler;
import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideAlexaCollectionSettingsEventHandlerFactory implements Factory<AlexaCollectionSettingsEventHandler> {
  private final AmbientModule module;

  private final Provider<AlexaSettingsUtil> alexaSettingsUtilProvider;

  private final Provider<ProfileHelper> profileHelperProvider;

  public AmbientModule_ProvideAlexaCollectionSettingsEventHandlerFactory(AmbientModule module,
      Provider<AlexaSettingsUtil> alexaSettingsUtilProvider,
      Provider<ProfileHelper> profileHelperProvider) {
    this.module = module;
    this.alexaSettingsUtilProvider = alexaSettingsUtilProvider;
    this.profileHelperProvider = profileHelperProvider;
  }

  @Override
  public AlexaCollectionSettingsEventHandler get() {
    // Both providers are resolved here on every call, left to right, before the module method
    // runs. Nothing is cached, so repeated calls go back to the module each time, and a provider
    // that throws stops the call before the module is reached.
    return provideAlexaCollectionSettingsEventHandler(module, alexaSettingsUtilProvider.get(), profileHelperProvider.get());
  }

  public static AmbientModule_ProvideAlexaCollectionSettingsEventHandlerFactory create(
      AmbientModule module, Provider<AlexaSettingsUtil> alexaSettingsUtilProvider,
      Provider<ProfileHelper> profileHelperProvider) {
    return new AmbientModule_ProvideAlexaCollectionSettingsEventHandlerFactory(module, alexaSettingsUtilProvider, profileHelperProvider);
  }

  public static AlexaCollectionSettingsEventHandler provideAlexaCollectionSettingsEventHandler(
      AmbientModule instance, AlexaSettingsUtil alexaSettingsUtil, ProfileHelper profileHelper) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so callers never receive null.
    return Preconditions.checkNotNull(instance.provideAlexaCollectionSettingsEventHandler(alexaSettingsUtil, profileHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
