/*
 * Assembles a PhotosMediaProvider from a ScreensaverItemProvider, SettingsPreferences, Logger and
 * AmbientContext by passing them to AmbientModule.providePhotosMediaProvider. The constructor and
 * create only store the four providers, and nothing is resolved until get(). get() then obtains
 * each dependency and goes through the static provider method, which null-checks the module's
 * result.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProvider;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvidePhotosMediaProviderFactory implements Factory<PhotosMediaProvider> {
  private final AmbientModule module;

  /**
   * Unlike the other fields, its name lacks the Provider suffix, but it is still a javax.inject
   * Provider of ScreensaverItemProvider. get() unwraps it before use.
   */
  private final Provider<ScreensaverItemProvider> screensaverItemProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AmbientContext> ambientContextProvider;

  public AmbientModule_ProvidePhotosMediaProviderFactory(AmbientModule module,
      Provider<ScreensaverItemProvider> screensaverItemProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider, Provider<Logger> loggerProvider,
      Provider<AmbientContext> ambientContextProvider) {
    this.module = module;
    this.screensaverItemProvider = screensaverItemProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.loggerProvider = loggerProvider;
    this.ambientContextProvider = ambientContextProvider;
  }

  @Override
  public PhotosMediaProvider get() {
    // Arguments are resolved left to right, so the item provider is asked first and the context
    // last. If an earlier provider throws, the later ones are never asked.
    return providePhotosMediaProvider(module, screensaverItemProvider.get(), settingsPreferencesProvider.get(), loggerProvider.get(), ambientContextProvider.get());
  }

  public static AmbientModule_ProvidePhotosMediaProviderFactory create(AmbientModule module,
      Provider<ScreensaverItemProvider> screensaverItemProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider, Provider<Logger> loggerProvider,
      Provider<AmbientContext> ambientContextProvider) {
    return new AmbientModule_ProvidePhotosMediaProviderFactory(module, screensaverItemProvider, settingsPreferencesProvider, loggerProvider, ambientContextProvider);
  }

  public static PhotosMediaProvider providePhotosMediaProvider(AmbientModule module,
      ScreensaverItemProvider screensaverItemProvider, SettingsPreferences settingsPreferences,
      Logger logger, AmbientContext ambientContext) {
    // A null return from the module fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.providePhotosMediaProvider(screensaverItemProvider, settingsPreferences, logger, ambientContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
