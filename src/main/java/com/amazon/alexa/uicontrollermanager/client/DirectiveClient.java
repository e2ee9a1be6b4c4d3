package com.amazon.alexa.uicontrollermanager.client;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.router.common.AsyncClient;
import com.amazon.alexa.router.common.BaseClient;
import com.amazon.alexa.router.common.BinderConverter;
import com.amazon.alexa.uicontrollermanager.api.directive.IDirectiveServer;
import com.amazon.alexa.uicontrollermanager.api.directive.model.ErrorType;
import com.amazon.alexa.uicontrollermanager.client.utils.LogTag;

import java.util.Map;

import lombok.NonNull;

/**
 * A client used to communicate with UICM Service.
 *
 */
public class DirectiveClient {
    public static final String UPL_TIMESTAMP_KEY = "directiveExecutionCompletedTimestamp";
    private static final String TAG = LogTag.forClass(DirectiveClient.class);
    private static final String RECEIVE_ACTION = "com.amazon.uicontrollermanager.DirectiveReceiver";
    private static final String PERMISSION =
        "com.amazon.uicontrollermanager.permission.DataTransfer";

    /**
     * The constructor and isServiceAvailable share this intent, so both look for the same service.
     */
    private static final Intent BIND_INTENT =
        new Intent("com.amazon.alexa.uicontrollermanager.action.BIND_DIRECTIVE_SERVER");
    private final Context context;
    private final AsyncClient<IDirectiveServer> directiveServerAsyncClient;

    /**
     * This field is static, so the single-receiver limit in setDirectiveReceiver holds across
     * every DirectiveClient in the process, not per instance.
     */
    private static UIControllerDirectiveReceiver sDirectiveReceiver;

    public DirectiveClient(Context context) {
        // The binding uses the application context, so it is not tied to the lifetime of the
        // context passed in.
        this(
            context,
            new AsyncClient<>(
                IDirectiveServer.class,
                context.getApplicationContext(),
                BIND_INTENT,
                Permission.BIND_TO_SERVICE_PERMISSION,
                Permission.PERMISSION_HELD_BY_SERVICE,
                new BinderConverter<IDirectiveServer>() {
                    @Override
                    public IDirectiveServer convertBinderToService(IBinder binder) {
                        return IDirectiveServer.Stub.asInterface(binder);
                    }
                }));
    }

    /* package */ DirectiveClient(
            Context context, AsyncClient<IDirectiveServer> directiveServerAsyncClient) {
        this.context = context;
        this.directiveServerAsyncClient = directiveServerAsyncClient;
        // Binding starts as soon as the client is built. A call made before the connection is up
        // finds no service, logs the problem and returns.
        directiveServerAsyncClient.init();
    }

    /**
     * Tells whether the client can communicate with an active directive server.
     *
     * @return Whether the client can communicate with an active directive server.
     */
    public static boolean isServiceAvailable(Context context) {
        return BaseClient.serviceExists(
            context,
            BIND_INTENT,
            Permission.BIND_TO_SERVICE_PERMISSION,
            Permission.PERMISSION_HELD_BY_SERVICE);
    }

    /**
     * Set the provided implementation of DirectiveReceiver which will handle directives from simclient.
     * Only a single directive receiver is allowed per client.
     *
     * @param directiveReceiver client implementation of DirectiveReceiver.
     * @throws UnsupportedOperationException if DirectiveReceiver was already set
     */
    public synchronized void setDirectiveReceiver(DirectiveReceiver directiveReceiver) {
        synchronized (DirectiveClient.class) {
            // A second call throws, even from another DirectiveClient, until removeDirectiveReceiver
            // clears the field.
            if(sDirectiveReceiver != null) {
                throw new UnsupportedOperationException("Only a single directive receiver is supported");
            }

            sDirectiveReceiver = new UIControllerDirectiveReceiver(directiveReceiver, this);
            IntentFilter receiverFilter = new IntentFilter(RECEIVE_ACTION);
            // Only broadcasts with RECEIVE_ACTION from senders holding PERMISSION reach the receiver.
            // A null scheduler runs onReceive on the main thread.
            context.getApplicationContext().registerReceiver(
                sDirectiveReceiver, receiverFilter, PERMISSION, /* scheduler= */ null);
        }
    }

