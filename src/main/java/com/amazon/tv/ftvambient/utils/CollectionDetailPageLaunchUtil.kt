/*
 * Builds a launcher deep link that opens the detail screen for one photo collection, then fires it
 * as a view intent. launch calls generateUri, which rejects a blank id and asks serializeItemId
 * for a versioned token. That token is a fixed-shape JSON object, Base64-encoded and prefixed with
 * VERSION and SEPARATOR. It is wrapped in a bracketed ref value, URL-encoded and placed into the
 * URI format. A failure at any step is logged and ends the launch without throwing.
 */
package com.amazon.tv.ftvambient.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Base64
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class CollectionDetailPageLaunchUtil {
    companion object {
        private const val LAUNCHER_COLLECTION_DETAIL_URI_FORMAT =
            "amzn://com.amazon.tv.launcher/collectionDetails?ref=%s"
        private val OBJECT_MAPPER = ObjectMapper()
        private const val PROVIDER = "STOCK_PHOTOS"
        private const val ITEM_TYPE = "COLLECTION"
        private const val VERSION = "1"
        private const val SEPARATOR = "###"
        private const val IS_SELECTED = false
    }

    @Throws(UnsupportedEncodingException::class)
    fun launch(context: Context, collectionId: String?) {
        val uri = generateUri(collectionId)

        // A null URI means the id was blank or could not be serialized, and generateUri has
        // already logged which one.
        if (uri == null) {
            Timber.e("Cannot launch collection detail page: failed to generate URI for collectionId: $collectionId")
            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            // NEW_TASK is needed because the caller's context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            Timber.i("Launched collection detail page for collectionId: $collectionId")
        } catch (e: Exception) {
            Timber.e(e, "Failed to launch collection detail page for collectionId: $collectionId")
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun generateUri(collectionId: String?): String? {
        if (StringUtils.isBlank(collectionId)) {
            Timber.w("Cannot create collection detail URI: collectionId is blank")
            return null
        }

        // The non-null assertion cannot fail, because isBlank is true for null.
        val serializedItem = serializeItemId(collectionId!!)
        return if (serializedItem != null) {
            val refValue = "[reftype=mb/ambient/collectionDetailScreen,refid=$serializedItem]"
            String.format(
                LAUNCHER_COLLECTION_DETAIL_URI_FORMAT,
                URLEncoder.encode(refValue, StandardCharsets.UTF_8.name()),
            )
        } else {
            Timber.w("Failed to serialize item ID for collection: $collectionId")
            null
        }
    }

    private fun serializeItemId(collection: String): String? {
        return try {
            // For id "abc" the keys keep insertion order, giving
            // {"provider":"STOCK_PHOTOS","itemType":"COLLECTION","id":"abc","isSelected":false},
            // and the method returns "1###" followed by that JSON in Base64.
            val jsonNode =
                OBJECT_MAPPER.createObjectNode()
                    .put("provider", PROVIDER)
                    .put("itemType", ITEM_TYPE)
                    .put("id", collection)
                    .put("isSelected", IS_SELECTED)
            val serialized = OBJECT_MAPPER.writeValueAsString(jsonNode)
            "$VERSION$SEPARATOR${Base64.getEncoder().encodeToString(serialized.toByteArray(StandardCharsets.UTF_8))}"
        } catch (e: JsonProcessingException) {
            Timber.e(e, "Error serializing item ID for collection: $collection")
            null
        }
    }
}
