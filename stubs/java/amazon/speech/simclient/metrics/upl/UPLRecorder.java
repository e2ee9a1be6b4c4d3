// Stand-in for the voice-service user-perceived-latency recorder (amazon.speech.simclient.metrics.upl):
// works out segment and end-to-end latencies from the request start and hands them to the MetricsClient.
package amazon.speech.simclient.metrics.upl;

import amazon.speech.simclient.metrics.MetricsClient;
import amazon.speech.simclient.metrics.upl.data.InteractionRequestData;

import android.content.Intent;

import java.util.Map;

public class UPLRecorder {
    public enum UplType {
        Audio,
        Visual
    }

    static final String EXTRA_REQUEST_START = "upl_request_start_timestamp";
    static final String EXTRA_PROGRAM_NAME = "metrics_program_name";

    private final MetricsClient mMetricsClient;
    private final String mName;
    private final long mStartTimestamp;
    private boolean mFinished;

    UPLRecorder(MetricsClient metricsClient, String name, long startTimestamp) {
        mMetricsClient = metricsClient;
        mName = name;
        mStartTimestamp = startTimestamp;
    }

    /** A recorder for the request the intent (decorated by UPLDecorator or the voice service) belongs to. */
    public static UPLRecorder createRecorder(Intent intent, MetricsClient metricsClient) {
        long start = intent.getLongExtra(EXTRA_REQUEST_START, System.currentTimeMillis());
        String program = intent.getStringExtra(EXTRA_PROGRAM_NAME);
        return new UPLRecorder(metricsClient, program != null ? program : String.valueOf(intent.getAction()), start);
    }

    /** A recorder for a request that started on the device. */
    public static UPLRecorder createRecorder(String domain, InteractionRequestData requestData, String method,
            String label, MetricsClient metricsClient) {
        long start = requestData.getInitiationTimestamp() > 0 ? requestData.getInitiationTimestamp()
                : System.currentTimeMillis();
        return new UPLRecorder(metricsClient, domain + "." + method + "." + label, start);
    }

    public synchronized void recordDeviceProcessingSegment(String segmentName, long timestamp, UplType uplType) {
        if (mFinished) {
            throw new IllegalStateException("UPL already recorded for " + mName);
        }
        mMetricsClient.record(mName + "." + uplType + "." + segmentName + "=" + (timestamp - mStartTimestamp));
    }

    public void recordUserPerceivedLatency(long endTimestamp, UplType uplType) {
        recordUserPerceivedLatency(endTimestamp, uplType, true, null);
    }

    public synchronized void recordUserPerceivedLatency(long endTimestamp, UplType uplType, boolean success,
            Map<String, String> dimensions) {
        if (endTimestamp < mStartTimestamp) {
            throw new IllegalArgumentException("UPL end " + endTimestamp + " before start " + mStartTimestamp);
        }
        mMetricsClient.record(mName + "." + uplType + ".UPL" + (success ? "" : ".failed") + "="
                + (endTimestamp - mStartTimestamp) + (dimensions != null ? " " + dimensions : ""));
        mFinished = true;
    }
}
