/*
 * Dagger factory that supplies the Executor from ExecutorModule's provideMainThreadExecutor. Both
 * get and the static provideInstance go through proxyProvideMainThreadExecutor. That method calls
 * the module and throws a NullPointerException if the result is null, because the provider method
 * is not marked @Nullable.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ExecutorModule_ProvideMainThreadExecutorFactory implements Factory<Executor> {
  private final ExecutorModule module;

  public ExecutorModule_ProvideMainThreadExecutorFactory(ExecutorModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    // Nothing is cached here, so each get calls the module method again.
    return provideInstance(module);
  }

  public static Executor provideInstance(ExecutorModule module) {
    return proxyProvideMainThreadExecutor(module);
  }

  public static ExecutorModule_ProvideMainThreadExecutorFactory create(ExecutorModule module) {
    return new ExecutorModule_ProvideMainThreadExecutorFactory(module);
  }

  public static Executor proxyProvideMainThreadExecutor(ExecutorModule instance) {
    return Preconditions.checkNotNull(instance.provideMainThreadExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
