/*
 * Supplies AiArtFeatureCheck instances to the Dagger graph by delegating to AmbientModule. The
 * factory keeps the module and four providers; each get() call pulls a value from every provider,
 * in argument order, and passes them to the static provideAiArtFeatureCheck, which calls the
 * module method. No instance is kept between calls, so get() runs the module method every time.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.utils.AiArtFeatureCheck;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;
import com.amazon.ftv.screensaver.framework.log.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AmbientModule_ProvideAiArtFeatureCheckFactory implements Factory<AiArtFeatureCheck> {
  private final AmbientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<WeblabManager> weblabManagerProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<Logger> loggerProvider;

  public AmbientModule_ProvideAiArtFeatureCheckFactory(AmbientModule module,
      Provider<Context> contextProvider, Provider<WeblabManager> weblabManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.weblabManagerProvider = weblabManagerProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.loggerProvider = loggerProvider;
  }

  // Provider calls happen on each invocation, so any cost or side effect of those providers
  // repeats per get().
  @Override
  public AiArtFeatureCheck get() {
    return provideAiArtFeatureCheck(module, contextProvider.get(), weblabManagerProvider.get(), settingsPreferencesProvider.get(), loggerProvider.get());
  }

  public static AmbientModule_ProvideAiArtFeatureCheckFactory create(AmbientModule module,
      Provider<Context> contextProvider, Provider<WeblabManager> weblabManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider, Provider<Logger> loggerProvider) {
    return new AmbientModule_ProvideAiArtFeatureCheckFactory(module, contextProvider, weblabManagerProvider, settingsPreferencesProvider, loggerProvider);
  }

  // Callable without a factory object; if the module method returns null, Dagger's checkNotNull
  // throws a NullPointerException carrying the message shown instead of handing back null.
  public static AiArtFeatureCheck provideAiArtFeatureCheck(AmbientModule instance, Context context,
      WeblabManager weblabManager, SettingsPreferences settingsPreferences, Logger logger) {
    return Preconditions.checkNotNull(instance.provideAiArtFeatureCheck(context, weblabManager, settingsPreferences, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
