// Stand-in for the voice service's device-context store behind IDeviceContextService: keeps each context
// entry by namespace.name/instance and answers each change with IDeviceContextModificationCallback.
package stubs.voice;

import amazon.speech.simclient.context.IDeviceContextModificationCallback;
import amazon.speech.simclient.context.IDeviceContextService;

import android.os.RemoteException;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContextServiceStandIn extends IDeviceContextService.Stub {
    public static final String ACTION = "amazon.speech.simclient.context.BIND";
    private static final String TAG = "Stub";

    private final Map<String, String> mContext = new LinkedHashMap<>();

    private static String key(String namespace, String name, String instance) {
        return namespace + "." + name + "/" + instance;
    }

    @Override
    public synchronized void addDeviceContext(String namespace, String name, String instance, String payload,
            boolean persistent, IDeviceContextModificationCallback callback) throws RemoteException {
        Log.i(TAG, "Context addDeviceContext " + key(namespace, name, instance) + " persistent=" + persistent
                + " " + payload);
        boolean valid = namespace != null && name != null && payload != null;
        if (valid) {
            mContext.put(key(namespace, name, instance), payload);
        }
        if (callback != null) {
            callback.onFinished(valid ? "SUCCESS" : "INVALID_INPUT");
        }
    }

    @Override
    public synchronized void removeDeviceContext(String namespace, String name, String instance,
            IDeviceContextModificationCallback callback) throws RemoteException {
        Log.i(TAG, "Context removeDeviceContext " + key(namespace, name, instance));
        boolean removed = mContext.remove(key(namespace, name, instance)) != null;
        if (callback != null) {
            callback.onFinished(removed ? "SUCCESS" : "NOT_FOUND");
        }
    }

    public synchronized Map<String, String> getContext() {
        return new LinkedHashMap<>(mContext);
    }
}
