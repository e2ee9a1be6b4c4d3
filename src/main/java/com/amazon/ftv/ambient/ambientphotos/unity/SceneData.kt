/*
 * Pairs a scene id with an asset bundle path and encodes the pair as a JSON string using the
 * default Json instance.
 */
package com.amazon.ftv.ambient.ambientphotos.unity

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class SceneData(val sceneId: Long, val assetBundlePath: String) {

    companion object {
        fun toJson(data: SceneData): String {
            return Json.encodeToString(data)
        }
    }
}
