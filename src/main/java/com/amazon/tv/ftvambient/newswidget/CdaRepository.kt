/*
 * Fetches the cards for CDA_TARGET_ID from the card consumer client and turns them into NewsItem
 * values. getNewsItems suspends until the client's callback fires, then resumes with the list
 * built inside that callback. Each card is filtered, decompressed, deserialized to
 * TvAppItemTemplate and converted. A card that fails any step is logged and skipped without
 * failing the whole call, so the result can be empty.
 */
package com.amazon.tv.ftvambient.newswidget

import com.amazon.firecard.Card
import com.amazon.firecard.SerializationHelper
import com.amazon.firecard.consumer.CardConsumerClient
import com.amazon.firecard.consumer.GetCardsCallback
import com.amazon.firecard.template.TvAppItemTemplate
import com.amazon.firecard.utility.Compression

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import timber.log.Timber

class CdaRepository constructor(
    private val cardConsumerClient: CardConsumerClient,
    private val serializationHelper: SerializationHelper,
    private val tvAppItemTemplateConverter: TvAppItemTemplateConverter
) : NewsWidgetDataSourceRepository {

    override suspend fun getNewsItems(): List<NewsItem> {
        // The coroutine resumes only when onCardsReceived runs, so if the client never calls back,
        // the caller stays suspended.
        return suspendCoroutine<List<NewsItem>> { continuation ->
            val callback = object : GetCardsCallback {
                override fun onCardsReceived(cards: MutableList<Card>): Unit {
                    val newsItemList = mutableListOf<NewsItem>()
                    Timber.i("Number of new items received: ${cards.size}")
                    for (card in cards) {
                        // News channel cards are left out of the widget.
                        if (isNewsChannel(card.cardId)) {
                            continue
                        }
                        val presentationData = try {
                            Compression.decompress(card.presentationData)
                        } catch (exception: Exception) {
                            Timber.e(exception, "Failed to decompress presentation data for card: ${card.cardId}")
                            // continue moves on to the next card, so a decompression failure drops
                            // only this card.
                            continue
                        }
                        Timber.d("Presentation data: $presentationData")

                        try {
                            val itemTemplate =
                                serializationHelper.readObject(
                                    presentationData,
                                    TvAppItemTemplate::class.java
                                )
                            newsItemList.add(tvAppItemTemplateConverter.convert(itemTemplate))
                        } catch (exception: Exception) {
                            // Any failure to read or convert is caught here; the card is logged and
                            // skipped.
                            Timber.e(exception, "Failed to deserialize presentation data: $presentationData")
                        }
                    }
                    // Resumes with the items that survived, in the order the cards arrived; if
                    // every card was skipped, the list is empty.
                    continuation.resume(newsItemList)
                }
            }

            cardConsumerClient.getCards(Constants.CDA_TARGET_ID, callback)
        }
    }

    /**
     * The match is case-insensitive and can occur anywhere in the id, so "X.News.Channel.1"
     * lowercases to contain "news.channel." and is filtered out.
     */
    private fun isNewsChannel(cardId: String): Boolean {
        val lowerCaseCardId = cardId.lowercase()
        return lowerCaseCardId.contains("news.channel.")
    }
}
