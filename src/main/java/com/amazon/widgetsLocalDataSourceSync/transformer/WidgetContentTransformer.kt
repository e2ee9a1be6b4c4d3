/*
 * Turns the pages of a Composition into pages of WidgetContentItem. transform hands the work to
 * transformPages. That method keeps each page's name, id and view type, maps every item with
 * fallback image choices and a badge, and builds the item's action payload with the builder that
 * the factory returns for its selection action. It also writes into the extras of the source
 * items.
 */
package com.amazon.widgetsLocalDataSourceSync.transformer

import com.garmenex.video.content.action.ActionBuilderFactory
import com.garmenex.video.content.model.Composition
import com.garmenex.video.content.model.ContentItem
import com.garmenex.video.content.model.ContentPage
import com.garmenex.video.content.model.ImageType
import com.garmenex.video.content.model.widget.WidgetContentItem
import com.garmenex.video.content.transformer.ContentTransformer

class WidgetContentTransformer(
    private val actionBuilderFactory: ActionBuilderFactory,
) : ContentTransformer {
    override fun transform(composition: Composition): Any {
        return transformPages(composition)
    }

    /**
     * Tries the portrait, square and then landscape background. Returns an empty string when the
     * map is null or has none of these keys.
     */
    private fun getBackgroundImage(imageMap: Map<String, String>?): String {
        return imageMap?.get(ImageType.PORTRAIT_BG.value)
            ?: imageMap?.get(ImageType.SQUARE_BG.value)
            ?: imageMap?.get(ImageType.LANDSCAPE_BG.value)
            ?: ""
    }

    /**
     * Tries the square, portrait and then landscape thumbnail before falling back to the
     * background image. A map holding only a landscape background therefore gives that URL for
     * both images.
     */
    private fun getThumbnailImage(imageMap: Map<String, String>?): String {
        return imageMap?.get(ImageType.SQUARE_TN.value)
            ?: imageMap?.get(ImageType.PORTRAIT_TN.value)
            ?: imageMap?.get(ImageType.LANDSCAPE_TN.value)
            ?: getBackgroundImage(imageMap)
    }

    private fun buildActionPayload(contentItem: ContentItem): Map<String, Map<String, String>> {
        return actionBuilderFactory.getActionBuilder(contentItem.selectionAction)
            .build(contentItem)
    }

    /**
     * Live takes precedence over New. The isNew extra must equal Boolean true, so a string "true"
     * gives no badge.
     */
    private fun generateBadgeText(item: ContentItem): String? {
        return if (item.isLive()) {
            "Live"
        } else if (item.getExtras()["isNew"] == true) {
            "New"
        } else {
            null
        }
    }

    fun transformPages(composition: Composition): List<ContentPage<WidgetContentItem>> {
        return composition.getPages()
            .map { contentPage ->
                ContentPage.builder<WidgetContentItem>()
                    .items(
                        contentPage.items
                            .map { contentItem ->
                                contentItem.extras["badgeText"] = generateBadgeText(contentItem)

                                WidgetContentItem.builder()
                                    .headerText("On Now")
                                    .primaryText(contentItem.getName())
                                    .backgroundImage(getBackgroundImage(contentItem.getImageMap()))
                                    .thumbnailImage(getThumbnailImage(contentItem.getImageMap()))
                                    .providerName(contentItem.getProviderName())
                                    .attributionImage(contentItem.getAttributionImageUrl())
                                    .isLive(contentItem.isLive())
                                    .startTime(contentItem.getStartTime())
                                    .endTime(contentItem.getEndTime())
                                    .actionPayload(buildActionPayload(contentItem))
                                    .extras(contentItem.getExtras())
                                    .build()
                            },
                    )
                    .viewType(contentPage.viewType)
                    .name(contentPage.getName())
                    .id(contentPage.getId())
                    .build()
            }
    }
}
