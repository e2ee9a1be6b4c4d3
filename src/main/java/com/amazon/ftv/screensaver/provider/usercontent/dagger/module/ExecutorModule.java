/*
 * Supplies executors for main-thread and background work.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorModule {

    private static final int BACKGROUND_POOL_SIZE = 4;

    Executor provideMainThreadExecutor() {
        // Each task gets a new Handler on the main Looper, so tasks run on the main thread in the
        // order they were posted.
        return runnable -> new Handler(Looper.getMainLooper()).post(runnable);
    }

    Executor provideBackgroundExecutor() {
        return Executors.newFixedThreadPool(BACKGROUND_POOL_SIZE);
    }
}
