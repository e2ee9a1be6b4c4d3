/*
 * Robolectric tests for the deep-link router activity and the outdated-app screen. routedTo builds
 * a router link with a ref parameter and expects the router to finish and name the activity it
 * started. The update test builds an ambient component under an empty Koin context. It clicks
 * update, expects the device-settings update activity to start, and after stop expects the default
 * collection selection to be restored and a collection-update broadcast sent. tearDown removes
 * both globals.
 */
package com.amazon.tv.ftvambient

import android.content.Intent
import android.net.Uri
import android.widget.Button
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport
import com.amazon.tv.ftvambient.firsttime.AIArtIntroActivity
import com.amazon.tv.ftvambient.firsttime.QRCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The deep-link router's destinations and the outdated-app screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoutingScreensTest {
    @After
    fun tearDown() {
        AmbientLibrary.destroyAmbientComponent()
        stopKoin()
    }

    private fun routedTo(ref: String): String {
        // The ref value is placed straight into the link's query string.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("amzn://com.amazon.tv.ftvambient/router?ref=$ref"))
        val router = Robolectric.buildActivity(DeepLinkRouterActivity::class.java, intent).setup().get()
        assertTrue(router.isFinishing)
        // The router must finish itself; the class of the activity it launched is returned for
        // comparison.
        return shadowOf(router).nextStartedActivity.component!!.className
    }

    @Test
    fun routerOpensAiArtIntroOrQrCode() {
        assertEquals(AIArtIntroActivity::class.java.name, routedTo("ai_art_intro"))
        assertEquals(QRCodeActivity::class.java.name, routedTo("rra_qr_code"))
        // A ref the router does not know falls back to the AI art intro.
        assertEquals(AIArtIntroActivity::class.java.name, routedTo("other"))
    }

    @Test
    fun updateScreenOpensDeviceUpdateSettingsAndRestoresDefaultBackground() {
        // An empty Koin context is started first, because the screen runs with the plain
        // Application, which sets none up.
        startKoin { }
        val component = AmbientTestSupport.createComponent()
        val controller = Robolectric.buildActivity(AmbientCheckForUpdateActivity::class.java).setup()
        val activity = controller.get()

        activity.findViewById<Button>(R.id.ambient_outdated_update_button).performClick()

        val update = shadowOf(activity).nextStartedActivity
        assertEquals("com.amazon.device.settings.about.action.CHECK_FOR_UPDATES", update.action)
        assertEquals("com.amazon.tv.settings.v2", update.component!!.packageName)
        assertEquals("com.amazon.tv.settings.v2.tv.device.DeviceActivity", update.component!!.className)
        assertTrue(activity.isFinishing)

        // The selection is compared only after pause and stop, where the screen is expected to
        // restore it.
        controller.pause().stop()
        assertEquals(
            component.settingsPreferences.defaultCollectionSelection.selectedScreensaverCollections,
            component.settingsPreferences.collectionSelection.selectedScreensaverCollections
        )
        assertTrue(shadowOf(activity.application).broadcastIntents.any { it.action == "com.amazon.tv.ftvambient.collection.update" })
    }
}
