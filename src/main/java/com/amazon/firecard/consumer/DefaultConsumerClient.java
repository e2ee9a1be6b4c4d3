/*
 * Fetches Cards from the device agent content provider on a dedicated worker thread and passes
 * them to callbacks. It also turns the provider's change notifications into add, delete and
 * refresh events for listeners. Queries and calls go through a lazily acquired
 * ContentProviderOperations guarded by the instance lock, and each getCards query, producer
 * refresh and change-triggered query schedules a delayed release of that connection on the worker.
 * Expiry dates read from query results are folded into nextCardExpiry, which arms a delayed
 * callback that fires a refresh event. init must run before the public methods, and tearDown stops
 * the worker, unregisters the observer and releases the connection.
 */
package com.amazon.firecard.consumer;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.amazon.firecard.Card;
import com.amazon.firecard.CardValidationException;
import com.amazon.firecard.ProcessingException;
import com.amazon.firecard.ValidationUtils;
import com.amazon.firecard.cda.contract.CardContentValueUtils;
import com.amazon.firecard.cda.contract.UriHelper;
import com.amazon.firecard.consumer.util.TimeProvider;
import com.amazon.firecard.utility.FireLog;
import com.amazon.firecard.utility.RuntimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Default implementation of {@code CardConsumerClient}.
 */
class DefaultConsumerClient extends CardConsumerClient {
    private static final String TAG = FireLog.getTag(DefaultConsumerClient.class);
    /**
     * Passed as the HandlerThread's thread priority when the worker is created.
     */
    private static final int WORKER_PRIORITY = 10;
    /**
     * Root URI of the provider, used for selection-based getCards and as the tree the content
     * observer watches, descendants included.
     */
    private static final Uri CDA_URI = new Uri.Builder().scheme("content")
                                           .authority("com.amazon.firecard.deviceagent.provider").build();
    private static final String WORKER_NAME = TAG + ".Worker";
    /**
     * Idle time in milliseconds before cdaRelease runs; every scheduleRelease restarts the
     * countdown, so a burst of requests shares one connection.
     */
    private static final long DISCONNECTION_DELAY = 500;
    private final Context context;

    /**
     * When true, providerOperations tries to use the in-process ContentProvider directly and falls
     * back to the remote client if none is found.
     */
    private final boolean isLocal;

    /** {@code Handler} of the worker thread reserved for CDA queries and Card expiry handling */
    @Nullable private Handler worker;

    /** Callback that runs when a new Card expiry has been reached. */
    final Runnable cardExpiryCallback =
            new Runnable() {
                // Resetting to Long.MAX_VALUE before the refresh lets the next result recompute
                // the minimum from scratch; otherwise the past expiry would stay the minimum and
                // each later result would repost this callback at once.
                public void run() {
                    nextCardExpiry = Long.MAX_VALUE;
                    eventHandler.handleCardsRefreshed();
                }
            };

    /** Timestamp (in ms) when the next expiry of the next cached Card is reached or
     *  Long.MAX_VALUE if there are currently no Cards in the cache.
     */
    private long nextCardExpiry = Long.MAX_VALUE;

    /** {@code true} if instance has been fully initialized before use **/
    private volatile boolean initialized = false;

    /** Event handler that dispatches consumer events to listeners **/
    private final ConsumerEventHandler eventHandler = new ConsumerEventHandler();

    /** Used to make CDA queries. */
    @Nullable private ContentProviderOperations providerOperations;

    /** {@code ContentObserver} that listens to changes in CDA */
    @Nullable private ContentObserver providerObserver;

    /** {@code true} if the {@code providerObserver} has been registered as a {@code ContentObserver} */
    private boolean observerRegistered = false;
    
    DefaultConsumerClient(
        @NonNull final Context context, final boolean isLocal) {
        // Keeps the application context so the client holds no reference to a shorter-lived
        // context passed in.
        this.context = context.getApplicationContext();
        this.isLocal = isLocal;
    }

    DefaultConsumerClient(@NonNull final Context context) {
        this(context, false);
    }

    /**
     * Initialize this instance. Must be called before the instance is used.
     */
    void init() {
        // Starts a new worker thread and handler for this instance.
        init(createWorker());
    }

    /**
     * The worker is assigned before the volatile write to initialized, so any thread that sees
     * initialized as true also sees this worker.
     */
    void init(final Handler worker) {
        this.worker = worker;
        initialized = true;
    }

