/*
 * Factory with no dependencies that returns the context stored in LibraryModule, failing with
 * NullPointerException if the module was built with a null context.
 */
package com.amazon.setu.androidclientlibrary.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibraryModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final LibraryModule module;

  public LibraryModule_ProvideApplicationContextFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // This is the root provider from which the account manager, Minerva, connection factory, data
    // source and device attribute factories all read their Context.
    return Preconditions.checkNotNull(
        module.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LibraryModule_ProvideApplicationContextFactory create(LibraryModule module) {
    return new LibraryModule_ProvideApplicationContextFactory(module);
  }

  /** Proxies {@link LibraryModule#provideApplicationContext()}. */
  public static Context provideApplicationContext(LibraryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
