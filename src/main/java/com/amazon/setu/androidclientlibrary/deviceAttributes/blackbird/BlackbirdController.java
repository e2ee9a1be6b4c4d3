/*
 * Binds to the Blackbird service and asks it for device-attribute configuration, queueing any
 * request made before the binding exists. A single instance per process holds the application
 * context, the bound service, the latest callback and the request context. requestDeviceAttributes
 * either calls getConfigV2 at once or stores a deferred call and starts binding, and
 * onServiceConnected sets the service and then drains the queue. Set the callback before calling
 * requestDeviceAttributes, because each request captures the callback when it is made; the request
 * context is read only when the call actually goes out.
 */
package com.amazon.setu.androidclientlibrary.deviceAttributes.blackbird;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.kso.blackbird.service.IBlackbirdConfigHandler;
import com.amazon.kso.blackbird.service.IBlackbirdService;
import com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class BlackbirdController implements ServiceConnection {

    /*
     * Log tag is prefixed with SetuClientLibrary::
     * for easy filtering in the logcat.
     */
    private static final String TAG = "SetuClientLibrary::" + BlackbirdController.class.getSimpleName();
    private static final String BLACKBIRD_PACKAGE_NAME = "com.amazon.kso.blackbird";
    private static final String BLACKBIRD_BIND_ACTION = "com.amazon.kso.blackbird.service.IBlackbirdService";
    /**
     * The static reference holds only the application context taken in the constructor, never the
     * Activity or Service that was passed in.
     */
    @SuppressLint("StaticFieldLeak")
    private static BlackbirdController sInstance;
    private final Context mContext;
    /**
     * The check-then-add in requestDeviceAttributes and the drain both lock this list explicitly,
     * so a request is either seen as initialized or queued before the drain runs.
     */
    private final List<PendingRequest> mPendingRequests = Collections.synchronizedList(new LinkedList<>());
    /**
     * Null until onServiceConnected or setBoundService supplies a service, and isInitialized tests
     * only this field.
     */
    private IBlackbirdService mBoundService;
    private ConfigResponseCallback mConfigResponseCallback;
    private AdRequestContext mRequestContext = null;

    private BlackbirdController(final Context context) {
        mContext = context.getApplicationContext();
    }

    public void setRequestContext(final AdRequestContext adRequestContext) {
        this.mRequestContext = adRequestContext;
    }

    public void setConfigResponseCallback(final ConfigResponseCallback callback) {
        this.mConfigResponseCallback = callback;
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized BlackbirdController getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new BlackbirdController(context);
        }
        return sInstance;
    }

    /**
     * Setting a non-null service makes isInitialized true, so later requests go straight to it
     * without binding.
     */
    void setBoundService(IBlackbirdService boundService) {
        this.mBoundService = boundService;
    }

    public void requestDeviceAttributes() {
        // The callback set now answers this request, even if another caller sets its own before
        // the reply comes.
        final ConfigResponseCallback callback = mConfigResponseCallback;
        final boolean initialized;
        // Takes the same lock that processPendingRequests holds while draining, so a request
        // cannot be queued after the drain and left waiting.
        synchronized (mPendingRequests) {
            initialized = isInitialized();
            if (!initialized) {
                mPendingRequests.add(() -> requestDeviceAttributesFromBlackbird(callback));
            }
        }
        if (initialized) {
            // The remote call is made outside the lock, so it does not hold up other callers that
            // are queuing or draining.
            requestDeviceAttributesFromBlackbird(callback);
        } else {
            Log.d(TAG, "Device get attribute request added to the list");
            // Each request made while uninitialized calls this, and bindService skips binding once
            // a service is set.
            bindService();
        }
    }

    private void requestDeviceAttributesFromBlackbird(final ConfigResponseCallback callback) {
        try {
            // mRequestContext is read at send time, so a context set after a request was queued is
            // the one used, and updateConfig runs on a binder thread rather than the caller's.
            mBoundService.getConfigV2(mRequestContext, new IBlackbirdConfigHandler.Stub() {
                @Override
                public void updateConfig(final String config) throws RemoteException {
                    if (callback != null) {
                        callback.onConfigReceived(config);
                    }
                }
            });
            Log.d(TAG, "Device attribute requested from blackbird");
        } catch (RemoteException ex) {
            Log.e(TAG, "Failed to receive device attributes from Blackbird ", ex);
            if (callback != null) {
                callback.onConfigFailed();
            }
        }
    }

    /**
     * The intent names Blackbird's package as well as its action, and BIND_AUTO_CREATE starts the
     * service if it is not already running.
     */
    public void bindService() {
        if (mBoundService == null) {
            Log.d(TAG, "Binding to blackbird");
            final Intent bindServiceIntent = new Intent();
            bindServiceIntent.setPackage(BLACKBIRD_PACKAGE_NAME);
            bindServiceIntent.setAction(BLACKBIRD_BIND_ACTION);
            mContext.bindService(bindServiceIntent, this, Context.BIND_AUTO_CREATE);
        } else {
            Log.i(TAG, "Service already connected to blackbird");
        }
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder service) {
        Log.i(TAG, "onServiceConnected: ComponentName Name" + componentName);
        // An existing service is kept, but the queue is still drained on every connection.
        if (mBoundService == null && service != null) {
            Log.d(TAG, "onServiceConnected: Initializing mBoundService");
            mBoundService = IBlackbirdService.Stub.asInterface(service);
        }
        processPendingRequests();
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        Log.d(TAG, "onServiceDisconnected: disconnected to " + componentName);
        // Unbinding and clearing the service makes the next request queue itself and bind again.
        if (isInitialized()) {
            mContext.unbindService(this);
            mBoundService = null;
        }
    }

    /**
     * Runs the deferred calls in insertion order while holding the lock, so requests from other
     * threads wait until the list is cleared.
     */
    private void processPendingRequests() {
        synchronized (mPendingRequests) {
            for (final PendingRequest request : mPendingRequests) {
                if (request != null) {
                    request.processRequest();
                }
            }
            mPendingRequests.clear();
        }
    }

    private boolean isInitialized() {
        return mBoundService != null;
    }

    /**
     * A request that is deferred until the Blackbird service is bound.
     */
    private interface PendingRequest {
        void processRequest();
    }

}
