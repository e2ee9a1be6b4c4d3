package com.amazon.tv.util;

/**
 * Implementations map a retry count to a delay and may block the caller in sleep.
 */
public interface IBackOff {

    /**
     * Computes the back off value in ms.
     */
	long getDelayMs(int retryCount);

    /**
     * Sleeps for this reply count. The length of the sleep is driven by the back off implementation.
     * Important - Should **NOT** call this from the UI thread.
     */
	void sleep(final int replyCount);

}
