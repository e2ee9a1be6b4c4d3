package com.amazon.tv.ftvambient.voice.ui

/**
 * A unique per scene tag which is used to determine which scene we are currently in.
 * Elements tagged with the global scene are described in any scene, the others only
 * while their scene is the current one.
 */
enum class AmbientSceneTag {
    /**
     * Also the initial current scene of AlexaUIStateAgentImpl.
     */
    GLOBAL,
    AMBIENT_UI_SCENE,
    SCREEN_OFF_SCENE
}
