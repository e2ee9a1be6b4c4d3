package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Module which provides thread executors for injection
 */
public class ThreadModule {
  /**
   * Up to four background tasks run at once; extra tasks wait in the pool's unbounded queue.
   */
  private static final int BACKGROUND_POOL_SIZE = 4;

  /**
   * Factory used to create threads in the single thread executor
   */
  private final ThreadFactory threadFactory;

  public ThreadModule(ThreadFactory threadFactory) {
    this.threadFactory = threadFactory;
  }

  /**
   * The main thread executor
   *
   * @return main thread executor
   */
  Executor provideMainThreadExecutor() {
    // Always posts to the main looper, so the runnable runs later on the main thread, even when
    // called from it.
    return runnable -> new Handler(Looper.getMainLooper()).post(runnable);
  }

  /**
   * The background thread executor
   *
   * @return background thread executor
   */
  Executor provideBackgroundThreadExecutor() {
    return Executors.newFixedThreadPool(BACKGROUND_POOL_SIZE);
  }

  /**
   * Single thread executor
   *
   * @return single thread executor
   */
  ScheduledExecutorService provideSingleThreadExecutor() {
    return Executors.newScheduledThreadPool(1, threadFactory);
  }
}
