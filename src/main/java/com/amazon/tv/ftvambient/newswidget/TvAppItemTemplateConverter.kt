/*
 * Maps a TvAppItemTemplate to a NewsItem. The display name becomes the story text, the provider is
 * read from the mini-details text, and a missing background URL falls back to
 * DEFAULT_BACKGROUND_IMAGE_URL. The deep link wraps the item's primary-action intent inside a view
 * intent.
 */
package com.amazon.tv.ftvambient.newswidget

import android.content.Intent
import android.net.Uri
import com.amazon.firecard.action.AndroidIntentAction
import com.amazon.firecard.template.TvAppItemTemplate
import timber.log.Timber

/**
 * Converter to update TvAppItemTemplate to news item data class
 */
class TvAppItemTemplateConverter {
    fun convert(item: TvAppItemTemplate): NewsItem {
        return NewsItem(
            backgroundImageUrl = item.miniDetailsBackgroundImageUrl ?: DEFAULT_BACKGROUND_IMAGE_URL,
            text = getNewsStoryText(item),
            provider = getProvider(item),
            deepLink = getDeepLink(item) ?: "",
        )
    }

    private fun getNewsStoryText(tvAppItem: TvAppItemTemplate): String = tvAppItem.displayName

    private fun getProvider(tvAppItem: TvAppItemTemplate): String {
        // "Breaking News · Provider" split by the "·".
        // Return the trimmed second part as the provider.
        val splitMiniDetails =
            tvAppItem.miniDetailsText.split(MINI_DETAILS_DELIMITER)
        // For example "Breaking News · Provider" splits into "Breaking News " and " Provider",
        // giving "Provider". Text without the delimiter yields a single part and falls back to
        // DEFAULT_PROVIDER, and any parts after the second are ignored.
        val displayName =
            if (splitMiniDetails.size < 2) {
                Timber.w("Not able to find the provider name from mini details. Return a default value.")
                DEFAULT_PROVIDER
            } else {
                splitMiniDetails[1].trim()
            }
        return displayName
    }

    private fun getDeepLink(tvAppItem: TvAppItemTemplate): String {
        val launchIntent = Intents.fromAction(action = tvAppItem.primaryAction as AndroidIntentAction)
        val appIntent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("amzns://apps/android?asin=B0942ST2L1"),
            ).apply {
                // The launch intent is turned into a string with toUri(0) so it can ride as an
                // extra, and the outer intent is then turned into a string the same way to form
                // the deep link.
                putExtra("intentToFwd", launchIntent.toUri(0))
            }
        val deepLinkURL = appIntent.toUri(0)
        Timber.d("FTV News Widget Deep link: $deepLinkURL")
        return deepLinkURL
    }

    companion object {
        const val DEFAULT_PROVIDER = "News"
        private const val DEFAULT_BACKGROUND_IMAGE_URL = ""
        private const val MINI_DETAILS_DELIMITER = "·"
    }
}
