/*
 * Manages one CdaEventListener on the card consumer client for CDA_TARGET_ID. register builds a
 * listener from the shared repository, adapter and scope, stores it and adds it to the client.
 * unregister removes the stored listener and clears the reference.
 */
package com.amazon.tv.ftvambient.newswidget

import com.amazon.firecard.CardValidationException
import com.amazon.firecard.consumer.CardConsumerClient

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

class CdaObserver(
    private val cardConsumerClient: CardConsumerClient,
    private val cdaRepository: CdaRepository,
    private val newsWidgetDataSinkAdapter: NewsWidgetDataSinkAdapter,
    private val coroutineScope: CoroutineScope
) {

    private var cdaEventListener: CdaEventListener? = null

    @Throws(CardValidationException::class)
    fun register() {
        Timber.i("CdaEventListener registered")
        val cdaEventListener = CdaEventListener(
            cdaRepository,
            newsWidgetDataSinkAdapter,
            coroutineScope
        )

        this.cdaEventListener = cdaEventListener
        cardConsumerClient.addEventListener(Constants.CDA_TARGET_ID, cdaEventListener)
    }

    fun unregister() {
        Timber.i("CdaEventListener unregistered")

        // Returns early when no listener is stored, so calling unregister before register, or
        // twice in a row, does nothing beyond the log line.
        val cdaEventListener = this.cdaEventListener ?: return
        cardConsumerClient.removeEventListener(Constants.CDA_TARGET_ID, cdaEventListener)
        this.cdaEventListener = null
    }
}