    /**
     * Only the public entry points call this; tearDown does not check it.
     */
    void assertInitialized() {
        if (!initialized) {
            throw new AssertionError("Client not initialized. Did you forget to call init()?");
        }
    }

    private Handler createWorker() {
        // The thread must be started before getLooper, which waits until the thread's looper is
        // ready.
        final HandlerThread handlerThread = new HandlerThread(WORKER_NAME, WORKER_PRIORITY);
        handlerThread.start();
        return new Handler(handlerThread.getLooper());
    }

    /**
     * Returns the {@code ConsumerEventHandler} registered to this instance.
     */
    ConsumerEventHandler getEventHandler() {
        return eventHandler;
    }

    @Override
    public void getCards(@NonNull final String targetId, @NonNull final GetCardsCallback callback)
    throws CardValidationException {
        ValidationUtils.checkNotNull(targetId, "targetId");
        // The target id is checked for null and then mapped to a provider URI by UriHelper.
        getCards(UriHelper.createUriForTarget(targetId), callback);
    }

    @Override
    public void getCards(@NonNull final Uri uri, @NonNull final GetCardsCallback callback)
    throws CardValidationException {
        // No selection, arguments or ordering, so every row under the URI is requested.
        getCards(uri, null, null, null, callback);
    }

    @Override
    public void getCards(@NonNull final String where, @NonNull final String[] selectionArgs,
    @Nullable final String orderBy, @NonNull final GetCardsCallback callback)
    throws CardValidationException {
        // The caller's selection runs against the provider root rather than a target URI.
        getCards(CDA_URI, where, selectionArgs, orderBy, callback);
    }

    @Override
    public boolean sendProducerRefresh(@NonNull final String producerId)
    throws CardValidationException {
        return sendProducerRefresh(producerId, false);
    }

    @Override
    public boolean sendProducerForceRefresh(@NonNull final String producerId)
        throws CardValidationException {
        return sendProducerRefresh(producerId, true);
    }

    /**
     * Runs synchronously on the caller's thread through call("sendProducerRefresh"), with the
     * force flag carried in the extras Bundle. It returns true only if the returned
     * "refreshedProducers" list contains producerId. A null Bundle, a missing list or a
     * RemoteException all yield false. The id is validated before assertInitialized, so an empty
     * id throws CardValidationException even on an uninitialized client.
     */
    private boolean sendProducerRefresh(@NonNull final String producerId, boolean force)
    throws CardValidationException {
        if (FireLog.isLoggable(TAG, Log.INFO)) {
            FireLog.i(TAG, "sendProducerRefresh: " +  producerId + ", force: " + force);
        }
        ValidationUtils.checkNotEmpty(producerId, "producerId");
        assertInitialized();
        try {
            Bundle inputExtras = new Bundle();
            inputExtras.putBoolean("com.amazon.firecard.extra.PRODUCER_FORCE_REFRESH", force);
            final Bundle result =
                call("sendProducerRefresh", producerId, inputExtras);
            if (result == null) {
                if (FireLog.isLoggable(TAG, Log.INFO)) {
                    FireLog.i(TAG, "Null result");
                }
                return false;
            }

            final Collection<String> refreshedProducers = 
                result.getStringArrayList("refreshedProducers");
            if (refreshedProducers == null) {
                return false;
            }
            return refreshedProducers.contains(producerId);
        } catch (final RemoteException e) {
            if (FireLog.isLoggable(TAG, Log.ERROR)) {
                FireLog.e(TAG, "Failed to send refresh", e);
            }
            return false;
        } finally {
            // Runs on success and failure alike, so the connection opened by providerOperations()
            // is released once DISCONNECTION_DELAY passes with no further requests.
            scheduleRelease();
        }
    }

