package com.amazon.alexa.datastore.client.intf;

import android.util.Log;

import com.amazon.alexa.datastore.client.NotificationType;
import com.amazon.alexa.datastore.client.callback.NotificationListener;

/**
 * Wrapper class to implement NotificationListener. Handles Java->Rust callbacks.
 *
 * This class encapsulates the native function on_notification to handle new notifications
 */
public class NotificationListenerNative extends AbstractNativeCallback implements NotificationListener {
    private static final String TAG = "RustDataStoreClient_" + NotificationListenerNative.class.getName();

    /**
     * Package-private: instances are created only from this package, with a native handle.
     */
    NotificationListenerNative(long handlePtr) {
        super(handlePtr);
    }

    /**
     * Receives the notification type as its bit value (1, 2, 4 or 8), not as the enum.
     */
    public native synchronized void on_notification(long handlePtr, int notificationType, String key, Object value, int requestId);

    /**
     * Function called after a new notification is received
     *
     * @param notificationType Type of notification
     * @param key Key for the notification
     * @param value Data for the notification
     * @param requestId associated with get or subscribe request
     */
    public void onNotification(NotificationType notificationType, String key, Object value, int requestId) {
        Log.d(TAG, "Recieved notification for object, calling native function " + this.mHandlePtr);
        // Converts the enum to its bit value, so OBJECT_REMOVED reaches native code as 2. A null
        // notificationType throws here.
        this.on_notification(this.mHandlePtr, notificationType.getNotificationType(), key, value, requestId);
    }
}
