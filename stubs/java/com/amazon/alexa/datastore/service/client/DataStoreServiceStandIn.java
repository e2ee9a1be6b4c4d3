// Stand-in for the device's data-store service: an in-memory store of namespaces per region and string
// values per key, with subscriptions told of each change. Every call is logged with tag Stub.
package com.amazon.alexa.datastore.service.client;

import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataStoreServiceStandIn extends Binder implements IDataStoreService {
    private static final String TAG = "Stub";
    // NotificationType bits of the client library
    private static final int OBJECT_ADDED = 1;
    private static final int OBJECT_REMOVED = 1 << 1;
    private static final int OBJECT_UPDATED = 1 << 2;
    private static final int CURRENT_VALUE = 1 << 3;

    private static final class Subscription {
        final int types;
        final ChangeListener listener;

        Subscription(int types, ChangeListener listener) {
            this.types = types;
            this.listener = listener;
        }
    }

    private final Map<String, Set<String>> mNamespaces = new LinkedHashMap<>();
    private final Map<String, String> mValues = new LinkedHashMap<>();
    private final Map<String, List<Subscription>> mSubscriptions = new LinkedHashMap<>();

    public DataStoreServiceStandIn() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static String path(String region, String namespace, String key) {
        return region + "/" + namespace + "/" + key;
    }

    private boolean hasNamespace(String region, String namespace) {
        Set<String> namespaces = mNamespaces.get(region);
        return namespaces != null && namespaces.contains(namespace);
    }

    private static IPCDataStoreError notFound(String what) {
        return new IPCDataStoreError(IPCDataStoreError.ErrorCode.NamespaceNotFoundError, what + " not found");
    }

    @Override
    public void createNamespace(String clientId, String region, String namespace, ResultCallback callback) {
        Log.i(TAG, "DataStore createNamespace " + clientId + " " + region + "/" + namespace);
        synchronized (this) {
            // A region comes with its _access namespace, where the client keeps the region's access entry.
            mNamespaces.computeIfAbsent(region, r -> new LinkedHashSet<>(List.of("_access"))).add(namespace);
        }
        callback.onSuccess(null);
    }

    @Override
    public void getAllNamespaces(String clientId, String region, ResultCallback callback) {
        Log.i(TAG, "DataStore getAllNamespaces " + clientId + " " + region);
        Object[] result;
        synchronized (this) {
            Set<String> namespaces = mNamespaces.get(region);
            if (namespaces == null) {
                callback.onFailure(notFound("Region " + region));
                return;
            }
            result = namespaces.toArray();
        }
        callback.onSuccess(result);
    }

    @Override
    public void put(String clientId, String region, String namespace, String key, String value,
            String accessPolicyId, ResultCallback callback) {
        Log.i(TAG, "DataStore put " + clientId + " " + path(region, namespace, key) + " policy=" + accessPolicyId
                + " " + value);
        List<Subscription> subscriptions;
        int type;
        synchronized (this) {
            if (!hasNamespace(region, namespace)) {
                callback.onFailure(notFound("Namespace " + region + "/" + namespace));
                return;
            }
            String previous = mValues.put(path(region, namespace, key), value);
            type = previous == null ? OBJECT_ADDED : OBJECT_UPDATED;
            subscriptions = new ArrayList<>(mSubscriptions.getOrDefault(path(region, namespace, key), new ArrayList<>()));
        }
        callback.onSuccess(null);
        notifyAll(subscriptions, type, key, value);
    }

    @Override
    public void get(String clientId, String region, String namespace, String key, ResultCallback callback) {
        Log.i(TAG, "DataStore get " + clientId + " " + path(region, namespace, key));
        String value;
        synchronized (this) {
            value = mValues.get(path(region, namespace, key));
        }
        // A missing key is no error: the client reads a null value as not found.
        callback.onSuccess(value);
    }

    @Override
    public void contains(String clientId, String region, String namespace, String key, ResultCallback callback) {
        Log.i(TAG, "DataStore contains " + clientId + " " + path(region, namespace, key));
        boolean present;
        synchronized (this) {
            present = mValues.containsKey(path(region, namespace, key));
        }
        callback.onSuccess(present);
    }

    @Override
    public void remove(String clientId, String region, String namespace, String key, ResultCallback callback) {
        Log.i(TAG, "DataStore remove " + clientId + " " + path(region, namespace, key));
        List<Subscription> subscriptions;
        String previous;
        synchronized (this) {
            previous = mValues.remove(path(region, namespace, key));
            subscriptions = new ArrayList<>(mSubscriptions.getOrDefault(path(region, namespace, key), new ArrayList<>()));
        }
        if (previous == null) {
            callback.onFailure(new IPCDataStoreError(IPCDataStoreError.ErrorCode.DataNotFoundError,
                    "No value for " + path(region, namespace, key)));
            return;
        }
        callback.onSuccess(null);
        notifyAll(subscriptions, OBJECT_REMOVED, key, null);
    }

    @Override
    public void subscribe(String clientId, String region, String namespace, String key, int notificationTypes,
            ChangeListener listener, ResultCallback callback) {
        Log.i(TAG, "DataStore subscribe " + clientId + " " + path(region, namespace, key) + " types="
                + notificationTypes);
        String current;
        synchronized (this) {
            mSubscriptions.computeIfAbsent(path(region, namespace, key), p -> new ArrayList<>())
                    .add(new Subscription(notificationTypes, listener));
            current = mValues.get(path(region, namespace, key));
        }
        callback.onSuccess(null);
        if (current != null && (notificationTypes & CURRENT_VALUE) != 0) {
            listener.onChange(CURRENT_VALUE, key, current);
        }
    }

    @Override
    public void unsubscribe(String clientId, String region, String namespace, String key, ChangeListener listener,
            ResultCallback callback) {
        Log.i(TAG, "DataStore unsubscribe " + clientId + " " + path(region, namespace, key));
        boolean removed;
        synchronized (this) {
            List<Subscription> subscriptions = mSubscriptions.get(path(region, namespace, key));
            removed = subscriptions != null && subscriptions.removeIf(s -> s.listener == listener);
        }
        if (!removed) {
            callback.onFailure(new IPCDataStoreError(IPCDataStoreError.ErrorCode.SubscriptionError,
                    "No subscription for " + path(region, namespace, key)));
            return;
        }
        callback.onSuccess(null);
    }

    private static void notifyAll(List<Subscription> subscriptions, int type, String key, String value) {
        for (Subscription subscription : subscriptions) {
            if ((subscription.types & type) != 0) {
                subscription.listener.onChange(type, key, value);
            }
        }
    }
}
