// Stand-in for the voice-service telemetry SignalClient (device telemetry service, which uploads
// to a server): logs each signal it is given under the tag "Stub".
package com.amazon.speech.telemetry;

import android.content.Context;
import android.util.Log;

import com.amazon.speech.telemetry.api.Signal;

public class SignalClient {
    private static final String TAG = "Stub";

    public SignalClient(Context context) {
        Log.i(TAG, "SignalClient.<init>");
    }

    public void emit(Signal signal, String token) {
        Log.i(TAG, "SignalClient.emit " + signal + " token=" + token);
    }

    public void teardown() {
        Log.i(TAG, "SignalClient.teardown");
    }
}
