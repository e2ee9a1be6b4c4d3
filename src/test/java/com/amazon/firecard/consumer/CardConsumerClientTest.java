/*
 * Tests CardConsumerClient against CardAgentProvider, which setUp registers under the device agent
 * authority before each client is created; tearDown releases the client. One test reads the cards
 * of the news target and unpacks the first card's compressed template. The other sends producer
 * refreshes and waits for the target's listener. Callbacks are awaited with a CountDownLatch, up
 * to five seconds each, since they may arrive off the test thread.
 */
package com.amazon.firecard.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.firecard.Card;
import com.amazon.firecard.SerializationHelper;
import com.amazon.firecard.action.AndroidIntentAction;
import com.amazon.firecard.template.TvAppItemTemplate;
import com.amazon.firecard.utility.Compression;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.firecard.CardAgentProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardConsumerClientTest {
    private static final String TARGET = "news";

    private CardConsumerClient client;

    @Before
    public void setUp() {
        // Registered first so the client created just after finds a provider under that authority.
        Robolectric.setupContentProvider(CardAgentProvider.class,
                "com.amazon.firecard.deviceagent.provider");
        client = CardConsumerClient.createClient(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        client.tearDown();
    }

    /** The news widget's read of its cards from the card agent, template included. */
    @Test
    public void getCardsReadsTheTargetsCardsAndTheirTemplates() throws Exception {
        final List<Card> received = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Because countDown comes after addAll, a successful await also makes the added cards
        // visible to the test thread.
        client.getCards(TARGET, cards -> {
            received.addAll(cards);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));

        assertEquals(2, received.size());
        Card story = received.get(0);
        assertEquals("news.story.1", story.getCardId());
        // Presentation data is stored compressed, so it is decompressed before being deserialized
        // into the template type.
        TvAppItemTemplate template = new SerializationHelper().readObject(
                Compression.decompress(story.getPresentationData()), TvAppItemTemplate.class);
        assertEquals("Local library opens a new reading room", template.getDisplayName());
        assertEquals("2h ago · Example News", template.getMiniDetailsText());
        // The cast fails with ClassCastException if the primary action is any other action type.
        assertEquals("intent:#Intent;action=android.intent.action.VIEW;end",
                ((AndroidIntentAction) template.getPrimaryAction()).getIntentUri());
    }

    /** A producer refresh is answered for a known producer only, and reaches the listeners. */
    @Test
    public void producerRefreshNotifiesListenersOfTheTarget() throws Exception {
        final CountDownLatch refreshed = new CountDownLatch(1);
        client.addEventListener(TARGET, new ConsumerEventListener() {
            @Override
            public void onRefreshed() {
                refreshed.countDown();
            }
        });

        // A refresh for a producer the agent knows returns true and must reach onRefreshed on the
        // news listener; the force refresh of an unknown producer returns false.
        assertTrue(client.sendProducerRefresh("com.example.news"));
        assertTrue(refreshed.await(5, TimeUnit.SECONDS));
        assertEquals(false, client.sendProducerForceRefresh("com.example.unknown"));
    }
}
