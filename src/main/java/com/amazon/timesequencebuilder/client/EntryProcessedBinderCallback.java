package com.amazon.timesequencebuilder.client;

import android.util.Log;

import com.amazon.timesequencebuilder.api.IEntryProcessedCallback;
import com.amazon.timesequencebuilder.api.TimeSequenceEntry;
import com.amazon.timesequencebuilder.client.utils.LogTag;

/**
 * Told by the service once it has processed a submitted entry; the result is only logged.
 */
class EntryProcessedBinderCallback extends IEntryProcessedCallback.Stub {
    private static final String TAG = LogTag.forClass(EntryProcessedBinderCallback.class);

    @Override
    public void onEventProcessed(int eventId, int result, TimeSequenceEntry updatedEntry) {
        Log.d(TAG, "Entry " + eventId + " processed with result " + result + ": " + updatedEntry);
    }
}
