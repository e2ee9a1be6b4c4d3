// Stand-in for the voice-service client library's SimClient (amazon.speech.simclient.common):
// holds one client per registered handle, made only when the device offers its service.
package amazon.speech.simclient.common;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SimClient {
    private static final String TAG = "Stub";

    /** Thrown when a handle's service is not on the device. */
    public static class ServiceNotAvailableException extends Exception {
        public ServiceNotAvailableException(String message) {
            super(message);
        }
    }

    private final Map<SimClientServiceHandle<?>, Object> mClients = new HashMap<>();

    public SimClient() {
    }

    public SimClient(Context context) {
    }

    public synchronized <T> T registerClient(Context context, SimClientServiceHandle<T> handle)
            throws ServiceNotAvailableException {
        Log.i(TAG, "SimClient.registerClient " + handle.getClientClass().getName());
        if (!handle.serviceExists(context)) {
            throw new ServiceNotAvailableException(handle.getClientClass().getName() + " service not available");
        }
        T client = handle.createClient(context);
        mClients.put(handle, client);
        return client;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(SimClientServiceHandle<T> handle) {
        return (T) mClients.get(handle);
    }
}
