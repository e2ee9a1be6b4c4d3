/*
 * Sends one event with its metadata and payload through the event client, retries retryable
 * failures through a RetryRunnable, and reports the final outcome to the caller's
 * EventStatusCallback. run sends the event with this object as the callback, so each attempt's
 * result comes back to onResult. onResult then either finishes or schedules another attempt.
 */
package com.amazon.layoutmanager.common.csm;

import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.event.EventMetadata;
import amazon.speech.simclient.event.EventResult;
import amazon.speech.simclient.event.EventStatusCallback;

import com.amazon.layoutmanager.common.utils.LogUtils;

class EventCallback implements Runnable, EventStatusCallback {
    private final RetryRunnable mRetryRunnable;

    private final EventClient mEventClient;

    private final EventMetadata mMetadata;

    private final String mPayload;

    private final EventStatusCallback mEventStatusCallback;

    EventCallback(
            RetryRunnable retryRunnable,
            EventClient eventClient,
            EventMetadata metadata,
            String payload,
            EventStatusCallback eventStatusCallback) {
        mRetryRunnable = retryRunnable;
        mEventClient = eventClient;
        mMetadata = metadata;
        mPayload = payload;
        mEventStatusCallback = eventStatusCallback;
    }

    @Override
    public void onResult(EventResult result) {
        if (result == EventResult.SUCCESS || result == EventResult.SUCCESS_NO_CONTENT) {
            LogUtils.info(this, "Send event successfully: " + mMetadata);
            // reset cancels any still-pending post, zeroes the back-off and clears the runnable,
            // so later run calls do nothing until init is called again.
            mRetryRunnable.reset();
            mEventStatusCallback.onResult(result);
        } else {
            LogUtils.info(this, "Failed to send event " + mMetadata + ": " + result);
            if (result.isRetryable()) {
                // A retryable failure is not passed on; the caller is told only once an attempt
                // succeeds or fails in a way that cannot be retried.
                mRetryRunnable.run();
            } else {
                mEventStatusCallback.onResult(result);
            }
        }
    }

    @Override
    public void run() {
        LogUtils.info(this, "Sending event: " + mMetadata);
        mEventClient.sendEvent(mMetadata, mPayload, this);
    }
}
