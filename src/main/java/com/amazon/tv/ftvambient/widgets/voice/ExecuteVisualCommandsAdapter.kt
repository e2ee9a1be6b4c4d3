/*
 * Turns ExecuteVisualCommands directives of the Alexa.Presentation.Composition namespace into
 * widget visibility calls. canHandleDirective filters by namespace and name. handleDirective
 * parses the JSON payload, requires its commands string to hold an array of exactly one object,
 * and reads that object's type. The matching Callback method is posted to uiUpdateHandler, so it
 * runs later on that handler's thread with the directive id, not inside handleDirective. JSON
 * parse failures are logged and swallowed, and a timestamp is still returned.
 */
package com.amazon.tv.ftvambient.widgets.voice

import amazon.speech.simclient.directive.Directive

import android.os.Handler

import com.amazon.tv.ftvambient.voice.global.GlobalDirectiveHandler

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class ExecuteVisualCommandsAdapter(
    private val uiUpdateHandler: Handler,
    private val callback: Callback
) : GlobalDirectiveHandler {
    companion object {
        private const val NAMESPACE = "Alexa.Presentation.Composition"
        private const val DIRECTIVE_VISUAL_CMD = "ExecuteVisualCommands"
        private const val PAYLOAD_KEY_COMMANDS = "commands"
        private const val PAYLOAD_KEY_TYPE = "type"
        private const val COMMAND_NAME_SHOW = "SHOW"
        private const val COMMAND_NAME_MINIMIZE = "MINIMIZE"
        private const val COMMAND_NAME_EXPAND = "EXPAND"
        private const val COMMAND_NAME_HIDE = "HIDE"
    }

    /**
     * Only ExecuteVisualCommands directives of the Composition namespace are consumed here.
     */
    override fun canHandleDirective(directive: Directive): Boolean {
        Timber.d("canHandleDirective ${directive.namespace} ${directive.name}")
        return directive.namespace == NAMESPACE && directive.name == DIRECTIVE_VISUAL_CMD
    }

    override fun handleDirective(directive: Directive): Long {
        Timber.d("handleDirective ${directive.namespace} ${directive.name}")
        // Only the name is checked here; the namespace test lives in canHandleDirective.
        if (directive.name == DIRECTIVE_VISUAL_CMD) {
            try {
                handleExecuteVisualCmd(directive)
            } catch (e: JSONException) {
                Timber.e(e, "Can't parse the payload of directive ${directive.directiveId}")
            }
        }
        // Returned for any directive that does not throw, including ignored names and rejected
        // or malformed payloads.
        return System.currentTimeMillis()
    }

    /**
     * Handles a single visual command (SHOW, HIDE, MINIMIZE or EXPAND) on the UI thread.
     */
    private fun handleExecuteVisualCmd(directive: Directive) {
        // A malformed payload throws JSONException, which handleDirective catches.
        val payload = JSONObject(directive.payload)
        // A missing commands key gives an empty string and an early return. An array value comes
        // back as its JSON text, which JSONArray then parses again.
        val commands = payload.optString(PAYLOAD_KEY_COMMANDS)
        Timber.d("handleExecuteVisualCmd commands: $commands")
        if (commands.isEmpty()) {
            Timber.w("Can't handle directive with empty commands")
            return
        }
        val jsonArray = JSONArray(commands)
        // Zero or several commands are ignored without logging; e.g.
        // [{"type":"SHOW"},{"type":"HIDE"}] does nothing.
        if (1 != jsonArray.length()) {
            return
        }

        val visualCmd = jsonArray.get(0) as JSONObject
        // A missing type gives an empty string, which reaches the else branch and is only logged.
        val type = visualCmd.optString(PAYLOAD_KEY_TYPE)
        Timber.i("handleExecuteVisualCmd with type: $type")
        // The when runs on the handler's thread after this method has returned, so no callback
        // fires synchronously; EXPAND is routed to maximizeWidgets.
        uiUpdateHandler.post {
            when (type) {
                COMMAND_NAME_MINIMIZE -> callback.minimizeWidgets(directive.directiveId)
                COMMAND_NAME_HIDE -> callback.hideWidgets(directive.directiveId)
                COMMAND_NAME_SHOW -> callback.showWidgets(directive.directiveId)
                COMMAND_NAME_EXPAND -> callback.maximizeWidgets(directive.directiveId)
                else -> Timber.w("Can't handle cmd $type")
            }
        }
    }

    /**
     * Each method receives the id of the directive that triggered it, for correlating the UI
     * change with that directive.
     */
    interface Callback {
        fun minimizeWidgets(directiveId: String)
        fun maximizeWidgets(directiveId: String)
        fun showWidgets(directiveId: String)
        fun hideWidgets(directiveId: String)
    }
}
