// Stand-in for the voice service's capability API behind ICapabilityService: keeps the latest capabilities
// each client published; answers SUCCESS, or SUCCESS_NOOP when they did not change.
package stubs.voice;

import amazon.speech.simclient.capability.ICapabilityService;
import amazon.speech.simclient.capability.PublishCallback;
import amazon.speech.simclient.capability.PublishResult;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class CapabilityServiceStandIn extends ICapabilityService.Stub {
    private final Map<String, String> mCapabilities = new LinkedHashMap<>();

    @Override
    public void publishDeviceCapabilities(String clientName, String capabilities, PublishCallback callback) {
        Log.i("Stub", "Capability publish " + clientName + " " + capabilities);
        PublishResult result;
        synchronized (this) {
            if (clientName == null || capabilities == null) {
                result = PublishResult.INVALID_INPUT;
            } else {
                String previous = mCapabilities.put(clientName, capabilities);
                result = capabilities.equals(previous) ? PublishResult.SUCCESS_NOOP : PublishResult.SUCCESS;
            }
        }
        callback.onResult(result);
    }

    public synchronized Map<String, String> getCapabilities() {
        return new LinkedHashMap<>(mCapabilities);
    }
}
