// Stand-in for the Nexus metrics recorder client (com.amazon.client.metrics.nexus), which is not
// available here: events are logged (tag Stub) and kept in memory, nothing is uploaded.
package com.amazon.client.metrics.nexus;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NexusEventRecorder {
    private final RecorderConfig mConfig;
    private final List<JSONObject> mRecorded = new ArrayList<>();

    protected NexusEventRecorder(RecorderConfig config) {
        mConfig = config;
    }

    public static NexusEventRecorder get(RecorderConfig config) {
        Log.i("Stub", "NexusEventRecorder.get producer " + config.getProducerId());
        return new NexusEventRecorder(config);
    }

    public synchronized void record(JSONObject event, MetadataType metadataType) {
        Log.i("Stub", "NexusEventRecorder.record [" + mConfig.getProducerId() + ", " + metadataType + "] " + event);
        mRecorded.add(event);
    }

    /** The events recorded so far, oldest first. */
    public synchronized List<JSONObject> getRecorded() {
        return new ArrayList<>(mRecorded);
    }
}
