/*
 * Routes outgoing events for the widget layer through a process-wide singleton that initialize
 * creates and destroy clears. sendEvent passes most events straight to the EventClient, but
 * composition reports take their own path. Null-revision reports and initialize reports are
 * wrapped in an EventCallback, handed to a RetryRunnable and enqueued on the SimEventQueue. Other
 * composition reports are sent directly, unless the widget directive cache still holds entries.
 * submitEnrollmentAllowlist registers a fixed list of namespace and name pairs with the
 * DeviceStateClient through a second RetryRunnable. getsInstance returns null until initialize or
 * setInstance has run.
 */
package com.amazon.layoutmanager.common.csm;

import amazon.speech.simclient.devicestate.AlexaEntity;
import amazon.speech.simclient.devicestate.DeviceStateClient;
import amazon.speech.simclient.devicestate.EntityType;
import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.event.EventMetadata;
import amazon.speech.simclient.event.EventStatusCallback;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.amazon.layoutmanager.common.metrics.MetricsProvider;
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper;
import com.amazon.layoutmanager.common.storage.WidgetDirectiveCache;
import com.amazon.layoutmanager.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/** Class that sends sim events for layout-manager. */
public class SimEventSender {
    /**
     * Shared singleton. WidgetDirectiveHandler reads it to decide whether to cache incoming
     * directives or to process them now.
     */
    private static SimEventSender sInstance = null;
    private static final String TAG = "[com.amazon.widgets]" + SimEventSender.class.getSimpleName();

    /**
     * sendEvent compares event names against this and the initialize report name with equals, so
     * only exact matches take the composition report path.
     */
    protected static final String COMPOSITION_REPORT_NAME = "CompositionReport";
    private static final String COMPOSITION_INITIALIZE_REPORT_NAME = "CompositionInitializeReport";
    /**
     * isNullRevisionCompositionReport searches each composition report body for this string; a
     * match routes the report to the queued runnable instead of a direct send.
     */
    protected static final String COMPOSITION_NULL_REVISION =
            "00000000-0000-0000-0000-000000000000";

    private static final String CLIENT_NAME = "Widgets";

    /**
     * Intent extra key that WidgetDirectiveHandler uses to store the elapsed-realtime timestamp
     * taken when a directive arrives.
     */
    static final String INTENT_APP_RECEIVED_ELAPSED_REALTIME = "appRcvElapsedRealtime";

    private final MetricsProvider mMetricsProvider;
    /**
     * Held weakly so the sender does not keep the context alive; if get() later returns null,
     * sendCompositionReport skips the cache check.
     */
    private final WeakReference<Context> mContextRef;
    private final DeviceStateClient mDeviceStateClient;
    /**
     * Carries at most one pending null composition report; isInitialized() decides whether a new
     * one may be installed.
     */
    private final RetryRunnable mSendNullCompReportRunnable;
    private final RetryRunnable mSubmitAllowListRunnable;
    private final EventClient mEventClient;

    private final SimEventQueue mSimEventQueue;

    /** Get the instance of SimEventSender. Will be null if not initialized */
    public static SimEventSender getsInstance() {
        return sInstance;
    }

    /** Set the instance. */
    @VisibleForTesting
    public static void setInstance(SimEventSender instance) {
        SimEventSender.sInstance = instance;
    }

    /** Initialize SimEventSender with valid context for later usage. */
    public static void initialize(Context context, MetricsProvider metricsProvider) {
        // Only the first call builds the instance; later calls with another context or provider
        // are ignored until destroy runs.
        if (sInstance == null) {
            sInstance =
                    new SimEventSender(
                            new WeakReference<>(context),
                            new DeviceStateClient(context),
                            new RetryRunnable(),
                            new RetryRunnable(),
                            new SimEventQueue(),
                            metricsProvider);
        }
    }

    /**
     * Same as the other initialize, but it uses the given EventClient instead of building one from
     * the context.
     */
    @VisibleForTesting
    public static void initialize(
            Context context, MetricsProvider metricsProvider, EventClient client) {
        if (sInstance == null) {
            sInstance =
                    new SimEventSender(
                            new WeakReference<>(context),
                            new DeviceStateClient(context),
                            new RetryRunnable(),
                            new RetryRunnable(),
                            new SimEventQueue(),
                            metricsProvider,
                            client);
        }
    }

    public static void destroy() {
        // After this, getsInstance returns null, so WidgetDirectiveHandler caches directives until
        // initialize runs again.
        sInstance = null;
    }

    /** Test constructor that allows for mocking dependencies */
    @VisibleForTesting
    SimEventSender(
            WeakReference<Context> contextWeakReference,
            DeviceStateClient client,
            RetryRunnable sendNullCompReportRunnable,
            RetryRunnable submitAllowListRunnable,
            SimEventQueue simEventQueue,
            MetricsProvider metricsProvider,
            EventClient eventClient) {
        mContextRef = contextWeakReference;
        mDeviceStateClient = client;
        mSendNullCompReportRunnable = sendNullCompReportRunnable;
        mSubmitAllowListRunnable = submitAllowListRunnable;
        mSimEventQueue = simEventQueue;
        mMetricsProvider = metricsProvider;
        mEventClient = eventClient;

        // The queue receives whatever the weak reference holds at construction time, which is null
        // if the context has already been collected.
        mSimEventQueue.init(contextWeakReference.get());
    }

