/*
 * Checks MinervaMetricWriter, reached through getInstance, against log lines under the Stub tag. A
 * recorded event goes out once with the app version code and device-type fields, while an
 * aggregated event that is added and then flushed produces no record. Koin supplies the
 * MetricsScope coroutine scope on Unconfined, so writes happen during the calls.
 */
package com.amazon.tv.ftvambient.metrics

import com.amazon.minerva.client.api.AggregationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MinervaMetricWriterTest {

    @After
    fun tearDown() {
        // The instance comes from getInstance, so it is shut down here to keep it out of the next
        // test, then Koin is stopped.
        MinervaMetricWriter.shutdown()
        stopKoin()
    }

    @Test
    fun eventsGetTheDeviceFieldsAndCountersWaitForTheMinervaFeature() {
        startKoin { modules(module { single<CoroutineScope>(named("MetricsScope")) { CoroutineScope(Dispatchers.Unconfined) } }) }
        val writer = MinervaMetricWriter.getInstance(RuntimeEnvironment.getApplication())

        writer.recordEvent(AmbientEngagementMetricEvent(AmbientEngagementMetricEvent.REMOTE_PRESS_DPAD))
        // Without the aggregating Minerva service on the device the counters are not kept.
        writer.addAggregatedEvent(AmbientEngagementMetricEvent(AmbientEngagementMetricEvent.REMOTE_PRESS_BACK), AggregationType.SIMPLE_SUM)
        // Flushing the aggregates adds no second record, so exactly one record line is expected.
        writer.recordAggregatedMetricEvents()

        val recorded = ShadowLog.getLogsForTag("Stub").map { it.msg }.filter { it.startsWith("AmazonMinerva.record") }
        assertEquals(1, recorded.size)
        assertTrue(recorded[0].contains(MinervaMetricWriter.AMBIENT_APK_VERSION_CODE))
        assertTrue(recorded[0].contains("DEVICE_TYPE"))
    }
}
