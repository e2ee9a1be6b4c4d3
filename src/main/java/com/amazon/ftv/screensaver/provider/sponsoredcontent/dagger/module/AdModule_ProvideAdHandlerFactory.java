/*
 * Adapts AdModule.provideAdHandler to Dagger's Factory interface so an AdHandler can be requested
 * on demand. The constructor or create stores the module and four javax.inject providers. Each
 * get() resolves every provider, in argument order, and hands the values to the static
 * provideAdHandler, which calls the module and rejects a null result. Whether the collaborators
 * are shared or new on each call depends on the providers passed in, since this class caches
 * nothing.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.dagger.module;

import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.AdHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.ArcusServiceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.config.ScheduleHandler;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.metrics.MetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdModule_ProvideAdHandlerFactory implements Factory<AdHandler> {
  private final AdModule module;

  /**
   * Holding providers instead of values means each dependency is resolved only when get() runs,
   * not when the factory is built.
   */
  private final Provider<ArcusServiceManager> arcusServiceManagerProvider;

  private final Provider<ScheduleHandler> scheduleHandlerProvider;

  private final Provider<ClientInfo> clientInfoProvider;

  private final Provider<MetricsHelper> metricsHelperProvider;

  public AdModule_ProvideAdHandlerFactory(
      AdModule module,
      Provider<ArcusServiceManager> arcusServiceManagerProvider,
      Provider<ScheduleHandler> scheduleHandlerProvider,
      Provider<ClientInfo> clientInfoProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    this.module = module;
    this.arcusServiceManagerProvider = arcusServiceManagerProvider;
    this.scheduleHandlerProvider = scheduleHandlerProvider;
    this.clientInfoProvider = clientInfoProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public AdHandler get() {
    // The four provider calls run left to right before the module is reached; if any of them
    // throws, no AdHandler is built.
    return provideAdHandler(
        module,
        arcusServiceManagerProvider.get(),
        scheduleHandlerProvider.get(),
        clientInfoProvider.get(),
        metricsHelperProvider.get());
  }

  /**
   * Static equivalent of the constructor; it wraps the same five arguments without checking or
   * resolving them.
   */
  public static AdModule_ProvideAdHandlerFactory create(
      AdModule module,
      Provider<ArcusServiceManager> arcusServiceManagerProvider,
      Provider<ScheduleHandler> scheduleHandlerProvider,
      Provider<ClientInfo> clientInfoProvider,
      Provider<MetricsHelper> metricsHelperProvider) {
    return new AdModule_ProvideAdHandlerFactory(
        module,
        arcusServiceManagerProvider,
        scheduleHandlerProvider,
        clientInfoProvider,
        metricsHelperProvider);
  }

  /**
   * Usable without a factory instance; Preconditions.checkNotNull throws NullPointerException with
   * the given message when the module returns null, otherwise returns the AdHandler unchanged.
   */
  public static AdHandler provideAdHandler(
      AdModule instance,
      ArcusServiceManager arcusServiceManager,
      ScheduleHandler scheduleHandler,
      ClientInfo clientInfo,
      MetricsHelper metricsHelper) {
    return Preconditions.checkNotNull(
        instance.provideAdHandler(
            arcusServiceManager, scheduleHandler, clientInfo, metricsHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
