/*
 * Static entry point for a layout engine: initialization posts an InitWorker to one dedicated
 * handler thread, which connects to the datastore, waits for the client and its namespace, then
 * initializes CoreAPI and adds the native composition. The other public methods call the CoreAPI
 * singleton directly on the caller's thread, not through sApiHandler, so they do not wait for that
 * asynchronous setup. Each API call is counted twice: as a Minerva counter when its helper exists,
 * and through recordCounterMetric on the shared sMetricsProvider. The static fields sApiHandler
 * and sMetricsProvider are set during initialization and cleared by destroy.
 */
package com.amazon.layoutmanager.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.alexa.datastore.client.DataStoreClient;
import com.amazon.alexa.datastore.client.callback.CreateNamespaceResultCallback;
import com.amazon.alexa.datastore.client.error.DataStoreError;
import com.amazon.layoutmanager.common.csm.SimEventSender;
import com.amazon.layoutmanager.common.interfaces.CompositionErrorCallback;
import com.amazon.layoutmanager.common.interfaces.CompositionUpdatedCallback;
import com.amazon.layoutmanager.common.metrics.MetricsProvider;
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper;
import com.amazon.layoutmanager.common.metrics.upl.UPLRecorderManager;
import com.amazon.layoutmanager.common.model.Container;
import com.amazon.layoutmanager.common.model.Element;
import com.amazon.layoutmanager.common.model.NativeComposition;
import com.amazon.layoutmanager.common.model.Widget;
import com.amazon.layoutmanager.common.model.WidgetError;
import com.amazon.layoutmanager.common.model.WidgetSize;
import com.amazon.layoutmanager.common.storage.DataStoreClientConnector;
import com.amazon.layoutmanager.common.storage.PackageManagerClientConnector;
import com.amazon.layoutmanager.common.storage.WidgetDirectiveCache;
import com.amazon.layoutmanager.common.utils.LogUtils;
import com.amazon.layoutmanager.common.utils.UriParser;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LayoutManager {

    /**
     * Handler on the "LayoutManagerAPI_Thread" looper; created by the first initializeInternal,
     * reused by later calls, and quit and nulled by destroy so the next initialize builds a fresh
     * thread.
     */
    static Handler sApiHandler;
    /**
     * Metrics sink for recordCounterMetric; replaced on every initialize and nulled by destroy,
     * after which counters are only logged as errors.
     */
    static MetricsProvider sMetricsProvider;

    private static final String TAG = "[com.amazon.widget]" + LayoutManager.class.getSimpleName();

    //no instantiation
    private LayoutManager() {
    }

    /**
     * Older entry point taking a ready MetricsProvider; it passes no error callback, so InitWorker
     * and DefaultCoreCallbacks receive null for it.
     */
    @Deprecated
    public static void initialize(@NonNull final Context context,
                                  @NonNull final CompositionUpdatedCallback compositionUpdatedCallback,
                                  @NonNull final String dataStoreUri,
                                  @Nullable final String defaultPayload,
                                  @NonNull final MetricsProvider metricsProvider) {
        initializeInternal(context, compositionUpdatedCallback, null, dataStoreUri, defaultPayload, metricsProvider);
    }

    /**
     *
     * @param context
     * @param compositionUpdatedCallback
     * @param compositionErrorCallback
     * @param dataStoreUri
     *            Datastore URI from which the region and namespace are parsed
     * @param defaultPayload
     *            Default payload for the native composition
     * @param componentName
     *            Component name handed to the {@link MetricsProvider}
     */
    public static void initialize(@NonNull final Context context,
                                  @NonNull final CompositionUpdatedCallback compositionUpdatedCallback,
                                  @NonNull final CompositionErrorCallback compositionErrorCallback,
                                  @NonNull final String dataStoreUri,
                                  @Nullable final String defaultPayload,
                                  @NonNull final String componentName) {
        // A new MetricsProvider is built from the context and component name on each call.
        initializeInternal(context, compositionUpdatedCallback, compositionErrorCallback, dataStoreUri, defaultPayload, new MetricsProvider(context, componentName));
    }

    /**
     * Shared path for both public initialize overloads; returns before any datastore work happens,
     * which runs later on the API thread.
     */
    static void initializeInternal(@NonNull final Context context,
                                   @NonNull final CompositionUpdatedCallback compositionUpdatedCallback,
                                   @Nullable final CompositionErrorCallback compositionErrorCallback,
                                   @NonNull final String dataStoreUri,
                                   @Nullable final String defaultPayload,
                                   @NonNull final MetricsProvider metricsProvider) {
        // Captured on the caller's thread before posting, so it marks when initialize was called
        // rather than when the worker actually runs.
        final long initTime = System.currentTimeMillis();

        MinervaMetricsHelper.Companion.initialize(context);

        // Assigned before posting so the counters below, and any API call made while InitWorker is
        // still queued, can be recorded.
        sMetricsProvider = metricsProvider;
        //Create the API handler thread only once.
        if (sApiHandler == null) {
            // Looper.prepare throws if the thread already has a looper, hence the check.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            final HandlerThread apiLooperThread =
                    new HandlerThread("LayoutManagerAPI_Thread");
            // The thread must be started first, because getLooper waits for the started thread to
            // create its looper.
            apiLooperThread.start();
            sApiHandler = new Handler(apiLooperThread.getLooper());
        }

        // Each initialize call queues its own InitWorker, so repeated calls repeat the whole
        // datastore connection and CoreAPI setup in order on the same thread.
        sApiHandler.post(new InitWorker(context,
                compositionUpdatedCallback,
                compositionErrorCallback,
                dataStoreUri,
                defaultPayload,
                metricsProvider,
                initTime));
        final MinervaMetricsHelper mhelper = MinervaMetricsHelper.Companion.getInstance();
        if (mhelper != null) {
            mhelper.recordCommonCounterMetric("api_initialize");
        }
        recordCounterMetric("ApiInitialize");
    }

    /**
     * Destroy all of layout manager.
     *
     */
    public static void destroy() {
        //Drain sApiHandler
        if (sApiHandler != null) {
            // Drops InitWorkers that have not started yet; quitting the looper does not interrupt
            // a worker already running and blocked on its latch.
            sApiHandler.removeCallbacksAndMessages(null);
            sApiHandler.getLooper().quit();
            sApiHandler = null;
        }

        // Trim completion is signalled before the native compositions are cleared.
        CoreAPI.getInstance().onTrimMemoryComplete();

        CoreAPI.getInstance().clearNativeCompositions();

        final MinervaMetricsHelper mhelper = MinervaMetricsHelper.Companion.getInstance();
        if (mhelper != null) {
            mhelper.recordCommonCounterMetric("api_destroy");
        }
        // Recorded before sMetricsProvider is nulled below; afterwards recordCounterMetric would
        // only log an error.
        recordCounterMetric("ApiDestroy");

        sMetricsProvider = null;

        SimEventSender.destroy();

        // Connectors are disconnected last, after CoreAPI state and the metric sinks are released.
        PackageManagerClientConnector.Companion.disconnect();
        DataStoreClientConnector.Companion.disconnect();
    }

    public static void removeElement(@NonNull final Element element) {
        CoreAPI.getInstance()
                .removeElementById(element.getComposition().getId(), element.getId());
        final MinervaMetricsHelper mhelper = MinervaMetricsHelper.Companion.getInstance();
        if (mhelper != null) {
            mhelper.recordCommonCounterMetric("api_remove_element");
        }
        recordCounterMetric("ApiRemoveElement");
    }

    public static void moveElement(@NonNull final Container container, @NonNull final Element element, final int position) {
        // Position of the element among the container's child ids; for children [a, b, c] and
        // element b this is 1, and CoreAPI receives 1 as the old index together with the requested
        // position.
        final int previousPosition = container.getChildElementIds().indexOf(element.getId());
        if (previousPosition < 0) {
            // Thrown before any CoreAPI call or metric, so a move of an element the container does
            // not hold records nothing.
            throw new RuntimeException("Container " + container.getId() + " does not contain element " + element.getId());
        }
        CoreAPI.getInstance()
                .moveElement(element.getComposition().getId(), container.getId(), previousPosition, position);
        final MinervaMetricsHelper mhelper = MinervaMetricsHelper.Companion.getInstance();
        if (mhelper != null) {
            mhelper.recordCommonCounterMetric("api_move_element");
        }
        recordCounterMetric("ApiMoveElement");
    }

    /**
     * Instruct Layout Manager to resize a widget.
     *
     * @param widget         The widget to resize.
     * @param sizeRequest    The size the widget should be.
     * @param doReflow       If true, trigger a reflow of the composition.
     */
    public static void resizeWidget(@NonNull final Widget widget,
                                    @NonNull final WidgetSize sizeRequest,
                                    final boolean doReflow) {
        // The widget is addressed by its composition id plus its own id; doReflow is forwarded
        // unchanged.
        CoreAPI.getInstance().executeLocalResize(
                widget.getComposition().getId(), widget.getId(), sizeRequest, doReflow);
        final MinervaMetricsHelper mhelper = MinervaMetricsHelper.Companion.getInstance();
        if (mhelper != null) {
            mhelper.recordCommonCounterMetric("api_resize_widget");
        }
        recordCounterMetric("ApiResizeWidget");
    }

    /**
     * Report a widget presentation error.
     *
     * @param widget - Widget with the error.
     * @param error - The {@link WidgetError}.
     */
    public static void reportPresentationError(@NonNull final Widget widget, @NonNull final WidgetError error) {
        // The error is passed to the native side keyed by composition id and widget id.
        CoreAPI.getInstance().reportWidgetFailureToNative(widget.getComposition().getId(), widget.getId(), error);
        final MinervaMetricsHelper mhelper = MinervaMetricsHelper.Companion.getInstance();
        if (mhelper != null) {
            mhelper.recordCommonCounterMetric("api_report_presentation_error");
        }
        recordCounterMetric("ApiReportPresentationError");
    }

    /**
     * Clear any persistent error for the widget.
     *
     * @param widget - Widget to clear the errors for.
     */
    public static void clearWidgetRenderErrors(@NonNull final Widget widget) {
        // Identifies the widget by getWidgetId(), whereas resizeWidget and reportPresentationError
        // pass getId().
        CoreAPI.getInstance().clearWidgetRenderErrors(widget.getComposition().getId(), widget.getWidgetId());
        final MinervaMetricsHelper mhelper = MinervaMetricsHelper.Companion.getInstance();
        if (mhelper != null) {
            mhelper.recordCommonCounterMetric("api_clear_widget_render_errors");
        }
        recordCounterMetric("ApiClearWidgetRenderErrors");
    }

    /**
     * Not yet implemented; only logs an error and records the call.
     *
     * @param context
     */
    public static void updateContext(@NonNull final CompositionContext context) {
        // The context argument is not read; only the log line and the two counters result.
        LogUtils.error(TAG, "updateContext not yet implemented");
        final MinervaMetricsHelper mhelper = MinervaMetricsHelper.Companion.getInstance();
        if (mhelper != null) {
            mhelper.recordCommonCounterMetric("api_update_context");
        }
        recordCounterMetric("ApiUpdateContext");
    }

    /**
     * Inform all compositions that the locale has changed
     */
    public static void onLocaleChange() {
        CoreAPI.getInstance().onLocaleChange();
        final MinervaMetricsHelper mhelper = MinervaMetricsHelper.Companion.getInstance();
        if (mhelper != null) {
            mhelper.recordCommonCounterMetric("api_locale_changed");
        }
        recordCounterMetric("ApiLocaleChanged");
    }

    /**
     * Values accepted by updateContext.
     */
    public enum CompositionContext {
        MINIMIZED,
        EXPANDED
    }

    /**
     * A metric id is created on every call from the provider's service name and the counted
     * property, then that counter is incremented by one.
     */
    private static void recordCounterMetric(@NonNull final String countedProperty) {
        if (sMetricsProvider == null) {
            LogUtils.error(TAG, "LayoutManager not initialized, couldn't record metric");
            return;
        }

        final int metricId =
                sMetricsProvider.createMetricId(sMetricsProvider.getServiceName(),
                        countedProperty, MetricsProvider.Type.COUNTER);
        sMetricsProvider.incrementCount(metricId);
    }

    /**
     * Carries the initialize arguments onto the API handler thread and performs the blocking setup
     * there, so the caller of initialize never waits on the datastore.
     */
    static class InitWorker implements Runnable {

        private final Context mContext;
        private final CompositionUpdatedCallback mCompositionUpdatedCallback;
        private final CompositionErrorCallback mCompositionErrorCallback;
        private final String mDatastoreURI;
        private final String mDefaultPayload;
        private final MetricsProvider mMetricsProvider;
        private final long mInitTime;

        InitWorker(@NonNull final Context context,
                   @NonNull final CompositionUpdatedCallback compositionUpdatedCallback,
                   @Nullable final CompositionErrorCallback compositionErrorCallback,
                   @NonNull final String dataStoreUri,
                   @Nullable final String defaultPayload,
                   @NonNull final MetricsProvider metricsProvider,
                   final long initTime) {
            mContext = context;
            mCompositionUpdatedCallback = compositionUpdatedCallback;
            mCompositionErrorCallback = compositionErrorCallback;
            mDatastoreURI = dataStoreUri;
            mDefaultPayload = defaultPayload;
            mMetricsProvider = metricsProvider;
            mInitTime = initTime;
        }

        @Override
        public void run() {
            LogUtils.info(TAG, "Initializing LayoutManager");

            // UPL recording and SimEventSender are set up with the same provider before the
            // datastore connection is attempted.
            UPLRecorderManager.Companion.initialize(mMetricsProvider);

            SimEventSender.initialize(mContext, mMetricsProvider);

            final SimEventSender sender = SimEventSender.getsInstance();
            if (sender != null) {
                sender.submitEnrollmentAllowlist();
            } else {
                // Thrown on the API handler thread, not to the caller of initialize, and before
                // any datastore connection is attempted.
                throw new IllegalStateException("Failed to initialize SimEventSender before "
                        + "submitting allow list.");
            }

            //Block until the datastore client is ready and the namespace creation has finished.
            final CountDownLatch dsClientsReady = new CountDownLatch(2);
            // Lets the worker tell a failed connection apart from a normal release of the latch
            // once await returns.
            final AtomicBoolean dsConnectFailed = new AtomicBoolean(false);
            DataStoreClientConnector.Companion.connect(mContext, mMetricsProvider, new DataStoreClientConnector.ConnectorCallback() {
                @Override
                public void onFailure(@NonNull String reason) {
                    LogUtils.error(this, "Failed to connect to datastore: " + reason);
                    dsConnectFailed.set(true);
                    // Releases every remaining count, whether that is 2 or 1 because the
                    // client-ready count was already taken, so await always returns on failure.
                    while (dsClientsReady.getCount() > 0) {
                        dsClientsReady.countDown();
                    }
                }

                @Override
                public void onClientReconnect(@NonNull DataStoreClient client) {
                    // A reconnect neither touches the latch nor passes the new client to CoreAPI.
                    LogUtils.info(this, "Reconnected to datastore");
                }

                @Override
                public void onClientReady(@NonNull DataStoreClient client) {
                    // The client is handed to CoreAPI before counting down, so it is in place
                    // before CoreAPI.init runs after the wait.
                    CoreAPI.setClient(client);
                    dsClientsReady.countDown();

                    final String region = UriParser.getRegion(mDatastoreURI);
                    final String namespace = UriParser.getNamespace(mDatastoreURI);

                    // The second count arrives on both success and failure, so a namespace
                    // creation error is only logged and initialization still continues.
                    client.createNamespace(region, namespace, new CreateNamespaceResultCallback() {
                        @Override
                        public void onSuccess(final int i) {
                            dsClientsReady.countDown();
                        }

                        @Override
                        public void onFailure(final DataStoreError dataStoreError, final int i) {
                            LogUtils.error(this, "Failed to create namespace: " + namespace);
                            dsClientsReady.countDown();
                        }
                    });

                }
            });

            try {
                // Blocks the API thread until both counts are released; later posted work waits
                // behind it.
                dsClientsReady.await();
            } catch (InterruptedException e) {
                LogUtils.error(this, "Failed to connect to DS clients", e);
                // On interruption the worker stops here, leaving CoreAPI uninitialized and no
                // native composition added.
                return;
            }
            // A failed connection also ends the worker here, after the latch has been fully
            // released.
            if (dsConnectFailed.get()) {
                // Without a datastore connection, CoreAPI is not initialized either.
                return;
            }

            //Initialize CoreAPI
            final DefaultCoreCallbacks callbacks =
                    new DefaultCoreCallbacks(mContext, mCompositionUpdatedCallback, mCompositionErrorCallback, mMetricsProvider, mInitTime);
            // Runs only after the datastore client is set and namespace creation has reported
            // back.
            CoreAPI.init(callbacks, mContext);

            // Add the native composition; an initial report is sent when the widget directive cache is empty
            LogUtils.info(this, "Creating native composition: URI: " + mDatastoreURI + "default payload: " + mDefaultPayload + "sendInitialReport: "
                            + WidgetDirectiveCache.getInstance().isEmpty(mContext));
            // The third argument is true when the widget directive cache is empty; the cache is
            // queried separately for the log line and here.
            final NativeComposition nativeComposition =
                    new NativeComposition(mDatastoreURI, mDefaultPayload, WidgetDirectiveCache.getInstance().isEmpty(mContext));
            // The composition is added before pending directives are processed, so processPending
            // runs with it already registered.
            CoreAPI.getInstance().addNativeComposition(nativeComposition);
            //Process pending widget directives
            WidgetDirectiveCache.getInstance().processPending(mContext);
        }
    }
}
