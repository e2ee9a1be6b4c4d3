package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.blackbird;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.kso.blackbird.service.IBlackbirdResponseHandler;
import com.amazon.kso.blackbird.service.IBlackbirdService;
import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext;
import com.amazon.kso.blackbird.service.events.BaseEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This class will handle communication between Blackbird Service(IBlackbirdService) and all the
 * placements, using the AdRequestContext that has been set.
 */
public final class BlackbirdController implements ServiceConnection {
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + BlackbirdController.class.getSimpleName();

    /**
     * The package of the Blackbird service to bind to.
     */
    private static final String BLACKBIRD_PACKAGE_NAME = "com.amazon.kso.blackbird";

    /**
     * The Blackbird binding action.
     */
    private static final String BLACKBIRD_BIND_ACTION = "com.amazon.kso.blackbird.service.IBlackbirdService";

    /**
     * The AdRequestContext of the associated AdResponseCallback, won't make an ad request
     * until this is set.
     */
    private AdRequestContext mRequestContext;

    /**
     * Interface to the Blackbird service's implementation of ad getting
     */
    private IBlackbirdService mBoundService;

    /**
     * The callback notified of changes in the connection with the Blackbird service.
     */
    private ConnectionCallback mConnectionCallback;

    /**
     * The callback back from the Blackbird service on ad responses
     */
    private AdResponseCallback mAdResponseCallback;

    /**
     * Context used for service binding
     */
    private final Context mContext;

    /**
     * List that will hold any request that has not been processed yet
     */
    private final List<PendingRequest> mPendingRequests =
            Collections.synchronizedList(new LinkedList<PendingRequest>());

    /**
     * Singleton instance used to interact with the Blackbird service.
     */
    private static BlackbirdController sInstance;

    /**
     * Singleton to not allow any other instances to be created public.
     * Stores a non-null Application Context.
     *
     * @param context Non-null context (preferably the application context), used for service binding.
     */
    private BlackbirdController(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // holds no shorter-lived context and the binding is tied to the application.
        mContext = context.getApplicationContext();
    }

    /**
     * Method for create singleton instance of Blackbird controller or return the existing instance.
     *
     * @param context Non-null context which is used for service binding.
     */
    public static synchronized BlackbirdController getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored. Synchronized so two
        // threads cannot create two controllers.
        if (sInstance == null) {
            sInstance = new BlackbirdController(context);
        }

