/*
 * Dagger factory that builds AmbientInitializationHelper from eleven injected providers. The
 * constructor and the static create method only store the providers, and nothing is fetched until
 * get() runs. Each get() call asks every provider for a value and passes the values in a fixed
 * order to newInstance, which calls the helper's constructor directly. Whether the helper's
 * dependencies are shared or fresh on each call depends on how each provider is scoped, not on
 * this class.
 */
package com.amazon.ftv.ambient.ambientphotos.helper;

import android.content.Context;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AmbientFeatureCheckersHelper;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;
import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AmbientInitializationHelper_Factory implements Factory<AmbientInitializationHelper> {
  private final Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider;

  private final Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider;

  /**
   * The type wrapped here is itself a provider, so get() hands the helper that
   * ArcusSamplingRateControllerProvider object, not a sampling-rate controller.
   */
  private final Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider;

  /**
   * Same shape as the field above: the helper receives the ArcusBackgroundControllerProvider
   * instance itself.
   */
  private final Provider<ArcusBackgroundControllerProvider>
      arcusBackgroundControllerProvider;

  private final Provider<WeblabManager> weblabManagerProvider;

  private final Provider<AmbientFeatureCheckersHelper> ambientFeatureCheckersHelperProvider;

  private final Provider<CDClient> cdClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AccountInfo> accountInfoProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  /**
   * Stores the providers without calling any of them, so building the factory never constructs a
   * dependency.
   */
  public AmbientInitializationHelper_Factory(
      Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider,
      Provider<WeblabManager> weblabManagerProvider,
      Provider<AmbientFeatureCheckersHelper> ambientFeatureCheckersHelperProvider,
      Provider<CDClient> cdClientProvider,
      Provider<Context> contextProvider,
      Provider<AccountInfo> accountInfoProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    // Each assignment keeps the provider reference as given, with no null check, so a null
    // provider only fails when get() calls it.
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

  /**
   * Resolves all eleven dependencies on every call. If a provider throws, construction stops and
   * no helper is returned.
   */
  @Override
  public AmbientInitializationHelper get() {
    // Values are passed by position, so this order must match newInstance's parameter list. Each
    // position has a distinct type, so a swap fails to compile rather than sending a value to the
    // wrong parameter.
    return newInstance(
        remoteConfigurationUtilProvider.get(),
        arcusDimensionValidatorProvider.get(),
        arcusSamplingRateControllerProvider.get(),
        arcusBackgroundControllerProvider.get(),
        weblabManagerProvider.get(),
        ambientFeatureCheckersHelperProvider.get(),
        cdClientProvider.get(),
        contextProvider.get(),
        accountInfoProvider.get(),
        systemUtilProvider.get(),
        settingsPreferencesProvider.get());
  }

  /**
   * Static entry point that does the same as calling the constructor, letting callers get a
   * factory without naming the constructor.
   */
  public static AmbientInitializationHelper_Factory create(
      Provider<RemoteConfigurationUtil> remoteConfigurationUtilProvider,
      Provider<ArcusDimensionValidator> arcusDimensionValidatorProvider,
      Provider<ArcusSamplingRateControllerProvider> arcusSamplingRateControllerProvider,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider,
      Provider<WeblabManager> weblabManagerProvider,
      Provider<AmbientFeatureCheckersHelper> ambientFeatureCheckersHelperProvider,
      Provider<CDClient> cdClientProvider,
      Provider<Context> contextProvider,
      Provider<AccountInfo> accountInfoProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new AmbientInitializationHelper_Factory(
        remoteConfigurationUtilProvider,
        arcusDimensionValidatorProvider,
        arcusSamplingRateControllerProvider,
        arcusBackgroundControllerProvider,
        weblabManagerProvider,
        ambientFeatureCheckersHelperProvider,
        cdClientProvider,
        contextProvider,
        accountInfoProvider,
        systemUtilProvider,
        settingsPreferencesProvider);
  }

  /**
   * Builds a helper straight from resolved values, with no providers involved. get() goes through
   * here, so both paths build helpers the same way.
   */
  public static AmbientInitializationHelper newInstance(
      RemoteConfigurationUtil remoteConfigurationUtil,
      ArcusDimensionValidator arcusDimensionValidator,
      ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider,
      ArcusBackgroundControllerProvider arcusBackgroundControllerProvider,
      WeblabManager weblabManager,
      AmbientFeatureCheckersHelper ambientFeatureCheckersHelper,
      CDClient cdClient, Context context,
      AccountInfo accountInfo,
      SystemUtil systemUtil,
      SettingsPreferences settingsPreferences) {
    // Arguments reach the helper constructor in the same order as this method's parameters, and
    // the two Arcus provider objects are passed through unchanged.
    return new AmbientInitializationHelper(
        remoteConfigurationUtil,
        arcusDimensionValidator,
        arcusSamplingRateControllerProvider,
        arcusBackgroundControllerProvider,
        weblabManager,
        ambientFeatureCheckersHelper,
        cdClient,
        context,
        accountInfo,
        systemUtil,
        settingsPreferences);
  }
}
