// Stand-in for the voice-service client library's v3 EndpointStateClient (amazon.speech.simclient.endpointstate.v3):
// sends endpoint-state updates to the device's endpoint-state service over IEndpointStateServer.
package amazon.speech.simclient.endpointstate.v3;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.endpointstate.EndpointStateType;
import amazon.speech.simclient.endpointstate.IEndpointStateServer;
import amazon.speech.simclient.endpointstate.StateResult;
import amazon.speech.simclient.endpointstate.UpdateType;
import amazon.speech.simclient.endpointstate.callback.IStateUpdatedCallback;
import amazon.speech.simclient.endpointstate.model.EndpointState;
import amazon.speech.simclient.endpointstate.v3.callbacks.EndpointStateUpdatedCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

public class EndpointStateClient extends BaseClient<IEndpointStateServer> {
    private static final String TAG = "Stub";
    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.endpointstate.BIND");
    static final String PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public EndpointStateClient(Context context) {
        super(IEndpointStateServer.class, context, BIND_INTENT, PERMISSION, new AsyncServiceConnectionManager());
    }

    public static boolean isEndpointStateServiceAvailable(Context context) {
        return BaseClient.serviceExists(context, BIND_INTENT, PERMISSION);
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected IEndpointStateServer convertIBinderToService(IBinder service) {
                return IEndpointStateServer.Stub.asInterface(service);
            }
        };
    }

    public void addOrUpdateEndpointState(final EndpointState endpointState, UpdateType updateType,
            EndpointStateType endpointStateType, final EndpointStateUpdatedCallback callback) {
        Log.i(TAG, "EndpointStateClient.addOrUpdateEndpointState " + endpointState + " " + updateType + " "
                + endpointStateType);
        try {
            getService().updateEndpointState(endpointState, updateType.name(), endpointStateType.name(),
                    new IStateUpdatedCallback.Stub() {
                        @Override
                        public void onResult(EndpointState state, String result) {
                            StateResult stateResult = StateResult.UNSUPPORTED_RESULT;
                            try {
                                stateResult = StateResult.valueOf(result);
                            } catch (Exception e) {
                                Log.e(TAG, "Unknown state result " + result);
                            }
                            final StateResult posted = stateResult;
                            if (callback != null) {
                                mHandler.post(() -> callback.onStateUpdatedResult(state, posted));
                            }
                        }
                    });
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException updating endpoint state", e);
            if (callback != null) {
                mHandler.post(() -> callback.onStateUpdatedResult(endpointState, StateResult.FAILURE));
            }
        }
    }
}
