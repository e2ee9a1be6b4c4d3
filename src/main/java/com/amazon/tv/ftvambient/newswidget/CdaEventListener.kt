/*
 * Turns card additions and deletions into a single delayed widget refresh. Each non-empty change
 * cancels the pending job and launches a new one in the given scope. That job waits ten seconds,
 * reads the news items from the repository and pushes them through the sink adapter. Null or empty
 * change lists start nothing.
 */
package com.amazon.tv.ftvambient.newswidget

import com.amazon.firecard.Card
import com.amazon.firecard.consumer.ConsumerEventListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

class CdaEventListener(
    private val cdaRepository: CdaRepository,
    private val newsWidgetDataSinkAdapter: NewsWidgetDataSinkAdapter,
    private val coroutineScope: CoroutineScope
) : ConsumerEventListener() {

    private var datastoreUpdateJob: Job? = null

    override fun onAdded(newCards: MutableList<Card>?) {
        newCards?.let {
            if (newCards.isNotEmpty()) {
                for (card in newCards) {
                    Timber.d("Card added. cardId: ${card.cardId}")
                }

                refreshNewsWidgetData()
            }
        }
    }

    override fun onDeleted(producerId: String?, cardIds: MutableList<String>?) {
        cardIds?.let {
            if (cardIds.isNotEmpty()) {
                for (cardId in cardIds) {
                    Timber.d("Card removed. producer id: $producerId, cardId: $cardId")
                }

                refreshNewsWidgetData()
            }
        }
    }

    private fun refreshNewsWidgetData() {
        // Cancelling first restarts the wait. With changes at 0 s and 4 s, only the second job
        // survives, and it pushes at 14 s.
        datastoreUpdateJob?.cancel()
        datastoreUpdateJob = coroutineScope.launch {
            delay(DELAY_TIME_MILLIS)
            newsWidgetDataSinkAdapter.pushItems(cdaRepository.getNewsItems())
        }
    }

    /**
     * Refresh events are only logged and do not start a data refresh.
     */
    override fun onRefreshed() {
        super.onRefreshed()
        Timber.d("Card refreshed.")
    }

    companion object {
        const val DELAY_TIME_MILLIS = 10000L // 10 seconds.
    }
}
