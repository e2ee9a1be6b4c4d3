/*
 * Supplies ThreadModule's main-thread Executor, a lambda that posts each runnable to a new Handler
 * on the main Looper. Tasks therefore run later on the main thread, not inside the execute call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ThreadModule_ProvideMainThreadExecutorFactory implements Factory<Executor> {
  private final ThreadModule module;

  public ThreadModule_ProvideMainThreadExecutorFactory(ThreadModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideMainThreadExecutor(module);
  }

  public static ThreadModule_ProvideMainThreadExecutorFactory create(ThreadModule module) {
    return new ThreadModule_ProvideMainThreadExecutorFactory(module);
  }

  public static Executor provideMainThreadExecutor(ThreadModule instance) {
    // If the module returned null, checkNotNull would throw a NullPointerException with this
    // message rather than return it.
    return Preconditions.checkNotNull(instance.provideMainThreadExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
