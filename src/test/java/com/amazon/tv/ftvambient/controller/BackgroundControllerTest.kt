package com.amazon.tv.ftvambient.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.ScreensaverCollection
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContent
import com.amazon.setu.androidclientlibrary.remote.RemoteDataSource
import com.amazon.tv.ftvambient.BackgroundInitListener
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.startOnAmbientBusOfItsOwn
import com.amazon.tv.ftvambient.common.StringArrayProviderImpl
import com.amazon.tv.ftvambient.common.StringProviderImpl
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.hints.HintTriggerDispatcher
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.metrics.session.BackgroundArtSessionTracker
import com.amazon.tv.ftvambient.preferences.BackgroundRotationSpeeds
import com.amazon.tv.ftvambient.preferences.SettingsTestStore
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.voice.AlexaHandler
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgent
import com.amazon.tv.ftvambient.voice.ui.AmbientSceneTag
import com.amazon.speech.telemetry.SignalClient
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.server.AdServerRoute
import stubs.server.LocalServer
import stubs.server.ScreensaverRoutes

/**
 * The background of the main screen over the ambient photos library's stock content (local server
 * stand-in): first background, DPAD left/right through the rotation controller, the rotation timer
 * and the caption; the account setup and the USS sync its start runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h540dp-land-tvdpi")
class BackgroundControllerTest {
    private lateinit var settings: SettingsTestStore
    private lateinit var activity: Activity
    private lateinit var root: RelativeLayout
    private lateinit var focusManager: FocusManager
    private lateinit var controller: BackgroundController
    private val initCompleted = mutableListOf<Int>()
    private val controllers = mutableListOf<ComponentController>()

    private val alexaUiStateAgent = object : AlexaUIStateAgent {
        override var currentSceneTag = AmbientSceneTag.GLOBAL
        val handlers = mutableListOf<AlexaHandler>()
        override fun addHandler(handler: AlexaHandler, sceneTag: AmbientSceneTag) { handlers.add(handler) }
        override fun removeHandler(handler: AlexaHandler) { handlers.remove(handler) }
        override fun notifyUIStateChanged() {}
        override fun reportUIDismissed() {}
    }

    @Before
    fun setUp() {
        AmbientTestSupport.forgetStockContentItemProvider()
        startOnAmbientBusOfItsOwn()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        settings = SettingsTestStore(activity, module {
            single { HintTriggerDispatcher() }
            single { BackgroundArtSessionTracker(settings.sessionTracker, settings.metricsClient, settings.store, settings.scope) }
        }, registersItself = true)
        settings.store.backgroundRotationSpeed.set(BackgroundRotationSpeeds.ONE_MINUTE)
        val component = AmbientTestSupport.createComponent()
        root = RelativeLayout(activity)
        activity.setContentView(root)
        focusManager = FocusManager(object : FocusManager.Focusable {
            override fun onInteractiveFocusChanged(value: FocusManager.FocusState) {
                controllers.forEach { it.onInteractiveFocusChanged(value) }
            }
        })
        controller = BackgroundController(
            alexaUiStateAgent,
            object : BackgroundInitListener {
                override fun onInitComplete(activity: Activity, rootView: ViewGroup, ingressReason: Int) {
                    initCompleted.add(ingressReason)
                }
            },
            AmbientSignalClient(SignalClient(activity)),
            StringProviderImpl(activity.resources),
            StringArrayProviderImpl(activity.resources),
            MinervaMetricWriter.getInstance(activity),
            component.launcherSettingsProvider,
            component.photosSettingsManager,
        )
    }

    @After
    fun tearDown() {
        controller.cleanup()
        com.bumptech.glide.Glide.tearDown()
        AmbientLibrary.destroyAmbientComponent()
        stopKoin()
    }

    private fun background(): ViewGroup = root.getChildAt(0) as ViewGroup

    /** The media view the controller put under the mat, just above the border box (first child). */
    private fun content(): View? = background().getChildAt(1).takeIf { it.id != R.id.box_shadow }

    private fun awaitContent(previous: View?): View {
        repeat(200) {
            // The clock moves too: the transition cover fades in before the new item is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val current = content()
            if (current != null && current !== previous) return current
            Thread.sleep(25)
        }
        throw AssertionError("no new background content")
    }

    private fun awaitRenders(count: Int) {
        repeat(200) {
            if (initCompleted.size >= count) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        assertEquals(count, initCompleted.size)
    }

    @Test
    fun firstBackgroundShows_keysAndTimerMoveThroughItems_captionFollowsFocus() {
        controller.initialize(activity, root, focusManager)
        focusManager.subscribe(controller)
        val rotation = BackgroundRotationController(settings.store.showBackground)
        rotation.initialize(activity, root, focusManager)
        controller.addListener(rotation)
        controllers.addAll(listOf(controller, rotation))

        val first = awaitContent(null)
        assertEquals(listOf(1), initCompleted)
        assertTrue(alexaUiStateAgent.handlers.isNotEmpty())

        // DPAD right while active goes through the bus to the next background.
        focusManager.enterActive()
        assertTrue(rotation.onKeyDown(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)))
        val second = awaitContent(first)
        assertNotSame(first, second)

        // The caption shows once the new background is revealed while focus is active (a key
        // press keeps it active: the 15 s window starts again here).
        focusManager.enterActive()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(REVEAL_AND_CAPTION_MILLIS))
        val captionFrame = background().findViewById<ViewGroup>(R.id.caption_frame)
        assertEquals(1, captionFrame.childCount)
        assertNotNull(findText(captionFrame))

        // Focus returning to passive hides the caption; the background's view takes the view focus
        // from the widget that held it, whose row rotates on only once it loses it.
        val widget = View(activity).apply { isFocusable = true }
        root.addView(widget)
        assertTrue(widget.requestFocus())
        focusManager.enterPassive()
        assertEquals(0, captionFrame.childCount)
        assertTrue(background().isFocused)

        // DPAD left goes back to the previous background.
        focusManager.enterActive()
        assertTrue(rotation.onKeyDown(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)))
        awaitContent(second)
        // Each background put on screen reports its render once.
        awaitRenders(3)
        // The rotation timer advances on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        awaitRenders(4)
        // A 3D scene that does not load sends the recovery broadcast: the background moves on.
        val stuck = content()
        activity.sendBroadcast(Intent("com.amazon.tv.ftvambient.dynamicartloadfailure").setPackage(activity.packageName))
        awaitContent(stuck)
        rotation.cleanup()
    }

    @Test
    fun startSetsTheAccountUpThenSyncsTheSelectionWithTheCloud() {
        val preferences = AmbientLibrary.getAmbientComponent()!!.settingsPreferences
        preferences.setCollectionSelection(BasicScreensaverCollectionSelection(listOf(BasicScreensaverCollection(
            null, "amazonCollection-art", ScreensaverCollection.CollectionType.AMAZON_COLLECTION)), ScreensaverCollectionSelection.CHANGED, 1000L, 1000L), false)

        controller.initialize(activity, root, focusManager)

        // Off the main thread: the endpoint cache, the account setup, 2 s, then the upload, after
        // which the selection is marked as uploaded.
        for (i in 0 until 200) {
            if (preferences.collectionSelection.source == ScreensaverCollectionSelection.SYNCED) break
            Thread.sleep(50)
        }
        assertTrue(preferences.isSetupAccountComplete)
        assertEquals(ScreensaverCollectionSelection.SYNCED, preferences.collectionSelection.source)
    }

    @Test
    fun prerollAdFromTheAdServerShowsFirst_aKeyLeavesItForThePhotos() {
        // The ad server stand-in and the settings pointing at it; the experiment and the feature
        // switch that turn sponsored content on; an ingress that allows it.
        val provider = SponsoredContent::class.java.getDeclaredField("sItemProvider")
        provider.isAccessible = true
        provider.set(null, null)
        AdServerRoute.register()
        ScreensaverRoutes.register()
        Settings.Global.putString(activity.contentResolver, RemoteDataSource.ENDPOINT, LocalServer.baseUrl() + AdServerRoute.PATH)
        Settings.Global.putString(activity.contentResolver, "com.amazon.ftv.screensaver.provider.sponsoredcontent.SCRIM_URL",
            ScreensaverRoutes.scrimUrl())
        val treatments = File.createTempFile("treatments", ".properties").apply {
            writeText("HALLOW_UX_TREATMENT_1_6_239346=T1\n")
            deleteOnExit()
        }
        System.setProperty("stubs.weblab.treatments", treatments.path)
        activity.getSharedPreferences("sponsored_content_shared_pref", Context.MODE_PRIVATE).edit()
            .putBoolean("sponsored_content_arcus_flag", true).putString("sponsored_content_treatment", "T1").commit()
        activity.intent = Intent().putExtra("extra_ingress_reason", 0)
        ShadowLog.clear()
        try {
            controller.initialize(activity, root, focusManager)
            focusManager.subscribe(controller)
            assertEquals(FocusManager.FocusState.PREROLL_AD, focusManager.getFocusState())

            val ad = awaitContent(null)
            assertNotNull(ad.findViewById(com.amazon.ftv.screensaver.provider.sponsoredcontent.R.id.bg_image))
            awaitMetric("GOT_READY_AD_FROM_PROVIDER")
            // The ad's render lets the main screen's second phase start.
            awaitRenders(1)

            // A key other than the ad's action key leaves the ads: the photos take over.
            assertTrue(controller.onKeyDown(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)))
            assertEquals(FocusManager.FocusState.PASSIVE, focusManager.getFocusState())
            awaitContent(ad)
            awaitMetric("QUIT_ADS_WITH_REMOTE")
        } finally {
            System.clearProperty("stubs.weblab.treatments")
            provider.set(null, null)
        }
    }

    private fun awaitMetric(name: String) {
        repeat(200) {
            if (ShadowLog.getLogsForTag("Stub").any { it.msg.startsWith("AmazonMinerva.record") && it.msg.contains(name) }) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        throw AssertionError("no metric $name")
    }

    private fun findText(group: ViewGroup): TextView? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is TextView && child.text.isNotEmpty()) return child
            if (child is ViewGroup) findText(child)?.let { return it }
        }
        return null
    }

    companion object {
        /** The reveal (content ready, or at most 4 s), the cover fading out and the caption delay. */
        private const val REVEAL_AND_CAPTION_MILLIS = 4000L + 2000L + BackgroundController.IMAGE_ATTRIBUTION_DELAY_MILLIS + 500L
    }
}
