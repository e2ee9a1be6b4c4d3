// Stand-in for the device's capability service behind ICapabilityService: keeps the latest payload
// published by each client; a payload equal to the kept one is a no-op, one that is not a JSON array
// fails.
package stubs.voice;

import amazon.speech.simclient.capability.ICapabilityService;
import amazon.speech.simclient.capability.PublishResult;

import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CapabilityServiceStandIn extends Binder implements ICapabilityService {
    public static final String ACTION = "amazon.speech.simclient.capability.BIND";
    private static final String TAG = "Stub";

    private final Map<String, String> mPayloads = new LinkedHashMap<>();

    public CapabilityServiceStandIn() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized String publishDeviceCapabilities(String clientName, String payload) {
        Log.i(TAG, "Capability publishDeviceCapabilities " + clientName + " " + payload);
        try {
            new JSONArray(payload);
        } catch (JSONException | NullPointerException e) {
            return PublishResult.FAILURE.name();
        }
        if (payload.equals(mPayloads.put(clientName, payload))) {
            return PublishResult.SUCCESS_NOOP.name();
        }
        return PublishResult.SUCCESS.name();
    }

    public synchronized String getPayload(String clientName) {
        return mPayloads.get(clientName);
    }
}