    /**
     * Remove existing DirectiveReceiver for this client.
     */
    public synchronized void removeDirectiveReceiver(){
        synchronized (DirectiveClient.class) {
            // With no receiver set this does nothing, so it may be called repeatedly.
            if (sDirectiveReceiver == null) {
              return;
            }

            context.getApplicationContext().unregisterReceiver(sDirectiveReceiver);
            // Clearing the field lets setDirectiveReceiver register a new receiver.
            sDirectiveReceiver = null;
        }
    }

    /**
     * Complete the directive with a specific directiveId.
     *
     * @param directiveId directive identifier
     * @param payload any useful information to be sent back with the directive completion
     */
    @Deprecated
    public void acknowledgeDirective(@NonNull String directiveId, Map<String, String> payload) {
        try {
            Log.d(TAG, "acknowledgeDirective directiveId = " + directiveId);
            // This re-inits the binding if it dropped. The server can still be null right
            // afterwards; the acknowledgement is then logged and dropped without a retry.
            bindServiceIfNotConnected();
            IDirectiveServer directiveServer = directiveServerAsyncClient.getService();
            if (directiveServer == null) {
                Log.e(TAG, "Directive server is null, cannot perform acknowledgeDirective");
                return;
            }

            Log.i(TAG, "Calling DirectiveServer#acknowledgeDirective for directiveId " + directiveId);
            directiveServer.acknowledgeDirective(directiveId, payload);
        } catch (RemoteException e) {
            Log.e(TAG, "Error calling acknowledgeDirective", e);
        }
    }

    /**
     * Cancel a directive sequence when the client needs to stop processing Alexa Response further.
     *
     * @param directiveId directive identifier
     */
    public void cancelDirectiveSequence(@NonNull String directiveId) {
        try {
            Log.d(TAG, "cancelDirectiveSequence directiveId = " + directiveId);
            bindServiceIfNotConnected();
            IDirectiveServer directiveServer = directiveServerAsyncClient.getService();
            if (directiveServer == null) {
                Log.e(TAG, "Directive server is null, cannot perform cancelDirectiveSequence");
                return;
            }

            Log.i(
                TAG,
                "Calling DirectiveServer#cancelDirectiveSequence for directiveId " + directiveId);
            directiveServer.cancelDirectiveSequence(directiveId);
        } catch (RemoteException e) {
            Log.e(TAG, "Error calling cancelDirectiveSequence", e);
        }
    }

    /**
     * Report error with respect to specific error types for directive failures.
     *
     * @param errorType error type of a failure
     * @param errorMsg error message of a failure
     */
    public void reportError(@NonNull ErrorType errorType, @NonNull String errorMsg) {
        try {
            Log.d(TAG, "reportError");
            bindServiceIfNotConnected();
            IDirectiveServer directiveServer = directiveServerAsyncClient.getService();
            if (directiveServer == null) {
                Log.e(TAG, "Directive server is null, cannot perform reportError");
                return;
            }

            Log.i(TAG, "Calling DirectiveServer#reportError errorType = " + errorType.toString());
            directiveServer.reportError(errorType, errorMsg);
        } catch (RemoteException e) {
            Log.e(TAG, "Error calling reportError", e);
        }
    }

    /**
     * Re-binds lazily when the connection was lost between calls. All three directive methods call
     * this first.
     */
    private void bindServiceIfNotConnected() {
        if (!directiveServerAsyncClient.isRealServiceConnected()) {
            Log.w(TAG, "DirectiveServer is not connected, bindService again");
            directiveServerAsyncClient.init();
        }
    }
}
