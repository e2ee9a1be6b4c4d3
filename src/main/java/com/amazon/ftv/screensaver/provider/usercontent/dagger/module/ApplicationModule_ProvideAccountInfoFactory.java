/*
 * Hands out AccountInfo for injection by pulling four dependencies from providers and passing them
 * to ApplicationModule.provideAccountInfo. get() forwards to the static provideInstance, which
 * resolves every provider once per call. proxyProvideAccountInfo then calls the module and rejects
 * a null result. create() is a static way to build the factory with the same arguments as the
 * constructor.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAccountInfoFactory implements Factory<AccountInfo> {
  /**
   * The module's provideAccountInfo does the actual building. All factories made with the same
   * module share its ScreensaverContext.
   */
  private final ApplicationModule module;

  private final Provider<MAPAccountManager> mapAccountManagerProvider;

  private final Provider<CustomerAttributeStore> customerAttributeStoreProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAccountInfoFactory(
      ApplicationModule module,
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.mapAccountManagerProvider = mapAccountManagerProvider;
    this.customerAttributeStoreProvider = customerAttributeStoreProvider;
    this.systemUtilProvider = systemUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountInfo get() {
    // Each get() asks every provider again, so whether the dependencies are shared or new depends
    // on how those providers are scoped.
    return provideInstance(
        module,
        mapAccountManagerProvider,
        customerAttributeStoreProvider,
        systemUtilProvider,
        contextProvider);
  }

  public static AccountInfo provideInstance(
      ApplicationModule module,
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<Context> contextProvider) {
    // Providers are resolved left to right in argument order: MAPAccountManager,
    // CustomerAttributeStore, SystemUtil, then Context.
    return proxyProvideAccountInfo(
        module,
        mapAccountManagerProvider.get(),
        customerAttributeStoreProvider.get(),
        systemUtilProvider.get(),
        contextProvider.get());
  }

  public static ApplicationModule_ProvideAccountInfoFactory create(
      ApplicationModule module,
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<SystemUtil> systemUtilProvider,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAccountInfoFactory(
        module,
        mapAccountManagerProvider,
        customerAttributeStoreProvider,
        systemUtilProvider,
        contextProvider);
  }

  public static AccountInfo proxyProvideAccountInfo(
      ApplicationModule instance,
      MAPAccountManager mapAccountManager,
      CustomerAttributeStore customerAttributeStore,
      SystemUtil systemUtil,
      Context context) {
    // If provideAccountInfo returns null, checkNotNull throws a NullPointerException with this
    // message rather than letting null reach an injection point.
    return Preconditions.checkNotNull(
        instance.provideAccountInfo(mapAccountManager, customerAttributeStore, systemUtil, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
