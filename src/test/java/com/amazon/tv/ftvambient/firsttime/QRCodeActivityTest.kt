/*
 * Checks that QRCodeActivity fetches a token from the URL stored in the settings preferences and
 * renders a scannable code, and that a token server which never answers ends on the error screen.
 * setUp gives the package a version name and builds a Koin graph holding only an
 * AmbientMetricsClient. Each test then creates the ambient component, points the custom token URL
 * at a server and builds the activity. The tests poll or advance the main looper before looking up
 * views, since the code only appears once the request has finished.
 */
package com.amazon.tv.ftvambient.firsttime

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.preferences.SettingsTestStore
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.net.ServerSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackgroundContentRoutes
import stubs.server.LocalServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QRCodeActivityTest {
    private lateinit var test: SettingsTestStore

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // the installed app's version, which the ambient library is built with
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "7.0"
        // Only AmbientMetricsClient is added to the graph SettingsTestStore builds.
        test = SettingsTestStore(app, module { single { AmbientMetricsClient() } })
    }

    @After
    fun tearDown() {
        AmbientLibrary.destroyAmbientComponent()
        stopKoin()
    }

    @Test
    fun showsTheQrCodeOfTheTokenUrl() {
        val component = AmbientTestSupport.createComponent()
        // The token URL points at LocalServer's token route.
        component.settingsPreferences.setCustomRRATokenUrl(LocalServer.baseUrl() + BackgroundContentRoutes.TOKEN_PATH)

        val activity = Robolectric.buildActivity(QRCodeActivity::class.java).setup().get()
        var image: ImageView? = null
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper each
        // round, until the image view exists.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            image = activity.findViewById(R.id.qr_code_image)
            if (image != null) break
            Thread.sleep(50)
        }

        val bitmap: Bitmap = (image!!.drawable as BitmapDrawable).bitmap
        // getPixels with a stride equal to the width fills the ARGB array row by row, as
        // RGBLuminanceSource expects.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The bitmap holds the code alone; without PURE_BARCODE the reader's finder-pattern search
        // misreads about one clean code in 150.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(
            RGBLuminanceSource(bitmap.width, bitmap.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true)).text
        // The decoded text is the failure message; it must contain the upload path and a token
        // parameter.
        assertTrue(text, text.contains("/rra/upload") && text.contains("token="))
    }

    @Test
    fun aTokenServerThatNeverAnswersTimesOutToTheErrorScreen() {
        // Port 0 lets the OS pick a free port; the socket takes connections but never replies, and
        // use closes it when the block ends.
        ServerSocket(0).use { silent ->
            val component = AmbientTestSupport.createComponent()
            component.settingsPreferences.setCustomRRATokenUrl("http://127.0.0.1:${silent.localPort}/rra/token")

            val activity = Robolectric.buildActivity(QRCodeActivity::class.java).setup().get()
            // At 29 seconds the error button is still absent; by 31 it is shown and the QR image
            // is gone, so the timeout falls between the two.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
            assertNull(activity.findViewById<Button>(R.id.rra_ok_button))

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertNotNull(activity.findViewById<Button>(R.id.rra_ok_button))
            assertNull(activity.findViewById<ImageView>(R.id.qr_code_image))
        }
    }
}
