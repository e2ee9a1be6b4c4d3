package com.amazon.timesequencebuilder.client;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.ServiceConnectionManager;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.timesequencebuilder.api.IEntryProcessedCallback;
import com.amazon.timesequencebuilder.api.ITimeSequenceBuilderServer;
import com.amazon.timesequencebuilder.api.TimeSequenceEntry;
import com.amazon.timesequencebuilder.client.utils.LogTag;

import java.lang.ref.WeakReference;

/**
 * When constructed, this client will bind to the TimeSequenceBuilderService. Entries may then be
 * submitted and associations created. Deals with a single bind/ instance.
 *
 * <p>A {@link TimeSequenceBuilderClient} holds a single instance of an {@link InternalServiceClient}
 * to accomplish work.
 */
class InternalServiceClient extends BaseClient<ITimeSequenceBuilderServer> {
    /** Log tag */
    private static final String TAG = LogTag.forClass(InternalServiceClient.class);

    /** Intent used to bind to the TimeSequenceBuilderService. */
    static final Intent BIND_INTENT = new Intent("com.amazon.timesequencebuilder.BIND");

    /** Callback passed along with every submitted entry. */
    private final IEntryProcessedCallback entryProcessedCallback = new EntryProcessedBinderCallback();

    /** ServiceExists Wrapper object. */
    private final ServiceExistsWrapper serviceExistsWrapper;

    /** The context - held weakly. */
    private final WeakReference<Context> contextWeakReference;

    /**
     * Construct an instance of InternalServiceClient which can be used to submit entries and
     * create associations to the TimeSequenceBuilderService.
     *
     * @param context The context used to bind to the service.
     * @param serviceConnectionManager The service connection manager.
     * @param serviceExistsWrapper The wrapper to check if a service with the current intent
     *         and permission exists.
     */
    InternalServiceClient(final Context context,
                          final ServiceConnectionManager serviceConnectionManager,
                          final ServiceExistsWrapper serviceExistsWrapper) {
        // ServiceExistsWrapper checks with the same intent and permission string, so change both
        // together or the existence check tests a different service than the one bound.
        super(ITimeSequenceBuilderServer.class, context, BIND_INTENT,
                "com.amazon.timesequencebuilder.EMIT_TSB_ENTRIES",
                serviceConnectionManager);
        // Held weakly so this client never keeps the context alive; once it is collected, every
        // submit and association call becomes a logged no-op.
        contextWeakReference = new WeakReference<>(context);
        this.serviceExistsWrapper = serviceExistsWrapper;
    }

    /**
     * Create an instance of InternalServiceClient which can be used to submit entries and
     * create associations to the TimeSequenceBuilderService.
     *
     * @param context Any context; its application context will be used.
     */
    InternalServiceClient(final Context context) {
        // The application context is taken before binding, so the binding does not pin a
        // short-lived context such as an activity.
        this(context.getApplicationContext(),
                new AsyncServiceConnectionManager(),
                new ServiceExistsWrapper());
    }

    /**
     * Attempt to submit the provided entry to the TimeSequenceBuilderService.
     *
     * @param entry The TimeSequenceEntry to submit.
     */
    public void submitEntry(final TimeSequenceEntry entry) {
        // When the context is gone or the service is absent, the entry is dropped with only a
        // warning; nothing is queued for a later attempt.
        if (!ableToSubmit()) {
            return;
        }

        try {
            Log.i(TAG, "Submitting " + entry.toString());
            // The same callback instance accompanies every submitted entry rather than one per
            // call.
            getService().submitEntry(1, entryProcessedCallback, entry);
        } catch (final RemoteException e) {
            // The exception is logged and swallowed, so callers get no signal that the entry was
            // lost.
            Log.e(TAG, "Could not submit entry due to RemoteException", e);
        }
    }

    /**
     * Attempt to create an Id Association between two segment ids in the service.
     *
     * @param associateFrom The segment id to associate from.
     * @param associateTo The segment id to associate to.
     */
    public void createAssociation(final String associateFrom,
                                  final String associateTo) {
        if (!ableToSubmit()) {
            return;
        }

        try {
            Log.i(TAG, "Creating association: " + associateFrom + " --> " + associateTo);
            getService().createSegmentIdAssociation(associateFrom, associateTo);
        } catch (final RemoteException e) {
            Log.e(TAG, "Could not submit entry due to RemoteException", e);
        }
    }

    /**
     * Creates the service connection, which converts the bound binder into the service interface.
     */
    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected ITimeSequenceBuilderServer convertIBinderToService(final IBinder service) {
                // asInterface gives the local object for an in-process binder, otherwise a proxy.
                return ITimeSequenceBuilderServer.Stub.asInterface(service);
            }
        };
    }

    /**
     * Runs before every call, so the existence check is repeated on each submission; false if the
     * context was collected or no matching service exists.
     */
    private boolean ableToSubmit() {
        final Context context = contextWeakReference.get();
        if (context == null) {
            Log.w(TAG, "Context is null, cannot create association - is this application being shut down?");
            return false;
        }

        // Check that the TSB service exists on this device.
        if (!serviceExistsWrapper.isTSBServiceAvailable(context)) {
            Log.w(TAG, "TSB Service is not available on this device, cannot submit");
            return false;
        }

        // Safe to proceed.
        return true;
    }

    /**
     * A simple wrapper to check if the TSB service exists.
     */
    static class ServiceExistsWrapper {
        public boolean isTSBServiceAvailable(final Context context) {
            return BaseClient.serviceExists(context, BIND_INTENT,
                    "com.amazon.timesequencebuilder.EMIT_TSB_ENTRIES");
        }
    }

    /**
     * Creates instances of {@link InternalServiceClient}.
     */
    static class Factory {
        /**
         * TimeSequenceBuilderClient calls this again after each idle teardown, so every client
         * after the first is a fresh instance with a fresh bind.
         */
        InternalServiceClient create(final Context context) {
            return new InternalServiceClient(context);
        }
    }
}
