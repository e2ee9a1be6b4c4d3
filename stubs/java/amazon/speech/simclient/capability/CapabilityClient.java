// Stand-in for the voice-service capability client (amazon.speech.simclient.capability): publishes the
// device capabilities a client reports to the voice service's capability API.
package amazon.speech.simclient.capability;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

public class CapabilityClient extends BaseClient<ICapabilityService> {
    public static final String BIND_ACTION = "amazon.speech.simclient.capability.BIND";
    private static final String PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CapabilityClient(Context context) {
        super(ICapabilityService.class, context, new Intent(BIND_ACTION), PERMISSION,
                new AsyncServiceConnectionManager());
        connect();
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected ICapabilityService convertIBinderToService(IBinder service) {
                return ICapabilityService.Stub.asInterface(service);
            }
        };
    }

    public void publishDeviceCapabilities(String clientName, String capabilities, PublishCallback callback) {
        Log.i("Stub", "CapabilityClient.publishDeviceCapabilities " + clientName);
        try {
            getService().publishDeviceCapabilities(clientName, capabilities,
                    result -> mHandler.post(() -> callback.onResult(result)));
        } catch (RemoteException e) {
            mHandler.post(() -> callback.onResult(PublishResult.ERROR));
        }
    }
}
