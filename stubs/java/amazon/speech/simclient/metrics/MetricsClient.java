// Stand-in for the voice-service metrics client (amazon.speech.simclient.metrics.MetricsClient): the device's
// metrics uploader. Each metric it is given is logged (tag Stub) and kept in memory, nothing is uploaded.
package amazon.speech.simclient.metrics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MetricsClient {
    private final String mProgramName;
    private final String mSourceName;
    private final List<String> mRecorded = new ArrayList<>();

    public MetricsClient(Context context, String programName, String sourceName) {
        mProgramName = programName;
        mSourceName = sourceName;
        Log.i("Stub", "MetricsClient created for " + programName + "/" + sourceName);
    }

    public String getProgramName() {
        return mProgramName;
    }

    public String getSourceName() {
        return mSourceName;
    }

    /** Records one metric line (name and value) under this client's program. */
    public synchronized void record(String metric) {
        Log.i("Stub", "MetricsClient " + mProgramName + " record " + metric);
        mRecorded.add(metric);
    }

    public synchronized List<String> getRecorded() {
        return new ArrayList<>(mRecorded);
    }
}
