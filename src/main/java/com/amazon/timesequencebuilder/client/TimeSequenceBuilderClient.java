package com.amazon.timesequencebuilder.client;

import amazon.speech.simclient.common.HandlerWrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.androidsystempropertiesutil.PropertyFetcher;
import com.amazon.timesequencebuilder.api.TimeSequenceEntry;
import com.amazon.timesequencebuilder.client.utils.LogTag;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Use this class to submit TimeSequenceEntry objects and segment id associations to the
 * TimeSequenceBuilder service.
 *
 * <pre>
 *      // Example usage:
 *      private TimeSequenceBuilderClient tsbClient;
 *
 *      // ... later in onCreate ...
 *      tsbClient = new TimeSequenceBuilderClient(context);
 *
 *      // ... much later in another function ...
 *      tsbClient.submitEntry(entry);
 * </pre>
 */
public class TimeSequenceBuilderClient {
    /** Log Tag. */
    private static final String TAG = LogTag.forClass(TimeSequenceBuilderClient.class);

    /**
     * Read once at class load into LOG_CLIENT_TIMEOUTS, defaulting to false, so a change only
     * applies to a new process.
     */
    private static final String PROPERTY_LOG_CLIENT_TIMEOUTS = "persist.tsb.logclienttimeout";

    /**
     * Idle time after which the internal service client is torn down.
     */
    private static final long CLIENT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30);

    /**
     * Whether client creation and client timeouts are logged, read from the
     * "{@literal persist.tsb.logclienttimeout}" property.
     */
    private static final boolean LOG_CLIENT_TIMEOUTS = new PropertyFetcher()
            .getProperty(PROPERTY_LOG_CLIENT_TIMEOUTS, false);

    /**
     * Lock guarding the internal client and its timeout serial.
     */
    private final Object clientLock = new Object();
    /**
     * Bumped by every new ClientTimeoutRunnable; only the runnable holding the latest value may
     * tear the client down, so any use within the last 30 seconds keeps it alive.
     */
    private final AtomicLong clientTimeoutSerial = new AtomicLong();

    /** Weak reference to an application's context. */
    private final WeakReference<Context> contextWeakReference;

    /** A wrapper to handle execution of work. */
    private final HandlerWrapper handlerWrapper;

    /** Guarded by clientLock. */
    private InternalServiceClient internalServiceClient;

    /** Factory to create the underlying service client instance. */
    private final InternalServiceClient.Factory internalServiceClientFactory;

    /**
     * Constructor which allows dependency injection of all necessary components.
     *
     * @param context An Android application context.
     * @param handlerWrapper A HandlerWrapper used for posting work onto a thread.
     * @param internalServiceClientFactory A factory to create InternalServiceClient instances.
     */
    TimeSequenceBuilderClient(final Context context,
                              final HandlerWrapper handlerWrapper,
                              final InternalServiceClient.Factory internalServiceClientFactory) {
        // Held weakly; once collected, acquireClient returns null and any posted work is dropped.
        this.contextWeakReference = new WeakReference<>(context);
        this.handlerWrapper = handlerWrapper;
        this.internalServiceClientFactory = internalServiceClientFactory;

        if (LOG_CLIENT_TIMEOUTS) {
            Log.d(TAG, "Client created " + toString());
        }
    }

    /**
     * Creates a TimeSequenceBuilderClient for the provided context. The context will be converted
     * to an application context if it is not already one.
     *
     * @param context Android context.
     */
    public TimeSequenceBuilderClient(final Context context) {
        // All work and timeouts run on the main looper, so submissions and associations execute in
        // posting order on that thread.
        this(context.getApplicationContext(),
                new HandlerWrapper(new Handler(Looper.getMainLooper())),
                new InternalServiceClient.Factory());
    }

    /**
     * Submits a new TimeSequenceEntry to the TimeSequenceBuilder service. Notice that this method
     * works asynchronously.
     *
     * @param timeSequenceEntry the TimeSequenceEntry to submit.
     */
    public void submitEntry(final TimeSequenceEntry timeSequenceEntry) {
        // The entry is captured now and sent later; if the context is gone by then, it is dropped.
        handlerWrapper.post(new Runnable() {
            @Override
            public void run() {
                // The lock is held across acquire and use so a timeout cannot tear the client down
                // in between.
                synchronized (clientLock) {
                    final InternalServiceClient client = acquireClient();
                    if (client != null) {
                        client.submitEntry(timeSequenceEntry);
                    }
                }
            }
        });
    }

    /**
     * Asks the service to create an association between two time segment identifiers, mapped as
     * associateFrom --> associateTo. Notice that this method works asynchronously.
     *
     * @param associateFrom The time segment identifier to associate from.
     * @param associateTo The time segment identifier to associate to.
     */
    public void createAssociation(final String associateFrom, final String associateTo) {
        handlerWrapper.post(new Runnable() {
            @Override
            public void run() {
                synchronized (clientLock) {
                    final InternalServiceClient client = acquireClient();
                    if (client != null) {
                        client.createAssociation(associateFrom, associateTo);
                    }
                }
            }
        });
    }

    /**
     * Gets a client, creating one if it's not already available, and schedules its timeout.
     *
     * @return The internal service client, or null if one could not be created (e.g. the weak context
     * reference is null).
     */
    private InternalServiceClient acquireClient() {
        // Callers already hold clientLock; Java monitors are reentrant, so this nested lock never
        // blocks.
        synchronized (clientLock) {
            if (internalServiceClient == null) {
                final Context context = contextWeakReference.get();
                if (context == null) {
                    return null;
                }

                // Constructing the client starts a new bind to the service.
                internalServiceClient = internalServiceClientFactory.create(context);
            }

            // Reschedule the client timeout task. When this delay expires, the client will be torn
            // down.
            handlerWrapper.postDelayed(new ClientTimeoutRunnable(), CLIENT_TIMEOUT_MILLIS);
            // Callers use the returned client inside their own synchronized block, so it cannot be
            // torn down before they finish.
            return internalServiceClient;
        }
    }

    /**
     * Tied to the serial at its creation. Acquires at 0s and 10s give serials 1 and 2; the first
     * runnable fires at 30s, sees 2 and does nothing, the second tears down at 40s.
     */
    private class ClientTimeoutRunnable implements Runnable {
        private final long expectedSerial;

        public ClientTimeoutRunnable() {
            // Incrementing at construction, that is at posting time, invalidates every earlier
            // pending timeout.
            expectedSerial = clientTimeoutSerial.incrementAndGet();
            if (LOG_CLIENT_TIMEOUTS) {
                Log.d(TAG, "Updating timeout serial to " + expectedSerial
                        + " for internal client of " + TimeSequenceBuilderClient.this.toString());
            }
        }

        @Override
        public void run() {
            synchronized (clientLock) {
                // The null check covers a timeout that fires after the client was already torn
                // down.
                if (internalServiceClient != null && clientTimeoutSerial.get() == expectedSerial) {
                    if (LOG_CLIENT_TIMEOUTS) {
                        Log.d(TAG, "Internal client of " + TimeSequenceBuilderClient.this.toString()
                                + " timed out with serial " + expectedSerial);
                    }
                    // No work has been scheduled since the expected timeout was declared.
                    internalServiceClient.teardown();
                    // Cleared so the next acquireClient creates and binds a new client.
                    internalServiceClient = null;
                } else if (LOG_CLIENT_TIMEOUTS) {
                    Log.d(TAG, "Internal client serial does not expected value of " + expectedSerial
                            + ", not submitting timeout for " + TimeSequenceBuilderClient.this.toString());
                }
            }
        }
    }
}
