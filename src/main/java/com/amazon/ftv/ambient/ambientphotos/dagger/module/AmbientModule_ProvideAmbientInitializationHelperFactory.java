/*
 * Supplies the AmbientInitializationHelper, which has the widest dependency set of these
 * factories. Its inputs are remote configuration, Arcus dimension validation, sampling-rate
 * control, the Arcus background controller provider, a WeblabManager, the
 * AmbientFeatureCheckersHelper, a CDClient, an Android Context, AccountInfo, SystemUtil and
 * SettingsPreferences. Eleven providers are held, and each is resolved when get() runs. All values
 * then go positionally to AmbientModule.provideAmbientInitializationHelper. The static provide
 * method wraps that call with a non-null check, so get() and direct callers share one guarded
 * path.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AmbientFeatureCheckersHelper;
import com.amazon.ftv.ambient.ambientphotos.helper.AmbientInitializationHelper;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;
import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideAmbientInitializationHelperFactory implements Factory<AmbientInitializationHelper> {
  private final AmbientModule module;

  /**
   * Provider for the RemoteConfigurationUtil. It is the first value resolved in get().
   */
  private final Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  /**
   * Typed as a Provider of ArcusSamplingRateControllerProvider, so get() yields that controller
   * provider object, not a sampling rate.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  /**
   * Another two-level provider: get() returns the ArcusBackgroundControllerProvider, not a
   * controller.
   */
  private final Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider;

  private final Provider<WeblabManager> weblabManagerProvider;

  private final Provider<AmbientFeatureCheckersHelper> ambientFeatureCheckersHelperProvider;

  private final Provider<CDClient> cdClientProvider;

  /**
   * Context is taken through a Provider like every other input, so whatever Context the graph
   * binds is read at get() time, not at construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AccountInfo> accountInfoProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  /**
   * Only stores the module and the eleven providers. No dependency is resolved here, so building
   * the factory does not touch any of them.
   */
  public AmbientModule_ProvideAmbientInitializationHelperFactory(AmbientModule module,
      Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider,
      Provider<WeblabManager> weblabManagerProvider,
      Provider<AmbientFeatureCheckersHelper> ambientFeatureCheckersHelperProvider,
      Provider<CDClient> cdClientProvider, Provider<Context> contextProvider,
      Provider<AccountInfo> accountInfoProvider, Provider<SystemUtil> systemUtilProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.module = module;
    this.remoteConfigurationUtilProvider = remoteConfigurationUtilProvider;
    this.arcusDimensionValidatorProvider = arcusDimensionValidatorProvider;
    this.arcusSamplingRateControllerProvider = arcusSamplingRateControllerProvider;
    this.arcusBackgroundControllerProvider = arcusBackgroundControllerProvider;
    this.weblabManagerProvider = weblabManagerProvider;
    this.ambientFeatureCheckersHelperProvider = ambientFeatureCheckersHelperProvider;
    this.cdClientProvider = cdClientProvider;
    this.contextProvider = contextProvider;
    this.accountInfoProvider = accountInfoProvider;
    this.systemUtilProvider = systemUtilProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
  }

  @Override
  public AmbientInitializationHelper get() {
    // Evaluates the providers left to right in declaration order, remote configuration first and
    // settings preferences last. A failure in one stops the rest, and the module method runs only
    // once all eleven values are in hand. The result is not cached here, so every call reaches the
    // module again.
    return provideAmbientInitializationHelper(module, remoteConfigurationUtilProvider.get(), arcusDimensionValidatorProvider.get(), arcusSamplingRateControllerProvider.get(), arcusBackgroundControllerProvider.get(), weblabManagerProvider.get(), ambientFeatureCheckersHelperProvider.get(), cdClientProvider.get(), contextProvider.get(), accountInfoProvider.get(), systemUtilProvider.get(), settingsPreferencesProvider.get());
  }

  /**
   * Static counterpart of the constructor with an identical parameter list and order.
   */
  public static AmbientModule_ProvideAmbientInitializationHelperFactory create(
      AmbientModule module,
      Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider,
      Provider<WeblabManager> weblabManagerProvider,
      Provider<AmbientFeatureCheckersHelper> ambientFeatureCheckersHelperProvider,
      Provider<CDClient> cdClientProvider, Provider<Context> contextProvider,
      Provider<AccountInfo> accountInfoProvider, Provider<SystemUtil> systemUtilProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new AmbientModule_ProvideAmbientInitializationHelperFactory(module, remoteConfigurationUtilProvider, arcusDimensionValidatorProvider, arcusSamplingRateControllerProvider, arcusBackgroundControllerProvider, weblabManagerProvider, ambientFeatureCheckersHelperProvider, cdClientProvider, contextProvider, accountInfoProvider, systemUtilProvider, settingsPreferencesProvider);
  }

  /**
   * Lets a caller pass already built dependencies straight to the module method while keeping the
   * non-null guarantee that get() also relies on.
   */
  public static AmbientInitializationHelper provideAmbientInitializationHelper(
      AmbientModule instance, RemoteConfigurationUtil remoteConfigurationUtil,
      ArcusDimensionValidator arcusDimensionValidator,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider,
      ArcusBackgroundControllerProvider arcusBackgroundControllerProvider,
      WeblabManager weblabManager, AmbientFeatureCheckersHelper ambientFeatureCheckersHelper,
      CDClient cdClient, Context context, AccountInfo accountInfo, SystemUtil systemUtil,
      SettingsPreferences settingsPreferences) {
    // A null return from the module throws NullPointerException with this message, so an injected
    // AmbientInitializationHelper is never null.
    return Preconditions.checkNotNull(instance.provideAmbientInitializationHelper(remoteConfigurationUtil, arcusDimensionValidator, arcusSamplingRateControllerProvider, arcusBackgroundControllerProvider, weblabManager, ambientFeatureCheckersHelper, cdClient, context, accountInfo, systemUtil, settingsPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
