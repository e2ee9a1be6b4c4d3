/*
 * Static bridge between Java callers, a native layout library and a registered CoreCallbacks
 * receiver. The static forwarding methods turn string arguments into typed values and deliver them
 * to the callbacks, while Impl methods send requests to native functions; both kinds of work are
 * posted to one "WidgetNative" handler thread. Render payloads are kept in a disk LRU cache under
 * the key parsed from a DataStore URI, and fetch falls back to a blocking DataStore get. init must
 * run before callbacks are delivered or the cache is used, and setClient must run before the
 * DataStore fallback can work.
 */
package com.amazon.layoutmanager.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.amazon.alexa.datastore.client.DataStoreClient;
import com.amazon.alexa.datastore.client.DataStoreURI;
import com.amazon.alexa.datastore.client.callback.GetResultCallback;
import com.amazon.alexa.datastore.client.error.DataStoreError;
import com.amazon.layoutmanager.common.model.NativeComposition;
import com.amazon.layoutmanager.common.model.PresenterError;
import com.amazon.layoutmanager.common.model.WidgetError;
import com.amazon.layoutmanager.common.model.WidgetSize;
import com.amazon.layoutmanager.common.utils.LogUtils;
import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class CoreAPI {

    private static final String TAG = "[com.amazon.widgets]" + CoreAPI.class.getSimpleName();

    private static final String DISK_CACHE_NAME = "NativeCache";
    /**
     * 5 * 1024 * 1024L = 5,242,880 bytes, the maximum size passed to DiskLruCache.open; the long
     * literal makes the multiplication happen in long.
     */
    private static final Long DISK_CACHE_SIZE_BYTES = 5 * 1024 * 1024L;

    /**
     * Set by init; every static forwarding method checks it and posts nothing while it is null.
     */
    private static CoreCallbacks sCallbackInstance;
    private static DiskLruCache sCache = null;
    private static DataStoreClient sClient = null;
    /**
     * Keyed by composition id and read or written only through the synchronized Impl accessors.
     */
    private static final HashMap<String, NativeComposition> NATIVE_COMPOSITION_MAP = new HashMap<>();

    /**
     * Creating this instance runs Impl's static initializer, so loading CoreAPI also loads the
     * native library and starts the native thread.
     */
    private static Impl sInstance = new Impl();

    private CoreAPI() {

    }

    public static Impl getInstance() {
        return sInstance;
    }

    /**
     * The replacement is what init and every static forwarding method use from then on.
     */
    public static void setInstance(Impl newInstance) {
        sInstance = newInstance;
    }

    public static void setClient(DataStoreClient client) {
        sClient = client;
    }

    /**
     * Callbacks are stored before verifyLink, so they are already set even if verifyLink throws;
     * in that case the disk cache is not opened. sInstance must be non-null here.
     */
    public static void init(CoreCallbacks callbackInstance, Context context) {
        sCallbackInstance = callbackInstance;
        sInstance.verifyLink();

        try {
            // The cache lives under "<cacheDir>/NativeCache"; valueCount 1 means each key holds
            // exactly one string value.
            String diskCachePath = context.getCacheDir().getPath() + File.separator + DISK_CACHE_NAME;
            sCache = DiskLruCache.open(new File(diskCachePath) /* directory */,
                    1 /* appVersion */,
                    1 /* valueCount */,
                    DISK_CACHE_SIZE_BYTES /* maxSize */);
        } catch (IOException e) {
            // On failure sCache keeps its previous value, null on a first call, so cache and fetch
            // log and skip the disk step.
            LogUtils.error(TAG, "Could not create disk cache: " + e.getMessage());
        }
    }

    /**
     * Drops the current Impl instance.
     */
    public static void destroy() {
        // Until setInstance supplies a new instance, init and the forwarding methods have no Impl
        // to use.
        sInstance = null;
    }

    private static boolean verifyCallbackInstance() {
        if (sCallbackInstance == null) {
            LogUtils.error(TAG ,"callback instance has not been initialized");
            return false;
        }
        return true;
    }

    /**
     * requestType must name a Transaction.RequestType constant; valueOf runs inside the posted
     * lambda, so a bad name throws on the native thread, not in the caller.
     */
    public static void updateComposition(String compositionId, String requestType, String requestId, ArrayList<String> contentIds,
                                  ArrayList<String> contentNames, ArrayList<String> targetIds, ArrayList<String> targetNames,
                                  ArrayList<String> verbs) {
        if (verifyCallbackInstance()) {
            getInstance().executeOnNativeThread(
                    () -> sCallbackInstance.updateComposition(compositionId, new Transaction(Transaction.RequestType.valueOf(requestType), requestId, contentIds,
                            contentNames, targetIds, targetNames, verbs)),
                    "updateComposition");
        }
    }

    public static void raisePresenterError(String error, String compositionId, String widgetId) {
        if (verifyCallbackInstance()) {
            // As with updateComposition, the PresenterError name is resolved only when the task
            // runs on the native thread.
            getInstance().executeOnNativeThread(() -> sCallbackInstance.raisePresenterError(PresenterError.valueOf(error), compositionId, widgetId),
                    "raisePresenterError");
        }
    }

    public static void sendEvent(String namespace, String name, String payloadString) {
        if (verifyCallbackInstance()) {
            getInstance().executeOnNativeThread(() -> sCallbackInstance.sendEvent(namespace, name, payloadString),
                    "sendEvent");
        }
    }

    public static void recordPmetMetric(String name, String source, String type) {
        if (verifyCallbackInstance()) {
            getInstance().executeOnNativeThread(() -> sCallbackInstance.recordPmetMetric(name, source, type),
                    "recordPmetMetric");
        }
    }

    public static void recordNexusMetric(String metricClass, String metricKey, String metricName, String source, int count, String payloadString) {
        if (verifyCallbackInstance()) {
            // source must name a WidgetSize constant; it is parsed on the native thread.
            getInstance().executeOnNativeThread(() -> sCallbackInstance.recordNexusMetric(metricClass, metricKey, metricName, WidgetSize.valueOf(source), count, payloadString),
                    "recordNexusMetric");
        }
    }

    /**
     * Extracts the key from a DataStore uri.
     * @param uri DataStore URI
     * @return The key extracted from uri
     */
    private static String getFileName(String uri) {
        // Only the key part of the URI is used, so two URIs with the same key share one cache
        // entry.
        DataStoreURI dsUri = DataStoreURI.parse(uri);
        return dsUri.getKey();
    }

    public static void cache(String uri, String renderPayload) {
        LogUtils.info(TAG, "Caching " + uri);
        if (sCache == null) {
            LogUtils.error(TAG, "Failed to save payload in disk cache: cache is null");
            return;
        }
        try {
            // edit returns null when the entry cannot be edited, for example while another edit of
            // the same key is still open.
            DiskLruCache.Editor editor = sCache.edit(getFileName(uri));
            if (editor != null) {
                try {
                    editor.set(0 /* index */, renderPayload);
                    editor.commit();
                } finally {
                    // After a successful commit this does nothing; if set or commit throws, it
                    // aborts the edit so the entry is not left open, and the outer catch logs the
                    // error.
                    editor.abortUnlessCommitted();
                }
                LogUtils.info(TAG, "Cached payload for " + uri + " in disk cache");
            } else {
                LogUtils.error(TAG, "Failed to save payload in disk cache: " + uri);
            }
        } catch (IOException e) {
            LogUtils.error(TAG, "Failed to save payload in disk cache: " + e.getMessage());
        }
    }

    public static String fetch(String uri) {
        LogUtils.info(TAG, "Fetching " + uri);
        if (sCache != null) {
            try {
                // get returns null when no entry exists for the key.
                DiskLruCache.Value value = sCache.get(getFileName(uri));
                if (value != null) {
                    String entry = value.getString(0 /* index */);
                    if (entry != null) {
                        LogUtils.info(TAG, "Found payload for " + uri + " in disk cache");
                        return entry;
                    }
                }
            } catch (IOException e) {
                LogUtils.error(TAG, "Failed to fetch payload from disk cache: " + e.getMessage());
            }
        } else {
            LogUtils.error(TAG, "Failed to fetch payload from disk cache, cache is null");
        }

        // A missing cache, an IOException, a missing entry or a null string all end here and fall
        // through to the DataStore lookup.
        LogUtils.warning(TAG, "Failed to find payload for " + uri + " in disk cache, checking datastore");

        if (sClient == null) {
            LogUtils.error(TAG, "Failed to find payload: datastore client not set");
            return null;
        }

        // A count of one lets this thread block until either onSuccess or onFailure counts down.
        CountDownLatch latch = new CountDownLatch(1);
        GetCallback getCallback = new GetCallback(latch, uri);
        DataStoreURI dsUri = DataStoreURI.parse(uri);
        sClient.get(dsUri, getCallback);
        try {
            // The wait is at most four seconds. On a timeout or an interrupt the method still
            // returns whatever the callback holds, normally null, and a late result is no longer
            // used.
            boolean success = latch.await(4, TimeUnit.SECONDS);
            if (!success) {
                LogUtils.error(TAG, "Failed to find payload for " + uri + " in datastore");
            }
        } catch (InterruptedException e) {
            LogUtils.error(TAG, "Failed to find payload for " + uri + ": " + e.getMessage());
        }

        // Null after a DataStore failure, a timeout or an interrupt; otherwise the string
        // delivered to onSuccess.
        return getCallback.getPayload();
    }

    public static class Impl {
        private static Handler sMainHandler;
        private static Handler sNativeHandler;

        private static final Throwable INIT_ERROR;

        static {
            // Any Throwable, such as a library that fails to load, is captured rather than thrown,
            // so class loading itself succeeds and the failure surfaces later through
            // checkAvailability.
            Throwable error;
            try {
                System.loadLibrary("amzn_widget_layout_manager_jni");
                // Looper.prepare is called only when the thread that loads the class has no looper
                // of its own.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                sMainHandler = new Handler(Looper.getMainLooper());

                // All posted work runs on this single thread, one task at a time in posting order.
                final HandlerThread nativeThread = new HandlerThread("WidgetNative");
                nativeThread.start();
                sNativeHandler = new Handler(nativeThread.getLooper());

                error = null;
            } catch (Throwable ex) {
                error = ex;
            }

            // When initialization failed part way, sNativeHandler can stay null, and
            // executeOnNativeThread then logs and drops every task.
            INIT_ERROR = error;
        }

        static void checkAvailability() {
            if (INIT_ERROR != null) {
                throw new RuntimeException(INIT_ERROR);
            }
        }

        /**
         * Throws a RuntimeException that wraps the initialization error before any native call is
         * made.
         */
        public void verifyLink() {
            checkAvailability();
            CoreAPI.verifyLinkNative();
        }

        public synchronized NativeComposition getNativeComposition(String compositionId) {
            return NATIVE_COMPOSITION_MAP.get(compositionId);
        }

        public synchronized void addNativeComposition(NativeComposition nativeComposition) {
            // Putting a composition whose id is already present replaces the earlier entry.
            NATIVE_COMPOSITION_MAP.put(nativeComposition.getId(), nativeComposition);
        }

        public synchronized void clearNativeCompositions() {
            NATIVE_COMPOSITION_MAP.clear();
        }

        /**
         * Tasks are queued, not run, so callers return before the native or callback work happens.
         */
        private void executeOnNativeThread(Runnable task, String taskName) {
            if (sNativeHandler == null) {
                LogUtils.error(this, "Could not execute " + taskName + ", Core not properly initialized");
                return;
            }

            LogUtils.info(this, "Executing " + taskName);
            sNativeHandler.post(task);
        }

        public void executeDirective(String payloadString) {
            executeOnNativeThread(() -> nExecuteDirective(payloadString), "executeDirective");
        }

        public void executeLocalResize(String compositionId, String widgetId, WidgetSize source, boolean requiresParentResize) {
            // source.toString() is evaluated inside the lambda, so a null source fails on the
            // native thread.
            executeOnNativeThread(() ->nExecuteLocalResize(compositionId, widgetId, source.toString(), requiresParentResize), "executeLocalResize");
        }

        public void removeElementById(String compositionId, String widgetId) {
            executeOnNativeThread(() -> nRemoveElementById(compositionId, widgetId), "removeElementById");
        }

        public void moveElement(String compositionId, String widgetId, int targetIndex, int currentIndex) {
            executeOnNativeThread(() -> nMoveElement(compositionId, widgetId, targetIndex, currentIndex), "moveElement");
        }
        public void reportWidgetFailureToNative(String compositionId, String elementId, WidgetError source) {
            executeOnNativeThread(() -> nReportWidgetFailureToNative(compositionId, elementId, source.toString()), "reportWidgetFailureToNative");
        }
        public void clearWidgetRenderErrors(String compositionId, String widgetId) {
            executeOnNativeThread(() -> nClearRenderErrors(compositionId, widgetId), "clearWidgetRenderErrors");
        }
        public void releaseDataStoreClient(String key) {
            executeOnNativeThread(() -> nReleaseDataStoreClient(key), "releaseDataStoreClient");
        }

        public void onLocaleChange() {
            // Method references post the no-argument native calls directly, without a wrapping
            // lambda.
            executeOnNativeThread(CoreAPI::nOnLocaleChange, "onLocaleChange");
        }

        public void onTrimMemoryComplete() {
            executeOnNativeThread(CoreAPI::nOnTrimMemoryComplete, "onTrimMemoryComplete");
        }

        public void initializeComposition(String requestId, String root) {
            executeOnNativeThread(() -> nInitializeComposition(requestId, root), "initializeComposition");
        }

        public void registerV2Package(String packageName, String packageVersion, String packageContents, String requestId) {
            executeOnNativeThread(() -> nRegisterV2Package(packageName, packageVersion, packageContents, requestId), "registerV2Package");
        }
        /**
         * Both lists are captured by the lambda and passed to the native call when the task runs,
         * not at the time of posting.
         */
        public void registerV3Package(String packageName, String packageVersion, String packageContents, String requestId,
                                      List<String> dependencies, String id, String presenters, String versions, String preview, List<String> target, String defaultJSONView) {
            executeOnNativeThread(() -> nRegisterV3Package(packageName, packageVersion, packageContents, requestId,
                    dependencies, id, presenters, versions, preview, target, defaultJSONView), "registerV3Package");
        }
    }
    /**
     * Receives the result of a DataStore get and releases the waiting latch.
     */
    private static class GetCallback implements GetResultCallback<String> {

        /**
         * Written on the DataStore callback thread and read by fetch; a countDown that happens
         * before await returns makes the written value visible to the reader.
         */
        private String mPayload = null;
        private CountDownLatch mLatch;
        private String mUri;

        /**
         * Constructor
         * @param latch Latch counted down once a result arrives
         * @param uri The uri for which the get was executed
         */
        public GetCallback(CountDownLatch latch, String uri) {
            this.mLatch = latch;
            this.mUri = uri;
        }

        @Override
        public void onSuccess(String s, int arg1) {
            LogUtils.info(TAG, "Found payload for " + mUri + " in datastore");
            mPayload = s;
            mLatch.countDown();
        }

        @Override
        public void onFailure(DataStoreError dataStoreError, int arg1) {
            // A failure leaves mPayload null, so fetch returns null right away instead of waiting
            // out the four-second timeout.
            LogUtils.error(TAG, "Failed to find payload for " + mUri + " in datastore: " + dataStoreError);
            mLatch.countDown();
        }

        public String getPayload() {
            return mPayload;
        }
    }


    /**
     * Implemented in the library loaded by Impl's static initializer; every call except
     * verifyLinkNative runs through executeOnNativeThread.
     */
    private static native int verifyLinkNative();
    private static native void nExecuteDirective(String payloadString);
    private static native void nExecuteLocalResize(String compositionId, String widgetId, String widgetSize, boolean requiresParentResize);
    private static native void nRemoveElementById(String compositionId, String widgetId);
    private static native void nMoveElement(String compositionId, String widgetId, int targetIndex, int currentIndex);
    private static native void nReportWidgetFailureToNative(String compositionId, String widgetId, String widgetError);
    private static native void nClearRenderErrors(String compositionId, String widgetId);
    private static native void nReleaseDataStoreClient(String key);
    private static native void nOnLocaleChange();
    private static native void nOnTrimMemoryComplete();
    private static native void nInitializeComposition(String requestId, String root);
    private static native void nRegisterV2Package(String packageName, String packageVersion, String payload, String requestId);
    private static native void nRegisterV3Package(String packageName, String packageVersion, String payload, String requestId,
                                                  List<String> dependencies, String id, String presenters, String versions, String preview, List<String> target, String defaultJSONView);

}
