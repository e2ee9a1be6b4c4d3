/*
 * Connects Kotlin UI code to a JNI widget layout library in both directions. Outbound requests
 * from the single `Impl` are posted to a "WidgetNative" handler thread that calls the `external`
 * functions. Inbound calls from native code (the `@JvmStatic` functions) are posted to a
 * "WidgetJava" handler thread and forwarded to the `CoreCallbacks` given to `init`. The companion
 * shares a weak `Context`, that callback, a composition map locked on the `Impl` object and lazily
 * opened disk LRU caches under the app cache directory. `init` must run before callbacks can be
 * delivered or caches opened, and `destroy` releases that state.
 */
package com.amazon.layoutmanager.common

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.amazon.layoutmanager.common.model.NativeComposition
import com.amazon.layoutmanager.common.model.PresenterError
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetError
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.layoutmanager.common.utils.DiskUri
import com.amazon.layoutmanager.common.utils.LogUtils
import com.bumptech.glide.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Holds no per-object state: every member lives in the companion or in a nested type.
 */
class CoreAPI {
    /**
     * Receives each package's fields on the caller's thread before the same fields are queued for
     * native registration, so a listener always sees a package before the native side does.
     */
    interface PackageLoadCallback {
        fun onV2PackageLoaded(packageUri: String, manifest: String, content: String, credentials: String)

        fun onV3PackageLoaded(
            packageUri: String,
            document: String,
            datasources: String,
            clientId: String,
            grantedExtensionUris: List<String>,
            widgetId: String,
            version: String,
            schemaVersion: String,
            maturityRating: String,
            widgetSizes: List<String>,
            publishingInformation: String
        )
    }

