/*
 * Provides DeviceInfo by gathering an AccountInfo, a CustomerAttributeStore, a Context, a Logger
 * and a Metrics from providers and handing them to AmbientModule.provideDeviceInfo. The
 * constructor and create only record these providers, and resolution waits until get. Each get
 * call fetches one value from every provider in declaration order and passes them to the static
 * provideDeviceInfo, which calls the module and rejects null. Nothing is cached, so each get call
 * repeats the module call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideDeviceInfoFactory implements Factory<DeviceInfo> {
  private final AmbientModule module;

  private final Provider<AccountInfo> accountInfoProvider;

  /**
   * Passed to the module as its second argument, between the account info and the context.
   */
  private final Provider<CustomerAttributeStore> customerAttributeStoreProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Metrics> metricsProvider;

  public AmbientModule_ProvideDeviceInfoFactory(AmbientModule module,
      Provider<AccountInfo> accountInfoProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<Metrics> metricsProvider) {
    this.module = module;
    this.accountInfoProvider = accountInfoProvider;
    this.customerAttributeStoreProvider = customerAttributeStoreProvider;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public DeviceInfo get() {
    // If any provider throws, the later providers are not queried and the module is not called.
    return provideDeviceInfo(module, accountInfoProvider.get(), customerAttributeStoreProvider.get(), contextProvider.get(), loggerProvider.get(), metricsProvider.get());
  }

  public static AmbientModule_ProvideDeviceInfoFactory create(AmbientModule module,
      Provider<AccountInfo> accountInfoProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<Metrics> metricsProvider) {
    return new AmbientModule_ProvideDeviceInfoFactory(module, accountInfoProvider, customerAttributeStoreProvider, contextProvider, loggerProvider, metricsProvider);
  }

  public static DeviceInfo provideDeviceInfo(AmbientModule instance, AccountInfo accountInfo,
      CustomerAttributeStore customerAttributeStore, Context context, Logger logger,
      Metrics metrics) {
    // Arguments keep the same order as the constructor's providers, and a null DeviceInfo from the
    // module becomes a NullPointerException.
    return Preconditions.checkNotNull(instance.provideDeviceInfo(accountInfo, customerAttributeStore, context, logger, metrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
