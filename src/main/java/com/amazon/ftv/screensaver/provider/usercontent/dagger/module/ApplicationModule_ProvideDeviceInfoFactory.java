/*
 * Builds a DeviceInfo for the dependency graph from five inputs: an Android Context, AccountInfo,
 * a CustomerAttributeStore, a Logger and Metrics. create() or the constructor stores the module
 * and one provider per input. get() passes them to provideInstance, which resolves each provider
 * and hands the values to proxyProvideDeviceInfo, where ApplicationModule.provideDeviceInfo builds
 * the result. The static methods can also be called directly with values already resolved, without
 * the stored providers.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceInfoFactory implements Factory<DeviceInfo> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AccountInfo> accountInfoProvider;

  private final Provider<CustomerAttributeStore> customerAttributeStoreProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Metrics> metricsProvider;

  public ApplicationModule_ProvideDeviceInfoFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<AccountInfo> accountInfoProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<Logger> loggerProvider, Provider<Metrics> metricsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountInfoProvider = accountInfoProvider;
    this.customerAttributeStoreProvider = customerAttributeStoreProvider;
    this.loggerProvider = loggerProvider;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public DeviceInfo get() {
    // Each call resolves all five providers afresh and calls the module again, so any reuse of a
    // DeviceInfo comes from the providers or the module, not from this factory.
    return provideInstance(module, contextProvider, accountInfoProvider, customerAttributeStoreProvider, loggerProvider, metricsProvider);
  }

  public static DeviceInfo provideInstance(ApplicationModule module,
      Provider<Context> contextProvider, Provider<AccountInfo> accountInfoProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<Logger> loggerProvider, Provider<Metrics> metricsProvider) {
    // Java evaluates these arguments left to right, so the providers are queried in the order
    // context, account info, attribute store, logger, metrics. If one of them throws, the later
    // ones are not reached and the module is not called.
    return proxyProvideDeviceInfo(module, contextProvider.get(), accountInfoProvider.get(), customerAttributeStoreProvider.get(), loggerProvider.get(), metricsProvider.get());
  }

  public static ApplicationModule_ProvideDeviceInfoFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<AccountInfo> accountInfoProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<Logger> loggerProvider, Provider<Metrics> metricsProvider) {
    return new ApplicationModule_ProvideDeviceInfoFactory(module, contextProvider, accountInfoProvider, customerAttributeStoreProvider, loggerProvider, metricsProvider);
  }

  public static DeviceInfo proxyProvideDeviceInfo(ApplicationModule instance, Context context,
      AccountInfo accountInfo, CustomerAttributeStore customerAttributeStore, Logger logger,
      Metrics metrics) {
    // The module's result is checked before it is returned; a null raises NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.provideDeviceInfo(context, accountInfo, customerAttributeStore, logger, metrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
