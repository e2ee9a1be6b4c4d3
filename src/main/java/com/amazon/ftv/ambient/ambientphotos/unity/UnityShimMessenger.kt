package com.amazon.ftv.ambient.ambientphotos.unity

import com.unity3d.player.UnityPlayer
import timber.log.Timber

/**
 * Provides APIs to send different messages to the Unity libraries for various actions.
 */
object UnityShimMessenger {

    /**
     * Unity game object and method names used with UnitySendMessage.
     */
    private const val UNITY_CLASS_NAME = "UnityShim"
    private const val LOAD_SCENE_METHOD_NAME = "LoadScene"
    private const val UNLOAD_CURRENT_SCENE = "UnloadCurrentScene"
    private const val RADAR_OBJECT_NAME = "RadarData"
    private const val UPDATE_DATA_METHOD_NAME = "UpdateData"

    /**
     * Supplemental info goes to this game object rather than UNITY_CLASS_NAME, and radar data goes
     * to RADAR_OBJECT_NAME, both through UpdateData.
     */
    private const val DATA_OBJECT_NAME = "DataObject"

    /** Sends a message to Unity to load the scene with the given id. */
    @JvmStatic
    fun sendLoadSceneMessage(id: Long, providedFilePath: String) {
        Timber.i("sendLoadSceneMessage id %d path %s", id, providedFilePath)
        // UnitySendMessage carries one string argument, so the scene id and path are packed into
        // one JSON string.
        UnityPlayer.UnitySendMessage(
            UNITY_CLASS_NAME,
            LOAD_SCENE_METHOD_NAME,
            SceneData.toJson(SceneData(id, providedFilePath))
        )
    }

    /** Sends a message to Unity to unload the current scene. */
    @JvmStatic
    fun sendUnloadSceneMessage() {
        Timber.i("sendUnloadSceneMessage")
        // Unloading needs no data, but UnitySendMessage still takes an argument, so an empty
        // string is sent.
        UnityPlayer.UnitySendMessage(UNITY_CLASS_NAME, UNLOAD_CURRENT_SCENE, "")
    }

    /** Sends the supplemental info data json to Unity. */
    @JvmStatic
    fun updateSupplementalInfo(dataJson: String) {
        Timber.d("updateSupplementalInfo")
        UnityPlayer.UnitySendMessage(
            DATA_OBJECT_NAME,
            UPDATE_DATA_METHOD_NAME,
            dataJson
        )
    }

    /** Sends the radar data json to Unity. */
    @JvmStatic
    fun updateRadarData(dataJson: String) {
        UnityPlayer.UnitySendMessage(
            RADAR_OBJECT_NAME,
            UPDATE_DATA_METHOD_NAME,
            dataJson
        )
    }
}
