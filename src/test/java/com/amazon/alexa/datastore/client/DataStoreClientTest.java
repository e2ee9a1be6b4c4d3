/*
 * Drives DataStoreClient against the installed data-store service and records every callback as
 * one line in a shared log. Each test's single assertion therefore checks both the outcomes and
 * their exact order. connect installs the services, connects, and idles the main looper to obtain
 * the client; after that, the puts, gets, removes and subscriptions appear in the log with no
 * further idling. The first test covers writes before and after namespace creation, notifications,
 * a read, a repeated removal and rejected URIs. The second checks that unsubscribing one key
 * leaves the same listener subscribed on another.
 */
package com.amazon.alexa.datastore.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.alexa.datastore.client.callback.ConnectionCallback;
import com.amazon.alexa.datastore.client.callback.CreateNamespaceResultCallback;
import com.amazon.alexa.datastore.client.callback.GetResultCallback;
import com.amazon.alexa.datastore.client.callback.NotificationListener;
import com.amazon.alexa.datastore.client.callback.PutResultCallback;
import com.amazon.alexa.datastore.client.callback.RemoveResultCallback;
import com.amazon.alexa.datastore.client.callback.UnsubscribeResultCallback;
import com.amazon.alexa.datastore.client.error.DataStoreError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import stubs.voice.VoiceServicesHost;

@RunWith(RobolectricTestRunner.class)
public class DataStoreClientTest {
    /**
     * Every callback in a test appends here: a label followed by "ok", by an error code, or by the
     * notified key and value. JUnit makes a new instance for each test method, so each test starts
     * with an empty log.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * Logs its label with "ok" or with the error code, so separate puts can be told apart in the
     * log.
     */
    private PutResultCallback putCallback(String name) {
        return new PutResultCallback() {
            @Override
            public void onSuccess(int requestId) {
                log.add(name + " ok");
            }

            @Override
            public void onFailure(DataStoreError error, int requestId) {
                log.add(name + " " + error.getErrorCode());
            }
        };
    }

    /** The data store client, connected through the device's service stand-in. */
    private DataStoreClient connect() {
        Application app = RuntimeEnvironment.getApplication();
        VoiceServicesHost.install(app, new File("."));
        // A one-element array lets the anonymous callback pass the connected client out, since the
        // inner class can capture only effectively final locals.
        DataStoreClient[] client = new DataStoreClient[1];
        DataStoreClient.connect(app, new ConnectionCallback() {
            @Override
            public void onConnect(DataStoreClient connected) {
                client[0] = connected;
            }

            @Override
            public void onFailure(DataStoreError error) {
                log.add("connect " + error.getErrorCode());
            }
        });
        // Idling lets a connection result posted to the main looper run before client[0] is read;
        // on failure only the log records it and null is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return client[0];
    }

    /**
     * Logs the notification type, key and value; the expected entries show the key as the URI's
     * last path segment.
     */
    private NotificationListener notificationLogger() {
        return new NotificationListener() {
            @Override
            public void onNotification(NotificationType type, String key, Object value, int operationType) {
                log.add(type + " " + key + "=" + value);
            }

            @Override
            public void onFailure(DataStoreError error, int operationType) {
                log.add("subscribe " + error.getErrorCode());
            }
        };
    }

