/*
 * Binds to a data-store service through Android service binding and wraps its asynchronous calls.
 * connect resolves the service for the bind action and binds with auto-create; the client is built
 * only in onServiceConnected and handed to the callback, while a binder without the expected local
 * interface is unbound and reported as a failure. Request methods validate arguments on the
 * caller's thread, take a fresh id from a shared counter and forward to the service through a
 * Result adapter that routes success or failure to the caller's callback with that id.
 * Subscriptions keep the ChangeListener given to the service, so unsubscribe can hand that same
 * object back. Losing the connection or calling disconnect clears the service, after which
 * requests throw IllegalStateException.
 */
package com.amazon.alexa.datastore.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.amazon.alexa.datastore.client.callback.ConnectionCallback;
import com.amazon.alexa.datastore.client.callback.ContainsResultCallback;
import com.amazon.alexa.datastore.client.callback.CreateNamespaceResultCallback;
import com.amazon.alexa.datastore.client.callback.DisconnectCallback;
import com.amazon.alexa.datastore.client.callback.GetResultCallback;
import com.amazon.alexa.datastore.client.callback.NotificationListener;
import com.amazon.alexa.datastore.client.callback.PutResultCallback;
import com.amazon.alexa.datastore.client.callback.RemoveResultCallback;
import com.amazon.alexa.datastore.client.callback.UnsubscribeResultCallback;
import com.amazon.alexa.datastore.client.error.DataStoreError;
import com.amazon.alexa.datastore.client.utils.validation.ArgumentValidatorConstants;
import com.amazon.alexa.datastore.client.utils.validation.ArgumentValidatorUtils;
import com.amazon.alexa.datastore.service.client.IDataStoreService;
import com.amazon.alexa.datastore.service.client.IPCDataStoreError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client of the device's data-store service: namespaces per region, string values per key and change
 * subscriptions. Made by {@link #connect}, which hands it to the {@link ConnectionCallback} once bound.
 */
public class DataStoreClient {
    private static final String TAG = DataStoreClient.class.getSimpleName();

    private final Context mContext;
    private final ServiceConnection mConnection;
    /**
     * Package name of the context, sent with every service call to identify this client.
     */
    private final String mClientId;
    /**
     * Shared by all request methods; getAndIncrement hands out 1, 2, 3 and so on without locking,
     * even across threads.
     */
    private final AtomicInteger mNextRequestId = new AtomicInteger(1);
    /**
     * Per listener, the ChangeListener given to the service for each [region, namespace, key]
     * list; unsubscribe needs that same object back. Guarded by synchronizing on the map itself.
     */
    private final Map<NotificationListener, Map<List<String>, IDataStoreService.ChangeListener>> mListeners =
            new HashMap<>();
    /**
     * Null once disconnect runs or the binding is lost; service() reads it once and throws when
     * null.
     */
    private volatile IDataStoreService mService;
    private volatile DisconnectCallback mDisconnectCallback;
    /**
     * Starts true because a client is only built after binding succeeded; disconnect clears it so
     * a second call does not unbind again.
     */
    private volatile boolean mBound = true;

    private DataStoreClient(Context context, ServiceConnection connection, IDataStoreService service) {
        mContext = context;
        mConnection = connection;
        mService = service;
        mClientId = context.getPackageName();
    }

    /** Binds to the data-store service; the callback gets the client, or the error when binding fails. */
    public static void connect(final Context context, final ConnectionCallback callback) {
        // The application context outlives any activity passed in, so the binding is not tied to
        // it; the given context is the fallback when there is none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One-element holder so the anonymous connection can store the client it builds and read
        // it later in onServiceDisconnected.
        final DataStoreClient[] client = new DataStoreClient[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInterface local = binder.queryLocalInterface(IDataStoreService.DESCRIPTOR);
                // Also true for a null interface. The binding is dropped and the failure reported
                // instead of building a client; unbind errors are only logged so the callback
                // still runs.
                if (!(local instanceof IDataStoreService)) {
                    try {
                        appContext.unbindService(this);
                    } catch (RuntimeException e) {
                        Log.w(TAG, "Unbinding from the data store service failed", e);
                    }
                    callback.onFailure(new DataStoreError(DataStoreError.ErrorCode.ConnectionError,
                            "Data store service binder of unknown kind"));
                    return;
                }
                // The client takes this connection object so disconnect can later unbind the same
                // one.
                client[0] = new DataStoreClient(appContext, this, (IDataStoreService) local);
                callback.onConnect(client[0]);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Null when the binder was rejected, leaving no client to tell.
                if (client[0] != null) {
                    client[0].onServiceLost();
                }
            }
        };
        boolean bound = false;
        try {
            Intent intent = new Intent(IDataStoreService.BIND_ACTION);
            // When nothing resolves for the action, the intent stays implicit and binding is still
            // tried.
            ResolveInfo service = appContext.getPackageManager().resolveService(intent, 0);
            if (service != null && service.serviceInfo != null) {
                intent.setComponent(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));
            }
            // True only means binding started; the client arrives later through
            // onServiceConnected.
            bound = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            Log.e(TAG, "Binding to the data store service failed", e);
        }
        // Reached when bindService returned false or threw; either way the caller hears of it once
        // through onFailure.
        if (!bound) {
            callback.onFailure(new DataStoreError(DataStoreError.ErrorCode.ConnectionError,
                    "Data store service not available"));
        }
    }

    /**
     * Runs when the system reports the connection lost. Clearing mService makes later requests
     * throw; mBound stays true, so disconnect still unbinds afterwards.
     */
    private void onServiceLost() {
        mService = null;
        // Read once into a local so a concurrent onDisconnect call can't change it between the
        // check and the call.
        DisconnectCallback disconnectCallback = mDisconnectCallback;
        if (disconnectCallback != null) {
            disconnectCallback.onDisconnect();
        }
    }

    /** The callback is told when the service connection is lost. */
    public void onDisconnect(DisconnectCallback disconnectCallback) {
        // Only one callback is kept and a later call replaces it; disconnect() itself does not
        // invoke it.
        mDisconnectCallback = disconnectCallback;
    }

    public void disconnect() {
        if (!mBound) {
            return;
        }
        // Cleared before unbinding so a repeat call returns early even if unbindService throws.
        mBound = false;
        mService = null;
        try {
            mContext.unbindService(mConnection);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unbinding from the data store service failed", e);
        }
    }

    private IDataStoreService service() {
        // Single read of the volatile field, so the null check and the returned value agree.
        IDataStoreService service = mService;
        if (service == null) {
            throw new IllegalStateException("DataStoreClient is disconnected");
        }
        return service;
    }

    /**
     * Throws IllegalArgumentException on the caller's thread before any request id is taken, so
     * rejected calls use up no id.
     */
    private static void checkUri(DataStoreURI uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Invalid datastore URI");
        }
        checkRegionAndNamespace(uri.getRegion(), uri.getNamespace());
        if (!ArgumentValidatorUtils.validateKey(uri.getKey())) {
            throw new IllegalArgumentException("Invalid key " + uri.getKey());
        }
    }

    /**
     * List equality compares elements, so two equal URIs built separately reach the same
     * subscription entry.
     */
    private static List<String> uriKey(DataStoreURI uri) {
        return Arrays.asList(uri.getRegion(), uri.getNamespace(), uri.getKey());
    }

    private static void checkRegionAndNamespace(String region, String namespace) {
        if (!ArgumentValidatorUtils.validateRegion(region)) {
            throw new IllegalArgumentException("Invalid region " + region);
        }
        // A null namespace skips its check; getAllNamespaces passes null because it names only a
        // region.
        if (namespace != null
                && !ArgumentValidatorUtils.validateNamespace(namespace, ArgumentValidatorConstants.NAMESPACE_PATTERN)) {
            throw new IllegalArgumentException("Invalid namespace " + namespace);
        }
    }

    /** Result of one request, sent to onSuccess/onFailure with its request id. */
    private abstract static class Result implements IDataStoreService.ResultCallback {
        /**
         * Kept in the adapter so each anonymous subclass reports the id of the request it was made
         * for.
         */
        final int mRequestId;

        Result(int requestId) {
            mRequestId = requestId;
        }

        /**
         * Service errors are wrapped as DataStoreError; subclasses supply onSuccess and onError.
         */
        @Override
        public void onFailure(IPCDataStoreError error) {
            onError(new DataStoreError(error));
        }

        abstract void onError(DataStoreError error);
    }

    public int createNamespace(String region, String namespace, final CreateNamespaceResultCallback callback) {
        checkRegionAndNamespace(region, namespace);
        // Taken after validation; if service() then throws because the client is disconnected,
        // this id is used up with no callback.
        final int requestId = mNextRequestId.getAndIncrement();
        service().createNamespace(mClientId, region, namespace, new Result(requestId) {
            @Override
            public void onSuccess(Object value) {
                callback.onSuccess(mRequestId);
            }

            @Override
            void onError(DataStoreError error) {
                callback.onFailure(error, mRequestId);
            }
        });
        // The same id reaches the callback, letting the caller pair results with requests.
        return requestId;
    }

    public int getAllNamespaces(String region, final GetResultCallback<Object[]> callback) {
        checkRegionAndNamespace(region, null);
        final int requestId = mNextRequestId.getAndIncrement();
        service().getAllNamespaces(mClientId, region, new Result(requestId) {
            @Override
            public void onSuccess(Object value) {
                // The service's result is cast to an array; a value of another type would throw
                // ClassCastException here.
                callback.onSuccess((Object[]) value, mRequestId);
            }

            @Override
            void onError(DataStoreError error) {
                callback.onFailure(error, mRequestId);
            }
        });
        return requestId;
    }

    public int put(DataStoreURI uri, String value, final PutResultCallback callback) {
        // An empty builder gives the default metadata.
        return put(uri, value, callback, new PutMetadata.Builder().build());
    }

    public int put(DataStoreURI uri, String value, final PutResultCallback callback, PutMetadata putMetadata) {
        checkUri(uri);
        // Null values are refused before any id is taken; an empty string passes through.
        if (value == null) {
            throw new IllegalArgumentException("Null value for " + uri);
        }
        final int requestId = mNextRequestId.getAndIncrement();
        service().put(mClientId, uri.getRegion(), uri.getNamespace(), uri.getKey(), value,
                putMetadata != null ? putMetadata.getAccessPolicyId() : null, new Result(requestId) {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSuccess(mRequestId);
                    }

                    @Override
                    void onError(DataStoreError error) {
                        callback.onFailure(error, mRequestId);
                    }
                });
        return requestId;
    }

    public int get(DataStoreURI uri, final GetResultCallback<String> callback) {
        checkUri(uri);
        final int requestId = mNextRequestId.getAndIncrement();
        service().get(mClientId, uri.getRegion(), uri.getNamespace(), uri.getKey(), new Result(requestId) {
            @Override
            public void onSuccess(Object value) {
                callback.onSuccess((String) value, mRequestId);
            }

            @Override
            void onError(DataStoreError error) {
                callback.onFailure(error, mRequestId);
            }
        });
        return requestId;
    }

    public int contains(DataStoreURI uri, final ContainsResultCallback callback) {
        checkUri(uri);
        final int requestId = mNextRequestId.getAndIncrement();
        service().contains(mClientId, uri.getRegion(), uri.getNamespace(), uri.getKey(), new Result(requestId) {
            @Override
            public void onSuccess(Object value) {
                callback.onSuccess((Boolean) value, mRequestId);
            }

            @Override
            void onError(DataStoreError error) {
                callback.onFailure(error, mRequestId);
            }
        });
        return requestId;
    }

    public int remove(DataStoreURI uri, final RemoveResultCallback callback) {
        checkUri(uri);
        final int requestId = mNextRequestId.getAndIncrement();
        service().remove(mClientId, uri.getRegion(), uri.getNamespace(), uri.getKey(), new Result(requestId) {
            @Override
            public void onSuccess(Object value) {
                callback.onSuccess(mRequestId);
            }

            @Override
            void onError(DataStoreError error) {
                callback.onFailure(error, mRequestId);
            }
        });
        return requestId;
    }

    /** Subscribes the listener to the changes of the given types of the URI's value. */
    public int subscribe(DataStoreURI uri, final NotificationListener listener, Set<NotificationType> types) {
        checkUri(uri);
        // At least one type is required; a null or empty set throws before anything is registered.
        if (types == null || types.isEmpty()) {
            throw new IllegalArgumentException("No notification types for " + uri);
        }
        // Each type contributes its bit; with types reporting 1 and 4 the loop gives mask 5.
        int mask = 0;
        for (NotificationType type : types) {
            mask |= type.getNotificationType();
        }
        final int requestId = mNextRequestId.getAndIncrement();
        // Wraps the listener so every notification carries this subscription's request id and a
        // type converted by NotificationType.valueOf.
        IDataStoreService.ChangeListener changeListener = (notificationType, key, value) ->
                listener.onNotification(NotificationType.valueOf(notificationType), key, value, requestId);
        synchronized (mListeners) {
            // Stored before the service call. Subscribing the same listener to the same URI again
            // replaces the earlier ChangeListener here, so only the newest can be unsubscribed.
            mListeners.computeIfAbsent(listener, key -> new HashMap<>()).put(uriKey(uri), changeListener);
        }
        service().subscribe(mClientId, uri.getRegion(), uri.getNamespace(), uri.getKey(), mask, changeListener,
                new Result(requestId) {
                    @Override
                    public void onSuccess(Object value) {
                    }

                    @Override
                    void onError(DataStoreError error) {
                        listener.onFailure(error, mRequestId);
                    }
                });
        return requestId;
    }

    public void unsubscribe(DataStoreURI uri, NotificationListener listener, final UnsubscribeResultCallback callback) {
        checkUri(uri);
        IDataStoreService.ChangeListener changeListener;
        synchronized (mListeners) {
            Map<List<String>, IDataStoreService.ChangeListener> byUri = mListeners.get(listener);
            // Removes the entry, and the listener's inner map is dropped once empty, so mListeners
            // holds no empty maps.
            changeListener = byUri != null ? byUri.remove(uriKey(uri)) : null;
            if (byUri != null && byUri.isEmpty()) {
                mListeners.remove(listener);
            }
        }
        // Nothing was registered for this listener and URI: the failure is reported right away on
        // the caller's thread and the service is not called.
        if (changeListener == null) {
            callback.onFailure(new DataStoreError(DataStoreError.ErrorCode.UnsubscribeError,
                    "Listener not subscribed to " + uri));
            return;
        }
        service().unsubscribe(mClientId, uri.getRegion(), uri.getNamespace(), uri.getKey(), changeListener,
                new Result(0) {
                    @Override
                    public void onSuccess(Object value) {
                        callback.onSuccess();
                    }

                    @Override
                    void onError(DataStoreError error) {
                        callback.onFailure(error);
                    }
                });
    }
}
