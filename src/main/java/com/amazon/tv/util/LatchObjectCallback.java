package com.amazon.tv.util;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * This {@link ObjectCallback} is designed as a wrapper for another {@link ObjectCallback}. Each time
 * {@link #onCallback(Object)} is called, it will check whether it has been called exactly
 * <code>expectedNumCalls</code> times before calling your delegate. If it has not, then it will discard the results.
 */
public class LatchObjectCallback<T> implements ObjectCallback<T> {
    private static final String TAG = LatchObjectCallback.class.getSimpleName();

    private final AtomicInteger mNumCalls;
    private final int mExpectedNumCalls;
    private final ObjectCallback<T> mDelegate;

    /**
     * Default constructor for a latch callback
     *
     * @param delegate          the delegate to call {@link #onCallback(Object)} on once expectedNumCalls
     *                          invocations are satisfied
     * @param expectedNumCalls  the number of times that {@link #onCallback(Object)} must be invoked
     *                          before the result is propagated
     */
    public LatchObjectCallback(final ObjectCallback<T> delegate, final int expectedNumCalls) {
        mDelegate = delegate;
        mExpectedNumCalls = expectedNumCalls;
        mNumCalls = new AtomicInteger(0);
    }

    @Override
    public void onCallback(final T response) {
        // incrementAndGet gives each concurrent call its own count, so exactly one call, the Nth,
        // reaches the delegate. Every later call is dropped too, and with expectedNumCalls of zero
        // or less the delegate is never called.
        final int numCalls = mNumCalls.incrementAndGet();
        if (numCalls != mExpectedNumCalls) {
            Log.i(TAG, "Not calling delegate callback as " + numCalls + " does not equal " + mExpectedNumCalls);
        } else {
            // Only the Nth call's response is passed on; all earlier responses are discarded.
            mDelegate.onCallback(response);
        }

    }
}
