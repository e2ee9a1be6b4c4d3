/*
 * Turns a screensaver collection into a JSON telemetry payload, placing its id in exactly one of
 * two id fields based on the collection type.
 */
package com.amazon.tv.ftvambient.telemetry

import com.amazon.ftv.screensaver.framework.ScreensaverCollection
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Converts the [ScreensaverCollection] data class to a JSON string of the
 * [com.amazon.tv.ftvambient.telemetry.AmbientBackgroundCollectionMetric] data class.
 *
 * @param selectionId String value identifying the selection
 */
fun ScreensaverCollection.toTelemetrySignalPayload(selectionId: String): String {
    val amazonPhotosId: String
    val factoryImagesId: String
    val collectionType: String

    // An AMAZON_COLLECTION puts its id in the factory-images field, and every other type puts it
    // in the Amazon Photos field, with an empty string in the other; for example, id "x" of type
    // AMAZON_COLLECTION gives factoryImagesId "x" and amazonPhotosId "".
    if (ScreensaverCollection.CollectionType.AMAZON_COLLECTION == this.type) {
        amazonPhotosId = ""
        factoryImagesId = this.id
        collectionType = "FACTORY_IMAGES"
    } else {
        amazonPhotosId = this.id
        factoryImagesId = ""
        collectionType = "AMAZON_PHOTOS"
    }

    // The event type is always SELECTION_UPDATED, and both the raw type name and the derived label
    // are sent.
    val ambientBackgroundCollectionMetric = AmbientBackgroundCollectionMetric(
        EventType.SELECTION_UPDATED.name,
        selectionId,
        amazonPhotosId,
        factoryImagesId,
        this.type.name,
        collectionType
    )

    return Json.encodeToString(ambientBackgroundCollectionMetric)
}
