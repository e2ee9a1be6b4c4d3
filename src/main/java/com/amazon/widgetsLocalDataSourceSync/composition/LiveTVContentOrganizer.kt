/*
 * Turns the flat item list stored under LOCAL_KEY into pages, one page per distinct item id,
 * capped by the config's totalCards and totalItems. curate checks the input and falls back to a
 * single empty page named LOCAL_KEY when nothing is usable. curateContentItem does the grouping
 * and trimming.
 */
package com.amazon.widgetsLocalDataSourceSync.composition

import android.util.Log
import com.garmenex.video.content.model.CompositionConfig
import com.garmenex.video.content.model.ContentItem
import com.garmenex.video.content.model.ContentPage
import com.garmenex.video.content.model.ViewType
import com.garmenex.video.content.organizer.ContentOrganizer

class LiveTVContentOrganizer : ContentOrganizer {

  private fun curateContentItem(
    contentItems: List<ContentItem>,
    compositionConfig: CompositionConfig
  ): List<ContentPage<ContentItem>> {
    /* groups content items by content id */
    val contentPages = contentItems.groupBy { it.id }

    Log.i(TAG, "Found ${contentPages.size} stations, keeping ${compositionConfig.totalCards}")
    return contentPages.asSequence().take(compositionConfig.totalCards).map {
        Log.i(
          TAG,
          "Found ${it.value.size} contents for station ${it.key} keeping " +
            compositionConfig.totalItems
        )
        ContentPage.builder<ContentItem>()
          .id(it.key)
          .name(LOCAL_KEY)
          .viewType(ViewType.PAGE)
          .items(it.value.asSequence().take(compositionConfig.totalItems).toList())
          .build()
      }
      .toList()
  }

  override fun <T> curate(
    contentMap: Map<String, List<T>?>?,
    compositionConfig: CompositionConfig?
  ): List<ContentPage<T>> {
    val localContent = contentMap?.get(LOCAL_KEY)

    // No items, a missing LOCAL_KEY entry or no config all yield the one empty page, never an
    // empty list.
    if (localContent.isNullOrEmpty() || compositionConfig == null) {
      return mutableListOf(
        ContentPage.builder<Any>()
          .name(LOCAL_KEY)
          .viewType(ViewType.PAGE)
          .items(emptyList())
          .build()
      ).filterIsInstance<ContentPage<T>>().toMutableList()
    }
    val firstElement: T? = localContent.first()

    // Only the first element's type is checked; if it is a ContentItem, any non-ContentItem
    // elements are dropped by filterIsInstance before curating.
    return if (firstElement is ContentItem) {
      curateContentItem(localContent.filterIsInstance<ContentItem>(), compositionConfig)
        .filterIsInstance<ContentPage<T>>()
    } else {
      mutableListOf(
        ContentPage.builder<Any>()
          .name(LOCAL_KEY)
          .viewType(ViewType.PAGE)
          .items(emptyList())
          .build()
      ).filterIsInstance<ContentPage<T>>().toMutableList()
    }
  }

  companion object {
    private val TAG: String = LiveTVContentOrganizer::class.java.simpleName
    const val LOCAL_KEY = "local"
    const val LIVETV_EXTRA_STATION_NAME = "stationName"
    const val LIVETV_EXTRA_BADGE_TEXT = "badgeText"
    const val LIVETV_EXTRA_IS_NEW = "isNew"
  }
}
