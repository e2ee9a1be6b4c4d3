/*
 * Builds the MinervaMetrics value for the ArcusManager binding from a logger, a ProfileHelper and
 * four other MinervaMetrics values for remote configuration sync error, attempted, skipped and
 * performed. create stores the module and its six Providers. get resolves them and calls the
 * static method, which calls MinervaMetricsModule.provideMinervaMetricsForArcusManager and rejects
 * a null result. The four MinervaMetrics inputs come from other bindings, so building this value
 * also builds each of them through their own Providers.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsForArcusManagerFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<ProfileHelper> profileHelperProvider;

  /**
   * The first of four MinervaMetrics Providers. They share one type, so each must be passed in the
   * matching constructor position; swapping two would still compile but would feed the wrong
   * metric to the module.
   */
  private final Provider<MinervaMetrics> remoteConfigurationSyncErrorProvider;

  private final Provider<MinervaMetrics> remoteConfigSyncAttemptedProvider;

  private final Provider<MinervaMetrics> remoteConfigSyncSkippedProvider;

  private final Provider<MinervaMetrics> remoteConfigSyncPerformedProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsForArcusManagerFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<ProfileHelper> profileHelperProvider,
      Provider<MinervaMetrics> remoteConfigurationSyncErrorProvider,
      Provider<MinervaMetrics> remoteConfigSyncAttemptedProvider,
      Provider<MinervaMetrics> remoteConfigSyncSkippedProvider,
      Provider<MinervaMetrics> remoteConfigSyncPerformedProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.profileHelperProvider = profileHelperProvider;
    this.remoteConfigurationSyncErrorProvider = remoteConfigurationSyncErrorProvider;
    this.remoteConfigSyncAttemptedProvider = remoteConfigSyncAttemptedProvider;
    this.remoteConfigSyncSkippedProvider = remoteConfigSyncSkippedProvider;
    this.remoteConfigSyncPerformedProvider = remoteConfigSyncPerformedProvider;
  }

  @Override
  public MinervaMetrics get() {
    // Seven arguments are resolved left to right on every call. The logger and ProfileHelper come
    // first, then the error, attempted, skipped and performed metrics, and nothing is cached
    // between calls.
    return provideMinervaMetricsForArcusManager(module, loggerProvider.get(), profileHelperProvider.get(), remoteConfigurationSyncErrorProvider.get(), remoteConfigSyncAttemptedProvider.get(), remoteConfigSyncSkippedProvider.get(), remoteConfigSyncPerformedProvider.get());
  }

  public static MinervaMetricsModule_ProvideMinervaMetricsForArcusManagerFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<ProfileHelper> profileHelperProvider,
      Provider<MinervaMetrics> remoteConfigurationSyncErrorProvider,
      Provider<MinervaMetrics> remoteConfigSyncAttemptedProvider,
      Provider<MinervaMetrics> remoteConfigSyncSkippedProvider,
      Provider<MinervaMetrics> remoteConfigSyncPerformedProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsForArcusManagerFactory(module, loggerProvider, profileHelperProvider, remoteConfigurationSyncErrorProvider, remoteConfigSyncAttemptedProvider, remoteConfigSyncSkippedProvider, remoteConfigSyncPerformedProvider);
  }

  public static MinervaMetrics provideMinervaMetricsForArcusManager(MinervaMetricsModule instance,
      Logger logger, ProfileHelper profileHelper, MinervaMetrics remoteConfigurationSyncError,
      MinervaMetrics remoteConfigSyncAttempted, MinervaMetrics remoteConfigSyncSkipped,
      MinervaMetrics remoteConfigSyncPerformed) {
    // A null from the module makes checkNotNull throw a NullPointerException with this message
    // instead of returning. Any non-null object is returned unchanged.
    return Preconditions.checkNotNull(instance.provideMinervaMetricsForArcusManager(logger, profileHelper, remoteConfigurationSyncError, remoteConfigSyncAttempted, remoteConfigSyncSkipped, remoteConfigSyncPerformed), "Cannot return null from a non-@Nullable @Provides method");
  }
}
