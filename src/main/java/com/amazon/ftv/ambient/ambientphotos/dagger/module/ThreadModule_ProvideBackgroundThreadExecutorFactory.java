/*
 * Hands out ThreadModule's background Executor. The module builds a new fixed pool of four threads
 * on each call, so every get() here yields a separate pool with its own threads.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ThreadModule_ProvideBackgroundThreadExecutorFactory implements Factory<Executor> {
  private final ThreadModule module;

  public ThreadModule_ProvideBackgroundThreadExecutorFactory(ThreadModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideBackgroundThreadExecutor(module);
  }

  public static ThreadModule_ProvideBackgroundThreadExecutorFactory create(ThreadModule module) {
    return new ThreadModule_ProvideBackgroundThreadExecutorFactory(module);
  }

  public static Executor provideBackgroundThreadExecutor(ThreadModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so callers never receive a null executor.
    return Preconditions.checkNotNull(instance.provideBackgroundThreadExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
