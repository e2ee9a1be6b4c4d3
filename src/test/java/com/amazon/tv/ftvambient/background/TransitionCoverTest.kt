/*
 * Checks that TransitionCover loads a media item's thumbnail from the local test server into the
 * transition_cover view, reports true once it is shown, and centres it on the host. It also checks
 * that reveal hides it, and that an item with no thumbnail URL is reported false at once. The
 * media item is a dynamic proxy that answers getThumbnailUrl and returns null for every other
 * method.
 */
package com.amazon.tv.ftvambient.background

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.SettingsTestStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackgroundContentRoutes
import stubs.server.LocalServer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class TransitionCoverTest {

    @Test
    fun thumbnailCoversTheTransitionUntilRevealed() {
        // The background routes must be registered before the server is asked for the thumbnail.
        BackgroundContentRoutes.register()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        lateinit var settings: SettingsTestStore
        // lateinit lets the module's lambda refer to the store before settings is assigned; the
        // lambda runs only when Koin resolves the store.
        settings = SettingsTestStore(activity, module { single { settings.store } })
        val host = LayoutInflater.from(activity).inflate(R.layout.background_main, null) as ViewGroup
        activity.setContentView(host)
        // The art bounds are fixed at 200 by 100 instead of coming from real content.
        val cover = TransitionCover(host).apply { contentBounds = { Pair(200, 100) } }
        val results = mutableListOf<Boolean>()

        cover.show(media(LocalServer.baseUrl() + "/stockcontent/media/stock-art-1-thumb.png")) { results.add(it) }
        // The result comes only after the thumbnail is fetched, so the loop idles the looper and
        // sleeps until a result arrives or 10 s pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val coverView = host.findViewById<ImageView>(R.id.transition_cover)
        assertEquals(listOf(true), results)
        assertNotNull(coverView.drawable)
        assertEquals(View.VISIBLE, coverView.visibility)
        // The cover takes the art's size and sits on its centre, the host's.
        assertEquals(host.width / 2, (coverView.left + coverView.right) / 2)

        cover.reveal()
        // Two seconds of looper time let the reveal finish hiding the cover.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(View.GONE, coverView.visibility)

        val uncovered = mutableListOf<Boolean>()
        cover.show(media(null)) { uncovered.add(it) }
        // With no URL, the callback gets false synchronously, with no idling needed.
        assertEquals(listOf(false), uncovered)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun media(thumbnail: String?): PhotosMedia =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PhotosMedia::class.java)) { _, method, _ ->
            if (method.name == "getThumbnailUrl") thumbnail else null
        } as PhotosMedia
}
