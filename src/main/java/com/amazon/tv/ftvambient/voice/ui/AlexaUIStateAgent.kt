package com.amazon.tv.ftvambient.voice.ui

import com.amazon.tv.ftvambient.voice.AlexaHandler

interface AlexaUIStateAgent {
    /**
     * Setting this does not report anything; call notifyUIStateChanged afterwards.
     */
    var currentSceneTag: AmbientSceneTag

    fun addHandler(handler: AlexaHandler, sceneTag: AmbientSceneTag)

    fun removeHandler(handler: AlexaHandler)

    fun notifyUIStateChanged()

    /**
     * Notify the Alexa UI Controller Manager that the UI has been dismissed.
     */
    fun reportUIDismissed()

    companion object {
        // Id of the outermost element that wraps every per-handler root.
        const val AMBIENT_GLOBAL_ROOT_ELEMENT_TAG = "ambient_global_root"
    }
}
