/*
 * Drives the now-playing presenter end to end. A fake media controller is added to the shadowed
 * session manager, the real session tracker is initialized, and a presenter built on that tracker
 * renders into a recording view that turns each call into a string in shown. The asserts compare
 * whole lists, so the order in which the presenter calls the view is checked too. Each test
 * initializes the tracker before the presenter, and tearDown cleans up the tracker before
 * cancelling the scope the presenter ran on.
 */
package com.amazon.tv.ftvambient.audio.npi

import android.app.Application
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Looper
import com.amazon.tv.ftvambient.audio.npi.tracker.AlbumArt
import com.amazon.tv.ftvambient.audio.npi.tracker.MediaSessionPlaybackState
import com.amazon.tv.ftvambient.audio.npi.tracker.MediaSessionTrackerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NowPlayingTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Main-dispatcher scope, so the presenter's coroutines advance only as the main looper is
     * idled; it is cancelled after each test.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val shown = mutableListOf<String>()
    /**
     * get may return null; the !! fails the test at construction if it does.
     */
    private val tracker = MediaSessionTrackerImpl.get(app)!!

    /**
     * Records every view call as text. The two-part subtitle is joined with " | ", so an empty
     * right part gives "subtitle Band | " with a trailing space.
     */
    private val view = object : NpiPresenter.ViewAbstraction {
        override fun setNpiVisible(visible: Boolean, playbackState: MediaSessionPlaybackState?) { shown.add("visible $visible") }
        override fun setTitle(title: String) { shown.add("title $title") }
        override fun setSubtitle(subtitle: String) { shown.add("subtitle $subtitle") }
        override fun setSubtitle(leftSubtitle: String, rightSubtitle: String) { shown.add("subtitle $leftSubtitle | $rightSubtitle") }
        override fun clearSubtitle() { shown.add("subtitle none") }
        override fun setPaused(paused: Boolean) { shown.add("paused $paused") }
        // Focus is always granted and its release ignored, so focus never keeps the panel from
        // showing.
        override fun onFocusReleased() {}
        override fun gainFocus(): Boolean = true
        // Records the art by its toString, which is how the expected text names the downloadable
        // art URI.
        override suspend fun setAlbumArt(albumArt: AlbumArt) { shown.add("art $albumArt") }
    }

    @After
    fun tearDown() {
        tracker.cleanup()
        scope.cancel()
    }

    /**
     * Builds a controller from a real MediaSession and uses its shadow to set the package name,
     * metadata with title, artist and art URI, and a playing state at position 0 and speed 1.
     */
    private fun controller(packageName: String): MediaController {
        val controller = MediaSession(app, packageName).controller
        shadowOf(controller).setPackageName(packageName)
        shadowOf(controller).setMetadata(MediaMetadata.Builder()
            .putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
            .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band")
            .putString(MediaMetadata.METADATA_KEY_ART_URI, "http://127.0.0.1/art.png")
            .build())
        shadowOf(controller).setPlaybackState(PlaybackState.Builder()
            .setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        return controller
    }

    /**
     * Idles the main looper 20 times with 20 ms sleeps in between, about 400 ms of wall time. This
     * gives work posted from other threads time to reach the looper before the asserts.
     */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun allowListedPlayerIsShownAndHiddenAfterFivePausedMinutes() {
        val sessions = shadowOf(app.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager)
        val player = controller("com.spotify.tv.android")
        // The controller is registered before the tracker initializes, so the tracker finds it
        // among the existing sessions.
        sessions.addController(player)
        tracker.initialize()
        // The provider reports no foreground package.
        NpiPresenter(scope, tracker, object : NpiPresenter.ForegroundPackageProvider { override fun get() = null }).initialize(view)
        settle()
        // The panel is first hidden, then filled with title, artist as the left subtitle, the
        // unpaused flag and the art, and only then shown.
        assertEquals(listOf("visible false", "title Song", "subtitle Band | ", "paused false",
            "art Downloadable(uri=http://127.0.0.1/art.png)", "visible true"), shown)

        shown.clear()
        shadowOf(player).executeOnPlaybackStateChanged(PlaybackState.Builder()
            .setState(PlaybackState.STATE_PAUSED, 0, 0f).build())
        settle()
        // A state change re-sends only the paused flag and the visibility, not the title or the
        // art.
        assertEquals(listOf("paused true", "visible true"), shown)
        // Advances the looper clock by exactly the paused timeout, so a hide delayed by that
        // amount runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NpiPresenter.DISPLAY_WHILE_PAUSED_TIMEOUT_MILLIS))
        assertEquals("visible false", shown.last())
    }

    @Test
    fun playerOutsideTheAllowListIsNotShown() {
        val sessions = shadowOf(app.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager)
        sessions.addController(controller("com.example.player"))
        tracker.initialize()
        NpiPresenter(scope, tracker, object : NpiPresenter.ForegroundPackageProvider { override fun get() = null }).initialize(view)
        settle()
        // A package off the allow list gets only the initial hide.
        assertEquals(listOf("visible false"), shown)
    }
}