    SimEventSender(
            WeakReference<Context> contextWeakReference,
            DeviceStateClient client,
            RetryRunnable sendNullCompReportRunnable,
            RetryRunnable submitAllowListRunnable,
            SimEventQueue simEventQueue,
            MetricsProvider metricsProvider) {

        // The EventClient is built from the context that the weak reference holds at this moment.
        this(
                contextWeakReference,
                client,
                sendNullCompReportRunnable,
                submitAllowListRunnable,
                simEventQueue,
                metricsProvider,
                new EventClient(contextWeakReference.get())
        );
    }

    /**
     * Fixed-size list of six entities, each pairing a namespace and a name with a directive or
     * event type; submitEnrollmentAllowlist sends it unchanged on every call.
     */
    private final List<AlexaEntity> mAllowList =
            Arrays.asList(
                    new AlexaEntity(
                            "Alexa.Presentation.Composition", "*", EntityType.DIRECTIVE),
                    new AlexaEntity(
                            "Alexa.Presentation.Composition", "*", EntityType.EVENT),
                    new AlexaEntity(
                            "Alexa.DataStore.PackageManager", "InstallPackage",
                            EntityType.DIRECTIVE),
                    new AlexaEntity(
                            "Alexa.DataStore", "ExecuteCommands",
                            EntityType.DIRECTIVE),
                    new AlexaEntity(
                            "Alexa.DataStore",
                            "ExecuteModuleCommands",
                            EntityType.DIRECTIVE),
                    new AlexaEntity(
                            "Alexa.DataStore", "ExecutionError",
                            EntityType.EVENT));

    /** Submits the current allow-list of intents for enrollment to receive them. */
    public void submitEnrollmentAllowlist() {
        LogUtils.info(this, "Submit enrollment allow list of size " + mAllowList.size());
        // The runnable is re-initialized with a fresh AllowListCallback on each call and then run
        // directly on the calling thread, not enqueued the way null reports are.
        mSubmitAllowListRunnable.init(
                new AllowListCallback(mSubmitAllowListRunnable, mDeviceStateClient, mAllowList, CLIENT_NAME));
        mSubmitAllowListRunnable.run();
    }

    /**
     * Sends an event of the given type
     *
     * @param metadata EventMetadata describing the event being sent.
     * @param body Event data, in JSON form
     * @param callback Optional callback for status of the event.
     */
    public void sendEvent(
            EventMetadata metadata, String body, @Nullable EventStatusCallback callback) {
        // Dispatch is by exact name; if getName() returns null, equals is called on null and
        // throws NullPointerException.
        if (metadata.getName().equals(COMPOSITION_REPORT_NAME)
                || metadata.getName().equals(COMPOSITION_INITIALIZE_REPORT_NAME)) {
            sendCompositionReport(metadata, body, callback);
        } else {
            mEventClient.sendEvent(metadata, body, callback);
        }
    }

    private void sendCompositionReport(
            EventMetadata metadata, String payload, @Nullable EventStatusCallback callback) {
        LogUtils.debug(this, "Sending composition report " + payload);
        // A CompositionReport whose body contains the null revision is queued; a
        // CompositionInitializeReport is queued whatever its body holds.
        if (isNullRevisionCompositionReport(payload)
                || metadata.getName().equals(COMPOSITION_INITIALIZE_REPORT_NAME)) {
            // Only one such report can be held at a time. While the runnable is initialized, a
            // later report is logged through Log.wtf and dropped, and this code never invokes its
            // callback.
            if (!mSendNullCompReportRunnable.isInitialized()) {
                mSendNullCompReportRunnable.init(
                        new EventCallback(
                                mSendNullCompReportRunnable,
                                mEventClient,
                                metadata,
                                payload,
                                callback));
                // The report is handed to the queue rather than sent here, so delivery timing
                // depends on SimEventQueue.
                mSimEventQueue.enqueue(mSendNullCompReportRunnable);
                // The same event is counted twice, once through the common counter helper (skipped
                // when it is not set up) and once through MetricsProvider.
                MinervaMetricsHelper minervaMetricsHelper =
                        MinervaMetricsHelper.Companion.getInstance();
                if (minervaMetricsHelper != null) {
                    minervaMetricsHelper.recordCommonCounterMetric(
                            "composition_null_id_sent");
                }
                int metricId = mMetricsProvider.createMetricId(
                        mMetricsProvider.getServiceName(),
                        "CompositionNullIdSent",
                        MetricsProvider.Type.COUNTER);

                mMetricsProvider.incrementCount(metricId);
            } else {
                Log.wtf(
                        TAG,
                        "Attempted to initializing a retrying "
                                + "runnable for a null"
                                + " composition report more than once.");
            }
        } else {
            // Non-null revision path: the report is held back while cached directives are still
            // waiting to be processed.
            Context context = mContextRef.get();
            // If the context has been collected, the cache cannot be checked and the report is
            // sent anyway.
            if (context != null
                    && !WidgetDirectiveCache.getInstance().isEmpty(context)
            ) {
                LogUtils.info(this, "Widget directive cache is not empty, not sending comp report");
            } else {
                LogUtils.info(
                        this,
                        "Sending a non-null CompositionReport. Cancelling retries" + " and sending.");
                // The pending null-report runnable is reset before the direct send.
                mSendNullCompReportRunnable.reset();
                mEventClient.sendEvent(metadata, payload, callback);
            }
        }
    }
    /**
     * Check if the configured revisionId is a null revision (aka "00000000-0000-0000-0000-000000000000")
     *
     * @return boolean true if it's a null rev id.
     */
    private boolean isNullRevisionCompositionReport(String eventBody) {
        // This is a substring test over the whole body, so the revision string matches wherever it
        // appears in the payload, not only in a revision field.
        return eventBody.contains(COMPOSITION_NULL_REVISION);
    }

}