    companion object {
        const val DISK_CACHE_NAME = "NativeCache"

        /** 5MB */
        private const val DISK_CACHE_SIZE_BYTES = 5L * 1024 * 1024
        /**
         * Held weakly so the cache code does not keep the `Context` alive. Once it is cleared or
         * nulled, `getDiskCache` can no longer open new caches, though caches already open keep
         * working.
         */
        private var context: WeakReference<Context>? = null
        /**
         * Non-null is what `initialized()` reports. While it is null, calls arriving from native
         * code are logged and dropped.
         */
        private var callbackInstance: CoreCallbacks? = null
        /**
         * Keyed by composition id. `Impl`'s synchronized accessors,
         * `getCompositionContextMetadata` and `deleteCompositionById` all lock the one `Impl`
         * object before touching it.
         */
        val nativeCompositionMap: HashMap<String, NativeComposition> = HashMap()
        /**
         * Created eagerly with this companion, which triggers `Impl`'s static setup: loading the
         * library and starting the handler threads.
         */
        private var instance: Impl = Impl()

        @JvmStatic
        fun getInstance(): Impl = instance

        /**
         * One open `DiskLruCache` per cache path. It is filled lazily by `getDiskCache` and is not
         * synchronized.
         */
        private var caches: HashMap<String, DiskLruCache> = HashMap()

        /**
         * Returns the memoized cache, or opens one at `<cacheDir>/<cache_path>` with app version
         * 1, one value per entry and a 5 MB cap. For example, path "foo" opens `<cacheDir>/foo`.
         * If the context is gone or `open` throws `IOException`, it returns null without
         * memoizing, so the next call tries again.
         */
        private fun getDiskCache(cache_path: String): DiskLruCache? {
            var diskCache = caches[cache_path]
            if (diskCache == null) {
                try {
                    context?.get()?.also {
                        val outputDir = it.cacheDir
                        val dirPath = outputDir.path + File.separator + cache_path
                        diskCache = DiskLruCache.open(
                            File(dirPath),
                            1,
                            1,
                            DISK_CACHE_SIZE_BYTES
                        )
                        // Only a successful open is stored, so a failed attempt is not cached as
                        // null.
                        caches[cache_path] = diskCache!!
                    } ?: run {
                        LogUtils.wtf(Companion, "Could not create disk cache: context is null")
                    }
                } catch (e: IOException) {
                    LogUtils.wtf(Companion, "Could not create disk cache: ${e.message}")
                }
            }
            return diskCache
        }

        /**
         * Implemented in the JNI library. `Impl`'s wrappers call these only from runnables on the
         * native handler thread.
         */
        external fun nRegisterV2Package(
            packageUri: String,
            manifest: String,
            content: String,
            credentials: String
        )

        external fun nRegisterV3Package(
            packageUri: String,
            document: String,
            datasources: String,
            clientId: String,
            grantedExtensionUris: List<String>,
            widgetId: String,
            version: String,
            schemaVersion: String,
            maturityRating: String,
            widgetSizes: List<String>,
            publishingInformation: String
        )

        external fun nSendInitialReport(instanceId: String)

        external fun nSendStateReport(compositionId: String, instanceId: String)

        external fun nSendCreatedReport(compositionId: String, instanceId: String)

        external fun nSendDestroyedReport(compositionId: String, instanceId: String)

        /**
         * `new_size` receives `WidgetSize.toString()` from `executeLocalResize`.
         */
        external fun nExecuteLocalResize(
            compositionId: String,
            widgetId: String,
            new_size: String,
            allowModifications: Boolean
        )

        external fun nExecuteDirective(directiveJson: String)

        external fun nRemoveElementById(compsitionId: String, elementId: String)

        external fun nMoveElement(
            compositionId: String,
            containerId: String,
            fromIndex: Int,
            toIndex: Int
        )

        external fun nOnLocaleChange()

        external fun nReportWidgetFailureToNative(
            compositionId: String,
            elementId: String,
            widgetError: String
        )

        external fun nOnTrimMemoryComplete()

        external fun nClearRenderErrors(compositionId: String, elementId: String)

        external fun nDeleteCompositionById(compositionId: String)

        /**
         * `verifyLink` ignores the returned value. The call fails with `UnsatisfiedLinkError` if
         * the library or this symbol is not linked.
         */
        private external fun verifyLinkNative(): Int

        /**
         * Builds a snapshot under the `Impl` lock: one map per composition, with keys "id" and
         * "revision". It returns an empty list when no compositions are registered.
         */
        fun getCompositionContextMetadata(): List<Map<String, String>> {
            return synchronized(instance) {
                nativeCompositionMap.map { entry ->
                    mapOf("id" to entry.key, "revision" to entry.value.revision)
                }
            }
        }

        /**
         * The context and callback are stored before `verifyLink` runs. If library setup failed,
         * `verifyLink` throws a `RuntimeException` after this state is already set.
         */
        fun init(callbackInstance: CoreCallbacks, context: Context) {
            this.context = WeakReference(context)
            this.callbackInstance = callbackInstance
            instance.verifyLink()
        }

        /**
         * Closes and forgets every open cache and empties the composition map. The handler threads
         * keep running, and runnables already queued still execute.
         */
        fun destroy() {
            context = null
            callbackInstance = null
            caches.values.forEach { it.close() }
            caches.clear()
            instance.clearNativeCompositions()
        }

        /**
         * Reflects only whether a callback instance is registered, not whether the native library
         * loaded.
         */
        fun initialized(): Boolean {
            return callbackInstance != null
        }

        /**
         * The callback instance is read when the call arrives and captured by the runnable. A
         * `destroy` after posting therefore does not stop a queued callback from reaching the old
         * instance. If the Java handler is null, the call is only logged.
         */
        private fun callWithInstance(
            instance: CoreCallbacks?,
            action: String,
            cb: (it: CoreCallbacks) -> Unit
        ) {
            if (instance != null) {
                Companion.instance.executeOnJavaThread(
                    Runnable {
                        cb(instance)
                    },
                    action
                )
            } else {
                LogUtils.error(this, "Cannot $action callback instance has not been initialized")
            }
        }

        @JvmStatic
        fun updateComposition(
            compositionId: String,
            requestType: String,
            requestToken: String?,
            deletedIds: ArrayList<String>,
            newIds: ArrayList<String>,
            replacedIds: ArrayList<String>,
            movedIds: ArrayList<String>,
            updatedIds: ArrayList<String>
        ) {
            // `requestType` must be the exact name of a `Transaction.RequestType` constant.
            // Otherwise `valueOf` throws `IllegalArgumentException` inside the runnable, on the
            // Java thread, and the callback is not made.
            callWithInstance(callbackInstance, "updateComposition") { cb ->
                val transaction = Transaction(
                    Transaction.RequestType.valueOf(requestType),
                    requestToken,
                    deletedIds,
                    newIds,
                    replacedIds,
                    movedIds,
                    updatedIds
                )
                cb.updateComposition(compositionId, transaction)
            }
        }

        @JvmStatic
        fun raisePresenterError(
            errorEnum: String,
            compositionId: String,
            widgetId: String?
        ) {
            callWithInstance(callbackInstance, "raisePresenterError") { cb ->
                val presenterError = PresenterError.valueOf(errorEnum)
                cb.raisePresenterError(presenterError, compositionId, widgetId)
            }
        }

        @JvmStatic
        fun sendEvent(namespace: String, name: String, instanceId: String?, payload: String) {
            callWithInstance(callbackInstance, "sendEvent") { cb ->
                cb.sendEvent(namespace, name, instanceId, payload)
            }
        }

        @JvmStatic
        fun recordNexusMetric(
            type: String,
            compositionId: String,
            widgetId: String,
            widgetSize: String,
            widgetIndex: Int,
            widgetClientId: String
        ) {
            // `widgetSize` is converted with `WidgetSize.valueOf` on the Java thread, so an
            // unknown name aborts this metric.
            callWithInstance(callbackInstance, "recordNexusMetric") { cb ->
                cb.recordNexusMetric(
                    type, compositionId, widgetId, WidgetSize.valueOf(widgetSize),
                    widgetIndex, widgetClientId
                )
            }
        }

        fun loadWidgetPackage(compositionId: String, widget: Widget) {
            callWithInstance(callbackInstance, "loadWidgetPackage") { cb ->
                cb.loadWidgetPackage(compositionId, widget)
            }
        }

        /**
         * `DiskUri.parse` splits the URI into a cache path and file name. An unparseable URI is
         * logged and nothing is written, and write failures are swallowed inside `cacheToDisk`.
         */
        @JvmStatic
        fun cache(uri: String, payload: String) {
            DiskUri.parse(uri)?.also { diskUri ->
                cacheToDisk(diskUri.cachePath, diskUri.fileName, payload)
            } ?: run {
                LogUtils.error(this, "Failed to cache $uri")
            }
        }

        /**
         * The `return` inside `also` is a non-local return from `fetch`. The invalid-URI log is
         * therefore reached only when parsing yields null. A cache miss also returns null, so
         * callers cannot tell the two apart.
         */
        @JvmStatic
        fun fetch(uri: String): String? {
            DiskUri.parse(uri)?.also { diskUri ->
                return fetchFromDisk(diskUri.cachePath, diskUri.fileName)
            }
            LogUtils.wtf(this, "Failed to fetch $uri: URI is invalid")
            return null
        }

        /**
         * Writes `payload` as value 0, the only slot since caches are opened with one value per
         * entry. `edit` yields null if the cache is unavailable or another edit of that key is in
         * progress, which leads to the failure log.
         */
        fun cacheToDisk(cachePath: String, fileName: String, payload: String) {
            LogUtils.info(this, "Caching to disk $fileName")
            try {
                getDiskCache(cachePath)?.edit(fileName)?.also { diskFile ->
                    try {
                        diskFile.set(0, payload)
                        diskFile.commit()
                    } catch (e: IOException) {
                        // Aborting releases the entry's edit lock so later edits of the same key
                        // can proceed. The rethrow lets the outer catch log the error.
                        diskFile.abortUnlessCommitted()
                        throw e
                    }
                    LogUtils.info(this, "Cached payload for $fileName in disk cache")
                    // Returning here skips the failure log below, which is reached only when no
                    // editor was obtained.
                    return
                }
                LogUtils.error(this, "Failed to save payload in disk cache: $fileName")
            } catch (e: IOException) {
                LogUtils.error(this, "Failed to save payload in disk cache: ${e.message}")
            }
        }

        /**
         * Returns the stored string, or null when the cache cannot be opened, the key is absent,
         * or reading throws `IOException`.
         */
        fun fetchFromDisk(cachePath: String, fileName: String): String? {
            LogUtils.info(this, "Fetching from disk $fileName")
            getDiskCache(cachePath)?.also { diskCache ->
                try {
                    diskCache.get(fileName)?.also { value ->
                        (value.getString(0))?.also { payload ->
                            LogUtils.info(this, "Found payload for $fileName in disk cache")
                            // A non-local return out of the nested inline lambdas, taken only when
                            // a non-null value is found.
                            return payload
                        }
                    }
                } catch (e: IOException) {
                    LogUtils.wtf(this, "Failed to fetch payload from disk cache: ${e.message}")
                }
            } ?: run {
                LogUtils.wtf(this, "Failed to fetch payload from disk cache, cache is null")
            }
            // Reached on a plain miss and also after either error log above, so a failure is
            // logged twice.
            LogUtils.info(this, "Failed to find payload for $fileName in disk cache")
            return null
        }

        /**
         * `remove` on an absent key just returns false, which is ignored. An `IOException` while
         * opening or removing is logged.
         */
        fun deleteFromDisk(cachePath: String, fileName: String) {
            LogUtils.info(this, "Deleting from disk $fileName")
            try {
                getDiskCache(cachePath)?.also { diskCache ->
                    diskCache.remove(fileName)
                }
            } catch (e: IOException) {
                LogUtils.error(this, "Failed to delete payload from disk cache: ${e.message}")
            }
        }
    }

