package amazon.speech.simclient.display;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.HandlerWrapper;
import amazon.speech.simclient.common.InvocationStatus;
import amazon.speech.simclient.common.ServiceConnectionManager;
import amazon.speech.simclient.display.alexadisplaywindow.WindowInstance;
import amazon.speech.util.Preconditions;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

/**
 * AlexaDisplayClient gives access to the Alexa Display Windows service.
 *
 * <p>Call {@link #isAlexaDisplayServerAvailable(Context)} to check whether the service is
 * present, then create an instance with {@link #AlexaDisplayClient(Context)}.
 *
 * <p>To control a particular window instance, call {@link #windowInstanceShow(
 * String, String, AlexaWindowInstanceUpdateCallback)} and the related methods.
 */
public class AlexaDisplayClient extends BaseClient<IAlexaDisplayService> {

    private static final String TAG = AlexaDisplayClient.class.getSimpleName();

    /**
     * Intent used to bind to the sim's Alexa Display services.
     */
    static final Intent BIND_INTENT = new Intent(
            "amazon.speech.sim.windowmanager.MultimodalWindowContract");

    /**
     * Every result callback is posted through this wrapper, so results arrive on the handler's
     * thread rather than on the binder thread.
     */
    private final HandlerWrapper mHandlerWrapper;

    private IWindowStatusCallback mStatusCallback;
    private WindowStatusCallback mWindowStatusCallback;

    /**
     * The same Binder instance is passed as clientBinder with every request this client sends.
     */
    private final Binder mBinder;

