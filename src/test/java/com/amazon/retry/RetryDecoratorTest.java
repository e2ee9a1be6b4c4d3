/*
 * Tests for RetryDecorator, which wraps a lambda as an implementation of an interface.
 * IoRetryPolicy treats only IOException as recoverable and asks for no delay. Its listener records
 * each failed attempt as "attempt:willRetry". The tests check how many calls were made and what
 * the listener heard.
 */
package com.amazon.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class RetryDecoratorTest {

    /**
     * The interface passed to decorate; each test's lambda is its read method.
     */
    interface Source {
        String read() throws IOException;
    }

    /** Retries recoverable failures only; the listener hears every failed attempt. */
    private static final class IoRetryPolicy implements ListeningRetryPolicy {
        final List<String> heard = new ArrayList<>();

        @Override
        public boolean isFailureRecoverable(Throwable failure) {
            // The second test throws IllegalStateException, which fails this check, so its one
            // attempt is heard as 1:false.
            return failure instanceof IOException;
        }

        @Override
        public long nextDelayMillis(Date previousAttemptStartTime, int previousAttemptCount) {
            // A zero delay makes the retries immediate, so the test does not wait.
            return 0;
        }

        @Override
        public RetryingCallable.Listener<Object> getListener() {
            return new RetryingCallable.Listener<Object>() {
                @Override
                public void onFailure(Callable<Object> callable, int attemptNumber, Throwable failure,
                        boolean willRetry) {
                    heard.add(attemptNumber + ":" + willRetry);
                }
            };
        }
    }

    /** A decorated call is retried until it succeeds. */
    @Test
    public void decoratedCallIsRetriedUntilItSucceeds() throws IOException {
        // A one-element array lets the lambda increment a counter it could not reassign as a
        // captured local.
        final int[] calls = {0};
        IoRetryPolicy policy = new IoRetryPolicy();
        Source source = new RetryDecorator().decorate(Source.class, () -> {
            // Calls 1 and 2 throw and call 3 returns, so three calls are made and two failures are
            // heard, both with willRetry true.
            if (++calls[0] < 3) {
                throw new IOException("busy");
            }
            return "data";
        }, policy);

        assertEquals("data", source.read());
        assertEquals(3, calls[0]);
        assertEquals("[1:true, 2:true]", policy.heard.toString());
    }

    @Test
    public void unrecoverableFailureIsThrownAtOnce() throws IOException {
        IoRetryPolicy policy = new IoRetryPolicy();
        Source source = new RetryDecorator().decorate(Source.class, () -> {
            throw new IllegalStateException("broken");
        }, policy);
        try {
            source.read();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("[1:false]", policy.heard.toString());
        }
    }
}