    class Impl {
        /**
         * Invoked synchronously on the registering thread, not on either handler thread.
         */
        var packageLoadCallback: PackageLoadCallback? = null

        /**
         * `checkAvailability` runs first, so a failed static setup surfaces as a
         * `RuntimeException` carrying the original cause instead of a later link error.
         */
        fun verifyLink() {
            checkAvailability()
            verifyLinkNative()
        }

        @Synchronized
        fun getNativeComposition(compositionId: String): NativeComposition? {
            return nativeCompositionMap[compositionId]
        }

        @Synchronized
        fun addNativeComposition(composition: NativeComposition) {
            nativeCompositionMap[composition.id] = composition
        }

        @Synchronized
        fun clearNativeCompositions() {
            nativeCompositionMap.clear()
        }

        /**
         * Runnables run one at a time in posting order on the single "WidgetNative" looper, so
         * native calls are serialized in submission order. If static setup failed, the handler is
         * null and the request is logged and dropped.
         */
        fun executeOnNativeThread(runnable: Runnable, name: String) {
            LogUtils.info(this, "Executing $name")
            sNativeHandler?.post(runnable) ?: run {
                LogUtils.error(this, "Could not execute $name, Core not properly initialized")
            }
        }

        /**
         * Same ordering guarantee on the "WidgetJava" looper, which delivers native-originated
         * callbacks to `CoreCallbacks`.
         */
        fun executeOnJavaThread(runnable: Runnable, name: String) {
            LogUtils.info(this, "Executing $name")
            sJavaHandler?.post(runnable) ?: run {
                LogUtils.error(this, "Could not execute $name, Core not properly initialized")
            }
        }

