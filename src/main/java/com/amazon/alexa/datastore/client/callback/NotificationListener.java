package com.amazon.alexa.datastore.client.callback;

import com.amazon.alexa.datastore.client.NotificationType;
import com.amazon.alexa.datastore.client.error.DataStoreError;

/**
 * Receives store changes and current values. The int argument correlates each event with its
 * originating request.
 */
public interface NotificationListener {

    /**
     * Called after a notification is found. It passes the type and key of notification along with notificationData.
     *
     * @param notificationType Type of notification
     * @param key Key for the notification
     * @param value Data for the notification
     * @param operationType Whether it was a get or subscribe request
     */
    void onNotification(NotificationType notificationType, String key, Object value, int operationType);

    /**
     * Called if due to an error while waiting for notifications
     * @param error DataStoreError object containing error code and message
     * @param operationType Whether it was a get or subscribe request
     */
    void onFailure(DataStoreError error, int operationType);
}
