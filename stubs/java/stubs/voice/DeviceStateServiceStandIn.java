// Stand-in for the device's device-state service behind ISimClientDeviceStateServer: keeps each cloud-traffic
// allow-list it is sent, by client identifier, and answers by its IBooleanCallback.
package stubs.voice;

import amazon.speech.simclient.devicestate.AlexaEntity;
import amazon.speech.simclient.devicestate.IBooleanCallback;
import amazon.speech.simclient.devicestate.ISimClientDeviceStateServer;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceStateServiceStandIn extends Binder implements ISimClientDeviceStateServer {
    public static final String ACTION = "amazon.speech.simclient.devicestate.BIND";
    private static final String TAG = "Stub";

    private final Map<String, List<AlexaEntity>> mAllowLists = new LinkedHashMap<>();

    public DeviceStateServiceStandIn() {
        attachInterface(this, "amazon.speech.simclient.devicestate.ISimClientDeviceStateServer");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized void submitCloudTrafficBlockConfigOverride(String identifier, List<AlexaEntity> allowList,
            IBooleanCallback callback) throws RemoteException {
        Log.i(TAG, "DeviceState submitCloudTrafficBlockConfigOverride " + identifier + " " + allowList);
        boolean valid = identifier != null && !identifier.isEmpty() && allowList != null && !allowList.isEmpty();
        if (valid) {
            mAllowLists.put(identifier, new ArrayList<>(allowList));
        }
        if (callback != null) {
            callback.onResult(valid ? "SUCCESS" : "INVALID_INPUT", valid);
        }
    }

    public synchronized List<AlexaEntity> getAllowList(String identifier) {
        List<AlexaEntity> list = mAllowLists.get(identifier);
        return list != null ? new ArrayList<>(list) : null;
    }
}
