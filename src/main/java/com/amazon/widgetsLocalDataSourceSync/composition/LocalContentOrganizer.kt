/*
 * Organizes the content list stored under LOCAL_KEY into pages, one item per page, capped at the
 * configured card count, or into one empty page when that list is missing or empty.
 */
package com.amazon.widgetsLocalDataSourceSync.composition

import android.util.Log

import com.garmenex.video.content.model.CompositionConfig
import com.garmenex.video.content.model.ContentPage
import com.garmenex.video.content.model.ViewType
import com.garmenex.video.content.organizer.ContentOrganizer

class LocalContentOrganizer : ContentOrganizer {
    override fun <T> curate(
        contentMap: Map<String, List<T>>,
        compositionConfig: CompositionConfig,
    ): List<ContentPage<T>> {
        val contentItems: List<T>? = contentMap[LOCAL_KEY]
        // A null or empty list returns one page with no items instead of an empty result.
        if (contentItems.isNullOrEmpty()) {
            Log.i(TAG, "No content items found for $LOCAL_KEY:")
            return listOf(
                ContentPage.builder<T>()
                    .name(LOCAL_KEY)
                    .viewType(ViewType.PAGE)
                    .items(emptyList())
                    .build(),
            )
        }
        // Five items with totalCards 3 give three pages, and totalCards 0 gives no pages at all.
        val limitedContentItems = contentItems.take(compositionConfig.totalCards)
        // Logs the count before the cap is applied.
        Log.i(TAG, "Found ${contentItems.size} content items")
        return limitedContentItems.map { contentItem ->
            ContentPage.builder<T>()
                .name(LOCAL_KEY)
                .viewType(ViewType.PAGE)
                .items(listOf(contentItem))
                .build()
        }
    }

    companion object {
        private val TAG = LocalContentOrganizer::class.java.simpleName
        const val LOCAL_KEY = "local"
    }
}
