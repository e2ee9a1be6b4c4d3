package com.amazon.widgetsLocalDataSourceSync.model

import com.fasterxml.jackson.databind.ObjectMapper
import com.garmenex.video.content.model.ContentPage
import com.garmenex.video.content.model.widget.WidgetContentItem

/**
 * Members of [WidgetContentItem] written for live TV widgets; the others are left out of the JSON.
 */
internal val LIVE_TV_CONTENT_ITEM_MEMBERS = setOf(
    "headerText",
    "primaryText",
    "backgroundImage",
    "thumbnailImage",
    "providerName",
    "attributionImage",
    "isLive",
    "startTime",
    "endTime",
    "actionPayload",
    "extras"
)

/**
 * A value written to the data store as JSON.
 */
class DataStoreItem(val value: Any) {
    companion object {
        private val mapper = ObjectMapper().setAnnotationIntrospector(LiveTvAnnotationIntrospector)

        fun getJsonStringForDataStoreItem(item: DataStoreItem): String {
            return mapper.writeValueAsString(item.value)
        }

        fun getJsonStringForDataStoreItemsArray(items: List<DataStoreItem>): String {
            return mapper.writeValueAsString(items.map { it.value })
        }
    }
}

fun List<ContentPage<WidgetContentItem>>.asDataStoreItem(): DataStoreItem = DataStoreItem(this)