    /**
     * Validates the callback, makes sure a live worker exists, then posts the query. The callback
     * runs on the worker thread. It is not invoked when the cursor is null or when a
     * RemoteException or SQLiteException occurs; those cases are only logged.
     */
    private void getCards(@NonNull final Uri uri, @Nullable final String where,
    @Nullable final String[] selectionArgs, @Nullable final String orderBy,
    @NonNull final GetCardsCallback callback) throws CardValidationException {
        if (FireLog.isLoggable(TAG, Log.INFO)) {
            FireLog.i(TAG, "getCards");
        }
        ValidationUtils.checkNotNull(callback, "callback");
        assertInitialized();
        ensureWorker();
        // Cancels a pending release so a connection opened by an earlier request is reused instead
        // of being dropped just before this query runs.
        worker.removeCallbacks(cdaRelease);
        if (FireLog.isLoggable(TAG, Log.DEBUG)) {
            FireLog.d(TAG, "Running query on worker thread");
        }
        worker.post(
                new Runnable() {
                    public void run() {
                        if (FireLog.isLoggable(TAG, Log.INFO)) {
                            FireLog.i(
                                    TAG,
                                    "Querying CDA: uri="
                                            + new UriHelper.ParsedUri(uri)
                                            + ", selection="
                                            + where
                                            + ", selectionArgs="
                                            + RuntimeUtils.obscure(selectionArgs)
                                            + ", orderBy="
                                            + orderBy);
                        }
                        // try-with-resources closes the cursor on every exit path, including the
                        // early return on a null result.
                        try (final Cursor queryResult = query(uri, where, selectionArgs, orderBy)) {
                            if (queryResult == null) {
                                if (FireLog.isLoggable(TAG, Log.INFO)) {
                                    FireLog.i(TAG, "Null results");
                                }
                                return;
                            }

                            final int resultCount = queryResult.getCount();
                            if (FireLog.isLoggable(TAG, Log.INFO)) {
                                FireLog.i(TAG, resultCount + " results");
                            }
                            // An empty result delivers an empty list without touching the expiry
                            // state.
                            if (resultCount == 0) {
                                callback.onCardsReceived(Collections.<Card>emptyList());
                            } else {
                                final List<Card> cards = createCardsAndEvaluateExpiry(queryResult);
                                callback.onCardsReceived(cards);
                            }
                        } catch (final RemoteException | SQLiteException e) {
                            if (FireLog.isLoggable(TAG, Log.ERROR)) {
                                FireLog.e(
                                        TAG,
                                        "Failed to get Cards (uri="
                                                + uri
                                                + ", selection="
                                                + where
                                                + ", selectionArgs="
                                                + RuntimeUtils.obscure(selectionArgs)
                                                + ", orderBy="
                                                + orderBy
                                                + ").",
                                        e);
                            }
                        } finally {
                            scheduleRelease();
                        }
                    }
                });
    }

    /**
     * Reports false if the looper or its thread is missing, the thread has ended, or the thread is
     * interrupted. After tearDown quits the looper and its thread ends, this returns false, so
     * ensureWorker creates a new worker.
     */
    private boolean isWorkerAlive() {
        final Looper workerLooper = worker.getLooper();
        if (workerLooper == null) {
            if (FireLog.isLoggable(TAG, Log.WARN)) {
                FireLog.w(TAG, "Null Looper");
            }
            return false;
        }
        final Thread workerThread = workerLooper.getThread();
        if (workerThread == null) {
            if (FireLog.isLoggable(TAG, Log.WARN)) {
                FireLog.w(TAG, "Null thread");
            }
            return false;
        }
        if (!workerThread.isAlive()) {
            if (FireLog.isLoggable(TAG, Log.WARN)) {
                FireLog.w(TAG, "Dead thread");
            }
            return false;
        }
        if (workerThread.isInterrupted()) {
            if (FireLog.isLoggable(TAG, Log.WARN)) {
                FireLog.w(TAG, "Interrupted thread");
            }
            return false;
        }
        return true;
    }

