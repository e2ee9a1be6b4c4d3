/*
 * Sends events to the voice service over Binder and delivers each result to the caller through a
 * handler. The client binds through BaseClient using BIND_INTENT and SEND_EVENT_PERMISSION, and
 * converts the binder to an IEventService. sendEvent turns EventMetadata into a Bundle before
 * making the call. Results come back as an enum name on an IEventStatusCallback, are mapped to
 * EventResult and posted through mHandlerWrapper. A RemoteException is reported through the same
 * path as SERVICE_NOT_AVAILABLE.
 */
package amazon.speech.simclient.event;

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

/**
 * Sends events to the voice service. Results reach the {@link EventStatusCallback} on the main looper.
 */
public class EventClient extends BaseClient<IEventService> {
    private static final String TAG = EventClient.class.getSimpleName();

    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.event.BIND");

    public static final EventClientHandle HANDLE = new EventClientHandle();

    /**
     * The public constructor wraps a main-looper Handler, so callbacks run on the main thread; the
     * package-private constructor accepts any wrapper.
     */
    private final HandlerWrapper mHandlerWrapper;

    public EventClient(final Context context) {
        this(context, new HandlerWrapper(new Handler(Looper.getMainLooper())), new AsyncServiceConnectionManager());
    }

    EventClient(final Context context, final HandlerWrapper handlerWrapper,
            final ServiceConnectionManager connectionManager) {
        super(IEventService.class, context, BIND_INTENT, IEventService.SEND_EVENT_PERMISSION, connectionManager);
        mHandlerWrapper = handlerWrapper;
    }

    public static boolean isEventServiceAvailable(final Context context) {
        return BaseClient.serviceExists(context, BIND_INTENT, IEventService.SEND_EVENT_PERMISSION);
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected IEventService convertIBinderToService(final IBinder service) {
                return IEventService.Stub.asInterface(service);
            }
        };
    }

    /**
     * A null metadata throws before the service is touched. The payload is passed as given, and a
     * null payload is written as a null string.
     */
    public void sendEvent(final EventMetadata metadata, final String payload, final EventStatusCallback callback) {
        if (metadata == null) {
            throw new IllegalArgumentException("Null event metadata");
        }
        try {
            getService().sendEvent(metadata.toBundle(), payload, createCallback(callback));
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException sending event " + metadata, e);
            // Failure is reported to the callback rather than thrown, and EventResult marks
            // SERVICE_NOT_AVAILABLE as retryable.
            postResult(callback, EventResult.SERVICE_NOT_AVAILABLE);
        }
    }

    public void sendEvent(final EventMetadata metadata, final String payload) {
        sendEvent(metadata, payload, null);
    }

    private IEventStatusCallback createCallback(final EventStatusCallback callback) {
        // With no caller callback a null binder is sent, so the service has nothing to answer.
        if (callback == null) {
            return null;
        }
        return new IEventStatusCallback.Stub() {
            @Override
            public void onResult(final String resultName) {
                // This is the fallback for a name that is not a constant. For example, an unknown
                // name makes valueOf throw IllegalArgumentException, and a null name throws
                // NullPointerException; both are caught and leave UNSUPPORTED_RESULT.
                EventResult result = EventResult.UNSUPPORTED_RESULT;
                try {
                    result = EventResult.valueOf(resultName);
                } catch (Exception e) {
                    Log.e(TAG, "Exception converting result to enum " + resultName);
                }
                postResult(callback, result);
            }
        };
    }

    private void postResult(final EventStatusCallback callback, final EventResult result) {
        if (callback == null) {
            return;
        }
        // Moves delivery off the Binder thread that received onResult and onto the handler's
        // thread.
        mHandlerWrapper.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
