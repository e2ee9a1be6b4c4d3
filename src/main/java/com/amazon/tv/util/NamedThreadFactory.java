/*
 * Builds threads named from the prefix plus a running count, all in one thread group, forced to
 * non-daemon and set to a fixed priority; the count is atomic so concurrent callers get distinct
 * names.
 */
package com.amazon.tv.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates named threads.
 */
public class NamedThreadFactory implements ThreadFactory {

    /**
     * The first thread is named with "#1", then "#2", and so on.
     */
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);
    private final ThreadGroup   mGroup;
    private final String        mName;
    private final int           mThreadPriority;

    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, 4);
    }

    public NamedThreadFactory(String namePrefix, int priority) {
        this.mName = namePrefix;
        SecurityManager securityManager = System.getSecurityManager();
        mGroup = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.mThreadPriority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // A stack size of 0 leaves the choice to the platform default.
        Thread target = new Thread(mGroup, runnable, mName + " #" + mThreadNumber.getAndIncrement(), 0);
        if (target.isDaemon()) {
            target.setDaemon(false);
        }
        if (target.getPriority() != mThreadPriority) {
            target.setPriority(mThreadPriority);
        }
        return target;
    }
}
