/*
 * Retry policy that also supplies a RetryingCallable listener.
 */
package com.amazon.retry;

import com.amazon.retry.RetryingCallable.Listener;

public interface ListeningRetryPolicy extends RetryPolicy {

    Listener<Object> getListener();

}
