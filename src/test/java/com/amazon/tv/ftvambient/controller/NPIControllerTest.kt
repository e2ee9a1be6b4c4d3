/*
 * Checks the now-playing controller against a media session added to the shadow
 * MediaSessionManager. A playing track's title and artist are shown with the pause icon hidden.
 * Focusing the art adds a screen-off menu option that starts ScreenOffActivity. After a pause the
 * icon shows until DISPLAY_WHILE_PAUSED_TIMEOUT_MILLIS has passed, and then the whole view is
 * hidden. The voice services host and the Koin main module are set up before the controller is
 * built, and the context menu is a recording implementation that mirrors its options into
 * menuOptions.
 */
package com.amazon.tv.ftvambient.controller

import android.app.Activity
import android.app.Application
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.audio.npi.NpiPresenter
import com.amazon.tv.ftvambient.audio.npi.ScreenOffActivity
import com.amazon.tv.ftvambient.common.MutableProvider
import com.amazon.tv.ftvambient.contextmenu.ContextMenuManager
import com.amazon.tv.ftvambient.contextmenu.MenuOption
import com.amazon.tv.ftvambient.di.mainModule
import com.amazon.tv.ftvambient.focus.FocusManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.voice.VoiceServicesHost
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NPIControllerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Mirrors the options the controller currently offers: addOptions appends and removeOptions
     * deletes.
     */
    private val menuOptions = mutableListOf<MenuOption>()
    private lateinit var npi: NPIController

    @Before
    fun setUp() {
        VoiceServicesHost.install(app, File("."))
        startKoin { androidContext(app); modules(mainModule) }
    }

    @After
    fun tearDown() {
        npi.cleanup()
        stopKoin()
    }

    /**
     * Idles the main looper 20 times with 20 ms real sleeps between, about 400 ms in all, so work
     * posted during the sleeps also runs before the assertions.
     */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun playingTrackIsShownOffersScreenOffAndHidesAfterFivePausedMinutes() {
        // The controller of a new MediaSession is given the player package, metadata and a PLAYING
        // state through its shadow before being added to the manager, so a track is already
        // playing when initialize runs.
        val player = MediaSession(app, "com.spotify.tv.android").controller
        shadowOf(player).setPackageName("com.spotify.tv.android")
        shadowOf(player).setMetadata(MediaMetadata.Builder()
            .putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
            .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band")
            .build())
        shadowOf(player).setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        shadowOf(app.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager).addController(player)
        // The provider holds the recording menu before the controller is constructed with it.
        val menu = MutableProvider<ContextMenuManager>().apply {
            setValue(object : ContextMenuManager {
                override fun addOptions(options: List<MenuOption>) { menuOptions.addAll(options) }
                override fun removeOptions(options: List<MenuOption>) { menuOptions.removeAll(options) }
            })
        }
        val koin = GlobalContext.get()
        npi = NPIController(koin.get(), menu, koin.get(), koin.get())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = RelativeLayout(activity).also { activity.setContentView(it) }
        npi.initialize(activity, parent, FocusManager(object : FocusManager.Focusable {}))
        settle()
        // Visibility is checked on npi_view's parent, the root that is shown and hidden as a
        // whole.
        val npiRoot = parent.findViewById<View>(R.id.npi_view).parent as View
        assertEquals(View.VISIBLE, npiRoot.visibility)
        assertEquals("Song", parent.findViewById<TextView>(R.id.npi_title).text)
        assertEquals("Band", parent.findViewById<TextView>(R.id.npi_left_subtitle).text)
        assertEquals(View.GONE, parent.findViewById<View>(R.id.npi_pause_icon).visibility)

        // With focus on the art, the menu offers "screen off", which opens the black screen.
        assertTrue(npi.gainFocus())
        // single fails unless exactly one option carries the screen-off label; its callback is
        // then called directly, with no dialog involved.
        menuOptions.single { it.label == R.string.menu_option_screen_off }.onOptionSelected.onSelected()
        // The start is recorded on the application's shadow, so the intent is read from app and
        // not from the activity.
        assertEquals(ScreenOffActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // Delivers a PAUSED state with speed 0 to the callbacks registered on the player's
        // controller.
        shadowOf(player).executeOnPlaybackStateChanged(PlaybackState.Builder()
            .setState(PlaybackState.STATE_PAUSED, 0, 0f).build())
        settle()
        assertEquals(View.VISIBLE, parent.findViewById<View>(R.id.npi_pause_icon).visibility)
        assertEquals(View.VISIBLE, npiRoot.visibility)
        // Advancing exactly the paused timeout hides the root, which stayed visible with the pause
        // icon until then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NpiPresenter.DISPLAY_WHILE_PAUSED_TIMEOUT_MILLIS))
        assertEquals(View.GONE, npiRoot.visibility)
    }
}
