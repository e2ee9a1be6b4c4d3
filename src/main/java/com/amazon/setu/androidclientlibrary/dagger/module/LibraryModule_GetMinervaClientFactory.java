/*
 * Factory that reads a Context from its provider and calls LibraryModule.getMinervaClient, which
 * builds a Minerva client for the us-east-1 region.
 */
package com.amazon.setu.androidclientlibrary.dagger.module;

import android.content.Context;

import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_GetMinervaClientFactory implements Factory<AmazonMinerva> {
  private final LibraryModule module;

  private final Provider<Context> contextProvider;

  public LibraryModule_GetMinervaClientFactory(
      LibraryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AmazonMinerva get() {
    // Each call builds a new client because the component does not wrap this factory in
    // DoubleCheck; only the cached metrics helper factory calls it, so one client is built per
    // component in practice.
    return Preconditions.checkNotNull(
        module.getMinervaClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LibraryModule_GetMinervaClientFactory create(
      LibraryModule module, Provider<Context> contextProvider) {
    return new LibraryModule_GetMinervaClientFactory(module, contextProvider);
  }

  /** Proxies {@link LibraryModule#getMinervaClient(Context)}. */
  public static AmazonMinerva getMinervaClient(LibraryModule instance, Context applicationContext) {
    return Preconditions.checkNotNull(
        instance.getMinervaClient(applicationContext),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