    /**
     * Runs on the worker thread
     */
    private void handleChange(@NonNull final Uri uri) {
        if (FireLog.isLoggable(TAG, Log.DEBUG)) {
            FireLog.d(TAG, "ConsumerClient onChange uri:" + Objects.toString(uri));
        }
        final List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && !pathSegments.isEmpty()) {
            try (final Cursor queryResult = query(uri)) {
                if (queryResult != null && queryResult.getCount() > 0) {
                    final List<Card> createdCards = createCardsAndEvaluateExpiry(queryResult);
                    if (FireLog.isLoggable(TAG, Log.DEBUG)) {
                        FireLog.d(TAG, String.format("handle cards added event, %d cards added",
                                         createdCards.size()));
                    }
                    eventHandler.handleCardsAdded(createdCards);
                } else if (pathSegments.size() == 4) {
                    if (FireLog.isLoggable(TAG, Log.DEBUG)) {
                        FireLog.d(TAG, "handle cards deleted event");
                    }
                    eventHandler.handleCardsDeleted(pathSegments.get(2), pathSegments.get(3));
                } else {
                    if (FireLog.isLoggable(TAG, Log.ERROR)) {
                        FireLog.e(TAG, "Unknown uri " + uri);
                    }
                }
            } catch (final RemoteException | SQLiteException e) {
                if (FireLog.isLoggable(TAG, Log.ERROR)) {
                    FireLog.e(TAG, "Failed to get Cards in response to change for "
                                       + Objects.toString(uri), e);
                }
            } finally {
                scheduleRelease();
            }
        } else {
            if (FireLog.isLoggable(TAG, Log.DEBUG)) {
                FireLog.d(TAG, "handle cards refreshed event");
            }
            eventHandler.handleCardsRefreshed();
        }
    }

    /**
     * Runs on the worker thread
     */
    @VisibleForTesting
    List<Card> createCardsAndEvaluateExpiry(@NonNull final Cursor queryResult) {
        final List<Card> cards = new ArrayList<>(queryResult.getCount());
        // Saved so the callback is only rescheduled when this batch actually lowered the next
        // expiry.
        long previousNextCardExpiry = nextCardExpiry;
        while (queryResult.moveToNext()) {
            try {
                final Card card = CardContentValueUtils.toCard(queryResult);
                final Date expiry = card.getExpiry();
                if (expiry != null) {
                    nextCardExpiry = Math.min(nextCardExpiry, expiry.getTime());
                }
                cards.add(card);
            } catch (final CardValidationException | IOException | ProcessingException e) {
                RuntimeUtils.warnOrDie(TAG, "Unable to create card from cursor", e);
            }
        }
        if (nextCardExpiry <= TimeProvider.getCurrentTimeMillis()) {
            if (FireLog.isLoggable(TAG, Log.INFO)) {
                FireLog.i(TAG, "Found a card that has already expired, "
                               + "delete from CDA now");
            }
            // Removing before posting keeps at most one pending expiry callback on the worker.
            worker.removeCallbacks(cardExpiryCallback);
            worker.post(cardExpiryCallback);
        } else if (previousNextCardExpiry != nextCardExpiry) {
            if (FireLog.isLoggable(TAG, Log.INFO)) {
                FireLog.i(TAG, "Next card expiry set to: " +
                                   new Date(nextCardExpiry));
            }
            worker.removeCallbacks(cardExpiryCallback);
            // The clock is read again here, so the delay can come out slightly negative; Handler
            // treats a negative delay as zero.
            worker.postDelayed(cardExpiryCallback,
                    nextCardExpiry - TimeProvider.getCurrentTimeMillis());
        }
        return cards;
    }

    @VisibleForTesting
    long getNextCardExpiry() {
        return nextCardExpiry;
    }

    @Nullable
    private Cursor query(@NonNull final Uri uri) throws RemoteException {
        return query(uri, null, null, null);
    }

    @Nullable
    private Cursor query(@NonNull final Uri uri, @Nullable final String where,
            @Nullable final String[] whereArgs, @Nullable final String sortOder)
            throws RemoteException {
        return query(uri, null, where, whereArgs, sortOder);
    }

    @Nullable
    private Cursor query(@NonNull final Uri uri, @Nullable final String[] projection,
            @Nullable final String where, @Nullable final String[] whereArgs,
            @Nullable final String sortOder) throws RemoteException {
        // A URI that fails validation yields null, which callers treat as no result.
        if (!UriHelper.validateCdaUri(context, uri)) {
            return null;
        }
        return providerOperations().query(
                uri, projection, where, whereArgs, sortOder);
    }

    /**
     * Synchronized so acquiring the connection and using it happen under the same lock cdaRelease
     * takes, so the connection cannot be released between the two. query is not synchronized, but
     * it runs on the worker thread, the same thread that runs cdaRelease.
     */
    @Nullable
    private synchronized Bundle call(@NonNull final String method, @NonNull final String arg,
        @Nullable final Bundle extras) throws RemoteException {
        return providerOperations().call(method, arg, extras);
    }

    /**
     * Lazily acquires an unstable client, so the death of the provider's process does not kill
     * this one. If no client is found, a NoOp instance is returned without being cached, so the
     * next call tries again. In local mode, the client's in-process provider is wrapped together
     * with the remote operations, whose release closes the client.
     */
    private synchronized ContentProviderOperations providerOperations() {
        if (providerOperations == null) {
            final ContentProviderClient client = context.getContentResolver()
                    .acquireUnstableContentProviderClient("com.amazon.firecard.deviceagent.provider");
            if (client == null) {
                RuntimeUtils.warnOrDie(TAG, "Cannot find client for com.amazon.firecard.deviceagent.provider");
                return new NoOpContentProviderOperations();
            }

            final RemoteContentProviderOperations remoteOperations =
                    new RemoteContentProviderOperations(client);

            if (isLocal) {
                if (FireLog.isLoggable(TAG, Log.INFO)) {
                    FireLog.i(TAG, "Looking for local ContentProvider...");
                }
                final ContentProvider provider = client.getLocalContentProvider();
                if (provider == null) {
                    RuntimeUtils.warnOrDie(TAG, "Client is local but provider is not");
                    providerOperations = remoteOperations;
                } else {
                    providerOperations =
                            new LocalContentProviderOperations(provider, remoteOperations);
                }
            } else {
                if (FireLog.isLoggable(TAG, Log.INFO)) {
                    FireLog.i(TAG, "Using non-local ContentProvider");
                }
                providerOperations = remoteOperations;
            }
        }
        return providerOperations;
    }

    /**
     * Passes every operation straight to the acquired ContentProviderClient.
     */
    private static final class RemoteContentProviderOperations
                                       implements ContentProviderOperations {
        @NonNull private final ContentProviderClient client;

        RemoteContentProviderOperations(@NonNull final ContentProviderClient client) {
            this.client = client;
        }

        @VisibleForTesting
        @Nullable
        ContentProvider getLocalContentProvider() {
            return client.getLocalContentProvider();
        }

        @Nullable
        @Override
        public Cursor query(@NonNull final Uri uri, @Nullable final String[] projection,
            @Nullable final String where, @Nullable final String[] whereArgs,
            @Nullable final String sortOder) throws RemoteException {
            return client.query(uri,
                projection, where, whereArgs, sortOder);
        }

        @Nullable
        @Override
        public Bundle call(@NonNull final String method, @NonNull final String arg,
            @Nullable final Bundle extras) throws RemoteException {
            return client.call(
                method, arg, extras);
        }

        @Override
        public void release() {
            // ContentProviderClient.close exists only from API 24 (N); older releases need
            // release().
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                client.release();
            } else {
                client.close();
            }
        }
    }

    /**
     * Common interface for remote, local and no-op access, so callers and cdaRelease do not depend
     * on which one was chosen.
     */
    private interface ContentProviderOperations {
        @Nullable
        Cursor query(@NonNull final Uri uri, @Nullable final String[] projection,
            @Nullable final String where, @Nullable final String[] whereArgs,
            @Nullable final String sortOder) throws RemoteException;

        @Nullable
        Bundle call(@NonNull final String method, @NonNull final String arg,
            @Nullable final Bundle extras) throws RemoteException;

        void release();
    }

    /**
     * Serves queries and calls from the in-process provider when one is present and from the
     * remote client otherwise. release closes only the client, the one acquired resource.
     */
    private static final class LocalContentProviderOperations
                                       implements ContentProviderOperations {
        @Nullable private final ContentProvider provider;

        @NonNull private final ContentProviderOperations remote;

        LocalContentProviderOperations(@Nullable final ContentProvider provider,
                @NonNull final RemoteContentProviderOperations remote) {
            this.provider = provider;
            this.remote = remote;
        }

        @Nullable
        @Override
        public Cursor query(@NonNull final Uri uri, @Nullable final String[] projection,
            @Nullable final String where, @Nullable final String[] whereArgs,
            @Nullable final String sortOder) throws RemoteException {
            return provider == null ? remote.query(uri,
                projection,
                where,
                whereArgs,
                sortOder)
                       : provider.query(uri, projection, where, whereArgs, sortOder);
        }

        @Nullable
        @Override
        public Bundle call(@NonNull final String method, @NonNull final String arg,
            @Nullable final Bundle extras) throws RemoteException {
            return provider == null ? remote.call(method, arg, extras)
                       : provider.call(method, arg, extras);
        }

        @Override
        public void release() {
            remote.release();
        }
    }

    /**
     * Returns null for every query and call, which callers treat as no result or as a false
     * refresh outcome.
     */
    private static final class NoOpContentProviderOperations implements ContentProviderOperations {

        @Nullable
        @Override
        public Cursor query(@NonNull final Uri uri, @Nullable final String[] projection,
            @Nullable final String where, @Nullable final String[] whereArgs,
            @Nullable final String sortOrder) throws RemoteException {
            return null;
        }

        @Nullable
        @Override
        public Bundle call(@NonNull final String method, @NonNull final String arg,
            @Nullable final Bundle extras) throws RemoteException {
            return null;
        }

        @Override
        public void release() {
        }
    }

    /**
     * Called from the worker and from the thread calling sendProducerRefresh. Removing first means
     * only the most recent request's countdown remains.
     */
    private void scheduleRelease() {
        ensureWorker();
        worker.removeCallbacks(cdaRelease);
        worker.postDelayed(cdaRelease, DISCONNECTION_DELAY);
    }

    /**
     * Replaces a dead worker with a fresh thread. Callbacks already posted to the old handler are
     * not moved.
     */
    private void ensureWorker() {
        if (!isWorkerAlive()) {
            RuntimeUtils.warnOrDie(TAG, "Worker is dead.");
            worker = createWorker();
        }
    }

    /**
     * Runs under the instance lock used by call and providerOperations, and clears the field so
     * the next access acquires a new client.
     */
    private final Runnable cdaRelease =
    new Runnable() {
        public void run() {
            if (FireLog.isLoggable(TAG, Log.DEBUG)) {
                FireLog.d(TAG, "Releasing CDA client");
            }
            synchronized (DefaultConsumerClient.this) {
                if (providerOperations != null) {
                    providerOperations.release();
                    providerOperations = null;
                }
            }
        }
    };

    @Override
    public void addEventListener(
        @NonNull final String targetId,
        @NonNull final ConsumerEventListener eventListener) throws CardValidationException {
        assertInitialized();
        // Checked before adding, so the observer is registered only on the move from no listeners
        // to some, and only when the handler reports the listener as added.
        final boolean alreadyHasListener = eventHandler.hasListeners();
        final boolean eventHandlerAdded =
                eventHandler.addEventListener(targetId, eventListener);
        if (eventHandlerAdded && !alreadyHasListener) {
            registerIfNeeded();
        }
    }

    /**
     * The observer is bound to the worker handler, so onChange, and with it handleChange, its
     * queries and expiry scheduling, run on the worker thread. Descendant notification is on, so
     * changes to any path under CDA_URI arrive here, and each URI is validated before handling.
     */
    private synchronized void registerIfNeeded() {
        if (!observerRegistered) {
            providerObserver =
            new ContentObserver(worker) {
                @Override
                public void onChange(final boolean selfChange, @NonNull final Uri uri) {
                    final String message = "selfChange: " + selfChange;
                    if (UriHelper.validateCdaUri(context, uri, message)) {
                        handleChange(uri);
                    }
                }
            };
            context.getContentResolver().registerContentObserver(
                CDA_URI, true, providerObserver);
            observerRegistered = true;
        }
    }

    @Override
    public void removeEventListener(
        @NonNull final String targetId,
        @NonNull final ConsumerEventListener eventListener) throws CardValidationException {
        assertInitialized();
        final boolean eventHandlerRemoved =
                eventHandler.removeEventListener(targetId, eventListener);
        // The observer is unregistered only once the last listener has been removed.
        if (eventHandlerRemoved && !eventHandler.hasListeners()) {
            unregisterIfNeeded();
        }
    }

    private synchronized void unregisterIfNeeded() {
        if (observerRegistered) {
            context.getContentResolver().unregisterContentObserver(providerObserver);
            providerObserver = null;
            observerRegistered = false;
        }
    }

    /**
     * Listeners are torn down first so no further events are dispatched. Quitting the looper drops
     * any pending release and expiry callbacks, and the observer is then unregistered. cdaRelease
     * runs directly on the calling thread, since the worker can no longer run it.
     */
    @Override
    public void tearDown() {
        eventHandler.tearDown();
        worker.getLooper().quit();
        unregisterIfNeeded();
        cdaRelease.run();
    }
}
