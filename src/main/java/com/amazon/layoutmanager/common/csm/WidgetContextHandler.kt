/*
 * Publishes composition state and APL visual context to a ContextClient by posting each request to
 * a single handler, so requests run one at a time in the order they were posted. Composition
 * updates remember the last target id, and the overload without a target reuses it. Visual updates
 * write two APL entries keyed by presentation URI, and clearing removes both. A companion object
 * creates and holds one shared instance on request.
 */
package com.amazon.layoutmanager.common.csm

import amazon.speech.simclient.context.ContextClient

import android.content.Context
import android.os.DeadObjectException
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The given thread is started during construction even when a handler is supplied, and starting an
 * already started HandlerThread throws IllegalThreadStateException.
 */
class WidgetContextHandler(private val contextClient: ContextClient, private var targetId: String?, handler: Handler?, private val thread: HandlerThread) {

    private val handler: Handler

    init {
        thread.start()
        // A supplied handler is used as it is; otherwise the handler is built on the thread's
        // looper, which exists only after start.
        this.handler = handler ?: Handler(thread.looper)
    }

    constructor(context: Context) : this(ContextClient(context), null, null, HandlerThread("widgetContextHandler"))

    /**
     * targetId "t1" and metadata [{"k":"v"}] give the payload
     * {"target":"t1","metadata":[{"k":"v"}]}, stored as CompositionState under instanceId.
     */
    fun onCompositionContextUpdate(instanceId: String, targetId: String, metadata: List<Map<String, String>>) {
        handler.post {
            // The target is stored before the try block, so it is kept for later calls even if the
            // send fails.
            this@WidgetContextHandler.targetId = targetId
            try {
                val payload = JSONObject()
                payload.put("target", this@WidgetContextHandler.targetId)
                payload.put("metadata", JSONArray(metadata))
                contextClient.addDeviceContext("Alexa.Presentation.Composition", "CompositionState", instanceId, payload.toString(), true)
                Log.i(TAG, "Updated composition context for instance $instanceId: $payload")
            } catch (e: JSONException) {
                Log.e(TAG, "Failed to populate composition context", e)
            } catch (e: DeadObjectException) {
                Log.e(TAG, "Failed to populate composition context", e)
            } catch (e: RuntimeException) {
                Log.e(TAG, "Failed to populate composition context", e)
            }
        }
    }

    /**
     * This check runs as a posted task and then calls the three-argument overload, which posts
     * again, so the update runs behind anything queued in between.
     */
    fun onCompositionContextUpdate(instanceId: String, metadata: List<Map<String, String>>) {
        handler.post {
            if (targetId != null) {
                onCompositionContextUpdate(instanceId, targetId!!, metadata)
                return@post
            }

            // Without a known target, the update is discarded rather than held until a target
            // arrives.
            Log.w(TAG, "Attempting to update composition context before " + "target is set")
        }
    }

    fun onVisualContextUpdate(visualContextUpdate: JSONObject, presentationUri: String) {
        handler.post {
            try {
                // The two entries are written in turn, so if the second write throws, the first
                // stays in place.
                contextClient.addDeviceContext(APL_NAMESPACE, RENDERED_DOCUMENT_STATE_NAME, presentationUri, buildRenderedDocumentState(visualContextUpdate, presentationUri), false)
                contextClient.addDeviceContext(APL_NAMESPACE, PRESENTATION_CONTEXT_NAME, presentationUri, buildPresentationContext(visualContextUpdate, presentationUri), false)
                Log.d(TAG, "Visual context updated.")
            } catch (e: DeadObjectException) {
                Log.e(TAG, "Failed to update visual context", e)
            } catch (e: RuntimeException) {
                Log.e(TAG, "Failed to update visual context", e)
            }
        }
    }

    fun clearVisualContext(presentationUri: String) {
        handler.post {
            try {
                contextClient.removeDeviceContext(APL_NAMESPACE, RENDERED_DOCUMENT_STATE_NAME, presentationUri)
                contextClient.removeDeviceContext(APL_NAMESPACE, PRESENTATION_CONTEXT_NAME, presentationUri)
                Log.d(TAG, "Visual context cleared.")
            } catch (e: DeadObjectException) {
                Log.e(TAG, "Failed to clear visual context", e)
            } catch (e: RuntimeException) {
                Log.e(TAG, "Failed to clear visual context", e)
            }
        }
    }

    /**
     * quitSafely lets messages that are already due finish and drops later ones. It does not clear
     * the companion's instance.
     */
    fun destroy() {
        thread.quitSafely()
    }

    /**
     * For visualContext {"a":1} and "u", the result is
     * {"version":"","id":"u","componentsVisibleOnScreen":[{"a":1}]}.
     */
    private fun buildRenderedDocumentState(visualContext: JSONObject, instanceId: String): String {
        return JSONObject().put(FIELD_VERSION, "")
                .put(FIELD_ID, instanceId)
                .put(FIELD_COMPONENTS_VISIBLE_ON_SCREEN, JSONArray().put(visualContext)).toString()
    }

    /**
     * For visualContext {"a":1} and "u", the result is
     * {"presentationUri":"u","componentsVisibleOnScreen":[{"a":1}]}.
     */
    private fun buildPresentationContext(visualContext: JSONObject, presentationUri: String): String {
        return JSONObject().put(FIELD_PRESENTATION_URI, presentationUri)
                .put(FIELD_COMPONENTS_VISIBLE_ON_SCREEN, JSONArray().put(visualContext)).toString()
    }

    companion object {
        private val TAG = "[com.amazon.widgets]" + WidgetContextHandler::class.java.getSimpleName()
        private val APL_NAMESPACE = "Alexa.Presentation.APL"
        private val FIELD_ID = "id"
        private val FIELD_VERSION = "version"
        private val FIELD_COMPONENTS_VISIBLE_ON_SCREEN = "componentsVisibleOnScreen"
        private val FIELD_PRESENTATION_URI = "presentationUri"
        private val RENDERED_DOCUMENT_STATE_NAME = "RenderedDocumentState"
        private val PRESENTATION_CONTEXT_NAME = "PresentationContext"

        // Instance of this class
        @Volatile
        private var instance: WidgetContextHandler? = null

        /**
         * Double-checked locking on the volatile field creates at most one instance; later calls
         * do nothing.
         */
        fun initialize(context: Context) {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = WidgetContextHandler(context)
                    }
                }
            }
        }

        /**
         * Only the reference is dropped; the old instance's thread keeps running unless its own
         * destroy was called first.
         */
        fun destroy() {
            instance = null
        }

        /**
         * Returns null, with an error log, when initialize has not run or destroy cleared the
         * instance.
         */
        fun getInstance(): WidgetContextHandler? {
            if (instance == null) {
                Log.e(TAG, "Failed to get the WidgetContextHandler instance as it's null, please " + "ensure initialize method has been called before.")
            }
            return instance
        }
    }
}
