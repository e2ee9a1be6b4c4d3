// Stand-in for the renderer extension framework's AbstractExtensionService (com.amazon.alexa.android.extension.discovery):
// the Service an extension extends. The renderer (in process) binds it, connects, and passes messages; what the
// extension sends back (messages and failures) is logged with tag Stub and handed to the connection's listener.
package com.amazon.alexa.android.extension.discovery;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractExtensionService extends Service {
    private static final String TAG = "Stub";

    /** What the renderer side of a connection is told. */
    public interface ConnectionListener {
        void onMessage(int clientId, String message);

        void onFailure(int clientId, int errorCode, String errorMessage, String failedMessage);
    }

    /** Binder the renderer gets when it binds the extension service. */
    public class LocalBinder extends Binder {
        public AbstractExtensionService getService() {
            return AbstractExtensionService.this;
        }
    }

    private final Map<ExtensionMultiplexService.ConnectionID, ConnectionListener> mConnections =
            new ConcurrentHashMap<>();
    private final IBinder mBinder = new LocalBinder();

    /** The extension URI this service answers for. */
    public abstract String getName();

    public abstract void onMessage(ExtensionMultiplexService.ConnectionID connectionID, int clientId, String message);

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "Extension service " + getName() + " bound");
        return mBinder;
    }

    /** The renderer connects; its listener gets what the extension sends on this connection. */
    public void connect(ExtensionMultiplexService.ConnectionID connectionID, String configuration,
            ConnectionListener listener) {
        if (listener != null) {
            mConnections.put(connectionID, listener);
        }
        onConnect(connectionID, configuration);
    }

    public void onConnect(ExtensionMultiplexService.ConnectionID connectionID, String configuration) {
        Log.i(TAG, "Extension " + getName() + " connected " + connectionID + " " + configuration);
    }

    public void onDisconnect(ExtensionMultiplexService.ConnectionID connectionID) {
        Log.i(TAG, "Extension " + getName() + " disconnected " + connectionID);
        if (connectionID != null) {
            mConnections.remove(connectionID);
        }
    }

    public void sendMessage(ExtensionMultiplexService.ConnectionID connectionID, int clientId, String message) {
        Log.i(TAG, "Extension " + getName() + " sendMessage to client " + clientId + ": " + message);
        ConnectionListener listener = connectionID != null ? mConnections.get(connectionID) : null;
        if (listener != null) {
            listener.onMessage(clientId, message);
        }
    }

    public void sendFailure(ExtensionMultiplexService.ConnectionID connectionID, int clientId, int errorCode,
            String errorMessage, String failedMessage) {
        Log.i(TAG, "Extension " + getName() + " sendFailure to client " + clientId + ": " + errorCode + " "
                + errorMessage + " for " + failedMessage);
        ConnectionListener listener = connectionID != null ? mConnections.get(connectionID) : null;
        if (listener != null) {
            listener.onFailure(clientId, errorCode, errorMessage, failedMessage);
        }
    }
}
