/*
 * Schedules repeated attempts of a runnable on a Handler with exponential back-off. init binds the
 * runnable and handler after cancelling any earlier one, and each run posts the runnable with a
 * delay that doubles per attempt. reset cancels the pending post and restarts the count. Every
 * method locks on the instance, so calls from different threads see consistent state.
 */
package com.amazon.layoutmanager.common.csm;

import android.os.Handler;

import com.amazon.layoutmanager.common.utils.LogUtils;

/** Retry class to exponentially retry a runnable after an error occurs. */
class RetryRunnable implements Runnable {
    private static final int MIN_RETRY_DELAY_MS = 1000;
    private static final int DEFAULT_MAX_RETRY_COUNT = 12;

    private int mMaxRetryCount = DEFAULT_MAX_RETRY_COUNT;
    private int mRetryCount = 0;

    private Runnable mRunnable = null;
    private Handler mHandler = null;

    public synchronized void init(Runnable runnable, Handler handler) {
        // Calling reset first removes any post still queued for the previous runnable before it is
        // replaced.
        reset();
        mRunnable = runnable;
        mHandler = handler;
    }

    synchronized void reset() {
        if (isInitialized()) {
            LogUtils.info(this, "Cancelling previous runnable.");
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            mHandler = null;
        }
        mRetryCount = 0;
    }

    @Override
    public synchronized void run() {
        // After reset, mRunnable is null, so a late failure callback cannot schedule anything
        // until init binds a runnable again.
        if (!isInitialized()) {
            LogUtils.info(this, "Runnable was cancelled, not retrying runnable.");
            return;
        }

        LogUtils.info(this, "Retrying runnable with delay: " + getRetryDelayMs());
        // The delay is computed before the count is incremented, so the first call posts almost at
        // once and the second waits MIN_RETRY_DELAY_MS times two.
        mHandler.postDelayed(mRunnable, getRetryDelayMs());
        incrementRetryCount();
    }

    synchronized void incrementRetryCount() {
        mRetryCount += 1;
    }

    synchronized boolean isInitialized() {
        return mRunnable != null;
    }

    /**
     * With the defaults, count 0 gives 1 ms, count 1 gives 2000 ms and count 3 gives 8000 ms. Any
     * count at or above 12 is clamped to 12, giving 4,096,000 ms, about 68 minutes.
     */
    private synchronized long getRetryDelayMs() {
        if (mRetryCount == 0) {
            // Return immediately if this is our first attempt.
            return 1;
        } else if (mRetryCount >= mMaxRetryCount) {
            // Return max value after reaching max retry count.
            mRetryCount = mMaxRetryCount;
        }

        // Multiply min retry time by 2^{retry_count}.
        return (long) (MIN_RETRY_DELAY_MS * Math.pow(2, mRetryCount));
    }

    /**
     * Takes effect at the next delay computation, where a nonzero count already above the new
     * limit is clamped down to it.
     */
    public synchronized void setMaxRetryCount(int maxRetryCount) {
        mMaxRetryCount = maxRetryCount;
    }
}
