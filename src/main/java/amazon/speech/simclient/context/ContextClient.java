/*
 * Lets an app add or remove device-context entries in the voice service over Binder. The client
 * binds with BIND_INTENT under PERMISSION through BaseClient, and createServiceConnection turns
 * the bound IBinder into an IDeviceContextService. Each add or remove call forwards its arguments
 * together with a new logging callback. Callers get no return value: a RemoteException is logged
 * and swallowed, and the service's answer only reaches the log.
 */
package amazon.speech.simclient.context;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.ServiceConnectionManager;
import amazon.speech.simclient.common.SimClientServiceHandle;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Adds and removes device-context entries the voice service sends with each request.
 */
public class ContextClient extends BaseClient<IDeviceContextService> {
    private static final String TAG = ContextClient.class.getSimpleName();

    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.context.BIND");
    static final String PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    /**
     * Shared handle whose two hooks report availability through isContextServiceAvailable and
     * build a client with the public constructor.
     */
    public static final SimClientServiceHandle<ContextClient> HANDLE = new SimClientServiceHandle<ContextClient>(
            ContextClient.class) {
        @Override
        protected boolean serviceExists(Context context) {
            return isContextServiceAvailable(context);
        }

        @Override
        protected ContextClient createClient(Context context) {
            return new ContextClient(context);
        }
    };

    public ContextClient(final Context context) {
        this(context, new AsyncServiceConnectionManager());
    }

    /**
     * Package-private so that code in this package can supply a ServiceConnectionManager other
     * than the AsyncServiceConnectionManager the public constructor uses.
     */
    ContextClient(final Context context, final ServiceConnectionManager connectionManager) {
        super(IDeviceContextService.class, context, BIND_INTENT, PERMISSION, connectionManager);
    }

    /**
     * Checks with the same intent and permission used for binding, so it answers for the exact
     * service this client would connect to.
     */
    public static boolean isContextServiceAvailable(final Context context) {
        return BaseClient.serviceExists(context, BIND_INTENT, PERMISSION);
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected IDeviceContextService convertIBinderToService(final IBinder service) {
                return IDeviceContextService.Stub.asInterface(service);
            }
        };
    }

    /**
     * When the service is in another process the proxy sends this one-way, so returning here does
     * not mean the entry was stored. The outcome only appears in the log, labelled for example
     * "add Alerts.AlertsState".
     */
    public void addDeviceContext(final String namespace, final String name, final String instance,
            final String payload, final boolean persistent) {
        try {
            getService().addDeviceContext(namespace, name, instance, payload, persistent,
                    createCallback("add " + namespace + "." + name));
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException adding device context " + namespace + "." + name, e);
        }
    }

    public void removeDeviceContext(final String namespace, final String name, final String instance) {
        try {
            getService().removeDeviceContext(namespace, name, instance,
                    createCallback("remove " + namespace + "." + name));
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException removing device context " + namespace + "." + name, e);
        }
    }

    /**
     * Each request gets its own Stub so that its log line names that request. The request label is
     * captured in the anonymous class.
     */
    private IDeviceContextModificationCallback createCallback(final String request) {
        return new IDeviceContextModificationCallback.Stub() {
            @Override
            public void onFinished(final String result) {
                Log.d(TAG, "Device context " + request + ": " + result);
            }
        };
    }
}
