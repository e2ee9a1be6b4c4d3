package com.amazon.alexa.uicontrollermanager.client;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.router.common.AsyncClient;
import com.amazon.alexa.router.common.BaseClient;
import com.amazon.alexa.router.common.BinderConverter;
import com.amazon.alexa.uicontrollermanager.api.uistate.IUIStateServer;
import com.amazon.alexa.uicontrollermanager.api.uistate.callback.IUIStateUpdateCallback;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.UIStateUpdateResult;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.UiElements;
import com.amazon.alexa.uicontrollermanager.client.callback.UIStateUpdateCallback;
import com.amazon.alexa.uicontrollermanager.client.utils.LogTag;

import java.util.List;

import lombok.NonNull;

/**
 * A client used to communicate with UICM Service.
 *
 * <p>The client may provide a {@link Handler} for results to be posted back to the client thread.
 *
 * <p>All results from any client methods will be posted back onto the Handler.
 *
 */
public class UIStateClient {
    private static final String TAG = LogTag.forClass(UIStateClient.class);

    private static final Intent BIND_INTENT =
        new Intent("com.amazon.alexa.uicontrollermanager.action.BIND_UISTATE_SERVER");
    private final AsyncClient<IUIStateServer> uiStateServerAsyncClient;
    /**
     * All results are delivered through this handler, including local connection failures. The
     * single-argument constructor uses the main looper.
     */
    private final Handler handler;

    public UIStateClient(Context context) {
        this(context, new Handler(Looper.getMainLooper()));
    }

    public UIStateClient(Context context, Handler handler) {
        this(
            new AsyncClient<>(
                IUIStateServer.class,
                context.getApplicationContext(),
                BIND_INTENT,
                Permission.BIND_TO_SERVICE_PERMISSION,
                Permission.PERMISSION_HELD_BY_SERVICE,
                new BinderConverter<IUIStateServer>() {
                    @Override
                    public IUIStateServer convertBinderToService(IBinder binder) {
                        return IUIStateServer.Stub.asInterface(binder);
                    }
                }),
            handler);
    }

    /**
     * @param uiStateServerAsyncClient the {@link AsyncClient} object for UIStateServer service
     * @param handler the {@link Handler} for results to be posted back to the client thread
     */
    /* package */ UIStateClient(
            AsyncClient<IUIStateServer> uiStateServerAsyncClient, Handler handler) {
        this.uiStateServerAsyncClient = uiStateServerAsyncClient;
        // Binding starts in the constructor. A report made before the service connects can end
        // with SERVICE_CONNECTION_ERROR.
        uiStateServerAsyncClient.init();
        this.handler = handler;
    }

    /**
     * Tells whether the client can communicate with an active ui state server.
     *
     * @return Whether the client can communicate with an active ui state server.
     */
    public static boolean isServiceAvailable(Context context) {
        return BaseClient.serviceExists(
            context,
            BIND_INTENT,
            Permission.BIND_TO_SERVICE_PERMISSION,
            Permission.PERMISSION_HELD_BY_SERVICE);
    }

    /**
     * Report UI state update to UIController Manager.
     *
     * @param uiElements elements to be reported
     * @param callback callback to handle application when result is available
     */
    public void reportUIStateUpdate(
            @NonNull List<UiElements> uiElements,
            @NonNull UIStateUpdateCallback callback) {
        try {
            Log.d(TAG, "reportUIStateUpdate");
            bindServiceIfNotConnected();
            IUIStateServer uiStateServer = uiStateServerAsyncClient.getService();
            if (uiStateServer == null) {
                Log.e(TAG, "UIState server is null, cannot perform reportUIStateUpdate");
                // A failure still reaches the callback, posted as SERVICE_CONNECTION_ERROR, so the
                // caller gets a result even when nothing reached the server.
                handleFailure(callback);
                return;
            }

            uiStateServer.reportUIStateUpdate(uiElements, createCallback(callback));
        } catch (RemoteException e) {
            // A binder failure is reported to the caller the same way as a missing server.
            Log.e(TAG, "Error calling reportUIStateUpdate", e);
            handleFailure(callback);
        }
    }

    /**
     * Report application dismissal to UIController Manager.
     *
     * @param callback callback to handle application when result is available
     */
    public void reportAppDismissed(@NonNull UIStateUpdateCallback callback) {
        try {
            Log.d(TAG, "reportAppDismissed");
            bindServiceIfNotConnected();
            IUIStateServer uiStateServer = uiStateServerAsyncClient.getService();
            if (uiStateServer == null) {
                Log.e(TAG, "UIState server is null, cannot perform reportAppDismissed");
                handleFailure(callback);
                return;
            }

            uiStateServer.reportAppDismissed(createCallback(callback));
            Log.d(TAG, "reportAppDismissed called");
        } catch (RemoteException e) {
            Log.e(TAG, "Error calling reportAppDismissed", e);
            handleFailure(callback);
        }
    }

    /**
     * The server calls this stub back on a binder thread. onReported only forwards to postResult,
     * so the app's callback runs on the handler's thread.
     */
    private IUIStateUpdateCallback.Stub createCallback(
            @NonNull UIStateUpdateCallback callback) {
        return new IUIStateUpdateCallback.Stub() {

            @Override
            public void onReported(UIStateUpdateResult result) throws RemoteException {
                postResult(callback, result);
            }
        };
    }

    private void postResult(
            @NonNull UIStateUpdateCallback callback, UIStateUpdateResult result) {
        // result must be non-null, because the log line calls toString on it before the callback
        // runs.
        handler.post(
            new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "UIStateUpdateCallback onReported with result " + result.toString());
                    callback.onReported(result);
                }
            });
    }

    private void handleFailure(@NonNull UIStateUpdateCallback callback) {
        postResult(callback, UIStateUpdateResult.SERVICE_CONNECTION_ERROR);
    }

    /**
     * Re-inits the binding when the connection dropped. getService can still return null right
     * after this, and the callers treat that as SERVICE_CONNECTION_ERROR.
     */
    private void bindServiceIfNotConnected() {
        if (!uiStateServerAsyncClient.isRealServiceConnected()) {
            Log.w(TAG, "DirectiveServer is not connected, bindService again");
            uiStateServerAsyncClient.init();
        }
    }
}
