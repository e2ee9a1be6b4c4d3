/*
 * Checks that CdaObserver, woken by a content-provider change notification, reads cards through
 * CdaRepository and pushes them through NewsWidgetDataSinkAdapter only after CdaEventListener's
 * delay. setUp writes two cards to a temporary JSON file and points the system property
 * stubs.firecard.cards at it. It then registers CardAgentProvider under UriHelper.AUTHORITY and
 * creates the consumer client that reads from it. The push is seen in the log line starting with
 * Start refresh for:, and runUntil idles the main looper and sleeps in turns, up to 200 rounds,
 * until its condition holds.
 */
package com.amazon.tv.ftvambient.newswidget

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.amazon.firecard.SerializationHelper
import com.amazon.firecard.cda.contract.UriHelper
import com.amazon.firecard.consumer.CardConsumerClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.firecard.CardAgentProvider
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CdaObserverTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Main dispatcher, so the observer's coroutines run on the Robolectric main looper that the
     * test idles.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private lateinit var client: CardConsumerClient

    /**
     * Builds a card JSON for the CDA target with a TvAppItemTemplate presentation; name and
     * mini-details vary per card and the image URL is derived from the card id.
     */
    private fun card(cardId: String, text: String, miniDetails: String) = """
        {"cardId": "$cardId", "producerId": "com.example.news", "target": "${Constants.CDA_TARGET_ID}",
         "cardRank": 500000000,
         "presentation": {"@class": "com.amazon.firecard.template.TvAppItemTemplate",
           "mDisplayName": "$text", "mMiniDetailsText": "$miniDetails",
           "mMiniDetailsBackgroundImageUrl": "http://127.0.0.1/cards/$cardId.png",
           "mPrimaryAction": {"@class": "com.amazon.firecard.action.AndroidIntentAction",
             "mIntentUri": "intent:#Intent;action=android.intent.action.VIEW;end"}}}"""

    @Before
    fun setUp() {
        val cards = folder.newFile("cards.json")
        // One story card and one channel card; only the story is expected in the widget.
        cards.writeText("[" + card("story.1", "Harbour bridge reopens", "1h ago · Example News") + "," +
            card("example.news.channel.2", "Example channel", "Channel · Example News") + "]")
        // Set before the provider is set up and the client created, so the cards can be read from
        // this file.
        System.setProperty("stubs.firecard.cards", cards.path)
        Robolectric.setupContentProvider(CardAgentProvider::class.java, UriHelper.AUTHORITY)
        client = CardConsumerClient.createClient(app)
    }

    @After
    fun tearDown() {
        // Cleared so the property does not reach other tests in the same JVM.
        System.clearProperty("stubs.firecard.cards")
        scope.cancel()
        client.tearDown()
    }

    private fun pushLog() = ShadowLog.getLogs().filter { it.msg.startsWith("Start refresh for:") }

    private fun runUntil(condition: () -> Boolean) {
        // 200 rounds with 25 ms sleeps give the condition about five seconds.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun addedCardsArePushedAsNewsItemsToTheWidgetDataStoreTenSecondsLater() {
        val observer = CdaObserver(client,
            CdaRepository(client, SerializationHelper(), TvAppItemTemplateConverter()),
            NewsWidgetDataSinkAdapter(app), scope)
        observer.register()

        app.contentResolver.notifyChange(Uri.Builder().scheme("content").authority(UriHelper.AUTHORITY)
            .appendPath(UriHelper.PATH_CARDS).appendPath(Constants.CDA_TARGET_ID)
            .appendPath("com.example.news").appendPath("story.1").build(), null)
        // runUntil { false } runs all 200 rounds, so the absence of a push is checked after real
        // waiting, not a single idle.
        runUntil { false }
        assertEquals(emptyList<Any>(), pushLog())

        // Advancing the main looper by the listener's delay releases the pending refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CdaEventListener.DELAY_TIME_MILLIS))
        runUntil { pushLog().isNotEmpty() }
        val pushed = pushLog().single().msg
        assertTrue(pushed, pushed.startsWith("Start refresh for: ${Constants.PACKAGE_ID} ContentItem("))
        assertTrue(pushed, pushed.contains("name=Harbour bridge reopens"))
        // providerName is expected to be the part after the · in the mini-details text.
        assertTrue(pushed, pushed.contains("providerName=Example News"))
        assertTrue(pushed, pushed.contains("http://127.0.0.1/cards/story.1.png"))
        // The news channel card stays out of the widget.
        assertEquals(1, Regex("ContentItem\\(").findAll(pushed).count())
        observer.unregister()
    }
}
