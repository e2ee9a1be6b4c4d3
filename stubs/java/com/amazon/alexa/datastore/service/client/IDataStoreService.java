// Stand-in for the device data-store service's client contract (com.amazon.alexa.datastore.service.client):
// namespaces per region, string values per key, and change subscriptions. In-process binder only.
package com.amazon.alexa.datastore.service.client;

import android.os.IInterface;

public interface IDataStoreService extends IInterface {
    String DESCRIPTOR = "com.amazon.alexa.datastore.service.client.IDataStoreService";
    String BIND_ACTION = "com.amazon.alexa.datastore.service.bind";

    /** Answer of one request: a value (or null), or an error. */
    interface ResultCallback {
        void onSuccess(Object value);

        void onFailure(IPCDataStoreError error);
    }

    /** Told each change of a subscribed key; type is a NotificationType bit. */
    interface ChangeListener {
        void onChange(int notificationType, String key, Object value);
    }

    void createNamespace(String clientId, String region, String namespace, ResultCallback callback);

    void getAllNamespaces(String clientId, String region, ResultCallback callback);

    void put(String clientId, String region, String namespace, String key, String value, String accessPolicyId,
            ResultCallback callback);

    void get(String clientId, String region, String namespace, String key, ResultCallback callback);

    void contains(String clientId, String region, String namespace, String key, ResultCallback callback);

    void remove(String clientId, String region, String namespace, String key, ResultCallback callback);

    void subscribe(String clientId, String region, String namespace, String key, int notificationTypes,
            ChangeListener listener, ResultCallback callback);

    void unsubscribe(String clientId, String region, String namespace, String key, ChangeListener listener,
            ResultCallback callback);
}
