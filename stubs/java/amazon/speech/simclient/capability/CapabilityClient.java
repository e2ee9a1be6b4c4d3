// Stand-in for the voice-service client library's CapabilityClient (amazon.speech.simclient.capability):
// publishes the device capabilities of a client to the device's capability service over
// ICapabilityService; results reach the callback on the main looper.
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
    private static final String TAG = "Stub";
    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.capability.BIND");
    static final String PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CapabilityClient(Context context) {
        super(ICapabilityService.class, context, BIND_INTENT, PERMISSION, new AsyncServiceConnectionManager());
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

    public void publishDeviceCapabilities(String clientName, String payload, PublishCallback callback) {
        Log.i(TAG, "CapabilityClient.publishDeviceCapabilities " + clientName + " " + payload);
        PublishResult result;
        try {
            String name = getService().publishDeviceCapabilities(clientName, payload);
            result = name == null ? PublishResult.SERVICE_NOT_AVAILABLE : PublishResult.valueOf(name);
        } catch (RemoteException | IllegalArgumentException e) {
            Log.e(TAG, "publishDeviceCapabilities failed", e);
            result = PublishResult.FAILURE;
        }
        if (callback != null) {
            final PublishResult posted = result;
            mHandler.post(() -> callback.onResult(posted));
        }
    }
}
