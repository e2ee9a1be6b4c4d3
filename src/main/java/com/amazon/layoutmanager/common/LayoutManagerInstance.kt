/*
 * Connects one layout-manager instance to the directive router, registers its compositions and
 * routes the directives that come back. initialize() starts the connection. The connector callback
 * registers directiveCallback under instanceId and keeps the client. onCallbackRegistered
 * registers every request, sets the target composition, chooses reports from the disk cache and
 * then forwards the directives it was handed. forwardDirectives gives ExecuteVisualCommands to the
 * lifecycle callbacks held in compositionCallbacks and passes every other directive to
 * WidgetDirectiveHandler. register adds requests later, and finish unregisters the client and
 * drops the callbacks.
 */
package com.amazon.layoutmanager.common

import amazon.speech.simclient.directive.DirectiveIntent

import android.content.Context
import android.content.Intent

import com.amazon.alexa.datastore.packagemanager.model.AppliesToParameters
import com.amazon.fwp.service.callback.DirectiveCallback
import com.amazon.layoutmanager.common.csm.SimEventSender
import com.amazon.layoutmanager.common.csm.WidgetContextHandler
import com.amazon.layoutmanager.common.csm.WidgetDirectiveHandler
import com.amazon.layoutmanager.common.interfaces.CompositionLifecycleCallback
import com.amazon.layoutmanager.common.interfaces.VisualCommand
import com.amazon.layoutmanager.common.model.Composition
import com.amazon.layoutmanager.common.model.NativeComposition
import com.amazon.layoutmanager.common.storage.WidgetDirectiveCache
import com.amazon.layoutmanager.common.utils.DiskUri
import com.amazon.layoutmanager.common.utils.LogUtils
import com.amazon.multimodal.widgets.api.v3.DirectiveRouterClient
import com.amazon.multimodal.widgets.api.v3.DirectiveRouterClientConnector
import com.amazon.multimodal.widgets.api.v3.DirectiveRouterClientConnectorCallback
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

/**
 * The primary constructor takes every collaborator directly. registrationRequests is a var because
 * register() appends to it, and the lookup methods below scan it.
 */
