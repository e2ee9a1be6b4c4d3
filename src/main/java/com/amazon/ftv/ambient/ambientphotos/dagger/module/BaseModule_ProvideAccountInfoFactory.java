/*
 * Builds an AccountInfo for Dagger by getting three dependencies from their providers and passing
 * them, together with the BaseModule, to the module's provideAccountInfo method. A component makes
 * one factory through create and then calls get each time it needs an AccountInfo. Code that
 * already holds all three objects can call the static provideAccountInfo directly and skip the
 * providers.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseModule_ProvideAccountInfoFactory implements Factory<AccountInfo> {
  /**
   * The module's provideAccountInfo does the real construction; this factory only passes arguments
   * to it.
   */
  private final BaseModule module;

  private final Provider<MAPAccountManager> mapAccountManagerProvider;

  private final Provider<CustomerAttributeStore> customerAttributeStoreProvider;

  private final Provider<SystemUtil> systemUtilProvider;

  public BaseModule_ProvideAccountInfoFactory(
      BaseModule module,
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<SystemUtil> systemUtilProvider) {
    this.module = module;
    this.mapAccountManagerProvider = mapAccountManagerProvider;
    this.customerAttributeStoreProvider = customerAttributeStoreProvider;
    this.systemUtilProvider = systemUtilProvider;
  }

  @Override
  public AccountInfo get() {
    // Each call asks all three providers again, left to right in argument order, so no AccountInfo
    // is cached here. Any single-instance behaviour must come from the providers or the component.
    return provideAccountInfo(
        module,
        mapAccountManagerProvider.get(),
        customerAttributeStoreProvider.get(),
        systemUtilProvider.get());
  }

  public static BaseModule_ProvideAccountInfoFactory create(
      BaseModule module,
      Provider<MAPAccountManager> mapAccountManagerProvider,
      Provider<CustomerAttributeStore> customerAttributeStoreProvider,
      Provider<SystemUtil> systemUtilProvider) {
    return new BaseModule_ProvideAccountInfoFactory(
        module, mapAccountManagerProvider, customerAttributeStoreProvider, systemUtilProvider);
  }

  public static AccountInfo provideAccountInfo(
      BaseModule instance,
      MAPAccountManager mapAccountManager,
      CustomerAttributeStore customerAttributeStore,
      SystemUtil systemUtil) {
    // If the module returns null, this throws a NullPointerException with the message below
    // instead of handing null to the injection site.
    return Preconditions.checkNotNull(instance.provideAccountInfo(
        mapAccountManager, customerAttributeStore, systemUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
