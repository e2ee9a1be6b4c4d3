/*
 * Supplies the Boolean that decides whether Minerva metrics are printed to the system log, by
 * passing a Context from its Provider to the module's provideShouldPrintMinervaMetricsToSystemLog.
 * The module returns a primitive boolean, which the static helper returns and get() boxes into a
 * Boolean. The Context is fetched again and the module asked again on every get() call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinervaMetricsModule_ProvideShouldPrintMinervaMetricsToSystemLogFactory implements Factory<Boolean> {
  private final MinervaMetricsModule module;

  private final Provider<Context> contextProvider;

  public MinervaMetricsModule_ProvideShouldPrintMinervaMetricsToSystemLogFactory(
      MinervaMetricsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    return provideShouldPrintMinervaMetricsToSystemLog(module, contextProvider.get());
  }

  public static MinervaMetricsModule_ProvideShouldPrintMinervaMetricsToSystemLogFactory create(
      MinervaMetricsModule module, Provider<Context> contextProvider) {
    return new MinervaMetricsModule_ProvideShouldPrintMinervaMetricsToSystemLogFactory(module, contextProvider);
  }

  /**
   * Callers that already hold a Context can use this to get the same answer without a Provider.
   */
  public static boolean provideShouldPrintMinervaMetricsToSystemLog(MinervaMetricsModule instance,
      Context context) {
    return instance.provideShouldPrintMinervaMetricsToSystemLog(context);
  }
}
