/*
 * Asynchronous notification API whose result arrives as an RxJava Single.
 */
package com.amazon.clouddrive.cdasdk.aps.message;

import io.reactivex.Single;

public interface APSMessageCalls {

    Single<SendNotificationOutput> sendNotification(final SendNotificationInput sendNotificationInput);
}
