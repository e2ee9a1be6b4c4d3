/*
 * Checks that a created RadarService reads frames from the recorded file and sends them to the
 * running scene as RadarData UpdateData messages. A scene is loaded and reported as loaded first.
 * The message count taken before the service starts makes the wait match only messages sent
 * afterwards.
 */
package com.amazon.tv.ftvambient.radar

import android.app.Application
import android.provider.Settings
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RadarServiceTest {

    @After
    fun tearDown() = AmbientLibrary.destroyAmbientComponent()

    @Test
    fun recordedFramesGoToTheAmbientLibrary() {
        val component = AmbientTestSupport.createComponent()
        // A scene that takes radar data is running.
        val shim = component.getUnityShimProvider().getInstance()!!
        shim.loadScene(42L, "/scenes/radar")
        shim.onUnitySceneLoadedSuccessfully("42")
        val file = File.createTempFile("radar", ".txt").apply {
            // Energy cells are all 5, depth 6 and velocity 7, so the message is checked for arrays
            // that start with those values as floats.
            writeText("  5".repeat(144) + "  6".repeat(144) + "  7".repeat(144) + "\n")
            deleteOnExit()
        }
        Settings.Secure.putString(AmbientTestSupport.app().contentResolver, "RADAR_DATA_FILEPATH", file.path)
        val before = AmbientTestSupport.unityMessageCount()

        val controller = Robolectric.buildService(RadarService::class.java).create()
        // Waits for the first RadarData UpdateData message after before and returns its text, or
        // null if none arrives.
        val frame = AmbientTestSupport.awaitUnityMessage(before, "RadarData", "UpdateData")
        controller.destroy()

        assertTrue(frame, frame!!.contains("\"energy\":[5.0,") && frame.contains("\"velocity\":[7.0,"))
    }
}
