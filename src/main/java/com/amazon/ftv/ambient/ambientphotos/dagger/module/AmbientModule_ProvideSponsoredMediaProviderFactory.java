/*
 * Assembles a SponsoredMediaProviderScreensaverAdapter by pulling four dependencies from their
 * providers and handing them to AmbientModule.provideSponsoredMediaProvider. The fields are fixed
 * at construction. get() reads each provider again on every call and delegates to the static
 * helper, which requires a non-null result. The create method and the constructor are two ways to
 * build the same factory.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.provider.SponsoredMediaProviderScreensaverAdapter;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContentItemProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class AmbientModule_ProvideSponsoredMediaProviderFactory
    implements Factory<SponsoredMediaProviderScreensaverAdapter> {
  private final AmbientModule module;

  /**
   * Source of the content item provider, which is passed to the module as the first argument and
   * read on every get().
   */
  private final Provider<SponsoredContentItemProvider> sponsoredContentItemProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AmbientContext> ambientContextProvider;

  public AmbientModule_ProvideSponsoredMediaProviderFactory(
      AmbientModule module,
      Provider<SponsoredContentItemProvider> sponsoredContentItemProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<Logger> loggerProvider,
      Provider<AmbientContext> ambientContextProvider) {
    this.module = module;
    this.sponsoredContentItemProvider = sponsoredContentItemProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.loggerProvider = loggerProvider;
    this.ambientContextProvider = ambientContextProvider;
  }

  @Override
  public SponsoredMediaProviderScreensaverAdapter get() {
    // Java evaluates arguments left to right, so the providers are queried in the written order:
    // content item, settings, logger, context. If one throws, the later ones are never queried.
    return provideSponsoredMediaProvider(
        module,
        sponsoredContentItemProvider.get(),
        settingsPreferencesProvider.get(),
        loggerProvider.get(),
        ambientContextProvider.get());
  }

  public static AmbientModule_ProvideSponsoredMediaProviderFactory create(
      AmbientModule module,
      Provider<SponsoredContentItemProvider> sponsoredContentItemProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<Logger> loggerProvider,
      Provider<AmbientContext> ambientContextProvider) {
    return new AmbientModule_ProvideSponsoredMediaProviderFactory(
        module,
        sponsoredContentItemProvider,
        settingsPreferencesProvider,
        loggerProvider,
        ambientContextProvider);
  }

  /**
   * Static, so callers that already hold the module and all four values can get the adapter
   * without building a factory. The SettingsPreferences argument goes to the module unchanged as
   * its second parameter.
   */
  public static SponsoredMediaProviderScreensaverAdapter provideSponsoredMediaProvider(
      AmbientModule instance,
      SponsoredContentItemProvider sponsoredContentItemProvider,
      SettingsPreferences sharedPreferences,
      Logger logger,
      AmbientContext context) {
    // Throws NullPointerException with the message below if the module returns null, so callers
    // never receive null from here.
    return Preconditions.checkNotNull(
        instance.provideSponsoredMediaProvider(
            sponsoredContentItemProvider, sharedPreferences, logger, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
