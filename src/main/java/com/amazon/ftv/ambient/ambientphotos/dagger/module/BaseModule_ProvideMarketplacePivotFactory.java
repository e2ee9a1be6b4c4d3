/*
 * Builds a MarketplacePivot from a Logger and an AccountInfo by calling
 * BaseModule.provideMarketplacePivot. Both are taken from providers when get runs, the Logger
 * first and then the AccountInfo. The static method rejects a null result, and callers that
 * already hold both objects can call it directly.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.MarketplacePivot;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseModule_ProvideMarketplacePivotFactory implements Factory<MarketplacePivot> {
  private final BaseModule module;

  private final Provider<Logger> loggerProvider;

  /**
   * This provider is called only when get runs, so the account data is taken at injection time,
   * not when the factory is created.
   */
  private final Provider<AccountInfo> accountInfoProvider;

  public BaseModule_ProvideMarketplacePivotFactory(
      BaseModule module,
      Provider<Logger> loggerProvider,
      Provider<AccountInfo> accountInfoProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.accountInfoProvider = accountInfoProvider;
  }

  @Override
  public MarketplacePivot get() {
    // Both providers and the module are called afresh on each request, and nothing is kept between
    // calls.
    return provideMarketplacePivot(module, loggerProvider.get(), accountInfoProvider.get());
  }

  public static BaseModule_ProvideMarketplacePivotFactory create(
      BaseModule module,
      Provider<Logger> loggerProvider,
      Provider<AccountInfo> accountInfoProvider) {
    return new BaseModule_ProvideMarketplacePivotFactory(module, loggerProvider, accountInfoProvider);
  }

  public static MarketplacePivot provideMarketplacePivot(BaseModule instance, Logger logger, AccountInfo accountInfo) {
    // A null from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideMarketplacePivot(logger, accountInfo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
