/*
 * Supplies ClientInfo by resolving Context, AccountInfo, CustomerAttributeStore and Logger from
 * providers and passing them to ApplicationModule.provideClientInfo. get() delegates to
 * provideInstance, which calls each provider's get() once. proxyProvideClientInfo then invokes the
 * module and throws if it returns null. The static create() builds the same factory as the
 * constructor.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideClientInfoFactory implements Factory<ClientInfo> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * The module also passes a CustomerAttributeStore into AccountInfo. A ClientInfo request
   * therefore asks for a store directly here, and again while resolving AccountInfo if that goes
   * through provideAccountInfo.
   */
  private final Provider<AccountInfo> accountInfoProvider;

  private final Provider<CustomerAttributeStore> customerAttributeStoreProvider;

  private final Provider<Logger> loggerProvider;

  public ApplicationModule_ProvideClientInfoFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<AccountInfo> accountInfoProvider,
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
    // Each call repeats the whole resolution, so no ClientInfo is cached here.
    return provideInstance(
        module,
        contextProvider,
        accountInfoProvider,
        customerAttributeStoreProvider,
        loggerProvider);
  }

  public static ClientInfo provideInstance(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<AccountInfo> accountInfoProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<Logger> loggerProvider) {
    // Resolution order is Context, AccountInfo, CustomerAttributeStore, then Logger, matching
    // provideClientInfo's parameters one for one.
    return proxyProvideClientInfo(
        module,
        contextProvider.get(),
        accountInfoProvider.get(),
        customerAttributeStoreProvider.get(),
        loggerProvider.get());
  }

  public static ApplicationModule_ProvideClientInfoFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<AccountInfo> accountInfoProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<Logger> loggerProvider) {
    return new ApplicationModule_ProvideClientInfoFactory(
        module, contextProvider, accountInfoProvider, customerAttributeStoreProvider, loggerProvider);
  }

  public static ClientInfo proxyProvideClientInfo(
      ApplicationModule instance,
      Context context,
      AccountInfo accountInfo,
      CustomerAttributeStore customerAttributeStore,
      Logger logger) {
    // provideClientInfo builds a new empty SessionProvider on each call. A null return would throw
    // a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideClientInfo(context, accountInfo, customerAttributeStore, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
