/*
 * Supplies a MinervaMetrics object for Dagger by passing a logger, a profile helper and two other
 * MinervaMetrics instances to the module's provideMinervaMetricsNonMetricsValveMetrics method. The
 * static create method only stores the providers, and get resolves them when it is called, so
 * dependencies are not built until a metrics object is requested.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideMinervaMetricsNonMetricsValveMetricsFactory implements Factory<MinervaMetrics> {
  private final MinervaMetricsModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<ProfileHelper> profileHelperProvider;

  /**
   * Both this field and the next hold MinervaMetrics providers, so they are told apart only by
   * position when passed to the module.
   */
  private final Provider<MinervaMetrics> weblabClientCreationFailureProvider;

  private final Provider<MinervaMetrics> weblabClientNotInitializedProvider;

  public MinervaMetricsModule_ProvideMinervaMetricsNonMetricsValveMetricsFactory(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<ProfileHelper> profileHelperProvider,
      Provider<MinervaMetrics> weblabClientCreationFailureProvider,
      Provider<MinervaMetrics> weblabClientNotInitializedProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.profileHelperProvider = profileHelperProvider;
    this.weblabClientCreationFailureProvider = weblabClientCreationFailureProvider;
    this.weblabClientNotInitializedProvider = weblabClientNotInitializedProvider;
  }

  @Override
  public MinervaMetrics get() {
    // Each call fetches all four dependencies afresh from their providers. Nothing is cached here,
    // so whether callers share one instance depends on the providers' scopes and on the module
    // method.
    return provideMinervaMetricsNonMetricsValveMetrics(module, loggerProvider.get(), profileHelperProvider.get(), weblabClientCreationFailureProvider.get(), weblabClientNotInitializedProvider.get());
  }

  /**
   * Building the factory does not resolve any provider.
   */
  public static MinervaMetricsModule_ProvideMinervaMetricsNonMetricsValveMetricsFactory create(
      MinervaMetricsModule module, Provider<Logger> loggerProvider,
      Provider<ProfileHelper> profileHelperProvider,
      Provider<MinervaMetrics> weblabClientCreationFailureProvider,
      Provider<MinervaMetrics> weblabClientNotInitializedProvider) {
    return new MinervaMetricsModule_ProvideMinervaMetricsNonMetricsValveMetricsFactory(module, loggerProvider, profileHelperProvider, weblabClientCreationFailureProvider, weblabClientNotInitializedProvider);
  }

  /**
   * Static so generated components can call the module method directly without a factory instance.
   */
  public static MinervaMetrics provideMinervaMetricsNonMetricsValveMetrics(
      MinervaMetricsModule module, Logger logger, ProfileHelper profileHelper,
      MinervaMetrics weblabClientCreationFailure, MinervaMetrics weblabClientNotInitialized) {
    MinervaMetrics minervaMetrics = module.provideMinervaMetricsNonMetricsValveMetrics(logger, profileHelper, weblabClientCreationFailure, weblabClientNotInitialized);
    // A null result from the module fails here with a NullPointerException carrying this message,
    // rather than being handed to dependents.
    return Preconditions.checkNotNull(minervaMetrics, "Cannot return null from a non-@Nullable @Provides method");
  }
}