    @Test
    public void namespacesValuesAndSubscriptions() {
        DataStoreClient client = connect();
        DataStoreURI layout = DataStoreURI.parse("datastore://AmbientTV/Widgets/widget_layout");

        // Written before the namespace exists, so it fails with DataNotFoundError, the first line
        // of the log.
        client.put(layout, "{}", putCallback("put before namespace"));
        client.createNamespace("AmbientTV", "Widgets", new CreateNamespaceResultCallback() {
            @Override
            public void onSuccess(int requestId) {
                log.add("namespace ok");
            }

            @Override
            public void onFailure(DataStoreError error, int requestId) {
                log.add("namespace " + error.getErrorCode());
            }
        });
        // Only adds and updates are subscribed to, so the later removals produce no notification
        // entries.
        client.subscribe(layout, notificationLogger(), EnumSet.of(NotificationType.OBJECT_ADDED, NotificationType.OBJECT_UPDATED));
        // The first write to the key logs success and then OBJECT_ADDED; the second write to the
        // same key logs success and then OBJECT_UPDATED, each put callback coming before its
        // notification.
        client.put(layout, "{\"widgets\":[]}", putCallback("put"));
        client.put(layout, "{\"widgets\":[1]}", putCallback("update"));
        // The read returns the latest value written, the one from the update.
        client.get(layout, new GetResultCallback<String>() {
            @Override
            public void onSuccess(String value, int requestId) {
                log.add("get " + value);
            }

            @Override
            public void onFailure(DataStoreError error, int requestId) {
                log.add("get " + error.getErrorCode());
            }
        });
        RemoveResultCallback removeCallback = new RemoveResultCallback() {
            @Override
            public void onSuccess(int requestId) {
                log.add("remove ok");
            }

            @Override
            public void onFailure(DataStoreError error, int requestId) {
                log.add("remove " + error.getErrorCode());
            }
        };
        // Removing twice: the first call succeeds, and the second finds nothing and reports
        // DataNotFoundError.
        client.remove(layout, removeCallback);
        client.remove(layout, removeCallback);

        assertEquals(List.of("put before namespace DataNotFoundError", "namespace ok", "put ok",
                "OBJECT_ADDED widget_layout={\"widgets\":[]}", "update ok",
                "OBJECT_UPDATED widget_layout={\"widgets\":[1]}", "get {\"widgets\":[1]}", "remove ok",
                "remove DataNotFoundError"), log);
        // A URI under InternalStorage is refused at call time with IllegalArgumentException
        // instead of through the callback.
        assertThrows(IllegalArgumentException.class,
                () -> client.put(DataStoreURI.parse("datastore://InternalStorage/Widgets/k"), "{}", putCallback("x")));
        // The whole expression, parse included, must throw IllegalArgumentException, so a
        // malformed string never reaches the null callback.
        assertThrows(IllegalArgumentException.class, () -> client.get(DataStoreURI.parse("not a uri"), null));
    }

    @Test
    public void oneListenerOnTwoKeysIsUnsubscribedFromEachOnItsOwn() {
        DataStoreClient client = connect();
        // One listener on two keys of a namespace.
        DataStoreURI layout = DataStoreURI.parse("datastore://AmbientTV/Widgets/widget_layout");
        DataStoreURI order = DataStoreURI.parse("datastore://AmbientTV/Widgets/widget_order");
        // Its success callback logs nothing, so the expected log starts with the first
        // unsubscribe.
        client.createNamespace("AmbientTV", "Widgets", new CreateNamespaceResultCallback() {
            @Override
            public void onSuccess(int requestId) {
            }

            @Override
            public void onFailure(DataStoreError error, int requestId) {
                log.add("namespace " + error.getErrorCode());
            }
        });
        NotificationListener listener = notificationLogger();
        UnsubscribeResultCallback unsubscribed = new UnsubscribeResultCallback() {
            @Override
            public void onSuccess() {
                log.add("unsubscribe ok");
            }

            @Override
            public void onFailure(DataStoreError error) {
                log.add("unsubscribe " + error.getErrorCode());
            }
        };
        client.subscribe(layout, listener, EnumSet.of(NotificationType.OBJECT_ADDED));
        client.subscribe(order, listener, EnumSet.of(NotificationType.OBJECT_ADDED));

        // Unsubscribing from layout only means the put to layout gives no notification, while the
        // put to order still logs OBJECT_ADDED, so subscriptions are held per key and listener.
        client.unsubscribe(layout, listener, unsubscribed);
        client.put(layout, "{}", putCallback("put layout"));
        client.put(order, "[]", putCallback("put order"));
        // The notification for order already shows the listener survived the first unsubscribe;
        // this second unsubscribe must succeed as well.
        client.unsubscribe(order, listener, unsubscribed);

        assertEquals(List.of("unsubscribe ok", "put layout ok", "put order ok", "OBJECT_ADDED widget_order=[]",
                "unsubscribe ok"), log);
    }
}
