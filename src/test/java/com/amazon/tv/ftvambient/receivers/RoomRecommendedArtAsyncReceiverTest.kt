/*
 * Delivers push payloads to RoomRecommendedArtAsyncReceiver by broadcast and checks which activity
 * it starts. An in-processing event opens the generating screen. A ready result with content ids
 * opens the main screen, carries the collections in its extras and broadcasts the ready action. A
 * ready result whose collection lacks content ids opens the error screen.
 */
package com.amazon.tv.ftvambient.receivers

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import com.amazon.dcp.messaging.Message
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport
import com.amazon.tv.ftvambient.MainActivity
import com.amazon.tv.ftvambient.RoomArtErrorActivity
import com.amazon.tv.ftvambient.RoomArtGeneratingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomRecommendedArtAsyncReceiverTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AmbientLibrary.destroyAmbientComponent()
    }

    /** Delivers a push message to the declared receiver and waits for the activity it starts. */
    private fun push(payload: String): Intent {
        // The broadcast goes explicitly to the receiver's component, with the payload as bytes in
        // the message payload extra.
        app.sendBroadcast(Intent().setComponent(ComponentName(app, RoomRecommendedArtAsyncReceiver::class.java))
            .putExtra(Message.EXTRA_PAYLOAD, payload.toByteArray()))
        // Polls up to 100 times, idling the main looper and sleeping 50 ms between tries, which
        // gives work running off the main thread about five seconds to start an activity.
        for (i in 0 until 100) {
            AmbientTestSupport.idleMain()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no activity started for $payload")
    }

    @Test
    fun inProcessingOpensTheGeneratingScreen() {
        val started = push("""{"eventType":"IN_PROCESSING","eventTimeStamp":${System.currentTimeMillis()}}""")
        assertEquals(RoomArtGeneratingActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun resultReadySavesTheCollectionsAndOpensTheMainScreenWithThem() {
        // Handling a ready result needs the ambient component, which tearDown destroys again.
        AmbientTestSupport.createComponent()
        val started = push("""{"eventType":"RESULT_READY","personalizedCollections":[{"contentIds":["stock-art-1","stock-art-2"],
            "localizedMetadata":{"locale":"en-US","title":"Living room","description":"Calm blues"}}]}""")

        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The live main screen takes them in onNewIntent, above the room-art screens.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.resolveActivity(started, 0)!!.activityInfo.launchMode)
        // One collection in the payload gives one collection id.
        assertEquals(1, started.getStringArrayExtra("extra_collection_ids")!!.size)
        assertTrue(started.getStringExtra("extra_collections_json")!!.contains("Living room"))
        // The ready action must also have been broadcast.
        assertNotNull(shadowOf(app).broadcastIntents.find { it.action == RoomArtGeneratingActivity.RESULT_READY_ACTION })
    }

    @Test
    fun aResultWithoutItsContentIdsOpensTheErrorScreen() {
        AmbientTestSupport.createComponent()
        // The collection has metadata but no contentIds, which is expected to lead to the error
        // screen.
        val started = push("""{"eventType":"RESULT_READY","personalizedCollections":[{"localizedMetadata":{"locale":"en-US"}}]}""")
        assertEquals(RoomArtErrorActivity::class.java.name, started.component!!.className)
    }
}
