package amazon.speech.simclient.presentation;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.HandlerWrapper;
import amazon.speech.simclient.common.InvocationStatus;
import amazon.speech.simclient.common.ServiceConnectionManager;
import amazon.speech.util.Preconditions;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

/**
 * A bindable service client for the Presentation Service.
 * The constructor take in an instance of service disconnect callback which will
 * be invoked if the server's binder died.
 * Therefore, on the client side, if the client provides a non-null callback, it MUST call close()
 * in its onDisconnect() override.
 */
public class AlexaPresentationClient extends BaseClient<IAlexaPresentationService> {
    private static final String TAG = "AlexaPresentationClient";
    /**
     * Shared by the constructors and isAlexaPresentationServerAvailable, so the availability check
     * tests the same action that binding uses.
     */
    static final Intent BIND_INTENT = new Intent("amazon.speech.sim.presentation.MultimodalPresentationContract");

    private final HandlerWrapper mHandlerWrapper;
    private final OnServiceDisconnect mServiceDisconnectCallback;
    /**
     * One Binder per client instance, sent unchanged as callerBinder with every put and remove
     * request.
     */
    private final Binder mBinder;

    /**
     * Client uses OnServiceDisconnect callback to do additional cleanup on disconnection. On the client
     * side, no call would be made to {@link #close()}. And client should call close in its
     * onDeath implementation.
      */
    private final IBinder.DeathRecipient mSimDeathRecipient = new IBinder.DeathRecipient() {
        // Android calls binderDied on a binder thread, and onDisconnect is called directly from
        // here rather than posted to the callback handler.
        @Override
        public void binderDied() {
            Log.i(TAG, "Server binder died. Reporting to client");
            // Inside this anonymous class, "this" is the DeathRecipient, not the client, so this
            // lock does not guard client state.
            synchronized (this) {
                // With a null callback, a server death is only logged.
                if (mServiceDisconnectCallback != null) {
                    mServiceDisconnectCallback.onDisconnect();
                }
            }
        }
    };

    /**
     * Package-private so the handler wrapper and connection manager can be supplied directly. Only
     * handlerWrapper is checked; serviceDisconnect may be null.
     */
    AlexaPresentationClient(final Context context,
                            final OnServiceDisconnect serviceDisconnect,
                            final HandlerWrapper handlerWrapper,
                            final ServiceConnectionManager connectionManager) {
        super(IAlexaPresentationService.class, context,
                BIND_INTENT,
                IAlexaPresentationService.ALEXA_PRESENTATION_PERMISSION,
                connectionManager);

        Preconditions.checkVarNotNull(handlerWrapper, "handlerWrapper");
        mHandlerWrapper = handlerWrapper;

        mServiceDisconnectCallback = serviceDisconnect;

        mBinder = new Binder();

        Log.d(TAG, "AlexaPresentationClient constructing...");
    }

    /**
     * AlexaPresentationClient constructor.
     * Calling this constructor will initialize the client and automatically binds to the service.
     * Results are posted on the main thread.
     *
     * @param context The context, not null.
     * @param serviceDisconnect The service disconnect callback.
     */
    public AlexaPresentationClient(final Context context, final OnServiceDisconnect serviceDisconnect) {
        // Callbacks from this constructor run on the main thread.
        this(context, serviceDisconnect, new Handler(Looper.getMainLooper()));
    }

    /**
     * AlexaPresentationClient constructor.
     * Calling this constructor will initialize the client and automatically binds to the service.
     * Results are posted on the given callback handler.
     *
     * @param context The context, not null.
     * @param serviceDisconnect The service disconnect callback.
     * @param callbackHandler Callback handler.
     */
    public AlexaPresentationClient(final Context context,
                          final OnServiceDisconnect serviceDisconnect,
                          final Handler callbackHandler) {
        // Wraps the given handler so results are delivered on its thread.
        this(context, serviceDisconnect, new HandlerWrapper(callbackHandler), new AsyncServiceConnectionManager());
    }

