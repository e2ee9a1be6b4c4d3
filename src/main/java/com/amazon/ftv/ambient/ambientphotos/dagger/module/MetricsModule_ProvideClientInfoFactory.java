/*
 * Supplies ClientInfo for injection: each get() draws a Context, AccountInfo,
 * CustomerAttributeStore and Logger from its providers and hands them to
 * MetricsModule.provideClientInfo. That method builds a ClientInfoImpl around them plus a
 * SessionProvider it makes locally. A null result from the module becomes a NullPointerException
 * with a fixed message instead of being returned.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricsModule_ProvideClientInfoFactory implements Factory<ClientInfo> {
  private final MetricsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AccountInfo> accountInfoProvider;

  /**
   * Supplies the identity library's CustomerAttributeStore, which the module passes unchanged into
   * ClientInfoImpl.
   */
  private final Provider<CustomerAttributeStore> customerAttributeStoreProvider;

  private final Provider<Logger> loggerProvider;

  public MetricsModule_ProvideClientInfoFactory(MetricsModule module,
      Provider<Context> contextProvider, Provider<AccountInfo> accountInfoProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountInfoProvider = accountInfoProvider;
    this.customerAttributeStoreProvider = customerAttributeStoreProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ClientInfo get() {
    // Nothing is cached here: each call asks all four providers again and the module creates a new
    // ClientInfoImpl, so whether one ClientInfo is shared among users depends on how the injector
    // scopes this factory.
    return provideClientInfo(module, contextProvider.get(), accountInfoProvider.get(), customerAttributeStoreProvider.get(), loggerProvider.get());
  }

  public static MetricsModule_ProvideClientInfoFactory create(MetricsModule module, Provider<Context> contextProvider,
      Provider<AccountInfo> accountInfoProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<Logger> loggerProvider) {
    return new MetricsModule_ProvideClientInfoFactory(module, contextProvider, accountInfoProvider, customerAttributeStoreProvider, loggerProvider);
  }

  /**
   * Proxies {@link MetricsModule#provideClientInfo(Context, AccountInfo, CustomerAttributeStore, Logger)}.
   */
  public static ClientInfo provideClientInfo(MetricsModule instance, Context context,
      AccountInfo accountInfo, CustomerAttributeStore customerAttributeStore, Logger logger) {
    return Preconditions.checkNotNull(instance.provideClientInfo(context, accountInfo, customerAttributeStore, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