        return sInstance;
    }

    /**
     * Sets the request context to make an ad request from Blackbird.
     *
     * @param requestContext AdRequestContext
     */
    public void setRequestContext(AdRequestContext requestContext) {
        mRequestContext = requestContext;
        if (isInitialized()) {
            processPendingRequests();
        }
    }

    /**
     * Sets the connection callback to be notified of connection state.
     *
     * @param callback the callback to set
     */
    public void setConnectionCallback(ConnectionCallback callback) {
        mConnectionCallback = callback;
    }

    /**
     * Sets the callback to be notified when an ad response is received from Blackbird.
     *
     * @param callback The callback to set.
     */
    public void setAdResponseCallback(AdResponseCallback callback) {
        mAdResponseCallback = callback;
    }

    /**
     * Public interface method for someone to initiate binding (if needed).
     * If already bound, the connection callback is notified right away.
     */
    public void bindService() {
        // A null service means not bound yet, so this binds; the connection callback then fires
        // from onServiceConnected instead of here.
        if (mBoundService == null) {
            log.d(TAG, "Binding service");
            Intent componentIntent = new Intent();
            componentIntent.setPackage(BLACKBIRD_PACKAGE_NAME);
            componentIntent.setAction(BLACKBIRD_BIND_ACTION);
            mContext.bindService(componentIntent, this, Context.BIND_AUTO_CREATE);
        } else if (mConnectionCallback != null) {
            mConnectionCallback.onServiceConnected();
        }
    }

    /**
     * Public interface to request an ad of a placement.
     */
    public void requestAds(String placementType) {
        // Checked and queued under the queue's lock, so a drain cannot run between the two.
        synchronized (mPendingRequests) {
            if (!isInitialized()) {
                // Queued while either the service or the request context is missing. Queued work
                // runs once both are available, from onServiceConnected or setRequestContext.
                mPendingRequests
                        .add((PendingRequest) () -> requestAdFromBlackbird(placementType));
                return;
            }
        }
        requestAdFromBlackbird(placementType);
    }

    /**
     * Public interface to publish an event.
     *
     * @param event - Non null event
     */
    public void reportEvent(BaseEvent event) {
        synchronized (mPendingRequests) {
            if (!isInitialized()) {
                mPendingRequests.add((PendingRequest) () -> reportEventToBlackbird(event));
                return;
            }
        }
        reportEventToBlackbird(event);
    }

    /**
     * Report a list of event to Blackbird
     *
     * @param events Non null list of event
     */
    public void reportEvents(List<BaseEvent> events) {
        synchronized (mPendingRequests) {
            if (!isInitialized()) {
                mPendingRequests.add((PendingRequest) () -> reportEventsToBlackbird(events));
                return;
            }
        }
        reportEventsToBlackbird(events);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
        log.d(TAG, "onServiceConnected: connected to " + componentName);

        // Keeps the first binder; a later connection while a service is already held reuses the
        // existing interface.
        if (mBoundService == null && iBinder != null) {
            mBoundService = IBlackbirdService.Stub.asInterface(iBinder);
        }

        // Queued work runs before the connection callback, so requests made while disconnected are
        // sent before listeners react to the connection, provided the request context is set.
        if (isInitialized()) {
            processPendingRequests();
        }

        if (mConnectionCallback != null) {
            mConnectionCallback.onServiceConnected();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        log.d(TAG, "onServiceDisconnected: disconnected to " + componentName);

        // After this, isInitialized() is false, so later requests and events queue again until the
        // next connection.
        if (mBoundService != null) {
            mContext.unbindService(this);
            mBoundService = null;
        }

        if (mConnectionCallback != null) {
            mConnectionCallback.onServiceDisconnected();
        }
    }

    /**
     * Processes all pending requests after connection is established
     */
    private void processPendingRequests() {
        // The synchronizedList's own lock must be held while iterating. Holding it also makes adds
        // from other threads wait until the list is run and cleared, so none is lost between the
        // loop and clear().
        synchronized (mPendingRequests) {
            for (final PendingRequest pendingRequest : mPendingRequests) {
                if (pendingRequest != null) {
                    pendingRequest.processRequest();
                }
            }
            mPendingRequests.clear();
        }
    }

    /**
     * Is the Ad Controller properly initialized to begin serving ads.
     */
    private boolean isInitialized() {
        // Both are required because every call to the service passes mRequestContext.
        return (mBoundService != null) && (mRequestContext != null);
    }

    /**
     * Request an ad from Blackbird for a specific placement passing in a valid AdRequestContext.
     */
    private void requestAdFromBlackbird(final String placementType) {
        try {
            // The handler is a binder stub, so the remote service calls updateAds. That call can
            // arrive later and on a binder thread rather than the caller's thread.
            mBoundService.getAd(mRequestContext, placementType, new IBlackbirdResponseHandler.Stub() {
                @Override
                public void updateAds(String placementType, List<BlackbirdAd> adData) {
                    if (mAdResponseCallback != null) {
                        mAdResponseCallback.onAdReceived(placementType, adData);
                    }
                }
            });

        } catch (RemoteException e) {
            // Only a failed call reaches onAdRequestFailed; if the service never responds, no
            // callback fires at all.
            log.e(TAG, "Failed to receive ad from Blackbird for placement: " + placementType, e);
            if (mAdResponseCallback != null) {
                mAdResponseCallback.onAdRequestFailed(placementType);
            }
        }
    }

    private void reportEventToBlackbird(BaseEvent event) {
        try {
            mBoundService.reportEvent(mRequestContext, event);
        } catch (RemoteException e) {
            // Event failures are only logged, with no retry and no callback.
            log.e(TAG, "Failed to report event to Blackbird: " + event, e);

        }
    }

    private void reportEventsToBlackbird(List<BaseEvent> events) {
        try {
            mBoundService.reportEvents(mRequestContext, events);
        } catch (RemoteException e) {
            log.e(TAG, "Failed to report events to Blackbird.", e);
            // Each event is logged on its own line so the failed batch can be traced.
            for (BaseEvent event : events) {
                log.e(TAG, "Failed event: " + event);
            }
        }
    }

    /**
     * A deferred call queued while not initialized, run once the service and request context are ready.
     */
    private interface PendingRequest {
        void processRequest();
    }
}
