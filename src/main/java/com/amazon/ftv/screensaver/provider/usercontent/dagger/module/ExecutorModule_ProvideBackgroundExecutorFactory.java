/*
 * Exposes ExecutorModule.provideBackgroundExecutor as a Factory, with the usual chain from get()
 * to provideInstance to proxyProvideBackgroundExecutor and a null check at the end.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ExecutorModule_ProvideBackgroundExecutorFactory implements Factory<Executor> {
  private final ExecutorModule module;

  public ExecutorModule_ProvideBackgroundExecutorFactory(ExecutorModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    // Each call reaches the module method, which creates a new four-thread pool, so repeated calls
    // to get() yield separate pools rather than a shared one.
    return provideInstance(module);
  }

  public static Executor provideInstance(ExecutorModule module) {
    return proxyProvideBackgroundExecutor(module);
  }

  public static ExecutorModule_ProvideBackgroundExecutorFactory create(ExecutorModule module) {
    return new ExecutorModule_ProvideBackgroundExecutorFactory(module);
  }

  public static Executor proxyProvideBackgroundExecutor(ExecutorModule instance) {
    return Preconditions.checkNotNull(instance.provideBackgroundExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
