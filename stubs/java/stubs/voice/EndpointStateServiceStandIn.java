// Stand-in for the device's endpoint-state service behind IEndpointStateServer: keeps the latest state per
// identifier and echoes each update back through IStateUpdatedCallback.
package stubs.voice;

import amazon.speech.simclient.endpointstate.IEndpointStateServer;
import amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback;
import amazon.speech.simclient.endpointstate.model.EndpointState;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class EndpointStateServiceStandIn extends Binder implements IEndpointStateServer {
    public static final String ACTION = "amazon.speech.simclient.endpointstate.BIND";
    private static final String TAG = "Stub";

    private final int mServerVersion;
    private final Map<EndpointStateIdentifier, EndpointState> mStates = new LinkedHashMap<>();

    /** @param serverVersion the version this service reports */
    public EndpointStateServiceStandIn(int serverVersion) {
        mServerVersion = serverVersion;
        attachInterface(this, "amazon.speech.simclient.endpointstate.IEndpointStateServer");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized void updateEndpointState(EndpointState endpointState, String namespace, String name,
            IStateUpdatedCallback callback) throws RemoteException {
        Log.i(TAG, "EndpointState updateEndpointState " + endpointState + " " + namespace + " " + name);
        boolean valid = endpointState != null && endpointState.getEndpointStateIdentifier() != null;
        if (valid) {
            mStates.put(endpointState.getEndpointStateIdentifier(), endpointState);
        }
        if (callback != null) {
            callback.onResult(endpointState, valid ? "SUCCESS" : "INVALID_INPUT");
        }
    }

    @Override
    public int getServerVersion() {
        Log.i(TAG, "EndpointState getServerVersion " + mServerVersion);
        return mServerVersion;
    }

    public synchronized EndpointState getState(EndpointStateIdentifier identifier) {
        return mStates.get(identifier);
    }
}
