/*
 * Checks CustomDataSource, which reads recorded radar frames from a text file whose path is held
 * in a secure setting and turns each line into JSON that decodes as RadarRaw. One test records a
 * frame through RadarSensorDataSource and replays it, showing that the written line reads back as
 * the JSON the live source sent. The others cover an empty file, an unset or missing path, and a
 * line too short for a frame.
 */
package com.amazon.tv.ftvambient.radar

import android.app.Application
import android.provider.Settings
import com.amazon.sensor.service.IACompositeImageData
import com.amazon.sensor.service.ISensor
import com.amazon.sensor.service.ISensorEventListener
import com.amazon.sensor.service.ISubscription
import com.amazon.sensor.service.SensorEventData
import java.io.BufferedWriter
import java.io.File
import java.io.StringWriter
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomDataSourceTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    /**
     * With null content the path setting stays unset. Otherwise a temporary file holding content
     * is written and its path is stored under the key the source reads.
     */
    private fun source(content: String?): CustomDataSource {
        if (content != null) {
            val file = File.createTempFile("radar", ".txt").apply { writeText(content); deleteOnExit() }
            Settings.Secure.putString(resolver, "RADAR_DATA_FILEPATH", file.path)
        }
        return CustomDataSource("RADAR_DATA_FILEPATH", resolver)
    }

    @Test
    fun recordedFramesAreReadInOrderAndRepeatAtTheEnd() {
        // energy cells 0..143 = 1, depth = 2, velocity = -3, three characters each
        val line = "  1".repeat(144) + "  2".repeat(144) + " -3".repeat(144)
        // 144 cells in each of three fields makes 432 values of three characters, 1296 characters
        // per line.
        val dataSource = source(line + "\n")
        assertTrue(dataSource.initialize())
        val first = Json.decodeFromString<RadarRaw>(dataSource.readNextDataFrame()!!)
        assertEquals(1f, first.energy[143])
        assertEquals(2f, first.depth[0])
        assertEquals(-3f, first.velocity[10])
        // Expected to be 12, the side of a 144-cell square.
        assertEquals(12, first.azimuthBinCount)
        // With only one line in the file, the next read wraps back to it and gives the same frame.
        assertEquals(first, Json.decodeFromString<RadarRaw>(dataSource.readNextDataFrame()!!))
    }

    @Test
    fun recordedSensorFrameWithLowBytesReplaysAsSent() {
        val sensorSource = RadarSensorDataSource()
        val recording = StringWriter()
        sensorSource.recordingWriter = BufferedWriter(recording)
        sensorSource.isRecording = true
        var sent: String? = null
        sensorSource.setOnSensorDataCallback { sent = it }
        // setupSensor is private, so it is called by reflection. The test then relies on
        // sensorEventListener being set.
        RadarSensorDataSource::class.java.getDeclaredMethod("setupSensor").apply { isAccessible = true }.invoke(sensorSource)
        val sensor = object : ISensor {
            override fun getType() = 61
            override fun addEventListener(listener: ISensorEventListener?): ISubscription? = null
        }
        // Cell values are row*12+col-128, running from -128 in the first cell to 15 in the last,
        // so most bytes are negative.
        val image = Array(12) { row -> ByteArray(12) { col -> (row * 12 + col - 128).toByte() } }
        sensorSource.sensorEventListener!!.onSensorDataEvent(arrayOf(SensorEventData(sensor, IACompositeImageData(0L, image, image, image))))
        // Flushing moves the buffered line into the StringWriter before it is read back.
        sensorSource.recordingWriter!!.flush()

        val dataSource = source(recording.toString())
        assertTrue(dataSource.initialize())
        // The replayed frame must equal the exact string the callback received from the live
        // event.
        assertEquals(sent, dataSource.readNextDataFrame())
    }

    @Test
    fun emptyFileGivesNoFrame() {
        val dataSource = source("")
        assertTrue(dataSource.initialize())
        // initialize accepts an existing empty file, but there is no line to read.
        assertNull(dataSource.readNextDataFrame())
    }

    @Test
    fun unsetOrMissingFileIsNotUsed() {
        // No path setting is stored, so there is nothing to open.
        assertFalse(source(null).initialize())
        Settings.Secure.putString(resolver, "RADAR_DATA_FILEPATH", "/nonexistent/radar.txt")
        assertFalse(CustomDataSource("RADAR_DATA_FILEPATH", resolver).initialize())
    }

    @Test
    fun shortLineIsRefused() {
        // 100 cells is far short of the 432 a frame needs, so no frame is expected.
        val dataSource = source("  1".repeat(100) + "\n")
        dataSource.initialize()
        assertNull(dataSource.readNextDataFrame())
    }
}