        fun executeDirective(directive: String) {
            executeOnNativeThread(Runnable { nExecuteDirective(directive) }, "executeDirective")
        }

        fun executeLocalResize(
            compositionId: String,
            widgetId: String,
            newSize: WidgetSize,
            allowModifications: Boolean
        ) {
            executeOnNativeThread(
                Runnable {
                    nExecuteLocalResize(
                        compositionId,
                        widgetId,
                        newSize.toString(),
                        allowModifications
                    )
                },
                "executeLocalResize"
            )
        }

        fun removeElementById(compositionId: String, elementId: String) {
            executeOnNativeThread(
                Runnable { nRemoveElementById(compositionId, elementId) },
                "removeElementById"
            )
        }

        fun moveElement(compositionId: String, containerId: String, fromIndex: Int, toIndex: Int) {
            executeOnNativeThread(
                Runnable { nMoveElement(compositionId, containerId, fromIndex, toIndex) },
                "moveElement"
            )
        }

        fun reportWidgetFailureToNative(
            compositionId: String,
            elementId: String,
            widgetError: WidgetError
        ) {
            executeOnNativeThread(
                Runnable {
                    nReportWidgetFailureToNative(
                        compositionId, elementId, widgetError.toString()
                    )
                },
                "reportWidgetFailureToNative"
            )
        }

        fun clearWidgetRenderErrors(compositionId: String, elementId: String) {
            executeOnNativeThread(
                Runnable { nClearRenderErrors(compositionId, elementId) },
                "clearWidgetRenderErrors"
            )
        }

        fun onLocaleChange() {
            executeOnNativeThread(Runnable { nOnLocaleChange() }, "onLocaleChange")
        }

        fun onTrimMemoryComplete() {
            executeOnNativeThread(Runnable { nOnTrimMemoryComplete() }, "onTrimMemoryComplete")
        }

