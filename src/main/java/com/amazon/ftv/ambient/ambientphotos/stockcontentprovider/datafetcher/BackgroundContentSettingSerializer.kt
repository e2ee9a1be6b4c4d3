package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import timber.log.Timber

/**
 * Converts [BackgroundContentSetting] to and from the JSON kept in settings and deep links.
 */
object BackgroundContentSettingSerializer {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * @return the setting, or null when the JSON does not describe one.
     */
    @JvmStatic
    fun fromJson(jsonString: String): BackgroundContentSetting? {
        return try {
            json.decodeFromString(BackgroundContentSetting.serializer(), jsonString)
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse background content setting")
            null
        }
    }

    @JvmStatic
    fun toJson(setting: BackgroundContentSetting): String {
        return json.encodeToString(BackgroundContentSetting.serializer(), setting)
    }

    /**
     * @return the settings of a JSON array, or null when it cannot be parsed.
     */
    @JvmStatic
    fun listFromJson(jsonString: String): List<BackgroundContentSetting>? {
        return try {
            json.decodeFromString(ListSerializer(BackgroundContentSetting.serializer()), jsonString)
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse background content setting list")
            null
        }
    }
}
