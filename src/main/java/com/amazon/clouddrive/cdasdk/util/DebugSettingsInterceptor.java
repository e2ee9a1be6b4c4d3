package com.amazon.clouddrive.cdasdk.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor that takes certain actions depending upon the debug settings
 * provided by the provided DebugSettingsProvider.
 */
public class DebugSettingsInterceptor implements Interceptor {
    /**
     * Thread sleeper interface that can be implemented in different platforms
     * and be used to make service calls wait.
     */
    public interface ThreadSleeper {
        void sleep(long sleepInMilliseconds) throws InterruptedException;
    }

    /**
     * RuntimeException thrown when make calls fail system property is set.
     */
    public class MakeCallsFailException extends RuntimeException {
        MakeCallsFailException(String message) {
            super(message);
        }
    }

    private static final String TAG = "DebugSettingsInterceptor";

    private final DebugSettingsProvider debugSettingsProvider;
    private final Logger logger;
    private final ThreadSleeper threadSleeper;

    /**
     * Constructor
     *
     * @param debugSettingsProvider debug settings provider
     * @param logger a logger
     * @param threadSleeper thread sleeper
     */
    public DebugSettingsInterceptor(DebugSettingsProvider debugSettingsProvider, Logger logger, ThreadSleeper threadSleeper) {
        this.debugSettingsProvider = debugSettingsProvider;
        this.logger = logger;
        this.threadSleeper = threadSleeper;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The default of 0 means no delay; zero or negative values skip the sleep.
        long waitDelay = debugSettingsProvider.getMakeCallsWaitDelay(0L);
        if (waitDelay > 0L) {
            try {
                logger.i(TAG, "Making service call wait " + waitDelay + " milliseconds due"
                    + " to make_calls_wait system property being set.");
                threadSleeper.sleep(waitDelay);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and continues, so an interrupted wait still reaches
                // the fail check and the request.
                Thread.currentThread().interrupt();
            }
        }

        // Checked after the delay, so a configured wait still happens before a forced failure.
        if (debugSettingsProvider.getMakeCallsFailFlag(false)) {
            logger.i(TAG, "Making service call fail due to make_calls_fail system "
                + "property being set.");
            // This exception is unchecked, so callers catching only IOException will not handle
            // it.
            throw new MakeCallsFailException("Service call was forced to fail...");
        }

        return chain.proceed(chain.request());
    }
}
