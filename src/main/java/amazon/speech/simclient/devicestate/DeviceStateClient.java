package amazon.speech.simclient.devicestate;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.HandlerWrapper;
import amazon.speech.simclient.common.ServiceConnectionManager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
 * Entry point for all Device Context client apps to interface with the SIM framework APIs.
 *
 * To use this class, clients should instantiate with the base constructor:
 * {@link #DeviceStateClient(Context)}.
 */
public class DeviceStateClient extends BaseClient<ISimClientDeviceStateServer> {
    private static final String TAG = DeviceStateClient.class.getSimpleName();

    /**
     * Shared by the availability check and the bind. Both also use the same permission string, so
     * change them together.
     */
    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.devicestate.BIND");

    /**
     * Informs the caller whether the DeviceStateService is currently available on the device.
     * If not, all API methods in this class should fail.
     * @param context The calling {@link Context}
     * @return true if the service can currently be bound on the device.
     */
    public static boolean isDeviceStateServiceAvailable(Context context) {
        return BaseClient.serviceExists(context, BIND_INTENT, "amazon.speech.permission.SEND_DATA_TO_ALEXA");
    }

    /**
     * Device Context specific handle to the enclosing class.
     */
    public static final DeviceStateClientHandle HANDLE = new DeviceStateClientHandle();

    private final HandlerWrapper mHandler;

    public DeviceStateClient(Context context) {
        // Default wiring posts results to the main looper, so callbacks run on the main thread.
        this(context, new HandlerWrapper(new Handler(Looper.getMainLooper())), new AsyncServiceConnectionManager());
    }

    /**
     * Package-private so that a handler and a connection manager can be injected.
     */
    DeviceStateClient(Context context, HandlerWrapper handlerWrapper, ServiceConnectionManager serviceConnectionManager) {
        super(ISimClientDeviceStateServer.class, context, BIND_INTENT, "amazon.speech.permission.SEND_DATA_TO_ALEXA",
            serviceConnectionManager);
        mHandler = handlerWrapper;
    }

    /**
     * Submits an Alexa Entity allow list to the device state service, which, if valid,
     * would allow for event/directive traffic to be sent to the cloud.
     *
     * @param identifier an app-specific identifier string that authorizes traffic exemptions for the client app.
     *     It must not be null or empty.
     *
     * @param allowList a non-empty list of {@link AlexaEntity} objects describing the exempted resources.
     *
     * @param callback the return listener to return exemption result and description
     *
     */
    public void submitCloudTrafficAllowList(String identifier, List<AlexaEntity> allowList, EventAndDirectiveExemptionCallback callback) {
        // These checks run in this order and throw before any call to the service.
        if (callback == null) {
            throw new IllegalArgumentException("Null callback");
        }

        if (identifier == null || identifier.length() == 0) {
            throw new IllegalArgumentException("Client should provide an identifier string");
        }

        if (allowList == null || allowList.isEmpty()) {
            throw new IllegalArgumentException("Client should provide the required allowList parameter");
        }

        try {
            getService().submitCloudTrafficBlockConfigOverride(identifier, allowList, createIBooleanCallback(callback));
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException submitting CloudTrafficAllowList", e);
            // A failed binder call is reported through the callback as ERROR_RETRY with false, not
            // thrown. It is posted the same way as a normal result.
            postEventAndDirectiveExemptionCallback(callback, CallbackResult.ERROR_RETRY, false);
        }
    }

    private IBooleanCallback createIBooleanCallback(final EventAndDirectiveExemptionCallback callback) {
        return new IBooleanCallback.Stub() {
            /**
             * Handles a result from an async server-side call and routes it to the client.
             *
             * @param callbackResultDescription name of a {@link CallbackResult} value
             * @param internalExperimentResult result of exemption attempt
             */
            @Override
            public void onResult(String callbackResultDescription, boolean internalExperimentResult)
                    throws RemoteException {
                // A null or unknown description makes valueOf throw, and the result then stays
                // ERROR.
                CallbackResult callbackResult = CallbackResult.ERROR;
                try {
                    callbackResult = CallbackResult.valueOf(callbackResultDescription);
                } catch (Exception e) {
                    Log.e(TAG, "Exception converting result to enum " + callbackResultDescription, e);
                }

                // Only SUCCESS may report true. Any other status forces false.
                if (callbackResult != CallbackResult.SUCCESS) {
                    internalExperimentResult = false;
                }
                // onResult may run on a binder thread. Posting hands the result to the handler's
                // looper.
                postEventAndDirectiveExemptionCallback(callback, callbackResult, internalExperimentResult);
            }
        };
    }

    private void postEventAndDirectiveExemptionCallback(final EventAndDirectiveExemptionCallback callback,
            final CallbackResult result, final boolean internalExperimentResult) {
        // A null callback is dropped silently. submitCloudTrafficAllowList never passes one.
        if (callback == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, internalExperimentResult);
            }
        });
    }

    // ------------------------------------------------------------------
// Service connection boilerplate
// ------------------------------------------------------------------

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        // Converts the bound binder with asInterface, which returns the local object in-process
        // and a proxy otherwise.
        return new BaseClientServiceConnection() {
            @Override
            protected ISimClientDeviceStateServer convertIBinderToService(IBinder service) {
                return ISimClientDeviceStateServer.Stub.asInterface(service);
            }
        };
    }
}
