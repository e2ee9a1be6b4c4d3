/*
 * Hands tasks to one shared cached thread pool; executeTask returns at once, and tasks may run in
 * parallel in no set order.
 */
package com.amazon.alexa.datastore.packagemanager.client.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs package-manager client callbacks off the binder thread.
 */
public final class ThreadPoolHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPoolHelper() {
    }

    public static void executeTask(Runnable task) {
        EXECUTOR.execute(task);
    }
}