    /**
     * Runs when the service process dies. It clears only the stored status callbacks and leaves
     * the connection and handler untouched.
     */
    private final IBinder.DeathRecipient mSimDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.i(TAG, "Server binder died. Reporting to client");
            synchronized (this) {
                mWindowStatusCallback = null;
                mStatusCallback = null;
            }
        }
    };

    /**
     * Constructor for AlexaDisplayClient.
     * Creates an AlexaDisplayClient which posts callbacks on the main looper.
     *
     * @param context An application context to use when binding to the service.
     */
    public AlexaDisplayClient(final Context context) {
        // Result callbacks then run on the application's main thread.
        this( context, new Handler( Looper.getMainLooper() ) );
    }

    /**
     * Constructor for AlexaDisplayClient.
     * Creates an AlexaDisplayClient which posts callbacks through the given handler.
     *
     * @param context An application context to use when binding to the service.
     * @param handler Handler enabling post callback to application's run loop.
     */
    public AlexaDisplayClient(final Context context, final Handler handler) {
        this( context, new HandlerWrapper(handler), new AsyncServiceConnectionManager());
    }

    /**
     * Package-private so a HandlerWrapper and ServiceConnectionManager can be supplied directly.
     * The intent and permission string must stay identical to those in
     * isAlexaDisplayServerAvailable.
     */
    AlexaDisplayClient(final Context context, final HandlerWrapper handlerWrapper,
            final ServiceConnectionManager connectionManager) {
        super( IAlexaDisplayService.class, context, BIND_INTENT,
                "amazon.speech.permission.ALEXA_DISPLAY", connectionManager);
        // Checked after super() because Java requires the superclass constructor call to come
        // first.
        Preconditions.checkVarNotNull(handlerWrapper, "handlerWrapper");
        mHandlerWrapper = handlerWrapper;
        mBinder = new Binder();
        Log.d(TAG, "AlexaDisplayClient constructing...");
    }

    /**
     * Tests if the Alexa Display service is available for this {@link Context}.
     *
     * @param context the context to use with the check. Must not be {@code null}.
     * @return {@code true} if the Alexa Display service exists, otherwise {@code false}.
     */
    public static boolean isAlexaDisplayServerAvailable(final Context context) {

        Preconditions.checkVarNotNull(context, "context");
        // Uses the same intent and permission as the constructor, so this check and the actual
        // binding look for the same service.
        return BaseClient.serviceExists(context, BIND_INTENT,
                "amazon.speech.permission.ALEXA_DISPLAY");
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        Log.i(TAG, "AlexaDisplayService create connection.");
        // Each new connection links the death recipient before the binder is wrapped.
        return new BaseClientServiceConnection() {
            @Override
            protected IAlexaDisplayService convertIBinderToService(final IBinder service) {
                try {
                    // linkToDeath throws RemoteException if the remote process is already dead.
                    // That is only logged and the interface is still returned, so later calls may
                    // fail with RemoteException.
                    service.linkToDeath(mSimDeathRecipient, 0);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException e", e);
                }
                // This yields the local object if the service runs in this process, otherwise a
                // proxy.
                return IAlexaDisplayService.Stub.asInterface(service);
            }
        };
    }

    /**
     * Asks the service to show a window instance.
     *
     * @param windowInstanceId the id of a window instance
     * @param windowInstanceMetadata metadata of a window instance
     * @param updateCallback result call back to invoke once the update is available
     *
     * @return InvocationStatus
     */
    public InvocationStatus windowInstanceShow(final String windowInstanceId,
            final String windowInstanceMetadata, final AlexaWindowInstanceUpdateCallback updateCallback) {
        // Only null is rejected; an empty string is passed on to the service unchanged.
        if (windowInstanceId == null) {
            Log.e(TAG, "Empty windowInstanceId");
            return InvocationStatus.INVALID_INPUT;
        }

        try {
            // A null updateCallback becomes a null binder callback, so the service has nothing to
            // report the result to.
            IAlexaWindowInstanceUpdateCallback callback =
                    createIAlexaWindowInstanceUpdateCallback(updateCallback);

            // The call is one-way, so SUCCESS below means only that the request was sent. The
            // outcome arrives later through updateCallback. windowInstanceMetadata may be null.
            getService().windowInstanceShow(windowInstanceId, windowInstanceMetadata, callback,
                    mBinder);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException for windowInstanceShow");
            return InvocationStatus.REMOTE_EXCEPTION;
        }

        return InvocationStatus.SUCCESS;
    }

    /**
     * Asks the service to hide a window instance.
     *
     * @param windowInstanceId id of a window instance
     * @param updateCallback result call back to invoke once the update is available
     *
     * @return InvocationStatus
     */
    public InvocationStatus windowInstanceHide(final String windowInstanceId,
            final AlexaWindowInstanceUpdateCallback updateCallback) {
        if (windowInstanceId == null) {
            Log.e(TAG, "Empty windowInstanceId");
            return InvocationStatus.INVALID_INPUT;
        }

        try {
            IAlexaWindowInstanceUpdateCallback callback =
                    createIAlexaWindowInstanceUpdateCallback(updateCallback);
            getService().windowInstanceHide(windowInstanceId, callback,
                    mBinder);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException for windowInstanceHide");
            return InvocationStatus.REMOTE_EXCEPTION;
        }

        return InvocationStatus.SUCCESS;
    }

    @Deprecated
    public InvocationStatus windowInstancePut(final String windowInstanceId,
                                              final WindowInstance windowInstance,
                                              final AlexaWindowInstanceUpdateCallback updateCallback) {
        Log.w(TAG, "You are using a deprecated method. Please use windowInstancePut"
                + "(WindowInstance, AlexaWindowInstanceUpdateCallback)");
        // windowInstanceId is ignored here; only windowInstance is sent.
        return windowInstancePut(windowInstance, updateCallback);
    }

    /**
     * Adds a window instance to the service. To change it afterwards, remove it with
     * {@link #windowInstanceRemove(String, AlexaWindowInstanceUpdateCallback)} first.
     *
     * @param windowInstance WindowInstance object
     * @param updateCallback result call back to invoke once the update is available
     *
     * @return InvocationStatus
     */
    public InvocationStatus windowInstancePut(final WindowInstance windowInstance,
            final AlexaWindowInstanceUpdateCallback updateCallback) {
        if (windowInstance == null) {
            Log.e(TAG, "WindowInstancePut input is null");
            return InvocationStatus.INVALID_INPUT;
        }

        try {
            IAlexaWindowInstanceUpdateCallback callback =
                    createIAlexaWindowInstanceUpdateCallback(updateCallback);

            // The instance is sent as a Bundle built by toBundle().
            getService().windowInstancePut(windowInstance.toBundle(), callback, mBinder);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException for windowInstancePut");
            return InvocationStatus.REMOTE_EXCEPTION;
        }

        return InvocationStatus.SUCCESS;
    }

    /**
     * Removes a previously added window instance from the service.
     *
     * @param windowInstanceId the registered windowInstanceId in Alexa Display Windows Service
     * @param updateCallback result call back to invoke once the update is available
     *
     * @return InvocationStatus
     */
    public InvocationStatus windowInstanceRemove(final String windowInstanceId,
            final AlexaWindowInstanceUpdateCallback updateCallback) {
        if (windowInstanceId == null) {
            Log.e(TAG, "WindowInstanceRemove input is null");
            return InvocationStatus.INVALID_INPUT;
        }

        try {
            IAlexaWindowInstanceUpdateCallback callback =
                    createIAlexaWindowInstanceUpdateCallback(updateCallback);

            getService().windowInstanceRemove(windowInstanceId, callback, mBinder);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException for windowInstanceRemove");
            return InvocationStatus.REMOTE_EXCEPTION;
        }

        return InvocationStatus.SUCCESS;
    }

    /**
     * Registers a user interaction with a window instance.
     *
     * @param windowInstanceId the registered windowInstanceId in Alexa Display Windows Service
     * @param updateCallback result call back to invoke once the update is available
     *
     * @return InvocationStatus
     */
    public InvocationStatus windowInstanceRegisterInteraction(final String windowInstanceId,
            final AlexaWindowInstanceUpdateCallback updateCallback) {
        if (windowInstanceId == null) {
            Log.e(TAG, "Empty windowInstanceId");
            return InvocationStatus.INVALID_INPUT;
        }

        try {
            IAlexaWindowInstanceUpdateCallback callback =
                    createIAlexaWindowInstanceUpdateCallback(updateCallback);

            getService().windowInstanceRegisterInteraction(windowInstanceId, callback, mBinder);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException for windowInstanceRegisterInteraction");
            return InvocationStatus.REMOTE_EXCEPTION;
        }

        return InvocationStatus.SUCCESS;
    }

    /** Translate {@link AlexaWindowInstanceUpdateCallback} to binder-based call back. */
    IAlexaWindowInstanceUpdateCallback createIAlexaWindowInstanceUpdateCallback(
            final AlexaWindowInstanceUpdateCallback callback) {
        // With no callback there is nothing to report to, so null is passed to the service.
        if (callback == null) {
            return null;
        }

        return new IAlexaWindowInstanceUpdateCallback.Stub() {
            @Override
            public void onResult(final String resultName) throws RemoteException {
                // onResult runs on a binder thread. valueOf throws for a null name or a name with
                // no matching constant. For example, "TIMEOUT" is reported as UNSUPPORTED_RESULT
                // instead of the exception propagating back over binder.
                WindowInstanceUpdateResult res = WindowInstanceUpdateResult.UNSUPPORTED_RESULT;
                try {
                    res =
                            WindowInstanceUpdateResult.valueOf(resultName);
                } catch (Exception e) {
                    Log.e(TAG, "Exception converting result to enum " + resultName);
                }
                postStatus(callback, res);
            }
        };
    }

    private void postStatus(final AlexaWindowInstanceUpdateCallback callback,
            final WindowInstanceUpdateResult result) {
        // The stub is only created for a non-null callback, so this guard matters only for other
        // callers.
        if (callback == null) {
            return;
        }

        // Posting moves the call from the binder thread to the handler's thread.
        mHandlerWrapper.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

}