    /**
     * Check if service implementation of AlexaPresentationService is on the device.
     * Note: The existence of the service and the corresponding permission is checked on the device.
     * @param context The context.
     * @return The boolean value.
     */
    public static boolean isAlexaPresentationServerAvailable(final Context context) {
        Preconditions.checkVarNotNull(context, "context");
        return BaseClient.serviceExists(context, BIND_INTENT, IAlexaPresentationService.ALEXA_PRESENTATION_PERMISSION);
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        Log.i(TAG, "AlexaPresentationService create connection.");
        return new BaseClientServiceConnection() {
            @Override
            protected IAlexaPresentationService convertIBinderToService(final IBinder serviceAsBinder) {
                try {
                    // If the server process is already dead, linkToDeath throws. The service is
                    // still returned, but onDisconnect will not fire for it.
                    serviceAsBinder.linkToDeath(mSimDeathRecipient, 0);
                } catch (RemoteException e) {
                    // Nothing can be done about this remote exception
                    Log.e(TAG, "RemoteException e", e);
                }
                // Returns the local object when the service is in this process, otherwise a proxy.
                return IAlexaPresentationService.Stub.asInterface(serviceAsBinder);
            }
        };
    }

    /**
     * Add a presentation associated with the associated presentationUri String.
     * putPresentation() will overwrite presentation that was already associated with presentationUri.
     *
     * Note:
     * 1. Any changes to the presentation related content that were made at the server side will be
     * lost after calling removePresentation().
     *
     * @param presentation The presentation.
     * @param callback The presentation callback.
     * @return {@link InvocationStatus#SUCCESS} if the request could be processed.
     *         Otherwise, the failure code will be returned.
     */
    public InvocationStatus putPresentation(final Presentation presentation, final OnPresentationCallback callback) {

        // A null presentation is rejected here without contacting the service.
        if (presentation == null) {
            Log.e(TAG, "Empty presentation");
            return InvocationStatus.INVALID_INPUT;
        }

        try {
            // A null callback becomes a null binder, so the service has nothing to report back to.
            IAlexaPresentationCallback cb = createServiceCallbackWrapper(callback);
            final Bundle presentationBundle = presentation.toBundle();
            // Through the proxy this is a one-way transaction, so SUCCESS only means the request
            // was handed off. The outcome arrives later through the callback.
            getService().putPresentation(presentationBundle, cb, mBinder);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException for putPresentation");
            return InvocationStatus.REMOTE_EXCEPTION;
        }
        return InvocationStatus.SUCCESS;
    }

    /**
     * Remove the presentation associated with the presentationUri String from the service.
     *
     * @param presentationUri The presentationUri.
     * @param callback The presentation callback.
     * @return {@link InvocationStatus#SUCCESS} if the request could be processed.
     *         Otherwise, the failure code will be returned.
     */
    public InvocationStatus removePresentation(final String presentationUri, final OnPresentationCallback callback) {

        // Only null is rejected; an empty string is passed to the service as it is.
        if (presentationUri == null) {
            Log.e(TAG, "Empty presentationUri");
            return InvocationStatus.INVALID_INPUT;
        }

        try {
            IAlexaPresentationCallback cb = createServiceCallbackWrapper(callback);
            getService().removePresentation(presentationUri, cb, mBinder);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException for removePresentation");
            return InvocationStatus.REMOTE_EXCEPTION;
        }
        return InvocationStatus.SUCCESS;
    }

    /**
     * Creates a service callback wrapper to run the results on the callback handler.
     *
     * @param callback the user callback.
     * @return The service callback.
     */
    IAlexaPresentationCallback createServiceCallbackWrapper(final OnPresentationCallback callback) {
        // Returning null lets the caller ask for no result.
        if (callback == null) {
            return null;
        }
        return new IAlexaPresentationCallback.Stub() {

            @Override
            public void onResult(final String presentationCallbackResultName) throws RemoteException {

                // Any name this enum does not know maps to UNSUPPORTED_RESULT. valueOf throws
                // IllegalArgumentException for an unknown name and NullPointerException for null,
                // and the catch below takes both.
                PresentationCallbackResult  result = PresentationCallbackResult.UNSUPPORTED_RESULT;
                try {
                    result = PresentationCallbackResult.valueOf(presentationCallbackResultName);
                } catch (Exception e) {
                    Log.e(TAG, "Exception converting result to enum " + presentationCallbackResultName);
                }
                // onResult is reached on a binder thread, so the user callback is handed to the
                // handler instead of being run here.
                postResult(callback, result);
            }
        };
    }

    /**
     * Posts the result to the callback handler.
     *
     * @param callback the callback.
     * @param result the result.
     */
    private void postResult(final OnPresentationCallback callback,
                            final PresentationCallbackResult result) {
        if (callback == null) {
            return;
        }
        mHandlerWrapper.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
