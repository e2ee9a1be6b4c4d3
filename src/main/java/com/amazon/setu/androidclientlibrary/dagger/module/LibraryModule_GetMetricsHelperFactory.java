/*
 * Factory that obtains a Minerva client from its provider and hands it to
 * LibraryModule.getMetricsHelper, which wraps it in a new MetricsHelper. As the component wires
 * it, the Minerva provider is not cached, so each run of get() also builds a new Minerva client;
 * the component's DoubleCheck wrapper around this factory keeps that to one run.
 */
package com.amazon.setu.androidclientlibrary.dagger.module;

import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.setu.androidclientlibrary.metrics.MetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_GetMetricsHelperFactory implements Factory<MetricsHelper> {
  private final LibraryModule module;

  private final Provider<AmazonMinerva> amazonMinervaProvider;

  public LibraryModule_GetMetricsHelperFactory(
      LibraryModule module, Provider<AmazonMinerva> amazonMinervaProvider) {
    this.module = module;
    this.amazonMinervaProvider = amazonMinervaProvider;
  }

  @Override
  public MetricsHelper get() {
    return Preconditions.checkNotNull(
        module.getMetricsHelper(amazonMinervaProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LibraryModule_GetMetricsHelperFactory create(
      LibraryModule module, Provider<AmazonMinerva> amazonMinervaProvider) {
    return new LibraryModule_GetMetricsHelperFactory(module, amazonMinervaProvider);
  }

  /** Proxies {@link LibraryModule#getMetricsHelper(AmazonMinerva)}. */
  public static MetricsHelper getMetricsHelper(
      LibraryModule instance, AmazonMinerva minervaClient) {
    // Takes an existing Minerva client directly, so no provider is read and no new client is
    // built.
    return Preconditions.checkNotNull(
        instance.getMetricsHelper(minervaClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
