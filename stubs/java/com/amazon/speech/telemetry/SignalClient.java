// Stand-in for the telemetry client (com.amazon.speech.telemetry.SignalClient), which uploads
// signals to the telemetry server. Here each signal is written to the log (tag Stub).
package com.amazon.speech.telemetry;

import android.content.Context;
import android.util.Log;

import com.amazon.speech.telemetry.api.Signal;

public class SignalClient {
    private boolean tornDown;

    public SignalClient(Context context) {
        Log.i("Stub", "SignalClient created");
    }

    public void emit(Signal signal, String token) {
        if (tornDown) {
            throw new IllegalStateException("SignalClient is torn down");
        }
        Log.i("Stub", "SignalClient.emit " + signal + " token=" + token);
    }

    public void teardown() {
        Log.i("Stub", "SignalClient.teardown");
        tornDown = true;
    }
}