        /**
         * The listener is told synchronously, while native registration happens later on the
         * native thread.
         */
        fun registerV2Package(packageUri: String, manifest: String, content: String, credentials: String) {
            packageLoadCallback?.onV2PackageLoaded(packageUri, manifest, content, credentials)
            executeOnNativeThread(
                Runnable { nRegisterV2Package(packageUri, manifest, content, credentials) },
                "registerV2Package"
            )
        }

        fun registerV3Package(
            packageUri: String,
            document: String,
            datasources: String,
            clientId: String,
            grantedExtensionUris: List<String>,
            widgetId: String,
            version: String,
            schemaVersion: String,
            maturityRating: String,
            widgetSizes: List<String>,
            publishingInformation: String
        ) {
            // Passes through the exact arguments that are then queued for `nRegisterV3Package`, in
            // the same order.
            packageLoadCallback?.onV3PackageLoaded(
                packageUri,
                document,
                datasources,
                clientId,
                grantedExtensionUris,
                widgetId,
                version,
                schemaVersion,
                maturityRating,
                widgetSizes,
                publishingInformation
            )
            executeOnNativeThread(
                Runnable {
                    nRegisterV3Package(
                        packageUri,
                        document,
                        datasources,
                        clientId,
                        grantedExtensionUris,
                        widgetId,
                        version,
                        schemaVersion,
                        maturityRating,
                        widgetSizes,
                        publishingInformation
                    )
                },
                "registerV3Package"
            )
        }

        fun sendInitialReport(instanceId: String) {
            executeOnNativeThread(Runnable { nSendInitialReport(instanceId) }, "sendInitialReport")
        }

        fun sendStateReport(compositionId: String, instanceId: String) {
            executeOnNativeThread(
                Runnable { nSendStateReport(compositionId, instanceId) },
                "sendStateReport"
            )
        }

        fun sendCreatedReport(compositionId: String, instanceId: String) {
            executeOnNativeThread(
                Runnable { nSendCreatedReport(compositionId, instanceId) },
                "sendCreatedReport"
            )
        }

        fun sendDestroyedReport(compositionId: String, instanceId: String) {
            executeOnNativeThread(
                Runnable { nSendDestroyedReport(compositionId, instanceId) },
                "sendDestroyedReport"
            )
        }

        /**
         * Both the map entry and the native composition are removed inside the queued runnable.
         * Until it runs, `getNativeComposition` still returns the composition.
         */
        fun deleteCompositionById(compositionId: String) {
            executeOnNativeThread(
                Runnable {
                    // Locks the same `Impl` object as the `@Synchronized` accessors; `this@Impl`
                    // is needed because plain `this` would be the `Runnable`.
                    synchronized(this@Impl) {
                        nativeCompositionMap.remove(compositionId)
                    }
                    nDeleteCompositionById(compositionId)
                },
                "deleteCompositionById"
            )
        }

        /**
         * Runs once, when `Impl`'s class is first initialized, which happens as the outer
         * companion creates `instance`.
         */
        companion object {
            private var INIT_ERROR: Throwable? = null
            private var sJavaHandler: Handler? = null
            private var sNativeHandler: Handler? = null
            init {
                try {
                    // Catching `Throwable` covers `UnsatisfiedLinkError`, which is an `Error`, not
                    // an `Exception`.
                    System.loadLibrary("amzn_widget_layout_manager_jni")

                    // Gives the thread that triggers this initialization a `Looper` if it lacks
                    // one. The handlers below use their own threads instead.
                    if (Looper.myLooper() == null) {
                        Looper.prepare()
                    }
                    // Both threads are started once per process, and `destroy` does not stop them.
                    val javaThread = HandlerThread("WidgetJava")
                    javaThread.start()
                    sJavaHandler = Handler(javaThread.looper)

                    val nativeThread = HandlerThread("WidgetNative")
                    nativeThread.start()
                    sNativeHandler = Handler(nativeThread.looper)
                } catch (throwable: Throwable) {
                    // After any failure here, the handlers that were not yet created stay null, so
                    // `executeOn*Thread` only logs. `checkAvailability` reports the stored cause.
                    INIT_ERROR = throwable
                }
            }

            /**
             * After a failed setup this throws on every call, wrapping the same stored
             * `Throwable`.
             */
            fun checkAvailability() {
                if (INIT_ERROR != null) {
                    throw RuntimeException(INIT_ERROR)
                }
            }
        }
    }
}
