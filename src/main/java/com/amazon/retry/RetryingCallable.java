package com.amazon.retry;

import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Runs a callable until it succeeds, or until the retry policy finds a failure not recoverable.
 * Between attempts it sleeps for the delay the policy gives. When the policy is a
 * {@link ListeningRetryPolicy}, its listener hears of every failed attempt.
 */
public class RetryingCallable<T> implements Callable<T> {

    /**
     * Told of each failed attempt, with the 1-based attempt number and whether another follows.
     */
    public interface Listener<T> {
        void onFailure(Callable<T> callable, int attemptNumber, Throwable failure, boolean willRetry);
    }

    private final Callable<T> callable;
    private final RetryPolicy retryPolicy;

    private RetryingCallable(final Callable<T> callable, final RetryPolicy retryPolicy) {
        this.callable = callable;
        this.retryPolicy = retryPolicy;
    }

    public static <T> RetryingCallable<T> newRetryingCallable(final Callable<T> callable,
                                                              final RetryPolicy retryPolicy) {
        return new RetryingCallable<>(callable, retryPolicy);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T call() throws Exception {
        int attempts = 0;
        while (true) {
            final Date startTime = new Date();
            try {
                return callable.call();
            } catch (final Exception e) {
                attempts++;
                final boolean willRetry = retryPolicy.isFailureRecoverable(e);
                if (retryPolicy instanceof ListeningRetryPolicy) {
                    ((ListeningRetryPolicy) retryPolicy).getListener()
                            .onFailure((Callable<Object>) callable, attempts, e, willRetry);
                }
                if (!willRetry) {
                    throw e;
                }
                final long delay = retryPolicy.nextDelayMillis(startTime, attempts);
                if (delay > 0) {
                    Thread.sleep(delay);
                }
            }
        }
    }
}
