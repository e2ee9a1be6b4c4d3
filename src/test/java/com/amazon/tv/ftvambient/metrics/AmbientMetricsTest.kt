/*
 * Checks three metric paths: SupplementalInfoUtilityImpl merging readings into one broadcast,
 * AmbientLifecycleMetricEmitter turning launch intents into appear and disappear events, and
 * CevicheMetricWriter forwarding only some metric names. The client registers a writer that
 * appends every business-intelligence event to events. The session tracker and emitter share that
 * client and an Unconfined scope, so emitted events can be read right after each call. Ceviche
 * calls are observed through log lines under the Stub tag.
 */
package com.amazon.tv.ftvambient.metrics

import android.content.Intent
import android.net.Uri
import android.util.Base64
import org.robolectric.RuntimeEnvironment
import com.amazon.ceviche.Ceviche
import com.amazon.tv.ftvambient.background.SupplementalInfoUtilityImpl
import com.amazon.tv.ftvambient.metrics.ceviche.AmbientLifecycleMetricEmitter
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheMetricWriter
import com.amazon.tv.ftvambient.metrics.session.AmbientSessionTracker
import com.amazon.tv.ftvambient.service.SensorLightValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AmbientMetricsTest {
    private val events = mutableListOf<AmbientMetricEvent>()
    /**
     * Unconfined runs launched coroutines at once on the calling thread until they suspend, so no
     * dispatcher needs advancing.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val client = AmbientMetricsClient().apply {
        register(object : MetricWriter {
            override fun recordEvent(ambientMetricEvent: AmbientMetricEvent) {
                events.add(ambientMetricEvent)
            }
        }, MetricType.BUSINESS_INTELLIGENCE)
    }
    private val session = AmbientSessionTracker(client, scope)
    private val emitter = AmbientLifecycleMetricEmitter(client, session, scope)

    @Test
    fun supplementalInfoBroadcastsEveryLatestReadingMerged() {
        val app = RuntimeEnvironment.getApplication()
        val info = SupplementalInfoUtilityImpl(app)

        // Each update re-broadcasts the merged latest readings, so the last broadcast holds both
        // the light value and the radar JSON.
        info.onSensorLightValueUpdated(SensorLightValue(12.5f))
        info.onRadarValueUpdated("{\"frames\":1}")

        val sent = shadowOf(app).broadcastIntents.last()
        assertEquals("com.amazon.ftv.ambient.ambientphotos.INFO_UPDATE", sent.action)
        val merged = JSONObject(sent.getStringExtra("mergedJSON")!!)
        // The float 12.5 is written with three decimals, as 12.500.
        assertEquals("12.500", merged.getString("lightValue"))
        assertEquals("{\"frames\":1}", merged.getString("radarRaw"))
        // A reading never given, such as weather, is left out of the merged object rather than
        // stored as null.
        assertFalse(merged.has("weatherRaw"))
    }

    @Test
    fun lifecycleAppearTakesTheLaunchReasonOncePerSession() {
        // A session exists before appear; only the first appear in it is reported, so the second
        // intent with reason 4 adds no event.
        session.newSession(null)
        emitter.emitAppear(Intent().putExtra("extra_ingress_reason", 2))
        emitter.emitAppear(Intent().putExtra("extra_ingress_reason", 4))
        assertEquals(1, events.size)
        // Ingress reason 2 from the first intent is reported as Presence.
        assertEquals("Presence", events[0].attributes!!["launchReason"])

        // Disappear with code 9 carries the value Other among its attributes.
        emitter.emitDisappear(9)
        assertEquals(AmbientLifecycleMetric.AMBIENT_LIFECYCLE_DISAPPEAR, events[1].metricName)
        assertTrue(events[1].attributes!!.containsValue("Other"))

        // An unknown ingress is not reported and leaves the session's appear unused.
        emitter.emitAppear(Intent())
        assertEquals(2, events.size)
    }

    @Test
    fun bgSettingLaunchCarriesTheChosenCollection() {
        session.newSession(null)
        val payload = "[{\"providerId\":\"AMAZON_PHOTOS\",\"backgroundContents\":[{\"backgroundIds\":[\"album-7\"],\"backgroundType\":\"COLLECTION\"}]}]"
        // Uri.encode escapes the Base64 so +, / and = survive in the query.
        val encoded = Uri.encode(Base64.encodeToString(payload.toByteArray(), Base64.NO_WRAP))
        emitter.emitAppear(Intent(Intent.ACTION_VIEW, Uri.parse("amzn://com.amazon.tv.ftvambient/bgSetting?payload=$encoded")))

        // single() also checks that exactly one event was emitted; its attributes carry
        // ChangeCollection, the collection id album-7 and its type.
        val attributes = events.single().attributes!!
        assertTrue(attributes.containsValue("ChangeCollection"))
        assertTrue(attributes.containsValue("album-7"))
        assertTrue(attributes.containsValue("COLLECTION"))
    }

    @Test
    fun cevicheWriterSendsAppearAndClickAndDropsOthers() {
        // Calls made through this client appear as log lines under the Stub tag, which the
        // assertions read.
        val writer = CevicheMetricWriter(Ceviche.with(RuntimeEnvironment.getApplication()))
        writer.recordEvent(AmbientMetricEvent(BackgroundMetric.BACKGROUND_IMAGE_APPEAR, mapOf("itemId" to "a")))
        writer.recordEvent(AmbientMetricEvent(MenuMetric.MENU_ITEM_CLICK, mapOf("itemId" to "b")))
        // A performance metric with null attributes is dropped, leaving two track calls.
        writer.recordEvent(AmbientMetricEvent(AmbientPerformanceMetric.values().first(), null))

        val sent = ShadowLog.getLogsForTag("Stub").map { it.msg }.filter { it.startsWith("Ceviche.track") }
        assertEquals(2, sent.size)
        // Appear and click events become track calls naming appear and click, with their
        // attributes in key=value form.
        assertTrue(sent[0].contains(" appear ") && sent[0].contains("itemId=a"))
        assertTrue(sent[1].contains(" click ") && sent[1].contains("itemId=b"))
    }
}
