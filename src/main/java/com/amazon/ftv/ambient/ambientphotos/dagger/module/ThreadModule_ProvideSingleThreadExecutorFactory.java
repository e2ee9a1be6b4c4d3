/*
 * Supplies ThreadModule's ScheduledExecutorService, a scheduled pool with one core thread built by
 * the module's ThreadFactory, so tasks submitted to it run one at a time. Each get() makes a new
 * service, each with its own thread.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ScheduledExecutorService;

public final class ThreadModule_ProvideSingleThreadExecutorFactory implements Factory<ScheduledExecutorService> {
  private final ThreadModule module;

  public ThreadModule_ProvideSingleThreadExecutorFactory(ThreadModule module) {
    this.module = module;
  }

  @Override
  public ScheduledExecutorService get() {
    return provideSingleThreadExecutor(module);
  }

  public static ThreadModule_ProvideSingleThreadExecutorFactory create(ThreadModule module) {
    return new ThreadModule_ProvideSingleThreadExecutorFactory(module);
  }

  public static ScheduledExecutorService provideSingleThreadExecutor(ThreadModule instance) {
    // A null from the module ends here in a NullPointerException carrying this message, so callers
    // never receive null.
    return Preconditions.checkNotNull(instance.provideSingleThreadExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
