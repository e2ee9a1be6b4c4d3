/*
 * Holds one telemetry event about an ambient background collection, serialized with snake_case
 * keys from @SerialName. All six strings are required and have no defaults.
 */
package com.amazon.tv.ftvambient.telemetry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AmbientBackgroundCollectionMetric(
    @SerialName("event_type") val eventType: String,
    @SerialName("selection_id") val selectionId: String,
    @SerialName("personal_photos_collection_id") val personalPhotosCollectionId: String,
    @SerialName("ambient_collection_id") val ambientCollectionId: String,
    @SerialName("collection_type") val collectionType: String,
    @SerialName("provider_id") val providerId: String
)