class LayoutManagerInstance(
    val instanceId: String,
    val targetId: String,
    var registrationRequests: List<LayoutManager.RegistrationRequest>,
    val compositionCallbacks: HashMap<String, MutableSet<CompositionLifecycleCallback>>,
    val simEventSender: SimEventSender,
    val widgetContextHandler: WidgetContextHandler,
    var directiveRouterClient: DirectiveRouterClient?
) {

    /**
     * Builds its own event sender and context handler from the Context. It starts with an empty
     * callback map and no router client; the client is stored later by conntectorCallback.
     */
    constructor(context: Context, instanceId: String, targetId:String, registrationRequests: List<LayoutManager.RegistrationRequest>) : this (
        instanceId,
        targetId,
        registrationRequests,
        hashMapOf(),
        SimEventSender(context),
        WidgetContextHandler(context),
        null
    )

    /**
     * Handed to client.register for this instanceId. Both of its methods end in forwardDirectives,
     * so cached and live directives take the same route.
     */
    val directiveCallback = object: DirectiveCallback {
        /**
         * Called once the directive callback has been registered with the directive router client.
         * Registers all compositions, sends the matching reports and then forwards the
         * cached directives.
         *
         * @param directives - Cached directives intended for this component.
         */

        override fun onCallbackRegistered(directives: List<Intent>) {

            // isCached follows the order of registrationRequests, and both loops below read it by
            // index. A request counts as cached when fetchFromDisk returns non-null for its id.
            val isCached = registrationRequests.map { request ->
                CoreAPI.fetchFromDisk("NativeCache", request.id) != null
            }

            // all() on an empty list is true, so an instance with no requests takes the
            // initial-report branch.
            val allCompositionsInCache = isCached.all {
                it
            }

            // This loop registers every request before any report below is sent.
            registrationRequests.mapIndexed { index, registrationRequest ->

                val isRegistrationRequestCached = isCached[index]
                val sendInitialReport = allCompositionsInCache
                val sendStateReport = !allCompositionsInCache && isRegistrationRequestCached && directives.none { directive ->
                    directive.action?.contains("CompositionUpdateRequest") ?: false
                }

                LogUtils.info(
                    this,
                    "Registering composition request=$registrationRequest;sendInitialReport=$sendInitialReport;sendStateReport=$sendStateReport"
                )

                handleRegistration(registrationRequest)
            }

            // Uses the targetId from construction and runs after all registrations, before any
            // report.
            setTargetComposition(targetId)

            // Example: requests A and B both on disk lead to one sendInitialReport(instanceId) and
            // no per-composition reports.
            if (allCompositionsInCache) {
                // If all compositions are cached, send a single initial report containing all compositions
                CoreAPI.getInstance().sendInitialReport(instanceId)
            } else {
                registrationRequests.mapIndexed { index, registrationRequest ->

                    val isRegistrationRequestCached = isCached[index]
                    // This matches the id as a whole quoted string in the raw payload text, not a
                    // parsed field comparison.
                    val hasPendingDirectiveForRequest = directives.any { directive ->
                        (directive.action?.contains("CompositionUpdateRequest") ?: false) &&
                                DirectiveIntent.fromIntent(directive).payload.contains("\"${registrationRequest.id}\"")
                    }
                    // Example: A is cached and B is not, with one CompositionUpdateRequest whose
                    // payload contains "A" in quotes. B gets a created report no matter what
                    // directives are pending. A gets no report, and it would get a state report if
                    // that directive were absent.
                    if (!isRegistrationRequestCached) {
                        LogUtils.info(
                            this,
                            "Sending created report because composition is not cached compositionId=${registrationRequest.id}"
                        )
                        CoreAPI.getInstance().sendCreatedReport(registrationRequest.id, instanceId)
                    } else if (!hasPendingDirectiveForRequest) {
                        LogUtils.info(
                            this,
                            "Sending state report because there are no pending directives for composition compositionId=${registrationRequest.id}"
                        )
                        CoreAPI.getInstance().sendStateReport(registrationRequest.id, instanceId)
                    }
                }
            }

            LogUtils.info(this, "Handling cached directives=$directives")
            // Cached directives are forwarded only after all reports are sent. The pending
            // WidgetDirectiveCache entries are processed only while LayoutManager.context still
            // holds a Context.
            forwardDirectives(directives)
            // Directives broadcast before the core was up wait in WidgetDirectiveCache.
            LayoutManager.context?.get()?.let { WidgetDirectiveCache.getInstance().processPending(it) }
        }

        /**
         * Called by the connector when a new list of directives have been received.
         *
         * @param directives  A list of directives that have been received.
         */
        override fun handleDirectives(directives: List<Intent>) {
            // Live directives go through the same ExecuteVisualCommands or CSM split as the cached
            // ones.
            forwardDirectives(directives)
        }
    }

    /**
     * Both ready and reconnect register directiveCallback again under the same instanceId and
     * replace the stored client. Disconnect and failure clear it, so finish() then skips
     * unregister.
     */
    val conntectorCallback = object : DirectiveRouterClientConnectorCallback {
        override fun onClientReady(client: DirectiveRouterClient) {
            LogUtils.info(this, "Connected to directive router client")
            LogUtils.info(this, "Attempting to register directive callback instanceId=$instanceId")
            client.register(instanceId, directiveCallback)
            directiveRouterClient = client
        }

        override fun onClientReconnect(client: DirectiveRouterClient) {
            LogUtils.info(this, "Reconnected to directive router client")
            LogUtils.info(this, "Attempting to register directive callback instanceId=$instanceId")
            client.register(instanceId, directiveCallback)
            directiveRouterClient = client
        }

        override fun onClientDisconnected() {
            LogUtils.warning(this, "Disconnected from directive router client")
            directiveRouterClient = null
        }

        override fun onFailure(error: String) {
            LogUtils.error(this, "Failed to connect to directive router client: $error")
            directiveRouterClient = null
        }
    }

    /**
     * No directives or registration callback arrive until this is called; the outcome comes back
     * through conntectorCallback.
     */
    fun initialize() {
        DirectiveRouterClientConnector.connect(conntectorCallback)
    }

    /**
     * Appends the requests so the lookup methods can find them, then registers each one and
     * reports at once. Unlike onCallbackRegistered, it never sends an initial report and does not
     * check for pending CompositionUpdateRequest directives.
     */
    fun register(viewRegistrationRequests: List<LayoutManager.RegistrationRequest>) {
        LogUtils.info(
            this,
            "Registering compositions registrationRequests=$registrationRequests;sendInitialReport=true;sendStateReport=false"
        )

        registrationRequests = registrationRequests.plus(viewRegistrationRequests)

        // Example: an id found in NativeCache gets sendStateReport, and an id not found gets
        // sendCreatedReport.
        viewRegistrationRequests.mapIndexed { _, registrationRequest ->

            val isRegistrationRequestCached = CoreAPI.fetchFromDisk("NativeCache", registrationRequest.id) != null

            handleRegistration(registrationRequest)

            // If the id has been cached before, send the stored composition modeled as a state report
            if (!isRegistrationRequestCached) {
                LogUtils.info(
                    this,
                    "Sending created report because composition is not cached compositionId=${registrationRequest.id}"
                )
                CoreAPI.getInstance().sendCreatedReport(registrationRequest.id, instanceId)
            } else {
                LogUtils.info(this, "Sending state report for composition compositionId=${registrationRequest.id}")
                CoreAPI.getInstance().sendStateReport(registrationRequest.id, instanceId)
            }
        }
    }

    /**
     * Publishes a context update that names compositionId for this instance, together with
     * CoreAPI's current metadata.
     */
    fun setTargetComposition(compositionId: String) {
        widgetContextHandler.onCompositionContextUpdate(
            instanceId,
            compositionId,
            CoreAPI.getCompositionContextMetadata()
        )
    }

    /**
     * Unregisters first, while the client reference is still set, then empties the callbacks. It
     * does not touch native compositions or the disk cache; those are removed only by
     * destroyComposition.
     */
    fun finish() {
        directiveRouterClient?.unregister(instanceId)
        compositionCallbacks.clear()
        DirectiveRouterClientConnector.removeCallback(conntectorCallback)
    }

    /**
     * Returns early with an error if CoreAPI has no composition with this id. Otherwise it tells
     * the callbacks, updates the context for the composition's own instanceId without naming a
     * composition, sends the destroyed report and deletes the composition from CoreAPI and
     * NativeCache. Once deleted from NativeCache, a later registration of the same id counts as
     * not cached and gets a created report.
     */
    fun destroyComposition(compositionId: String) {
        val nativeComp = CoreAPI.getInstance().getNativeComposition(compositionId)
        if (nativeComp == null) {
            LogUtils.error(
                this,
                "Could not destroy composition: could not find native composition with id $compositionId in map"
            )
            return
        }

        val composition = Composition(nativeComp)
        compositionCallbacks[compositionId]?.forEach {
            it.onCompositionDestroyed(composition)
        }

        widgetContextHandler.onCompositionContextUpdate(
            nativeComp.instanceId,
            CoreAPI.getCompositionContextMetadata()
        )

        CoreAPI.getInstance().sendDestroyedReport(compositionId, instanceId)

        CoreAPI.getInstance().deleteCompositionById(compositionId)

        CoreAPI.deleteFromDisk("NativeCache", compositionId)
    }

    /**
     * Each lookup below scans registrationRequests in order and returns the first match, so with
     * duplicate ids the earliest request wins. Unknown ids get null here.
     */
    fun getAppliesToParameters(compositionId: String): AppliesToParameters? {
        for (reqistrationRequest in registrationRequests) {
            if (reqistrationRequest.id == compositionId) {
                return reqistrationRequest.appliesToParameters
            }
        }
        return null
    }

    /**
     * Defaults to false for an id that was never registered.
     */
    fun getIgnoreUnknownPresentations(compositionId: String): Boolean {
        for (reqistrationRequest in registrationRequests) {
            if (reqistrationRequest.id == compositionId) {
                return reqistrationRequest.ignoreUnknownPresentations
            }
        }
        return false
    }

    /**
     * Defaults to true for an id that was never registered.
     */
    fun getAutoLoadPackages(compositionId: String): Boolean {
        for (reqistrationRequest in registrationRequests) {
            if (reqistrationRequest.id == compositionId) {
                return reqistrationRequest.autoLoadPackages
            }
        }
        return true
    }

    /**
     * Defaults to 30000 for an id that was never registered.
     */
    fun getPackageLoadingTimeout(compositionId: String): Long {
        for (reqistrationRequest in registrationRequests) {
            if (reqistrationRequest.id == compositionId) {
                return reqistrationRequest.packageLoadingTimeout
            }
        }
        return 30000L
    }

    /**
     * Actions are matched by substring. An ExecuteVisualCommands payload must hold a string
     * compositionId and a commands array of objects with a string type. An unknown composition
     * skips only that directive, because return@forEach moves on to the next one.
     */
    private fun forwardDirectives(directives: List<Intent>) {
        directives.forEach { directiveIntent ->
            if (directiveIntent.action?.contains("ExecuteVisualCommands") == true) {
                // A new Gson is built for each visual-command directive, with HTML escaping turned
                // off.
                val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
                val directive = DirectiveIntent.fromIntent(directiveIntent)
                val jsonObj = gson.fromJson(directive.payload, JsonObject::class.java)
                val compositionId = jsonObj.get("compositionId").asString

                val nativeComp = CoreAPI.getInstance().getNativeComposition(compositionId)
                if (nativeComp == null) {
                    LogUtils.error(this, "Could not find native composition with id $compositionId in map")
                    return@forEach
                }

                LogUtils.info(this, "Building Composition from native composition")
                val composition = Composition(nativeComp)

                // If every command type is unknown, the list stays empty and the callbacks are
                // still called with it.
                val commands = mutableListOf<VisualCommand>()
                jsonObj.getAsJsonArray("commands").forEach { command ->
                    val type = command.asJsonObject.get("type").asString
                    // The type must exactly match a VisualCommand constant name; unknown types are
                    // skipped.
                    VisualCommand.values().firstOrNull { it.name == type }?.let { commands.add(it) }
                }

                // A composition with no registered callbacks receives nothing.
                compositionCallbacks[compositionId]?.forEach {
                    it.onExecuteVisualCommands(composition, commands)
                }
            } else {
                // Pass onto CSM
                WidgetDirectiveHandler.handleDirective(directiveIntent)
            }
        }
    }

    /**
     * Called once for each request, both at callback registration and in register().
     */
    private fun handleRegistration(registrationRequest: LayoutManager.RegistrationRequest) {

        LogUtils.info(this, "Registering for composition ${registrationRequest.id}")

        val compositionId = registrationRequest.id
        val callback = registrationRequest.callback
        val payload = registrationRequest.defaultPayload

        // Register Lifecycle callbacks
        if (compositionCallbacks[compositionId] != null) {
            // The set keeps the same callback object from being added twice when one id is
            // registered again.
            compositionCallbacks[compositionId]!!.add(callback)
        } else {
            compositionCallbacks[compositionId] = mutableSetOf(callback)
        }

        LogUtils.info(this, "Creating native composition with default payload: $payload")
        // Create native composition and save
        val nativeComposition = NativeComposition(DiskUri("NativeCache", compositionId).toString(), payload, instanceId)
        CoreAPI.getInstance().addNativeComposition(nativeComposition)

        // Send init update
        LogUtils.info(this, "Sending initial update for registration")
        // The Init update is sent with null and five empty lists, so it carries no changes beyond
        // the update type itself.
        CoreAPI.updateComposition(
            nativeComposition.id,
            "Init",
            null,
            arrayListOf(),
            arrayListOf(),
            arrayListOf(),
            arrayListOf(),
            arrayListOf()
        )
    }
}
