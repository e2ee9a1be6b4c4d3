/*
 * Reports the ambient UI's on-screen state to Alexa's UI controller and routes incoming UI-element
 * directives to registered handlers. Through addHandler, a handler joins the directive list, the
 * describable map keyed by scene tag, or both. notifyUIStateChanged builds one tree: a global root
 * that wraps a per-handler root for each describable whose tag is GLOBAL or matches
 * currentSceneTag. It reports that tree under a scene named after the current tag. Directives flow
 * only after initializeDirectiveReceiver has registered a receiver. Each directive then reaches
 * every handler whose supportedElementIdList contains the directive's element id.
 */
package com.amazon.tv.ftvambient.voice.ui

import com.amazon.alexa.uicontrollermanager.api.directive.model.ActionOnUiElementDirective
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.Scene
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.UiElements
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.Element
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.ElementWithChildren
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.UiSupportedAction
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Entity
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Type
import com.amazon.alexa.uicontrollermanager.client.DirectiveClient
import com.amazon.alexa.uicontrollermanager.client.DirectiveReceiver
import com.amazon.alexa.uicontrollermanager.client.UIStateClient
import com.amazon.tv.ftvambient.voice.AlexaHandler
import timber.log.Timber

class AlexaUIStateAgentImpl(private val uiStateClient: UIStateClient,
                            private val directiveClient: DirectiveClient?)
    : AlexaUIStateAgent {
    private var directiveReceiver: DirectiveReceiver? = null
    private val directiveHandlers = ArrayList<AlexaUIDirectiveHandler>()
    /**
     * Insertion-ordered, so per-handler roots are reported in registration order. Re-adding a
     * handler only updates its tag and keeps its original position.
     */
    private val describableUi = linkedMapOf<AlexaUIDescribable, AmbientSceneTag>()

    /**
     * Changing this does not update the reported state until notifyUIStateChanged runs again.
     */
    override var currentSceneTag: AmbientSceneTag = AmbientSceneTag.GLOBAL

    override fun notifyUIStateChanged() {
        val describableElements = describableUi.obtainUIDescription().resolveUIDescriptionConflicts()

        Timber.i("App UI state update. CurrentSceneTag $currentSceneTag")
        val seaLionScene = Scene(currentSceneTag.toString())
        // Only the ambient UI scene advertises horizontal scrolling on the global root. The other
        // scenes report no actions.
        val supportedActions =
            if (currentSceneTag == AmbientSceneTag.AMBIENT_UI_SCENE) {
                listOf(UiSupportedAction.SCROLL_RIGHT, UiSupportedAction.SCROLL_LEFT)
            } else {
                emptyList()
            }
        // The global root is reported even when no describable produced elements; it then has an
        // empty child list.
        val rootElement = getUIDescriptionRootElement(
            AlexaUIStateAgent.AMBIENT_GLOBAL_ROOT_ELEMENT_TAG, describableElements, supportedActions
        )
        val uiState = listOf(UiElements(seaLionScene, listOf(rootElement)))
        uiStateClient.reportUIStateUpdate(uiState) { result ->
            Timber.i("UI state reported with result: $result")
        }
    }

    override fun reportUIDismissed() {
        uiStateClient.reportAppDismissed { result ->
            Timber.d("App UI dismissed reported with result: $result")
        }
    }

    fun initializeDirectiveReceiver() {
        // Clearing first means repeated calls leave a single receiver registered instead of
        // replacing one without unsubscribing it.
        removeDirectiveReceiver()

        Timber.d("Create DirectiveReceiver. Sign-up for updates")
        if (directiveClient == null) {
            Timber.e("Failed to initialize directive receiver: client is unavailable")
            return
        }

        directiveReceiver = object : DirectiveReceiver() {
            override fun actionOnUiElement(
                directive: ActionOnUiElementDirective?,
                callback: CompletionCallback?
            ) {
                Timber.i("Received directive with action on UI Element '${directive?.element()?.elementId()}'")
                Timber.d("Directive: '$directive'")

                // A null directive is only logged. It is neither dispatched nor completed, so the
                // callback is never invoked.
                if (directive != null) {
                    handleDirective(directive)
                    // Handlers run synchronously before this, so the timestamp is taken after
                    // every matching handler has returned.
                    callback?.onComplete(mapOf(
                        "directiveExecutionCompletedTimestamp" to System.currentTimeMillis().toString()
                    ))
                }
            }

        }
        directiveClient.setDirectiveReceiver(directiveReceiver)
    }

    fun removeDirectiveReceiver() {
        Timber.d("Remove DirectiveReceiver. Unsubscribe from updates")
        if (directiveClient == null) {
            Timber.e("Failed to remove directive receiver: client is unavailable")
            return
        }
        directiveClient.removeDirectiveReceiver()
        directiveReceiver = null
    }

    private fun handleDirective(directive: ActionOnUiElementDirective) {
        val elementId = directive.element().elementId()
        Timber.i("Got UiElementDirective for '$elementId' and action ${directive.action()}")
        // A directive that no handler claims is dropped after the log line. A handler added twice
        // sits twice in the list and receives it twice.
        val activeHandler = directiveHandlers.filter { handler ->
            handler.supportedElementIdList.contains(elementId)
        }

        activeHandler.forEach {
            it.handleDirective(directive)
        }

    }

    override fun addHandler(handler: AlexaHandler, sceneTag: AmbientSceneTag) {
        Timber.d("addHandler '$handler'")

        // A handler implementing both interfaces is registered in both collections.
        if (handler is AlexaUIDirectiveHandler) {
            directiveHandlers.add(handler)
        }

        if (handler is AlexaUIDescribable) {
            // The scene tag affects only describing. Directive handlers receive directives
            // whatever the current scene is.
            describableUi[handler] = sceneTag
        }
    }

    private fun Map<AlexaUIDescribable, AmbientSceneTag>.obtainUIDescription(): List<Element> {
        val result = ArrayList<Element>()
        for (entry in entries) {
            val key = entry.key
            val scene = entry.value
            // Example: with currentSceneTag AMBIENT_UI_SCENE, handlers tagged GLOBAL or
            // AMBIENT_UI_SCENE are described and a SCREEN_OFF_SCENE one is skipped. With
            // currentSceneTag GLOBAL, only GLOBAL-tagged handlers match.
            val shouldProcess = when(scene) {
                currentSceneTag -> true
                AmbientSceneTag.GLOBAL -> true // Global element should be processed on any scene
                else -> false
            }
            val descriptions = if (shouldProcess) { key.describeUIScene() } else { emptyList() }

            // Handlers that are skipped or return nothing get no wrapper, so the tree has no empty
            // per-handler nodes.
            if (descriptions.isNotEmpty()) {
                // Produces ids such as "ambient_<alexaElementName>_root". Two describables with
                // the same alexaElementName therefore yield identical ids.
                val rootElement =
                    getUIDescriptionRootElement("ambient_${key.alexaElementName}_root", descriptions)
                result.add(rootElement)
            }
        }

        Timber.d("Obtain UI description. Got ${result.size} uiElement objects")
        return result
    }

    override fun removeHandler(handler: AlexaHandler) {
        Timber.d("removeHandler '$handler'")

        // Unregistered handlers are ignored. The list removal drops only the first occurrence,
        // while the key removal deletes the map entry.
        directiveHandlers.remove(handler)
        describableUi.keys.remove(handler)
    }

    /**
     * Wraps the given elements as children of a THING entity with the given id. Per-handler roots
     * rely on the empty default and advertise no actions.
     */
    private fun getUIDescriptionRootElement(
        elementId: String,
        elements: List<Element>,
        supportedActions: List<UiSupportedAction> = emptyList()
    ): Element {
        return ElementWithChildren.builder()
            .elementId(elementId)
            .entity(
                Entity(
                    Type.THING,
                    null,
                    null
                )
            )
            .uiSupportedActions(supportedActions)
            .elements(elements)
            .build()
    }

    private fun List<Element>.resolveUIDescriptionConflicts(): List<Element> {
        // Conflicts are not resolved; the description is returned unchanged
        return this
    }
}
