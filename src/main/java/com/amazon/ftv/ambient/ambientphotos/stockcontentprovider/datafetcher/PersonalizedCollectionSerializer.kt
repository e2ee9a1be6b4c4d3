package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import timber.log.Timber

/**
 * Reads [PersonalizedCollection] lists from JSON.
 */
object PersonalizedCollectionSerializer {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * @return the collections of a JSON array, or null when it cannot be parsed.
     */
    @JvmStatic
    fun listFromJson(jsonString: String): List<PersonalizedCollection>? {
        return try {
            json.decodeFromString(ListSerializer(PersonalizedCollection.serializer()), jsonString)
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse personalized collection list")
            null
        }
    }
}
