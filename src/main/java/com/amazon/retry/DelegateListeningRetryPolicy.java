/*
 * Adds a listener to an existing retry policy. Recovery decisions and delays are forwarded
 * unchanged to the wrapped policy, while the listener is only stored and handed back.
 */
package com.amazon.retry;

import com.amazon.retry.RetryingCallable.Listener;
import com.google.common.base.Preconditions;

import java.util.Date;

public class DelegateListeningRetryPolicy implements ListeningRetryPolicy {
    private final RetryPolicy retryPolicy;
    private final Listener<Object> listener;

    /**
     * Both arguments are required; a null one fails construction with a NullPointerException
     * carrying the given message.
     */
    public DelegateListeningRetryPolicy(final RetryPolicy retryPolicy, final Listener<Object> listener) {
        this.retryPolicy = Preconditions.checkNotNull(retryPolicy, "retryPolicy is required");
        this.listener = Preconditions.checkNotNull(listener, "listener is required");
    }

    @Override
    public boolean isFailureRecoverable(final Throwable t) {
        return retryPolicy.isFailureRecoverable(t);
    }

    @Override
    public long nextDelayMillis(final Date startTime, final int numberOfAttemptsAlreadyMade) {
        return retryPolicy.nextDelayMillis(startTime, numberOfAttemptsAlreadyMade);
    }

    @Override
    public Listener<Object> getListener() {
        return listener;
    }
}
